/*
 * Binds the login_email_view layout, a ConstraintLayout root, to typed fields for its text field,
 * next button, version label, book-an-appointment section and button, and a biometric placeholder.
 * inflate builds the tree from the layout resource and hands the root to bind. bind finds each of
 * the eight children by id and calls the private constructor only once all are present, so every
 * public field of a built binding is non-null. If any child is absent, bind throws at the first
 * one in its lookup order, and no binding is returned.
 */
package ca.qualalor.oncallhealthandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.qualalor.oncallhealthandroid.R;
import ca.qualalor.oncallhealthandroid.components.OCTextField;

public final class LoginEmailViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View biometricPlaceholder;

  /**
   * Typed as a LinearLayout, so the layout must put this id on a LinearLayout or a subclass of it;
   * otherwise the assignment in bind fails with a ClassCastException rather than taking the
   * missing-view path.
   */
  @NonNull
  public final LinearLayout bookAnAppointmentButton;

  @NonNull
  public final LinearLayout bookAnAppointmentSection;

  @NonNull
  public final ConstraintLayout bottomSection;

  @NonNull
  public final LinearLayout middleSection;

  @NonNull
  public final Button nextButton;

  /**
   * A custom OCTextField from the components package, looked up and null-checked like the other
   * children.
   */
  @NonNull
  public final OCTextField ocTextField;

  @NonNull
  public final TextView versionLabel;

  private LoginEmailViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View biometricPlaceholder, @NonNull LinearLayout bookAnAppointmentButton,
      @NonNull LinearLayout bookAnAppointmentSection, @NonNull ConstraintLayout bottomSection,
      @NonNull LinearLayout middleSection, @NonNull Button nextButton,
      @NonNull OCTextField ocTextField, @NonNull TextView versionLabel) {
    this.rootView = rootView;
    this.biometricPlaceholder = biometricPlaceholder;
    this.bookAnAppointmentButton = bookAnAppointmentButton;
    this.bookAnAppointmentSection = bookAnAppointmentSection;
    this.bottomSection = bottomSection;
    this.middleSection = middleSection;
    this.nextButton = nextButton;
    this.ocTextField = ocTextField;
    this.versionLabel = versionLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginEmailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginEmailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so the inflater returns the layout's own ConstraintLayout root; with
    // true it would return parent, and bind's cast and lookups would act on the wrong view.
    View root = inflater.inflate(R.layout.login_email_view, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly; the
    // one-argument overload passes null with false and never reaches this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginEmailViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Lookups run from biometric_placeholder to version_label in alphabetical order, and only the
    // first failure is reported; if both next_button and oc_text_field are missing, the message
    // names next_button.
    missingId: {
      id = R.id.biometric_placeholder;
      View biometricPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (biometricPlaceholder == null) {
        break missingId;
      }

      id = R.id.book_an_appointment_button;
      LinearLayout bookAnAppointmentButton = ViewBindings.findChildViewById(rootView, id);
      if (bookAnAppointmentButton == null) {
        break missingId;
      }

      id = R.id.book_an_appointment_section;
      LinearLayout bookAnAppointmentSection = ViewBindings.findChildViewById(rootView, id);
      if (bookAnAppointmentSection == null) {
        break missingId;
      }

      id = R.id.bottom_section;
      ConstraintLayout bottomSection = ViewBindings.findChildViewById(rootView, id);
      if (bottomSection == null) {
        break missingId;
      }

      id = R.id.middle_section;
      LinearLayout middleSection = ViewBindings.findChildViewById(rootView, id);
      if (middleSection == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.oc_text_field;
      OCTextField ocTextField = ViewBindings.findChildViewById(rootView, id);
      if (ocTextField == null) {
        break missingId;
      }

      id = R.id.version_label;
      TextView versionLabel = ViewBindings.findChildViewById(rootView, id);
      if (versionLabel == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups succeed, so a layout with a different root
      // type fails here with a ClassCastException rather than with the missing-view message.
      return new LoginEmailViewBinding((ConstraintLayout) rootView, biometricPlaceholder,
          bookAnAppointmentButton, bookAnAppointmentSection, bottomSection, middleSection,
          nextButton, ocTextField, versionLabel);
    }
    // Reached only by a break, so id is the lookup that returned null; getResourceName gives its
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
