/*
 * Wraps a view tree whose LinearLayout root contains a FrameLayout and a TitleBar, giving typed
 * access to both. inflate builds the tree from LayoutIds.frame and passes it to bind. bind finds
 * the two children by id and throws a NullPointerException naming the first one absent; it can
 * also be called directly on a tree inflated elsewhere.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;
import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class FrameBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final TitleBar titleBar;

    public FrameBinding(@NonNull LinearLayout rootView,
                         @NonNull FrameLayout frameLayout,
                         @NonNull TitleBar titleBar) {
        this.rootLayout = rootView;
        this.frameLayout = frameLayout;
        this.titleBar = titleBar;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(24002);
        LinearLayout r = getRootLayout();
        MethodTrace.exit(24002);
        return r;
    }

    @NonNull
    public static FrameBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(23987);
        // Leaves the returned root detached with no parent-derived layout params, for the caller
        // to place.
        FrameBinding r = inflate(inflater, null, false);
        MethodTrace.exit(23987);
        return r;
    }

    @NonNull
    public static FrameBinding inflate(@NonNull LayoutInflater inflater,
                                       @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(23992);
        // Parent is passed only so the inflater can build layout params; attaching happens by hand
        // below, and a true attachToParent with a null parent fails at addView.
        View root = inflater.inflate(LayoutIds.frame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        FrameBinding r = bind(root);
        MethodTrace.exit(23992);
        return r;
    }

    @NonNull
    public static FrameBinding bind(@NonNull View rootView) {
        MethodTrace.enter(24001);
        int missingId;
        // The first failing lookup wins: frameContent is checked before frameTitleBar, so if both
        // are absent, only frameContent is named.
        missing: {
            FrameLayout frameLayout;
            TitleBar titleBar;
            frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, IdRes.frameContent);
            if (frameLayout == null) {
                missingId = IdRes.frameContent;
                break missing;
            }

            titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, IdRes.frameTitleBar);
            if (titleBar == null) {
                missingId = IdRes.frameTitleBar;
                break missing;
            }

            // rootView must be a LinearLayout, or this cast throws after both children were found.
            FrameBinding r = new FrameBinding((LinearLayout) rootView,
                    frameLayout,
                    titleBar);
            MethodTrace.exit(24001);
            return r;
        }
        // Builds the message from the resource name of the missing id, and ends the trace before
        // throwing.
        String missingName = rootView.getResources().getResourceName(missingId);
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(missingName));
        MethodTrace.exit(24001);
        throw npe;
    }
}
