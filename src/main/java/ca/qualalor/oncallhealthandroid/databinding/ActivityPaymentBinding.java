/*
 * Gives typed access to the activity_payment screen: a Compose header, a LinearLayout section and
 * several TextViews, a plain divider View, a Stripe CardInputWidget, a PrimaryButton and a
 * LoadingToast. inflate() creates the tree from the layout and passes its root to bind(), which
 * resolves all eleven child views by id and casts the root to FrameLayout. Every reference is
 * final, so the holder reflects the tree as it was when bound, and views added or swapped in later
 * are not picked up. The class itself sets no text, listeners or visibility; all of that is up to
 * the caller.
 */
package ca.qualalor.oncallhealthandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.compose.ui.platform.ComposeView;
import ca.qualalor.oncallhealthandroid.components.LoadingToast;
import ca.qualalor.oncallhealthandroid.components.PrimaryButton;
import com.stripe.android.view.CardInputWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.qualalor.oncallhealthandroid.R;

/**
 * Holds the views of activity_payment. The constructor is private, so instances only come from bind() or
 * inflate() and every field is non-null.
 */
public final class ActivityPaymentBinding implements ViewBinding {
  /**
   * Must be a FrameLayout; bind() casts the received root to that class and throws
   * ClassCastException for anything else.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView header;

  @NonNull
  public final LinearLayout signOutSection;

  @NonNull
  public final TextView signOut;

  @NonNull
  public final TextView addUpdatePaymentTitle;

  @NonNull
  public final TextView addUpdatePaymentDisclaimer;

  @NonNull
  public final TextView hasPaymentTitle;

  @NonNull
  public final TextView hasPaymentText;

  /**
   * Typed as plain View, so bind() accepts a view of any class with this id.
   */
  @NonNull
  public final View hasPaymentDivider;

  /**
   * Stripe's card entry widget, resolved by the same id lookup as the platform views and holding
   * whatever the user typed.
   */
  @NonNull
  public final CardInputWidget stripeField;

  @NonNull
  public final PrimaryButton saveButton;

  @NonNull
  public final LoadingToast loadingToast;

  private ActivityPaymentBinding(@NonNull FrameLayout rootView,
      @NonNull ComposeView header,
      @NonNull LinearLayout signOutSection,
      @NonNull TextView signOut,
      @NonNull TextView addUpdatePaymentTitle,
      @NonNull TextView addUpdatePaymentDisclaimer,
      @NonNull TextView hasPaymentTitle,
      @NonNull TextView hasPaymentText,
      @NonNull View hasPaymentDivider,
      @NonNull CardInputWidget stripeField,
      @NonNull PrimaryButton saveButton,
      @NonNull LoadingToast loadingToast) {
    this.rootView = rootView;
    this.header = header;
    this.signOutSection = signOutSection;
    this.signOut = signOut;
    this.addUpdatePaymentTitle = addUpdatePaymentTitle;
    this.addUpdatePaymentDisclaimer = addUpdatePaymentDisclaimer;
    this.hasPaymentTitle = hasPaymentTitle;
    this.hasPaymentText = hasPaymentText;
    this.hasPaymentDivider = hasPaymentDivider;
    this.stripeField = stripeField;
    this.saveButton = saveButton;
    this.loadingToast = loadingToast;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root's layout_ attributes from the XML are not applied
    // until it is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is attached by the explicit addView
    // below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws unless every id is found among rootView's descendants.
   */
  @NonNull
  public static ActivityPaymentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the fixed order written below and the first null breaks out, so if
    // sign_out_section and save_button were both missing, only sign_out_section would be named.
    missingId: {
      id = R.id.header;
      ComposeView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.sign_out_section;
      LinearLayout signOutSection = ViewBindings.findChildViewById(rootView, id);
      if (signOutSection == null) {
        break missingId;
      }

      id = R.id.sign_out;
      TextView signOut = ViewBindings.findChildViewById(rootView, id);
      if (signOut == null) {
        break missingId;
      }

      id = R.id.add_update_payment_title;
      TextView addUpdatePaymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (addUpdatePaymentTitle == null) {
        break missingId;
      }

      id = R.id.add_update_payment_disclaimer;
      TextView addUpdatePaymentDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (addUpdatePaymentDisclaimer == null) {
        break missingId;
      }

      id = R.id.has_payment_title;
      TextView hasPaymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (hasPaymentTitle == null) {
        break missingId;
      }

      id = R.id.has_payment_text;
      TextView hasPaymentText = ViewBindings.findChildViewById(rootView, id);
      if (hasPaymentText == null) {
        break missingId;
      }

      id = R.id.has_payment_divider;
      View hasPaymentDivider = ViewBindings.findChildViewById(rootView, id);
      if (hasPaymentDivider == null) {
        break missingId;
      }

      id = R.id.stripe_field;
      CardInputWidget stripeField = ViewBindings.findChildViewById(rootView, id);
      if (stripeField == null) {
        break missingId;
      }

      id = R.id.save_button;
      PrimaryButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.loading_toast;
      LoadingToast loadingToast = ViewBindings.findChildViewById(rootView, id);
      if (loadingToast == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned a view; a view with the right id but the
      // wrong class fails with ClassCastException at its assignment above rather than through the
      // break path.
      return new ActivityPaymentBinding((FrameLayout) rootView, header, signOutSection, signOut, addUpdatePaymentTitle, addUpdatePaymentDisclaimer, hasPaymentTitle, hasPaymentText, hasPaymentDivider, stripeField, saveButton, loadingToast);
    }
    // id still holds the value set by the step that failed, so the message names that view's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
