/*
 * Shows the account's service messages in a list whose rows are read from a snapshot held in
 * AppLoginState, and each refresh retakes that snapshot before the adapter redraws. A tap resolves
 * the message's first subtype into a target and opens the matching renewal, coupon, order,
 * flow-card, share, preview, settings or NVR screen. Some targets open only after an asynchronous
 * request, whose response comes back through the registered event handler and is matched by the
 * stored request id. A long press opens a popup to delete the message or change its read state,
 * acting on the selection set kept in AppLoginState. Refresh broadcasts are put off while a menu
 * is open or the list scrolls or lays out, and the pendingRefresh flag carries them to the next
 * safe moment.
 */
package com.jaltatia.ipc.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.FlowCardInfoBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ServiceMsgBean;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.ui.cloudai.CloudAIServiceActivity;
import com.jaltatia.ipc.ui.cloudstorage.coupon.CloudStorageCouponActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.CloudServiceActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.FlowCardServiceActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.MealSelectActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.OrderActivity;
import com.jaltatia.ipc.ui.common.CustomLayoutDialog;
import com.jaltatia.ipc.ui.common.DeleteItemDialog;
import com.jaltatia.ipc.ui.deposit.common.helper.DepositHelper;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingActivity;
import com.jaltatia.ipc.ui.deviceSetting.NVROverviewActivity;
import com.jaltatia.ipc.ui.preview.PreviewActivity;
import com.jaltatia.ipc.ui.share.ShareDeviceDetailActivity;
import com.jaltatia.ipc.ui.share.ShareServiceActivity;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.TimeUtils;

import base.foundation.util.DisplayUtils;
import base.foundation.util.LogUtils;

import java.util.HashMap;

/**
 * The activity is also the click listener for the back button and for every button in both popup
 * menu layouts, so one onClick handles all of them.
 */
