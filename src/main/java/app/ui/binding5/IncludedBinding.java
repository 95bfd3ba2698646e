package app.ui.binding5;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding for an included layout that the enclosing binding binds by its id; it holds the included root. */
public final class IncludedBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private IncludedBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludedBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new IncludedBinding(rootView);
    }
}
