/*
 * Maps the title bar layout's views, including a nested FooterBinding, onto typed fields. Both
 * inflate overloads inflate without attaching and hand the root to bind; the one-argument form has
 * no parent. bind requires only the container and throws a NullPointerException naming it when it
 * is absent. It leaves the title bar, content layout and footer binding null when their views are
 * missing. getRoot, inflate and bind record MethodTrace enter and exit calls.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.devicedetail.LayoutIds2;
import tracelog.MethodTrace;

public final class TitleBarLayoutBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TitleBar titleBar;

    public final ConstraintLayout contentLayout;

    /**
     * Built from the footer view by FooterBinding.bind, or null when that view is absent.
     */
    public final FooterBinding innerBinding;

    public final FrameLayout container;

    public TitleBarLayoutBinding(ConstraintLayout rootView,
            TitleBar titleBar,
            ConstraintLayout contentLayout,
            FooterBinding innerBinding,
            FrameLayout container) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.contentLayout = contentLayout;
        this.innerBinding = innerBinding;
        this.container = container;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(21831);
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(21831);
        return root;
    }

    public static TitleBarLayoutBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(21808);
        // No parent and no attaching, so the root is returned unattached.
        TitleBarLayoutBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(21808);
        return binding;
    }

    public static TitleBarLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(21813);
        // attachToRoot false keeps the returned view as the layout root that bind expects; addView
        // attaches it when asked.
        View root = inflater.inflate(LayoutIds2.titleBarLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TitleBarLayoutBinding bind = bind(root);
        MethodTrace.exit(21813);
        return bind;
    }

    public static TitleBarLayoutBinding bind(View rootView) {
        MethodTrace.enter(21828);
        int id;

        missingId: {
            // Title bar, content layout and footer may be missing and are left null
            id = LayoutIds.titleBarLayoutTitleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);

            id = LayoutIds.titleBarLayoutContent;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);

            id = LayoutIds.titleBarLayoutFooter;
            View innerBindingView = ViewBindings.findChildViewById(rootView, id);
            // FooterBinding.bind is called only with a non-null view.
            FooterBinding innerBinding = innerBindingView != null ? FooterBinding.bind(innerBindingView) : null;

            // This is the only required view; id now holds its id, so the error names it.
            id = LayoutIds.titleBarLayoutContainer;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // A root other than ConstraintLayout throws ClassCastException at this cast.
            TitleBarLayoutBinding binding = new TitleBarLayoutBinding((ConstraintLayout) rootView, titleBar,
                    contentLayout, innerBinding, container);
            MethodTrace.exit(21828);
            return binding;
        }
        // The id is turned into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(
                missingId));
        MethodTrace.exit(21828);
        throw nullPointerException;
    }
}
