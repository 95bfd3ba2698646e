/*
 * Binds a list-item layout whose root is a ConstraintLayout holding a divider, an icon and three
 * text views. The binding does not inflate its own layout: bind takes an already-built view and
 * looks up the five children by id in a fixed order. It returns the binding, or throws
 * NullPointerException naming the first absent id. MethodTrace spans with matching numbers wrap
 * bind and getRoot.
 */
package app.binding7;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import tracelog.MethodTrace;

public final class SimpleListItemBinding implements ViewBinding {
    public final View divider;
    public final ImageView icon;
    public final ConstraintLayout rootLayout;
    public final TextView subtitleText;
    public final TextView titleText;
    public final TextView valueText;

    /**
     * Parameter order matches the lookup order in bind, after the root. Swapping the three
     * TextView arguments would mix up title, subtitle and value without any error.
     */
    public SimpleListItemBinding(ConstraintLayout constraintLayout, View view, TextView textView, ImageView imageView, TextView textView2, TextView textView3) {
        this.rootLayout = constraintLayout;
        this.divider = view;
        this.titleText = textView;
        this.icon = imageView;
        this.subtitleText = textView2;
        this.valueText = textView3;
    }

    public static SimpleListItemBinding bind(View view) {
        MethodTrace.begin(60315);
        int id = ViewIds.listItemDivider;
        // The divider is kept uncast as a plain View, so any view class with this id is accepted.
        View divider = ViewBindings.findChildViewById(view, id);
        if (divider != null) {
            id = ViewIds.listItemTitle;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = ViewIds.listItemIcon;
                // The icon lookup sits between the title and subtitle lookups, so a layout lacking
                // both title and icon reports only the title id.
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                if (imageView != null) {
                    id = ViewIds.listItemSubtitle;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView2 != null) {
                        id = ViewIds.listItemValue;
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView3 != null) {
                            // All five children were found; casting the root throws
                            // ClassCastException if the view passed in is not a ConstraintLayout.
                            SimpleListItemBinding simpleListItemBinding = new SimpleListItemBinding((ConstraintLayout) view, divider, textView, imageView, textView2, textView3);
                            MethodTrace.end(60315);
                            return simpleListItemBinding;
                        }
                    }
                }
            }
        }
        // id still holds the first id whose lookup returned null. For example, if only
        // listItemValue is absent, the message names that fifth id.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        MethodTrace.end(60315);
        throw nullPointerException;
    }

    @Override
    public View getRoot() {
        MethodTrace.begin(60318);
        // Returns the stored root, the same object that was passed to bind.
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.end(60318);
        return rootLayout;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }
}
