/*
 * Base activity for pages that buy a cloud service order, sync its status with
 * CloudStorageOrderManager, pay through WeChat or Alipay, and then route the outcome to
 * MealPayResultActivity or a subclass hook. The pay dialog's onConfirm and onClose record an
 * analytics event and call reportOrderStatus, whose callback onOrderQueried reloads the order and
 * dispatches on payType: 10 goes to savePendingOrder and 20 to payOrder. createAndPayOrder does
 * the same dispatch after creating a fresh order through orderCallback. Alipay SDK results arrive
 * on payHandler, while the WeChat and browser paths are resolved in onResume through the
 * pendingPayResult and resultOnResume flags. Subclasses steer routing and analytics through
 * overridable hooks such as shouldHandleExternally, onPaymentHandled and getFromPageType.
 */
package com.jaltatia.tpserviceimplmodule.order;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.phone.system.TPAppsUtils;
import com.jaltatia.phone.system.TPSystemUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdatastatistics.DataRecordUtils;
import com.jaltatia.tplibcomm.ui.activity.ReadWebViewActivity;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean;
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService;
import com.jaltatia.tpserviceimplmodule.cloudstorage.MealPayResultActivity;
import com.jaltatia.uifoundation.dialog.TipsDialog;

import app.async.ResponseCallback;
import app.cloudservice.AppState;
import app.cloudservice.CloudServiceHelper;
import app.res.StringRes;
import app.cloudstorage.CloudStorageOrderManager;
import commonres.CommonStringRes;
import app.velnodor.VelnoDorUtilsKt;

import cloudservice2.OrderCallback;
import cloudservice2.PayOrderListener;
import cloudservice2.TraceListener;

import flowcard.FlowCardManager;

import tracelog.MethodTrace;

import java.util.HashMap;
import java.util.Map;

public abstract class OrderBaseActivity<VB extends ViewBinding> extends CommonBaseActivity<VB> implements OrderPayDialog.PayDialogListener {

    public static final String TAG = OrderBaseActivity.class.getName();
    /**
     * Tags the requests issued by reportOrderStatus; initView3 registers it and onDestroy hands
     * the registered tags to AppState.
     */
    public static final String REQUEST_TAG = OrderBaseActivity.class.getName() + "_cloudStorageReqPayOrder";

    /**
     * Static reference set by markAsCurrent and cleared in onDestroy, so it keeps the activity
     * reachable until destruction.
     */
    public static OrderBaseActivity instance = null;

    /**
     * Replaced by the manager's copy after each successful status update or creation; most methods
     * dereference it without a null check, so it must be set before any dialog callback fires.
     */
    public CloudStorageOrderBean order;   // current order
    /**
     * Also holds the last action passed to reportOrderStatus; both result callbacks branch on it,
     * and onResume only resolves a pending result when it is 10.
     */
    public int payType;                   // type of payment: 10(wechat), 20(alipay)
    public int channelType;
    /**
     * Read by openResultWithState; stays 0 until setPayState, markAsCurrent or the external branch
     * of showPayFailure changes it.
     */
    public int payState;                   // payment state: 3(success), 1(failed)
    public int paySource;
    /**
     * Set by every branch of payOrder and by savePendingOrder; onResume consumes it only when
     * payType is 10.
     */
    public boolean pendingPayResult = false;    // payment has been started
    /**
     * Set when a subscription order is opened in the browser; the next onResume clears it and
     * opens the result page.
     */
    public boolean resultOnResume = false;      // go to result page on resume
    /**
     * Must be supplied by the subclass, because createAndPayOrder silently does nothing while it
     * is null.
     */
    public OrderCallback orderCallback = null;
    public int sourceType;

    /**
     * channelType starts at -1 and is forwarded unchanged to the result page; the other
     * assignments repeat the field initializers.
     */
    public OrderBaseActivity() {
        this.channelType = -1;
        this.orderCallback = null;
        this.resultOnResume = false;
        this.pendingPayResult = false;
    }

