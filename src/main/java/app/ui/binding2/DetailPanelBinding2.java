/*
 * Wraps one inflated detail-panel layout in typed, final references to its root and seventeen
 * child views, so callers avoid repeated ID lookups. Control runs from inflate into
 * inflateAndAttach, which inflates the layout and passes the root to bind. bind resolves every
 * child by ID in a fixed order and either builds the binding or throws, naming the first ID it
 * could not find. An instance keeps only these references and never reassigns them.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class DetailPanelBinding2 implements ViewBinding {
    /**
     * The inflated root itself, cast to ConstraintLayout in bind; it is the one view here that is
     * not looked up by ID.
     */
    public final ConstraintLayout rootView;

    public final TextView textView1;

    public final TextView textView10;

    public final TextView textView11;

    public final TextView textView2;

    public final TextView textView3;

    public final TextView textView4;

    public final TextView textView5;

    public final TextView textView6;

    public final TextView textView7;

    public final TextView textView8;

    public final TextView textView9;

    public final ConstraintLayout contentLayout;

    public final FrameLayout frameLayout;

    public final LinearLayout linearLayout;

    public final ImageView imageView;

    public final Space space;

    public final View divider;

    /**
     * Parameter order follows the order in which bind finds the views, not the order the fields
     * are declared in, so positional callers must follow this signature. Every argument is stored
     * as given, with no null check.
     */
    public DetailPanelBinding2(ConstraintLayout rootView, TextView textView1, TextView textView2,
            TextView textView3, TextView textView4, TextView textView5, ConstraintLayout contentLayout,
            TextView textView6, TextView textView7, FrameLayout frameLayout, TextView textView8,
            LinearLayout linearLayout, TextView textView9, ImageView imageView, Space space, TextView textView10,
            TextView textView11, View divider) {
        this.rootView = rootView;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.contentLayout = contentLayout;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.frameLayout = frameLayout;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.linearLayout = linearLayout;
        this.textView10 = textView10;
        this.imageView = imageView;
        this.space = space;
        this.textView11 = textView11;
        this.divider = divider;
    }

    /**
     * Returns the root with its concrete ConstraintLayout type; getRoot widens it to View for the
     * ViewBinding interface.
     */
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @Override
    public View getRoot() {
        // The enter call is matched by the exit with the same number before the single return.
        MethodTrace.enter(27449);
        ConstraintLayout layout = getRootView();
        MethodTrace.exit(27449);
        return layout;
    }

    /**
     * Delegates with a null parent and attachToParent false, so the inflater has no parent to
     * build layout params from and the root stays detached.
     */
    public static DetailPanelBinding2 inflate(LayoutInflater inflater) {
        MethodTrace.enter(27387);
        DetailPanelBinding2 binding = inflateAndAttach(inflater, null, false);
        MethodTrace.exit(27387);
        return binding;
    }

    public static DetailPanelBinding2 inflateAndAttach(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(27394);
        // The inflater is always told not to attach, so it uses parent only to build layout
        // params. The root is added by hand below, which needs a non-null parent when
        // attachToParent is true. bind then runs on the same root in both cases.
        View root = inflater.inflate(LayoutIds.detailPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        DetailPanelBinding2 binding = bind(root);
        MethodTrace.exit(27394);
        return binding;
    }

    /**
     * The argument must be a view whose type is ConstraintLayout. Otherwise the cast at
     * construction throws ClassCastException, even after every lookup has succeeded.
     */
    public static DetailPanelBinding2 bind(View rootView) {
        MethodTrace.enter(27448);
        int id;
        // Each lookup stores its ID in id before searching and breaks out of this labeled block on
        // null. After a break, id still holds the failing ID for the error message. Lookups stop
        // at the first missing view, so later ones are never attempted.
        missingId: {
            id = ViewIds.detailTextView1;
            // findChildViewById searches below the root, not the root itself, and returns null
            // when nothing matches. The result type comes from the local variable, so a view of
            // another type with this ID fails with ClassCastException rather than the missing-view
            // error.
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = ViewIds.detailTextView2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = ViewIds.detailTextView3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = ViewIds.detailTextView4;
            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = ViewIds.detailTextView5;
            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }

            id = ViewIds.detailContentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.detailTextView6;
            TextView textView6 = ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }

            id = ViewIds.detailTextView7;
            TextView textView7 = ViewBindings.findChildViewById(rootView, id);
            if (textView7 == null) {
                break missingId;
            }

            id = ViewIds.detailFrameLayout;
            // The FrameLayout found under detailFrameLayout is stored in the frameLayout field,
            // whatever this local is called.
            FrameLayout imageGalleryContainer = ViewBindings.findChildViewById(rootView, id);
            if (imageGalleryContainer == null) {
                break missingId;
            }

            id = ViewIds.detailTextView8;
            TextView textView8 = ViewBindings.findChildViewById(rootView, id);
            if (textView8 == null) {
                break missingId;
            }

            id = ViewIds.detailLinearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = ViewIds.detailTextView9;
            TextView textView9 = ViewBindings.findChildViewById(rootView, id);
            if (textView9 == null) {
                break missingId;
            }

            id = ViewIds.detailImageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ViewIds.detailSpace;
            Space space = ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = ViewIds.detailTextView10;
            TextView textView10 = ViewBindings.findChildViewById(rootView, id);
            if (textView10 == null) {
                break missingId;
            }

            id = ViewIds.detailTextView11;
            TextView textView11 = ViewBindings.findChildViewById(rootView, id);
            if (textView11 == null) {
                break missingId;
            }

            id = ViewIds.detailDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // Reached only when all seventeen lookups returned a view, so no field of the new
            // binding is null.
            DetailPanelBinding2 binding = new DetailPanelBinding2((ConstraintLayout) rootView, textView1, textView2,
                    textView3, textView4, textView5, contentLayout, textView6, textView7, imageGalleryContainer,
                    textView8, linearLayout, textView9, imageView, space, textView10, textView11, divider);
            MethodTrace.exit(27448);
            return binding;
        }
        // Reached only through a break. getResourceName turns the failing ID into its full
        // resource name; for example, a layout lacking detailSpace yields the prefix followed by
        // that ID's name. The exit call comes before the throw so the enter above stays paired.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(27448);
        throw e;
    }
}
