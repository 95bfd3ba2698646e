/*
 * Binds the list-panel layout: a ConstraintLayout root with a RecyclerView and a nested sub-layout
 * exposed through its own ConstraintProgressBinding. inflate creates the root, optionally attaches
 * it, and passes it to bind. bind checks the nested view and then the list by ID, and throws
 * naming the first one that is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import app.ui.binding.ConstraintProgressBinding;
import tracelog.MethodTrace;

public final class ListPanelBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final RecyclerView recyclerView;

    public final ConstraintProgressBinding toolbar;

    /**
     * toolbar comes before recyclerView here, the reverse of the field declarations and the same
     * as lookup order in bind.
     */
    public ListPanelBinding(ConstraintLayout rootView, ConstraintProgressBinding toolbar, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(31225);
        ConstraintLayout layout = getRootView();
        MethodTrace.exit(31225);
        return layout;
    }

    public static ListPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(31208);
        // Attaching is done by hand below, so attachToParent true needs a non-null parent; bind
        // then runs on the root in both cases.
        View root = inflater.inflate(LayoutIds.listPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ListPanelBinding binding = bind(root);
        MethodTrace.exit(31208);
        return binding;
    }

    public static ListPanelBinding bind(View rootView) {
        MethodTrace.enter(31223);
        int id;
        missingId: {
            id = ViewIds.listToolbar;
            // The nested view is first found as a plain View, so a missing ID takes the same error
            // path as any other child before any wrapping happens.
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            // This wrapping happens before the recycler view is looked up, so an exception thrown
            // inside it leaves bind before the list is checked.
            ConstraintProgressBinding toolbar = ConstraintProgressBinding.bind(toolbarView);

            id = ViewIds.listRecyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Requires the layout root to be a ConstraintLayout, or the cast throws after both
            // lookups succeed.
            ListPanelBinding binding = new ListPanelBinding((ConstraintLayout) rootView, toolbar, recyclerView);
            MethodTrace.exit(31223);
            return binding;
        }
        // id holds whichever of the two IDs failed, and its resource name ends the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(31223);
        throw e;
    }
}
