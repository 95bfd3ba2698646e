/*
 * Binds a RelativeLayout item row to its text, a plain divider view and an image. inflate creates
 * the row, optionally adds it to a parent, then calls bind. bind checks the text, divider and
 * image in that order and throws naming the first one missing.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res2.ViewIds2;
import tracelog.MethodTrace;

public final class RelativeItemBinding implements ViewBinding {
    public final RelativeLayout rootLayout;

    public final View divider;

    public final ImageView imageView;

    public final TextView textView;

    /**
     * The parameter order is text, divider, image, which differs from the field declaration order,
     * so callers must pass them in this order.
     */
    public RelativeItemBinding(RelativeLayout rootLayout, TextView textView, View divider, ImageView imageView) {
        this.rootLayout = rootLayout;
        this.textView = textView;
        this.divider = divider;
        this.imageView = imageView;
    }

    public RelativeLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(13711);
        RelativeLayout rootLayout = getRootLayout();
        MethodTrace.exit(13711);
        return rootLayout;
    }

    public static RelativeItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(13693);
        // Always inflated detached; the parent only informs the root's layout params, and
        // attachToParent true requires a non-null parent for addView.
        View inflate = inflater.inflate(LayoutIds.relativeItem, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        RelativeItemBinding bind = bind(inflate);
        MethodTrace.exit(13693);
        return bind;
    }

    public static RelativeItemBinding bind(View view) {
        MethodTrace.enter(13710);
        int id = ViewIds2.riText;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = ViewIds2.riDivider;
            // The divider needs no cast because it is kept as a generic View.
            View divider = ViewBindings.findChildViewById(view, id);
            if (divider != null) {
                id = ViewIds2.riImage;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                if (imageView != null) {
                    RelativeItemBinding relativeItemBinding = new RelativeItemBinding((RelativeLayout) view, textView, divider, imageView);
                    MethodTrace.exit(13710);
                    return relativeItemBinding;
                }
            }
        }
        // id holds the last attempted lookup, so if the text and divider are found but not the
        // image, the message names riImage.
        String resourceName = view.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(13710);
        throw nullPointerException;
    }
}
