/*
 * Binds a list row whose root is a RelativeLayout holding a LinearLayout, a ScaledImageView and
 * five text views. inflateWithGroup inflates the layout and hands it to bind. bind looks up the
 * seven children by ID in a fixed order and stops at the first null. At that point it throws a
 * NullPointerException carrying that view's resource name. Otherwise it builds the binding with
 * the root cast to RelativeLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.imageview.ScaledImageView;

public final class ListItemBinding implements ViewBinding {
    /**
     * The view given to bind, cast rather than looked up, so it must be a RelativeLayout.
     */
    public final RelativeLayout rootLayout;

    public final LinearLayout contentLayout;

    public final TextView titleText;

    public final ScaledImageView imageView;

    public final TextView labelText;

    public final TextView detailText;

    public final TextView statusText;

    public final TextView actionText;

    /**
     * Argument order must match the one bind uses. Five parameters are TextViews, so a swap would
     * compile and silently bind the wrong text.
     */
    public ListItemBinding(RelativeLayout rootLayout, LinearLayout contentLayout, TextView titleText,
            ScaledImageView imageView, TextView labelText, TextView detailText, TextView statusText,
            TextView actionText) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.imageView = imageView;
        this.labelText = labelText;
        this.detailText = detailText;
        this.statusText = statusText;
        this.actionText = actionText;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(31789);
        View localview = getRootLayout();
        MethodTrace.exit(31789);
        return localview;
    }

    @NonNull
    public static ListItemBinding inflateWithGroup(@NonNull LayoutInflater layoutinflater, ViewGroup vg,
            boolean flag) {
        MethodTrace.enter(31751);
        // attachToRoot is false; vg only supplies layout parameters and may be null.
        View v = layoutinflater.inflate(LayoutIds.listItem, vg, false);
        // Attaching happens only when flag is true, and then vg must be non-null. If bind then
        // throws, the view stays in vg.
        if (flag) {
            vg.addView(v);
        }
        ListItemBinding ret = bind(v);
        MethodTrace.exit(31751);
        return ret;
    }

    @NonNull
    public static ListItemBinding bind(@NonNull View view) {
        MethodTrace.enter(31785);
        // i follows each lookup, so when one fails the message names it. Example: if listImage is
        // missing, the three earlier views were found and i equals listImage at the throw.
        int i = ViewIds.listContentLayout;
        LinearLayout cl = ViewBindings.findChildViewById(view, i);
        if (cl != null) {
            i = ViewIds.listTitleText;
            TextView tt = ViewBindings.findChildViewById(view, i);
            if (tt != null) {
                i = ViewIds.listImage;
                // The generic lookup casts to ScaledImageView on assignment, so a view of another
                // class under this ID throws ClassCastException here.
                ScaledImageView si = ViewBindings.findChildViewById(view, i);
                if (si != null) {
                    i = ViewIds.listLabelText;
                    TextView lt = ViewBindings.findChildViewById(view, i);
                    if (lt != null) {
                        i = ViewIds.listDetailText;
                        TextView dt = ViewBindings.findChildViewById(view, i);
                        if (dt != null) {
                            i = ViewIds.listStatusText;
                            TextView st = ViewBindings.findChildViewById(view, i);
                            if (st != null) {
                                i = ViewIds.listActionText;
                                TextView at = ViewBindings.findChildViewById(view, i);
                                if (at != null) {
                                    // All seven lookups succeeded.
                                    ListItemBinding ret = new ListItemBinding((RelativeLayout) view, cl, tt, si, lt, dt, st, at);
                                    MethodTrace.exit(31785);
                                    return ret;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Exit is traced before the throw so the enter stays paired.
        NullPointerException t = new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
        MethodTrace.exit(31785);
        throw t;
    }
}
