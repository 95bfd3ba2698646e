package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltatia.uifoundation.view.TitleBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources.IdRes;
import app.resources.LayoutRes;
import tracelog.MethodTrace;

/**
 * Holds the list page views. After bind() every field is non-null, and each enter trace is matched
 * by an exit with the same number on every path.
 */
public final class ListPageBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    public final TextView emptyView;

    public final RecyclerView recyclerView;

    public final RelativeLayout overlayLayout;

    public final SwipeRefreshLayout refreshLayout;

    public final TitleBar titleBar;

    public ListPageBinding(LinearLayout rootLayout, TextView emptyView,
            RecyclerView recyclerView, RelativeLayout overlayLayout,
            SwipeRefreshLayout refreshLayout, TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.overlayLayout = overlayLayout;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(4518);
        LinearLayout rootLayout2 = getRootLayout();
        MethodTrace.exit(4518);
        return rootLayout2;
    }

    /**
     * Inflates without attaching and adds the root afterwards only on request, so bind() always
     * receives the inflated root. Parent must be non-null when attachToParent is true.
     */
    public static ListPageBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(4510);
        View root = inflater.inflate(LayoutRes.listPage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ListPageBinding bind = bind(root);
        MethodTrace.exit(4510);
        return bind;
    }

    /**
     * Looks up empty text, recycler, overlay, refresh layout and title bar in that order, and
     * stops at the first one missing. id then holds that child's ID, which names it in the
     * exception. The root must be a LinearLayout or the cast fails.
     */
    public static ListPageBinding bind(View view) {
        MethodTrace.enter(4516);
        int id = IdRes.listPageEmptyText;
        TextView emptyView = (TextView) ViewBindings.findChildViewById(view, id);
        if (emptyView != null) {
            id = IdRes.listPageRecycler;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
                id = IdRes.listPageOverlay;
                RelativeLayout overlayLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                if (overlayLayout != null) {
                    id = IdRes.listPageRefresh;
                    SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, id);
                    if (refreshLayout != null) {
                        id = IdRes.listPageTitleBar;
                        TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
                        if (titleBar != null) {
                            ListPageBinding binding = new ListPageBinding((LinearLayout) view, emptyView,
                                    recyclerView, overlayLayout, refreshLayout, titleBar);
                            MethodTrace.exit(4516);
                            return binding;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null.
        String resourceName = view.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // The trace is closed before throwing so that enter and exit stay paired.
        MethodTrace.exit(4516);
        throw exception;
    }
}
