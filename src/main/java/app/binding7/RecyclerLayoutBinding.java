/*
 * Binds the views of a list screen whose root is a ConstraintLayout: a content container, a title
 * TextView, an empty-state RelativeLayout, a nested progress header and a RecyclerView, each held
 * in a final field. inflate builds the view tree from the layout resource and hands it to bind,
 * which finds each required child and fails with a NullPointerException naming the first one it
 * cannot find. getRoot exposes the root view. Every traced method records a MethodTrace exit with
 * the same id as its enter before it returns or throws, so the trace stays balanced.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import app.ui.binding.ConstraintProgressBinding;
import tracelog.MethodTrace;

public final class RecyclerLayoutBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final ConstraintLayout contentLayout;

    public final RelativeLayout emptyLayout;

    public final ConstraintProgressBinding header;

    public final RecyclerView recyclerView;

    public final TextView title;

    /**
     * Stores the references without checking them, so only bind guarantees that every field is
     * non-null.
     */
    public RecyclerLayoutBinding(ConstraintLayout rootView, ConstraintLayout contentLayout, TextView title, RelativeLayout emptyLayout, ConstraintProgressBinding header, RecyclerView recyclerView) {
        this.rootLayout = rootView;
        this.contentLayout = contentLayout;
        this.title = title;
        this.emptyLayout = emptyLayout;
        this.header = header;
        this.recyclerView = recyclerView;
    }

    /**
     * Looks the children up in a fixed order and reassigns id before each lookup. When a lookup
     * fails, id still holds that view's id. For example, if the content layout and title are found
     * but the empty layout is not, id equals ViewIds.emptyLayout and the message names that
     * resource.
     */
    public static RecyclerLayoutBinding bind(View rootView) {
        MethodTrace.enter(59019);
        int id = ViewIds.contentLayout;
        // findChildViewById searches only below rootView, so rootView must be the inflated layout
        // root and not its parent.
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (constraintLayout != null) {
            id = ViewIds.headerTitle;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {
                id = ViewIds.emptyLayout;
                RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                if (relativeLayout != null) {
                    id = ViewIds.progressHeader;
                    View headerView = ViewBindings.findChildViewById(rootView, id);
                    if (headerView != null) {
                        // The header is wrapped in its own binding, so a view missing inside the
                        // header fails in that bind call before the RecyclerView is looked up.
                        ConstraintProgressBinding headerBinding = ConstraintProgressBinding.bind(headerView);
                        id = ViewIds.recyclerView;
                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                        if (recyclerView != null) {
                            // The root is cast to ConstraintLayout, so a root of any other type
                            // throws ClassCastException here rather than the missing-view
                            // exception.
                            RecyclerLayoutBinding recyclerLayoutBinding = new RecyclerLayoutBinding((ConstraintLayout) rootView, constraintLayout, textView, relativeLayout, headerBinding, recyclerView);
                            MethodTrace.exit(59019);
                            return recyclerLayoutBinding;
                        }
                    }
                }
            }
        }
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(59019);
        throw nullPointerException;
    }

    public static RecyclerLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(59001);
        // The layout is inflated unattached and added by hand. This way the method returns the
        // inflated view rather than the parent, and a non-null parent still supplies layout
        // params. If attachToParent is true, parent must not be null.
        View view = inflater.inflate(LayoutIds.recyclerLayout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        RecyclerLayoutBinding binding = bind(view);
        MethodTrace.exit(59001);
        return binding;
    }

    /**
     * Returns the field without tracing. getRoot wraps this call in trace calls.
     */
    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(59021);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(59021);
        return rootLayout;
    }
}
