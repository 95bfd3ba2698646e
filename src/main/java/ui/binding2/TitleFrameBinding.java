/*
 * Binds a ConstraintLayout-rooted layout holding a content FrameLayout and a TitleBar. inflate
 * delegates to inflateAttached with no parent. inflateAttached builds ResourceIds2.titleFrame, can
 * add it to a parent, and calls bind. bind finds both children by ID and throws a
 * NullPointerException naming whichever ID it finds missing first.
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

import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

public final class TitleFrameBinding implements ViewBinding {
    public final FrameLayout contentFrame;
    public final ConstraintLayout rootView;
    public final TitleBar titleBar;

    public TitleFrameBinding(ConstraintLayout constraintLayout, FrameLayout frameLayout, TitleBar titleBar) {
        this.rootView = constraintLayout;
        this.contentFrame = frameLayout;
        this.titleBar = titleBar;
    }

    /**
     * The passed view must be a ConstraintLayout, or the cast when building the binding throws
     * ClassCastException.
     */
    public static TitleFrameBinding bind(View view) {
        MethodTrace.trackBegin(81495);
        // The frame is checked before the title bar, so if both are missing the message names
        // ViewIds.titleFrameContent.
        int i = ViewIds.titleFrameContent;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
        if (frameLayout != null) {
            i = ViewIds.titleFrameTitleBar;
            // Reached only if the frame was found; a view with this ID that is not a TitleBar
            // fails the cast with ClassCastException.
            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, i);
            if (titleBar != null) {
                TitleFrameBinding titleFrameBinding = new TitleFrameBinding((ConstraintLayout) view, frameLayout, titleBar);
                MethodTrace.trackEnd(81495);
                return titleFrameBinding;
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.trackEnd(81495);
        throw nullPointerException;
    }

    /**
     * With no parent, the root is neither attached nor given layout parameters from a parent.
     */
    public static TitleFrameBinding inflate(LayoutInflater layoutInflater) {
        MethodTrace.trackBegin(81490);
        TitleFrameBinding inflate = inflateAttached(layoutInflater, null, false);
        MethodTrace.trackEnd(81490);
        return inflate;
    }

    public static TitleFrameBinding inflateAttached(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.trackBegin(81492);
        View inflate = layoutInflater.inflate(ResourceIds2.titleFrame, viewGroup, false);
        // Only with z true; viewGroup must then be non-null, or addView throws
        // NullPointerException.
        if (z) {
            viewGroup.addView(inflate);
        }
        TitleFrameBinding bind = bind(inflate);
        MethodTrace.trackEnd(81492);
        return bind;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    /**
     * Returns the root from getRootLayout as a View for ViewBinding, inside trace marks.
     */
    @Override
    public View getRoot() {
        MethodTrace.trackBegin(81497);
        ConstraintLayout root = getRootLayout();
        MethodTrace.trackEnd(81497);
        return root;
    }
}
