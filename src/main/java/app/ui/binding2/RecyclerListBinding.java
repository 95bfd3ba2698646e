/*
 * Binds the views of LayoutIds.recycler_list_constraint: a RecyclerView together with three
 * TextViews, an icon, a footer and content ConstraintLayout, and an included layout. inflate
 * creates the view tree, adds it to a parent if asked, and then hands it to bind. bind resolves
 * eight children by id in a fixed order and wraps the included one in its own
 * ConstraintProgressBinding. If any lookup returns null, bind stops and throws a
 * NullPointerException naming that id, so every binding it returns has a reference in each field.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import app.ui.binding.ConstraintProgressBinding;
import tracelog.MethodTrace;

public final class RecyclerListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final TextView headerText;

  /**
   * A nested binding rather than a View; its inner views are reached through this object, which
   * ConstraintProgressBinding.bind builds from the included root.
   */
  @NonNull
  public final ConstraintProgressBinding includedLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView summaryText;

  /**
   * Positional order differs from field order: footerLayout is third and contentLayout last. The
   * three TextView parameters share a type, so a swap among them compiles silently.
   */
  public RecyclerListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView detailText, @NonNull ConstraintLayout footerLayout,
      @NonNull ConstraintProgressBinding includedLayout, @NonNull TextView headerText,
      @NonNull ImageView iconImage, @NonNull TextView summaryText,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.detailText = detailText;
    this.footerLayout = footerLayout;
    this.headerText = headerText;
    this.includedLayout = includedLayout;
    this.iconImage = iconImage;
    this.recyclerView = recyclerView;
    this.summaryText = summaryText;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(29109);
    ConstraintLayout constraintLayout = getRootLayout();
    MethodTrace.exit(29109);
    return constraintLayout;
  }

  @NonNull
  public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(29068);
    // attachToRoot is always false here, so the inflater uses parent only to build layout params
    // for the root. Attaching, when requested, is done by the explicit addView below, which then
    // needs a non-null parent.
    View root = inflater.inflate(LayoutIds.recycler_list_constraint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view is reported only once the root may already be
    // in the parent.
    RecyclerListBinding binding = bind(root);
    MethodTrace.exit(29068);
    return binding;
  }

  @NonNull
  public static RecyclerListBinding bind(@NonNull View rootView) {
    MethodTrace.enter(29105);
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.recycler_list_detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = ViewIds.recycler_list_footer_layout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ViewIds.recycler_list_included_layout;
      // Looked up as a plain View because only its id is needed here; the typed wrapping happens
      // in the next step.
      View includedView = ViewBindings.findChildViewById(rootView, id);
      if (includedView == null) {
        break missingId;
      }
      // This nested bind runs before the header lookup, so whatever it does with the included
      // layout's own children happens before the remaining five ids here are checked.
      ConstraintProgressBinding includedLayout = ConstraintProgressBinding.bind(includedView);

      id = ViewIds.recycler_list_header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = ViewIds.recycler_list_icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.recycler_list_summary_text;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = ViewIds.recycler_list_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.recycler_list_content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups succeed, so a root of the wrong type passes
      // every lookup and then fails at this cast.
      RecyclerListBinding binding = new RecyclerListBinding((ConstraintLayout) rootView,
          detailText, footerLayout, includedLayout, headerText, iconImage, summaryText,
          recyclerView, contentLayout);
      MethodTrace.exit(29105);
      return binding;
    }
    // Example: with detail text, footer and included layout present but header text absent, id is
    // ViewIds.recycler_list_header_text when the block is left, and that name appears in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
    MethodTrace.exit(29105);
    throw nullPointerException;
  }
}
