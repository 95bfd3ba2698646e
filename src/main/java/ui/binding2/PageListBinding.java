/*
 * Holds the ten child views of the pageListLayout layout, rooted in a ConstraintLayout, in final
 * fields. inflate creates the tree and passes it to bind. bind finds each child by id in a fixed
 * order and stops at the first one that is absent, throwing a NullPointerException that names it.
 * Otherwise bind builds the binding in one constructor call. getRoot, inflate and bind each
 * bracket their work with MethodTrace.enter and exit, using one number per method.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class PageListBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final RelativeLayout footerLayout;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final LinearLayout emptyStateLayout;

    @NonNull
    public final RecyclerView secondList;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView actionIcon;

    public PageListBinding(@NonNull ConstraintLayout rootLayout, @NonNull RelativeLayout headerLayout,
                           @NonNull RelativeLayout footerLayout, @NonNull RecyclerView itemList, @NonNull ConstraintLayout contentLayout,
                           @NonNull LinearLayout emptyStateLayout, @NonNull RecyclerView secondList, @NonNull LinearLayout bottomLayout,
                           @NonNull ImageView icon, @NonNull TextView titleText, @NonNull ImageView actionIcon) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.itemList = itemList;
        this.contentLayout = contentLayout;
        this.emptyStateLayout = emptyStateLayout;
        this.secondList = secondList;
        this.bottomLayout = bottomLayout;
        this.icon = icon;
        this.titleText = titleText;
        this.actionIcon = actionIcon;
    }

    /**
     * Typed accessor for the root; getRoot below returns this same object as a View.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Enter and exit share one number, so the trace pairs this call.
        MethodTrace.enter(82943);
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(82943);
        return root;
    }

    @NonNull
    public static PageListBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(82913);
        // attachToRoot is always false here, so the inflater uses parent, when given, only for
        // layout params; the optional attach is done separately below.
        View root = inflater.inflate(ResourceIds2.pageListLayout, parent, false);
        // attachToParent true with a null parent throws at addView, before any binding is
        // attempted.
        if (attachToParent) {
            parent.addView(root);
        }
        PageListBinding binding = bind(root);
        MethodTrace.exit(82913);
        return binding;
    }

    @NonNull
    public static PageListBinding bind(@NonNull View root) {
        MethodTrace.enter(82942);
        // Lookups run header, footer, itemList, contentLayout, emptyStateLayout, secondList,
        // bottomLayout, icon, titleText, actionIcon; the order decides which id is reported when
        // several are absent.
        int id = ViewIds.headerLayoutId;
        RelativeLayout headerLayout = ViewBindings.findChildViewById(root, id);
        if (headerLayout != null) {
            id = ViewIds.footerLayoutId;
            RelativeLayout footerLayout = ViewBindings.findChildViewById(root, id);
            if (footerLayout != null) {
                id = ViewIds.itemListId;
                RecyclerView itemList = ViewBindings.findChildViewById(root, id);
                if (itemList != null) {
                    id = ViewIds.contentLayoutId;
                    ConstraintLayout contentLayout = ViewBindings.findChildViewById(root, id);
                    if (contentLayout != null) {
                        id = ViewIds.emptyStateLayoutId;
                        // Being required means only that the id exists below root; visibility is
                        // not checked, so an empty-state view that is gone still binds.
                        LinearLayout emptyStateLayout = ViewBindings.findChildViewById(root, id);
                        if (emptyStateLayout != null) {
                            id = ViewIds.secondListId;
                            RecyclerView secondList = ViewBindings.findChildViewById(root, id);
                            if (secondList != null) {
                                id = ViewIds.bottomLayoutId;
                                LinearLayout bottomLayout = ViewBindings.findChildViewById(root, id);
                                if (bottomLayout != null) {
                                    id = ViewIds.iconId;
                                    ImageView icon = ViewBindings.findChildViewById(root, id);
                                    if (icon != null) {
                                        id = ViewIds.titleTextId;
                                        TextView titleText = ViewBindings.findChildViewById(root, id);
                                        if (titleText != null) {
                                            id = ViewIds.actionIconId;
                                            ImageView actionIcon = ViewBindings.findChildViewById(root, id);
                                            if (actionIcon != null) {
                                                // The root cast happens only once all ten children
                                                // are found; a root of another class fails here with
                                                // ClassCastException rather than the missing-view
                                                // message.
                                                PageListBinding binding = new PageListBinding((ConstraintLayout) root,
                                                        headerLayout, footerLayout, itemList, contentLayout, emptyStateLayout,
                                                        secondList, bottomLayout, icon, titleText, actionIcon);
                                                MethodTrace.exit(82942);
                                                return binding;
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
        // id still holds the failed lookup's id, and getResourceName turns it into its
        // package:type/name form; e.g. if icon was found but titleText was not, the message names
        // titleTextId's resource.
        NullPointerException exception = new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        // Exit runs before throw, so the failure path leaves no unpaired enter in the trace.
        MethodTrace.exit(82942);
        throw exception;
    }
}
