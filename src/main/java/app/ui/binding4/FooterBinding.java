/*
 * Binds a ConstraintLayout footer holding a LinearLayout row, three TextViews and a Space. There
 * is no inflate method, so callers must pass an already built view tree to bind. bind looks up
 * each child by id and throws a NullPointerException naming the first missing one. The same root
 * object fills both rootLayout and contentLayout.
 */
package app.ui.binding4;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import res.LayoutIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tracelog.MethodTrace;

public final class FooterBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    public final LinearLayout row;

    /**
     * Always the same object as rootLayout when built by bind, because bind passes the cast root
     * for both.
     */
    public final ConstraintLayout contentLayout;

    public final TextView text1;

    public final TextView text2;

    public final TextView text3;

    public final Space spacer;

    public FooterBinding(ConstraintLayout rootLayout, LinearLayout row, ConstraintLayout contentLayout, TextView text1, TextView text2, TextView text3, Space spacer) {
        this.rootLayout = rootLayout;
        this.row = row;
        this.contentLayout = contentLayout;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.spacer = spacer;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(24895);
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(24895);
        return root;
    }

    /**
     * Requires rootView to be a ConstraintLayout. The cast happens after the row lookup, so a
     * wrong-typed root with no row reports the missing row first. A wrong-typed root that has a
     * row fails with ClassCastException before text1 is searched.
     */
    public static FooterBinding bind(View rootView) {
        MethodTrace.enter(24892);
        int id = LayoutIds.footer_row;
        LinearLayout row = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (row == null) {
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            // Trace exit precedes the throw so enter(24892) gets a matching exit on this path.
            MethodTrace.exit(24892);
            throw nullPointerException;
        }
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;
        id = LayoutIds.footer_text1;
        TextView text1 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (text1 == null) {
            NullPointerException nullPointerException2 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(24892);
            throw nullPointerException2;
        }
        id = LayoutIds.footer_text2;
        TextView text2 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (text2 == null) {
            NullPointerException nullPointerException3 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(24892);
            throw nullPointerException3;
        }
        id = LayoutIds.footer_text3;
        TextView text3 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (text3 == null) {
            NullPointerException nullPointerException4 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(24892);
            throw nullPointerException4;
        }
        id = LayoutIds.footer_spacer;
        // Space takes part only in layout, yet it is still required: a layout without it fails
        // here even when all three texts are present.
        Space spacer = (Space) ViewBindings.findChildViewById(rootView, id);
        if (spacer == null) {
            NullPointerException nullPointerException5 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(24892);
            throw nullPointerException5;
        }
        // The second and third arguments are the same cast root, so anything done through
        // contentLayout acts on rootLayout.
        FooterBinding footerBinding = new FooterBinding(rootLayout, row, rootLayout, text1, text2, text3, spacer);
        MethodTrace.exit(24892);
        return footerBinding;
    }
}
