/*
 * Holds the root LinearLayout and three child views of one small layout. inflate creates that
 * layout from LayoutIds.loadingFooter, optionally adds it to a parent and hands it to bind. bind
 * looks up each child by id and throws a NullPointerException naming the first one it cannot find.
 * getRoot returns the root as a View for the ViewBinding interface.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class LoadingFooterBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ProgressBar loadingBar;

    @NonNull
    public final TextView secondaryText;

    @NonNull
    public final TextView primaryText;

    public LoadingFooterBinding(@NonNull LinearLayout rootLayout, @NonNull TextView primaryText,
        @NonNull TextView secondaryText, @NonNull ProgressBar loadingBar) {
        this.rootLayout = rootLayout;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.loadingBar = loadingBar;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(12460);
        LinearLayout layout = getRootLayout();
        MethodTrace.exit(12460);
        return layout;
    }

    @NonNull
    public static LoadingFooterBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(12448);
        // Inflates with attachToRoot false so the returned view is the layout's own root rather
        // than parent, which bind needs; attaching is then done by hand. With attachToParent true,
        // parent must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(LayoutIds.loadingFooter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        LoadingFooterBinding binding = bind(root);
        MethodTrace.exit(12448);
        return binding;
    }

    /**
     * Looks up primaryText, secondaryText and loadingBar in that order and stops at the first
     * missing one, whose id is named in the exception. rootView must be a LinearLayout for the
     * cast below to succeed.
     */
    @NonNull
    public static LoadingFooterBinding bind(@NonNull View rootView) {
        MethodTrace.enter(12459);
        // Any lookup that finds no view leaves the block with that view's id.
        int id;
        missingId: {
            id = ViewIds.primaryText;
            TextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = ViewIds.secondaryText;
            TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            id = ViewIds.loadingBar;
            ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
            if (loadingBar == null) {
                break missingId;
            }

            // Argument order is primaryText, secondaryText, loadingBar, matching the constructor
            // rather than the field declaration order.
            LoadingFooterBinding binding = new LoadingFooterBinding((LinearLayout) rootView, primaryText, secondaryText,
                loadingBar);
            MethodTrace.exit(12459);
            return binding;
        }
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(12459);
        throw exception;
    }
}
