package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res2.LayoutIds;
import app.res2.ViewIds2;
import tracelog.MethodTrace;

/**
 * Binds a layout whose ConstraintLayout root holds one required FrameLayout container.
 */
public final class FrameContainerBinding implements androidx.viewbinding.ViewBinding {

    public final ConstraintLayout rootView;

    public final FrameLayout container;

    public FrameContainerBinding(ConstraintLayout rootView, FrameLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(7394);
        ConstraintLayout layout = this.getRootLayout();
        MethodTrace.exit(7394);
        return layout;
    }

    /**
     * Inflates with no parent, so the root gets no parent layout params and is never attached.
     */
    public static FrameContainerBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(7381);
        FrameContainerBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(7381);
        return binding;
    }

    /**
     * Inflation never attaches, and addView runs only when asked. A null parent with
     * attachToParent true throws on addView.
     */
    public static FrameContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(7387);
        View root = inflater.inflate(LayoutIds.frameContainer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        FrameContainerBinding binding = bind(root);
        MethodTrace.exit(7387);
        return binding;
    }

    /**
     * The cast fails with ClassCastException if the view is not a ConstraintLayout, and a missing
     * container is reported by resource name.
     */
    public static FrameContainerBinding bind(View view) {
        MethodTrace.enter(7393);
        int id = ViewIds2.frameContainerView;
        FrameLayout container = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (container == null) {
            String resourceName = view.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.exit(7393);
            throw e;
        }
        FrameContainerBinding binding = new FrameContainerBinding((ConstraintLayout) view, container);
        MethodTrace.exit(7393);
        return binding;
    }
}
