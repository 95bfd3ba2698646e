/*
 * Gives typed access to the detail page layout, whose root is a SmartRefreshLayout, and to its
 * eighteen required children. inflate inflates the detail page layout resource, can add it to a
 * parent, and hands the root to bind; bind can also be used on its own with an existing tree. bind
 * looks the children up one at a time in a fixed order, nesting each later lookup inside the
 * success branch of the one before, and throws a NullPointerException naming the first absent id.
 * The root is stored twice, as rootView and as refreshLayout, so when built by bind both fields
 * refer to the same object.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import res.LayoutIds;
import app.ids.ViewIds;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jaltatia.tpdiscover.ui.widget.TPLoadingView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tracelog.MethodTrace;

/**
 * Detail 布局的视图绑定，统一持有该页面所有子 View 的引用。
 */
public final class DetailPageBinding implements ViewBinding {
    /**
     * 根布局，即刷新容器本身。
     */
    public final SmartRefreshLayout rootView;

    public final TextView titleText;

    /**
     * The three lists and the three title TextViews are independent fields. Each is found only by
     * its own id, and nothing here links a list to a title.
     */
    public final RecyclerView firstList;

    public final TextView firstTitle;

    public final RecyclerView secondList;

    public final TextView secondTitle;

    public final TextView thirdTitle;

    public final ConstraintLayout firstPanel;

    /**
     * headerDivider is kept as a plain View, so bind applies no cast to it and accepts any view
     * type that carries that id.
     */
    public final View headerDivider;

    public final TextView footerText;

    public final RelativeLayout headerLayout;

    public final LinearLayout infoContainer;

    /**
     * 内容加载时使用的等待动画。
     */
    public final TPLoadingView loadingView;

    public final RecyclerView thirdList;

    public final ConstraintLayout secondPanel;

    public final LinearLayout footerContainer;

    public final TextView actionText;

    public final FrameLayout overlayLayout;

    /**
     * 刷新容器。
     */
    public final SmartRefreshLayout refreshLayout;

    /**
     * 滚动容器。
     */
    public final NestedScrollView scrollView;

    /**
     * Parameter order differs from field order, and six TextView and three RecyclerView parameters
     * share types, so swapping, say, firstTitle and secondTitle compiles silently. bind passes the
     * arguments in exactly this order, with the root as both the first and the last argument.
     */
    public DetailPageBinding(SmartRefreshLayout rootView, View headerDivider, NestedScrollView scrollView, LinearLayout footerContainer, RelativeLayout headerLayout, TextView titleText,
                             RecyclerView firstList, TextView firstTitle, RecyclerView secondList, TextView secondTitle,
                             TextView thirdTitle, ConstraintLayout firstPanel, TPLoadingView loadingView, RecyclerView thirdList,
                             ConstraintLayout secondPanel, LinearLayout infoContainer, TextView footerText, FrameLayout overlayLayout,
                             TextView actionText, SmartRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.firstList = firstList;
        this.firstTitle = firstTitle;
        this.secondList = secondList;
        this.secondTitle = secondTitle;
        this.thirdTitle = thirdTitle;
        this.firstPanel = firstPanel;
        this.headerDivider = headerDivider;
        this.footerText = footerText;
        this.headerLayout = headerLayout;
        this.infoContainer = infoContainer;
        this.loadingView = loadingView;
        this.thirdList = thirdList;
        this.secondPanel = secondPanel;
        this.footerContainer = footerContainer;
        this.actionText = actionText;
        this.overlayLayout = overlayLayout;
        this.refreshLayout = refreshLayout;
        this.scrollView = scrollView;
    }

    public SmartRefreshLayout getRootLayout() {
        return rootView;
    }

    /**
     * Returns the root as a View for the ViewBinding interface; it is the same object held in
     * refreshLayout. The enter and exit calls around it share one number, as the pairs in inflate
     * and bind do.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(38130);
        SmartRefreshLayout result = getRootLayout();
        MethodTrace.exit(38130);
        return result;
    }

    /**
     * 根据布局资源生成该页面的绑定实例。
     */
    public static DetailPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(38043);
        // attachToRoot is always false. With a non-null parent, the inflater still derives layout
        // parameters from it, and attaching is left to the explicit addView below.
        View root = inflater.inflate(LayoutIds.detailPage, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so if a child is missing, the exception is thrown with the
        // inflated root already added to parent.
        DetailPageBinding result = bind(root);
        MethodTrace.exit(38043);
        return result;
    }

