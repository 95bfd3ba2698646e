/*
 * Binds a layout whose root is a SmartRefreshLayout containing an app bar, several panels and
 * containers, a loading view, a search view and a RecyclerView. inflate produces the root and
 * passes it to bind. bind looks up ten children by id in a fixed order and builds the binding only
 * if all are found; otherwise it throws, naming the first missing id. The root fills two fields,
 * rootView and refreshLayout. Only the three-argument inflate exists here, so a caller with no
 * container passes null and false. getRoot, inflate and bind each pair a MethodTrace enter call
 * with an exit call using the same number.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jaltatia.tpdiscover.ui.widget.IosLikeSearchView;
import com.jaltatia.tpdiscover.ui.widget.TPLoadingView;

import res.LayoutIds;
import app.ids.ViewIds;
import tracelog.MethodTrace;

/**
 * Fields are final and assigned once in the constructor. A binding built by bind has every field
 * non-null.
 */
public final class RefreshListBinding implements ViewBinding {
    public final SmartRefreshLayout rootView;

    public final AppBarLayout appBar;

    public final ConstraintLayout contentLayout;

    public final FrameLayout frameContainer;

    public final LinearLayout footerPanel;

    public final LinearLayout leftPanel;

    public final LinearLayout middlePanel;

    public final TPLoadingView loadingView;

    public final RecyclerView recyclerList;

    /**
     * Same object as rootView, because bind fills both from the one root view.
     */
    public final SmartRefreshLayout refreshLayout;

    public final IosLikeSearchView searchView;

    public final ConstraintLayout topLayout;

    /**
     * Parameter order matches the lookup order in bind, not the field order. The positional call
     * in bind must keep that sequence, or views of the same type, such as the LinearLayout panels,
     * would land in the wrong fields without a compile error.
     */
    public RefreshListBinding(SmartRefreshLayout rootView, AppBarLayout appBar,
            FrameLayout frameContainer, RecyclerView recyclerList, ConstraintLayout contentLayout,
            TPLoadingView loadingView, LinearLayout leftPanel, ConstraintLayout topLayout,
            LinearLayout middlePanel, IosLikeSearchView searchView, SmartRefreshLayout refreshLayout,
            LinearLayout footerPanel) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.frameContainer = frameContainer;
        this.recyclerList = recyclerList;
        this.contentLayout = contentLayout;
        this.loadingView = loadingView;
        this.leftPanel = leftPanel;
        this.topLayout = topLayout;
        this.middlePanel = middlePanel;
        this.searchView = searchView;
        this.refreshLayout = refreshLayout;
        this.footerPanel = footerPanel;
    }

    @NonNull
    public SmartRefreshLayout getRootView() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(37892);
        SmartRefreshLayout layout = getRootView();
        MethodTrace.exit(37892);
        return layout;
    }

    @NonNull
    public static RefreshListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(37804);
        // Attachment is always off during inflation and done by hand below. A non-null parent
        // therefore only shapes the root's layout parameters, and a true flag needs a non-null
        // parent.
        View root = inflater.inflate(LayoutIds.refreshListSmart, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach. On a missing child, the exception leaves with the root
        // already added, and this method's exit trace call is skipped.
        RefreshListBinding binding = RefreshListBinding.bind(root);
        MethodTrace.exit(37804);
        return binding;
    }

    @NonNull
    public static RefreshListBinding bind(@NonNull View rootView) {
        MethodTrace.enter(37889);
        // A missing view breaks out to the error below with its id.
        int id;
        // On a break, id holds the last id assigned. For example, if the search view is missing,
        // id is ViewIds.refreshListSearchView, and the message names that resource rather than a
        // later one such as the footer panel.
        missingId: {
            id = ViewIds.refreshListAppBar;
        AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
        if (appBar == null) {
            break missingId;
        }

        id = ViewIds.refreshListFrameContainer;
        FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
        if (frameContainer == null) {
            break missingId;
        }

        id = ViewIds.refreshListRecyclerList;
        RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
        if (recyclerList == null) {
            break missingId;
        }

        id = ViewIds.refreshListContentLayout;
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
        if (contentLayout == null) {
            break missingId;
        }

        id = ViewIds.refreshListLoadingView;
        TPLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
        if (loadingView == null) {
            break missingId;
        }

        id = ViewIds.refreshListLeftPanel;
        LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
        if (leftPanel == null) {
            break missingId;
        }

        id = ViewIds.refreshListTopLayout;
        ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
        if (topLayout == null) {
            break missingId;
        }

        id = ViewIds.refreshListMiddlePanel;
        LinearLayout middlePanel = ViewBindings.findChildViewById(rootView, id);
        if (middlePanel == null) {
            break missingId;
        }

        id = ViewIds.refreshListSearchView;
        IosLikeSearchView searchView = ViewBindings.findChildViewById(rootView, id);
        if (searchView == null) {
            break missingId;
        }

        // The refresh layout is the root itself, so it needs no lookup and no null check. If the
        // root is any other class, this cast throws ClassCastException before the footer panel is
        // looked up.
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

        id = ViewIds.refreshListFooterPanel;
        LinearLayout footerPanel = ViewBindings.findChildViewById(rootView, id);
        if (footerPanel == null) {
            break missingId;
        }

        // The root is cast a second time for the rootView argument, which is why rootView and
        // refreshLayout end up as the same object.
        RefreshListBinding binding =  new RefreshListBinding((SmartRefreshLayout) rootView, appBar,
                frameContainer, recyclerList, contentLayout, loadingView, leftPanel, topLayout,
                middlePanel, searchView, refreshLayout, footerPanel);
        MethodTrace.exit(37889);
        return binding;
        }
        // Reached only through a break. getResourceName converts the failing numeric id into its
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Exit is traced before the throw, so it still pairs with the enter call at the top.
        MethodTrace.exit(37889);
        throw e;
    }
}
