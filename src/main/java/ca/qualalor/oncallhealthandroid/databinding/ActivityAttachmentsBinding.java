/*
 * Wraps the activity_attachments layout so callers reach its three child views through typed
 * fields instead of repeated findViewById calls. inflate() builds the view tree from the layout
 * and hands the root to bind(), which looks up each child by id, casts the root to
 * ConstraintLayout and stores everything in one immutable holder. A caller that already has an
 * inflated root can skip inflate() and call bind() directly.
 */
package ca.qualalor.oncallhealthandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import ca.qualalor.oncallhealthandroid.R;
import ca.qualalor.oncallhealthandroid.components.LoadingToast;

/**
 * Holds the views of activity_attachments: the header, the Forms/Files pager and the loading toast.
 */
public final class ActivityAttachmentsBinding implements ViewBinding {
  /**
   * bind() casts whatever view it receives to ConstraintLayout, so a root of any other class fails
   * with ClassCastException before this field is set.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView header;

  @NonNull
  public final LoadingToast loadingToast;

  @NonNull
  public final ViewPager viewPager;

  private ActivityAttachmentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView header, @NonNull LoadingToast loadingToast,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.header = header;
    this.loadingToast = loadingToast;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttachmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttachmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params suited to it; attaching is
    // left to the addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_attachments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttachmentsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so when a lookup returns null and breaks out of
    // the block, id still names the view that was missing.
    missingId: {
      id = R.id.header;
      ComposeView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.loading_toast;
      LoadingToast loadingToast = ViewBindings.findChildViewById(rootView, id);
      if (loadingToast == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityAttachmentsBinding((ConstraintLayout) rootView, header, loadingToast,
          viewPager);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
