package app.ui.binding6;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the panel layout's included view panel (ConstraintPanelBinding's
 * viewPanelBinding, id panel_view_panel_layout): the included layout's root, which the panel looks
 * up by id and nothing reads further.
 */
public final class ONE_TO_ONE implements ViewBinding {
    @NonNull
    public final View rootView;

    public ONE_TO_ONE(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ONE_TO_ONE bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ONE_TO_ONE(rootView);
    }
}
