/*
 * Binds a layout whose LinearLayout root holds a title bar and a frame for content. inflate builds
 * the tree and passes it to bind. bind needs both children present by ID and otherwise throws a
 * NullPointerException naming the missing one. The result keeps final references to the root and
 * both children.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;

import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

public final class ContentFrameBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    public final FrameLayout contentFrame;

    public final TitleBar titleBar;

    public ContentFrameBinding(LinearLayout rootLayout, FrameLayout contentFrame, TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.contentFrame = contentFrame;
        this.titleBar = titleBar;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Inflates without a parent and without attaching; the caller places the returned root into a
     * hierarchy.
     */
    public static ContentFrameBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(22961);
        ContentFrameBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(22961);
        return binding;
    }

    /**
     * Passing false to the inflater keeps the inflated root as the result; addView attaches it
     * only on request and then needs a non-null parent.
     */
    public static ContentFrameBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
        MethodTrace.enter(22970);
        View root = inflater.inflate(LayoutIds.contentFrameLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ContentFrameBinding binding = bind(root);
        MethodTrace.exit(22970);
        return binding;
    }

    public static ContentFrameBinding bind(View root) {
        MethodTrace.enter(22986);
        // Each required view is looked up in turn; a missing one breaks out to the error below.
        int id;
        // Lookup order is content frame, then title bar. If both are absent, only the content
        // frame is reported, because the block exits at the first null.
        missingId: {
            id = IdRes.contentFrameId;
            FrameLayout contentFrame = ViewBindings.findChildViewById(root, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = IdRes.contentFrameTitleBarId;
            TitleBar titleBar = ViewBindings.findChildViewById(root, id);
            if (titleBar == null) {
                break missingId;
            }

            // The root must be a LinearLayout; otherwise the cast throws ClassCastException after
            // both lookups have passed.
            ContentFrameBinding binding = new ContentFrameBinding((LinearLayout) root, contentFrame, titleBar);
            MethodTrace.exit(22986);
            return binding;
        }
        // Reached only through a break; the resource name of the failing ID goes into the message.
        String missingId = root.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // The exit trace precedes the throw, pairing with the enter call on this path too.
        MethodTrace.exit(22986);
        throw e;
    }

    @Override
    public View getRoot() {
        // Returns the root LinearLayout widened to View for the ViewBinding interface.
        MethodTrace.enter(22990);
        LinearLayout root = getRootLayout();
        MethodTrace.exit(22990);
        return root;
    }
}
