/*
 * Shows the outcome of a cloud service order payment and, while the outcome is still pending,
 * polls the order until it is paid or the wait runs out. markAsCurrent reads the order and routing
 * values from the launch Intent, onCreate binds the views, and updateView redraws the whole page
 * from the int state (0 paid, 1 failure, 2 expired, 3 waiting). A main-looper Handler reruns
 * pollRunnable every 2 seconds. When an order is paid, handleOrderPaid may first fetch per-service
 * data and then sets state 0. Clicks and returned results then route to other pages by entry and
 * serviceType.
 */
package com.jaltatia.tpserviceimplmodule.cloudstorage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.tpdatastatistics.DataRecordUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo;
import com.jaltatia.tpserviceexportmodule.bean.CloudNotificationServiceInfo;
import com.jaltatia.tpserviceexportmodule.bean.CloudNotificationState;
import com.jaltatia.tpserviceexportmodule.bean.CloudPushMobileBean;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean;
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService;
import com.jaltatia.tpserviceimplmodule.cloudai.CloudAIMainActivity;
import com.jaltatia.tpserviceimplmodule.cloudai.CloudAIServiceActivity;
import com.jaltatia.tpserviceimplmodule.cloudnotification.CloudReminderBatchSetNotificationActivity;
import com.jaltatia.tpserviceimplmodule.cloudnotification.CloudReminderDeviceSelectActivity;
import com.jaltatia.tpserviceimplmodule.cloudnotification.CloudReminderServiceActivity;
import com.jaltatia.tpserviceimplmodule.dalrania.DalraNiaServiceActivity;
import com.jaltatia.tpserviceimplmodule.dalrania.DalraNiaSettingActivity;
import com.jaltatia.tpserviceimplmodule.coupon.CloudStorageMainActivity;
import com.jaltatia.tpserviceimplmodule.order.OrderActivity;
import com.jaltatia.tpserviceimplmodule.order.OrderBaseActivity;
import com.jaltatia.tpserviceimplmodule.share.ShareServiceActivity;
import com.jaltatia.util.TPViewUtils;

import app.cloudstorage.CloudAIServiceManagerImpl;
import app.cloudstorage.CloudNotificationManager;
import app.cloudstorage.CloudServiceRepository;
import app.cloudstorage.CloudStorageOrderManager;
import com.jaltatia.tpserviceimplmodule.manager.AiAnalysisServiceManagerImpl;

import app.cloudservice.AppState;
import app.cloudservice.CloudServiceHelper;
import serviceimpl.R;

import app.async.ResponseCallback;

import app.devicehelper.AppMarketUtils;
import app.devicehelper.AppRecoveryUtils;
import app.devicehelper.CallType;

import app.binding7.ProgressItemBinding;

import app.model2.PageId;

import app.track2.TrackProxy;

import tracelog.MethodTrace;

