/*
 * Binds the appointments_pager_v2 layout: a ConstraintLayout root with a FloatingActionButton, a
 * Compose header and a ViewPager2. inflate() builds the tree and bind() looks up the button, the
 * header and the pager in that order, throwing on the first one missing. The holder keeps only
 * final references and sets no adapter, listener or Compose content itself.
 */
package ca.qualalor.oncallhealthandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ca.qualalor.oncallhealthandroid.R;

/**
 * Holds the views of appointments_pager_v2: the Compose header, the tab pager and the booking
 * button.
 */
public final class AppointmentsPagerV2Binding implements ViewBinding {
  /**
   * The received root is cast to ConstraintLayout in bind(), so another root class ends in
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton bookAppointmentFab;

  @NonNull
  public final ComposeView header;

  /**
   * No adapter is attached here; the pager shows no pages until the caller sets one.
   */
  @NonNull
  public final ViewPager2 viewPager2;

  private AppointmentsPagerV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton bookAppointmentFab, @NonNull ComposeView header,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.bookAppointmentFab = bookAppointmentFab;
    this.header = header;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppointmentsPagerV2Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are ignored until it is placed in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppointmentsPagerV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; addView below does the attaching and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.appointments_pager_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppointmentsPagerV2Binding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the break leaves it at the view not found; with both
    // the button and the pager absent, book_appointment_fab is reported.
    missingId: {
      id = R.id.book_appointment_fab;
      FloatingActionButton bookAppointmentFab = ViewBindings.findChildViewById(rootView, id);
      if (bookAppointmentFab == null) {
        break missingId;
      }

      id = R.id.header;
      ComposeView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.view_pager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      return new AppointmentsPagerV2Binding((ConstraintLayout) rootView, bookAppointmentFab, header,
          viewPager2);
    }
    // getResourceName turns the failed id into its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