    /**
     * payOrder hands this main-looper handler to payWithAlipay; only messages with what == 1 are
     * handled, and their obj is read as the raw result map.
     */
    public Handler payHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            MethodTrace.enter(79063);
            if (msg.what == 1) {
                // A null obj yields a PayResult whose resultStatus is null, which falls into the
                // failure branch below.
                OrderBaseActivity.PayResult odr = new OrderBaseActivity.PayResult((Map) msg.obj);
                final String resultStatus = odr.resultStatus;
                // The decision is posted 300 ms later on the same handler, so onDestroy's
                // removeCallbacksAndMessages cancels it if the page closes first.
                payHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MethodTrace.enter(79061);
                        // Only these three status strings open the result page with state 3; any
                        // other value, including null, goes to showPayFailure.
                        if (!TextUtils.equals(resultStatus, "9000")
                                && !TextUtils.equals(resultStatus, "8000")
                                && !TextUtils.equals(resultStatus, "6004")) {
                            showPayFailure();
                        } else {
                            openPayResultPage();
                        }
                        MethodTrace.exit(79061);
                    }
                }, 300L);
            }
            MethodTrace.exit(79063);
        }
    };

    public TraceListener traceListener = new TraceListener() {
        @Override
        public void onPageLoadResult(int channelID, String info) {
        }
    };

    /**
     * In the external branch, payState is set to 1 before onPaymentHandled so the subclass can
     * read it; otherwise the result page gets a literal 1 and payState is left unchanged.
     */
    public void showPayFailure() {
        if (shouldHandleExternally()) {
            payState = 1;
            onPaymentHandled();
        } else {
            MealPayResultActivity.launch(this, order,
                    1,
                    paySource, channelType,
                    shouldSkipPayResult(), getFromPageType(), getResultPageType());
        }
    }

    /**
     * Launches with a fixed state of 3; the external branch leaves payState untouched, so the
     * subclass sees whatever value it already held.
     */
    public void openPayResultPage() {
        if (shouldHandleExternally()) {
            onPaymentHandled();
        } else {
            MealPayResultActivity.launch(this, order,
                    3,
                    paySource, channelType,
                    shouldSkipPayResult(), getFromPageType(), getResultPageType());
        }
    }

    /**
     * Works with any FragmentActivity; the listener receives the dialog's confirm, close and
     * agreement callbacks, and the dialog is shown at the bottom with a 0.3 dim.
     */
    public static void showPayDialog(FragmentActivity activity, CloudStorageOrderBean order,
                                     OrderPayDialog.PayDialogListener l) {
        OrderPayDialog dialog = new OrderPayDialog();
        dialog.setOrder(order);
        dialog.setListener(l);
        dialog.setDimAmount(0.3F).setShowBottom(true).show(activity.getSupportFragmentManager());
    }

    /** CommonBaseActivity's set-up hook: registers the page's request tags (initView3). */
    @Override
    public void initView() {
        initView3();
    }

    public void initView3() {
        // The collection filled here is the one passed to AppState.INSTANCE.onEventNames in
        // onDestroy.
        this.getPendingPermissions().add(REQUEST_TAG);
    }

    //region 设置相关

    public int getFromPageType() {
        // Passed to every result-page launch and, in recordEntranceEvent, mapped through
        // getServiceTypeName into the "fromPage" parameter; -1 means no source page.
        return -1;
    }

    public int getResultPageType() {
        return -1;
    }

    public String getExtraInfo() {
        // Becomes the last constructor argument of the order built in createAndPayOrder.
        return "";
    }

    /**
     * 当前页面处理支付结果。
     *
     * @return true 由当前页面处理支付结果, 不进入结果页
     */
    public boolean shouldHandleExternally() {
        return false;
    }

    public void onPaymentHandled() {
        // 由子类处理支付结果
    }

    /**
     * Forwarded to MealPayResultActivity.launch by all three launch paths.
     */
    public boolean shouldSkipPayResult() {
        return false;
    }

    //endregion

    //region AI视频分析服务获取entrance事件

    public String getAiEntranceEvent() {
        // Compares the stored entrance name against six localized strings and returns the matching
        // fixed id, or "" when nothing is stored or nothing matches.
        String enid = "";
        String eventName = SPUtils.getString(this, "ai_analysis_entrance_event", "");
        if (TextUtils.equals(eventName, getString(StringRes.ai_event_doorbell_home_video))) {
            enid = "doorbellHomeVideoSmartSearchEntry";
        } else if (TextUtils.equals(eventName, getString(StringRes.ai_event_doorbell_home_ai_tab))) {
            enid = "doorbellHomeAIVideoAnalysisTabEntry";
        } else if (TextUtils.equals(eventName, getString(StringRes.ai_event_doorbell_log))) {
            enid = "doorbellLogVideoSmartSearchEntry";
        } else if (TextUtils.equals(eventName, getString(StringRes.ai_event_setting))) {
            enid = "videoAnalysisEntryOfSettingEntry";
        } else if (TextUtils.equals(eventName, getString(StringRes.ai_event_mine))) {
            enid = "videoAnalysisEntryOfMineEntry";
        } else if (TextUtils.equals(eventName, getString(StringRes.ai_event_service_message))) {
            enid = "serviceMessageItemEntry";
        }
        return enid;
    }
    //endregion

    //region 代码相关

    public boolean isCurrentDeviceValid() {
        // Returns false when the order has no first device id; otherwise it checks the flow card
        // currently in use for that device with isPortraitOrientation.
        if (order.getDeviceIDs() == null || order.getDeviceIDs().length == 0 || order.getDeviceIDs()[0] == null) {
            return false;
        }
        return VelnoDorUtilsKt.isPortraitOrientation(
                FlowCardManager.Companion.getInstance().getInUseCard(order.getDeviceIDs()[0]));
    }

    /**
     * 记录入口和订单操作事件
     *
     * @param state 支付方式（10/20）
     */
    public void recordEntranceEvent(int state) {
        AppState appState = AppState.INSTANCE;
        // Nothing is recorded for a logged-out account.
        if (appState.getAccountService().isLoggedIn()) {
            String eventID;
            String enid;
            // The product type selects the stored entrance key and the event id; type 8 has no
            // entrance key and stops early when isCurrentDeviceValid fails, and unknown types get
            // an empty event id and return below.
            switch (order.getProductType()) {
                case 16:
                    enid = SPUtils.getString(this, "cloud_reminder_entrance_event", "");
                    eventID = getString(StringRes.cloud_reminder_event_id);
                    break;
                case 0:
                case 15:
                    enid = SPUtils.getString(this, "cloud_storage_entrance_event", "");
                    eventID = getString(StringRes.cloud_storage_event_id);
                    break;
                case 5:
                    enid = SPUtils.getString(this, "cloud_ai_entrance_event", "");
                    eventID = getString(StringRes.cloud_ai_event_id);
                    break;
                case 1:
                case 3:
                    enid = SPUtils.getString(this, "share_pay_entrance_event", "");
                    eventID = getString(StringRes.share_pay_event_id);
                    break;
                case 8:
                    if (!isCurrentDeviceValid()) {
                        return;
                    }
                    enid = "";
                    eventID = getString(StringRes.flow_card_event_id);
                    break;
                default:
                    eventID = "";
                    enid = "";
                    break;
            }

            if (TextUtils.isEmpty(eventID)) {
                return;
            }

            String[] deviceIDs = order.getDeviceIDs();
            DeviceForService device = null;
            // Only the first device id is looked up, so the parameters below describe that device
            // alone, and device stays null when there is no id.
            if (deviceIDs != null && deviceIDs.length > 0 && deviceIDs[0] != null) {
                device = appState.getDevInfoService().getDevice(deviceIDs[0], -1, 0);
            }

            HashMap<String, String> map = new HashMap<>();
            // Types 0 and 15 get device parameters from the helper plus isIntelligent and
            // fromPage; other types get enid, dety and version. For example, type 5 with a stored
            // entrance "x" and a device of type 0 yields {enid=x, dety=ipc, version=...}, with
            // version present only when non-empty.
            if (order.getProductType() == 0 ||
                    order.getProductType() == 15) {
                CloudServiceHelper helper = CloudServiceHelper.INSTANCE;
                helper.fillDeviceParams(map, device, true, null);
                map.put("isIntelligent", String.valueOf(order.isSmartCloudStorageOrder()));
                String fromPageType = helper.getServiceTypeName(getFromPageType());
                if (!TextUtils.isEmpty(fromPageType)) {
                    map.put("fromPage", fromPageType);
                }
            } else {
                if (!TextUtils.isEmpty(enid)) {
                    map.put("enid", enid);
                }
                if (device != null &&
                        order.getProductType() != 8) {
                    // Any device type other than 0 is reported as nvr, and the key is omitted for
                    // type 8 orders.
                    map.put("dety", device.getType() == 0 ? "ipc" : "nvr");
                }
                String version = CloudServiceHelper.INSTANCE.getServiceVersion();
                if (!TextUtils.isEmpty(version)) {
                    map.put("version", version);
                }
            }

            DataRecordUtils.INSTANCE.trackPayEvent(this, eventID, state, map);
        }
    }

    public void reportOrderStatus(int action) {
        // The request's result code reaches onOrderQueried; onRequest shows the loading indicator
        // that onOrderQueried dismisses.
        CloudStorageOrderManager.INSTANCE.updateOrderStatus(this.order.getOrderID(), action, new ResponseCallback() {
            public void onResult(int resultCode, String result, String message) {
                MethodTrace.enter(79068);
                OrderBaseActivity.this.onOrderQueried(resultCode);
                MethodTrace.exit(79068);
            }

            @Override
            public void callback(int resultCode, Object result, String message) {
                MethodTrace.enter(79070);
                onResult(resultCode, (String) result, message);
                MethodTrace.exit(79070);
            }

            @Override
            public void onRequest() {
                MethodTrace.enter(79067);
                OrderBaseActivity.this.showLoading(null);
                MethodTrace.exit(79067);
            }
        }, REQUEST_TAG);

        // onOrderQueried reads payType to choose the payment path, so it must hold the action
        // given here.
        this.payType = action;
    }

    /**
     * A code of 0 reloads the order and dispatches on payType, so WeChat pays for 10 and Alipay
     * for 20; -5 shows a fixed tip, and any other code shows the network layer's message for it.
     */
    public void onOrderQueried(int code) {
        this.dismissLoading();
        if (code == 0) {
            // Reloaded from the manager so the payment uses the server-updated order rather than
            // the local copy.
            this.order = CloudStorageOrderManager.INSTANCE.getOrderById(this.order.getOrderID());
            if (this.payType == 10) {
                this.savePendingOrder(this.order);
            } else if (this.payType == 20) {
                this.payOrder(this.order, this, this.payHandler);
            }
        } else if (code == -5) {
            this.showToast(getString(StringRes.order_update_failed_tip));
        } else {
            this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(code, 4));
        }
    }

    public boolean hasIccIDs(CloudStorageOrderBean order) {
        // Only the first entry is checked, so an array whose first element is empty counts as
        // having none.
        return order.getIccIDs() != null && order.getIccIDs().length > 0 && !TextUtils.isEmpty(order.getIccIDs()[0]);
    }

    public boolean hasIccID(CloudStorageOrderBean order) {
        return !TextUtils.isEmpty(order.getIccID());
    }

    //region 支付相关

    public void setPayState(int state) {
        payState = state;
    }

    /**
     * 创建订单并发起支付
     */
    public void createAndPayOrder(int orderType, int duration, String iccIds, boolean isSmart,
                                  Activity payActivity, DeviceForService deviceForService, final int channelID) {
        // Without a callback nothing is created and no loading or toast is shown.
        if (orderCallback == null) {
            return;
        }
        String iccId = this.getIntent().getStringExtra("extra_flow_card_iccid");
        // A missing intent extra is normalized to "" so the ICCID test below and the order field
        // never see null.
        iccId = iccId == null ? "" : iccId;
        // NVR或多传感器设备且无ICCID时使用通道名称
        String channelName = (deviceForService.isNVR() || deviceForService.isSupportMultiSensor()) && TextUtils.isEmpty(iccId) ?
                CloudServiceHelper.INSTANCE.getChannelDisplayName(deviceForService, channelID) : deviceForService.getAlias();
        // The order carries the current payType, one device id and one channel; a negative channel
        // id is clamped, so -1 becomes 0.
        final CloudStorageOrderBean order = new CloudStorageOrderBean(
                0, this.payType,
                0.0, 0L, "",
                new String[]{deviceForService.getCloudDeviceID()}, new int[]{Math.max(channelID, 0)}, new String[]{channelName},
                orderType, "",
                0, 0, duration, "", "", "", "", "", "", "", "", "", "", 0,
                new int[]{0}, iccId, new String[0], isSmart, this.getExtraInfo());
        // "multi" sets the device alias and, when the device has channels, replaces the single
        // channel with every channel id, each clamped at 0; an empty channel list keeps the single
        // entry.
        if (TextUtils.equals(iccIds, "multi")) {
            order.setDeviceAlias(deviceForService.getAlias());
            if (!deviceForService.getChannelList().isEmpty()) {
                int[] channelIDs = new int[deviceForService.getChannelList().size()];
                for (int i = 0; i < deviceForService.getChannelList().size(); i++) {
                    channelIDs[i] = Math.max(deviceForService.getChannelList().get(i).getChannelID(), 0);
                }
                order.setChannelIDs(channelIDs);
            }
        }
        // On success the order comes from getCurrentOrder rather than the returned id; payOrder
        // receives payActivity, while a payType other than 10 or 20 does nothing.
        orderCallback.createOrder(order, new ResponseCallback() {
            public void onResult(int resultCode, Long orderId, String msg) {
                MethodTrace.enter(79085);
                OrderBaseActivity.this.dismissLoading();
                if (resultCode == 0) {
                    OrderBaseActivity.this.order = CloudStorageOrderManager.INSTANCE.getCurrentOrder();
                    if (OrderBaseActivity.this.payType == 10) {
                        OrderBaseActivity.this.savePendingOrder(OrderBaseActivity.this.order);
                    } else {
                        if (OrderBaseActivity.this.payType == 20) {
                            OrderBaseActivity.this.payOrder(OrderBaseActivity.this.order, payActivity,
                                    OrderBaseActivity.this.payHandler);
                        }
                    }
                } else {
                    OrderBaseActivity.this.showToast(msg);
                }
                MethodTrace.exit(79085);

            }

            @Override
            public void callback(int resultCode, Object result, String msg) {
                MethodTrace.enter(79087);
                onResult(resultCode, (Long) result, msg);
                MethodTrace.exit(79087);
            }

            @Override
            public void onRequest() {
                MethodTrace.enter(79081);
                OrderBaseActivity.this.showLoading(null);
                MethodTrace.exit(79081);
            }
        });
    }

    /**
     * Subscription orders open bizContent in the browser when Alipay is installed and defer the
     * result to onResume; other orders go through payWithAlipay, which gets the handler for its
     * result.
     */
    public void payOrder(CloudStorageOrderBean order, Activity activity, Handler handler) {
        // 支付宝支付
        if (order.isSubscriptionOrder() || order.getSubscription()) {
            if (TPAppsUtils.isAliPayInstalled(this)) {
                resultOnResume = true;
                if (!TPSystemUtils.openBrowserWithUrl(this, order.getBizContent())) {
                    showToast(getString(CommonStringRes.browser_open_failed_tip));
                }
            } else {
                showToast(getString(StringRes.alipay_not_installed_tip));
            }
        } else {
            CloudStorageOrderManager.INSTANCE.payWithAlipay(order, activity, handler);
        }
        // Set on every branch, including when Alipay is missing or the browser fails to open.
        pendingPayResult = true;
    }

    public void savePendingOrder(CloudStorageOrderBean order) {
        // The WeChat outcome is resolved on the next onResume, because payType is 10 on this path.
        CloudStorageOrderManager.INSTANCE.payWithWeChat(order);
        pendingPayResult = true;
    }

    //endregion

    // 设为当前实例，支付状态置为成功
    public void markAsCurrent() {
        // Makes this page the static instance and marks the payment as succeeded, so a later
        // openResultWithState launches with state 3.
        instance = this;
        payState = 3;
    }
    //endregion

    //region 微信跳转相关

    public boolean checkWeChatInstalled() {
        // When WeChat is missing, it shows a one-button dialog that only dismisses itself and
        // returns false, so onConfirm skips reportOrderStatus.
        if (!TPAppsUtils.isWeChatAppInstalled(this)) {
            TipsDialog.newInstance(getString(StringRes.wechat_not_installed_tip), null, false, false)
                    .addButton(2,
                            getString(StringRes.wechat_dialog_button))
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                            MethodTrace.enter(79058);
                            tipsDialog.dismiss();
                            MethodTrace.exit(79058);
                        }
                    }).show(getSupportFragmentManager(), TAG);
            return false;
        }
        return true;
    }

    // endregion

    //region 生命周期相关

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference, reports the registered tags, and drops queued handler work,
        // including the delayed 300 ms decision.
        instance = null;
        AppState.INSTANCE.onEventNames(this.getPendingPermissions());
        this.payHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from WeChat opens the result using the current payState, which is 0 unless a
        // setter or markAsCurrent changed it; the flag is cleared so it fires once.
        if (this.pendingPayResult && this.payType == 10) {
            this.openResultWithState();
            this.pendingPayResult = false;
        }

        if (this.resultOnResume) {
            // Cleared before opening so a second resume cannot open the result page again.
            this.resultOnResume = false;
            this.openPayResultPage();
        }
    }

    public void openResultWithState() {
        // Unlike the other launch paths, this one uses payState instead of a fixed state.
        if (shouldHandleExternally()) {
            onPaymentHandled();
        } else {
            MealPayResultActivity.launch(this, this.order, this.payState, this.paySource,
                    this.channelType, shouldSkipPayResult(), getFromPageType(), getResultPageType());
        }
    }

    // endregion

    //region POJO

    public static class PayResult {
        public String resultStatus;
        public String result;
        public String memo;

        /**
         * Copies only the three known keys and ignores the rest; a null map leaves all three
         * fields null.
         */
        public PayResult(Map<String, String> rawResult) {
            MethodTrace.enter(79094);
            if (rawResult == null) {
                MethodTrace.exit(79094);
            } else {
                for (Map.Entry<String, String> entry : rawResult.entrySet()) {
                    String key = entry.getKey();
                    if (TextUtils.equals(key, "resultStatus")) {
                        this.resultStatus = entry.getValue();
                    } else if (TextUtils.equals(key, "result")) {
                        this.result = entry.getValue();
                    } else if (TextUtils.equals(key, "memo")) {
                        this.memo = entry.getValue();
                    }
                }

                MethodTrace.exit(79094);
            }
        }


    }

    //endregion

    //region Interface

    @Override
    public void onConfirm() {
        // The event is recorded even when WeChat is missing; the status is reported only when it
        // is installed.
        this.recordEntranceEvent(10);
        if (checkWeChatInstalled()) {
            this.reportOrderStatus(10);
        }
    }

    @Override
    public void onClose() {
        // No install check is made here; the Alipay check happens later in payOrder, and only for
        // subscription orders.
        this.recordEntranceEvent(20);
        this.reportOrderStatus(20);
    }

    @Override
    public void onAgreementClick(String url) {
        // Opens the agreement URL in the in-app web view.
        ReadWebViewActivity.open(this, url);
    }
    // endregion

    public PayOrderListener payOrderListener = new PayOrderListener() {
        // Both overloads forward to onPayResult; the overload without a flag reports isSuccess as
        // false.
        @Override
        public void onPay(int service, int subService, final int channelID, final String orderID, final boolean isSuccess) {
            MethodTrace.enter(79075);
            OrderBaseActivity.this.onPayResult(service, subService, channelID, orderID, isSuccess);
            MethodTrace.exit(79075);
        }

        @Override
        public void onPay(int service, int subService, final int channelID, final String orderID) {
            MethodTrace.enter(79073);
            OrderBaseActivity.this.onPayResult(service, subService, channelID, orderID, false);
            MethodTrace.exit(79073);
        }
    };

    /**
     * Empty by default; subclasses override it to react to payOrderListener callbacks.
     */
    public void onPayResult(int service, int subService, final int channelID, final String orderID, final boolean isSuccess) {
    }

}
