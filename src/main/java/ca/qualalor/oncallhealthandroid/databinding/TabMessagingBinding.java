/*
 * Binds a messaging tab held in a FrameLayout: a Compose header, a message list, a progress
 * spinner, an empty-state view and a loading-error view. inflate builds R.layout.tab_messaging and
 * passes its root to bind. bind looks up all five children by id in a fixed order and returns a
 * binding only if every one is present. Nothing here changes visibility, so the code using this
 * binding decides which of the list, spinner, empty and error views is shown.
 */
package ca.qualalor.oncallhealthandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ca.qualalor.oncallhealthandroid.R;
import ca.qualalor.oncallhealthandroid.components.ListErrorView;
import ca.qualalor.oncallhealthandroid.components.NoContentView;

/**
 * Holds the views of tab_messaging: the header, the thread list and its spinner, empty and error views.
 */
public final class TabMessagingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A ComposeView, so the caller sets its content from Compose rather than through child views.
   */
  @NonNull
  public final ComposeView header;

  @NonNull
  public final ListErrorView loadingErrorView;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final NoContentView noMessagesView;

  /**
   * The list of messages; this binding sets neither its adapter nor its layout manager.
   */
  @NonNull
  public final RecyclerView rvMessages;

  private TabMessagingBinding(@NonNull FrameLayout rootView, @NonNull ComposeView header, @NonNull ListErrorView loadingErrorView, @NonNull ProgressBar loadingSpinner, @NonNull NoContentView noMessagesView, @NonNull RecyclerView rvMessages) {
    this.rootView = rootView;
    this.header = header;
    this.loadingErrorView = loadingErrorView;
    this.loadingSpinner = loadingSpinner;
    this.noMessagesView = noMessagesView;
    this.rvMessages = rvMessages;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabMessagingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabMessagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, and the inflater returns the tab's root, which bind
    // needs. addView attaches it when asked, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.tab_messaging, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id not found below rootView.
   */
  @NonNull
  public static TabMessagingBinding bind(@NonNull View rootView) {
    // id tracks the lookup underway. On a break it is the absent view, checked in the order
    // header, loading_error_view, loading_spinner, no_messages_view, rv_messages.
    int id;
    missingId: {
      id = R.id.header;
      ComposeView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.loading_error_view;
      ListErrorView loadingErrorView = ViewBindings.findChildViewById(rootView, id);
      if (loadingErrorView == null) {
        break missingId;
      }

      id = R.id.loading_spinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.no_messages_view;
      NoContentView noMessagesView = ViewBindings.findChildViewById(rootView, id);
      if (noMessagesView == null) {
        break missingId;
      }

      id = R.id.rv_messages;
      RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvMessages == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new TabMessagingBinding((FrameLayout) rootView, header, loadingErrorView, loadingSpinner, noMessagesView, rvMessages);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
