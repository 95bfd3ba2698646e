/*
 * Binds a swipe-to-refresh list layout: a LinearLayout container, a TPRecycleViewLoadMore list and
 * a SwipeRefreshLayout under a ConstraintLayout root. inflate loads the layout resource and passes
 * the root to bind. bind resolves the three children by ID in order and throws a
 * NullPointerException naming the first one it cannot find. Only the three-argument inflate
 * exists, so callers always pass a parent (or null) and the attach flag.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.uifoundation.list.TPRecycleViewLoadMore;
import tracelog.MethodTrace;

public final class RefreshListBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final LinearLayout container;

    public final TPRecycleViewLoadMore loadMoreList;

    public final SwipeRefreshLayout refreshLayout;

    public RefreshListBinding(ConstraintLayout root, LinearLayout container,
            TPRecycleViewLoadMore loadMoreList, SwipeRefreshLayout refreshLayout) {
        this.root = root;
        this.container = container;
        this.loadMoreList = loadMoreList;
        this.refreshLayout = refreshLayout;
    }

    public ConstraintLayout getRootLayout() {
        return root;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(59280);
        ConstraintLayout out = getRootLayout();
        MethodTrace.exit(59280);
        return out;
    }

    public static RefreshListBinding bind(View view) {
        MethodTrace.enter(59279);
        int id;
        // id is reassigned just before each lookup, so when a find returns null the labelled block
        // exits with id naming that view. Lookups stop at the first miss; for example, a missing
        // container means the list and refresh layout are never searched.
        missingId: {
            id = ViewIds.refreshListContainer;
            LinearLayout container = ViewBindings.findChildViewById(view, id);
            if (container == null) {
                break missingId;
            }
            id = ViewIds.refreshListLoadMore;
            TPRecycleViewLoadMore loadMoreList = ViewBindings.findChildViewById(view, id);
            if (loadMoreList == null) {
                break missingId;
            }
            id = ViewIds.refreshListSwipeLayout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, id);
            if (refreshLayout == null) {
                break missingId;
            }
            // The cast requires the layout's top-level view to be a ConstraintLayout; arguments
            // follow the constructor's parameter order.
            RefreshListBinding out = new RefreshListBinding((ConstraintLayout) view, container, loadMoreList, refreshLayout);
            MethodTrace.exit(59279);
            return out;
        }
        String name = view.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(name));
        MethodTrace.exit(59279);
        throw e;
    }

    public static RefreshListBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(59263);
        // The parent, possibly null, is used here only for layout parameters; with attachToParent
        // true, a null parent throws at addView.
        View root = inflater.inflate(LayoutIds.refreshListConstraint, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        RefreshListBinding out = bind(root);
        MethodTrace.exit(59263);
        return out;
    }
}
