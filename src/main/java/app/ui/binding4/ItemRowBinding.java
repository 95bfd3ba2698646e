/*
 * Binds a RelativeLayout row holding one ImageView and two TextViews, all required. bind looks
 * them up by id in the order icon, text1, text2 and throws a NullPointerException naming the first
 * one missing. It casts the root to RelativeLayout only after all three are found.
 */
package app.ui.binding4;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import res.LayoutIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tracelog.MethodTrace;

public final class ItemRowBinding implements ViewBinding {

    public final RelativeLayout rootLayout;

    public final ImageView icon;

    public final TextView text1;

    public final TextView text2;

    public ItemRowBinding(RelativeLayout rootLayout, ImageView icon, TextView text1, TextView text2) {
        this.rootLayout = rootLayout;
        this.icon = icon;
        this.text1 = text1;
        this.text2 = text2;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(24634);
        RelativeLayout root = getRootLayout();
        MethodTrace.exit(24634);
        return root;
    }

    /**
     * There is no inflate method, so rootView must come from a layout inflated elsewhere.
     * findChildViewById returns null when the id is not under it, which turns into the exception
     * below.
     */
    public static ItemRowBinding bind(View rootView) {
        MethodTrace.enter(24631);
        int id = LayoutIds.item_row_icon;
        // A view with this id but of another type fails the ImageView cast with ClassCastException
        // instead of reaching the null check.
        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (icon == null) {
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            // Closing the trace first keeps enter(24631) matched when binding fails.
            MethodTrace.exit(24631);
            throw nullPointerException;
        }
        id = LayoutIds.item_row_text1;
        TextView text1 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (text1 == null) {
            NullPointerException nullPointerException2 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(24631);
            throw nullPointerException2;
        }
        id = LayoutIds.item_row_text2;
        TextView text2 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (text2 == null) {
            NullPointerException nullPointerException3 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(24631);
            throw nullPointerException3;
        }
        // A root that is not a RelativeLayout fails here with ClassCastException.
        ItemRowBinding itemRowBinding = new ItemRowBinding((RelativeLayout) rootView, icon, text1, text2);
        MethodTrace.exit(24631);
        return itemRowBinding;
    }
}
