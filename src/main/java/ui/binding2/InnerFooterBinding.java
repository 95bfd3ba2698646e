package ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding for an included layout that the enclosing binding binds by its id; it holds the included root. */
public final class InnerFooterBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private InnerFooterBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static InnerFooterBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new InnerFooterBinding(rootView);
    }
}