import kotlin.Unit;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class MealPayResultActivity extends OrderBaseActivity {

    /**
     * Request keys passed with the order query and the push-mobile fetch. Each is prefixed with
     * the class name, so the order key is this class's full name followed by
     * _cloudStorageReqInquireOrderById.
     */
    public static final String className;
    public static final String inquireOrderRequestKey;
    public static final String pushMobileRequestKey;

    static {
        // The enter and exit calls with matching numbers bracket the block. The methods below
        // follow the same pattern and also call exit before their early returns.
        MethodTrace.enter(44703);
        className = MealPayResultActivity.class.getName();
        inquireOrderRequestKey = className + "_cloudStorageReqInquireOrderById";
        pushMobileRequestKey = className + "_cloudAIReqGetPushMobilePhoneNumber";
        MethodTrace.exit(44703);
    }

    /**
     * Page state read by updateView, onClick and pollRunnable: 0 paid, 1 payment failure, 2
     * payment period expired, 3 waiting for the result. It starts from the pay_result extra and
     * defaults to 3.
     */
    public int state;

    // The user has bought an upgrade service.
    public boolean isUpgradeService = false;

    /**
     * Service type after launch has remapped it. It selects strings, tracking keys and the page
     * that navigateByEntry opens; for example, launch maps 14 to 7 and 2 to 1.
     */
    public int serviceType;
    /**
     * Service type used for the order list page. When it is -1, goToOrderOrBack uses serviceType
     * instead.
     */
    public int orderListServiceType;
    public boolean isBatch;
    /**
     * Where the purchase started; the same value is copied into paySource. Entries 0 and 1 send
     * navigation to the order list and 6 to MealSelectActivity. Entry 3 changes the text of the
     * paid button, and entry 5 marks a service-page purchase in tracking.
     */
    public int entry;
    /**
     * Read from the Intent only when entry is 2, otherwise -1. It is reported by getFromPageType
     * and sent as fromPage in tracking.
     */
    public int servicePageType;

    /**
     * Set to the newest page in markAsCurrent and cleared in onDestroy.
     */
    public static MealPayResultActivity instance;

    /**
     * Main-looper handler that carries the poll. It stays null until postPollIfLoading first needs
     * it.
     */
    public Handler handler;
    /**
     * Number of order queries started in the current polling run. When it reaches five, the next
     * run of pollRunnable marks the order expired.
     */
    public int pollCount;
    /**
     * Built in markAsCurrent, because it reads order and state, and those are only known there.
     */
    public Runnable pollRunnable;
    /**
     * Set when the page opens in state 1, so that onCreate records the failure event once, after
     * the views exist.
     */
    public boolean shouldRecordOnCreate;

    // return button in the title bar
    public ImageView backButton;

    // payment options
    public LinearLayout optionTenLayout;
    public LinearLayout optionTwentyLayout;

    public TextView confirmButton;

    public ConstraintLayout subscriptionLayout;

    // Batch config for AI analysis
    public LinearLayout batchLayout;
    public TextView batchSetButton;
    public TextView batchActionText;

    // Reminder subscription
    public LinearLayout reminderLayout;
    public TextView reminderText;
    public TextView reminderLinkView;

    // Space auto upload
    public LinearLayout autoUploadLayout;
    public TextView spaceSettingView;

    /**
     * Set from the push-mobile fetch, or forced true when checkPushMobile skips the request. In
     * state 0 with service type 5 or 15 it shows the batch setup block instead of the main button.
     */
    public boolean isPhoneNotSet;
    /**
     * Result of AppRecoveryUtils.recoverAndFinish in onCreate, passed back to restoreActivity in
     * onDestroy.
     */
    public boolean isBlocked;
    /**
     * True when the cached reminder service info exists and is not in the USING state. For service
     * type 16 it shows the reminder setup layout.
     */
    public boolean isNotificationUnused = false;
    /**
     * Guide flag returned by the setting page on request code 206 or 208. navigateByEntry forwards
     * it when it opens CloudAIServiceActivity.
     */
    public boolean aiGuideCompleted = false;
    /**
     * True only when the switch request succeeded and the master switch is explicitly false. A
     * missing config or a null switch counts as enabled.
     */
    public boolean isAutoUploadDisabled = false;

    /**
     * Starts the result page and passes the order and routing values as Intent extras. Service
     * types 6, 14 and 2 are upgrade purchases and are remapped before being stored: 6 becomes 15
     * for a smart cloud storage order and 0 otherwise, 14 becomes 7, and 2 becomes 1. Any other
     * type is stored unchanged with the upgrade flag set to false. orderBean is read only for type
     * 6.
     */
    public static void launch(Activity launch, CloudStorageOrderBean orderBean, int payResult,
                              int entry, int orderListServiceType, boolean isBatch,
                              int servicePageType, int serviceType) {
        MethodTrace.enter(44617);
        Intent intent = new Intent(launch, MealPayResultActivity.class);
        intent.putExtra("order_info", orderBean);
        intent.putExtra("pay_result", payResult);
        intent.putExtra("entry", entry);
        intent.putExtra("order_list_service_type", orderListServiceType);
        intent.putExtra("extra_is_batch", isBatch);
        intent.putExtra("extra_service_page_type", servicePageType);

        // Starts true and is cleared only by the final else, so the three remapped types are
        // exactly the upgrade cases. Example: 14 leaves the chain as 7 with the flag still true.
        boolean isUpgradeService = true;
        if (serviceType == 6) {
            serviceType = orderBean.isSmartCloudStorageOrder() ? 15 : 0;
        } else if (serviceType == 14) {
            serviceType = 7;
        } else if (serviceType == 2) {
            serviceType = 1;
        } else {
            isUpgradeService = false;
        }
        intent.putExtra("extra_service_type", serviceType);
        intent.putExtra("extra_is_upgrade_service", isUpgradeService);
        launch.startActivity(intent);
        MethodTrace.exit(44617);
    }

    /**
     * Supplies the view binding to the base class. onCreate later casts getBinding() back to
     * ProgressItemBinding for setContentView.
     */
    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(44619);
        ProgressItemBinding progressItemBinding = inflateBinding();
        MethodTrace.exit(44619);
        return progressItemBinding;
    }

    /**
     * Only stores the value. Callers must redraw the page themselves, for example through
     * openResultWithState.
     */
    @Override
    public void setPayState(int state) {
        this.state = state;
    }

    /**
     * Switches to the waiting state, redraws the page and starts polling. postPollIfLoading posts
     * at once because state is now 3.
     */
    @Override
    public void openPayResultPage() {
        MethodTrace.enter(44272);
        state = 3;
        updateView();
        postPollIfLoading();
        MethodTrace.exit(44272);
    }

    /**
     * Redraws the page for whatever state was set earlier and starts polling only if that state is
     * 3.
     */
    @Override
    public void openResultWithState() {
        MethodTrace.enter(44300);
        if (state == 1) {
            // Only the failure state records an event here. State 2 records its event from
            // pollRunnable and state 0 from handleOrderPaid.
            DataRecordUtils.INSTANCE.trackActivityShow(this, buildRecordParams(), getPayEventName(1));
        }
        updateView();
        postPollIfLoading();
        MethodTrace.exit(44300);
    }

    /**
     * Records the failure event, moves to state 1 and removes any scheduled poll run before
     * redrawing, so no further scheduled poll runs.
     */
    @Override
    public void showPayFailure() {
        MethodTrace.enter(44283);
        DataRecordUtils.INSTANCE.trackActivityShow(this, buildRecordParams(), getPayEventName(1));
        state = 1;
        stopPolling();
        updateView();
        MethodTrace.exit(44283);
    }

    /**
     * Resets the query count and drops the already scheduled next poll run, so polling ends even
     * if a run is pending.
     */
    private void stopPolling() {
        pollCount = 0;
        if (handler != null) {
            handler.removeCallbacks(pollRunnable);
        }
    }

    /**
     * Reports the page type read in markAsCurrent, which is -1 unless entry was 2.
     */
    @Override
    public int getFromPageType() {
        return servicePageType;
    }

    /**
     * Posts pollRunnable for an immediate run, but only when state is 3. The runnable then
     * reschedules itself every 2 seconds until something removes it.
     */
    public final void postPollIfLoading() {
        MethodTrace.enter(44251);
        if (state == 3) {
            // Creating the handler lazily on the main looper keeps poll runs and view updates on
            // the UI thread. markAsCurrent resets handler to null on each start.
            if (handler == null) handler = new Handler(Looper.getMainLooper());
            handler.post(pollRunnable);
        }
        MethodTrace.exit(44251);
    }

    /**
     * Used after payment is confirmed for service type 7 orders that are not upgrades. The
     * callback records whether auto upload is switched off and only then sets state 0 and redraws.
     * That way the paid view already knows whether to show the auto upload prompt.
     */
    public final void loadAutoUploadConfig() {
        MethodTrace.enter(44208);
        CloudServiceRepository.INSTANCE.requestAutoUploadSwitch(getCoroutineScope(), (errorCode, config) -> {
            MethodTrace.enter(44633);
            isAutoUploadDisabled = errorCode == 0
                    && config != null
                    && config.getAutoUploadMasterSwitch() != null
                    && !config.getAutoUploadMasterSwitch();
            // State 0 is set only inside the callback, so the page keeps its earlier state until
            // the reply arrives.
            state = 0;
            updateView();
            MethodTrace.exit(44633);
            return Unit.INSTANCE;
        });
        MethodTrace.exit(44208);
    }

    /**
     * Decides whether the paid view for service types 5 and 15 shows the setup block. In wifi-only
     * mode, or in dark mode for type 15, no request is made and isPhoneNotSet is forced true.
     * Otherwise the push mobile state is fetched for the order's first device and channel, and a
     * failed request sets the flag false. Every path ends in state 0 and a redraw.
     */
    public final void checkPushMobile() {
        MethodTrace.enter(44176);
        boolean shouldSkipApi = AppState.INSTANCE.isWifiOnly()
                || (AppState.INSTANCE.isDarkMode() && serviceType == 15);

        if (shouldSkipApi) {
            this.state = 0;
            isPhoneNotSet = true;
            updateView();
        } else {
            DeviceForService device = getDeviceService();
            // Without a device there is nothing to query, so the page goes straight to the paid
            // view and isPhoneNotSet stays unchanged.
            if (device == null) {
                this.state = 0;
                updateView();
                MethodTrace.exit(44176);
                return;
            }

            CloudAIServiceManagerImpl.INSTANCE.fetchPushMobile(device.getCloudDeviceID(), getChannelId(),
                    new ResponseCallback<CloudPushMobileBean>() {
                        @Override
                        public void onRequest() {
                        }

                        @Override
                        public void callback(int errorCode, CloudPushMobileBean result, String errorMsg) {
                            MethodTrace.enter(43691);
                            if (errorCode == 0) {
                                // A successful reply with a null body counts as phone already set.
                                isPhoneNotSet = result != null && result.isPhoneNotSet();
                            } else {
                                isPhoneNotSet = false;
                            }

                            // Uses the outer instance explicitly, because inside the anonymous
                            // callback a plain this refers to the callback.
                            MealPayResultActivity.this.state = 0;
                            updateView();
                            MethodTrace.exit(43691);
                        }
                    }, pushMobileRequestKey);
        }
        MethodTrace.exit(44176);
    }

    /**
     * Reads everything the page needs from the launch Intent and resets polling before onCreate
     * draws anything. updateView and pollRunnable both read order, so this must run before them.
     * It also registers this page as the static instance.
     */
    @Override
    public void markAsCurrent() {
        MethodTrace.enter(43807);
        super.markAsCurrent();
        this.order = (CloudStorageOrderBean) getIntent().getParcelableExtra("order_info");
        // A missing pay_result means the page opens in the waiting state, so onCreate starts
        // polling.
        this.state = getIntent().getIntExtra("pay_result", 3);
        this.handler = null;
        this.pollCount = 0;
        // entry is mirrored into paySource as well; the default is 2 when the extra is missing.
        this.entry = paySource = getIntent().getIntExtra("entry", 2);
        MealPayResultActivity.instance = this;
        this.serviceType = getIntent().getIntExtra("extra_service_type", -1); // It has been set by launch().
        this.isUpgradeService = getIntent().getBooleanExtra("extra_is_upgrade_service", false);
        // Reached only when the extra is absent or the caller passed -1. In that case the order's
        // product type is used without launch's remapping.
        if (serviceType == -1) {
            serviceType = order.getProductType(); // Use product type in order info instead!
        }
        this.orderListServiceType = getIntent().getIntExtra("order_list_service_type", -1);
        this.isBatch = getIntent().getBooleanExtra("extra_is_batch", false);
        // Example: entry 2 with an extra of 4 gives 4, while entry 5 gives -1 whatever the extra
        // holds.
        this.servicePageType = entry == 2
                ? getIntent().getIntExtra("extra_service_page_type", -1) : -1;
        if (state == 1) {
            shouldRecordOnCreate = true;
        }

        // Poll runnable
        this.pollRunnable = new Runnable() {
            @Override
            public void run() {
                // Each run either ends polling or starts one order query and schedules the next
                // run 2 seconds later. State 1 stops polling, and a pollCount of 5 turns the page
                // to expired state 2. Example: if five runs have each started a query and no reply
                // reported the order paid, the sixth run, about 10 seconds after the first,
                // expires it.
                MethodTrace.enter(43666);
                // State 1 can already be set, by showPayFailure or the pay_result extra, while a
                // run is still scheduled. This branch records the failure event and stops.
                if (state == 1) {
                    // 支付结果页面事件，带参数
                    DataRecordUtils.INSTANCE.trackActivityShow(MealPayResultActivity.this, buildRecordParams(), getPayEventName(1));
                    updateView();
                    // stopPolling() removes pollRunnable, which is this runnable.
                    stopPolling();
                } else {
                    // Five started queries without a paid reply mean the payment window is treated
                    // as over: state 2 is shown and polling stops.
                    if (pollCount == 5) {
                        // 支付结果页面事件，带参数
                        DataRecordUtils.INSTANCE.trackActivityShow(MealPayResultActivity.this, buildRecordParams(), getPayEventName(2));
                        state = 2;
                        updateView();
                        stopPolling();
                        MethodTrace.exit(43666);
                        return;
                    }

                    CloudStorageOrderManager.INSTANCE.queryOrderDetail(order.getOrderID(),
                            new ResponseCallback<String>() {
                                @Override
                                public void onRequest() {
                                    MethodTrace.enter(43623);
                                    // Counting happens in onRequest rather than in callback, so
                                    // the limit of five is reached whatever pollResult the replies
                                    // carry.
                                    pollCount++;
                                    MethodTrace.exit(43623);
                                }

                                @Override
                                public void callback(int pollResult, String result, String errorMsg) {
                                    MethodTrace.enter(43628);
                                    // Every reply goes to handleOrderPaid. That method ignores
                                    // non-zero codes and unpaid orders, which leaves the next
                                    // scheduled run to query again.
                                    handleOrderPaid(pollResult);
                                    MethodTrace.exit(43628);
                                }

                            }, inquireOrderRequestKey);
                    if (handler != null) {
                        // The next run is scheduled after the query has been issued.
                        // handleOrderPaid and stopPolling remove this pending run to end the loop.
                        handler.postDelayed(this, 2000);
                    }
                }
                MethodTrace.exit(43666);
            }
        };
        MethodTrace.exit(43807);
    }

    /**
     * First step of the setup chain behind the batch button, used when not in wifi-only mode and
     * the type is not 15. It shows a loading indicator and toggles device storage. On success it
     * continues to toggleDeviceSpace; on failure it goes straight to setTimePlan(false), which
     * dismisses the loading indicator.
     */
    public final void toggleDeviceStorage() {
        MethodTrace.enter(44192);
        DeviceForService device = getDeviceService();
        // A missing device only shows a toast; the loading indicator has not been shown yet at
        // this point.
        if (device == null) {
            showToast(getString(R.string.device_not_exit));
            MethodTrace.exit(44192);
            return;
        }
        showLoading(null);
        AppState.INSTANCE.getDeviceSettingService().reqToggleDeviceStorage(
                getCoroutineScope(),
                device.getCloudDeviceID(),
                getChannelId(),
                0,
                (errorCode) -> {
                    onDeviceSpaceToggled(errorCode);
                    return Unit.INSTANCE;
                });
        MethodTrace.exit(44192);
    }

    /**
     * Error code 0 continues the chain. Any other code skips the space toggle and opens the
     * setting page with is_set_time_plan false.
     */
    private Unit onDeviceSpaceToggled(Integer errorCode) {
        MethodTrace.enter(44653);
        if (errorCode == 0) {
            toggleDeviceSpace();
        } else {
            setTimePlan(false);
        }
        MethodTrace.exit(44653);
        return Unit.INSTANCE;
    }

    /**
     * Second step of the chain: it toggles device space for the same device and channel, then
     * opens the setting page through onTimePlanToggled.
     */
    public final void toggleDeviceSpace() {
        MethodTrace.enter(44204);
        DeviceForService device = getDeviceService();
        if (device == null) {
            showToast(getString(R.string.device_not_exit));
            MethodTrace.exit(44204);
            return;
        }

        AppState.INSTANCE.getDeviceSettingService().reqToggleDeviceSpace(
                getCoroutineScope(),
                device.getCloudDeviceID(),
                getChannelId(),
                0,
                (errorCode -> {
                    onTimePlanToggled(errorCode);
                    return Unit.INSTANCE;
                }));
        MethodTrace.exit(44204);
    }

    /**
     * The setting page opens in either case; success only sets is_set_time_plan to true.
     */
    private Unit onTimePlanToggled(Integer errorCode) {
        MethodTrace.enter(44646);
        setTimePlan(errorCode == 0);
        MethodTrace.exit(44646);
        return Unit.INSTANCE;
    }

    /**
     * Fills the alternate layout that updateView uses for state 1. It hides the progress and order
     * info blocks and copies the product, amount, order id and total price into the iv_ views. An
     * order with one ICCID shows it directly, while several ICCIDs show a formatted count string
     * built from the first one. Product type 10 gets the DPI data name, and subscription orders
     * hide subscriptionLayout.
     */
    public final void showPaySuccessView() {
        MethodTrace.enter(44083);
        // Title layout
        findViewById(R.id.cloud_storage_order_pay_result_success_layout).setVisibility(View.VISIBLE);

        findViewById(R.id.progress_result_layout).setVisibility(View.GONE);
        findViewById(R.id.order_info_layout).setVisibility(View.GONE);

        TextView resultLabelView = findViewById(R.id.fore_text);
        resultLabelView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        TextView product = findViewById(R.id.iv_order_price_pro);
        product.setText(order.getProductName());
        TextView amount = findViewById(R.id.iv_order_number);
        amount.setText(String.valueOf(order.getAmount()));
        TextView orderNumber = findViewById(R.id.iv_order_number_order);
        orderNumber.setText(order.getOrderID());
        TextView totalPrice = findViewById(R.id.iv_order_total);
        // Example: a total price of 12.5 is formatted as 12.50 before it is inserted into the
        // total_price string.
        totalPrice.setText(getString(R.string.total_price, new DecimalFormat("0.00").format(order.getTotalPrice())));


        if (hasIccID(order) || hasIccIDs(order)) {
            findViewById(R.id.iccid_layout).setVisibility(View.VISIBLE);
            TextView iccidView = findViewById(R.id.tv_device_price_pro);
            if (hasIccID(order)) {  // Pay for 1 lot of ICCID(s) of one device.
                iccidView.setText(order.getIccID());
                amount.setText(String.valueOf(order.getAmount()));
            } else if (hasIccIDs(order)) { // Pay for lot(s) of ICCID(s) of one or more devices.
                if (order.getIccIDs().length == 1) {
                    iccidView.setText(order.getIccIDs()[0]);
                } else {
                    iccidView.setText(String.format(getString(R.string.buy_dpi_data_count_display), order.getIccIDs()[0]));
                }
            }
            if (order.getProductType() == 10) { // DPI Data.
                product.setText(getString(R.string.dpi_data));
            }
        } else {
            findViewById(R.id.iccid_layout).setVisibility(View.GONE);
        }

        findViewById(R.id.cloud_storage_success_button).setBackground(TPViewUtils.getRectangularSelector(
                TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(90, this), TPScreenUtils.dp2px(1, this),
                        ContextCompat.getColor(this, R.color.white_color_primary)),
                TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(90, this), TPScreenUtils.dp2px(1, this),
                        ContextCompat.getColor(this, R.color.white_color_secondary)),
                null, null));

        // Makes this activity the click handler. onClick maps the two options to pay types 10 and
        // 20 and the confirm button to goToOrderOrBack.
        TPViewUtils.setOnClickListenerTo(this, optionTenLayout, optionTwentyLayout, confirmButton);

        if (order.isSubscriptionOrder() || order.getSubscription()) {
            // 8 is View.GONE, so subscription orders lose the container referenced by
            // subscriptionLayout.
            TPViewUtils.setVisibility(8, subscriptionLayout);
        }
        MethodTrace.exit(44083);
    }

    /**
     * Returns an empty string when the order has no usable device, so callers can pass the result
     * on without a null check.
     */
    public final String getCloudDeviceId() {
        MethodTrace.enter(44240);
        DeviceForService device = getDeviceService();
        String cloudDeviceID = device != null ? device.getCloudDeviceID() : "";
        MethodTrace.exit(44240);
        return cloudDeviceID;
    }

    /**
     * Opens OrderActivity with orderListServiceType, or with serviceType when that is -1, and
     * passes the current state along. Only for service type 0 does the page also post a
     * servicePurchase page event and close itself.
     */
    public final void goToOrderOrBack() {
        MethodTrace.enter(43913);
        DeviceForService deviceForService = getDeviceService();
        String cloudDeviceID = deviceForService != null ? deviceForService.getCloudDeviceID() : "";
        int i = orderListServiceType;

        if (i == -1) {
            i = serviceType;
        }

        OrderActivity.startOrderForPayResult(this, 1, i, cloudDeviceID, state);

        if (serviceType == 0) {
            BaseApplication.instance.getBusManager().postEvent(new PageId("servicePurchase"));
            finish();
        }

        MethodTrace.exit(43913);
    }

    /**
     * Redraws the whole page from state. It first resets the shared views to a common baseline, so
     * changes made for an earlier state do not carry over, and then each case adjusts visibility
     * and text. It relies on initViews having set backButton and the other view fields, and on
     * order being loaded.
     */
    public final void updateView() {
        MethodTrace.enter(44025);
        ImageView resultImageView = findViewById(R.id.progress_lamp_view);
        TextView resultLabelView = findViewById(R.id.progress_text);
        TextView product = findViewById(R.id.tv_order_price_pro);
        TextView amount = findViewById(R.id.tv_order_number);
        TextView orderNumber = findViewById(R.id.tv_order_number_order);
        TextView totalPrice = findViewById(R.id.tv_order_total);
        TextView paymentType = findViewById(R.id.tv_payment_type);
        TextView notificationView = findViewById(R.id.tv_notification);
        TextView payButtonView = findViewById(R.id.progress_function);
        TextView batchText = findViewById(R.id.tv_batch_result);

        LinearLayout headerLayout = findViewById(R.id.progress_title_layout);
        LinearLayout orderInfoLayout = findViewById(R.id.order_info_layout);
        LinearLayout payingButtonLayout = findViewById(R.id.paying_button_layout);
        LinearLayout payExpiredLayout = findViewById(R.id.pay_expired_layout);
        LinearLayout paySuccessLayout = findViewById(R.id.order_paying_layout);
        LinearLayout paySuccessButtonLayout = findViewById(R.id.cloud_storage_success_button_layout);

        // General
        headerLayout.setVisibility(View.VISIBLE);
        headerLayout.setBackgroundResource(R.drawable.progress_background_lower_r4);
        orderInfoLayout.setVisibility(View.VISIBLE);
        product.setText(order.getProductName());
        amount.setText(String.valueOf(order.getAmount()));
        orderNumber.setText(order.getOrderID());
        // The total price always shows two decimals; for example, 30 becomes 30.00.
        totalPrice.setText(getString(R.string.total_price, new DecimalFormat("0.00").format(order.getTotalPrice())));
        paySuccessButtonLayout.setVisibility(View.GONE);
        notificationView.setVisibility(View.GONE);
        payButtonView.setVisibility(View.VISIBLE);

        if (hasIccID(order) || hasIccIDs(order)) {
            findViewById(R.id.iccid_layout).setVisibility(View.VISIBLE);
            TextView iccidView = findViewById(R.id.tv_iccid_pro);
            if (hasIccID(order)) {  // Pay for 1 lot of ICCID(s) of one device.
                iccidView.setText(order.getIccID());
                amount.setText(String.valueOf(order.getAmount()));
            } else if (hasIccIDs(order)) { // Pay for lot(s) of ICCID(s) of one or more devices.
                if (order.getIccIDs().length == 1) {
                    iccidView.setText(order.getIccIDs()[0]);
                } else {
                    iccidView.setText(String.format(getString(R.string.buy_dpi_data_count_display), order.getIccIDs()[0]));
                }
            }
            if (order.getProductType() == 10) { // DPI Data.
                product.setText(getString(R.string.dpi_data));
            }
        } else {
            findViewById(R.id.iccid_layout).setVisibility(View.GONE);
        }

        // The back button is visible by default and is hidden again in states 0 and 3.
        backButton.setVisibility(View.VISIBLE);
        payButtonView.setBackground(TPViewUtils.getRectangularSelector(
                TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(60, this),
                        ContextCompat.getColor(this, R.color.main_theme_color_primary)),
                TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(60, this),
                        ContextCompat.getColor(this, R.color.main_theme_color_secondary)), null, null));
        payButtonView.setTextColor(ContextCompat.getColor(this, R.color.white_text_color));
        findViewById(R.id.cloud_storage_order_pay_result_success_layout).setVisibility(View.GONE);
        findViewById(R.id.iccid_layout).setVisibility(View.GONE);
        findViewById(R.id.progress_result_layout).setVisibility(View.VISIBLE);

        // State 1 delegates to showPaySuccessView. A state outside 0 to 3 keeps only the baseline.
        switch (state) {
            case 2:
                // Paying period expired
                payingButtonLayout.setVisibility(View.GONE);
                payExpiredLayout.setVisibility(View.VISIBLE);
                paySuccessLayout.setVisibility(View.GONE);
                payButtonView.setText(R.string.order_pay_page_bottom_time_out_completion_status);
                // Subscription orders also hide the main button after expiry.
                if (order.isSubscriptionOrder() || order.getSubscription()) {
                    TPViewUtils.setVisibility(8, payButtonView);
                }

                break;
            case 0:
                // Paid
                payingButtonLayout.setVisibility(View.VISIBLE);
                payExpiredLayout.setVisibility(View.GONE);
                resultImageView.setImageResource(R.drawable.progress_lamp);
                resultLabelView.setText(R.string.order_pay_page_bottom_progress_status);

                if (entry == 3) {
                    payButtonView.setText(R.string.refresh_existing_order);
                } else {
                    payButtonView.setText(R.string.check_order);
                }

                paySuccessLayout.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);

                // Pay types 10, 20 and 30 map to their QR code labels; any other value shows an
                // empty label.
                int payType = order.getPayType();
                paymentType.setText(payType == 10 ? getString(R.string.wechat_qrcode)
                        : payType == 20 ? getString(R.string.alipay_qrcode)
                        : payType == 30 ? getString(R.string.wechat_open_platform_qrcode) : "");
                // Paid orders show the success button row and switch the header to the s4
                // background.
                paySuccessButtonLayout.setVisibility(View.VISIBLE);
                headerLayout.setBackgroundResource(R.drawable.progress_background_lower_s4);

                // Notification text appears only when the order lists device aliases. Multi-device
                // orders format a per-service string with the device count; for example, type 5
                // with 3 devices uses cloud_ai_multi_devices_toast_msg with 3. Single-device
                // orders also need at least one alias: a type 0 order with alias Cam and 4
                // channels inserts device_and_channel_info for Cam and 4, and otherwise only the
                // alias is inserted.
                if (order.getDeviceAlias() != null) {
                    int deviceTotalCount = order.getDeviceCount();
                    int resId = -1;
                    if (deviceTotalCount > 1) {
                        resId = serviceType == 1 ? R.string.cloud_share_service_multi_devices_tip : serviceType == 5 ? R.string.cloud_ai_multi_devices_toast_msg : serviceType == 15 ? R.string.order_push_info : serviceType == 17 ? R.string.service_multi_devices_tip : R.string.order_now;
                        notificationView.setText(getString(resId, deviceTotalCount));
                    } else {
                        resId = serviceType == 1 ? R.string.cloud_share_service_single_device_tip : serviceType == 5 ? R.string.cloud_ai_single_device_toast_msg : serviceType == 7 ? R.string.cloud_space_single_device_tip : serviceType == 15 ? R.string.order_push_info_single : serviceType == 16 ? R.string.cloud_reminder_single_device_toast_msg : serviceType == 17 ? R.string.service_single_device_tip : R.string.order_get_soon;
                        if (order.getDeviceAlias().length > 0) {
                            int channelCount = order.getChannelIDs() == null ? 0 : order.getChannelIDs().length;
                            // The channel count is reported only for type 0 orders with more than
                            // one channel.
                            if (channelCount > 1 && serviceType == 0) {
                                notificationView.setText(getString(resId, (getString(R.string.device_and_channel_info, order.getDeviceAlias()[0], channelCount))));
                            } else {
                                notificationView.setText(getString(resId, (getString(R.string.buy_to_dev_default, order.getDeviceAlias()[0]))));
                            }
                        }
                    }
                    notificationView.setVisibility(View.VISIBLE);
                }
                // This runs after the alias branch, so for ICCID orders the DPI data text replaces
                // any device notification.
                if (hasIccID(order) || hasIccIDs(order)) {
                    notificationView.setText(getString(R.string.dpi_data_notification));
                    notificationView.setVisibility(View.VISIBLE);
                }

                // For types 5 and 15, the flag set by checkPushMobile chooses between the setup
                // block and the main button.
                if ((serviceType == 5 || serviceType == 15)) {
                    if (isPhoneNotSet) {
                        TPViewUtils.setVisibility(0, batchLayout);
                        // The batch wording needs more than one device and is never used for type
                        // 15.
                        TPViewUtils.setText(batchText, serviceType != 15 && order.getDeviceCount() > 1
                                ? getString(R.string.cloud_ai_service_batch_configuration_title)
                                : getString(R.string.cloud_ai_service_config_title));
                        TPViewUtils.setVisibility(View.GONE, payButtonView);
                        TPViewUtils.setText(batchSetButton,
                                getString(serviceType == 15
                                        ? R.string.storage_intelligent_open
                                        : R.string.cloud_ai_service_config_btn));
                        TPViewUtils.setText(batchActionText,
                                getString(serviceType != 15
                                        && order.getDeviceCount() > 1
                                        ? R.string.service_batch_config_step_text
                                        : R.string.cloud_ai_service_map_goto_config));
                    } else {
                        // When the phone is already set, the main button comes back and the setup
                        // block is hidden.
                        TPViewUtils.setVisibility(8, batchLayout);
                        TPViewUtils.setVisibility(0, payButtonView);
                        // Example: entry 2 with type 5 shows the got-it text, while entry 0 shows
                        // the check-order text.
                        boolean useOffline = entry != 0 && entry != 1 && serviceType == 5;
                        TPViewUtils.setText(payButtonView,
                                getString(useOffline ? R.string.ok_got_it
                                        : R.string.check_order));
                    }
                } else {
                    TPViewUtils.setVisibility(8, batchLayout);
                }

                // Type 16 always shows the reminder text, and isNotificationUnused swaps between
                // the setup layout and the main button.
                if (serviceType == 16) {
                    TPViewUtils.setVisibility(0, reminderText);
                    TPViewUtils.setVisibility(
                            isNotificationUnused ? 0 : 8,
                            reminderLayout);
                    TPViewUtils.setVisibility(
                            isNotificationUnused ? 8 : 0,
                            payButtonView);
                } else {
                    TPViewUtils.setVisibility(8, reminderLayout, reminderText);
                }

                // For non-upgrade type 7 orders, isAutoUploadDisabled swaps between the auto
                // upload prompt and the main button.
                if (serviceType == 7 && !isUpgradeService) {
                    TPViewUtils.setVisibility(isAutoUploadDisabled ? 0 : 8, autoUploadLayout);
                    TPViewUtils.setVisibility(isAutoUploadDisabled ? 8 : 0, payButtonView);
                }
                break;
            case 3:
                // Waiting for the payment result
                payingButtonLayout.setVisibility(View.GONE);
                payExpiredLayout.setVisibility(View.GONE);
                headerLayout.setVisibility(View.GONE);
                orderInfoLayout.setVisibility(View.GONE);
                payButtonView.setVisibility(View.GONE);
                paySuccessLayout.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                break;
            case 1:
                // Paying failure
                showPaySuccessView();
                break;
        }
        MethodTrace.exit(44025);
    }

    /**
     * Leaves the page after a paid order or when the exit button is pressed. Entries 0 and 1
     * return to the order list, and entry 6 restarts MealSelectActivity with a cleared task. Every
     * other entry picks the destination by serviceType: types 8 to 13 also restart
     * MealSelectActivity, and unlisted types do nothing.
     */
    public final void navigateByEntry() {
        MethodTrace.enter(44349);
        if (entry == 0 ||
                entry == 1) {
            goToOrderOrBack();
            MethodTrace.exit(44349);
            return;
        } else if (entry == 6) {
            MealSelectActivity.Companion.startClearingTask(this);
            MethodTrace.exit(44349);
            return;
        }

        switch (serviceType) {
            case 0:
            case 15:
                // For types 0 and 15 the first matching app state wins, checked in order: offline
                // mode, then first launch, then notifications enabled. Otherwise a servicePurchase
                // event is posted and the page closes.
                if (AppState.INSTANCE.isOfflineMode()) {
                    CloudServiceActivity.launch(this, true);
                } else if (AppState.INSTANCE.isFirstLaunch()) {
                    CloudStorageMainActivity.launchRefresh(this, true, 0);
                } else if (AppState.INSTANCE.isNotificationsEnabled()) {
                    CloudReminderServiceActivity.launchWithRefresh(this, true);
                } else {
                    BaseApplication.instance.getBusManager().postEvent(new PageId("servicePurchase"));
                    finish();
                }
                break;
            case 7:
                DalraNiaServiceActivity.start(this, false, true);
                break;
            case 1:
                ShareServiceActivity.launchWithServiceType(this, 1);
                break;
            case 16:
                if (AppState.INSTANCE.isNotificationsEnabled()) {
                    CloudReminderServiceActivity.launchWithRefresh(this, true);
                } else {
                    finish();
                }
                break;
            case 5:
                // Wifi-only or dark mode opens the AI main page. Otherwise the AI service page
                // opens for the first device and carries aiGuideCompleted.
                if (AppState.INSTANCE.isWifiOnly() || AppState.INSTANCE.isDarkMode()) {
                    CloudAIMainActivity.start(this, true, false);
                } else {
                    CloudAIServiceActivity.launchWithRefresh(this, getCloudDeviceId(), true, aiGuideCompleted);
                }
                break;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                MealSelectActivity.Companion.startClearingTask(this);
                break;
            default:
                break;
        }
        MethodTrace.exit(44349);
    }

    /**
     * Final step of the batch-button setup chain. It dismisses the loading indicator first, so the
     * early return for a missing device still clears it. isInit is passed as is_set_time_plan, and
     * the phone number is empty unless it passes the mobile number check. The 206 argument matches
     * a request code that onActivityResult handles.
     */
    public final void setTimePlan(boolean isInit) {
        MethodTrace.enter(44094);
        dismissLoading();
        DeviceForService device = getDeviceService();
        if (device == null) {
            MethodTrace.exit(44094);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("setting_is_modify_mode", false);
        bundle.putBoolean("is_set_time_plan", isInit);
        bundle.putString("setting_phone_number", getPhoneNumber());
        AppState.INSTANCE.getDeviceSettingService().startActivityLongBundleFlag(this,
                device.getDeviceID(), 0,
                206, getChannelId(), bundle, false);
        MethodTrace.exit(44094);
    }

    /**
     * Wifi-only variant of the batch button: opens the setting page in batch mode for every device
     * id and channel id of the order, with 206 as in setTimePlan.
     */
    public final void openBatchSettings() {
        MethodTrace.enter(44146);
        Bundle bundle = new Bundle();
        bundle.putBoolean("setting_is_modify_mode", false);
        bundle.putString("setting_phone_number", getPhoneNumber());

        ArrayList<String> deviceIdList = new ArrayList<>(Arrays.asList(order.getDeviceIDs()));
        ArrayList<Integer> channelIdList = getChannelIdList();
        bundle.putStringArrayList("extra_device_id_list", deviceIdList);
        bundle.putIntegerArrayList("extra_channel_id_list", channelIdList);
        bundle.putBoolean("setting_is_batch", true);

        AppState.INSTANCE.getDeviceSettingService().startActivityIntBundle(this, 0, 206, bundle);
        MethodTrace.exit(44146);
    }

    /**
     * Type 15 variant of the batch button: opens the batch notification setup for every device and
     * channel of the order.
     */
    public final void openBatchNotification() {
        MethodTrace.enter(44117);
        ArrayList<String> deviceIds = new ArrayList<>(Arrays.asList(order.getDeviceIDs()));
        ArrayList<Integer> channelIds = getChannelIdList();
        CloudReminderBatchSetNotificationActivity.Companion.start(
                this,
                deviceIds,
                channelIds,
                true);
        MethodTrace.exit(44117);
    }

    /**
     * The order's channel ids as a list, one entry per element; empty when the order has none.
     */
    private ArrayList<Integer> getChannelIdList() {
        ArrayList<Integer> channelIdList = new ArrayList<>();
        if (order.getChannelIDs() != null) for (int id : order.getChannelIDs()) channelIdList.add(id);
        return channelIdList;
    }

    /**
     * Uses the account name as the phone number only when the sanity check returns error code 0.
     * Otherwise it returns an empty string, so the setting page receives no number that failed the
     * check.
     */
    public final String getPhoneNumber() {
        MethodTrace.enter(44155);
        String phone = AppState.INSTANCE.getAccountService().getAccountName();
        if (SanityCheckUtilImpl.INSTANCE.sanityCheckMobilePhoneNumber(phone).errorCode == 0) {
            MethodTrace.exit(44155);
            return phone;
        }
        MethodTrace.exit(44155);
        return "";
    }

    /**
     * Returns the first channel id of the order, or -1 when the array is null or empty; for
     * example, channels {3, 5} give 3.
     */
    public final int getChannelId() {
        MethodTrace.enter(44235);
        int channelId = order.getChannelIDs() == null || order.getChannelIDs().length == 0
                ? -1 : order.getChannelIDs()[0];
        MethodTrace.exit(44235);
        return channelId;
    }

    /**
     * Looks up the device for the order's first device id and first channel. Returns null when the
     * id array is null, empty or starts with null; callers treat null as having no device.
     */
    public final DeviceForService getDeviceService() {
        MethodTrace.enter(44223);
        if (order.getDeviceIDs() == null
                || order.getDeviceIDs().length == 0
                || order.getDeviceIDs()[0] == null) {
            MethodTrace.exit(44223);
            return null;
        }

        int channelId = getChannelId();
        DeviceForService device = AppState.INSTANCE.getDevInfoService().getDevice(order.getDeviceIDs()[0], channelId, 0);
        MethodTrace.exit(44223);
        return device;
    }

    /**
     * Handles each poll reply. It acts only on error code 0 with the stored order marked paid
     * (isPaid 1). In that case it records the success event, resets pollCount, copies the stored
     * total price into this page's order and removes the pending poll. Types 5 and non-upgrade 7
     * then fetch extra data whose callback sets state 0; every other type sets state 0 and redraws
     * at once.
     */
    public final void handleOrderPaid(int errorCode) {
        MethodTrace.enter(44546);
        if (errorCode == 0) {
            // The local variable shadows the field, which is reached through
            // MealPayResultActivity.this.order. The paid flag comes from the order held by
            // CloudStorageOrderManager, not from the reply string.
            CloudStorageOrderBean order = CloudStorageOrderManager.INSTANCE.getOrderById(MealPayResultActivity.this.order.getOrderID());
            if (order.getIsPaid() == 1) {
                DataRecordUtils.INSTANCE.trackActivityShow(MealPayResultActivity.this, buildRecordParams(), getPayEventName(0));
                pollCount = 0;
                MealPayResultActivity.this.order.setTotalPrice(order.getTotalPrice());

                if (serviceType == 5) {
                    checkPushMobile();
                } else if (serviceType == 16) {
                    state = 0;
                    CloudNotificationServiceInfo info = CloudNotificationManager.INSTANCE.getCachedServiceInfo();
                    // A missing cache counts as in use, so the reminder setup layout stays hidden.
                    isNotificationUnused = info != null && info.getServiceState() != CloudNotificationState.USING;
                    updateView();
                } else if (serviceType == 7 && !isUpgradeService) {
                    loadAutoUploadConfig();
                } else {
                    state = 0;
                    updateView();
                }

                // Removing the pending run ends polling, even though the type 5 and type 7 fetches
                // are still under way with state 3.
                if (handler != null) {
                    handler.removeCallbacks(pollRunnable);
                }
            }
        }
        MethodTrace.exit(44546);
    }

    /**
     * Shows the store rating dialog only for types 0 and 15, and only when AppMarketUtils allows
     * it for this call type; the dialog's callback navigates through navigateByEntry. The return
     * value tells callers whether it was shown, so that they navigate themselves when it was not.
     */
    public final boolean tryShowRechargeDialog() {
        MethodTrace.enter(43898);
        AppMarketUtils appMarketUtils = AppMarketUtils.INSTANCE;
        CallType callType = CallType.FINISH_CLOUD_STORAGE_RECHARGE;
        boolean show = appMarketUtils.shouldShowScore(callType) && (serviceType == 0 || serviceType == 15);
        if (show) {
            appMarketUtils.showScoreDialog(this, getSupportFragmentManager(), callType, () -> {
                navigateOnRecharge();
                return Unit.INSTANCE;
            });
        }
        MethodTrace.exit(43898);
        return show;
    }

    /**
     * Adapter that returns Unit, so the Kotlin callback in tryShowRechargeDialog can call
     * navigateByEntry.
     */
    private Unit navigateOnRecharge() {
        MethodTrace.enter(44656);
        navigateByEntry();
        MethodTrace.exit(44656);
        return Unit.INSTANCE;
    }

    /**
     * Reads the stored entrance event for the service family of serviceType: types 0 and 15 share
     * one key, and types 1 and 3 share another. Other types, and missing values, give an empty
     * string.
     */
    public final String getEntranceEvent() {
        MethodTrace.enter(44378);
        String entranceEvent = "";
        if (serviceType == 0 || serviceType == 15) {
            entranceEvent = SPUtils.getString(this, "cloud_storage_entrance_event", "");
        } else if (serviceType == 5) {
            entranceEvent = SPUtils.getString(this, "cloud_ai_entrance_event", "");
        } else if (serviceType == 7) {
            entranceEvent = SPUtils.getString(this, "cloud_space_entrance_event", "");
        } else if (serviceType == 16) {
            entranceEvent = SPUtils.getString(this, "cloud_reminder_entrance_event", "");
        } else if (serviceType == 1 || serviceType == 3) {
            entranceEvent = SPUtils.getString(this, "share_pay_entrance_event", "");
        }
        MethodTrace.exit(44378);
        return entranceEvent;
    }

    /**
     * Picks the tracking event name for a pay stage: 0 is success, 1 is failure, and any other
     * value gives the timeout or in-progress name. The parameter shadows the state field. Batch
     * orders and unlisted types give an empty string, and type 8 also needs isCurrentDeviceValid.
     */
    public final String getPayEventName(int state) {
        MethodTrace.enter(44430);
        if (isBatch) {
            MethodTrace.exit(44430);
            return "";
        }
        String eventName = "";
        if (serviceType == 0 || serviceType == 15) {
            eventName = state == 0 ? getString(R.string.ordering_success) : state == 1 ? getString(R.string.pay_failed) : getString(R.string.ordering_failed_because_using_timeout);
        } else if (serviceType == 1 || serviceType == 3) {
            eventName = state == 0 ? getString(R.string.device_share_pay_success_page) : state == 1 ? getString(R.string.device_share_pay_failure_page) : getString(R.string.device_share_pay_process_page);
        } else if (serviceType == 5) {
            eventName = state == 0 ? getString(R.string.cloud_ai_entrance_pay_success_event_name) : state == 1 ? getString(R.string.cloud_ai_entrance_pay_failure_event_name) : getString(R.string.cloud_ai_entrance_pay_process_event_name);
        } else if (serviceType == 7) {
            eventName = state == 0 ? getString(R.string.cloud_space_order_submitted) : state == 1 ? getString(R.string.cloud_space_order_failed) : getString(R.string.cloud_space_order_timeout);
        } else if (serviceType == 8) {
            if (isCurrentDeviceValid()) {
                eventName = state == 0 ? getString(R.string.meal_pack_order_success_event_name) : state == 1 ? getString(R.string.meal_pack_order_failed_event_name) : getString(R.string.meal_pack_order_timeout_event_name);
            }
        } else if (serviceType == 16) {
            eventName = state == 0 ? getString(R.string.pay_notification_success_activity_show) : state == 1 ? getString(R.string.pay_notification_failure_activity_show) : getString(R.string.pay_notification_paying_activity_show);
        }
        MethodTrace.exit(44430);
        return eventName;
    }

    /**
     * Builds the tracking parameters for trackActivityShow. Types other than 0 and 15 get the
     * entrance event and a product id, stored under productID or serviceType depending on the
     * type. Types 0 and 15 instead get device parameters from CloudServiceHelper, plus fields for
     * smart storage, the entry page and AI analysis.
     */
    public final HashMap<String, String> buildRecordParams() {
        MethodTrace.enter(44505);
        HashMap hashMap = new HashMap<>();

        if (serviceType != 0 && serviceType != 15) {
            String entranceEvent = getEntranceEvent();

            if (!TextUtils.isEmpty(entranceEvent)) {
                hashMap.put("enid", entranceEvent);
            }

            // Types 16 and 7 always use the serviceType key. Type 8 does too when the current
            // device is valid, and then also adds the service version if one is known. All other
            // types use productID.
            if (serviceType != 16 && serviceType != 7) {
                if (serviceType == 8 && isCurrentDeviceValid()) {
                    hashMap.put("serviceType", String.valueOf(order.getProductID()));
                    String version = CloudServiceHelper.INSTANCE.getServiceVersion();
                    if (!TextUtils.isEmpty(version)) {
                        hashMap.put("version", version);
                    }
                } else {
                    hashMap.put("productID", "" + order.getProductID());
                }
            } else {
                hashMap.put("serviceType", String.valueOf(order.getProductID()));
            }
        } else {
            String[] deviceIds = order.getDeviceIDs();
            DeviceForService deviceForService = null;
            // This lookup uses channel -1, unlike getDeviceService, which uses the order's first
            // channel.
            if (deviceIds != null && deviceIds.length > 0 && deviceIds[0] != null) {
                deviceForService = AppState.INSTANCE.getDevInfoService().getDevice(deviceIds[0], -1, 0);
            }
            // The map returned by fillDeviceParams replaces the local map, so the later puts go
            // into whatever map it returns.
            hashMap = CloudServiceHelper.INSTANCE.fillDeviceParams(hashMap, deviceForService, true, null);
            hashMap.put("serviceType", "" + order.getProductID());

            // isIntelligent is true only for type 15 on a device that supports smart cloud
            // storage.
            if (deviceForService != null && deviceForService.isSupportSmartCloudStorage()) {
                hashMap.put("isIntelligent", String.valueOf(serviceType == 15));
            } else {
                hashMap.put("isIntelligent", String.valueOf(false));
            }

            String entranceText = CloudServiceHelper.INSTANCE.getServiceTypeName(this.servicePageType);
            if (!TextUtils.isEmpty(entranceText)) {
                hashMap.put("fromPage", entranceText);
            }
            // True only when the purchase came in with entry 5.
            hashMap.put("isServicePagePurchase", Boolean.toString(this.entry == 5));

            // Event params
            DeviceForService cloudDevice = getDeviceService();
            if (cloudDevice != null) {
                hashMap.put("isDevSupAiAnalysis", String.valueOf(cloudDevice.isSupportAIAnalysisInAccount()));
            }
            AiAnalysisServiceInfo aiAnalysisInfo = AiAnalysisServiceManagerImpl.INSTANCE.getCachedServiceInfo(getCloudDeviceId(), getChannelId());
            hashMap.put("hasAiAnalysis", String.valueOf(aiAnalysisInfo != null && aiAnalysisInfo.isActive()));
            hashMap.put("isSelectAiAnalysis", Boolean.toString(false));
        }
        MethodTrace.exit(44505);
        return hashMap;
    }

    /**
     * After the base setup runs, adds the order-query key to the list returned by
     * getPendingPermissions.
     */
    @Override
    public void initView3() {
        MethodTrace.enter(43750);
        super.initView3();
        getPendingPermissions().add(inquireOrderRequestKey);
        MethodTrace.exit(43750);
    }

    /**
     * Overridden with an empty body, so calls made through this hook record nothing here.
     */
    @Override
    public void recordPageEvent(HashMap params) {
    }

    /**
     * Inflates the layout binding without a parent; createBinding uses it.
     */
    public ProgressItemBinding inflateBinding() {
        MethodTrace.enter(43729);
        ProgressItemBinding cloudStorageProgressItem = ProgressItemBinding.inflate(getLayoutInflater());
        MethodTrace.exit(43729);
        return cloudStorageProgressItem;
    }

    /**
     * The order of steps matters. markAsCurrent must load the order before updateView reads it,
     * and initViews must set backButton and the other view fields before updateView uses them.
     * When recoverAndFinish returns true, the method returns at once and none of this setup runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(43745);
        if (isBlocked = AppRecoveryUtils.INSTANCE.recoverAndFinish(this)) {
            MethodTrace.exit(43745);
            return;
        }
        super.onCreate(savedInstanceState);
        markAsCurrent();
        setContentView(((ProgressItemBinding) getBinding()).getRoot());
        initViews();
        // Record event
        if (shouldRecordOnCreate) {
            DataRecordUtils.INSTANCE.trackActivityShow(this, buildRecordParams(), getPayEventName(1));
            shouldRecordOnCreate = false;
        }
        // Polling starts last, so the first poll runs against a page that is already drawn.
        updateView();
        postPollIfLoading();
        MethodTrace.exit(43745);
    }

    /**
     * Repeats onCreate's recovery check using the stored isBlocked. Clearing instance and removing
     * every handler message stops pollRunnable from running on a destroyed page.
     */
    @Override
    public void onDestroy() {
        MethodTrace.enter(43756);
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, isBlocked)) {
            MethodTrace.exit(43756);
            return;
        }
        super.onDestroy();
        instance = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        MethodTrace.exit(43756);
    }

    /**
     * For the pages opened from here, result code 1 decides where to go next. The page finishes
     * after each handled case, except 2402 without the auto upload flag. Request 1616 with entry 6
     * restarts MealSelectActivity whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(44582);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            if (requestCode == 206
                    || requestCode == 208) {
                // With a network connection, the guide flag is stored and the AI service page
                // opens only if the guide was completed. Without a connection, the AI main page
                // opens. Either way this page then finishes.
                if (AppState.INSTANCE.isNetworkAvailable()) {
                    boolean guideComplete = data != null
                            && data.getBooleanExtra("setting_ai_assistant_guide_complete", false);
                    this.aiGuideCompleted = guideComplete;
                    if (guideComplete) {
                        // Navigate to the service detail page
                        CloudAIServiceActivity.launchWithRefresh(this, getCloudDeviceId(), true, true);
                    }
                } else {
                    CloudAIMainActivity.start(this, true, true);
                }
                finish();
            } else if (requestCode == 1623) {
                CloudReminderServiceActivity.launchWithRefresh(this, true);
                finish();
            } else if (requestCode == 2402) {
                // The page stays open when the space setting page did not report that auto upload
                // was switched on.
                if (data != null && data.getBooleanExtra("extra_cloud_space_tag_open_auto_upload", false)) {
                    navigateByEntry();
                    finish();
                }
            } else if (requestCode == 1622) {
                navigateByEntry();
                finish();
            }
        }
        if (requestCode == 1616 && entry == 6) {
            MealSelectActivity.Companion.startClearingTask(this);
        }
        MethodTrace.exit(44582);
    }

    /**
     * Back presses are ignored; the page is left through the exit, function and action buttons
     * handled in onClick.
     */
    @Override
    public void onBackPressed() {
        // Do nothing.
    }

    /**
     * Routes clicks by view id. The main button acts according to state: 0 tries the rating dialog
     * and otherwise navigates, 1 and 2 go to the order list, and 3 does nothing.
     */
    @Override
    public void onClick(View v) {
        MethodTrace.enter(43888);
        // Every click is reported to TrackProxy before it is handled.
        TrackProxy.instance.onViewClicked(v);
        int viewId = v.getId();
        if (viewId == R.id.progress_function) {
            if (state == 0) {
                if (!tryShowRechargeDialog()) {
                    navigateByEntry();
                }
            } else if (state == 1 || state == 2) {
                goToOrderOrBack();
            }
        } else if (viewId == R.id.progress_exit_view) {
            navigateByEntry();
        } else if (viewId == R.id.radio_One) {
            // WeChat, pay type 10, proceeds only when checkWeChatInstalled returns true; pay type
            // 20 has no such check. Both paths set state 3 and redraw.
            recordEntranceEvent(10);
            if (checkWeChatInstalled()) {
                reportOrderStatus(10);
                state = 3;
                updateView();
            }
        } else if (viewId == R.id.radio_Two) {
            recordEntranceEvent(20);
            reportOrderStatus(20);
            state = 3;
            updateView();
        } else if (viewId == R.id.cloud_storage_success_button) {
            goToOrderOrBack();
        } else if (viewId == R.id.tv_batch_btn) {
            // Action 0, used in wifi-only mode, opens batch settings. Action 1, for type 15, opens
            // the batch notification setup. Action 2 starts the storage, space and time plan
            // chain.
            int action = AppState.INSTANCE.isWifiOnly()
                    ? 0
                    : serviceType == 15
                    ? 1
                    : 2;
            switch (action) {
                case 0:
                    openBatchSettings();
                    break;
                case 1:
                    openBatchNotification();
                    break;
                default:
                    toggleDeviceStorage();
                    break;
            }
        } else if (viewId == R.id.tv_batch_action_result
                || viewId == R.id.tv_reminder_action
                || viewId == R.id.tv_reminder_action_2_result) {
            // These action links leave the page the same way the main button does in state 0.
            if (!tryShowRechargeDialog()) {
                navigateByEntry();
            }
        } else if (viewId == R.id.btn_set_reminder) {
            CloudReminderDeviceSelectActivity.Companion.start(this, true);
        } else if (viewId == R.id.tv_space_setting) {
            DalraNiaSettingActivity.Companion.startForResult(this);
        }
        MethodTrace.exit(43888);
    }

    /**
     * Binds the view fields and click listeners once, after setContentView; updateView depends on
     * these fields being non-null. The payment options and the confirm button get their listeners
     * in showPaySuccessView, not here.
     */
    public final void initViews() {
        MethodTrace.enter(43861);
        // Action button
        TextView button = findViewById(R.id.progress_function);
        button.setBackground(TPViewUtils.getRectangularSelector(
                TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(60, this),
                        ContextCompat.getColor(this, R.color.main_theme_color_primary)),
                TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(60, this),
                        ContextCompat.getColor(this, R.color.main_theme_color_secondary)), null, null));
        button.setOnClickListener(this);

        // Title view
        TextView titleView = findViewById(R.id.progress_text);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // Order info view
        TextView iccidView = findViewById(R.id.tv_iccid_title);
        TextView resultView = findViewById(R.id.tv_device_price_title);
        iccidView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        resultView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // Title layout
        backButton = findViewById(R.id.progress_exit_view);
        backButton.setOnClickListener(this);

        // Option layout
        optionTenLayout = findViewById(R.id.radio_One);
        optionTwentyLayout = findViewById(R.id.radio_Two);
        confirmButton = findViewById(R.id.cloud_storage_success_button);

        subscriptionLayout = findViewById(R.id.clMainResultContainer);

        // Batch AI analysis config
        batchLayout = findViewById(R.id.layout_batch);
        batchSetButton = findViewById(R.id.tv_batch_btn);
        batchActionText = findViewById(R.id.tv_batch_action_result);

        // Reminder
        reminderLayout = findViewById(R.id.reminder_layout);
        reminderText = findViewById(R.id.tv_reminder_result);
        // Kept as locals because only the click listener registration needs them.
        TextView reminderSetButton = findViewById(R.id.btn_set_reminder);
        TextView reminderActionText = findViewById(R.id.tv_reminder_action);

        // Space auto upload
        autoUploadLayout = findViewById(R.id.space_layout);
        spaceSettingView = findViewById(R.id.tv_space_setting);
        reminderLinkView = findViewById(R.id.tv_reminder_action_2_result);
        TPViewUtils.setOnClickListenerTo(this,
                batchSetButton,
                batchActionText,
                reminderSetButton,
                reminderActionText,
                spaceSettingView,
                reminderLinkView);
        MethodTrace.exit(43861);
    }
}
