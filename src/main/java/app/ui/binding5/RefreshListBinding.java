/*
 * Binds the refreshList layout, a RelativeLayout root with a content LinearLayout, a RecyclerView,
 * a SwipeRefreshLayout, three text views and an included top bar, to typed fields. The included
 * top bar is found as a plain View and handed to IncludedLayoutBinding.bind, so this binding holds
 * a nested binding rather than the view itself. Only the three-argument inflate exists here. It
 * inflates, optionally attaches, then calls bind, which throws a NullPointerException naming the
 * first missing id.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;
import ui.binding2.IncludedLayoutBinding;

public final class RefreshListBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public final LinearLayout contentWrap;

    public final TextView emptyText;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout refreshLayout;

    public final TextView subtitleText;

    public final TextView titleText;

    /**
     * Nested binding for the included top-bar layout, built in bind from the view found under
     * refreshListTopBar.
     */
    public final IncludedLayoutBinding topBar;

    /**
     * Takes the top-bar binding already built; bind is the place that creates it from the found
     * view.
     */
    public RefreshListBinding(RelativeLayout rootView, LinearLayout contentWrap,
            TextView emptyText, RecyclerView recyclerView,
            SwipeRefreshLayout refreshLayout, TextView titleText,
            TextView subtitleText, IncludedLayoutBinding topBar) {
        this.rootView = rootView;
        this.contentWrap = contentWrap;
        this.emptyText = emptyText;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.topBar = topBar;
    }

    public RelativeLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(31097);
        RelativeLayout uiNotifyWrap = getRootLayout();
        MethodTrace.exit(31097);
        return uiNotifyWrap;
    }

    /**
     * There is no single-argument overload, so callers always state the parent and whether to
     * attach; passing true requires a non-null taskBar because addView is called on it.
     */
    public static RefreshListBinding inflate(LayoutInflater inflater, ViewGroup taskBar,
            boolean itemTab) {
        MethodTrace.enter(31055);
        View inflate = inflater.inflate(LayoutIds.refreshList, taskBar, false);
        if (itemTab) {
            taskBar.addView(inflate);
        }
        RefreshListBinding bind = bind(inflate);
        MethodTrace.exit(31055);
        return bind;
    }

    public static RefreshListBinding bind(View rootView) {
        MethodTrace.enter(31094);
        // Each lookup below runs only if the one before it succeeded; i tracks the current id for
        // the error message.
        int i = IdRes.refreshListContentWrap;
        LinearLayout contentWrap = ViewBindings.findChildViewById(rootView, i);
        if (contentWrap != null) {
            i = IdRes.refreshListEmptyText;
            TextView emptyText = ViewBindings.findChildViewById(rootView, i);
            if (emptyText != null) {
                i = IdRes.refreshListRecyclerView;
                RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, i);
                if (recyclerView != null) {
                    i = IdRes.refreshListRefreshLayout;
                    SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, i);
                    if (refreshLayout != null) {
                        i = IdRes.refreshListTitleText;
                        TextView titleText = ViewBindings.findChildViewById(rootView, i);
                        if (titleText != null) {
                            i = IdRes.refreshListSubtitleText;
                            TextView subtitleText = ViewBindings.findChildViewById(rootView, i);
                            if (subtitleText != null) {
                                i = IdRes.refreshListTopBar;
                                // Typed as View because only the included layout's root is needed
                                // here; it is handed to IncludedLayoutBinding.bind in the
                                // constructor call below.
                                View topBar = ViewBindings.findChildViewById(rootView, i);
                                if (topBar != null) {
                                    // The nested binding is created inside the argument list,
                                    // after all seven lookups have passed, so it is never built
                                    // for a layout that fails an earlier check; the root must be a
                                    // RelativeLayout for the cast to succeed.
                                    RefreshListBinding refreshListBinding = new RefreshListBinding((RelativeLayout) rootView, contentWrap, emptyText, recyclerView, refreshLayout, titleText, subtitleText, IncludedLayoutBinding.bind(topBar));
                                    MethodTrace.exit(31094);
                                    return refreshListBinding;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if every child but the top bar is found, i equals IdRes.refreshListTopBar when
        // control falls through to here, and the message names that id.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
        MethodTrace.exit(31094);
        throw nullPointerException;
    }
}
