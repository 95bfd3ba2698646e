/*
 * Wraps a LinearLayout-rooted layout whose children are a FrameLayout, a TitleBar and a divider
 * view in typed final fields. inflate, with or without a parent, inflates LayoutIds.linearFrame
 * and passes the root to bind. bind resolves the three ids in order and throws a
 * NullPointerException naming the first missing one. MethodTrace enter and exit calls bracket each
 * method.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jaltatia.uifoundation.view.TitleBar;
import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class LinearFrameBinding implements androidx.viewbinding.ViewBinding {
    public final LinearLayout rootLayout;

    public final FrameLayout contentFrame;

    public final TitleBar titleBar;

    /**
     * Kept as a plain View, so bind applies no cast and any view type under IdRes.frameDivider is
     * accepted.
     */
    public final View dividerView;

    public LinearFrameBinding(LinearLayout rootLayout,
                              FrameLayout contentFrame, TitleBar titleBar,
                              View dividerView) {
        this.rootLayout = rootLayout;
        this.contentFrame = contentFrame;
        this.titleBar = titleBar;
        this.dividerView = dividerView;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(23797);
        LinearLayout result = getRootLayout();
        MethodTrace.exit(23797);
        return result;
    }

    /**
     * Equivalent to inflate(inflater, null, false): the root is created without parent layout
     * params and left detached.
     */
    public static LinearFrameBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(23773);
        LinearFrameBinding result = inflate(inflater, null, false);
        MethodTrace.exit(23773);
        return result;
    }

    public static LinearFrameBinding inflate(LayoutInflater inflater,
                                             ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(23780);
        // attachToRoot is false so the returned view is the root itself; attaching happens only
        // through addView below.
        View root = inflater.inflate(LayoutIds.linearFrame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        LinearFrameBinding result = bind(root);
        MethodTrace.exit(23780);
        return result;
    }

    /**
     * Lookup order is content frame, title bar, divider; id tracks the one being tried so the
     * error names it.
     */
    public static LinearFrameBinding bind(View rootView) {
        MethodTrace.enter(23794);
        int id;
        missingId:
        {
            id = IdRes.frameContent;
            FrameLayout contentFrame = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (contentFrame != null) {
                id = IdRes.frameTitleBar;
                TitleBar titleBar = (TitleBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (titleBar != null) {
                    id = IdRes.frameDivider;
                    View dividerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (dividerView != null) {
                        // rootView is cast to LinearLayout only after all three children were
                        // found; another root type throws ClassCastException here.
                        LinearFrameBinding result = new LinearFrameBinding((LinearLayout) rootView, contentFrame, titleBar, dividerView);
                        MethodTrace.exit(23794);
                        return result;
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(23794);
        throw nullPointerException;
    }
}
