/*
 * Binds an already inflated tree that holds a guideline and two icons. bind looks each one up by
 * id, then builds the binding, or throws a NullPointerException naming the first missing id. No
 * inflate method exists here, so callers must obtain the view tree some other way.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources5.ResourceIds;
import tracelog.MethodTrace;

public final class GuidelinePanelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final ImageView secondIcon;

    /**
     * Looks up the guideline first, then the first icon, then the second. id keeps the id of the
     * last lookup attempted, so after a failure it names the view that was not found.
     */
    @NonNull
    public static GuidelinePanelBinding bind(@NonNull View rootView) {
        MethodTrace.enter(67647);
        int id = ResourceIds.guideline_panel_guideline;
        // Guideline is a ConstraintLayout helper view, so it is found by id like any child. A view
        // of another type with this id throws ClassCastException at the cast.
        Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
        if (guideline != null) {
            id = ResourceIds.guideline_panel_first_icon;
            ImageView firstIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (firstIcon != null) {
                id = ResourceIds.guideline_panel_second_icon;
                ImageView secondIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (secondIcon != null) {
                    // The root is cast to ConstraintLayout only after all three children are
                    // found.
                    GuidelinePanelBinding binding = new GuidelinePanelBinding(
                            (ConstraintLayout) rootView,
                            guideline,
                            firstIcon,
                            secondIcon
                    );
                    MethodTrace.exit(67647);
                    return binding;
                }
            }
        }
        // Reached only when a lookup returned null. Example: if the guideline exists but
        // guideline_panel_first_icon is absent, the message names that first icon's resource id.
        String resourceName = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(67647);
        throw exception;
    }

    public GuidelinePanelBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Guideline guideline,
            @NonNull ImageView firstIcon,
            @NonNull ImageView secondIcon) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(67648);
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(67648);
        return root;
    }
}
