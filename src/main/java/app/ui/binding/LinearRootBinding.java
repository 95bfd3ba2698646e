/*
 * Wraps a layout whose only bound view is its root LinearLayout. bind checks the view for null and
 * casts it, and getRoot hands back that same view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import tracelog.MethodTrace;

/**
 * View binding for a layout whose only view is its root {@link LinearLayout}.
 */
public final class LinearRootBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    public LinearRootBinding(@NonNull LinearLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(71021);
        LinearLayout result = getRootLayout();
        MethodTrace.exit(71021);
        return result;
    }

    @NonNull
    public static LinearRootBinding bind(@NonNull View rootView) {
        MethodTrace.enter(71020);
        // Rejects null explicitly, with the message rootView, because the @NonNull annotation on
        // the parameter is not enforced at run time.
        if (rootView == null) {
            NullPointerException exception = new NullPointerException("rootView");
            MethodTrace.exit(71020);
            throw exception;
        }
        // A root of any other View class fails here with ClassCastException.
        LinearRootBinding result = new LinearRootBinding((LinearLayout) rootView);
        MethodTrace.exit(71020);
        return result;
    }
}
