/*
 * Binds the activity_push_notification_preferences layout, whose LinearLayout root holds a Compose
 * header, a RecyclerView and a ProgressBar. inflate() creates the tree and bind() resolves the
 * three children by id, in header, list, spinner order, before building the holder. Beyond those
 * references the class keeps no state, and it configures none of the views.
 */
package ca.qualalor.oncallhealthandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.qualalor.oncallhealthandroid.R;

/**
 * Holds the views of activity_push_notification_preferences. The constructor is private, so instances only come from bind() or
 * inflate() and every field is non-null.
 */
public final class ActivityPushNotificationPreferencesBinding implements ViewBinding {
  /**
   * bind() casts the received root to LinearLayout, so a different root class throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView header;

  /**
   * No adapter is attached here, so the list shows nothing until the caller sets one.
   */
  @NonNull
  public final RecyclerView notificationsList;

  @NonNull
  public final ProgressBar loadingSpinner;

  private ActivityPushNotificationPreferencesBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView header,
      @NonNull RecyclerView notificationsList,
      @NonNull ProgressBar loadingSpinner) {
    this.rootView = rootView;
    this.header = header;
    this.notificationsList = notificationsList;
    this.loadingSpinner = loadingSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushNotificationPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are ignored until the view is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushNotificationPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching happens through addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_push_notification_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws unless every id is found among rootView's descendants.
   */
  @NonNull
  public static ActivityPushNotificationPreferencesBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so breaking out on a null leaves id at the missing view;
    // with both the list and the spinner absent, only notifications_list is reported.
    missingId: {
      id = R.id.header;
      ComposeView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.notifications_list;
      RecyclerView notificationsList = ViewBindings.findChildViewById(rootView, id);
      if (notificationsList == null) {
        break missingId;
      }

      id = R.id.loading_spinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      return new ActivityPushNotificationPreferencesBinding((LinearLayout) rootView, header, notificationsList, loadingSpinner);
    }
    // The numeric id is turned into its resource name so the exception says which view the layout
    // lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
