/*
 * Binds a layout made of a title bar and a frame container under a LinearLayout root. Either
 * inflate overload builds the views and calls bind. bind finds the frame first and the title bar
 * second, and throws a NullPointerException naming the first id it cannot find. The one-argument
 * inflate is a shortcut for no parent and no attaching.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class FrameContainerBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final FrameLayout frameContainer;

    public final TitleBar titleBar;

    public FrameContainerBinding(LinearLayout rootView, FrameLayout frameContainer,
            TitleBar titleBar) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
        this.titleBar = titleBar;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(24677);
        LinearLayout rootView = getRootView();
        MethodTrace.exit(24677);
        return rootView;
    }

    public static FrameContainerBinding bind(View rootView) {
        MethodTrace.enter(24675);
        int id;
        // With only two lookups there are two failure cases. A missing frame reports
        // frame_container_frame and never searches for the title bar; a missing title bar reports
        // frame_container_title_bar.
        missingId: {
            id = IdRes.frame_container_frame;
            FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
            if (frameContainer == null) {
                break missingId;
            }

            id = IdRes.frame_container_title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            FrameContainerBinding binding = new FrameContainerBinding((LinearLayout) rootView, frameContainer, titleBar);
            MethodTrace.exit(24675);
            return binding;
        }
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(24675);
        throw exception;
    }

    public static FrameContainerBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(24653);
        // A null parent with false means the root gets no parent layout parameters and is returned
        // detached.
        FrameContainerBinding result =  inflate(inflater, null, false);
        MethodTrace.exit(24653);
        return result;
    }

    public static FrameContainerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(24657);
        View root = inflater.inflate(LayoutIds.frame_container, parent, false);
        // The parent is only touched when attachToParent is true, after inflation has already
        // returned the root.
        if (attachToParent) {
            parent.addView(root);
        }
        FrameContainerBinding result =  bind(root);
        MethodTrace.exit(24657);
        return result;
    }

    public LinearLayout getRootView() {
        return rootView;
    }
}
