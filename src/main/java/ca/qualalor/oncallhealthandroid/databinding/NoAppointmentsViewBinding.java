/*
 * Binds a button, a title and a subtitle that a merge layout places straight into a caller's
 * ViewGroup. Inflation always attaches to that parent, and bind then searches the parent itself
 * for the three ids. The binding's root is therefore the parent, not a view of the layout. An id
 * that is not found ends in a NullPointerException naming it.
 */
package ca.qualalor.oncallhealthandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.qualalor.oncallhealthandroid.R;
import ca.qualalor.oncallhealthandroid.components.PrimaryButton;

/**
 * Holds the views of no_appointments_view, a merge layout whose views sit directly in the parent
 * it is inflated into.
 */
public final class NoAppointmentsViewBinding implements ViewBinding {
  /**
   * The parent passed to inflate, or any view given to bind. It is never cast, so any View type
   * works.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final PrimaryButton button;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private NoAppointmentsViewBinding(@NonNull View rootView, @NonNull PrimaryButton button,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A merge layout needs its parent, and is always attached to it.
   */
  @NonNull
  public static NoAppointmentsViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, inflate attaches the merged children to parent, so
    // the lookups below run against parent.
    inflater.inflate(R.layout.no_appointments_view, parent);
    return bind(parent);
  }

  @NonNull
  public static NoAppointmentsViewBinding bind(@NonNull View rootView) {
    // The search covers the whole parent, so the ids must be unique among parent's children for
    // the intended views to be bound. The first absent id in the order button, subtitle, title is
    // the one reported.
    int id;
    missingId: {
      id = R.id.button;
      PrimaryButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new NoAppointmentsViewBinding(rootView, button, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
