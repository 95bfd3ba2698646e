/*
 * Binds a RelativeLayout holding a title TextView, an ImageView and a subtitle TextView.
 * ConstraintPanelBinding uses it for the view found at panel_icon_item_layout. bind checks the
 * three IDs in the order title, icon, subtitle. It either returns a binding or throws a
 * NullPointerException naming the first missing ID.
 */
package app.ui.binding6;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import tracelog.MethodTrace;

public final class RelativeLayoutWithIconBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView subtitleText;

    public RelativeLayoutWithIconBinding(@NonNull RelativeLayout rootLayout,
            @NonNull TextView titleText, @NonNull ImageView iconView,
            @NonNull TextView subtitleText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.iconView = iconView;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(69956);
        var v = getRootLayout();
        MethodTrace.exit(69956);
        return v;
    }

    @NonNull
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * The lookups search only below rootView, so the IDs must belong to this sub-tree. The
     * RelativeLayout cast comes after all three lookups succeed. A root of another type with all
     * children present therefore throws ClassCastException, not a missing-view error.
     */
    @NonNull
    public static RelativeLayoutWithIconBinding bind(@NonNull View rootView) {
        MethodTrace.enter(69955);
        // Breaks out to report the first required child view that is missing.
        int id;
        missingId: {
            id = IdRes.icon_item_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = IdRes.icon_item_icon_view;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = IdRes.icon_item_subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            var v = new RelativeLayoutWithIconBinding((RelativeLayout) rootView,
                    titleText, iconView, subtitleText);
            MethodTrace.exit(69955);
            return v;
        }
        // Reached only through break. For example, with the title found but icon_item_icon_view
        // absent, id holds IdRes.icon_item_icon_view and the subtitle is never checked.
        var missingId = rootView.getResources().getResourceName(id);
        var ex = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(69955);
        throw ex;
    }
}
