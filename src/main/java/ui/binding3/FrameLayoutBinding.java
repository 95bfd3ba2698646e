/*
 * Wraps the layout_main layout, whose root is itself a FrameLayout, so both fields refer to the
 * same view. inflate uses no parent and does not attach; inflateAndAttach optionally adds the view
 * to a parent, and bind rejects null and casts the root.
 */
package ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import app.resources4.LayoutIds;

import tracelog.MethodTrace;

public final class FrameLayoutBinding implements ViewBinding {

    public final FrameLayout frameLayout;

    public final FrameLayout root;

    public FrameLayoutBinding(FrameLayout rootView, FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
        this.root = rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(43181);
        FrameLayout frameLayout = getFrameLayout();
        MethodTrace.exit(43181);
        return frameLayout;
    }

    public static FrameLayoutBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(43164);
        // With a null parent the inflated root gets no layout parameters from a container and is
        // not attached.
        FrameLayoutBinding inflateAndAttach = inflateAndAttach(inflater, null, false);
        MethodTrace.exit(43164);
        return inflateAndAttach;
    }

    public static FrameLayoutBinding inflateAndAttach(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(43174);
        View root = inflater.inflate(LayoutIds.layout_main, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        FrameLayoutBinding frameLayoutBinding = bind(root);
        MethodTrace.exit(43174);
        return frameLayoutBinding;
    }


    public static FrameLayoutBinding bind(View rootView) {
        MethodTrace.enter(43178);
        // Only null is rejected here; a root that is not a FrameLayout throws ClassCastException
        // at the cast below.
        if (rootView == null) {
            NullPointerException nullPointerException = new NullPointerException("rootView");
            MethodTrace.exit(43178);
            throw nullPointerException;
        }
        final FrameLayout frameLayout = (FrameLayout) rootView;
        FrameLayoutBinding frameLayoutBinding = new FrameLayoutBinding((FrameLayout) rootView, frameLayout);
        MethodTrace.exit(43178);
        return frameLayoutBinding;
    }

    /**
     * Returns root, which is the same object as frameLayout.
     */
    public FrameLayout getFrameLayout() {
        return root;
    }
}
