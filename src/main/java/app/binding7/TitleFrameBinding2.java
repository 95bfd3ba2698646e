package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.cloudservice.LayoutIds;
import app.cloudservice.ViewIds;

import com.jaltatia.uifoundation.view.TitleBar;

/**
 * Binding for a layout holding a content frame under a title bar. Both child views are required.
 */
public final class TitleFrameBinding2 implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootLayout;

    public final FrameLayout contentFrame;

    public final TitleBar titleBar;

    public TitleFrameBinding2(ConstraintLayout rootView, FrameLayout frameLayout,
                              TitleBar titleBar) {
        this.rootLayout = rootView;
        this.contentFrame = frameLayout;
        this.titleBar = titleBar;
    }

    /**
     * Uses no parent and does not attach, so the root's layout_* attributes are not applied until
     * the caller adds it somewhere.
     */
    public static TitleFrameBinding2 inflate(LayoutInflater inflater) {
        tracelog.MethodTrace.enter(56527);
        TitleFrameBinding2 inflate = inflate(inflater, null, false);
        tracelog.MethodTrace.exit(56527);
        return inflate;
    }

    /**
     * When z is true, viewGroup must be non-null, because the view is added with addView after
     * inflating.
     */
    public static TitleFrameBinding2 inflate(LayoutInflater inflater,
                                             ViewGroup viewGroup, boolean z) {
        tracelog.MethodTrace.enter(56534);
        View view = inflater.inflate(LayoutIds.title_frame, viewGroup, false);
        if (z) {
            viewGroup.addView(view);
        }
        TitleFrameBinding2 bind = bind(view);
        tracelog.MethodTrace.exit(56534);
        return bind;
    }

    /**
     * Checks the content frame first, then the title bar. When both are missing, only the content
     * frame is reported.
     */
    public static TitleFrameBinding2 bind(View view) {
        tracelog.MethodTrace.enter(56545);
        // rootId is set only on the failure branches, to whichever ID was not found.
        int rootId;
        FrameLayout frameLayout = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, ViewIds.title_frame_content);
        if (frameLayout != null) {
            TitleBar titleBar = (TitleBar) androidx.viewbinding.ViewBindings.findChildViewById(view, ViewIds.title_frame_title_bar);
            if (titleBar != null) {
                // The root is cast only after both children are found. A non-ConstraintLayout root
                // fails here with ClassCastException.
                TitleFrameBinding2 titleFrameBinding = new TitleFrameBinding2((ConstraintLayout) view, frameLayout, titleBar);
                tracelog.MethodTrace.exit(56545);
                return titleFrameBinding;
            }
            rootId = ViewIds.title_frame_title_bar;
        } else {
            rootId = ViewIds.title_frame_content;
        }

        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(rootId)));
        tracelog.MethodTrace.exit(56545);
        throw nullPointerException;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        tracelog.MethodTrace.enter(56546);
        ConstraintLayout rootLayout2 = getRootLayout();
        tracelog.MethodTrace.exit(56546);
        return rootLayout2;
    }
}
