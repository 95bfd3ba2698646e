/*
 * Binds the recycler_title layout: a LinearLayout root that holds a RecyclerView and a TitleBar.
 * inflate attaches the inflated root to the parent only on request and then calls bind. bind finds
 * the two children by ID, recycler view first, and throws a NullPointerException naming the first
 * one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

/**
 * {@link ViewBinding} for {@link LayoutRes#recycler_title}
 *
 */
public final class RecyclerTitleBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TitleBar titleBar;

    /**
     * Keeps the three views as given; bind is the usual caller and supplies them only after
     * confirming each exists.
     */
    public RecyclerTitleBinding(
        @NonNull LinearLayout rootView,
        @NonNull RecyclerView recyclerView,
        @NonNull TitleBar titleBar
    ) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
	    MethodTrace.enter(3574);
        LinearLayout root = getRootLayout();
	    MethodTrace.exit(3574);
	    return root;
    }

    @NonNull
    public static RecyclerTitleBinding inflate(@NonNull LayoutInflater inflater) {
	    MethodTrace.enter(3565);
        RecyclerTitleBinding inflate = inflate(inflater, null, false);
	    MethodTrace.exit(3565);
	    return inflate;
    }

    @NonNull
    public static RecyclerTitleBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
	    MethodTrace.enter(3567);
        // attachToRoot is always false here, so a requested attach happens through addView and
        // bind still gets the layout's own root.
        View root = inflater.inflate(LayoutRes.recycler_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        RecyclerTitleBinding inflate = bind(root);
	    MethodTrace.exit(3567);
	    return inflate;
    }

    @NonNull
    public static RecyclerTitleBinding bind(@NonNull View rootView) {
	    MethodTrace.enter(3571);
        int id;
        // If the recycler view is missing, id stays recycler_title_recycler_view and the title bar
        // is never looked up; the message names only that first gap.
        missingId: {
            id = IdRes.recycler_title_recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = IdRes.recycler_title_title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout, otherwise a ClassCastException is
            // thrown instead of the missing-view error.
            RecyclerTitleBinding inflate = new RecyclerTitleBinding(
                (LinearLayout) rootView, recyclerView, titleBar);
	        MethodTrace.exit(3571);
	        return inflate;
        }
        // id holds the failed lookup's ID, which is turned into a resource name; trace exit comes
        // before the throw.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException throwable = new NullPointerException("Missing required view with ID: ".concat(missingId));
	    MethodTrace.exit(3571);
	    throw throwable;
    }
}