    /**
     * 将已存在的 View 树解析为绑定对象。
     */
    public static DetailPageBinding bind(View rootView) {
        MethodTrace.enter(38123);
        // headerDividerId begins as the divider's id and is overwritten in each failing branch
        // with the id that was not found, so at the throw it holds the first missing view in
        // lookup order.
        int headerDividerId = ViewIds.detailHeaderDivider;
        View headerDivider = ViewBindings.findChildViewById(rootView, headerDividerId);
        // Because of the nesting, lookup order decides what is reported. If both scrollView and
        // footerText are absent, only scrollView is named, because the search stops at the first
        // failure.
        if (headerDivider != null) {
            int scrollViewId = ViewIds.detailScrollView;
            // Each cast runs right after its lookup, so a view with the right id but another type
            // throws ClassCastException at that step and no later lookup happens; a null result
            // casts without error.
            NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, scrollViewId);
            if (scrollView != null) {
                int footerContainerId = ViewIds.detailFooterContainer;
                LinearLayout footerContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, footerContainerId);
                if (footerContainer != null) {
                    int headerLayoutId = ViewIds.detailHeaderLayout;
                    RelativeLayout headerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, headerLayoutId);
                    if (headerLayout != null) {
                        int titleTextId = ViewIds.detailTitleText;
                        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, titleTextId);
                        if (titleText != null) {
                            int firstListId = ViewIds.detailFirstList;
                            // firstList is looked up before firstTitle, and secondList before
                            // secondTitle, but thirdTitle comes before thirdList, with firstPanel
                            // and loadingView between them; this order decides which id is
                            // reported when several are absent.
                            RecyclerView firstList = (RecyclerView) ViewBindings.findChildViewById(rootView, firstListId);
                            if (firstList != null) {
                                int firstTitleId = ViewIds.detailFirstTitle;
                                TextView firstTitle = (TextView) ViewBindings.findChildViewById(rootView, firstTitleId);
                                if (firstTitle != null) {
                                    int secondListId = ViewIds.detailSecondList;
                                    RecyclerView secondList = (RecyclerView) ViewBindings.findChildViewById(rootView, secondListId);
                                    if (secondList != null) {
                                        int secondTitleId = ViewIds.detailSecondTitle;
                                        TextView secondTitle = (TextView) ViewBindings.findChildViewById(rootView, secondTitleId);
                                        if (secondTitle != null) {
                                            int thirdTitleId = ViewIds.detailThirdTitle;
                                            TextView thirdTitle = (TextView) ViewBindings.findChildViewById(rootView, thirdTitleId);
                                            if (thirdTitle != null) {
                                                int firstPanelId = ViewIds.detailFirstPanel;
                                                ConstraintLayout firstPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, firstPanelId);
                                                if (firstPanel != null) {
                                                    int loadingId = ViewIds.detailLoadingView;
                                                    // The loading view is cast to the custom
                                                    // TPLoadingView type, so a plain view that carries
                                                    // this id fails here.
                                                    TPLoadingView loadingView = (TPLoadingView) ViewBindings.findChildViewById(rootView, loadingId);
                                                    if (loadingView != null) {
                                                        int thirdListId = ViewIds.detailThirdList;
                                                        RecyclerView thirdList = (RecyclerView) ViewBindings.findChildViewById(rootView, thirdListId);
                                                        if (thirdList != null) {
                                                            int secondPanelId = ViewIds.detailSecondPanel;
                                                            ConstraintLayout secondPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, secondPanelId);
                                                            if (secondPanel != null) {
                                                                int infoContainerId = ViewIds.detailInfoContainer;
                                                                LinearLayout infoContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, infoContainerId);
                                                                if (infoContainer != null) {
                                                                    int footerId = ViewIds.detailFooterText;
                                                                    TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, footerId);
                                                                    if (footerText != null) {
                                                                        int overlayId = ViewIds.detailOverlayLayout;
                                                                        FrameLayout overlayLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, overlayId);
                                                                        if (overlayLayout != null) {
                                                                            int actionTextId = ViewIds.detailActionText;
                                                                            TextView actionText = (TextView) ViewBindings.findChildViewById(rootView, actionTextId);
                                                                            if (actionText != null) {
                                                                                // The refresh layout needs no lookup because it is
                                                                                // the root itself. This cast, and the one in the
                                                                                // constructor call, throw ClassCastException if the
                                                                                // root is not a SmartRefreshLayout, and only after
                                                                                // all eighteen children were found.
                                                                                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;
                                                                                DetailPageBinding result = new DetailPageBinding((SmartRefreshLayout) rootView, headerDivider, scrollView,
                                                                                        footerContainer, headerLayout, titleText, firstList, firstTitle,
                                                                                        secondList, secondTitle, thirdTitle, firstPanel, loadingView,
                                                                                        thirdList, secondPanel, infoContainer, footerText, overlayLayout,
                                                                                        actionText, refreshLayout);
                                                                                MethodTrace.exit(38123);
                                                                                return result;
                                                                            }
                                                                            // Example: if seventeen lookups succeed and only
                                                                            // actionText is absent, headerDividerId becomes
                                                                            // actionText's id, and the outer branches are
                                                                            // skipped on the way to the throw.
                                                                            headerDividerId = actionTextId;
                                                                        } else {
                                                                            headerDividerId = overlayId;
                                                                        }
                                                                    } else {
                                                                        headerDividerId = footerId;
                                                                    }
                                                                } else {
                                                                    headerDividerId = infoContainerId;
                                                                }
                                                            } else {
                                                                headerDividerId = secondPanelId;
                                                            }
                                                        } else {
                                                            headerDividerId = thirdListId;
                                                        }
                                                    } else {
                                                        // Every else branch follows the same pattern and
                                                        // records the id of the lookup it guards. There is
                                                        // one such branch for each child except the first,
                                                        // whose id is already in place.
                                                        headerDividerId = loadingId;
                                                    }
                                                } else {
                                                    headerDividerId = firstPanelId;
                                                }
                                            } else {
                                                headerDividerId = thirdTitleId;
                                            }
                                        } else {
                                            headerDividerId = secondTitleId;
                                        }
                                    } else {
                                        headerDividerId = secondListId;
                                    }
                                } else {
                                    headerDividerId = firstTitleId;
                                }
                            } else {
                                headerDividerId = firstListId;
                            }
                        } else {
                            headerDividerId = titleTextId;
                        }
                    } else {
                        headerDividerId = headerLayoutId;
                    }
                } else {
                    headerDividerId = footerContainerId;
                }
            } else {
                headerDividerId = scrollViewId;
            }
        }
        // getResourceName converts the numeric id into its package:type/entry name for the
        // message, and the trace exit is recorded before the throw so enter and exit stay paired.
        String missingId = rootView.getResources().getResourceName(headerDividerId);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(38123);
        throw exception;
    }
}
