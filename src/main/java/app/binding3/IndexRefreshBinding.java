/*
 * Inflates the friend-selection layout and binds six required children under a LinearLayout root:
 * the refresh container, state layout, contact RecyclerView, index bar, search entry and divider.
 * bind walks them in that order inside a labeled block and leaves at the first null, so the
 * exception names that view.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ids3.TextResIds;
import com.jaltatia.tplibcomm.ui.view.indexbar.TPIndexBar;

/** The friends list with its pull refresh, state view, search entry and index bar. LinearLayout + SwipeRefreshLayout + RecyclerView + TPIndexBar */
public final class IndexRefreshBinding implements ViewBinding {
  /**
   * The inflated root; getRoot and getRootLayout both return this same instance.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final ConstraintLayout stateLayout;

  @NonNull
  public final RecyclerView contactList;

  @NonNull
  public final TPIndexBar indexBar;

  @NonNull
  public final View searchEntry;

  @NonNull
  public final View divider;

  private IndexRefreshBinding(@NonNull LinearLayout rootLayout, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull ConstraintLayout stateLayout, @NonNull RecyclerView contactList, @NonNull TPIndexBar indexBar, @NonNull View searchEntry, @NonNull View divider) {
    this.rootLayout = rootLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.stateLayout = stateLayout;
    this.contactList = contactList;
    this.indexBar = indexBar;
    this.searchEntry = searchEntry;
    this.divider = divider;
  }

  /**
   * Typed accessor for the root, sparing callers the cast from the View that getRoot returns.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static IndexRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, since parent.addView is
   * called on it directly.
   */
  @NonNull
  public static IndexRefreshBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root even though it is not
    // attached here.
    View root = inflater.inflate(com.jaltatia.ipc.R.layout.fragment_share_select_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndexRefreshBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, on failure, it identifies the view that was missing.
    int id;
    missingId: {
      id = TextResIds.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = TextResIds.stateLayout;
      ConstraintLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = TextResIds.contactList;
      RecyclerView contactList = ViewBindings.findChildViewById(rootView, id);
      if (contactList == null) {
        break missingId;
      }

      // Uses the same indexBar ID constant as the contacts list binding; each binding searches
      // only under its own root, so sharing the constant does not mix their views.
      id = TextResIds.indexBar;
      TPIndexBar indexBar = ViewBindings.findChildViewById(rootView, id);
      if (indexBar == null) {
        break missingId;
      }

      id = TextResIds.searchEntry;
      View searchEntry = ViewBindings.findChildViewById(rootView, id);
      if (searchEntry == null) {
        break missingId;
      }

      id = TextResIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new IndexRefreshBinding((LinearLayout) rootView, swipeRefreshLayout, stateLayout, contactList, indexBar, searchEntry, divider);
    }
    // For instance, a layout lacking the divider passes five checks, breaks with id set to
    // TextResIds.divider, and the message ends with that ID's resource name.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
