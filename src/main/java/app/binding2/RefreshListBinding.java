/*
 * Holds typed references to a pull-to-refresh list layout: a ConstraintLayout root with a
 * RecyclerView, a LinearLayout container, a title TextView, a SwipeRefreshLayout and an included
 * progress layout wrapped in its own ConstraintProgressBinding. inflate creates the tree from a
 * layout resource, optionally attaches it to a parent, then hands it to bind. bind resolves the
 * five children by id in order and throws, naming the first child not found. An instance exists
 * only after every lookup has succeeded.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.binding.ConstraintProgressBinding;

import app.res.attr.DepositViewIds;
import app.res.attr.IntegerResources;

import tracelog.MethodTrace;

public final class RefreshListBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout containerLayout;

    /**
     * Wraps the included content view rather than holding it directly; that binding's own bind
     * runs inside this class's bind.
     */
    @NonNull
    public final ConstraintProgressBinding contentBinding;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    public RefreshListBinding(@NonNull ConstraintLayout rootView,
                              @NonNull RecyclerView recyclerView,
                              @NonNull LinearLayout containerLayout,
                              @NonNull ConstraintProgressBinding contentBinding,
                              @NonNull TextView titleText,
                              @NonNull SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.containerLayout = containerLayout;
        this.contentBinding = contentBinding;
        this.titleText = titleText;
        this.refreshLayout = refreshLayout;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(19102);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.exit(19102);
        return constraintLayout;
    }

    @NonNull
    public static RefreshListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(19069);
        // Inflating with attach set to false returns the new layout's own root rather than the
        // parent, which is what bind needs; parent is still passed so the root gets layout params
        // from it.
        View root = inflater.inflate(IntegerResources.refreshListLayout, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attaching, so a missing child still throws even though the view has
        // already been added to parent.
        RefreshListBinding bind = bind(root);
        MethodTrace.exit(19069);
        return bind;
    }

    @NonNull
    public static RefreshListBinding bind(@NonNull View rootView) {
        MethodTrace.enter(19099);
        // id tracks the lookup in progress; on failure it holds the id that returned null.
        // Example: with the recycler view present but no container layout, the exception reports
        // the container layout's id.
        int id = DepositViewIds.recyclerView;
        RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = DepositViewIds.containerLayout;
            LinearLayout containerLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (containerLayout != null) {
                id = DepositViewIds.contentLayout;
                // Found as a plain View because it is passed to ConstraintProgressBinding.bind,
                // which does its own child lookups and may throw by itself.
                View contentView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (contentView != null) {
                    ConstraintProgressBinding contentBinding = ConstraintProgressBinding.bind(contentView);
                    id = DepositViewIds.titleText;
                    TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (titleText != null) {
                        id = DepositViewIds.refreshLayout;
                        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (refreshLayout != null) {
                            // The cast of the root to ConstraintLayout is the final check; a root
                            // of another layout type throws ClassCastException here.
                            RefreshListBinding bind = new RefreshListBinding((ConstraintLayout) rootView, recyclerView, containerLayout, contentBinding, titleText, refreshLayout);
                            MethodTrace.exit(19099);
                            return bind;
                        }
                    }
                }
            }
        }
        // Every failed lookup drops through the nested ifs to this line; exit is recorded before
        // the throw so the trace calls stay balanced.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(19099);
        throw nullPointerException;
    }
}
