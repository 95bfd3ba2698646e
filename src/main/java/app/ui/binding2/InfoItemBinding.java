/*
 * Binds an item layout with a RelativeLayout root to seven required children: an icon, four text
 * views, a divider and an inner RelativeLayout. It has no inflate method, so callers must inflate
 * or obtain the view themselves and pass it to bind. bind either returns a binding with every
 * field set or throws naming the first missing child.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import tracelog.MethodTrace;

public final class InfoItemBinding implements ViewBinding {
    public final RelativeLayout rootLayout;

    public final ImageView iconView;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView valueText;

    public final TextView hintText;

    /**
     * The divider is kept as a plain View. bind performs no cast for it, so a view of any class
     * carrying that id is accepted.
     */
    public final View dividerView;

    public final RelativeLayout contentLayout;

    /**
     * Typed accessor for the root RelativeLayout.
     */
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Delegates to getRootLayout, so both accessors return the same instance.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(34478);
        RelativeLayout relativeLayout = getRootLayout();
        MethodTrace.exit(34478);
        return relativeLayout;
    }

    /**
     * With no inflate method, this is the only factory here. It stops at the first missing child:
     * if the icon is found but the title is not, the subtitle onward are never checked and the
     * message names infoItemTitle.
     */
    public static InfoItemBinding bind(View rootView) {
        MethodTrace.enter(34476);
        // Holds the id of the view being looked up, reported if it is missing.
        int id = ViewIds.infoItemIcon;
        ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconView != null) {
            id = ViewIds.infoItemTitle;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = ViewIds.infoItemSubtitle;
                TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (subtitleText != null) {
                    id = ViewIds.infoItemValue;
                    TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (valueText != null) {
                        id = ViewIds.infoItemHint;
                        TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (hintText != null) {
                            id = ViewIds.infoItemDivider;
                            View dividerView = ViewBindings.findChildViewById(rootView, id);
                            if (dividerView != null) {
                                id = ViewIds.infoItemContent;
                                RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                if (contentLayout != null) {
                                    // The root cast comes after every child is found, so the view
                                    // passed in must be a RelativeLayout for bind to succeed.
                                    InfoItemBinding binding = new InfoItemBinding((RelativeLayout) rootView, iconView, titleText, subtitleText, valueText, hintText, dividerView, contentLayout);
                                    MethodTrace.exit(34476);
                                    return binding;
                                }
                            }
                        }
                    }
                }
            }
        }
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(34476);
        throw nullPointerException;
    }

    /**
     * Stores the references unchecked; the non-null guarantee comes only from bind.
     */
    public InfoItemBinding(RelativeLayout rootLayout, ImageView iconView, TextView titleText, TextView subtitleText, TextView valueText, TextView hintText, View dividerView, RelativeLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.hintText = hintText;
        this.dividerView = dividerView;
        this.contentLayout = contentLayout;
    }
}
