/*
 * Binds a layout with a LinearLayout root to a ViewPager2 and a RecyclerView. inflate builds the
 * tree and calls bind. bind finds the pager first and then the recycler view, and returns a
 * binding only when both exist; otherwise it throws a NullPointerException that names the missing
 * id.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import tracelog.MethodTrace;

public final class PagerListBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final ViewPager2 pager;

    public final RecyclerView recyclerView;

    /**
     * No null checks here; bind is the path that guarantees both views are present.
     */
    public PagerListBinding(LinearLayout rootView, ViewPager2 pager, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.pager = pager;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(85879);
        LinearLayout ret = getRootLayout();
        MethodTrace.exit(85879);
        return ret;
    }

    public static PagerListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(85873);
        // The returned view is always the layout root, because attaching is done by addView below
        // rather than by the inflater.
        View root = inflater.inflate(app.res.ResourceIds2.pagerList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        PagerListBinding ret = bind(root);
        MethodTrace.exit(85873);
        return ret;
    }

    public static PagerListBinding bind(View rootView) {
        MethodTrace.enter(85876);
        int id;
        // There are two lookups. If the pager is missing, the recycler view is never searched and
        // id keeps the pager id for the message.
        lookup: {
            id = app.res.ViewIds.pagerListPager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break lookup;
            }

            id = app.res.ViewIds.pagerListRecyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break lookup;
            }

            // rootView must be a LinearLayout for this cast to succeed.
            PagerListBinding ret = new PagerListBinding((LinearLayout) rootView, pager, recyclerView);
            MethodTrace.exit(85876);
            return ret;
        }

        // A required child view was not found
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException ret2 = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(85876);
        throw ret2;
    }
}
