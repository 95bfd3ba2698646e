package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jaltatia.uifoundation.view.TitleBar;

import app.res2.LayoutIds;
import app.res2.ViewIds2;
import tracelog.MethodTrace;

/**
 * Binds a LinearLayout root with a FrameLayout container and a TitleBar, both required.
 */
public final class FrameTitleBinding implements androidx.viewbinding.ViewBinding {

    public final LinearLayout rootView;

    public final FrameLayout container;

    public final TitleBar titleBar;

    public FrameTitleBinding(LinearLayout rootView, FrameLayout container,
        TitleBar titleBar) {
        this.rootView = rootView;
        this.container = container;
        this.titleBar = titleBar;
    }

    public LinearLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(7493);
        LinearLayout layout = this.getRootLayout();
        MethodTrace.exit(7493);
        return layout;
    }

    public static FrameTitleBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(7476);
        FrameTitleBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(7476);
        return binding;
    }

    /**
     * Passing the parent while not attaching still lets the inflater build layout params for it.
     */
    public static FrameTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(7482);
        View root = inflater.inflate(LayoutIds.frameTitle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        FrameTitleBinding binding = bind(root);
        MethodTrace.exit(7482);
        return binding;
    }

    /**
     * The container is checked before the title bar. Id follows each lookup, so the error reports
     * the actual missing view.
     */
    public static FrameTitleBinding bind(View view) {
        MethodTrace.enter(7489);
        int id = ViewIds2.frameTitleContainer;
        FrameLayout container = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (container != null) {
            id = ViewIds2.frameTitleBar;
            TitleBar titleBar = (TitleBar) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (titleBar != null) {
                FrameTitleBinding binding = new FrameTitleBinding((LinearLayout) view, container, titleBar);
                MethodTrace.exit(7489);
                return binding;
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(7489);
        throw e;
    }
}
