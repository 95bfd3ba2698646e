package app.ui.binding5;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding for an included layout that the enclosing binding binds by its id; it holds the included root. */
public final class UsuageSectionBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private UsuageSectionBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static UsuageSectionBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new UsuageSectionBinding(rootView);
    }
}
