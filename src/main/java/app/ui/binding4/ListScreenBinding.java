/*
 * Binds a LinearLayout screen made of a title and subtitle, a RecyclerView, two RelativeLayout
 * rows, two ImageViews and a nested empty-state group wrapped in RelativeProgressBinding. inflate
 * builds the tree from LayoutIds2.list_screen and calls bind. bind casts the root first, then
 * looks up every child by id in order, stopping with a NullPointerException on the first one
 * absent. No id is looked up for row: bind passes the root itself, so row and rootLayout refer to
 * the same object.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import res.LayoutIds;
import app.devicedetail.LayoutIds2;
import app.ui.binding.RelativeProgressBinding;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tracelog.MethodTrace;

public final class ListScreenBinding implements ViewBinding {

    public final LinearLayout rootLayout;

    /**
     * Same object as rootLayout when built by bind, which fills it with the root rather than a
     * looked-up child.
     */
    public final LinearLayout row;

    public final TextView titleText;

    public final RecyclerView recyclerView;

    public final RelativeLayout row1;

    public final RelativeLayout row2;

    /**
     * Nested binding built from the view at LayoutIds.list_screen_empty_state, not a single
     * widget.
     */
    public final RelativeProgressBinding emptyState;

    public final ImageView icon1;

    public final ImageView icon2;

    public final TextView subtitleText;

    public ListScreenBinding(LinearLayout rootLayout, LinearLayout row, TextView titleText, RecyclerView recyclerView, RelativeLayout row1, RelativeLayout row2, RelativeProgressBinding emptyState, ImageView icon1, ImageView icon2, TextView subtitleText) {
        this.rootLayout = rootLayout;
        this.row = row;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.row1 = row1;
        this.row2 = row2;
        this.emptyState = emptyState;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.subtitleText = subtitleText;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(22591);
        LinearLayout root = getRootLayout();
        MethodTrace.exit(22591);
        return root;
    }

    public static ListScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(22549);
        // attachToRoot false returns the inflated root itself. addView attaches it only on
        // request, and a null parent then fails there.
        View root = inflater.inflate(LayoutIds2.list_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ListScreenBinding listScreenBindingBind = bind(root);
        MethodTrace.exit(22549);
        return listScreenBindingBind;
    }

    public static ListScreenBinding bind(View rootView) {
        MethodTrace.enter(22588);
        // The cast happens before any lookup, so a root of another type fails with
        // ClassCastException before any missing child is reported, unlike the bindings here that
        // cast last.
        LinearLayout rootLayout = (LinearLayout) rootView;
        int id = LayoutIds.list_screen_title;
        TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            // The trace exit before each throw keeps enter(22588) paired with an exit on every
            // failure path.
            MethodTrace.exit(22588);
            throw nullPointerException;
        }
        id = LayoutIds.list_screen_recycler_view;
        // A found view of another type fails the RecyclerView cast with ClassCastException rather
        // than the null check.
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            NullPointerException nullPointerException2 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(22588);
            throw nullPointerException2;
        }
        id = LayoutIds.list_screen_row1;
        RelativeLayout row1 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (row1 == null) {
            NullPointerException nullPointerException3 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(22588);
            throw nullPointerException3;
        }
        id = LayoutIds.list_screen_row2;
        RelativeLayout row2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (row2 == null) {
            NullPointerException nullPointerException4 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(22588);
            throw nullPointerException4;
        }
        id = LayoutIds.list_screen_empty_state;
        // Kept as a View because RelativeProgressBinding.bind resolves the group's own children.
        View emptyState = ViewBindings.findChildViewById(rootView, id);
        if (emptyState == null) {
            NullPointerException nullPointerException5 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(22588);
            throw nullPointerException5;
        }
        // Bound right after lookup, so any exception from the nested bind appears before icon1 is
        // searched.
        RelativeProgressBinding emptyStateBind = RelativeProgressBinding.bind(emptyState);
        id = LayoutIds.list_screen_icon1;
        ImageView icon1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (icon1 == null) {
            NullPointerException nullPointerException6 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(22588);
            throw nullPointerException6;
        }
        id = LayoutIds.list_screen_icon2;
        ImageView icon2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (icon2 == null) {
            NullPointerException nullPointerException7 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(22588);
            throw nullPointerException7;
        }
        id = LayoutIds.list_screen_subtitle;
        // subtitle is the last required view. Lookups run in a fixed order, so with both row2 and
        // subtitle absent the exception names row2.
        TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (subtitle == null) {
            NullPointerException nullPointerException8 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(22588);
            throw nullPointerException8;
        }
        // rootLayout is passed twice, filling both the root and row parameters. Argument order
        // must match the constructor, where title maps to titleText and subtitle to subtitleText.
        ListScreenBinding listScreenBinding = new ListScreenBinding(rootLayout, rootLayout, title, recyclerView, row1, row2, emptyStateBind, icon1, icon2, subtitle);
        MethodTrace.exit(22588);
        return listScreenBinding;
    }
}
