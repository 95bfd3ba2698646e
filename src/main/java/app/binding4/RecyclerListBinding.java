/*
 * Binds the recycler_list layout, whose root is a LinearLayout holding one RecyclerView. Inflate
 * creates the tree, optionally attaches it to a parent, and hands the root to bind. Bind finds the
 * list by id and wraps it with the root, or throws a NullPointerException naming that id. getRoot,
 * inflate and bind each trace an enter and exit with one number.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res2.ViewIds2;
import tracelog.MethodTrace;

public final class RecyclerListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final RecyclerView recyclerView;

    public RecyclerListBinding(@NonNull LinearLayout rootLayout, @NonNull RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        MethodTrace.enter(11612);
        LinearLayout linearLayout = rootLayout;
        MethodTrace.exit(11612);
        return linearLayout;
    }

    @NonNull
    public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(11606);
        // Not attached by the inflater; parent only supplies layout params. When attachToParent is
        // true, addView below adds the root and needs a non-null parent.
        View root = inflater.inflate(LayoutIds.recycler_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        RecyclerListBinding bind = bind(root);
        MethodTrace.exit(11606);
        return bind;
    }

    @NonNull
    public static RecyclerListBinding bind(@NonNull View rootView) {
        MethodTrace.enter(11610);
        // With a single lookup, a failure always reports recycler_list_recycler_view.
        int id = ViewIds2.recycler_list_recycler_view;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            // The root is cast to LinearLayout, not ConstraintLayout as in other bindings here; a
            // mismatched layout root throws ClassCastException.
            RecyclerListBinding recyclerListBinding = new RecyclerListBinding((LinearLayout) rootView, recyclerView);
            MethodTrace.exit(11610);
            return recyclerListBinding;
        }
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(11610);
        throw nullPointerException;
    }
}
