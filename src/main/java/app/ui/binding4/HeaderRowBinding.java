/*
 * Binds a LinearLayout header row made of a nested text group, an ImageView and three TextViews.
 * bind is the only factory, so the view tree must be built elsewhere. It finds the nested group's
 * root, hands it to TextGroupBinding.bind, then finds the remaining children in order. The first
 * missing id aborts with a NullPointerException naming its resource, after closing the trace.
 */
package app.ui.binding4;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import res.LayoutIds;
import app.ui.binding.TextGroupBinding;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tracelog.MethodTrace;

public final class HeaderRowBinding implements ViewBinding {

    public final LinearLayout rootLayout;

    /**
     * Nested binding built from the view at LayoutIds.header_row_header_bar rather than held as a
     * single widget.
     */
    public final TextGroupBinding headerBar;

    public final ImageView icon;

    public final TextView text1;

    public final TextView text2;

    public final TextView text3;

    public HeaderRowBinding(LinearLayout rootLayout, TextGroupBinding headerBar, ImageView icon, TextView text1, TextView text2, TextView text3) {
        this.rootLayout = rootLayout;
        this.headerBar = headerBar;
        this.icon = icon;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(24586);
        LinearLayout root = getRootLayout();
        MethodTrace.exit(24586);
        return root;
    }

    public static HeaderRowBinding bind(View rootView) {
        MethodTrace.enter(24585);
        int id = LayoutIds.header_row_header_bar;
        // Kept as a plain View since its own children are resolved by TextGroupBinding.bind.
        View headerBar = ViewBindings.findChildViewById(rootView, id);
        if (headerBar == null) {
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            // Exiting the trace before the throw keeps enter(24585) paired with an exit on this
            // path.
            MethodTrace.exit(24585);
            throw nullPointerException;
        }
        // Runs before icon and the texts are looked up, so any exception from the nested bind is
        // raised ahead of checks on those views.
        TextGroupBinding headerBarBind = TextGroupBinding.bind(headerBar);
        id = LayoutIds.header_row_icon;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (icon == null) {
            NullPointerException nullPointerException2 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(24585);
            throw nullPointerException2;
        }
        id = LayoutIds.header_row_text1;
        TextView text1 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (text1 == null) {
            NullPointerException nullPointerException3 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(24585);
            throw nullPointerException3;
        }
        id = LayoutIds.header_row_text2;
        TextView text2 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (text2 == null) {
            NullPointerException nullPointerException4 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(24585);
            throw nullPointerException4;
        }
        id = LayoutIds.header_row_text3;
        TextView text3 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (text3 == null) {
            NullPointerException nullPointerException5 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(24585);
            throw nullPointerException5;
        }
        // The root is cast to LinearLayout last, after all five children were found. A root of
        // another type fails here with ClassCastException.
        HeaderRowBinding headerRowBinding = new HeaderRowBinding((LinearLayout) rootView, headerBarBind, icon, text1, text2, text3);
        MethodTrace.exit(24585);
        return headerRowBinding;
    }
}
