/*
 * Holds direct references to the views of the channel_list layout, which has a title bar, a
 * swipe-refresh list, an empty view, a bottom bar and an abnormal-device hint. Both inflate
 * overloads inflate the layout and hand the result to bind. bind looks up each required child by
 * ID in a fixed order, and the first one that is missing stops it with a NullPointerException
 * naming that ID. The constructor stores whatever it is given without checks, so bind is the path
 * that guarantees every field is non-null. getRoot returns the inflated top view.
 */
package layoutbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class ChannelListBinding implements ViewBinding {

    /**
     * The inflated view itself, cast in bind. It is not found by ID, unlike every other field.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final TextView abnormalDeviceHintOfChannelListAddDeviceMsg;

    @NonNull
    public final TextView abnormalDeviceHintOfChannelListRechargeCloudMsg;

    @NonNull
    public final ConstraintLayout abnormalDeviceHintOfChannelListRoot;

    @NonNull
    public final TextView abnormalDeviceTitleOfChannelListRemindMsg;

    /**
     * A child found by its own ID under rootView. It is a different view from rootView, even
     * though both are ConstraintLayouts.
     */
    @NonNull
    public final ConstraintLayout channelListRootLayout;

    @NonNull
    public final TextView abnormalDeviceValueOfChannelListTv;

    @NonNull
    public final TextView hintTv;

    @NonNull
    public final SwipeRefreshLayout swrChannelList;

    @NonNull
    public final View dividerLine;

    @NonNull
    public final RecyclerView rvCustomChannelList;

    @NonNull
    public final RelativeLayout emptyView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TitleBar rlChannelListTitleBar;

    /**
     * The arguments are stored as given, with no null or type checks.
     */
    public ChannelListBinding(@NonNull ConstraintLayout rootView,
                              @NonNull LinearLayout bottomLayout,
                              @NonNull TextView abnormalDeviceHintOfChannelListAddDeviceMsg,
                              @NonNull TextView abnormalDeviceHintOfChannelListRechargeCloudMsg,
                              @NonNull ConstraintLayout abnormalDeviceHintOfChannelListRoot,
                              @NonNull TextView abnormalDeviceTitleOfChannelListRemindMsg,
                              @NonNull ConstraintLayout channelListRootLayout,
                              @NonNull TextView abnormalDeviceValueOfChannelListTv,
                              @NonNull TextView hintTv,
                              @NonNull SwipeRefreshLayout swrChannelList,
                              @NonNull View dividerLine,
                              @NonNull RecyclerView rvCustomChannelList,
                              @NonNull RelativeLayout emptyView,
                              @NonNull ConstraintLayout contentLayout,
                              @NonNull TitleBar rlChannelListTitleBar) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.abnormalDeviceHintOfChannelListAddDeviceMsg = abnormalDeviceHintOfChannelListAddDeviceMsg;
        this.abnormalDeviceHintOfChannelListRechargeCloudMsg = abnormalDeviceHintOfChannelListRechargeCloudMsg;
        this.abnormalDeviceHintOfChannelListRoot = abnormalDeviceHintOfChannelListRoot;
        this.abnormalDeviceTitleOfChannelListRemindMsg = abnormalDeviceTitleOfChannelListRemindMsg;
        this.channelListRootLayout = channelListRootLayout;
        this.abnormalDeviceValueOfChannelListTv = abnormalDeviceValueOfChannelListTv;
        this.hintTv = hintTv;
        this.swrChannelList = swrChannelList;
        this.dividerLine = dividerLine;
        this.rvCustomChannelList = rvCustomChannelList;
        this.emptyView = emptyView;
        this.contentLayout = contentLayout;
        this.rlChannelListTitleBar = rlChannelListTitleBar;
    }

    /**
     * Returns the same root view that bind received, as required by ViewBinding.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        MethodTrace.enter(20719);
        ConstraintLayout localConstraintLayout = rootView;
        MethodTrace.exit(20719);

        return localConstraintLayout;
    }

    /**
     * Inflates with no parent and without attaching. Android ignores the root's XML layout params
     * when there is no parent, so the caller must attach the view with its own params.
     */
    @NonNull
    public static ChannelListBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(20659);
        ChannelListBinding localChannelListBinding = inflate(inflater, null, false);
        MethodTrace.exit(20659);

        return localChannelListBinding;
    }

    @NonNull
    public static ChannelListBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        MethodTrace.enter(20664);
        // attachToRoot is always false here. The parent, if any, only supplies layout params, and
        // adding the view is done explicitly on the next lines.
        View localView = inflater.inflate(LayoutIds.channel_list, parent, false);
        // attachToParent true needs a non-null parent. With a null parent, addView throws a
        // NullPointerException before bind runs.
        if (attachToParent) {
            parent.addView(localView);
        }

        // Binding happens after attaching, so a missing view throws only after the view is already
        // in the parent.
        ChannelListBinding localChannelListBinding = bind(localView);
        MethodTrace.exit(20664);

        return localChannelListBinding;
    }

    @NonNull
    public static ChannelListBinding bind(@NonNull View rootView) {
        MethodTrace.enter(20716);
        // i always holds the ID of the view being looked up. When a lookup fails, the checks stop
        // and i still names the missing view for the exception message.
        int i = ViewIds.bottom_layout;


        // findChildViewById returns null when no view with this ID exists under rootView, and each
        // nested check below relies on that.
        LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, i);

        // The checks are nested so that each next ID is tried only if every earlier view was
        // found. The order of the checks decides which ID is reported when several are missing.
        if (bottomLayout != null) {
            i = ViewIds.abnormal_device_hint_of_channel_list_add_device_msg;

            TextView abnormalDeviceHintOfChannelListAddDeviceMsg = ViewBindings.findChildViewById(rootView, i);

            if (abnormalDeviceHintOfChannelListAddDeviceMsg != null) {
                i = ViewIds.abnormal_device_hint_of_channel_list_recharge_cloud_msg;
                TextView abnormalDeviceHintOfChannelListRechargeCloudMsg = ViewBindings.findChildViewById(rootView, i);

                if (abnormalDeviceHintOfChannelListRechargeCloudMsg != null) {
                    i = ViewIds.abnormal_device_hint_of_channel_list_root;

                    ConstraintLayout abnormalDeviceHintOfChannelListRoot = ViewBindings.findChildViewById(rootView, i);

                    if (abnormalDeviceHintOfChannelListRoot != null) {
                        i = ViewIds.abnormal_device_title_of_channel_list_remind_msg;

                        TextView abnormalDeviceTitleOfChannelListRemindMsg = ViewBindings.findChildViewById(rootView, i);

                        if (abnormalDeviceTitleOfChannelListRemindMsg != null) {
                            // A separate channel_list_root_layout child is needed here; the root
                            // passed in does not satisfy this lookup.
                            i = ViewIds.channel_list_root_layout;

                            ConstraintLayout channelListRootLayout = ViewBindings.findChildViewById(rootView, i);

                            if (channelListRootLayout != null) {
                                i = ViewIds.abnormal_device_value_of_channel_list_tv;
                                TextView abnormalDeviceValueOfChannelListTv = ViewBindings.findChildViewById(rootView, i);

                                if (abnormalDeviceValueOfChannelListTv != null) {
                                    i = ViewIds.hint_tv;
                                    TextView hintTv = ViewBindings.findChildViewById(rootView, i);

                                    if (hintTv != null) {
                                        // The swipe-refresh container, the divider, the recycler
                                        // list and the empty view are all required. An optional
                                        // view in the XML would still throw here.
                                        i = ViewIds.swr_channel_list;
                                        SwipeRefreshLayout swrChannelList = ViewBindings.findChildViewById(rootView, i);

                                        if (swrChannelList != null) {
                                            i = ViewIds.divider_line;
                                            View dividerLine = ViewBindings.findChildViewById(rootView, i);

                                            if (dividerLine != null) {
                                                i = ViewIds.rv_custom_channel_list;
                                                RecyclerView rvCustomChannelList = ViewBindings.findChildViewById(rootView, i);

                                                if (rvCustomChannelList != null) {
                                                    i = ViewIds.empty_view;
                                                    RelativeLayout emptyView = ViewBindings.findChildViewById(rootView, i);

                                                    if (emptyView != null) {
                                                        i = ViewIds.content_layout;
                                                        ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, i);

                                                        if (contentLayout != null) {
                                                            // The title bar is the last lookup. Only after it
                                                            // succeeds are all fourteen children known to be
                                                            // non-null.
                                                            i = ViewIds.rl_channel_list_title_bar;
                                                            TitleBar rlChannelListTitleBar = ViewBindings.findChildViewById(rootView, i);

                                                            if (rlChannelListTitleBar != null) {
                                                                // The cast assumes the layout's top element is a
                                                                // ConstraintLayout. Any other root type throws
                                                                // ClassCastException here, not the missing-view
                                                                // error.
                                                                ChannelListBinding localChannelListBinding = new ChannelListBinding((ConstraintLayout) rootView, bottomLayout, abnormalDeviceHintOfChannelListAddDeviceMsg, abnormalDeviceHintOfChannelListRechargeCloudMsg, abnormalDeviceHintOfChannelListRoot, abnormalDeviceTitleOfChannelListRemindMsg, channelListRootLayout, abnormalDeviceValueOfChannelListTv, hintTv, swrChannelList, dividerLine, rvCustomChannelList, emptyView, contentLayout, rlChannelListTitleBar);

                                                                MethodTrace.exit(20716);
                                                                return localChannelListBinding;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only through a failed lookup. For example, if hint_tv is absent, the chain stops
        // after i = ViewIds.hint_tv, so that is the name resolved. An ID with no resource entry
        // would make getResourceName throw Resources.NotFoundException instead.
        String resourceName = rootView.getResources().getResourceName(i);

        NullPointerException localNullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));

        // The trace exit is recorded before the throw, so this failing path also pairs its enter
        // with an exit.
        MethodTrace.exit(20716);
        throw localNullPointerException;
    }
}
