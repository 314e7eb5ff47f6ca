/*
 * Binds the login_password_view layout, a ConstraintLayout root, to typed fields for a password
 * field, login button, forgot-password text and two section containers. inflate builds the tree
 * from the layout resource and hands the root to bind. bind finds the five children by id and
 * calls the private constructor only once all are found; otherwise it throws, naming the first
 * missing id.
 */
package ca.qualalor.oncallhealthandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.qualalor.oncallhealthandroid.R;
import ca.qualalor.oncallhealthandroid.profile.password.PasswordField;

public final class LoginPasswordViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A FrameLayout here, while the bottom_section in the login email layout is a ConstraintLayout;
   * the same R.id constant is searched only under this binding's root, so each binding casts the
   * result to its own type.
   */
  @NonNull
  public final FrameLayout bottomSection;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final LinearLayout middleSection;

  /**
   * A PasswordField from the profile.password package, required like every other child.
   */
  @NonNull
  public final PasswordField passwordField;

  private LoginPasswordViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bottomSection, @NonNull TextView forgotPassword,
      @NonNull Button loginButton, @NonNull LinearLayout middleSection,
      @NonNull PasswordField passwordField) {
    this.rootView = rootView;
    this.bottomSection = bottomSection;
    this.forgotPassword = forgotPassword;
    this.loginButton = loginButton;
    this.middleSection = middleSection;
    this.passwordField = passwordField;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginPasswordViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginPasswordViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so the inflater returns this layout's ConstraintLayout root and not
    // parent, which is what bind must receive.
    View root = inflater.inflate(R.layout.login_password_view, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginPasswordViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Lookups run in alphabetical order, from bottom_section to password_field; if login_button
    // and password_field are both missing, only login_button is reported.
    missingId: {
      id = R.id.bottom_section;
      FrameLayout bottomSection = ViewBindings.findChildViewById(rootView, id);
      if (bottomSection == null) {
        break missingId;
      }

      id = R.id.forgot_password;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.middle_section;
      LinearLayout middleSection = ViewBindings.findChildViewById(rootView, id);
      if (middleSection == null) {
        break missingId;
      }

      id = R.id.password_field;
      PasswordField passwordField = ViewBindings.findChildViewById(rootView, id);
      if (passwordField == null) {
        break missingId;
      }

      return new LoginPasswordViewBinding((ConstraintLayout) rootView, bottomSection, forgotPassword,
          loginButton, middleSection, passwordField);
    }
    // Reached only by a break, so id is the lookup that returned null; getResourceName gives its
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
