/*
 * Binds a settings layout rooted in a LinearLayout whose required views are a frame layout, a
 * swipe-refresh layout, a channel tab selector and a title bar. The inflate overloads build the
 * view tree and hand it to bind. bind resolves the four children by id in order and either
 * constructs the binding or throws an exception naming the first missing one. getRoot, both
 * inflate overloads and bind are wrapped in MethodTrace enter and exit calls.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.tpdevicesettingimplmodule.ui.SettingChannelTabSelectView;
import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class SettingChannelBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    public final FrameLayout frameLayout;

    public final SwipeRefreshLayout refreshLayout;

    public final SettingChannelTabSelectView channelTabSelectView;

    public final TitleBar titleBar;

    public SettingChannelBinding(LinearLayout rootView,
            FrameLayout frameLayout, SwipeRefreshLayout refreshLayout,
            SettingChannelTabSelectView channelTabSelectView, TitleBar titleBar) {
        this.rootLayout = rootView;
        this.frameLayout = frameLayout;
        this.refreshLayout = refreshLayout;
        this.channelTabSelectView = channelTabSelectView;
        this.titleBar = titleBar;
    }

    public LinearLayout getRootView() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(81087);
        LinearLayout linearLayout = getRootView();
        MethodTrace.exit(81087);
        return linearLayout;
    }

    /**
     * Convenience form with no parent. Passing null means the root gets no layout parameters from
     * a parent, and attachToParent stays false, so addView is never reached with a null parent.
     */
    public static SettingChannelBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(81078);
        SettingChannelBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(81078);
        return inflate;
    }

    public static SettingChannelBinding inflate(LayoutInflater inflater,
                                       ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(81080);
        // Inflated detached so the view handed to bind is the layout root. When attaching is asked
        // for, it is done by hand just after.
        View root = inflater.inflate(LayoutIds.settingChannel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SettingChannelBinding bind = bind(root);
        MethodTrace.exit(81080);
        return bind;
    }

    public static SettingChannelBinding bind(View rootView) {
        MethodTrace.enter(81085);

        int viewId = 0;
        // Leaving this block early means a required child view is missing.
        missingId: {
            // Checked in this order: frame layout, refresh layout, tab selector, title bar. The
            // first null decides which id the exception names.
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, ViewIds.settingChannelFrameLayout);
            if (frameLayout == null) {
                viewId = ViewIds.settingChannelFrameLayout;
                break missingId;
            }

            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, ViewIds.settingChannelRefreshLayout);
            if (refreshLayout == null) {
                viewId = ViewIds.settingChannelRefreshLayout;
                break missingId;
            }

            SettingChannelTabSelectView channelTabSelectView = ViewBindings.findChildViewById(rootView, ViewIds.settingChannelTabSelectView);
            if (channelTabSelectView == null) {
                viewId = ViewIds.settingChannelTabSelectView;
                break missingId;
            }

            TitleBar titleBar = ViewBindings.findChildViewById(rootView, ViewIds.settingChannelTitleBar);
            if (titleBar == null) {
                viewId = ViewIds.settingChannelTitleBar;
                break missingId;
            }

            // A root that is not a LinearLayout fails this cast with ClassCastException rather
            // than the missing-view exception.
            SettingChannelBinding settingChannelBinding = new SettingChannelBinding((LinearLayout) rootView,
                    frameLayout, refreshLayout, channelTabSelectView, titleBar);
            MethodTrace.exit(81085);
            return settingChannelBinding;
        }
        // Builds the message from the resource name of the id recorded at the break; for example,
        // the title-bar id is named when only the title bar is absent.
        String resourceName = rootView.getResources().getResourceName(viewId);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(81085);
        throw exception;
    }
}
