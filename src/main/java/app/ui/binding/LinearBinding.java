/*
 * Wraps a LinearLayout root that has no bound children, giving it a ViewBinding with a typed
 * getRootLayout. bind checks only for null and then casts.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import tracelog.MethodTrace;

public final class LinearBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public static LinearBinding bind(@NonNull View rootView) {
        MethodTrace.enter(68003);
        // The only check bind makes. A null root throws with the message rootView, and any
        // non-LinearLayout root throws ClassCastException at the cast below.
        if (rootView == null) {
            NullPointerException exception = new NullPointerException("rootView");
            MethodTrace.exit(68003);
            throw exception;
        }
        LinearBinding binding = new LinearBinding((LinearLayout) rootView);
        MethodTrace.exit(68003);
        return binding;
    }

    public LinearBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(68005);
        LinearLayout rootView = getRootLayout();
        MethodTrace.exit(68005);
        return rootView;
    }
}
