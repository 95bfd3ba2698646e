/*
 * Binds a RelativeLayout that holds an icon ImageView and a label TextView, and can be built only
 * through bind from an already inflated view. bind finds both children and throws a
 * NullPointerException naming the first missing one.
 */
package ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;

import tracelog.MethodTrace;

public final class ImageTextBinding implements ViewBinding {
    public final RelativeLayout rootLayout;
    public final ImageView iconImage;
    public final TextView labelText;

    public ImageTextBinding(RelativeLayout rootLayout, ImageView iconImage, TextView labelText) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public static ImageTextBinding bind(View rootView) {
        MethodTrace.enter(87992);
        // If the icon lookup fails, id still holds the icon's ID; if it succeeds, id moves to the
        // label's ID before that lookup, so the message always names the view that is actually
        // missing.
        int id = ViewIds.imageTextIconImage;
        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconImage != null) {
            id = ViewIds.imageTextLabelText;
            TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelText != null) {
                // rootView must be a RelativeLayout, or this cast throws a ClassCastException.
                ImageTextBinding binding = new ImageTextBinding(
                        (RelativeLayout) rootView,
                        iconImage,
                        labelText);
                MethodTrace.exit(87992);
                return binding;
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(87992);
        throw npe;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(87993);
        RelativeLayout root = getRootLayout();
        MethodTrace.exit(87993);
        return root;
    }
}
