package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jaltatia.devmanager.ui.linkagelist.LinkageListRecyclerView;
import com.jaltatia.devmanager.ui.nestedscrollview.DeviceListNestedScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources.IdRes;
import app.resources.LayoutRes;
import tracelog.MethodTrace;

/**
 * Holds the linkage page views. After bind() every field is non-null, and each enter trace is
 * matched by an exit with the same number on every return or throw.
 */
public final class LinkagePageBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final LinkageListRecyclerView linkageList;

    public final ImageView icon;

    public final RecyclerView recyclerView;

    public final SmartRefreshLayout refreshLayout;

    public final DeviceListNestedScrollView scrollView;

    public LinkagePageBinding(ConstraintLayout rootLayout,
            LinkageListRecyclerView linkageList, ImageView icon,
            RecyclerView recyclerView, SmartRefreshLayout refreshLayout,
            DeviceListNestedScrollView scrollView) {
        this.rootLayout = rootLayout;
        this.linkageList = linkageList;
        this.icon = icon;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.scrollView = scrollView;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(4593);
        ConstraintLayout rootLayout2 = getRootLayout();
        MethodTrace.exit(4593);
        return rootLayout2;
    }

    /**
     * The root is inflated unattached and added afterwards only on request, so bind() always sees
     * the root itself. Parent must be non-null when attachToParent is true.
     */
    public static LinkagePageBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(4582);
        View root = inflater.inflate(LayoutRes.linkagePage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        LinkagePageBinding bind = bind(root);
        MethodTrace.exit(4582);
        return bind;
    }

    /**
     * Looks up linkage list, icon, recycler, refresh layout and scroll view in that order, and
     * stops at the first one missing. id keeps that child's ID for the exception message. The root
     * must be a ConstraintLayout or the cast fails.
     */
    public static LinkagePageBinding bind(View view) {
        MethodTrace.enter(4590);
        int id = IdRes.linkagePageList;
        LinkageListRecyclerView linkageList = (LinkageListRecyclerView) ViewBindings.findChildViewById(view, id);
        if (linkageList != null) {
            id = IdRes.linkagePageIcon;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (icon != null) {
                id = IdRes.linkagePageRecycler;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                if (recyclerView != null) {
                    id = IdRes.linkagePageRefresh;
                    SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(view, id);
                    if (refreshLayout != null) {
                        id = IdRes.linkagePageScrollView;
                        DeviceListNestedScrollView scrollView = (DeviceListNestedScrollView) ViewBindings.findChildViewById(view, id);
                        if (scrollView != null) {
                            LinkagePageBinding binding = new LinkagePageBinding((ConstraintLayout) view, linkageList,
                                    icon, recyclerView, refreshLayout, scrollView);
                            MethodTrace.exit(4590);
                            return binding;
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        String resourceName = view.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // The trace is closed before throwing so enter and exit stay paired.
        MethodTrace.exit(4590);
        throw exception;
    }
}
