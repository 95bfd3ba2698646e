/*
 * Binds the frameTitle layout, a LinearLayout root holding a FrameLayout content area and a
 * TitleBar, to typed fields. inflate builds the tree and calls bind, which looks up both children
 * by id and throws a NullPointerException naming the first one that is absent. Each method pairs
 * MethodTrace.enter and exit on every path, using the same number for both.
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

public final class FrameTitleBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final FrameLayout contentFrame;

    public final TitleBar topBar;

    public FrameTitleBinding(LinearLayout rootView, FrameLayout contentFrame,
            TitleBar topBar) {
        this.rootView = rootView;
        this.contentFrame = contentFrame;
        this.topBar = topBar;
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(26161);
        LinearLayout uiNotifyWrap = getRootLayout();
        MethodTrace.exit(26161);
        return uiNotifyWrap;
    }

    public static FrameTitleBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(26132);
        // Delegates with a null parent and attach set to false, so taskBar is never touched on
        // this path.
        FrameTitleBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(26132);
        return inflate;
    }

    public static FrameTitleBinding inflate(LayoutInflater inflater, ViewGroup taskBar,
            boolean itemTab) {
        MethodTrace.enter(26139);
        // The parent supplies layout params only; the view joins taskBar below, and only when
        // itemTab is true, which then requires a non-null taskBar.
        View inflate = inflater.inflate(LayoutIds.frameTitle, taskBar, false);
        if (itemTab) {
            taskBar.addView(inflate);
        }
        FrameTitleBinding bind = bind(inflate);
        MethodTrace.exit(26139);
        return bind;
    }

    public static FrameTitleBinding bind(View rootView) {
        MethodTrace.enter(26157);
        // The content frame is looked up before the title bar, so when both are missing the error
        // names the content frame.
        int i = IdRes.frameTitleContentFrame;
        FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, i);
        if (contentFrame != null) {
            i = IdRes.frameTitleTopBar;
            TitleBar topBar = ViewBindings.findChildViewById(rootView, i);
            if (topBar != null) {
                // rootView must be a LinearLayout or this cast throws a ClassCastException.
                FrameTitleBinding frameTitleBinding = new FrameTitleBinding((LinearLayout) rootView, contentFrame, topBar);
                MethodTrace.exit(26157);
                return frameTitleBinding;
            }
        }
        // i still holds the id whose lookup failed, and getResourceName turns it into the readable
        // name used in the message.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
        MethodTrace.exit(26157);
        throw nullPointerException;
    }
}
