/*
 * Binds a layout with a ScrollView root that holds a LinearLayout and a nested view, which gets
 * its own binding from ContentBinding.bind. bind finds both children, passes the nested one to
 * ContentBinding.bind and stores the result, so callers reach the nested views through
 * contentBinding. inflate creates the view and then calls bind.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * 滚动布局视图绑定。
 */
public final class ScrollLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout contentLayout;
    /**
     * Holds the binding that ContentBinding.bind produced for the view found at scrollContent, not
     * that view itself.
     */
    @NonNull
    public final ContentBinding contentBinding;

    @NonNull
    public final ScrollView rootView;

    public ScrollLayoutBinding(@NonNull ScrollView rootView, @NonNull LinearLayout contentLayout,
                               @NonNull ContentBinding contentBinding) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.contentBinding = contentBinding;
    }

    @NonNull
    public ScrollView getRootView() {
        return this.rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(84811);
        ScrollView root = getRootView();
        MethodTrace.exit(84811);
        return root;
    }

    @NonNull
    public static ScrollLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        MethodTrace.enter(84806);
        // Inflated detached and then added by hand, so attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(LayoutIds.scrollLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ScrollLayoutBinding bind = bind(root);
        MethodTrace.exit(84806);
        return bind;
    }

    @NonNull
    public static ScrollLayoutBinding bind(@NonNull View rootView) {
        MethodTrace.enter(84810);
        // id is set before each search so a failure names the missing view; with the LinearLayout
        // present but no view at scrollContent, the message names scrollContent.
        int id = ViewIds.scrollContentLayout;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (linearLayout != null) {
            id = ViewIds.scrollContent;
            // Looked up as a plain View because turning it into typed fields is left to
            // ContentBinding.bind.
            View findChildViewById = ViewBindings.findChildViewById(rootView, id);
            if (findChildViewById != null) {
                // The root cast requires a ScrollView, and the nested binding is created before
                // the outer one.
                ScrollLayoutBinding scrollLayoutBinding = new ScrollLayoutBinding((ScrollView) rootView, linearLayout,
                        ContentBinding.bind(findChildViewById));
                MethodTrace.exit(84810);
                return scrollLayoutBinding;
            }
        }
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        // exit is called before the throw so the trace stays balanced.
        MethodTrace.exit(84810);
        throw nullPointerException;
    }
}
