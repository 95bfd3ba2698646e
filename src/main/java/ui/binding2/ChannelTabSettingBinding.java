/*
 * Binds the views of the channel tab setting layout to typed final fields, so callers reach each
 * child without their own lookups. inflateDefault calls inflate, and inflate calls bind, so all
 * three paths end in bind; bind can also be called on a root that is already inflated. bind checks
 * nine required children in a fixed order and wraps the header child in its own
 * ConstraintTextBinding. It builds the instance only when every lookup succeeds and otherwise
 * throws an exception naming the first absent id. getRoot returns the root view that bind was
 * given, cast to RelativeLayout.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import app.ui.binding.ConstraintTextBinding;
import com.jaltatia.tpdevicesettingimplmodule.ui.SettingChannelTabSelectView;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

/**
 * 通道选项卡页面布局绑定。
 */
public final class ChannelTabSettingBinding implements ViewBinding {

    /**
     * Not looked up by id: bind stores the view it was given here, so this is the same object
     * getRoot returns.
     */
    public final RelativeLayout rootLayout;
    public final FrameLayout topFrame;
    public final FrameLayout bottomFrame;
    public final SwipeRefreshLayout refreshLayout;
    public final NestedScrollView scrollView;
    public final TitleBar titleBar;
    /**
     * Holds a nested binding built from the header child, not the raw view, so the included
     * layout's own fields are reached through it.
     */
    public final ConstraintTextBinding includedHeader;
    public final SettingItemView settingItem;
    public final RelativeLayout contentLayout;
    public final SettingChannelTabSelectView channelTabs;

    /**
     * Stores each reference as given with no checks; bind is the path that ensures none of them is
     * null.
     */
    public ChannelTabSettingBinding(RelativeLayout rootLayout, FrameLayout topFrame, FrameLayout bottomFrame, SwipeRefreshLayout refreshLayout,
                                    NestedScrollView scrollView, TitleBar titleBar, ConstraintTextBinding includedHeader, SettingItemView settingItem,
                                    RelativeLayout contentLayout, SettingChannelTabSelectView channelTabs) {
        this.rootLayout = rootLayout;
        this.topFrame = topFrame;
        this.bottomFrame = bottomFrame;
        this.refreshLayout = refreshLayout;
        this.scrollView = scrollView;
        this.titleBar = titleBar;
        this.includedHeader = includedHeader;
        this.settingItem = settingItem;
        this.contentLayout = contentLayout;
        this.channelTabs = channelTabs;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        // Each method here calls MethodTrace.exit with the same number it passed to enter, on
        // every path, before it returns or throws.
        MethodTrace.enter(81692);
        RelativeLayout rootLayout = getRootLayout();
        MethodTrace.exit(81692);
        return rootLayout;
    }

    /**
     * Equivalent to inflate(inflater, null, false): with no parent the inflated root gets no
     * layout params from a container, and nothing is attached.
     */
    public static ChannelTabSettingBinding inflateDefault(LayoutInflater inflater) {
        MethodTrace.enter(81682);
        ChannelTabSettingBinding binding = inflate(inflater, (ViewGroup) null, false);
        MethodTrace.exit(81682);
        return binding;
    }

    public static ChannelTabSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(81684);
        // attachToRoot is always false here. The parent is still passed so the inflater can build
        // matching layout params, and attaching is done by hand below.
        View view = inflater.inflate(LayoutIds.channelTabSetting, parent, false);
        if (attachToParent) {
            // When attachToParent is true and parent is null, this call throws
            // NullPointerException before bind runs.
            parent.addView(view);
        }

        ChannelTabSettingBinding binding = bind(view);
        MethodTrace.exit(81684);
        return binding;
    }

    public static ChannelTabSettingBinding bind(View rootView) {
        MethodTrace.enter(81690);
        // id always holds the id of the lookup just tried, so a failed check leaves it naming the
        // first missing view in this order. The lookups search under rootView, and a root that is
        // not a ViewGroup makes the very first one return null.
        int id = ViewIds.channelTabTopFrame;
        FrameLayout topFrame = ViewBindings.findChildViewById(rootView, id);
        if (topFrame != null) {
            id = ViewIds.channelTabBottomFrame;
            FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
            if (bottomFrame != null) {
                id = ViewIds.channelTabRefreshLayout;
                SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
                if (refreshLayout != null) {
                    id = ViewIds.channelTabScrollView;
                    NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                    if (scrollView != null) {
                        id = ViewIds.channelTabTitleBar;
                        TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
                        if (titleBar != null) {
                            id = ViewIds.channelTabHeader;
                            View headerView = ViewBindings.findChildViewById(rootView, id);
                            if (headerView != null) {
                                // The included header is bound at once, before settingItem is
                                // looked up, and the constructor receives this binding rather than
                                // headerView.
                                ConstraintTextBinding includedHeader = ConstraintTextBinding.bind(headerView);
                                id = ViewIds.channelTabSettingItem;
                                SettingItemView settingItem = ViewBindings.findChildViewById(rootView, id);
                                if (settingItem != null) {
                                    id = ViewIds.channelTabContentLayout;
                                    RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                                    if (contentLayout != null) {
                                        id = ViewIds.channelTabSelectView;
                                        SettingChannelTabSelectView channelTabs = ViewBindings.findChildViewById(rootView, id);
                                        if (channelTabs != null) {
                                            // The cast is reached only after all nine lookups
                                            // succeed, so a root that is not a RelativeLayout
                                            // fails here with ClassCastException rather than with
                                            // the missing-view error.
                                            ChannelTabSettingBinding binding = new ChannelTabSettingBinding((RelativeLayout) rootView, topFrame,
                                                    bottomFrame, refreshLayout, scrollView, titleBar, includedHeader, settingItem, contentLayout,
                                                    channelTabs);
                                            MethodTrace.exit(81690);
                                            return binding;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when some check failed. getResourceName turns id into its full resource
        // name. For example, if only channelTabSelectView is absent, eight checks pass, id was
        // last set to ViewIds.channelTabSelectView, and the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(81690);
        // The missing view is reported as a NullPointerException, and the trace exit is already
        // recorded at this point.
        throw exception;
    }
}
