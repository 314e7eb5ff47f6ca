/*
 * Binds the login_forgot_password_sent_view layout: a ConstraintLayout root with a Lottie
 * animation view, a PrimaryButton and a TextView. inflate() builds the tree and bind() resolves
 * the three children in animation, button, text order, throwing on the first one missing. The
 * class only holds references; playing the animation, filling the text and handling clicks are
 * left to the caller.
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

import com.airbnb.lottie.LottieAnimationView;

/**
 * Holds the views of login_forgot_password_sent_view, shown after the reset email was sent.
 */
public final class LoginForgotPasswordSentViewBinding implements ViewBinding {
  /**
   * The received root is cast to ConstraintLayout in bind(), so another root class ends in
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nothing here starts or configures the animation; that comes from the layout attributes or the
   * caller.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final PrimaryButton openEmailButton;

  @NonNull
  public final TextView sentEmailTo;

  private LoginForgotPasswordSentViewBinding(@NonNull ConstraintLayout rootView, @NonNull LottieAnimationView animationView, @NonNull PrimaryButton openEmailButton, @NonNull TextView sentEmailTo) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.openEmailButton = openEmailButton;
    this.sentEmailTo = sentEmailTo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginForgotPasswordSentViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are ignored until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginForgotPasswordSentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView below does the attaching and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.login_forgot_password_sent_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id not found below rootView.
   */
  @NonNull
  public static LoginForgotPasswordSentViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it at the view not found; with both
    // animation_view and sent_email_to missing, animation_view is reported.
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.open_email_button;
      PrimaryButton openEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (openEmailButton == null) {
        break missingId;
      }

      id = R.id.sent_email_to;
      TextView sentEmailTo = ViewBindings.findChildViewById(rootView, id);
      if (sentEmailTo == null) {
        break missingId;
      }

      return new LoginForgotPasswordSentViewBinding((ConstraintLayout) rootView, animationView, openEmailButton, sentEmailTo);
    }
    // getResourceName turns the failed id into its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
