package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resid.LayoutIds;
import app.resid.ViewIds;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

/**
 * Holds the views of the recycler-title layout, with a LinearLayout root, a RecyclerView and a
 * TitleBar, all resolved once by bind so no field is ever null.
 */
public final class RecyclerTitleBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TitleBar titleBar;

    public RecyclerTitleBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull RecyclerView recyclerView,
            @NonNull TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(26124);
        LinearLayout layout = getRootLayout();
        MethodTrace.exit(26124);
        return layout;
    }

    @NonNull
    public static RecyclerTitleBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(26099);
        // Passes no parent and false, so the root view gets no layout params from a parent and
        // stays detached.
        RecyclerTitleBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(26099);
        return binding;
    }

    @NonNull
    public static RecyclerTitleBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(26107);
        // The layout is always inflated with attachToParent false, so the inflater only uses
        // parent for layout params, and attaching is done separately below.
        View rootView = inflater.inflate(LayoutIds.recyclerTitle, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(rootView);
        }
        RecyclerTitleBinding binding = bind(rootView);
        MethodTrace.exit(26107);
        return binding;
    }

    @NonNull
    public static RecyclerTitleBinding bind(@NonNull View rootView) {
        MethodTrace.enter(26120);
        int id;

        // id is kept updated before each lookup so that on failure the error message names the
        // view that was missing.
        id = ViewIds.recyclerTitleList;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {

            id = ViewIds.recyclerTitleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);

            if (titleBar != null) {
                // The root is cast to LinearLayout, so binding a view whose root is another type
                // throws ClassCastException.
                RecyclerTitleBinding binding = new RecyclerTitleBinding(
                        (LinearLayout) rootView,
                        recyclerView,
                        titleBar
                );
                MethodTrace.exit(26120);
                return binding;
            }
        }

        // Reached when any lookup returns null. The message gives the resource name, not the
        // number, of the last id tried.
        NullPointerException exception = new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(26120);
        throw exception;
    }
}
