/*
 * Holds typed references to the alert list layout's root, its list and its title bar. A binding
 * comes from inflate, which builds the layout and passes the root to bind, or from calling bind
 * directly on a view that is already inflated. bind looks up each required child by id and fails
 * at once if one is absent. Every method brackets its work with MethodTrace enter and exit calls,
 * using one number per method.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tracelog.MethodTrace;
import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.uifoundation.view.TitleBar;

public final class AlertListBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final RecyclerView recyclerView;

    public final TitleBar titleBar;

    public AlertListBinding(ConstraintLayout root, RecyclerView recyclerView, TitleBar titleBar) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    /**
     * Looks up the list first, then the title bar. id always holds the id last searched, so when a
     * lookup returns null the exception names that absent view. The passed view itself becomes
     * root and must be a ConstraintLayout, or the cast throws.
     */
    public static AlertListBinding bind(View view) {
        MethodTrace.enter(57073);
        int id = ViewIds.alertList;
        RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(view, id);
        if (recyclerView != null) {
            id = ViewIds.alertTitleBar;
            TitleBar titleBar = (TitleBar)ViewBindings.findChildViewById(view, id);
            if (titleBar != null) {
                AlertListBinding alertListBinding = new AlertListBinding((ConstraintLayout)view, recyclerView, titleBar);
                MethodTrace.exit(57073);
                return alertListBinding;
            }
        }
        // Reached only when a lookup failed. Exit is traced before the throw so the enter above
        // stays paired.
        String s = view.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(s));
        MethodTrace.exit(57073);
        throw nullPointerException;
    }

    public static AlertListBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(57050);
        AlertListBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(57050);
        return inflate;
    }

    public static AlertListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(57056);
        View view = inflater.inflate(LayoutIds.alertList, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        AlertListBinding bind = bind(view);
        MethodTrace.exit(57056);
        return bind;
    }

    public ConstraintLayout getRootLayout() {
        return root;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(57076);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(57076);
        return layout;
    }
}
