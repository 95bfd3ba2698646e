package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jaltatia.uifoundation.view.TitleBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources.IdRes;
import app.resources.LayoutRes;
import tracelog.MethodTrace;

/**
 * The only binding here whose root is a RelativeLayout. Callers of getRootLayout() get that type,
 * not ConstraintLayout.
 */
public final class RefreshListBinding2 implements ViewBinding {
    public final RecyclerView list;
    public final SmartRefreshLayout refreshLayout;
    public final RelativeLayout root;
    public final TitleBar titleBar;

    /**
     * Stores list, refresh layout and title bar exactly as passed, without null checks.
     */
    public RefreshListBinding2(RelativeLayout relativeLayout, RecyclerView recyclerView, SmartRefreshLayout smartRefreshLayout, TitleBar titleBar) {
        this.root = relativeLayout;
        this.list = recyclerView;
        this.refreshLayout = smartRefreshLayout;
        this.titleBar = titleBar;
    }

    /**
     * Checks list, then refresh layout, then title bar. Any null ends in the single throw below.
     * The root must be a RelativeLayout, or the cast throws.
     */
    public static RefreshListBinding2 bind(View view) {
        MethodTrace.enter(4217);
        // Reassigned per lookup so the exception names the first missing view.
        int id = IdRes.refreshListList;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (recyclerView != null) {
            id = IdRes.refreshListRefreshLayout;
            SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(view, id);
            if (smartRefreshLayout != null) {
                id = IdRes.refreshListTitleBar;
                TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
                if (titleBar != null) {
                    RefreshListBinding2 refreshListBinding2 = new RefreshListBinding2((RelativeLayout) view, recyclerView, smartRefreshLayout, titleBar);
                    MethodTrace.exit(4217);
                    return refreshListBinding2;
                }
            }
        }
        // getResourceName throws Resources.NotFoundException if id is not a resource.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        MethodTrace.exit(4217);
        throw nullPointerException;
    }

    public static RefreshListBinding2 inflate(LayoutInflater layoutInflater) {
        MethodTrace.enter(4204);
        RefreshListBinding2 inflate = inflate(layoutInflater, null, false);
        MethodTrace.exit(4204);
        return inflate;
    }

    /**
     * Attach is false during inflation so bind() gets the root. Attaching afterwards needs a
     * non-null viewGroup.
     */
    public static RefreshListBinding2 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(4207);
        View inflate = layoutInflater.inflate(LayoutRes.refreshList, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        RefreshListBinding2 bind = bind(inflate);
        MethodTrace.exit(4207);
        return bind;
    }

    /**
     * Returns the RelativeLayout root as a View.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(4218);
        RelativeLayout rootLayout = getRootLayout();
        MethodTrace.exit(4218);
        return rootLayout;
    }

    public RelativeLayout getRootLayout() {
        return this.root;
    }
}
