/*
 * Gives typed access to the activity_two_factor_auth layout: a ConstraintLayout root with a close
 * ImageView, an EditText, four TextViews, a LoadingToast and a Button. inflate() creates the tree
 * and passes the root to bind(), which resolves the seven children by id in a fixed order and
 * stops at the first one missing. The finished holder is immutable, and reading the entered code
 * or wiring the buttons is left entirely to the caller.
 */
package ca.qualalor.oncallhealthandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.qualalor.oncallhealthandroid.R;
import ca.qualalor.oncallhealthandroid.components.LoadingToast;

/**
 * Holds the views of activity_two_factor_auth, the SMS code screen.
 */
public final class ActivityTwoFactorAuthBinding implements ViewBinding {
  /**
   * bind() casts the received root to ConstraintLayout, so a layout with another root class throws
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  /**
   * No input filters, length limits or input type are set here, so any such rule comes from the
   * layout XML or the caller.
   */
  @NonNull
  public final EditText codeField;

  @NonNull
  public final TextView issuesLoggingIn;

  @NonNull
  public final LoadingToast loadingToast;

  @NonNull
  public final TextView resendCode;

  @NonNull
  public final TextView securityCodeMessage;

  @NonNull
  public final Button submitCodeButton;

  private ActivityTwoFactorAuthBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close, @NonNull EditText codeField, @NonNull TextView issuesLoggingIn, @NonNull LoadingToast loadingToast, @NonNull TextView resendCode, @NonNull TextView securityCodeMessage, @NonNull Button submitCodeButton) {
    this.rootView = rootView;
    this.close = close;
    this.codeField = codeField;
    this.issuesLoggingIn = issuesLoggingIn;
    this.loadingToast = loadingToast;
    this.resendCode = resendCode;
    this.securityCodeMessage = securityCodeMessage;
    this.submitCodeButton = submitCodeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTwoFactorAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not applied until it is added
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTwoFactorAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment happens through addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_two_factor_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id not found below rootView.
   */
  @NonNull
  public static ActivityTwoFactorAuthBinding bind(@NonNull View rootView) {
    int id;
    // close is checked first and submit_code_button last, and id is set before each lookup, so a
    // layout lacking both reports close and nothing about the button.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.code_field;
      EditText codeField = ViewBindings.findChildViewById(rootView, id);
      if (codeField == null) {
        break missingId;
      }

      id = R.id.issues_logging_in;
      TextView issuesLoggingIn = ViewBindings.findChildViewById(rootView, id);
      if (issuesLoggingIn == null) {
        break missingId;
      }

      id = R.id.loading_toast;
      LoadingToast loadingToast = ViewBindings.findChildViewById(rootView, id);
      if (loadingToast == null) {
        break missingId;
      }

      id = R.id.resend_code;
      TextView resendCode = ViewBindings.findChildViewById(rootView, id);
      if (resendCode == null) {
        break missingId;
      }

      id = R.id.security_code_message;
      TextView securityCodeMessage = ViewBindings.findChildViewById(rootView, id);
      if (securityCodeMessage == null) {
        break missingId;
      }

      id = R.id.submit_code_button;
      Button submitCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (submitCodeButton == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; a view of the wrong class under a matching
      // id throws ClassCastException at its assignment instead.
      return new ActivityTwoFactorAuthBinding((ConstraintLayout) rootView, close, codeField, issuesLoggingIn, loadingToast, resendCode, securityCodeMessage, submitCodeButton);
    }
    // id still holds the failed step's value, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
