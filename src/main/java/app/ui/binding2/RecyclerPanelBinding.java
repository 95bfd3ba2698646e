/*
 * Gives typed access to the views of LayoutIds.recycler_panel: a header TextView, top and bottom
 * ConstraintLayouts, a divider View, a second TextView and a RecyclerView. inflate builds the tree
 * and passes it to bind. bind resolves the six children in a fixed order and either returns a
 * binding holding all of them or throws a NullPointerException naming the first id it could not
 * find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class RecyclerPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Typed as a plain View, so any widget class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout topLayout;

  /**
   * headerText comes before the two layouts, and bottomLayout before topLayout; both layouts are
   * ConstraintLayouts, so swapping them would still compile.
   */
  public RecyclerPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView headerText, @NonNull ConstraintLayout bottomLayout,
      @NonNull ConstraintLayout topLayout, @NonNull View divider, @NonNull TextView emptyText,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.divider = divider;
    this.emptyText = emptyText;
    this.headerText = headerText;
    this.recyclerView = recyclerView;
    this.topLayout = topLayout;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(29168);
    ConstraintLayout constraintLayout = getRootLayout();
    MethodTrace.exit(29168);
    return constraintLayout;
  }

  @NonNull
  public static RecyclerPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(29139);
    // parent only informs the root's layout params here; attaching happens below and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.recycler_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    RecyclerPanelBinding binding = bind(root);
    MethodTrace.exit(29139);
    return binding;
  }

  @NonNull
  public static RecyclerPanelBinding bind(@NonNull View rootView) {
    MethodTrace.enter(29164);
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order decides only which id is reported: the first null ends the block with id set
      // to that view's constant.
      id = ViewIds.recycler_panel_header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = ViewIds.recycler_panel_bottom_layout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ViewIds.recycler_panel_top_layout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = ViewIds.recycler_panel_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.recycler_panel_empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = ViewIds.recycler_panel_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast happens after the six lookups, so the layout's top-level element must be a
      // ConstraintLayout or this line throws.
      RecyclerPanelBinding binding = new RecyclerPanelBinding((ConstraintLayout) rootView,
          headerText, bottomLayout, topLayout, divider, emptyText, recyclerView);
      MethodTrace.exit(29164);
      return binding;
    }
    // Example: if the header and both layouts are found but the divider is not, the message names
    // the recycler_panel_divider entry, and the last two lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
    MethodTrace.exit(29164);
    throw nullPointerException;
  }
}
