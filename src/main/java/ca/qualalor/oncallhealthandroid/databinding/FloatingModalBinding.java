/*
 * Gives typed access to the floating_modal layout: a FrameLayout root with a close ImageView, a
 * Button, two TextViews and an OCTextField. inflate() creates the tree and passes its root to
 * bind(), which resolves the five children by id in a fixed order and throws on the first one
 * missing. The holder stores final references only; titles, field content and click handling are
 * all set by the caller.
 */
package ca.qualalor.oncallhealthandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.qualalor.oncallhealthandroid.R;
import ca.qualalor.oncallhealthandroid.components.OCTextField;

/**
 * Holds the views of floating_modal, the card that FloatingModal shows.
 */
public final class FloatingModalBinding implements ViewBinding {
  /**
   * bind() casts the received root to FrameLayout, so any other root class throws
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final TextView subtitle;

  /**
   * A project component found by id like the platform views; this class does not read or set its
   * value.
   */
  @NonNull
  public final OCTextField textField;

  @NonNull
  public final TextView title;

  private FloatingModalBinding(@NonNull FrameLayout rootView, @NonNull ImageView closeButton, @NonNull Button primaryButton, @NonNull TextView subtitle, @NonNull OCTextField textField, @NonNull TextView title) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.primaryButton = primaryButton;
    this.subtitle = subtitle;
    this.textField = textField;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingModalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root's layout_ attributes unapplied until it is placed
    // in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment is done by addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.floating_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id not found below rootView.
   */
  @NonNull
  public static FloatingModalBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a null breaks out with id naming the missing view; a layout
    // lacking both close_button and title reports close_button.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.primary_button;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.text_field;
      OCTextField textField = ViewBindings.findChildViewById(rootView, id);
      if (textField == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; a view of the wrong class under a matching id
      // throws ClassCastException at its assignment instead.
      return new FloatingModalBinding((FrameLayout) rootView, closeButton, primaryButton, subtitle, textField, title);
    }
    // The id left by the failed step becomes its resource name in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
