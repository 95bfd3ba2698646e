/*
 * Binds a layout whose ConstraintLayout root holds one required list. inflate creates the layout
 * and passes it to bind, which fails with a NullPointerException naming the list's id if the list
 * is absent. Unlike the other bindings here, it offers only the three-argument inflate.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tracelog.MethodTrace;
import res.LayoutIds;
import app.res.ViewIds;

public final class TitleListBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final RecyclerView recyclerView;

    public TitleListBinding(ConstraintLayout root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    public static TitleListBinding bind(View view) {
        MethodTrace.enter(59080);
        // Single lookup, so id never changes and any failure message names titleList.
        int id = ViewIds.titleList;
        RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(view, id);
        if (recyclerView != null) {
            // Casts the bound view to ConstraintLayout, so any other root type throws
            // ClassCastException.
            TitleListBinding titleListBinding = new TitleListBinding((ConstraintLayout)view, recyclerView);
            MethodTrace.exit(59080);
            return titleListBinding;
        }
        String s = view.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(s));
        MethodTrace.exit(59080);
        throw nullPointerException;
    }

    public static TitleListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(59074);
        // Attachment is done manually below, and with attachToParent true the parent must be
        // non-null.
        View view = inflater.inflate(LayoutIds.titleList, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        TitleListBinding bind = bind(view);
        MethodTrace.exit(59074);
        return bind;
    }

    public ConstraintLayout getRootLayout() {
        return root;
    }

    @Override
    public View getRoot() {
        // getRoot returns the same root that was given to bind.
        MethodTrace.enter(59083);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(59083);
        return layout;
    }
}
