/*
 * Shows the result of a service order payment (success, failure, timeout or pending) and, while
 * the result is pending, polls the server for the order's paid status. initData reads the order
 * and starting state from the intent, registers an event handler and builds the polling task.
 * onResume then draws the state through updateView and starts polling only when the state is
 * pending. Each poll sends an inquiry whose request id goes into requestIds. The event handler
 * matches replies by that id and, once the cached order reads as paid, switches to success and
 * stops polling. The payment callbacks and the retry buttons on the fail view write the same state
 * field and redraw through the same method.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.app.IPCConfig;
import com.jaltatia.ipc.bean.CloudStorageOrderBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.ui.cloudai.CloudAIServiceActivity;
import com.jaltatia.ipc.ui.cloudstorage.coupon.CloudStorageMainActivity;
import com.jaltatia.ipc.ui.share.ShareServiceActivity;
import com.jaltatia.ipc.util.DataRecordUtils;

import common.lib.util.DisplayUtils;
import common.lib.util.ViewUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class MealPayResultActivity extends BaseOrderActivity {
    /**
     * Created lazily by startPolling, so it stays null if the page never enters the pending state;
     * onDestroy checks for that.
     */
    private Handler handler;
    private Runnable queryTask;
    /**
     * Counts inquiries sent in the current polling run; when it reaches 5 the task stops with the
     * timeout state.
     */
    private int pollCount;
    /**
     * Set when the page opens already in the failed state, so the first onResume records that
     * failure once and then clears the flag.
     */
    private boolean pendingRecord;
    /**
     * Intent value with default 2. 0 and 1 send the finish and close actions to the order list,
     * and 3 changes the success button label.
     */
    private int entry;
    private ImageView closeImage;
    /**
     * Result state used throughout: 0 success, 1 fail, 2 timeout, 3 pending. It defaults to
     * pending when the intent has none.
     */
    private int payResult;
    /**
     * Static reference to the live instance, set in initData and cleared in onDestroy.
     */
    public static MealPayResultActivity current;

    /**
     * Ids of inquiry requests sent by the polling task. It is cleared whenever polling ends, so
     * replies that arrive later are ignored.
     */
    private ArrayList<Integer> requestIds;
    private int productType;
    /**
     * -1 means the order list opens with productType instead.
     */
    private int orderListServiceType;

    private IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // Inquiry replies are checked before the base class's order request id, so an id found
            // in both lists goes to handlePaidEvent.
            if (requestIds.contains(event.id)) {
                handlePaidEvent(event);
            } else if (event.id == orderRequestId) {
                onOrderEvent(event);
            }
        }
    };

    // Product types: 0 cloud storage, 1 paid share, 5 cloud AI, 8/9/10 flow card
    private String getResultText(int state) {
        if (productType == 0) {
            switch (state) {
                case 0:
                    return getString(R.string.service_pay_success);
                case 1:
                    return getString(R.string.service_pay_fail_page);
                default:
                    return getString(R.string.service_pay_unknown_page);
            }
        } else if (productType == 5) {
            switch (state) {
                case 0:
                    return getString(R.string.ai_pay_success_page);
                case 1:
                    return getString(R.string.cloud_ai_pay_fail_page);
                default:
                    return getString(R.string.cloud_ai_pay_unknown_page);
            }
        } else if (productType == 8) {
            switch (state) {
                case 0:
                    return getString(R.string.operands_flow_card_purchase_service_success_show);
                case 1:
                    return getString(R.string.operands_flow_card_purchase_service_fail_show);
                default:
                    return getString(R.string.operands_flow_card_purchase_service_unknown_show);
            }
        } else if (productType == 9) {
            switch (state) {
                case 0:
                    return getString(R.string.operands_flow_card_purchase_package_success_show);
                case 1:
                    return getString(R.string.operands_flow_card_purchase_package_fail_show);
                default:
                    return getString(R.string.operands_flow_card_purchase_package_unknown_show);
            }
        } else if (productType == 10) {
            switch (state) {
                case 0:
                    return getString(R.string.operands_flow_card_purchase_upgrade_success_show);
                case 1:
                    return getString(R.string.operands_flow_card_purchase_upgrade_fail_show);
                default:
                    return getString(R.string.operands_flow_card_purchase_upgrade_unknown_show);
            }
        }
        switch (state) {
            case 0:
                return getString(R.string.share_pay_success);
            case 1:
                return getString(R.string.share_pay_fail_page);
            default:
                return getString(R.string.share_pay_unknown_page);
        }
    }

    /**
     * Only the product id goes into these params. The success record in handlePaidEvent builds its
     * own larger map.
     */
    private HashMap<String, String> buildProductParams() {
        HashMap<String, String> contentParams = new HashMap<>();
        contentParams.put("productID", "" + order.getProductID());
        return contentParams;
    }

    /**
     * Types 8, 9 and 10 share one flow card key. Any other type, including 1, reads the share pay
     * key. Each lookup returns an empty string when the key is missing.
     */
    private String getEntranceEvent() {
        if (productType == 0) {
            return IPCConfig.getString(this, "cloud_storage_entrance_event", "");
        } else if(productType == 5) {
            return IPCConfig.getString(this, "cloud_ai_entrance_event", "");
        } else if(productType == 8 ||
                productType == 9 ||
                productType == 10) {
            return IPCConfig.getString(this, "flow_card_entrance_event", "");
        }
        return IPCConfig.getString(this, "share_pay_entrance_event", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData only reads the intent and sets up state, so it can run before the layout
        // exists; the views are filled later by updateView in onResume.
        initData();
        setContentView(R.layout.activity_meal_pay_result);
        initViews();
    }

    private void initViews() {
        TextView operateBtn = findViewById(R.id.pay_result_operate_btn);
        operateBtn.setBackground(DisplayUtils.createSelector(
                DisplayUtils.createRoundRectDrawable(DisplayUtils.dp2px(60, this),
                        getResources().getColor(R.color.theme_highlight_on_bright_bg)),
                DisplayUtils.createRoundRectDrawable(DisplayUtils.dp2px(60, this),
                        getResources().getColor(R.color.theme_highlight_on_bright_bg_prs)),
                null, null));
        operateBtn.setOnClickListener(this);
        ((TextView) findViewById(R.id.pay_result_tv)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        TextView pay1 = findViewById(R.id.pay_delay1_tv);
        TextView pay2 = findViewById(R.id.pay_delay2_tv);
        pay1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        pay2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        closeImage = findViewById(R.id.close_page_iv);
        closeImage.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the failure that came in through the intent, once, after the page is visible.
        if (pendingRecord) {
            DataRecordUtils.record(getResultText(1), this, appLoginState.getUsername(), buildProductParams());
            pendingRecord = false;
        }
        updateView();
        // Called on every resume, so a page returning to the foreground in the pending state
        // restarts its polling.
        startPolling();
    }

    private void startPolling() {
        if (payResult == 3) {
            if (handler == null) {
                handler = new Handler();
            }
            // Removing the task before posting it keeps repeated resumes or callbacks from running
            // two chains of the task. pollCount is not reset here, so a restarted chain keeps its
            // count.
            handler.removeCallbacks(queryTask);
            handler.post(queryTask);
        }
    }

    private void handlePaidEvent(IPCAppEvent.AppEvent event) {
        if (event.param0 == 0) {// 请求成功
            // The paid flag is read from the cached order, so this relies on the inquiry reply
            // having refreshed that cache entry. If the order is not yet paid, nothing changes and
            // the next poll carries on.
            CloudStorageOrderBean byCache = appLoginState.cloudStorageGetOrder(order.getOrderID());
            if (byCache.getIsPaid() == 1) {// 已支付成功
                HashMap<String, String> contentParams = new HashMap<>();
                contentParams.put("dety", getDeviceTypeTag());
                contentParams.put("enid", getEntranceEvent());
                contentParams.put("productID", "" + order.getProductID());
                DataRecordUtils.record(getResultText(0), this, appLoginState.getUsername(),
                        contentParams);
                payResult = 0;
                pollCount = 0;
                // The handler is non-null here, because ids only enter requestIds from the task
                // that the handler runs.
                handler.removeCallbacks(queryTask);
                updateView();
                // Other inquiries may still be in flight; clearing the ids makes their replies
                // miss the check in the event handler.
                requestIds.clear();
            }
        }
    }

    /**
     * Builds the failed-payment layout with the order summary and retry buttons. Orders with an
     * ICCID show the amount instead of the device count, and product type 10 with an ICCID
     * replaces the product name with the upgrade label.
     */
    private void showFailView() {
        findViewById(R.id.pay_fail_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.pay_no_fail_result_layout).setVisibility(View.GONE);
        findViewById(R.id.pay_meal_iccid_layout).setVisibility(View.GONE);
        TextView txt = (TextView) findViewById(R.id.pay_fail_tv);
        txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        TextView orderName = findViewById(R.id.pay_fail_order_name_tv);
        orderName.setText(order.getProductName());
        ((TextView) findViewById(R.id.pay_fail_meal_count_tv)).setText(String.valueOf(order.getDeviceCount()));
        ((TextView) findViewById(R.id.pay_fail_meal_number_tv)).setText(order.getOrderID());
        // The pattern always shows two decimals, so a total of 12.5 is shown as "12.50".
        DecimalFormat df = new DecimalFormat("0.00");
        ((TextView) findViewById(R.id.pay_fail_meal_money_tv))
                .setText(getString(R.string.order_money_without_tip, df.format(order.getTotalPrice())));
        if (TextUtils.isEmpty(order.getIccID())) {
            findViewById(R.id.pay_fail_iccid_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.pay_fail_iccid_layout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.pay_fail_iccid_tv)).setText(order.getIccID());
            if (order.getProductType() == 10) {
                orderName.setText(getString(R.string.order_flow_card_upgrade));
            }
            ((TextView) findViewById(R.id.pay_fail_meal_count_tv)).setText(String.valueOf(order.getAmount()));
        }
        findViewById(R.id.pay_fail_operate_btn).setBackground(DisplayUtils.createSelector(DisplayUtils.createStrokeRoundRectDrawable(DisplayUtils.dp2px(90, this), DisplayUtils.dp2px(1, this), getResources().getColor(R.color.light_gray_3)), DisplayUtils.createStrokeRoundRectDrawable(DisplayUtils.dp2px(90, this), DisplayUtils.dp2px(1, this), getResources().getColor(R.color.light_gray_3_60)), null, null));
        // The two pay buttons and the order list button all route to onClick.
        ViewUtils.setOnClickListeners(this, new View[]{findViewById(R.id.wechat_pay_btn), findViewById(R.id.alipay_btn), findViewById(R.id.pay_fail_operate_btn)});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is null if the page was never pending, so this check prevents a crash on
        // close.
        if (handler != null) {
            handler.removeCallbacks(queryTask);
        }
        current = null;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Pay method 10 is WeChat. If it is not installed, the method returns before starting
            // payment and the state stays as it was.
            case R.id.wechat_pay_btn:
                setPayMethod(10);
                if (!checkWechatInstalled()) {
                    return;
                }
                startPay(10);
                // The state is marked pending right after payment starts; the pay callbacks below
                // then redraw the page and start polling.
                payResult = 3;
                break;
            case R.id.alipay_btn:
                setPayMethod(20);
                startPay(20);
                payResult = 3;
                break;
            case R.id.pay_result_operate_btn: {
                // Pending has no case here because updateView hides this button in that state.
                switch (payResult) {
                    case 0:
                        goToNextPage();
                        break;
                    case 1:
                    case 2:
                        openOrderList();
                        break;
                }
                break;
            }
            case R.id.pay_fail_operate_btn: {
                openOrderList();
                break;
            }
            case R.id.close_page_iv: {
                goToNextPage();
                break;
            }
        }
    }

    private void openOrderList() {
        // The first argument of 1 is passed through unchanged; the service type falls back to
        // productType when the intent gave -1.
        OrderActivity.start(this, 1,
                orderListServiceType == -1 ? productType : orderListServiceType);
    }

    private void goToNextPage() {
        // Entries 0 and 1 always go back to the order list, whatever the product type.
        if (entry == 0 || entry == 1) {
            openOrderList();
            return;
        }
        // Cloud storage goes to the service page if one is already open, otherwise to the storage
        // main page. Types 5, 1 and 8 to 10 each have their own page, and any other type does
        // nothing.
        if (productType == 0) {
            if (IPCApplication.instance.hasCloudServiceActivity()) {
                CloudServiceActivity.start(this, true);
            } else {
                CloudStorageMainActivity.start(this, true, 0);
            }
        } else if(productType == 5){
            CloudAIServiceActivity.start(this, true);
        } else if (productType == 1) {
            ShareServiceActivity.start(this, 1);
        } else if (productType == 8 ||
                productType == 9 ||
                productType == 10) {
            MealSelectActivity.start(this);
        }
    }

    /**
     * Only stores the state. The page is not redrawn until updateView runs, for example on the
     * next onResume.
     */
    public void setPayResult(int state) {
        this.payResult = state;
    }

    /**
     * Redraws the whole page from payResult. Because it runs many times, it first resets every
     * shared view to the success-style defaults and then changes only what each state needs.
     */
    private void updateView() {
        ImageView resultImg = (ImageView) findViewById(R.id.pay_result_iv);
        TextView resultTxt = (TextView) findViewById(R.id.pay_result_tv);
        TextView orderNameTxt = (TextView) findViewById(R.id.pay_meal_type_tv);
        TextView countTxt = (TextView) findViewById(R.id.pay_meal_count_tv);
        TextView orderNumberTxt = (TextView) findViewById(R.id.pay_meal_number_tv);
        TextView moneyTxt = (TextView) findViewById(R.id.pay_meal_money_tv);
        TextView payWayTxt = (TextView) findViewById(R.id.pay_meal_way_tv);
        TextView tipTxt = (TextView) findViewById(R.id.success_tip_tv);
        TextView operateBtn = (TextView) findViewById(R.id.pay_result_operate_btn);
        RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        LinearLayout iccidLayout = (LinearLayout) findViewById(R.id.pay_meal_iccid_layout);
        LinearLayout successLayout = (LinearLayout) findViewById(R.id.pay_result_layout);
        LinearLayout failLayout = (LinearLayout) findViewById(R.id.pay_no_result_layout);
        LinearLayout pendingLayout = (LinearLayout) findViewById(R.id.paying_layout);
        LinearLayout payWayLayout = (LinearLayout) findViewById(R.id.pay_meal_way_layout);
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.setBackgroundResource(R.drawable.receipt_4lines);
        iccidLayout.setVisibility(View.VISIBLE);
        orderNameTxt.setText(order.getProductName());
        countTxt.setText(String.valueOf(order.getDeviceCount()));
        orderNumberTxt.setText(order.getOrderID());
        DecimalFormat df = new DecimalFormat("0.00");
        moneyTxt.setText(getString(R.string.order_money_without_tip, df.format(order.getTotalPrice())));
        payWayLayout.setVisibility(View.GONE);
        tipTxt.setVisibility(View.GONE);
        operateBtn.setVisibility(View.VISIBLE);
        // A non-empty ICCID marks a flow card order: the ICCID row is shown and the count row
        // shows the amount instead of the device count.
        if (TextUtils.isEmpty(order.getIccID())) {
            findViewById(R.id.pay_meal_iccid_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.pay_meal_iccid_layout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.pay_meal_iccid_tv)).setText(order.getIccID());
            if (order.getProductType() == 10) {
                orderNameTxt.setText(getString(R.string.order_flow_card_upgrade));
            }
            countTxt.setText(String.valueOf(order.getAmount()));
        }
        closeImage.setVisibility(View.VISIBLE);
        operateBtn.setBackground(DisplayUtils.createSelector(
                DisplayUtils.createRoundRectDrawable(DisplayUtils.dp2px(60, this),
                        getResources().getColor(R.color.theme_highlight_on_bright_bg)),
                DisplayUtils.createRoundRectDrawable(DisplayUtils.dp2px(60, this),
                        getResources().getColor(R.color.theme_highlight_on_bright_bg_prs)),
                null, null));
        operateBtn.setTextColor(getResources().getColor(R.color.white));

        // Hides the fail layout and shows the normal one, so a redraw after a failure does not
        // leave the fail view on screen.
        findViewById(R.id.pay_fail_layout).setVisibility(View.GONE);
        findViewById(R.id.pay_fail_iccid_layout).setVisibility(View.GONE);
        findViewById(R.id.pay_no_fail_result_layout).setVisibility(View.VISIBLE);
        switch (payResult) {
            case 0: {// 支付成功
                successLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                resultImg.setImageResource(R.drawable.cloud_storage_download_status_success);
                resultTxt.setText(R.string.pay_success);
                operateBtn.setText(entry == 3 ? R.string.flow_card_begin_use : R.string.common_finish);
                pendingLayout.setVisibility(View.GONE);
                closeImage.setVisibility(View.GONE);
                // Pay types: 10 wechat, 20 alipay, 30 coupon
                switch (order.getPayType()) {
                    case 10:
                        payWayTxt.setText(getString(R.string.order_pay_type_wechat));
                        break;
                    case 20:
                        payWayTxt.setText(getString(R.string.order_pay_type_alipay));
                        break;
                    case 30:
                        payWayTxt.setText(getString(R.string.order_pay_type_coupon));
                        break;
                    default:
                        payWayTxt.setText("");
                        break;
                }
                payWayLayout.setVisibility(View.VISIBLE);
                contentLayout.setBackgroundResource(R.drawable.receipt_4lines);
                // With more than one device alias, the batch string shows the count; otherwise the
                // first alias is used. The string family is picked by product type: 5 is cloud AI,
                // 1 is paid share, and anything else is cloud storage.
                if (order.getDeviceAlias() != null) {
                    int cameraCount = order.getDeviceAlias().length;
                    if (cameraCount > 1) {
                        tipTxt.setText(getString(productType == 5 ? R.string.cloud_ai_open_success_tip_batch : (productType == 1 ? R.string.paid_share_open_success_tip_batch : R.string.cloud_storage_open_success_tip_batch), cameraCount));
                    } else {
                        tipTxt.setText(getString(productType == 5 ? R.string.cloud_ai_open_success_tip : (productType == 1 ? R.string.paid_share_open_success_tip : R.string.cloud_storage_open_success_tip), order.getDeviceAlias()[0]));
                    }
                    tipTxt.setVisibility(View.VISIBLE);
                }
                // For flow card orders this hint replaces any device tip set just above.
                if (!TextUtils.isEmpty(order.getIccID())) {
                    tipTxt.setText(getString(R.string.flow_card_pay_result_hint));
                    tipTxt.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 1: {// 支付失败
                showFailView();
                break;
            }
            case 2: {// 支付超时
                successLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                pendingLayout.setVisibility(View.GONE);
                operateBtn.setText(R.string.pay_to_order);
                break;
            }
            case 3: {// 等待支付
                successLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                iccidLayout.setVisibility(View.GONE);
                operateBtn.setVisibility(View.GONE);
                pendingLayout.setVisibility(View.VISIBLE);
                closeImage.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        order = this.getIntent().getParcelableExtra("order_info");
        // With no value in the intent, the page starts in the pending state and polls on its first
        // resume.
        payResult = getIntent().getIntExtra("pay_result", 3);
        handler = null;
        pollCount = 0;
        entry = this.getIntent().getIntExtra("entry", 2);
        appLoginState.registerEventListener(eventHandler);
        current = this;
        requestIds = new ArrayList<>();
        productType = order.getProductType();
        orderListServiceType = getIntent().getIntExtra("order_list_service_type", -1);
        if (payResult == 1) {
            pendingRecord = true;
        }
        // Runs every 2000 ms while pending. Worked case: runs at 0, 2, 4, 6 and 8 s send inquiries
        // 1 to 5, and the run at 10 s sees pollCount 5 and times out. A failed request only shows
        // a toast and does not count, so repeated request failures keep polling without reaching
        // the timeout.
        queryTask = new Runnable() {
            @Override
            public void run() {
                // The state can change to 1 through onPaySuccess while this chain is running; the
                // next run then records the failure, redraws and stops.
                if (payResult == 1) {
                    DataRecordUtils.record(getResultText(1), MealPayResultActivity.this,
                            appLoginState.getUsername(), buildProductParams());
                    updateView();
                    pollCount = 0;
                    handler.removeCallbacks(this);
                    requestIds.clear();
                    return;
                }
                if (pollCount == 5) {// 轮询超过一定次数,提示用户
                    DataRecordUtils.record(getResultText(2), MealPayResultActivity.this,
                            appLoginState.getUsername(), buildProductParams());
                    payResult = 2;
                    updateView();
                    pollCount = 0;
                    handler.removeCallbacks(this);
                    requestIds.clear();
                    return;
                }
                // A negative return is an error code for getErrorMessage. Otherwise the value is
                // the request id that the event handler matches.
                int ret = appLoginState.cloudStorageReqInquireOrderById(order.getOrderID());
                if (ret < 0) {
                    showToast(appLoginState.getErrorMessage(ret));
                } else {
                    pollCount++;
                    requestIds.add(ret);
                }
                // The task reschedules itself; it stops only through one of the early returns
                // above or removeCallbacks.
                handler.postDelayed(this, 2000L);
            }
        };
    }

    @Override
    public void onPaySuccess() {
        DataRecordUtils.record(getResultText(1), MealPayResultActivity.this,
                appLoginState.getUsername(), buildProductParams());
        payResult = 1;
        updateView();
        startPolling();
    }

    @Override
    public void onPayPending() {
        payResult = 3;
        updateView();
        startPolling();
    }

    @Override
    public void onPayRefresh() {
        if (payResult == 1) {
            DataRecordUtils.record(getResultText(1), MealPayResultActivity.this,
                    appLoginState.getUsername(), buildProductParams());
        }
        updateView();
        startPolling();
    }

    @Override
    public String getDeviceTypeTag() {
        String did = order.getDeviceIDs()[0];
        return appLoginState.devGetDeviceBeanByCloudId(did, 0).getType() == 0 ? "ipc" : "nvr";
    }

    /**
     * The extra keys here are the ones initData reads back. payResult uses the same 0 to 3 codes
     * as the payResult field.
     */
    public static void start(Activity activity, CloudStorageOrderBean order, int payResult, int entry, int orderListServiceType) {
        Intent intent = new Intent(activity, MealPayResultActivity.class);
        intent.putExtra("order_info", order);
        intent.putExtra("pay_result", payResult);
        intent.putExtra("entry", entry);
        intent.putExtra("order_list_service_type", orderListServiceType);
        activity.startActivity(intent);
    }
}
