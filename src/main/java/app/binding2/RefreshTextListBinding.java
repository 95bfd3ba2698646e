/*
 * Binds a refresh list layout to typed fields: a ConstraintLayout root with a header TextView, a
 * RecyclerView, a LinearLayout container, a SwipeRefreshLayout and an included progress layout
 * wrapped in ConstraintProgressBinding. inflate builds the tree from its layout resource, attaches
 * it to the parent if asked, and passes it to bind. bind resolves each child by id, starting with
 * the header, and throws on the first one missing, naming its id. getRoot returns the same root
 * held by the instance.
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

public final class RefreshTextListBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Filled from the headerText id; bind checks it first, so a missing header is reported ahead
     * of any other missing view.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout containerLayout;

    @NonNull
    public final ConstraintProgressBinding contentBinding;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    public RefreshTextListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText, @NonNull RecyclerView recyclerView, @NonNull LinearLayout containerLayout, @NonNull ConstraintProgressBinding contentBinding, @NonNull SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.containerLayout = containerLayout;
        this.contentBinding = contentBinding;
        this.refreshLayout = refreshLayout;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(19151);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.exit(19151);
        return constraintLayout;
    }

    @NonNull
    public static RefreshTextListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(19120);
        // Passing false keeps the return value as the inflated root itself, not the parent, so
        // bind searches the right tree while parent still supplies layout params.
        View root = inflater.inflate(IntegerResources.refreshTextListLayout, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it with no
        // check.
        if (attachToParent) {
            parent.addView(root);
        }
        RefreshTextListBinding bind = bind(root);
        MethodTrace.exit(19120);
        return bind;
    }

    @NonNull
    public static RefreshTextListBinding bind(@NonNull View rootView) {
        MethodTrace.enter(19148);
        // id is reassigned before every lookup so the exception can name the one that failed.
        // Example: if the header and recycler view exist but the container layout does not, the
        // message names the container layout's id.
        int id = DepositViewIds.headerText;
        TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = DepositViewIds.recyclerView;
            RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                id = DepositViewIds.containerLayout;
                LinearLayout containerLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (containerLayout != null) {
                    id = DepositViewIds.contentLayout;
                    // Kept as a plain View and handed to ConstraintProgressBinding.bind, which
                    // performs its own lookups and can fail on its own.
                    View contentView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (contentView != null) {
                        ConstraintProgressBinding contentBinding = ConstraintProgressBinding.bind(contentView);
                        id = DepositViewIds.refreshLayout;
                        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (refreshLayout != null) {
                            // Runs only once every child is found; the root must be a
                            // ConstraintLayout or the cast throws.
                            RefreshTextListBinding bind = new RefreshTextListBinding((ConstraintLayout) rootView, titleText, recyclerView, containerLayout, contentBinding, refreshLayout);
                            MethodTrace.exit(19148);
                            return bind;
                        }
                    }
                }
            }
        }
        // Each null lookup falls through to here; getResourceName converts the remembered id for
        // the message, and exit is recorded before the throw.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(19148);
        throw nullPointerException;
    }
}
