/*
 * Exposes the refresh_list layout's list, swipe-refresh container and empty-state views as typed
 * fields on a ConstraintLayout root. inflate builds the tree from LayoutRes.refresh_list, may add
 * it to a parent, and calls bind. bind resolves six children in a fixed order: the recycler view,
 * the empty layout, its image, the message text, the action text and the refresh layout. It
 * constructs the binding only when all six are found and otherwise throws a NullPointerException
 * naming the first missing id. MethodTrace enter and exit calls pair up on every path through
 * inflate, bind and getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

/**
 * View binding for layout/refresh_list.
 */
public final class RefreshListBinding implements ViewBinding {

    /**
     * Top view of the layout, taken from bind's argument by a cast.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RelativeLayout emptyLayout;

    @NonNull
    public final ImageView emptyImage;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Parameter order matches the order in which bind finds the views; no null checks happen here.
     */
    public RefreshListBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView,
                              @NonNull RelativeLayout emptyLayout, @NonNull ImageView emptyImage,
                              @NonNull TextView messageText, @NonNull TextView actionText,
                              @NonNull SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.emptyLayout = emptyLayout;
        this.emptyImage = emptyImage;
        this.messageText = messageText;
        this.actionText = actionText;
        this.refreshLayout = refreshLayout;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(4813);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.exit(4813);
        return constraintLayout;
    }



    @NonNull
    public static RefreshListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(4793);
        // Inflating without attaching returns the layout's own root, which is what bind must
        // receive; a true flag here would return the parent instead.
        View root = inflater.inflate(LayoutRes.refresh_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        RefreshListBinding bind = bind(root);
        MethodTrace.exit(4793);
        return bind;
    }

    @NonNull
    public static RefreshListBinding bind(@NonNull View rootView) {
        MethodTrace.enter(4811);
        // This variable is reassigned to each next id before its lookup, so if the action text is
        // missing it still holds refresh_list_action_text when the error is built.
        int idRecycler = IdRes.refresh_list_recycler_view;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, idRecycler);
        if (recyclerView != null) {
            idRecycler = IdRes.refresh_list_empty_layout;
            RelativeLayout emptyLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, idRecycler);
            if (emptyLayout != null) {
                idRecycler = IdRes.refresh_list_empty_image;
                ImageView emptyImage = (ImageView) ViewBindings.findChildViewById(rootView, idRecycler);
                if (emptyImage != null) {
                    idRecycler = IdRes.refresh_list_message_text;
                    TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, idRecycler);
                    if (messageText != null) {
                        idRecycler = IdRes.refresh_list_action_text;
                        TextView actionText = (TextView) ViewBindings.findChildViewById(rootView, idRecycler);
                        if (actionText != null) {
                            idRecycler = IdRes.refresh_list_refresh_layout;
                            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, idRecycler);
                            if (refreshLayout != null) {
                                // The cast requires the root to be a ConstraintLayout, so passing
                                // any other root type throws ClassCastException here.
                                RefreshListBinding refreshListBinding = new RefreshListBinding((ConstraintLayout) rootView, recyclerView, emptyLayout, emptyImage, messageText, actionText, refreshLayout);
                                MethodTrace.exit(4811);
                                return refreshListBinding;
                            }
                        }
                    }
                }
            }
        }
        // Names only the first missing view, since lookups after a failure never run.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idRecycler)));
        MethodTrace.exit(4811);
        throw nullPointerException;
    }
}