public class MessageServiceListActivity extends BaseDetailActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * Raw screen coordinates of the latest ACTION_DOWN on the list. The item touch listener
     * captures them, and showItemMenu uses them to place the long-press popup.
     */
    private float touchRawX;
    private float touchRawY;
    /**
     * Popup from the latest long press, replaced on each one. onResume checks whether it is
     * showing, and the broadcast handler does the same, so that neither refreshes the list under
     * an open menu.
     */
    private DeleteItemDialog actionPopup;
    /**
     * Snapshot position of the long-pressed row. The delete and mark actions select this index, so
     * it points at the right message only while the snapshot stays unchanged. This is why
     * refreshes are put off while the menu is open.
     */
    private int selectedIndex;

    /**
     * Ids returned by AppLoginState requests. eventHandler compares each incoming event id against
     * these fields to route the response. Each field holds 0 until its first request is sent.
     */
    private int deleteRequestId;
    private int markRequestId;
    /**
     * Set when a refresh was wanted but put off. The scroll-idle listener or the popup dismiss
     * listener clears it and then refreshes. Sending a delete or mark request clears it without
     * refreshing, because that request's response refreshes the list.
     */
    private boolean pendingRefresh;
    /**
     * True from a long press until the popup is dismissed. While it is true, the item touch
     * listener intercepts every touch on the list.
     */
    private boolean menuShowing;

    private int shareRequestId;
    /**
     * Message from the latest tap. It is kept so that asynchronous responses, openDeviceByType and
     * isDeviceAvailable work on that message, not on a snapshot index that may have moved.
     */
    private ServiceMsgBean clickedMessage;
    private MessageAdapter adapter;

    /**
     * Built on first use and reused after that.
     */
    private CustomLayoutDialog feedbackDialog;

    /**
     * Flow-card request state. The id routes the response, and the device and item type stored at
     * tap time decide which screen handleFlowCardEvent opens.
     */
    private int flowCardRequestId;
    private DeviceBean flowCardDevice;
    private MessageItemType flowCardItemType;
    /**
     * Categories returned by resolveItemType in its three modes. CLOUD, SHARE, BUSINESS_SHARE and
     * CLOUD_AI come only from the icon mode, and COUPON, COUPON_HISTORY and CLOUD_ORDER come only
     * from the click mode.
     */
    private enum MessageItemType {
        DEFAULT, // 无法对应到任何消息
        TXT, // 纯文本消息
        CLOUD, // 与云存相关的消息
        SHARE, // 与分享相关的消息
        BUSINESS_SHARE, // 与商用相关的消息
        CLOUD_AI, // 与 AI 服务相关的消息
        COUPON, // 抵用券
        COUPON_HISTORY, // 抵用券历史
        FLOW_CARD,
        CLOUD_RENEW, // 云存续费
        SHARE_RENEW, // 共享设备续费
        BUSINESS_SHARE_RENEW,// 商用分享续费
        CLOUD_AI_RENEW, // AI 服务续费
        CLOUD_ORDER, // 账号下所有的订单
        COUPON_TO_USE, // 可去使用的抵用券
        DIAL_SERVICE, // 电话联系服务
        DEPOSIT,
        NVR_OVERVIEW,
        FLOW_CARD_RECHARGE, // 流量卡服务
        FLOW_CARD_ADD_TO_CARD, // 添加流量包
    }

    public static final String TAG = MessageServiceListActivity.class.getSimpleName();

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageServiceListActivity.class);
        context.startActivity(intent);
    }

    public static void startClearTop(Context context) {
        Intent intent = new Intent(context, MessageServiceListActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an instance already in the task is brought to the top and
        // reused, and the activities above it are closed. No second list is stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private void showFeedbackDialog() {
        // The dialog is built and configured once. Later calls only show the same instance again.
        if(feedbackDialog == null) {
            feedbackDialog = CustomLayoutDialog.applyWindowParams();
            feedbackDialog.setLayoutRes(R.layout.dialog_feedback_support);
            // Tapping the call row dismisses the dialog first and then dials the hotline number
            // taken from the string resources.
            feedbackDialog.setListener((viewHolder, dialog) -> viewHolder.setOnClickListener(R.id.call_linearLayout, v -> {
                feedbackDialog.dismiss();
                dialPhone(getString(R.string.tel_hotline));
            }));
            feedbackDialog.setShowBottom(true);
            feedbackDialog.setDimAmount(0.3f);


        }
        feedbackDialog.show(getSupportFragmentManager());
    }

    private void openNvrOverview() {
        // This works on the message stored in clickedMessage when the request started.
        ServiceMsgBean item = clickedMessage;
        // Runs after the deposit request finishes, whether it succeeded or failed. It looks the
        // device up again by id, so the check sees the state at response time rather than at tap
        // time, and it shows a toast if the check still fails.
        if (!isDeviceAvailable(AppLoginState.devGetDeviceBeanById(item.deviceId, 0),
                resolveItemType(2, item))) {
            showToast(getString(R.string.deposit_info_not_exist));
        } else {
            NVROverviewActivity.startForResult(MessageServiceListActivity.this, item.deviceId, 0);
        }
    }

    private void initViews() {
        // The back arrow goes through onClick, which finishes the activity.
        findViewById(R.id.title_bar_left_back_iv).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_bar_center_tv)).setText(getString(R.string.message_service));
        recyclerView = findViewById(R.id.message_service_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter();
        recyclerView.setAdapter(adapter);
        // This listener never handles touches itself. It records where each gesture starts and
        // decides whether the list should swallow touches.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Only the down event is recorded, so the popup opens at the point where the long
                // press began.
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    touchRawX = e.getRawX();
                    touchRawY = e.getRawY();
                }
                // Returning true while the menu is open sends the gesture to this listener's empty
                // onTouchEvent. Rows then get no taps or long presses until the popup closes.
                return menuShowing;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        // Runs a refresh that was put off while the list was moving. It waits for the idle state
        // and for layout to finish, because RecyclerView rejects data-change notifications during
        // layout or scroll callbacks.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout() && pendingRefresh) {
                    pendingRefresh = false;
                    refreshMessages();
                }
            }
        });
    }

    private void scrollToFirstItem() {
        if (recyclerView == null) {
            return;
        }
        // Example: first visible 3 and last visible 10 give a count of 7, and since 3 <= 7/2 (3)
        // the list jumps to the top. With first visible 4 it stays put. When no row is visible
        // both positions are -1, the count is 0, 1 > 0, and nothing scrolls.
        int firstVisibleIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int lastVisibleIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        int visibleCount = lastVisibleIndex - firstVisibleIndex;
        if (Math.abs(firstVisibleIndex) <= visibleCount / 2) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
    }


    private void showDepositPurchase() {
        // A fresh task is built for each call. The loading indicator shows from start until the
        // callback returns.
        RequestTask requestTask = new RequestTask();
        requestTask.prepare();
        requestTask.setCallback(new RequestCallback() {
            @Override
            public void onRequestStart(int requestId) {
                showLoading("");
            }

            @Override
            public void onRequestSuccess(BaseEvent result) {
                hideLoading();
                openNvrOverview();
                DepositHelper.refreshDepositState();
            }

            @Override
            public void onRequestFailure(BaseEvent result) {
                hideLoading();
                openNvrOverview();
            }
        });
        requestTask.execute(DepositHelper.buildRequest(true));
    }

    /**
     * Reacts to app broadcasts whose param0 is 16, and only while this activity is active. Other
     * broadcasts are just logged.
     */
    private IPCAppEvent.AppBroadcastEventHandler broadcastHandler = new IPCAppEvent.AppBroadcastEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppBroadcastEvent event) {
            Log.d(TAG, "on receive msg "+ event.toString());
            if (16 == event.param0 && DisplayUtils.isActivityActive(MessageServiceListActivity.this)) {
                // A refresh runs at once only when no menu is marked open, the popup is not
                // showing, and the list (if built) is idle and not laying out. In that case it
                // first jumps to the top when the view is near it. Otherwise the refresh waits in
                // pendingRefresh.
                if (!menuShowing && (actionPopup == null || !actionPopup.isShowing())
                        && (recyclerView == null || (!recyclerView.isComputingLayout()
                        && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE))) {
                    scrollToFirstItem();
                    refreshMessages();
                } else {
                    pendingRefresh = true;
                }
            }
        }
    };

    private void requestShareList() {
        showLoading("");
        // A negative id means the request was not sent, so no response will arrive to hide the
        // loading indicator, and it is hidden here. Otherwise eventHandler hides it when the
        // response with this id arrives.
        shareRequestId = AppLoginState.shareReqQueryOtherShareList(true);
        if (shareRequestId < 0) {
            hideLoading();
        }
    }

    /**
     * Routes each response by comparing its id with the stored request ids, checked in the order
     * delete, mark, share, flow card. If two stored ids hold the same value, the earlier branch
     * handles the event.
     */
    private IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (deleteRequestId == event.id) {
                onRefreshEvent(event);
            } else if (markRequestId == event.id) {
                onMessageDeselect(event);
            } else if (shareRequestId == event.id) {
                hideLoading();
                // The message stored at tap time is used, because the list is a live snapshot and
                // an index may point at another row by the time the response arrives.
                ServiceMsgBean clickedItem = clickedMessage;
                DeviceBean deviceBean = AppLoginState.devGetDeviceBeanById(clickedItem.deviceId, 0);
                // The share list has just been reloaded, so the device looked up by id may now
                // exist even though it was missing at tap time.
                if (!isDeviceAvailable(deviceBean, resolveItemType(2, clickedItem))) {
                    showToast(getString(R.string.share_info_not_exist));
                } else {
                    openDeviceByType(deviceBean);
                }
            } else if (flowCardRequestId == event.id) {
                handleFlowCardEvent(event);
            }
        }
    };

    /**
     * Flow-card info response. The loading indicator is hidden whatever the result, and any screen
     * opens only when param0 is 0.
     */
    private void handleFlowCardEvent(IPCAppEvent.AppEvent event) {
        hideLoading();
        if (event.param0 == 0) {
            FlowCardInfoBean flowCardInfoBean = AppLoginState.cloudGetFlowCardInfo(flowCardDevice.getCloudDeviceID());
            // Cards for which isTPCard returns false stop here with a toast, whatever the tapped
            // item type.
            if (!flowCardInfoBean.isTPCard()) {
                showToast(getString(R.string.message_service_not_our_flow_card));
                return;
            }
            if (flowCardItemType == MessageItemType.FLOW_CARD) {
                DataRecordUtils.record(getString(R.string.operands_flow_card_page), getString(R.string.action_click),
                        AppLoginState.getUsername(), this, new HashMap<String, String>());
                FlowCardServiceActivity.start(MessageServiceListActivity.this, flowCardDevice.getDeviceID(),
                        flowCardDevice.getChannelID(), flowCardDevice.getCloudDeviceID(), true);
            } else if (flowCardItemType == MessageItemType.FLOW_CARD_RECHARGE) {
                // Recharging is allowed below six packages and refused at six or more. For
                // example, 5 packages open the package selection for this card's ICC id, while 6
                // show the maximum-owned toast with 6 filled in.
                if (flowCardInfoBean.getPackageList().size() < 6) {
                    DataRecordUtils.record(getString(R.string.operands_flow_card_page), getString(R.string.action_click),
                            AppLoginState.getUsername(), this, new HashMap<String, String>());
                    MealSelectActivity.startFlowCardForResult(MessageServiceListActivity.this,
                            flowCardDevice.getDeviceID(), flowCardDevice.getChannelID(),
                            flowCardInfoBean.getIccID(), false);
                } else {
                    showToast(getString(R.string.setting_flow_card_package_max_own, 6));
                }
            } else if (flowCardItemType == MessageItemType.FLOW_CARD_ADD_TO_CARD) {
                DataRecordUtils.record(getString(R.string.operands_flow_card_page), getString(R.string.action_click),
                        AppLoginState.getUsername(), this, new HashMap<String, String>());
                MealSelectActivity.startFlowCardOrder(MessageServiceListActivity.this, flowCardDevice.getDeviceID(),
                        flowCardDevice.getChannelID(), flowCardInfoBean.getIccID());
            }
        }
    }

    /**
     * Response to a mark request, from either a tap on an unread message or the popup's mark
     * action. It clears the selection set for that request and retakes the snapshot so the unread
     * dots update.
     */
    private void onMessageDeselect(IPCAppEvent.AppEvent event) {
        AppLoginState.serviceMsgDeselectAll();
        refreshMessages();
    }

    /**
     * Opens the share detail, live preview or device settings for clickedMessage, chosen by its
     * first subtype (13, 14 or 15). Any other value does nothing. It is called directly from a tap
     * and after the share list response.
     */
    private void openDeviceByType(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return;
        }
        ServiceMsgBean item = clickedMessage;
        // For a type-0 device without multi-sensor support, the channel is cleared to -1, so later
        // screens treat the device as a whole rather than one channel.
        if (deviceBean.getType() == 0 && !deviceBean.isSupportMultiSensor()) {
            item.channelId = -1;
        }
        switch (item.subType[0]) {
            case 13 :
                // Type-0 single-sensor devices are shared as a whole. Type-1 or multi-sensor
                // devices share the channel matching the message's channel id.
                if (deviceBean.getType() == 0 && !deviceBean.isSupportMultiSensor()) {
                    ShareDeviceDetailActivity.start(MessageServiceListActivity.this, null, ShareDeviceBean.buildFrom(deviceBean));
                } else if (deviceBean.getType() == 1 || deviceBean.isSupportMultiSensor()) {
                    ShareDeviceDetailActivity.start(MessageServiceListActivity.this, null,
                        ShareDeviceBean.buildFrom(deviceBean.getChannelBeanByID(item.channelId)));
                }
                break;
            case 14 :
                // Preview opens on this one device and channel, locked to a single page, with
                // switching the window count and sharing turned off, and without writing to the
                // database.
                VideoConfigureBean videoConfigureBean = new VideoConfigureBean();
                videoConfigureBean.setSupportSwitchWindowNum(false);
                videoConfigureBean.setSupportShare(false);
                videoConfigureBean.setLockInSinglePage(true);
                videoConfigureBean.setUpdateDatabase(false);
                PreviewActivity.start(MessageServiceListActivity.this, new long[]{item.deviceId},
                        new int[]{item.channelId}, 0,
                        1, videoConfigureBean);
                break;
            case 15 :
                // Settings open with an empty string as the last argument.
                DeviceSettingActivity.startWithSnapshot(MessageServiceListActivity.this, item.deviceId, 0, item.channelId,"");
                break;
        }
    }

    private void onRefreshEvent(IPCAppEvent.AppEvent event) {
        // Response to a delete request: the snapshot is retaken so the deleted row disappears.
        refreshMessages();
    }

    /**
     * Handles a row tap. It stores the message, marks it read if needed, records the click, then
     * opens the screen chosen by the click-mode type, either at once or after a request.
     */
    private void onItemClick(int position) {
        ServiceMsgBean item = adapter.getItem(position);
        // Stored before any availability check, because isDeviceAvailable reads the channel from
        // clickedMessage.
        clickedMessage = item;
        DeviceBean deviceBean = AppLoginState.devGetDeviceBeanById(item.deviceId, 0);
        // This changes the bean in the snapshot itself, clearing its channel for single-sensor
        // type-0 devices before later steps read it.
        if (deviceBean != null && deviceBean.getType() == 0 && !deviceBean.isSupportMultiSensor()) {
            item.channelId = -1;
        }
        // An unread message is marked read by making it the only selected message and sending a
        // mark request. The response refreshes the list through onMessageDeselect.
        if (!item.read) {
            AppLoginState.serviceMsgDeselectAll();
            AppLoginState.serviceMsgSetSelect(position, true);
            markRequestId = AppLoginState.serviceMsgReqMarkSelectedMsgs(true);
        }

        MessageItemType itemType = resolveItemType(2, item);
        if (itemType == MessageItemType.DEFAULT) {
            LogUtils.log(TAG, "the type is not exist or subType's length is 0.");
            // 往日志中写
        }
        reportItemClick(item, itemType);
        // A share-detail message (subtype 13) whose device cannot be found stops here with a
        // toast. So when the unavailable check further down succeeds, the subtype must be 14 or
        // 15.
        if (!isDeviceAvailable(deviceBean, itemType) && item.subType.length > 0 && item.subType[0] == 13) {
                showToast(getString(R.string.share_device_not_exist));
                return;
            }

        // DEFAULT falls in with TXT. A subtype outside 13 to 15 opens the plain text view, while
        // 13 to 15 go through the device paths.
        if (itemType == MessageItemType.TXT || itemType == MessageItemType.DEFAULT) {
            if (isShareOrPreviewType(item)) {
                if (!isDeviceAvailable(deviceBean, itemType)) {
                    requestShareList();
                    return;
                }
                // Preview and settings (14 and 15) always reload the share list first, even when
                // the device is present. The response then runs openDeviceByType. Only subtype 13
                // with an available device opens at once.
                if (item.subType[0] == 14
                        || item.subType[0] == 15) {
                    requestShareList();
                    return;
                }
                openDeviceByType(deviceBean);
                return;
            }
            MessageServiceTextActivity.start(MessageServiceListActivity.this, item);
        } else if (itemType == MessageItemType.CLOUD_RENEW) {
            if (isDeviceAvailable(deviceBean, itemType)) {
                CloudServiceActivity.start(this, item.deviceId, item.channelId, false);
            } else {
                showToast(getString(R.string.share_device_not_exist));
            }
        } else if (itemType == MessageItemType.SHARE_RENEW) {
            if (isDeviceAvailable(deviceBean, itemType)) {
                ShareServiceActivity.start(this, item.deviceId, item.channelId, 1, false);
            } else {
                showToast(getString(R.string.share_device_not_exist));
            }
        } else if (itemType == MessageItemType.BUSINESS_SHARE_RENEW) {
            ShareServiceActivity.startForServiceType(this, 3);
        } else if (itemType == MessageItemType.CLOUD_AI_RENEW) {
            if (isDeviceAvailable(deviceBean, itemType)) {
                CloudAIServiceActivity.start(MessageServiceListActivity.this, item.deviceId, item.channelId, false);
            } else {
                showToast(getString(R.string.share_device_not_exist));
            }

        } else if (itemType == MessageItemType.FLOW_CARD || itemType == MessageItemType.FLOW_CARD_RECHARGE
                || itemType == MessageItemType.FLOW_CARD_ADD_TO_CARD) {
            // A flow-card item with no usable device falls back to the order screen. Otherwise the
            // chosen type and device are stored before the request, so that the response handler
            // can use them.
            if (isDeviceAvailable(deviceBean, itemType)) {
                flowCardItemType = itemType;
                flowCardDevice = deviceBean;
                flowCardRequestId = AppLoginState.cloudReqGetFlowCardInfo(flowCardDevice.getCloudDeviceID());
                // Only a positive id counts as a sent request. Zero or a negative id shows the
                // error text that AppLoginState gives for that id, and no loading indicator
                // appears.
                if (flowCardRequestId > 0) {
                    showLoading("");
                } else {
                    showToast(AppLoginState.getErrorMessage(flowCardRequestId));
                }
            } else {
                OrderActivity.start(this, 0, -3);
            }
        } else if (itemType == MessageItemType.COUPON || itemType == MessageItemType.COUPON_TO_USE) {
            CloudStorageCouponActivity.start(this, 0, 0, -1);
        } else if (itemType == MessageItemType.COUPON_HISTORY) {
            CloudStorageCouponActivity.start(this, 1, 0, -1);
        } else if (itemType == MessageItemType.CLOUD_ORDER) {
            OrderActivity.start(this, 0, 0);
        } else if (itemType == MessageItemType.DIAL_SERVICE) {
            showFeedbackDialog();
        } else if (itemType == MessageItemType.NVR_OVERVIEW) {
            // When the device fails the check, a deposit request is sent, and once it finishes
            // openNvrOverview checks again.
            if (!isDeviceAvailable(deviceBean, itemType)) {
                showDepositPurchase();
            } else {
                NVROverviewActivity.startForResult(MessageServiceListActivity.this, item.deviceId, 0);
            }
        } else if (itemType == MessageItemType.DEPOSIT) {
            // do nothing
        }
    }

    /**
     * Records a click event for each tapped message. The operand name depends on the click-mode
     * type.
     */
    private void reportItemClick(ServiceMsgBean item, MessageItemType itemType) {
        HashMap<String, String> param = new HashMap<>();
        DeviceBean deviceBean = AppLoginState.devGetDeviceBeanById(item.deviceId, 0);
        if (deviceBean != null) {
            // Device type 0 is reported as "ipc" and any other type as "nvr". When the device is
            // not found, the key is left out.
            param.put("dety", deviceBean.getType() == 0 ? "ipc" : "nvr");
        }

        // The operand stays empty for business-share renewals and for every type not listed below,
        // but the event is still recorded.
        String operands = "";
        if (itemType == MessageItemType.CLOUD_RENEW) {
            operands = getString(R.string.operands_cloud_storage_item);
        } else if (itemType == MessageItemType.SHARE_RENEW) {
            operands = getString(R.string.operands_service_msg_share_item);
        } else if (itemType == MessageItemType.BUSINESS_SHARE_RENEW) {
        } else if (itemType == MessageItemType.CLOUD_AI_RENEW) {
            operands = getString(R.string.operands_ai_assistant);
        } else if (itemType == MessageItemType.FLOW_CARD) {
            operands = getString(R.string.operands_flow_card_page);
        } else if (itemType == MessageItemType.FLOW_CARD_RECHARGE) {
            operands = getString(R.string.operands_flow_card_purchase_service_page);
        } else if (itemType == MessageItemType.FLOW_CARD_ADD_TO_CARD) {
            operands = getString(R.string.operands_flow_card_purchase_package_page);
        }

        DataRecordUtils.record(operands, getString(R.string.action_click), AppLoginState.getUsername(), this, param);
    }

    /**
     * Every row and the item count are read from AppLoginState's snapshot, so the snapshot must be
     * retaken before notifying, or the list would redraw old data.
     */
    private void refreshMessages() {
        AppLoginState.serviceMsgSnapShot();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both event handlers are registered before the views are built and stay registered until
        // onDestroy removes them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_service);
        AppLoginState.registerEventListener(eventHandler);
        AppLoginState.registerEventListener(broadcastHandler);
        initViews();

    }

    @Override
    protected void onDestroy() {
        // Both handlers are removed here, so no response or broadcast reaches this activity after
        // it is destroyed.
        super.onDestroy();
        AppLoginState.unregisterEventListener(eventHandler);
        AppLoginState.unregisterEventListener(broadcastHandler);
        releaseResources();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (actionPopup != null && actionPopup.isShowing()) {
            pendingRefresh = true;
        } else {
            refreshMessages();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv: {
                finish();
                break;
            }
            case R.id.dialog_delete_item:
            case R.id.message_dialog_delete_item: {
                // Cleared before dismissing so that the dismiss listener does not refresh. The
                // refresh comes with the delete response, matched by deleteRequestId.
                pendingRefresh = false;
                // The request acts on the selection in AppLoginState, so all messages are
                // deselected first and then only the long-pressed one is selected.
                AppLoginState.serviceMsgDeselectAll();
                AppLoginState.serviceMsgSetSelect(selectedIndex, true);
                deleteRequestId = AppLoginState.serviceMsgReqDeleteSelectedMsg();
                actionPopup.dismiss();
                break;
            }
            case R.id.message_dialog_mark_item: {
                pendingRefresh = false;
                AppLoginState.serviceMsgDeselectAll();
                AppLoginState.serviceMsgSetSelect(selectedIndex, true);
                // Passing the opposite of the current read flag toggles it: an unread message is
                // marked read, and a read one unread.
                markRequestId = AppLoginState.serviceMsgReqMarkSelectedMsgs(!AppLoginState.serviceMsgGetMsgAtIndex(selectedIndex).read);
                actionPopup.dismiss();
                break;
            }

        }
    }

    /**
     * Checks whether the device is usable for a message. It needs a device whose id is not -1.
     * Type 0 always passes. Type 1 passes for NVR_OVERVIEW, or else when it has a channel matching
     * clickedMessage's channel. Any other type fails.
     */
    private boolean isDeviceAvailable(DeviceBean deviceBean, MessageItemType itemType) {
        if (deviceBean == null) {
            return false;
        }
        if (deviceBean.getDeviceID() == -1) {
            return false;
        }
        if (deviceBean.getType() == 1) {
            if (itemType == MessageItemType.NVR_OVERVIEW) {
                return true;
            }
            // This reads the channel from clickedMessage, not from a parameter, so
            // clickedMessage must be set before the call.
            return deviceBean.getChannelBeanByID(clickedMessage.channelId) != null;
        } else if (deviceBean.getType() == 0) {
            return true;
        }
        return false;
    }

    private boolean isShareOrPreviewType(ServiceMsgBean item) {
        // Null items, a null subtype array and an empty subtype array all count as not share or
        // preview.
        if (item == null || item.subType == null || item.subType.length == 0) {
            return false;
        }
        switch (item.subType[0]) {
            case 13:
            case 14:
            case 15:
                return true;
            default:
                return false;
        }
    }

    /**
     * Opens the long-press menu for a row. Read messages get a delete-only layout, and unread ones
     * get delete plus a read toggle. The row keeps a gray highlight until the popup closes.
     */
    private void showItemMenu(View anchorView, int position) {
        View dialogView;
        // Set before the popup is built, so touches and broadcasts that come in while it opens are
        // already held back.
        menuShowing = true;
        boolean read = AppLoginState.serviceMsgGetMsgAtIndex(position).read;
        if (read) {
            dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_delete_item, null);
            dialogView.findViewById(R.id.dialog_delete_item).setOnClickListener(this);
        } else {
            dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_message_delete_or_mark_device_menu, null);
            TextView deleteTextView = dialogView.findViewById(R.id.message_dialog_delete_item);
            TextView markTextView = dialogView.findViewById(R.id.message_dialog_mark_item);
            deleteTextView.setOnClickListener(this);
            markTextView.setOnClickListener(this);
            // In this branch the message is unread, so the condition picks the menu's read label.
            markTextView.setText(AppLoginState.serviceMsgGetMsgAtIndex(position).read ? R.string.message_menu_unread : R.string.message_menu_read);
        }
        // The popup is placed at the raw point of the last ACTION_DOWN, as saved by the item touch
        // listener.
        actionPopup = new DeleteItemDialog(this, dialogView, recyclerView, (int) touchRawX, (int) touchRawY);
        View backgroundView = anchorView.findViewById(R.id.item_content);
        backgroundView.setBackgroundResource(R.drawable.shape_gray4_bg_with_8dp_corner);
        // On dismiss the row's normal background comes back, touches flow again, and any refresh
        // put off while the menu was open now runs.
        actionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundView.setBackgroundResource(R.drawable.selector_message_service_list_item);
                menuShowing = false;
                if (pendingRefresh) {
                    pendingRefresh = false;
                    refreshMessages();
                }
            }
        });
        // Kept for onClick, which selects this position when delete or mark is chosen.
        selectedIndex = position;
    }

    // type 0: icon category, 1: action text in the list, 2: target of an item click
    public MessageItemType resolveItemType(int type, ServiceMsgBean item) {
        // Only the first subtype element is read. The first argument picks the mode: 0 for the
        // icon, 1 for the action text, 2 for the tap target; any other mode gives DEFAULT. For
        // example, subtype 14 gives SHARE in mode 0, and TXT in modes 1 and 2. Subtype 27 gives
        // DEFAULT in mode 1, so the row shows the detail label, and COUPON_HISTORY in mode 2.
        if (item == null || item.subType == null || item.subType.length == 0) {
            return MessageItemType.DEFAULT;
        }
        // The action-text mode leaves out subtypes 27, 28, 29, 33 and 38, so those rows fall back
        // to the generic detail label.
        if (type == 1) {
            switch (item.subType[0]) {
                case 2:
                case 4:
                case 8:
                case 9:
                case 13:
                case 14:
                case 15:
                case 16:
                case 20:
                case 21:
                    return MessageItemType.TXT;
                case 3:
                case 5:
                case 6:
                case 7:
                    return MessageItemType.CLOUD_RENEW;
                case 10:
                case 11:
                case 12:
                    return MessageItemType.SHARE_RENEW;
                case 17:
                case 18:
                case 19:
                    return MessageItemType.BUSINESS_SHARE_RENEW;
                case 22:
                case 23:
                case 24:
                    return MessageItemType.CLOUD_AI_RENEW;
                case 25:
                    return MessageItemType.DIAL_SERVICE;
                case 26:
                    return MessageItemType.COUPON_TO_USE;
                case 30:
                case 31:
                    return MessageItemType.FLOW_CARD_ADD_TO_CARD;
                case 32:
                    return MessageItemType.FLOW_CARD_RECHARGE;
                case 34:
                    return MessageItemType.NVR_OVERVIEW;
                case 35:
                case 36:
                case 37:
                    return MessageItemType.DEPOSIT;
                default:
                    break;
            }
        } else if (type == 0) {
            // The icon mode sorts subtypes into broad families. Subtypes 13 to 15 count as SHARE
            // here, although the other modes treat them as TXT.
            switch (item.subType[0]) {
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 38:
                    return MessageItemType.CLOUD;
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                    return MessageItemType.SHARE;
                case 16:
                case 17:
                case 18:
                case 19:
                    return MessageItemType.BUSINESS_SHARE;
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                    return MessageItemType.CLOUD_AI;
                case 30:
                case 31:
                case 32:
                case 33:
                    return MessageItemType.FLOW_CARD;
                case 34:
                case 35:
                case 36:
                case 37:
                    return MessageItemType.DEPOSIT;
                default:
                    break;

            }
        } else if (type == 2) {
            // The click mode is the most detailed. Subtypes 27, 28, 29, 33 and 38 get their own
            // targets only in this mode.
            switch (item.subType[0]) {
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    return MessageItemType.CLOUD_RENEW;
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    return MessageItemType.SHARE_RENEW;
                case 13:
                case 14:
                case 15:
                    return MessageItemType.TXT;
                case 16:
                case 17:
                case 18:
                case 19:
                    return MessageItemType.BUSINESS_SHARE_RENEW;
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                    return MessageItemType.CLOUD_AI_RENEW;
                case 25:
                    return MessageItemType.DIAL_SERVICE;
                case 26:
                    return MessageItemType.COUPON_TO_USE;
                case 27:
                    return MessageItemType.COUPON_HISTORY;
                case 28:
                case 38:
                    return MessageItemType.COUPON;
                case 29:
                    return MessageItemType.CLOUD_ORDER;
                case 30:
                case 31:
                    return MessageItemType.FLOW_CARD_ADD_TO_CARD;
                case 32:
                    return MessageItemType.FLOW_CARD_RECHARGE;
                case 33:
                    return MessageItemType.FLOW_CARD;
                case 34:
                    return MessageItemType.NVR_OVERVIEW;
                case 35:
                case 36:
                case 37:
                    return MessageItemType.DEPOSIT;
                default:
                    break;
            }
        }
        // Reached when the mode is unknown or the subtype matches no case. Callers treat DEFAULT
        // as a plain text message.
        return MessageItemType.DEFAULT;
    }

    /**
     * The adapter keeps no list of its own. Every position and the count come straight from the
     * AppLoginState snapshot.
     */
    private class MessageAdapter extends RecyclerView.Adapter {

        class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            ImageView icon;
            TextView title;
            ImageView unreadDot;
            TextView time;
            TextView describe;
            TextView goDetail;
            View goDetailLayout;
            View goDetailDivider;

            /**
             * The row's whole view gets both the tap and the long-press listener.
             */
            MessageViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.iv_message_service_item_type);
                title = itemView.findViewById(R.id.tv_message_service_item_title);
                unreadDot = itemView.findViewById(R.id.iv_message_service_item_unread_dot);
                time = itemView.findViewById(R.id.tv_message_service_item_time);
                describe = itemView.findViewById(R.id.tv_message_service_item_describe);
                goDetail = itemView.findViewById(R.id.tv_message_service_go_detail);
                goDetailLayout = itemView.findViewById(R.id.message_service_go_detail_layout);
                goDetailDivider = itemView.findViewById(R.id.message_service_go_detail_divider);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The layout position is used, so the tap maps to the row as currently drawn.
                onItemClick(getLayoutPosition());
            }

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no tap follows it.
                showItemMenu(v, getLayoutPosition());
                return true;
            }
        }

        /**
         * The icon comes from the icon mode, and any category not listed gets the announcement
         * icon.
         */
        private int getIconRes(ServiceMsgBean item) {
            MessageItemType itemType = resolveItemType(0, item);
            if (itemType == MessageItemType.CLOUD) {
                return R.drawable.message_service_cloud;
            } else if (itemType == MessageItemType.SHARE) {
                return R.drawable.message_service_share;
            } else if (itemType == MessageItemType.BUSINESS_SHARE) {
                return R.drawable.service_share_company;
            } else if (itemType == MessageItemType.CLOUD_AI) {
                    return R.drawable.ai_assistor;
            } else if (itemType == MessageItemType.FLOW_CARD) {
                return R.drawable.data_service;
            } else if (itemType == MessageItemType.DEPOSIT) {
                return R.drawable.trustee_circle_normal;
            }
                return R.drawable.message_service_announcement;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.listitem_message_service, parent, false));
        }

        /**
         * The bean is returned from the snapshot itself, and onItemClick changes its channel id in
         * place.
         */
        public ServiceMsgBean getItem(int position) {
            return AppLoginState.serviceMsgGetMsgAtIndex(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MessageViewHolder) {
                MessageViewHolder localHolder = (MessageViewHolder) holder;
                // The bean is read again by position at bind time, so rows show whatever the last
                // refresh loaded.
                ServiceMsgBean item = AppLoginState.serviceMsgGetMsgAtIndex(position);
                localHolder.icon.setImageResource(getIconRes(item));
                bindActionText(item, localHolder.goDetail, localHolder.goDetailLayout, localHolder.goDetailDivider);
                localHolder.title.setText(item.title);
                localHolder.unreadDot.setVisibility(item.read ? View.GONE : View.VISIBLE);
                localHolder.time.setText(TimeUtils.formatTime(item.time, MessageServiceListActivity.this));
                localHolder.describe.setText(item.content);
            }
        }

        private void bindActionText(ServiceMsgBean item, TextView actionText, View detailTextLayout, View detailDivider) {
            MessageItemType itemType = resolveItemType(1, item);
            // Both views are set visible again on each bind, because rows are recycled. A row that
            // was a deposit message would otherwise keep them hidden when reused.
            detailTextLayout.setVisibility(View.VISIBLE);
            detailDivider.setVisibility(View.VISIBLE);
            if (itemType == MessageItemType.CLOUD_RENEW || itemType == MessageItemType.SHARE_RENEW
                || itemType == MessageItemType.BUSINESS_SHARE_RENEW || itemType == MessageItemType.CLOUD_AI_RENEW) {
                actionText.setText(R.string.message_service_go_renew);
                actionText.setTextColor(getResources().getColor(R.color.theme_highlight_on_bright_bg));
            } else if (itemType == MessageItemType.COUPON_TO_USE) {
                actionText.setText(R.string.message_service_go_use);
                actionText.setTextColor(getResources().getColor(R.color.theme_highlight_on_bright_bg));
            } else if (itemType == MessageItemType.DIAL_SERVICE) {
                actionText.setText(R.string.message_service_dial_service);
                actionText.setTextColor(getResources().getColor(R.color.theme_highlight_on_bright_bg));
            } else if (itemType == MessageItemType.FLOW_CARD_RECHARGE) {
                actionText.setText(R.string.message_service_to_recharge);
                actionText.setTextColor(getResources().getColor(R.color.theme_highlight_on_bright_bg));
            } else if (itemType == MessageItemType.FLOW_CARD_ADD_TO_CARD) {
                actionText.setText(R.string.message_service_to_add_data);
                actionText.setTextColor(getResources().getColor(R.color.theme_highlight_on_bright_bg));
            } else if (itemType == MessageItemType.DEPOSIT) {
                detailTextLayout.setVisibility(View.GONE);
                detailDivider.setVisibility(View.GONE);
            } else if (itemType == MessageItemType.TXT && item.subType[0] == 14){
                actionText.setText(R.string.message_service_go_preview);
                actionText.setTextColor(getResources().getColor(R.color.black_60));
            } else {
                actionText.setText(R.string.message_service_show_detail);
                actionText.setTextColor(getResources().getColor(R.color.black_60));
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from the same snapshot the rows read, so it changes only when
            // refreshMessages retakes the snapshot.
            return AppLoginState.serviceMsgGetNumOfMsgInfo();
        }
    }

}
