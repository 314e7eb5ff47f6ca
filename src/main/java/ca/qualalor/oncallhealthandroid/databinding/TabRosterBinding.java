/*
 * Binds a roster tab held in a FrameLayout: a Compose header, the roster list and its progress
 * spinner. inflate builds R.layout.tab_roster and hands its root to bind. bind finds the three
 * children by id and either returns the binding or throws a NullPointerException with the resource
 * name of the first id not found. The ids header and loading_spinner are also used by the
 * messaging tab's binding, and each is resolved within its own root.
 */
package ca.qualalor.oncallhealthandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ca.qualalor.oncallhealthandroid.R;

/**
 * Holds the views of tab_roster: the header, the contact list and its spinner.
 */
public final class TabRosterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView header;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final RecyclerView rvRoster;

  private TabRosterBinding(@NonNull FrameLayout rootView, @NonNull ComposeView header, @NonNull ProgressBar loadingSpinner, @NonNull RecyclerView rvRoster) {
    this.rootView = rootView;
    this.header = header;
    this.loadingSpinner = loadingSpinner;
    this.rvRoster = rvRoster;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabRosterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabRosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToRoot false so the returned view is the tab's root for bind. Attaching, when
    // requested, is done by addView and needs parent.
    View root = inflater.inflate(R.layout.tab_roster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id not found below rootView.
   */
  @NonNull
  public static TabRosterBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup. After a break, it is the first absent one in the order
    // header, loading_spinner, rv_roster.
    int id;
    missingId: {
      id = R.id.header;
      ComposeView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.loading_spinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.rv_roster;
      RecyclerView rvRoster = ViewBindings.findChildViewById(rootView, id);
      if (rvRoster == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a FrameLayout.
      return new TabRosterBinding((FrameLayout) rootView, header, loadingSpinner, rvRoster);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
