/*
 * Binds a sign-in screen's continue button, a username-login text and an embedded divider to typed
 * fields. inflate builds R.layout.login_sso_view and passes its root to bind. bind finds each
 * child by id and hands the divider's view on to TextDividerBinding.bind, so the divider's own
 * title is reached through that nested binding. A child absent here, or inside the divider, ends
 * in a NullPointerException that names the id.
 */
package ca.qualalor.oncallhealthandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.qualalor.oncallhealthandroid.R;
import ca.qualalor.oncallhealthandroid.components.PrimaryButton;

/**
 * Holds the views of login_sso_view, the single sign-on screen of login.
 */
public final class LoginSsoViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButton continueButton;

  @NonNull
  public final TextView loginWithUsername;

  /**
   * Nested binding for the included divider, built from the view found under text_divider.
   */
  @NonNull
  public final TextDividerBinding textDivider;

  private LoginSsoViewBinding(@NonNull ConstraintLayout rootView, @NonNull PrimaryButton continueButton, @NonNull TextView loginWithUsername, @NonNull TextDividerBinding textDivider) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.loginWithUsername = loginWithUsername;
    this.textDivider = textDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginSsoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginSsoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. The root is attached by addView when attachToParent
    // is true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.login_sso_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id not found below rootView.
   */
  @NonNull
  public static LoginSsoViewBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so the error after a break names it; with several absent views,
    // the first in this order wins.
    int id;
    missingId: {
      id = R.id.continue_button;
      PrimaryButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.login_with_username;
      TextView loginWithUsername = ViewBindings.findChildViewById(rootView, id);
      if (loginWithUsername == null) {
        break missingId;
      }

      id = R.id.text_divider;
      // Found as a plain View because its type is checked by TextDividerBinding.bind, which casts
      // it to LinearLayout.
      View textDivider = ViewBindings.findChildViewById(rootView, id);
      if (textDivider == null) {
        break missingId;
      }
      // Throws on its own if the divider lacks its title, so the message then names R.id.title
      // rather than text_divider.
      TextDividerBinding binding_textDivider = TextDividerBinding.bind(textDivider);

      // Requires the layout root to be a ConstraintLayout, or the cast throws ClassCastException.
      return new LoginSsoViewBinding((ConstraintLayout) rootView, continueButton, loginWithUsername, binding_textDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
