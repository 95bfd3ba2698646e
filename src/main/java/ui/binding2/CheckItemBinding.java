package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ResourceIds2;
import res.ViewIds;
import tracelog.MethodTrace;

/**
 * Binding for check_item: title, checkbox and subtitle under a RelativeLayout root.
 */
public final class CheckItemBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public final TextView titleText;

    public final CheckBox checkBox;

    public final TextView subtitleText;

    public CheckItemBinding(RelativeLayout rootView, TextView titleText, CheckBox checkBox,
            TextView subtitleText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.checkBox = checkBox;
        this.subtitleText = subtitleText;
    }

    public RelativeLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(86558);
        RelativeLayout relativeLayout = getRootLayout();
        MethodTrace.exit(86558);
        return relativeLayout;
    }

    /**
     * A null parent is allowed only with attachToParent false. Otherwise addView throws.
     */
    public static CheckItemBinding inflate(
            LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(86554);
        View root = inflater.inflate(ResourceIds2.check_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        CheckItemBinding bind = bind(root);
        MethodTrace.exit(86554);
        return bind;
    }

    /**
     * Requires all three children. The first absent one, in the order title, checkbox, subtitle,
     * is named in the thrown NullPointerException.
     */
    public static CheckItemBinding bind(View rootView) {
        MethodTrace.enter(86557);
        int id = ViewIds.check_item_title_text;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ViewIds.check_item_check_box;
            CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkBox != null) {
                id = ViewIds.check_item_subtitle_text;
                TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (subtitleText != null) {
                    // The root must be a RelativeLayout, or this cast throws.
                    CheckItemBinding checkItemBinding = new CheckItemBinding((RelativeLayout) rootView, titleText, checkBox, subtitleText);
                    MethodTrace.exit(86557);
                    return checkItemBinding;
                }
            }
        }
        // Trace exit precedes the throw to keep enter and exit paired.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(86557);
        throw nullPointerException;
    }
}
