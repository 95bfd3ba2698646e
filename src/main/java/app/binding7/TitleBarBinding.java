/*
 * Binds a layout whose root LinearLayout holds one TitleBar. inflate calls inflateWithParent,
 * which inflates the layout, optionally appends it to a parent and then calls bind. bind succeeds
 * only if it finds the TitleBar under the root, and otherwise throws a NullPointerException naming
 * that id.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

public final class TitleBarBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TitleBar titleBar;

    /**
     * Stores both references without checks; bind is the path that guarantees they are non-null.
     */
    public TitleBarBinding(@NonNull LinearLayout rootLayout, @NonNull TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.titleBar = titleBar;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the root through getRootLayout, so both give the same LinearLayout.
        MethodTrace.enter(57719);
        LinearLayout linearLayout = getRootLayout();
        MethodTrace.exit(57719);
        return linearLayout;
    }

    public static TitleBarBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(57704);
        TitleBarBinding titleBarBinding = inflateWithParent(inflater, null, false);
        MethodTrace.exit(57704);
        return titleBarBinding;
    }

    public static TitleBarBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(57708);
        // attachToRoot is false, so the returned view is the layout root that bind casts to
        // LinearLayout. The parent is used for layout params, and then for addView when
        // attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(LayoutIds.titleBar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TitleBarBinding titleBarBinding = bind(root);
        MethodTrace.exit(57708);
        return titleBarBinding;
    }

    public static TitleBarBinding bind(@NonNull View rootView) {
        MethodTrace.enter(57718);
        // Only one lookup, so i never changes. A failure always reports the titleBar id.
        int i = ViewIds.titleBar;
        TitleBar titleBar = (TitleBar) ViewBindings
                .findChildViewById(rootView, i);
        if (titleBar != null) {
            TitleBarBinding titleBarBinding = new TitleBarBinding((LinearLayout) rootView, titleBar);
            MethodTrace.exit(57718);
            return titleBarBinding;
        }
        // Turns the id into its resource name for the message, and calls exit before throwing so
        // enter and exit stay paired.
        String missingId = rootView.getResources().getResourceName(i);
        NullPointerException nullPointerException = new NullPointerException(
                "Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(57718);
        throw nullPointerException;
    }
}
