/*
 * Binds a list screen rooted in a ConstraintLayout: a TitleBar, a header LinearLayout, empty,
 * loading, count and tip texts, a RecyclerView and a SmartRefreshLayout, which provides
 * pull-to-refresh. bind resolves the eight children in order and returns a filled instance. If a
 * child is absent, it throws a NullPointerException naming the first absent id. The inflate
 * overloads build the tree from LayoutIds.deviceAddRefreshListConstraint and feed its root to
 * bind. getRoot returns that root.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

/**
 * Fields are set once in the constructor; the binding keeps view references only.
 */
public final class RefreshListBinding5 implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final LinearLayout headerLayout;
    public final TextView emptyText;
    public final TextView loadingText;
    public final TextView countText;
    public final TextView tipText;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final TitleBar titleBar;

    public RefreshListBinding5(ConstraintLayout rootLayout, LinearLayout headerLayout, TextView emptyText, TextView loadingText, TextView countText, TextView tipText, RecyclerView recyclerView, SmartRefreshLayout refreshLayout, TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.emptyText = emptyText;
        this.loadingText = loadingText;
        this.countText = countText;
        this.tipText = tipText;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
    }

    /**
     * Each lookup is nested inside the previous one's null check, so views are resolved strictly
     * in order. The first absence ends the chain with i still set to that id.
     */
    public static RefreshListBinding5 bind(View rootView) {
        MethodTrace.enter(25156);
        int i;
        i = IdRes.refreshListHeaderLayout;
        LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
        if (headerLayout != null) {
            i = IdRes.refreshListEmptyText;
            TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (emptyText != null) {
                i = IdRes.refreshListLoadingText;
                TextView loadingText = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (loadingText != null) {
                    i = IdRes.refreshListCountText;
                    TextView countText = (TextView) ViewBindings.findChildViewById(rootView, i);
                    if (countText != null) {
                        i = IdRes.refreshListTipText;
                        TextView tipText = (TextView) ViewBindings.findChildViewById(rootView, i);
                        if (tipText != null) {
                            i = IdRes.refreshListRecyclerView;
                            // The RecyclerView and the refresh layout are only located here; this
                            // method sets no adapter, layout manager or refresh listener on them.
                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, i);
                            if (recyclerView != null) {
                                i = IdRes.refreshListRefreshLayout;
                                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, i);
                                if (refreshLayout != null) {
                                    // The title bar is found by the shared id IdRes.titleBar
                                    // rather than one with the refreshList prefix.
                                    i = IdRes.titleBar;
                                    TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, i);
                                    if (titleBar != null) {
                                        // The root must be a ConstraintLayout; a root of any other
                                        // type fails this cast after every child was found.
                                        RefreshListBinding5 binding = new RefreshListBinding5((ConstraintLayout) rootView, headerLayout, emptyText, loadingText, countText, tipText, recyclerView, refreshLayout, titleBar);
                                        MethodTrace.exit(25156);
                                        return binding;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with no tip text in the layout, i is IdRes.refreshListTipText here, and the
        // message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(i);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Closes the trace before the exception propagates, keeping enter and exit paired.
        MethodTrace.exit(25156);
        throw nullPointerException;
    }

    public static RefreshListBinding5 inflate(LayoutInflater inflater) {
        MethodTrace.enter(25121);
        // Same as calling inflate(inflater, null, false): no parent layout params and no
        // attachment.
        RefreshListBinding5 binding = inflate(inflater, null, false);
        MethodTrace.exit(25121);
        return binding;
    }

    public static RefreshListBinding5 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(25130);
        // false keeps the inflated root as the return value, which bind expects to receive.
        View root = inflater.inflate(LayoutIds.deviceAddRefreshListConstraint, parent, false);
        // Requires a non-null parent when attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        RefreshListBinding5 binding = bind(root);
        MethodTrace.exit(25130);
        return binding;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(25159);
        // Returns the ConstraintLayout root stored in rootLayout.
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(25159);
        return layout;
    }

}
