/*
 * Holds typed references to a LinearLayout root and its two FrameLayout children, found by id, so
 * callers need no further lookups. inflate builds the view tree from LayoutIds2.container and
 * hands its root to bind. bind finds both frames under that root and fails with a
 * NullPointerException naming the missing id. getRoot returns the LinearLayout given at
 * construction, wrapped in trace calls.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import res.LayoutIds;
import app.devicedetail.LayoutIds2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tracelog.MethodTrace;

public final class ContainerBinding implements ViewBinding {

    public final LinearLayout rootLayout;

    public final FrameLayout leftFrame;

    public final FrameLayout rightFrame;

    public ContainerBinding(LinearLayout rootLayout, FrameLayout leftFrame, FrameLayout rightFrame) {
        this.rootLayout = rootLayout;
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(22718);
        LinearLayout root = getRootLayout();
        MethodTrace.exit(22718);
        return root;
    }

    public static ContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(22707);
        // Passing parent with attachToRoot false lets the inflater use the parent for layout
        // parameters while still returning the inflated root, not the parent. Attaching happens
        // through addView only when asked, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds2.container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ContainerBinding containerBindingBind = bind(root);
        MethodTrace.exit(22707);
        return containerBindingBind;
    }

    /**
     * Looks up the required children in order and stops at the first one absent. If both frames
     * are missing, the message names only the left frame's resource. The root is cast to
     * LinearLayout only after both are found.
     */
    public static ContainerBinding bind(View rootView) {
        MethodTrace.enter(22716);
        int id = LayoutIds.container_left_frame;
        FrameLayout leftFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (leftFrame == null) {
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            // The trace exit runs before the throw so the enter with the same number is matched on
            // this failure path too.
            MethodTrace.exit(22716);
            throw nullPointerException;
        }
        id = LayoutIds.container_right_frame;
        FrameLayout rightFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (rightFrame == null) {
            NullPointerException nullPointerException2 = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            MethodTrace.exit(22716);
            throw nullPointerException2;
        }
        ContainerBinding containerBinding = new ContainerBinding((LinearLayout) rootView, leftFrame, rightFrame);
        MethodTrace.exit(22716);
        return containerBinding;
    }
}
