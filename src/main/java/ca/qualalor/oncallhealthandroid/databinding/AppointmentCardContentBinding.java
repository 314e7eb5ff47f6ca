/*
 * Wraps the appointment_card_content layout, a LinearLayout holding two TextViews, so a caller can
 * inflate one such row and set its texts through typed fields. bind() resolves the title first and
 * the value second, throwing on the first one missing.
 */
package ca.qualalor.oncallhealthandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.qualalor.oncallhealthandroid.R;

/**
 * Holds the views of appointment_card_content: one labelled value of the appointment card.
 */
public final class AppointmentCardContentBinding implements ViewBinding {
  /**
   * bind() casts the received root to LinearLayout; any other root class throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentTitle;

  @NonNull
  public final TextView contentValue;

  private AppointmentCardContentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contentTitle, @NonNull TextView contentValue) {
    this.rootView = rootView;
    this.contentTitle = contentTitle;
    this.contentValue = contentValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppointmentCardContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root's layout_ attributes unapplied until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppointmentCardContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens through addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.appointment_card_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppointmentCardContentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a null result breaks out with id pointing at the missing
    // view; a layout with neither TextView reports content_title.
    missingId: {
      id = R.id.content_title;
      TextView contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.content_value;
      TextView contentValue = ViewBindings.findChildViewById(rootView, id);
      if (contentValue == null) {
        break missingId;
      }

      return new AppointmentCardContentBinding((LinearLayout) rootView, contentTitle, contentValue);
    }
    // The id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
