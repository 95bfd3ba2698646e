/*
 * Binds a toolbar whose ConstraintLayout root holds two icons, a center text and a TitleBar.
 * inflate calls inflateWithGroup with no parent. inflateWithGroup inflates the layout and passes
 * it to bind. bind looks up left_icon, center_text, right_icon and toolbar_title_bar in that
 * order. It throws a NullPointerException naming the first one absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TitleBar;

public final class ToolbarBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final ImageView leftIcon;

    public final TextView centerText;

    public final ImageView rightIcon;

    public final TitleBar titleBar;

    /**
     * leftIcon and rightIcon share a type, so swapping them would compile and bind each to the
     * other's view.
     */
    public ToolbarBinding(ConstraintLayout rootLayout, ImageView leftIcon, TextView centerText,
            ImageView rightIcon, TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.leftIcon = leftIcon;
        this.centerText = centerText;
        this.rightIcon = rightIcon;
        this.titleBar = titleBar;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(25810);
        View localview = getRootLayout();
        MethodTrace.exit(25810);
        return localview;
    }

    /**
     * Inflates with no parent, so layout parameters come only from the layout root.
     */
    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater layoutinflater) {
        MethodTrace.enter(25788);
        // flag is false, so the null vg is never used for addView.
        ToolbarBinding ret = inflateWithGroup(layoutinflater, null, false);
        MethodTrace.exit(25788);
        return ret;
    }

    @NonNull
    public static ToolbarBinding inflateWithGroup(@NonNull LayoutInflater layoutinflater, ViewGroup vg,
            boolean flag) {
        MethodTrace.enter(25793);
        // attachToRoot is false; vg only supplies layout parameters and may be null.
        View v = layoutinflater.inflate(LayoutIds.toolbar, vg, false);
        // With flag true, vg must be non-null; a failing bind leaves the added view attached.
        if (flag) {
            vg.addView(v);
        }
        ToolbarBinding ret = bind(v);
        MethodTrace.exit(25793);
        return ret;
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View view) {
        MethodTrace.enter(25808);
        // i tracks the current lookup ID. Example: with left_icon and center_text found but
        // right_icon absent, the exception names right_icon.
        int i = ViewIds.left_icon;
        ImageView li = ViewBindings.findChildViewById(view, i);
        if (li != null) {
            i = ViewIds.center_text;
            TextView ct = ViewBindings.findChildViewById(view, i);
            if (ct != null) {
                i = ViewIds.right_icon;
                ImageView ii = ViewBindings.findChildViewById(view, i);
                if (ii != null) {
                    i = ViewIds.toolbar_title_bar;
                    TitleBar tb = ViewBindings.findChildViewById(view, i);
                    if (tb != null) {
                        // All four lookups succeeded; the cast requires a ConstraintLayout root.
                        ToolbarBinding ret = new ToolbarBinding((ConstraintLayout) view, li, ct, ii, tb);
                        MethodTrace.exit(25808);
                        return ret;
                    }
                }
            }
        }
        // Exit is traced before the throw so the enter stays paired.
        NullPointerException t = new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
        MethodTrace.exit(25808);
        throw t;
    }
}
