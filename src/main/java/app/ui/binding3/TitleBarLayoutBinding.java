/*
 * Binds a LinearLayout root holding one required TitleBar. The one-argument inflate delegates to
 * the three-argument form with no parent and no attaching. That form inflates Layouts.binding and
 * hands the view to bind. bind exposes the same root object twice, as root and as contentLayout,
 * and throws a NullPointerException naming the title bar id when it is not found.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;
import res.Layouts;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class TitleBarLayoutBinding implements ViewBinding {

    public final LinearLayout root;
    public final LinearLayout contentLayout;
    public final TitleBar titleBar;

    public TitleBarLayoutBinding(LinearLayout root, LinearLayout contentLayout, TitleBar titleBar) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.titleBar = titleBar;
    }

    public LinearLayout getLayout() {
        return this.root;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(8543);
        LinearLayout root = getLayout();
        MethodTrace.exit(8543);
        return root;
    }

    /**
     * With no parent, the root gets no parent-generated layout params, and attaching it is left to
     * the caller.
     */
    public static TitleBarLayoutBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(8523);
        TitleBarLayoutBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(8523);
        return inflate;
    }

    public static TitleBarLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(8528);
        View root = inflater.inflate(Layouts.binding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TitleBarLayoutBinding bind = bind(root);
        MethodTrace.exit(8528);
        return bind;
    }

    public static TitleBarLayoutBinding bind(View rootView) {
        MethodTrace.enter(8538);
        // Casting first means a root that is not a LinearLayout throws ClassCastException before
        // the title bar is looked up.
        LinearLayout root = (LinearLayout) rootView;
        // contentLayout is the root itself, not a separate child, so changes through either field
        // affect the same view.
        LinearLayout contentLayout = root;
        int id = ViewIds.tb_test_demo_title_bar;
        TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
        if (titleBar == null) {
            // Expands the id to its package:type/entry resource name for the message.
            String name = rootView.getResources().getResourceName(id);
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(name));
            MethodTrace.exit(8538);
            throw nullPointerException;
        } else {
            TitleBarLayoutBinding binding = new TitleBarLayoutBinding(root, contentLayout, titleBar);
            MethodTrace.exit(8538);
            return binding;
        }
    }
}
