/*
 * Holds typed references into a screen with a title bar, a RecyclerView, a SmartRefreshLayout,
 * header, counter, empty and error texts, two divider views, and a footer ConstraintLayout plus
 * left and right LinearLayouts. inflate creates the tree from a resource and hands its root to
 * bind. bind resolves the children one by one by ID, wraps the included region in a nested
 * binding, and throws a NullPointerException naming the first missing child. The finished binding
 * is immutable, and getRoot returns the RelativeLayout root to ViewBinding callers.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

/**
 * Binds the refresh header layout; fifteen views, including an included region wrapped in
 * DetailInfoBinding2, all required.
 */
public final class RefreshHeaderBinding implements ViewBinding {
    public final RelativeLayout rootLayout;

    public final TextView headerText;

    public final RelativeLayout contentLayout;

    public final TextView counterText;

    public final RecyclerView recyclerView;

    public final SmartRefreshLayout refreshLayout;

    /**
     * Nested binding built from the included view; the included region's children are reached
     * through this object, not through fields of this class.
     */
    public final DetailInfoBinding2 includedLayout;

    public final TitleBar titleBar;

    /**
     * Typed as plain View, so bind checks only that something exists under dividerViewId, whatever
     * its widget class.
     */
    public final View dividerView;

    public final TextView emptyText;

    public final TextView errorText;

    public final ConstraintLayout footerLayout;

    public final LinearLayout leftLayout;

    public final LinearLayout rightLayout;

    /**
     * Like dividerView, only its presence under bottomDividerId is verified.
     */
    public final View bottomDivider;

    /**
     * Assigns all fifteen references as given, with no null checks; bind supplies non-null views
     * only.
     */
    public RefreshHeaderBinding(RelativeLayout rootLayout, TextView headerText,
                                RelativeLayout contentLayout, TextView counterText,
                                RecyclerView recyclerView, SmartRefreshLayout refreshLayout,
                                DetailInfoBinding2 includedLayout, TitleBar titleBar, View dividerView,
                                TextView emptyText, TextView errorText, ConstraintLayout footerLayout,
                                LinearLayout leftLayout, LinearLayout rightLayout, View bottomDivider) {
        this.rootLayout = rootLayout;
        this.headerText = headerText;
        this.contentLayout = contentLayout;
        this.counterText = counterText;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.includedLayout = includedLayout;
        this.titleBar = titleBar;
        this.dividerView = dividerView;
        this.emptyText = emptyText;
        this.errorText = errorText;
        this.footerLayout = footerLayout;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.bottomDivider = bottomDivider;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Builds a detached tree with no parent layout parameters; the caller must attach the root.
     */
    public static RefreshHeaderBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(26200);
        RefreshHeaderBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(26200);
        return binding;
    }

    /**
     * false keeps the inflater's result as the inflated root. The optional attach goes through
     * addView and needs a non-null parent.
     */
    public static RefreshHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                               boolean attachToParent) {
        MethodTrace.enter(26207);
        View root = inflater.inflate(LayoutIds.refreshHeaderLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        RefreshHeaderBinding binding = bind(root);
        MethodTrace.exit(26207);
        return binding;
    }

    public static RefreshHeaderBinding bind(View root) {
        MethodTrace.enter(26260);
        // Each required view is looked up in turn; a missing one breaks out to the error below.
        int id;
        // Lookup order governs the message. For example, with both the counter text and the title
        // bar absent, the break happens at counterTextId, so only that ID is named.
        missingId: {
            id = IdRes.headerTextId;
            TextView headerText = ViewBindings.findChildViewById(root, id);
            if (headerText == null) {
                break missingId;
            }

            id = IdRes.refreshHeaderContentLayoutId;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(root, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = IdRes.counterTextId;
            TextView counterText = ViewBindings.findChildViewById(root, id);
            if (counterText == null) {
                break missingId;
            }

            id = IdRes.refreshHeaderRecyclerViewId;
            RecyclerView recyclerView = ViewBindings.findChildViewById(root, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = IdRes.refreshHeaderRefreshLayoutId;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(root, id);
            if (refreshLayout == null) {
                break missingId;
            }

            // The included region's root is fetched as a plain View, since its own children are
            // typed by the nested binding.
            id = IdRes.includedLayoutId;
            View includedLayout = ViewBindings.findChildViewById(root, id);
            if (includedLayout == null) {
                break missingId;
            }
            // DetailInfoBinding2.bind validates the views inside the included region and may throw
            // before the title bar and later views are checked.
            DetailInfoBinding2 bindingIncludedLayout = DetailInfoBinding2.bind(includedLayout);

            id = IdRes.refreshHeaderTitleBarId;
            TitleBar titleBar = ViewBindings.findChildViewById(root, id);
            if (titleBar == null) {
                break missingId;
            }

            // Checking resumes after the nested bind; a missing divider is only found once the
            // included region has been bound successfully.
            id = IdRes.dividerViewId;
            View dividerView = ViewBindings.findChildViewById(root, id);
            if (dividerView == null) {
                break missingId;
            }

            id = IdRes.emptyTextId;
            TextView emptyText = ViewBindings.findChildViewById(root, id);
            if (emptyText == null) {
                break missingId;
            }

            id = IdRes.errorTextId;
            TextView errorText = ViewBindings.findChildViewById(root, id);
            if (errorText == null) {
                break missingId;
            }

            id = IdRes.refreshHeaderFooterLayoutId;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(root, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = IdRes.refreshHeaderLeftLayoutId;
            LinearLayout leftLayout = ViewBindings.findChildViewById(root, id);
            if (leftLayout == null) {
                break missingId;
            }

            id = IdRes.refreshHeaderRightLayoutId;
            LinearLayout rightLayout = ViewBindings.findChildViewById(root, id);
            if (rightLayout == null) {
                break missingId;
            }

            id = IdRes.bottomDividerId;
            View bottomDivider = ViewBindings.findChildViewById(root, id);
            if (bottomDivider == null) {
                break missingId;
            }

            // Requires a RelativeLayout root; after the fourteen child lookups and the nested
            // bind, any other root type throws ClassCastException here.
            RefreshHeaderBinding binding = new RefreshHeaderBinding((RelativeLayout) root, headerText,
                    contentLayout, counterText, recyclerView, refreshLayout, bindingIncludedLayout, titleBar,
                    dividerView, emptyText, errorText, footerLayout, leftLayout, rightLayout, bottomDivider);
            MethodTrace.exit(26260);
            return binding;
        }
        // Reached only through a break. id is the first missing child in lookup order, turned into
        // its resource name.
        String missingId = root.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Exit is traced before throwing, so the enter at the top is paired on the failure path.
        MethodTrace.exit(26260);
        throw e;
    }

    @Override
    public View getRoot() {
        // Returns the RelativeLayout root widened to View for the ViewBinding contract.
        MethodTrace.enter(26262);
        RelativeLayout root = getRootLayout();
        MethodTrace.exit(26262);
        return root;
    }
}
