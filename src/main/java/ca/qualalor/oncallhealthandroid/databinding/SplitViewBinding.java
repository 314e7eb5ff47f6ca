/*
 * Binds a layout made of a header row and two frame containers, one for a master pane and one for
 * a detail pane, to typed fields. inflate builds R.layout.split_view and gives its root to bind.
 * bind finds each container by id and throws with the resource name of the first one absent. This
 * code leaves the two FrameLayouts empty as plain containers.
 */
package ca.qualalor.oncallhealthandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ca.qualalor.oncallhealthandroid.R;

/**
 * Holds the views of split_view: the header row above a master pane and a detail pane.
 */
public final class SplitViewBinding implements ViewBinding {
  /**
   * The layout's root, cast from the inflated view in bind; getRoot returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout detailFragment;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final FrameLayout masterFragment;

  private SplitViewBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout detailFragment, @NonNull LinearLayout header, @NonNull FrameLayout masterFragment) {
    this.rootView = rootView;
    this.detailFragment = detailFragment;
    this.header = header;
    this.masterFragment = masterFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplitViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is built without a container's layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplitViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater returns the layout root rather than parent.
    // Attaching happens in the addView below and requires parent when attachToParent is true.
    View root = inflater.inflate(R.layout.split_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id not found below rootView.
   */
  @NonNull
  public static SplitViewBinding bind(@NonNull View rootView) {
    // Lookups run detail, header, master. id keeps the last one tried, so the message names the
    // first absent one.
    int id;
    missingId: {
      id = R.id.detail_fragment;
      FrameLayout detailFragment = ViewBindings.findChildViewById(rootView, id);
      if (detailFragment == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.master_fragment;
      FrameLayout masterFragment = ViewBindings.findChildViewById(rootView, id);
      if (masterFragment == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new SplitViewBinding((LinearLayout) rootView, detailFragment, header, masterFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
