package ui.binding2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import res.LayoutIds;
import res.ViewIds;
import tracelog.MethodTrace;

/**
 * Holds a ConstraintLayout root and its single RecyclerView.
 */
public final class ListRecyclerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final RecyclerView recyclerView;

    public ListRecyclerBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public ConstraintLayout getLayoutRoot() {
        return rootLayout;
    }

    /**
     * parent must be non-null when attachToParent is true. The inflate call never attaches, so
     * addView is the only attach.
     */
    @NonNull
    public static ListRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(83370);
        View root = inflater.inflate(LayoutIds.listRecycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ListRecyclerBinding binding = bind(root);
        MethodTrace.exit(83370);
        return binding;
    }

    /**
     * With a single child there is no labelled block; a missing RecyclerView throws straight away,
     * naming its id.
     */
    @NonNull
    public static ListRecyclerBinding bind(@NonNull View rootView) {
        MethodTrace.enter(83376);
        int id = ViewIds.listRecyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(83376);
            throw exception;
        }

        // The root must be a ConstraintLayout, or this cast fails after the lookup succeeded.
        ListRecyclerBinding binding = new ListRecyclerBinding((ConstraintLayout) rootView, recyclerView);
        MethodTrace.exit(83376);
        return binding;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(83377);
        ConstraintLayout root = getLayoutRoot();
        MethodTrace.exit(83377);
        return root;
    }
}
