/*
 * Binds a LinearLayout holding a text view and a TitleBar. inflate passes a null parent and false
 * to inflateWithGroup. inflateWithGroup inflates the layout, optionally attaches it and passes it
 * to bind. bind looks up title_bar_text, then title_bar, and throws a NullPointerException naming
 * the first one absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TitleBar;

public final class TitleBarLayoutBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    public final TextView titleText;

    public final TitleBar titleBar;

    public TitleBarLayoutBinding(LinearLayout rootLayout, TextView titleText, TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.titleBar = titleBar;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(25775);
        View localview = getRootLayout();
        MethodTrace.exit(25775);
        return localview;
    }

    /**
     * Convenience entry for a view with no parent: layout parameters come from the layout root
     * alone.
     */
    @NonNull
    public static TitleBarLayoutBinding inflate(@NonNull LayoutInflater layoutinflater) {
        MethodTrace.enter(25755);
        // flag is false, so the null vg is never used for addView.
        TitleBarLayoutBinding ret = inflateWithGroup(layoutinflater, null, false);
        MethodTrace.exit(25755);
        return ret;
    }

    @NonNull
    public static TitleBarLayoutBinding inflateWithGroup(@NonNull LayoutInflater layoutinflater, ViewGroup vg,
            boolean flag) {
        MethodTrace.enter(25759);
        // attachToRoot is false; vg, when not null, only supplies layout parameters.
        View v = layoutinflater.inflate(LayoutIds.titleBarLayoutLinear2, vg, false);
        if (flag) {
            vg.addView(v);
        }
        TitleBarLayoutBinding ret = bind(v);
        MethodTrace.exit(25759);
        return ret;
    }

    @NonNull
    public static TitleBarLayoutBinding bind(@NonNull View view) {
        MethodTrace.enter(25773);
        // i holds the ID being looked up. Example: if title_bar_text is found but title_bar is
        // not, the message names title_bar.
        int i = ViewIds.title_bar_text;
        TextView tt = ViewBindings.findChildViewById(view, i);
        if (tt != null) {
            i = ViewIds.title_bar;
            TitleBar tb = ViewBindings.findChildViewById(view, i);
            if (tb != null) {
                // Both lookups succeeded; the cast requires a LinearLayout root.
                TitleBarLayoutBinding ret = new TitleBarLayoutBinding((LinearLayout) view, tt, tb);
                MethodTrace.exit(25773);
                return ret;
            }
        }
        // Exit is traced before the throw so the enter stays matched.
        NullPointerException t = new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
        MethodTrace.exit(25773);
        throw t;
    }
}
