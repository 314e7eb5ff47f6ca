/*
 * Binds the appointment_card layout, whose root is a LinearLayout, to typed fields for its title
 * section, content rows, buttons, guidelines and messages. inflate builds the tree from the layout
 * resource and passes the root to bind, which looks up every child by id in a fixed order and
 * calls the private constructor only when all are found. Eight children are wrapped in
 * AppointmentCardContentBinding objects, so those rows are held as nested bindings rather than raw
 * views. A missing child stops bind with an exception that names that child's id, and no partial
 * binding is ever returned.
 */
package ca.qualalor.oncallhealthandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.qualalor.oncallhealthandroid.R;
import ca.qualalor.oncallhealthandroid.components.PrimaryButton;

public final class AppointmentCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PrimaryButton alertButton;

  @NonNull
  public final TextView appointmentTitle;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final LinearLayout bottomButtons;

  @NonNull
  public final View buttonSpacer;

  /**
   * Not found by id like the other fields: bind sets it by casting the root, so it is always the
   * same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout card;

  @NonNull
  public final Guideline centerDivider;

  @NonNull
  public final LinearLayout contentSection;

  /**
   * Holds the binding that bind built over the date_view child, not the view itself; the other
   * seven AppointmentCardContentBinding fields are filled the same way from their own children.
   */
  @NonNull
  public final AppointmentCardContentBinding dateView;

  @NonNull
  public final AppointmentCardContentBinding divisionView;

  @NonNull
  public final AppointmentCardContentBinding durationView;

  @NonNull
  public final LinearLayout edaMessage;

  @NonNull
  public final AppointmentCardContentBinding filesView;

  @NonNull
  public final AppointmentCardContentBinding formsView;

  /**
   * A plain TextView found directly under the root, separate from participantsView, which is a
   * nested binding.
   */
  @NonNull
  public final TextView participantsPill;

  @NonNull
  public final AppointmentCardContentBinding participantsView;

  @NonNull
  public final PrimaryButton primaryButton;

  @NonNull
  public final TextView providerNameView;

  @NonNull
  public final Guideline row1Divider;

  @NonNull
  public final Guideline row2Divider;

  @NonNull
  public final Guideline row3Divider;

  @NonNull
  public final PrimaryButton secondaryButton;

  @NonNull
  public final TextView statusMessage;

  @NonNull
  public final TextView timeUntil;

  @NonNull
  public final AppointmentCardContentBinding timeView;

  @NonNull
  public final ConstraintLayout titleSection;

  @NonNull
  public final AppointmentCardContentBinding typeView;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   * Several parameters share a type, such as the eight nested bindings and the three
   * PrimaryButtons, so the order of the arguments in bind's final call must match this list; a
   * swap would still compile but would put views in the wrong fields.
   */
  private AppointmentCardBinding(@NonNull LinearLayout rootView,
      @NonNull PrimaryButton alertButton, @NonNull TextView appointmentTitle,
      @NonNull ImageView avatarImage, @NonNull LinearLayout bottomButtons,
      @NonNull View buttonSpacer, @NonNull LinearLayout card, @NonNull Guideline centerDivider,
      @NonNull LinearLayout contentSection, @NonNull AppointmentCardContentBinding dateView,
      @NonNull AppointmentCardContentBinding divisionView,
      @NonNull AppointmentCardContentBinding durationView, @NonNull LinearLayout edaMessage,
      @NonNull AppointmentCardContentBinding filesView,
      @NonNull AppointmentCardContentBinding formsView, @NonNull TextView participantsPill,
      @NonNull AppointmentCardContentBinding participantsView,
      @NonNull PrimaryButton primaryButton, @NonNull TextView providerNameView,
      @NonNull Guideline row1Divider, @NonNull Guideline row2Divider,
      @NonNull Guideline row3Divider, @NonNull PrimaryButton secondaryButton,
      @NonNull TextView statusMessage, @NonNull TextView timeUntil,
      @NonNull AppointmentCardContentBinding timeView, @NonNull ConstraintLayout titleSection,
      @NonNull AppointmentCardContentBinding typeView) {
    this.rootView = rootView;
    this.alertButton = alertButton;
    this.appointmentTitle = appointmentTitle;
    this.avatarImage = avatarImage;
    this.bottomButtons = bottomButtons;
    this.buttonSpacer = buttonSpacer;
    this.card = card;
    this.centerDivider = centerDivider;
    this.contentSection = contentSection;
    this.dateView = dateView;
    this.divisionView = divisionView;
    this.durationView = durationView;
    this.edaMessage = edaMessage;
    this.filesView = filesView;
    this.formsView = formsView;
    this.participantsPill = participantsPill;
    this.participantsView = participantsView;
    this.primaryButton = primaryButton;
    this.providerNameView = providerNameView;
    this.row1Divider = row1Divider;
    this.row2Divider = row2Divider;
    this.row3Divider = row3Divider;
    this.secondaryButton = secondaryButton;
    this.statusMessage = statusMessage;
    this.timeUntil = timeUntil;
    this.timeView = timeView;
    this.titleSection = titleSection;
    this.typeView = typeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppointmentCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppointmentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the card's LinearLayout root and not
    // parent; with true, bind would receive the parent and its cast to LinearLayout would fail or
    // pick up the wrong view.
    View root = inflater.inflate(R.layout.appointment_card, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly; the
    // one-argument overload passes null with false and never reaches this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppointmentCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Lookups run in alphabetical order of the field names, and only the first null is reported.
    // For example, if both date_view and type_view are absent from the layout, the message names
    // date_view, and type_view is never searched for.
    missingId: {
      id = R.id.alert_button;
      PrimaryButton alertButton = ViewBindings.findChildViewById(rootView, id);
      if (alertButton == null) {
        break missingId;
      }

      id = R.id.appointment_title;
      TextView appointmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (appointmentTitle == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.bottom_buttons;
      LinearLayout bottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtons == null) {
        break missingId;
      }

      id = R.id.button_spacer;
      View buttonSpacer = ViewBindings.findChildViewById(rootView, id);
      if (buttonSpacer == null) {
        break missingId;
      }

      // The card is the root itself and not a child, so it is taken by a cast instead of a lookup
      // and needs no null check; the cast throws a ClassCastException if the layout root is not a
      // LinearLayout.
      LinearLayout card = (LinearLayout) rootView;

      id = R.id.center_divider;
      Guideline centerDivider = ViewBindings.findChildViewById(rootView, id);
      if (centerDivider == null) {
        break missingId;
      }

      id = R.id.content_section;
      LinearLayout contentSection = ViewBindings.findChildViewById(rootView, id);
      if (contentSection == null) {
        break missingId;
      }

      id = R.id.date_view;
      // Fetched as a plain View because only its presence is checked here; it is handed to the
      // nested bind on the line below only after this null check, so that call never receives
      // null.
      View dateView = ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }
      // An exception thrown by the nested bind is not caught here and leaves this method as it is;
      // only a null from findChildViewById reaches the message at the end.
      AppointmentCardContentBinding binding_dateView = AppointmentCardContentBinding.bind(dateView);

      id = R.id.division_view;
      View divisionView = ViewBindings.findChildViewById(rootView, id);
      if (divisionView == null) {
        break missingId;
      }
      AppointmentCardContentBinding binding_divisionView = AppointmentCardContentBinding.bind(divisionView);

      id = R.id.duration_view;
      View durationView = ViewBindings.findChildViewById(rootView, id);
      if (durationView == null) {
        break missingId;
      }
      AppointmentCardContentBinding binding_durationView = AppointmentCardContentBinding.bind(durationView);

      id = R.id.eda_message;
      LinearLayout edaMessage = ViewBindings.findChildViewById(rootView, id);
      if (edaMessage == null) {
        break missingId;
      }

      id = R.id.files_view;
      View filesView = ViewBindings.findChildViewById(rootView, id);
      if (filesView == null) {
        break missingId;
      }
      AppointmentCardContentBinding binding_filesView = AppointmentCardContentBinding.bind(filesView);

      id = R.id.forms_view;
      View formsView = ViewBindings.findChildViewById(rootView, id);
      if (formsView == null) {
        break missingId;
      }
      AppointmentCardContentBinding binding_formsView = AppointmentCardContentBinding.bind(formsView);

      // The pill is a TextView used directly, while participants_view, looked up next, is a
      // separate child that gets its own nested binding like the other content rows.
      id = R.id.participants_pill;
      TextView participantsPill = ViewBindings.findChildViewById(rootView, id);
      if (participantsPill == null) {
        break missingId;
      }

      id = R.id.participants_view;
      View participantsView = ViewBindings.findChildViewById(rootView, id);
      if (participantsView == null) {
        break missingId;
      }
      AppointmentCardContentBinding binding_participantsView = AppointmentCardContentBinding.bind(participantsView);

      id = R.id.primary_button;
      PrimaryButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.provider_name_view;
      TextView providerNameView = ViewBindings.findChildViewById(rootView, id);
      if (providerNameView == null) {
        break missingId;
      }

      // The three row guidelines and center_divider are required like every other child, so a
      // layout without any one of them makes bind throw.
      id = R.id.row_1_divider;
      Guideline row1Divider = ViewBindings.findChildViewById(rootView, id);
      if (row1Divider == null) {
        break missingId;
      }

      id = R.id.row_2_divider;
      Guideline row2Divider = ViewBindings.findChildViewById(rootView, id);
      if (row2Divider == null) {
        break missingId;
      }

      id = R.id.row_3_divider;
      Guideline row3Divider = ViewBindings.findChildViewById(rootView, id);
      if (row3Divider == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      PrimaryButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.status_message;
      TextView statusMessage = ViewBindings.findChildViewById(rootView, id);
      if (statusMessage == null) {
        break missingId;
      }

      id = R.id.time_until;
      TextView timeUntil = ViewBindings.findChildViewById(rootView, id);
      if (timeUntil == null) {
        break missingId;
      }

      id = R.id.time_view;
      View timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }
      AppointmentCardContentBinding binding_timeView = AppointmentCardContentBinding.bind(timeView);

      id = R.id.title_section;
      ConstraintLayout titleSection = ViewBindings.findChildViewById(rootView, id);
      if (titleSection == null) {
        break missingId;
      }

      id = R.id.type_view;
      View typeView = ViewBindings.findChildViewById(rootView, id);
      if (typeView == null) {
        break missingId;
      }
      AppointmentCardContentBinding binding_typeView = AppointmentCardContentBinding.bind(typeView);

      // rootView is cast to LinearLayout again here for the root field, so it and card end up as
      // the same object. The arguments follow the constructor's parameter order, with each nested
      // binding in place of its raw view.
      return new AppointmentCardBinding((LinearLayout) rootView, alertButton, appointmentTitle,
          avatarImage, bottomButtons, buttonSpacer, card, centerDivider, contentSection,
          binding_dateView, binding_divisionView, binding_durationView, edaMessage,
          binding_filesView, binding_formsView, participantsPill, binding_participantsView,
          primaryButton, providerNameView, row1Divider, row2Divider, row3Divider, secondaryButton,
          statusMessage, timeUntil, binding_timeView, titleSection, binding_typeView);
    }
    // Reached only by a break, so id holds the lookup that returned null; getResourceName turns it
    // into a package:id/name string, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
