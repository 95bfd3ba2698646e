/*
 * Binds the frame_container layout, whose ConstraintLayout root holds a single FrameLayout found
 * under frame_container_content_frame. The one-argument inflate delegates to the three-argument
 * form with no parent. That form inflates the layout, optionally attaches it, and passes the root
 * to bind. bind throws a NullPointerException naming the id if the frame is absent.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class FrameContainerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * The only child bind looks up; this class never touches its contents.
     */
    @NonNull
    public final FrameLayout contentFrame;

    public FrameContainerBinding(@NonNull ConstraintLayout rootLayout, @NonNull FrameLayout contentFrame) {
        this.rootLayout = rootLayout;
        this.contentFrame = contentFrame;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(15231);
        ConstraintLayout t = getRootLayout();
        MethodTrace.exit(15231);
        return t;
    }

    /**
     * With a null parent and no attachment, the root's layout_* attributes have no parent to
     * resolve against, and the root stays detached until the caller adds it.
     */
    @NonNull
    public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(15220);
        FrameContainerBinding r = inflate(inflater, null, false);
        MethodTrace.exit(15220);
        return r;
    }

    @NonNull
    public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(15224);
        // attachToRoot false returns the inflated root itself, which is what bind needs;
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(LayoutIds.frame_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        FrameContainerBinding r = bind(root);
        MethodTrace.exit(15224);
        return r;
    }

    @NonNull
    public static FrameContainerBinding bind(@NonNull View rootView) {
        MethodTrace.enter(15229);
        int id;
        // There is a single lookup, so at the break id always names the content frame.
        missingId: {
            id = ViewIds.frame_container_content_frame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }
            // Casts rootView to ConstraintLayout; a root of any other type throws
            // ClassCastException here.
            FrameContainerBinding r = new FrameContainerBinding((ConstraintLayout) rootView, contentFrame);
            MethodTrace.exit(15229);
            return r;
        }
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(15229);
        throw npe;
    }
}
