/*
 * Binds the views of the layout LayoutIds.action_panel to final typed fields, so callers reach
 * them without their own lookups. inflate builds the view tree, adds it to a parent only when
 * asked, and passes it to bind. bind looks up ten required children in a fixed order and either
 * builds the binding from all of them or throws for the first one it cannot find. bind also casts
 * the root itself to ConstraintLayout. getRoot, inflate and bind each bracket their work with
 * MethodTrace enter and exit calls that share one number, and bind calls exit before it throws as
 * well.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import tracelog.MethodTrace;

public final class ActionPanelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final Button primaryButton;

    @NonNull
    public final ConstraintLayout panelLayout;

    @NonNull
    public final TextView panelTitle;

    @NonNull
    public final Button secondaryButton;

    @NonNull
    public final RecyclerView itemRecycler;

    @NonNull
    public final ImageView panelIcon;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final TextView footerTitle;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final TextView bottomTitle;

    /**
     * Stores the references as given without checking them; only bind guarantees that they are
     * non-null and come from one inflated tree.
     */
    public ActionPanelBinding(@NonNull ConstraintLayout rootLayout, @NonNull Button primaryButton,
                              @NonNull ConstraintLayout panelLayout, @NonNull TextView panelTitle,
                              @NonNull Button secondaryButton, @NonNull RecyclerView itemRecycler,
                              @NonNull ImageView panelIcon, @NonNull ConstraintLayout footerLayout,
                              @NonNull TextView footerTitle, @NonNull ConstraintLayout bottomLayout,
                              @NonNull TextView bottomTitle) {
        this.rootLayout = rootLayout;
        this.primaryButton = primaryButton;
        this.panelLayout = panelLayout;
        this.panelTitle = panelTitle;
        this.secondaryButton = secondaryButton;
        this.itemRecycler = itemRecycler;
        this.panelIcon = panelIcon;
        this.footerLayout = footerLayout;
        this.footerTitle = footerTitle;
        this.bottomLayout = bottomLayout;
        this.bottomTitle = bottomTitle;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(85804);
        // Delegates to getRootLayout, so getRoot and getRootLayout return the same instance, typed
        // as View here to satisfy ViewBinding.
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(85804);
        return root;
    }

    @NonNull
    public static ActionPanelBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(85795);
        // With attachToRoot false the inflater uses parent only for layout parameters and does not
        // add the view, so adding happens below when requested. If attachToParent is true and
        // parent is null, addView throws NullPointerException.
        View root = inflater.inflate(LayoutIds.action_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ActionPanelBinding result = bind(root);
        MethodTrace.exit(85795);
        return result;
    }

    @NonNull
    public static ActionPanelBinding bind(@NonNull View rootView) {
        MethodTrace.enter(85803);
        // Holds the id of the lookup in progress, so once the nesting is left on a miss it still
        // names the view that was not found.
        int id;
        id = ViewIds.action_panel_primary_button;
        // findChildViewById searches the descendants of rootView but not rootView itself. The
        // result is cast to Button on assignment, so a view with this id but of another class
        // throws ClassCastException instead of the missing-view error.
        Button primaryButton = ViewBindings.findChildViewById(rootView, id);
        if (primaryButton != null) {
            id = ViewIds.action_panel_panel_layout;
            ConstraintLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
            if (panelLayout != null) {
                id = ViewIds.action_panel_panel_title;
                TextView panelTitle = ViewBindings.findChildViewById(rootView, id);
                if (panelTitle != null) {
                    id = ViewIds.action_panel_secondary_button;
                    Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
                    if (secondaryButton != null) {
                        id = ViewIds.action_panel_item_recycler;
                        RecyclerView itemRecycler = ViewBindings.findChildViewById(rootView, id);
                        if (itemRecycler != null) {
                            id = ViewIds.action_panel_panel_icon;
                            ImageView panelIcon = ViewBindings.findChildViewById(rootView, id);
                            if (panelIcon != null) {
                                id = ViewIds.action_panel_footer_layout;
                                ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
                                if (footerLayout != null) {
                                    id = ViewIds.action_panel_footer_title;
                                    TextView footerTitle = ViewBindings.findChildViewById(rootView, id);
                                    if (footerTitle != null) {
                                        id = ViewIds.action_panel_bottom_layout;
                                        ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
                                        if (bottomLayout != null) {
                                            id = ViewIds.action_panel_bottom_title;
                                            TextView bottomTitle = ViewBindings.findChildViewById(rootView, id);
                                            if (bottomTitle != null) {
                                                // Reached only when all ten lookups succeed; a
                                                // rootView that is not a ConstraintLayout fails here
                                                // with ClassCastException.
                                                ActionPanelBinding bindingResult = new ActionPanelBinding((ConstraintLayout) rootView,
                                                        primaryButton, panelLayout, panelTitle, secondaryButton, itemRecycler,
                                                        panelIcon, footerLayout, footerTitle, bottomLayout, bottomTitle);
                                                MethodTrace.exit(85803);
                                                return bindingResult;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The first miss stops the search. If panelTitle and footerTitle are both absent, id holds
        // the panel title id, and the message reads "Missing required view with ID: " followed by
        // a resource name in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(85803);
        throw exception;
    }
}
