/*
 * Wraps a ConstraintLayout-rooted layout that holds one required FrameLayout. inflate delegates to
 * inflateAttached with no parent. inflateAttached builds ResourceIds2.frameContainer and can add
 * it to a parent. Both end in bind, which finds the frame by ID or throws a NullPointerException
 * naming the missing ID.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds2;
import app.res.ViewIds;

import tracelog.MethodTrace;

public final class FrameContainerBinding implements ViewBinding {
    public final FrameLayout contentFrame;
    public final ConstraintLayout rootView;

    public FrameContainerBinding(ConstraintLayout constraintLayout, FrameLayout frameLayout) {
        this.rootView = constraintLayout;
        this.contentFrame = frameLayout;
    }

    /**
     * The passed view must be a ConstraintLayout, or the cast when building the binding throws
     * ClassCastException.
     */
    public static FrameContainerBinding bind(View view) {
        MethodTrace.trackBegin(80750);
        // With a single lookup, a failure always reports ViewIds.frameContainerContent.
        int i = ViewIds.frameContainerContent;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
        if (frameLayout != null) {
            FrameContainerBinding frameContainerBinding = new FrameContainerBinding((ConstraintLayout) view, frameLayout);
            MethodTrace.trackEnd(80750);
            return frameContainerBinding;
        }
        String resourceName = view.getResources().getResourceName(i);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.trackEnd(80750);
        throw nullPointerException;
    }

    /**
     * Passing a null parent means the root gets no layout parameters from a parent and is not
     * attached; placing getRoot in a container is left to the caller.
     */
    public static FrameContainerBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.trackBegin(80746);
        FrameContainerBinding inflate = inflateAttached(layoutInflater, null, false);
        MethodTrace.trackEnd(80746);
        return inflate;
    }

    public static FrameContainerBinding inflateAttached(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.trackBegin(80747);
        // A null viewGroup is allowed only while z is false; with z true, addView below throws
        // NullPointerException.
        View inflate = layoutInflater.inflate(ResourceIds2.frameContainer, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        FrameContainerBinding bind = bind(inflate);
        MethodTrace.trackEnd(80747);
        return bind;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    /**
     * Returns the root from getRootLayout widened to View, bracketed by trace marks.
     */
    @Override
    public View getRoot() {
        MethodTrace.trackBegin(80752);
        ConstraintLayout root = getRootLayout();
        MethodTrace.trackEnd(80752);
        return root;
    }
}
