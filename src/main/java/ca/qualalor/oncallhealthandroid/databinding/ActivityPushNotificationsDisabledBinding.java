/*
 * Binds the activity_push_notifications_disabled layout: a LinearLayout root holding a Compose
 * header and one PrimaryButton. inflate() builds the tree and bind() finds the two children by id,
 * header first, then the button, and throws on the first one missing. The holder only stores
 * references; any click handling is added by the caller.
 */
package ca.qualalor.oncallhealthandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.compose.ui.platform.ComposeView;
import ca.qualalor.oncallhealthandroid.components.PrimaryButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.qualalor.oncallhealthandroid.R;

/**
 * Holds the views of activity_push_notifications_disabled. The constructor is private, so instances only come from bind() or
 * inflate() and every field is non-null.
 */
public final class ActivityPushNotificationsDisabledBinding implements ViewBinding {
  /**
   * The received root is cast to LinearLayout in bind(), so another root class ends in
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView header;

  /**
   * Found by id like the other views; no listener is set here.
   */
  @NonNull
  public final PrimaryButton settingsButton;

  private ActivityPushNotificationsDisabledBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView header,
      @NonNull PrimaryButton settingsButton) {
    this.rootView = rootView;
    this.header = header;
    this.settingsButton = settingsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushNotificationsDisabledBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unapplied until it is placed in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushNotificationsDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent only affects the layout params; attaching is done by addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_push_notifications_disabled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws unless every id is found among rootView's descendants.
   */
  @NonNull
  public static ActivityPushNotificationsDisabledBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before looking the view up, so the break leaves id naming the view not
    // found; a layout missing both views reports header.
    missingId: {
      id = R.id.header;
      ComposeView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.settings_button;
      PrimaryButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      return new ActivityPushNotificationsDisabledBinding((LinearLayout) rootView, header, settingsButton);
    }
    // getResourceName gives the readable name of the failed id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
