/*
 * Binds the list_panel layout. inflate creates the layout and passes its root to bind, which finds
 * an action button, a title, a RecyclerView and an empty-state view by ID and wraps them, together
 * with the root, in a ListPanelBinding. contentLayout is not looked up like the child views. It is
 * the root itself, so rootView and contentLayout refer to the same ConstraintLayout. The first
 * absent view stops binding with a NullPointerException that names its resource.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ListPanelBinding implements ViewBinding {
    @NonNull
    public final Button actionButton;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Held as a plain View, so bind applies no cast here and accepts any view type under this ID.
     */
    @NonNull
    public final View emptyView;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView titleText;

    /**
     * rootView and contentLayout are separate parameters, but bind passes the same object for
     * both.
     */
    public ListPanelBinding(
            @NonNull final ConstraintLayout rootView,
            @NonNull final Button actionButton,
            @NonNull final TextView titleText,
            @NonNull final RecyclerView itemList,
            @NonNull final View emptyView,
            @NonNull final ConstraintLayout contentLayout
    ) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.itemList = itemList;
        this.emptyView = emptyView;
        this.contentLayout = contentLayout;
    }

    @NonNull
    public static ListPanelBinding bind(@NonNull final View rootView) {
        // There are four lookups and four failure paths. Each path calls exit with the same number
        // as this enter before throwing.
        MethodTrace.enter(85059);
        final int viewId = ViewIds.list_panel_action_button;
        final Button actionButton = (Button) ViewBindings.findChildViewById(rootView, viewId);
        if (actionButton != null) {
            final int viewId2 = ViewIds.list_panel_title_text;
            final TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, viewId2);
            if (titleText != null) {
                final int viewId3 = ViewIds.list_panel_item_list;
                final RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(rootView, viewId3);
                if (itemList != null) {
                    final int viewId4 = ViewIds.list_panel_empty_view;
                    final View emptyView = ViewBindings.findChildViewById(rootView, viewId4);
                    if (emptyView != null) {
                        // The root is cast once and reused for both root-related fields. If the
                        // root is not a ConstraintLayout, this cast throws ClassCastException
                        // after all four lookups have succeeded.
                        final ConstraintLayout contentLayout = (ConstraintLayout) rootView;
                        final ListPanelBinding result = new ListPanelBinding(contentLayout, actionButton, titleText, itemList, emptyView, contentLayout);
                        MethodTrace.exit(85059);
                        return result;
                    }
                    // Belongs to the empty view, the last lookup. The message ends with its
                    // resource name, of the form package:id/entry.
                    final String missingId = rootView.getResources().getResourceName(viewId4);
                    final NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
                    MethodTrace.exit(85059);
                    throw exception;
                }
                final String missingId2 = rootView.getResources().getResourceName(viewId3);
                final NullPointerException exception2 = new NullPointerException("Missing required view with ID: ".concat(missingId2));
                MethodTrace.exit(85059);
                throw exception2;
            }
            final String missingId3 = rootView.getResources().getResourceName(viewId2);
            final NullPointerException exception3 = new NullPointerException("Missing required view with ID: ".concat(missingId3));
            MethodTrace.exit(85059);
            throw exception3;
        }
        // Belongs to the action button, the first lookup. When it is absent, no other ID is
        // checked.
        final String missingId4 = rootView.getResources().getResourceName(viewId);
        final NullPointerException exception4 = new NullPointerException("Missing required view with ID: ".concat(missingId4));
        MethodTrace.exit(85059);
        throw exception4;
    }

    @NonNull
    public static ListPanelBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        MethodTrace.enter(85056);
        // attachToParent is not forwarded, so the inflater returns the panel root rather than
        // parent. parent must be non-null when attachToParent is true.
        final View view = inflater.inflate(LayoutIds.list_panel, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        final ListPanelBinding result = bind(view);
        MethodTrace.exit(85056);
        return result;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Delegates to getRootView. The returned view is also contentLayout.
        MethodTrace.enter(85061);
        final ConstraintLayout result = getRootView();
        MethodTrace.exit(85061);
        return result;
    }
}
