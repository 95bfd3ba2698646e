/*
 * Binds the list page layout: a ConstraintLayout root and five required children, among them a
 * SmartRefreshLayout found by id as an ordinary child rather than serving as the root. inflate
 * inflates the list page layout resource and passes the root to bind. bind looks the children up
 * in a fixed order and throws a NullPointerException naming the first absent id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import res.LayoutIds;
import app.ids.ViewIds;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jaltatia.tpdiscover.ui.widget.TPLoadingView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tracelog.MethodTrace;

/**
 * List 布局的视图绑定，持有列表页面所需的容器引用，便于统一初始化。
 */
public final class ListPageBinding implements ViewBinding {
    /**
     * 整个页面的根布局。
     */
    public final ConstraintLayout rootView;

    /**
     * 页面使用的列表控件。
     */
    public final RecyclerView listView;

    /**
     * 数据加载过程中的等待动画。
     */
    public final TPLoadingView loadingView;

    public final LinearLayout footerContainer;

    public final FrameLayout frameContainer;

    /**
     * 负责刷新列表的 SmartRefreshLayout。
     */
    public final SmartRefreshLayout refreshLayout;

    /**
     * Parameter order differs from field order; bind passes the arguments in exactly this order.
     */
    public ListPageBinding(ConstraintLayout rootView, FrameLayout frameContainer,
                           TPLoadingView loadingView, LinearLayout footerContainer,
                           SmartRefreshLayout refreshLayout,
                           RecyclerView listView) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
        this.loadingView = loadingView;
        this.footerContainer = footerContainer;
        this.refreshLayout = refreshLayout;
        this.listView = listView;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(38196);
        ConstraintLayout result = getRootLayout();
        MethodTrace.exit(38196);
        return result;
    }

    /**
     * 根据布局文件创建绑定对象。
     */
    public static ListPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(38161);
        // attachToRoot is always false. A non-null parent still supplies layout parameters, and
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds.listPage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ListPageBinding result = bind(root);
        MethodTrace.exit(38161);
        return result;
    }

    /**
     * 通过已有的 View 树构建绑定实例。
     */
    public static ListPageBinding bind(View root) {
        MethodTrace.enter(38192);
        // frameContainerId starts as the frame container's id and is overwritten in each failing
        // branch with the id that was not found, so the throw reports the first missing view. If
        // both the loading view and the list are absent, only the loading view is named.
        int frameContainerId = ViewIds.listPageFrameContainer;
        FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(root, frameContainerId);
        if (frameContainer != null) {
            int loadingId = ViewIds.listPageLoadingView;
            // Each cast runs right after its lookup, so a view with the right id but another type
            // throws ClassCastException here, before any later lookup.
            TPLoadingView loadingView = (TPLoadingView) ViewBindings.findChildViewById(root, loadingId);
            if (loadingView != null) {
                int footerId = ViewIds.listPageFooterContainer;
                LinearLayout footerContainer = (LinearLayout) ViewBindings.findChildViewById(root, footerId);
                if (footerContainer != null) {
                    int refreshId = ViewIds.listPageRefreshLayout;
                    // The refresh layout is looked up like any other child, so the root itself
                    // does not have to be a SmartRefreshLayout.
                    SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(root, refreshId);
                    if (refreshLayout != null) {
                        int listId = ViewIds.listPageListView;
                        RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(root, listId);
                        if (listView != null) {
                            // The root is cast to ConstraintLayout only after all five children
                            // are found.
                            ListPageBinding result = new ListPageBinding((ConstraintLayout) root, frameContainer, loadingView,
                                    footerContainer, refreshLayout, listView);
                            MethodTrace.exit(38192);
                            return result;
                        }
                        frameContainerId = listId;
                    } else {
                        frameContainerId = refreshId;
                    }
                } else {
                    frameContainerId = footerId;
                }
            } else {
                frameContainerId = loadingId;
            }
        }
        // The numeric id is turned into its resource name for the message, and the trace exit is
        // recorded before the throw.
        String missingId = root.getResources().getResourceName(frameContainerId);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(38192);
        throw exception;
    }
}
