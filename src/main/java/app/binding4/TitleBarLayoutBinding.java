/*
 * Binds a layout whose LinearLayout root holds only a TitleBar. Both inflate overloads end in the
 * three-argument form, which inflates LayoutIds.titleBarLayoutLinear and passes the root to bind.
 * bind checks for the title bar and throws a NullPointerException naming its id when it is absent.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res2.ViewIds2;
import tracelog.MethodTrace;

public final class TitleBarLayoutBinding implements androidx.viewbinding.ViewBinding {

    public final LinearLayout rootView;

    public final TitleBar titleBar;

    public TitleBarLayoutBinding(LinearLayout rootView, TitleBar titleBar) {
        this.rootView = rootView;
        this.titleBar = titleBar;
    }

    public LinearLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(7419);
        LinearLayout layout = this.getRootLayout();
        MethodTrace.exit(7419);
        return layout;
    }

    /**
     * Passes a null parent and false, so the returned root is neither attached nor given layout
     * params from a parent.
     */
    public static TitleBarLayoutBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(7409);
        TitleBarLayoutBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(7409);
        return binding;
    }

    /**
     * The parent given to the inflater only affects layout params. Attaching is a separate
     * addView, so parent must be non-null when attachToParent is true.
     */
    public static TitleBarLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(7413);
        View root = inflater.inflate(LayoutIds.titleBarLayoutLinear, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        TitleBarLayoutBinding binding = bind(root);
        MethodTrace.exit(7413);
        return binding;
    }

    /**
     * With one child, a single guard suffices and id never changes. Any failure therefore names
     * titleBarLayoutTitleBar.
     */
    public static TitleBarLayoutBinding bind(View view) {
        MethodTrace.enter(7417);
        int id = ViewIds2.titleBarLayoutTitleBar;
        // The cast to TitleBar means a view with this id of another type throws ClassCastException
        // instead of the missing-view exception.
        TitleBar titleBar = (TitleBar) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (titleBar == null) {
            String resourceName = view.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.exit(7417);
            throw e;
        }
        // The LinearLayout cast of the root runs only after the title bar is found.
        TitleBarLayoutBinding binding = new TitleBarLayoutBinding((LinearLayout) view, titleBar);
        MethodTrace.exit(7417);
        return binding;
    }
}
