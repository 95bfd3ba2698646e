package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resid.ViewIds;
import tracelog.MethodTrace;

/**
 * Binds an already inflated icon-and-label layout. There is no inflate, so callers must supply a
 * root that is a ConstraintLayout.
 */
public final class IconTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView labelText;

    public IconTextBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ImageView iconView,
            @NonNull TextView labelText) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.labelText = labelText;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(32429);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(32429);
        return layout;
    }

    @NonNull
    public static IconTextBinding bind(@NonNull View rootView) {
        MethodTrace.enter(32423);
        int id;

        // Lookup order decides which missing id gets reported. The icon is checked before the
        // label.
        id = ViewIds.iconTextIcon;
        ImageView iconView = ViewBindings.findChildViewById(rootView, id);
        if (iconView != null) {

            id = ViewIds.iconTextLabel;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);

            if (labelText != null) {
                IconTextBinding binding = new IconTextBinding(
                        (ConstraintLayout) rootView,
                        iconView,
                        labelText
                );
                MethodTrace.exit(32423);
                return binding;
            }
        }

        // id holds the last id tried, which is the view that was missing.
        NullPointerException exception = new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(32423);
        throw exception;
    }
}
