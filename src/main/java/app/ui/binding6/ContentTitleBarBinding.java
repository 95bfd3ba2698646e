package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ids4.IdRes;
import app.res.ids4.LayoutRes;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

/**
 * 标题栏布局的视图绑定。
 *
 * 持有标题栏、两个 FrameLayout 容器、分隔视图以及文本与图标视图。
 */
public final class ContentTitleBarBinding implements ViewBinding {

    /**
     * Root of the inflated layout; getRoot returns this same instance.
     */
    public final ConstraintLayout rootView;

    public final FrameLayout contentFrame;

    public final TitleBar titleBar;

    public final FrameLayout secondaryFrame;

    public final View dividerView;

    public final TextView titleText;

    public final RelativeLayout actionLayout;

    public final ImageView iconImage;

    public final TextView subtitleText;

    /**
     * Stores the views as passed. bind is the path that checks for null; this constructor does
     * not.
     */
    public ContentTitleBarBinding(ConstraintLayout rootView, FrameLayout contentFrame,
            TitleBar titleBar, FrameLayout secondaryFrame, View dividerView,
            TextView titleText, RelativeLayout actionLayout, ImageView iconImage,
            TextView subtitleText) {
        this.rootView = rootView;
        this.contentFrame = contentFrame;
        this.titleBar = titleBar;
        this.secondaryFrame = secondaryFrame;
        this.dividerView = dividerView;
        this.titleText = titleText;
        this.actionLayout = actionLayout;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

@Override
public View getRoot() {
    // Every exit path calls MethodTrace.exit with the same number as this enter, so traces stay
    // paired.
    MethodTrace.enter(68905);
    ConstraintLayout layout = getRootLayout();
    MethodTrace.exit(68905);
    return layout;
}

    public static ContentTitleBarBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(68878);
        // With no parent, the root gets no layout params from a parent, and nothing is attached.
        ContentTitleBarBinding inflateAttached = inflateAttached(inflater, null, false);
        MethodTrace.exit(68878);
        return inflateAttached;
    }

    public static ContentTitleBarBinding inflateAttached(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(68883);
        // Passing the parent lets the inflater build layout params that suit it. Attaching is kept
        // separate, in the next step.
        View root = inflater.inflate(LayoutRes.content_title_bar, parent, false);
        // If attachToParent is true, parent must not be null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // A missing child view in the layout makes bind throw after the root has already been
        // added to parent.
        ContentTitleBarBinding contentTitleBarBinding = bind(root);
        MethodTrace.exit(68883);
        return contentTitleBarBinding;
    }

    public static ContentTitleBarBinding bind(View rootView) {
        MethodTrace.enter(68903);
        // Leaves the block at the first missing view; the code after it reports that view's resource name.
        int id;
        missingId: {
            // id is set before each lookup, so when a lookup fails, id still holds that view's ID
            // for the error message.
            id = IdRes.content_title_bar_content_frame;
            // A view of the wrong type throws ClassCastException here, not the missing-view error.
            FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = IdRes.content_title_bar_title_bar;
            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = IdRes.content_title_bar_secondary_frame;
            FrameLayout secondaryFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (secondaryFrame == null) {
                break missingId;
            }

            id = IdRes.content_title_bar_divider;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = IdRes.content_title_bar_title_text;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = IdRes.content_title_bar_action_layout;
            RelativeLayout actionLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }

            id = IdRes.content_title_bar_icon;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = IdRes.content_title_bar_subtitle_text;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout, even when every
            // child was found.
            ContentTitleBarBinding contentTitleBarBinding = new ContentTitleBarBinding((ConstraintLayout) rootView,
                    contentFrame, titleBar, secondaryFrame, dividerView, titleText, actionLayout, iconImage,
                    subtitleText);
            MethodTrace.exit(68903);
            return contentTitleBarBinding;
        }
        // Only reached through break, with id naming the first view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Trace exit is recorded before the throw, so the trace is still closed on failure.
        MethodTrace.exit(68903);
        throw nullPointerException;
    }
}
