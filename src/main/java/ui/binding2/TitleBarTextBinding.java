/*
 * View binding for a LinearLayout root that must contain a title TextView and a TitleBar. Both
 * inflate overloads end in bind, which resolves the two children in order and throws a
 * NullPointerException naming the first missing one; getRoot hands back the stored root. Each
 * public method is wrapped in a MethodTrace enter/exit pair with matching numbers.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import app.res.ResourceIds2;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class TitleBarTextBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TitleBar titleBar;

    public TitleBarTextBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView titleText,
            @NonNull TitleBar titleBar) {
        this.rootLayout = rootView;
        this.titleText = titleText;
        this.titleBar = titleBar;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(81348);
        LinearLayout linearLayout = getRootLayout();
        MethodTrace.exit(81348);
        return linearLayout;
    }

    @NonNull
    public static TitleBarTextBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(81339);
        // Delegates with a null parent and attach false, so the returned root is unattached and
        // has no parent-derived layout parameters.
        TitleBarTextBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(81339);
        return inflate;
    }

    @NonNull
    public static TitleBarTextBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(81341);
        // attachToRoot is always false here; the optional attach is done by addView below, which
        // needs a non-null parent.
        View root = inflater.inflate(ResourceIds2.layoutTitleBarText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TitleBarTextBinding bind = bind(root);
        MethodTrace.exit(81341);
        return bind;
    }

    @NonNull
    public static TitleBarTextBinding bind(@NonNull View root) {
        MethodTrace.enter(81347);
        // If titleText is missing, id still equals titleBarTextTitleText at the throw and the
        // TitleBar lookup is skipped; if only the TitleBar is missing, id has already moved on to
        // titleBarTextTitleBar.
        int id = ViewIds.titleBarTextTitleText;
        TextView titleText = (TextView) ViewBindings.findChildViewById(root, id);
        if (titleText != null) {
            id = ViewIds.titleBarTextTitleBar;
            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(root, id);
            if (titleBar != null) {
                // The cast requires the root to be a LinearLayout, whatever children it holds.
                TitleBarTextBinding binding = new TitleBarTextBinding((LinearLayout) root, titleText, titleBar);
                MethodTrace.exit(81347);
                return binding;
            }
        }
        String missingName = root.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingName));
        MethodTrace.exit(81347);
        throw exception;
    }
}
