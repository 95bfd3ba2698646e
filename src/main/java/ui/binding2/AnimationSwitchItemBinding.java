/*
 * Wraps an item layout whose root is a ConstraintLayout and keeps typed references to its icon,
 * title, description and AnimationSwitch child views. inflate builds the view tree and hands the
 * root to bind. bind looks up each child by id and calls the constructor only when all four are
 * found; otherwise it throws a NullPointerException naming the first one that is missing. getRoot
 * is the ViewBinding entry point and returns the same root as getRootLayout, wrapped in a
 * MethodTrace enter/exit pair.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.AnimationSwitch;
import tracelog.MethodTrace;

public final class AnimationSwitchItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final AnimationSwitch animationSwitch;

    public final ImageView iconView;

    public final TextView titleText;

    public final TextView descText;

    /**
     * Stores the views as given, with no null checks; bind is the path that guarantees none is
     * null. Arguments go by position in the order icon, title, switch, description, which differs
     * from the field order above.
     */
    public AnimationSwitchItemBinding(ConstraintLayout rootView, ImageView iconView,
            TextView titleText, AnimationSwitch animationSwitch, TextView descText) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.titleText = titleText;
        this.animationSwitch = animationSwitch;
        this.descText = descText;
    }

    /**
     * Gives typed access to the root with no tracing; getRoot returns the same object as a plain
     * View.
     */
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(84670);
        ConstraintLayout ret = getRootLayout();
        MethodTrace.exit(84670);
        return ret;
    }

    public static AnimationSwitchItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(84664);
        // Passing parent with false lets the inflater take layout params from parent without
        // adding the view to it; the view is added below only when the caller asks.
        View root = inflater.inflate(app.res.ResourceIds2.animationSwitchItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        AnimationSwitchItemBinding ret = bind(root);
        MethodTrace.exit(84664);
        return ret;
    }

    public static AnimationSwitchItemBinding bind(View rootView) {
        MethodTrace.enter(84669);
        // Each lookup stores its id here first, so after a break this holds the id of the first
        // child that was not found.
        int id;
        lookup: {
            id = app.res.ViewIds.animationSwitchItemIcon;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break lookup;
            }
            id = app.res.ViewIds.animationSwitchItemTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break lookup;
            }
            id = app.res.ViewIds.animationSwitchItemSwitch;
            AnimationSwitch animationSwitch = ViewBindings.findChildViewById(rootView, id);
            if (animationSwitch == null) {
                break lookup;
            }
            id = app.res.ViewIds.animationSwitchItemDesc;
            TextView descText = ViewBindings.findChildViewById(rootView, id);
            if (descText == null) {
                break lookup;
            }

            // rootView must be a ConstraintLayout; any other root makes this cast throw
            // ClassCastException.
            AnimationSwitchItemBinding ret = new AnimationSwitchItemBinding((ConstraintLayout) rootView,
                    iconView, titleText, animationSwitch, descText);
            MethodTrace.exit(84669);
            return ret;
        }

        // A required child view was not found
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException ret2 = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(84669);
        throw ret2;
    }
}
