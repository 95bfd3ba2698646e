/*
 * Wraps an inflated list-row view, whose root must be a ConstraintLayout, and looks up its icon,
 * label and arrow children once so callers can reach them through final fields instead of
 * searching again. bind is the only entry point: it resolves all three children in a fixed order
 * and either builds the binding or throws a NullPointerException naming the first child it could
 * not find. getRoot returns the same root view that was passed to bind.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tracelog.MethodTrace;

public final class PlainItemBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final ImageView iconImage;
    public final TextView labelText;
    public final ImageView arrowImage;

    public PlainItemBinding(
            ConstraintLayout rootLayout,
            ImageView iconImage,
            TextView labelText,
            ImageView arrowImage
    ) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.labelText = labelText;
        this.arrowImage = arrowImage;
    }

    /**
     * Lookups stop at the first null: if the label is missing, the arrow is never searched, and id
     * still holds the label's id for the message. The root is cast only inside the constructor
     * call, so a root that is not a ConstraintLayout raises ClassCastException only once all three
     * children are found.
     */
    public static PlainItemBinding bind(View rootView) {
        MethodTrace.enter(15571);
        // id of the required view checked last, reported when it is missing
        int id = app.res.ViewIds.plainItemIcon;
        ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
        if (iconImageView != null) {
            id = app.res.ViewIds.plainItemLabel;
            TextView labelTextView = ViewBindings.findChildViewById(rootView, id);
            if (labelTextView != null) {
                id = app.res.ViewIds.plainItemArrow;
                ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
                if (arrowImageView != null) {
                    PlainItemBinding binding = new PlainItemBinding(
                            (ConstraintLayout) rootView,
                            iconImageView,
                            labelTextView,
                            arrowImageView
                    );
                    MethodTrace.exit(15571);
                    return binding;
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(15571);
        throw exception;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(15574);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(15574);
        return rootLayout;
    }
}
