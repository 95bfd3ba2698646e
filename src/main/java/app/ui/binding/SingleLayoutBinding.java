/*
 * Wraps a single LinearLayout as both the root and the content of a binding. bind rejects null,
 * casts once and passes the same object twice. No child views are looked up.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import tracelog.MethodTrace;

/**
 * View binding for a layout made of a single {@link LinearLayout}.
 *
 * <p>The root view also serves as the content layout.</p>
 */
public final class SingleLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout contentLayout;

    public SingleLayoutBinding(@NonNull LinearLayout rootLayout,
            @NonNull LinearLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(66257);
        LinearLayout result = getRootLayout();
        MethodTrace.exit(66257);
        return result;
    }

    @NonNull
    public static SingleLayoutBinding bind(@NonNull View rootView) {
        MethodTrace.enter(66251);
        // Explicit null check with the message rootView, because @NonNull on the parameter is not
        // enforced at run time.
        if (rootView == null) {
            NullPointerException exception = new NullPointerException("rootView");
            MethodTrace.exit(66251);
            throw exception;
        }

        // A root of any other class fails here with ClassCastException.
        LinearLayout layout = (LinearLayout) rootView;
        // Both fields receive the same reference, so rootLayout and contentLayout are identical
        // for every binding made here.
        SingleLayoutBinding result = new SingleLayoutBinding(layout, layout);
        MethodTrace.exit(66251);
        return result;
    }
}
