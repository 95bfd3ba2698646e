/*
 * Binds a layout whose root is a LinearLayout, rather than the ConstraintLayout used by the other
 * bindings in this package, and which holds a RecyclerView and a TitleBar. inflate builds the tree
 * from LayoutIds.recycler_title_bar and passes its root to bind. bind requires both children and
 * throws a NullPointerException naming the first one it cannot find.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class RecyclerTitleBarBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final RecyclerView recyclerView;
    public final TitleBar titleBar;

    public RecyclerTitleBarBinding(LinearLayout rootLayout, RecyclerView recyclerView,
                                   TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    public static RecyclerTitleBarBinding bind(View rootView) {
        MethodTrace.enter(55567);
        int id = ViewIds.recycler_title_bar_recycler_view;
        // The RecyclerView is checked first, so when both children are absent the error names the
        // recycler view's id.
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = ViewIds.recycler_title_bar_title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar != null) {
                // The root cast is to LinearLayout. Inflating a layout whose root element is a
                // different view class would throw ClassCastException here.
                RecyclerTitleBarBinding binding = new RecyclerTitleBarBinding((LinearLayout) rootView, recyclerView, titleBar);
                MethodTrace.exit(55567);
                return binding;
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(55567);
        throw npe;
    }

    public static RecyclerTitleBarBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(55543);
        RecyclerTitleBarBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(55543);
        return binding;
    }

    public static RecyclerTitleBarBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent) {
        MethodTrace.enter(55547);
        // parent only supplies layout params here. It is attached by hand below, and it must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds.recycler_title_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        RecyclerTitleBarBinding binding = bind(root);
        MethodTrace.exit(55547);
        return binding;
    }

    /**
     * The typed accessor returns LinearLayout, and getRoot returns the same instance as View.
     */
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(55569);
        LinearLayout root = getRootLayout();
        MethodTrace.exit(55569);
        return root;
    }
}
