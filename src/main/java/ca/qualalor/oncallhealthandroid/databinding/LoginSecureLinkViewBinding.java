/*
 * Gives typed access to the login_secure_link_view layout: a ConstraintLayout root with a Lottie
 * animation view, a PrimaryButton, a CircularProgressBar, a FrameLayout, a LinearLayout and three
 * TextViews. inflate() creates the tree and passes the root to bind(), which resolves the eight
 * children by id in a fixed order and throws on the first one missing. All eight are looked up
 * from the root itself, not through one another, so nesting them differently in the XML does not
 * change the lookup as long as each id stays a descendant of the root. The holder is immutable,
 * and progress values, texts and clicks are all driven by the caller.
 */
package ca.qualalor.oncallhealthandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.qualalor.oncallhealthandroid.R;
import ca.qualalor.oncallhealthandroid.components.PrimaryButton;

import com.airbnb.lottie.LottieAnimationView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

/**
 * Holds the views of login_secure_link_view, shown after a secure login link was sent.
 */
public final class LoginSecureLinkViewBinding implements ViewBinding {
  /**
   * bind() casts the received root to ConstraintLayout, so a different root class throws
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final PrimaryButton openEmailButton;

  /**
   * A view from the circularprogressbar library, found by id like the others; its progress is not
   * set here.
   */
  @NonNull
  public final CircularProgressBar progressBar;

  @NonNull
  public final TextView progressBarLabel;

  /**
   * Kept as a separate reference from the bar and its label, so a caller can show or hide this
   * group without touching them.
   */
  @NonNull
  public final FrameLayout progressBarLayout;

  /**
   * Typed as LinearLayout, so bind() throws ClassCastException at its assignment if the view with
   * this id is of another class.
   */
  @NonNull
  public final LinearLayout resendSecureLinkLayout;

  @NonNull
  public final TextView resendTextView;

  @NonNull
  public final TextView sentEmailTo;

  private LoginSecureLinkViewBinding(@NonNull ConstraintLayout rootView, @NonNull LottieAnimationView animationView, @NonNull PrimaryButton openEmailButton, @NonNull CircularProgressBar progressBar, @NonNull TextView progressBarLabel, @NonNull FrameLayout progressBarLayout, @NonNull LinearLayout resendSecureLinkLayout, @NonNull TextView resendTextView, @NonNull TextView sentEmailTo) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.openEmailButton = openEmailButton;
    this.progressBar = progressBar;
    this.progressBarLabel = progressBarLabel;
    this.progressBarLayout = progressBarLayout;
    this.resendSecureLinkLayout = resendSecureLinkLayout;
    this.resendTextView = resendTextView;
    this.sentEmailTo = sentEmailTo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginSecureLinkViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root's layout_ attributes unapplied until it is placed
    // in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginSecureLinkViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.login_secure_link_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id not found below rootView.
   */
  @NonNull
  public static LoginSecureLinkViewBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the break leaves it at the first view not found; if
    // progress_bar and sent_email_to were both absent, only progress_bar would be named.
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

      id = R.id.progress_bar;
      CircularProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_label;
      TextView progressBarLabel = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLabel == null) {
        break missingId;
      }

      id = R.id.progress_bar_layout;
      FrameLayout progressBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLayout == null) {
        break missingId;
      }

      id = R.id.resend_secure_link_layout;
      LinearLayout resendSecureLinkLayout = ViewBindings.findChildViewById(rootView, id);
      if (resendSecureLinkLayout == null) {
        break missingId;
      }

      id = R.id.resend_text_view;
      TextView resendTextView = ViewBindings.findChildViewById(rootView, id);
      if (resendTextView == null) {
        break missingId;
      }

      id = R.id.sent_email_to;
      TextView sentEmailTo = ViewBindings.findChildViewById(rootView, id);
      if (sentEmailTo == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; a view of the wrong class under a matching id
      // throws ClassCastException at its assignment rather than through the break path.
      return new LoginSecureLinkViewBinding((ConstraintLayout) rootView, animationView, openEmailButton, progressBar, progressBarLabel, progressBarLayout, resendSecureLinkLayout, resendTextView, sentEmailTo);
    }
    // id still holds the value of the failed step, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
