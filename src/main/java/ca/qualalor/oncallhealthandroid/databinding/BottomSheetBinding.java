/*
 * Binds the bottom_sheet layout, a LinearLayout root with one RecyclerView, through the same
 * inflate() then bind() path as the other bindings. With one required child, bind() needs only a
 * single lookup and null check.
 */
package ca.qualalor.oncallhealthandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.qualalor.oncallhealthandroid.R;

/**
 * Holds the views of bottom_sheet: the list of a bottom sheet's rows.
 */
public final class BottomSheetBinding implements ViewBinding {
  /**
   * bind() casts the received root to LinearLayout, so a different root class throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView menuList;

  private BottomSheetBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView menuList) {
    this.rootView = rootView;
    this.menuList = menuList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes stay unapplied until the view is added to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView below attaches it, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBinding bind(@NonNull View rootView) {
    // With one required view there is nothing to break out of, so the null check throws directly.
    int id = R.id.menu_list;
    RecyclerView menuList = ViewBindings.findChildViewById(rootView, id);
    if (menuList == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast runs only after the list was found, so a missing list is reported before a wrong
    // root class would be.
    return new BottomSheetBinding((LinearLayout) rootView, menuList);
  }
}
