/*
 * Shows one cloud storage order, looked up by the order ID in the launching intent, and lets the
 * user pay, cancel, delete, expand the device list, or request or view a receipt. onCreate runs
 * initData first, which resolves the order, builds the device adapter and the product image table,
 * and registers the event listener. initViews then sets every view's text and visibility from the
 * order type, pay type and ICCID. Cancel and delete each store a request id, which the event
 * handler matches to route replies; on success the activity returns a result code and finishes.
 * The receiptRequested flag decides the receipt button's label and what a tap on it does.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.foundation.util.DisplayUtils;
import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.CloudStorageOrderBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.OrderDetailDeviceBean;
import com.jaltatia.ipc.bean.ReceiptBean;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.util.TimeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Order detail screen built on BaseOrderActivity, which supplies orderBean, appLoginState,
 * productType, buySource, orderRequestId, payOrder and the loading and toast helpers used here.
 */
public class OrderDetailActivity extends BaseOrderActivity {

    public static final String TAG = OrderDetailActivity.class.getName();

    private RecyclerView ipcRecyclerView;
    private TextView receiptBtn;

    private OrderDetailDeviceAdapter deviceAdapter;
    private ImageView expandIv;
    /**
     * List currently handed to deviceAdapter: either the order's full device list or its first ten
     * entries, depending on the expand toggle.
     */
    private List<OrderDetailDeviceBean> deviceInfos = new ArrayList<>();
    /**
     * Maps product IDs to square product drawables; filled in initData and read in initViews, with
     * product_default_square for IDs not in the table.
     */
    private SparseIntArray productImageMap;

    /**
     * True once a receipt exists for this order; it picks the receipt button text and whether a
     * tap opens the request screen or an existing receipt.
     */
    private boolean receiptRequested = false;
    /**
     * Ids returned by the order state request, kept so appEventHandler can tell which reply
     * belongs to cancel and which to delete.
     */
    private int deleteRequestId, cancelRequestId;

    private void requestCancelOrder() {
        ArrayList<CloudStorageOrderBean> orders = new ArrayList<>();
        orders.add(orderBean);
        // A negative id means the request was not sent, so it is turned into an error message at
        // once; otherwise loading stays up until onCancelEvent dismisses it. Only the state code
        // passed differs from requestDeleteOrder.
        cancelRequestId = appLoginState.cloudStorageReqUpdateOrdersState(orders, 160);
        if (cancelRequestId < 0) {
            showToast(appLoginState.getErrorMessage(cancelRequestId));
        } else {
            showLoading(null);
        }
    }

    private void requestDeleteOrder() {
        ArrayList<CloudStorageOrderBean> orders = new ArrayList<>();
        orders.add(orderBean);
        // Same flow as requestCancelOrder; the reply is handled by onDeleteEvent.
        deleteRequestId = appLoginState.cloudStorageReqUpdateOrdersState(orders, 140);
        if (deleteRequestId < 0) {
            showToast(appLoginState.getErrorMessage(deleteRequestId));
        } else {
            showLoading(null);
        }
    }

    /**
     * Needs initData to have run, because it reads orderBean, deviceAdapter, productImageMap and
     * receiptRequested.
     */
    private void initViews() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.order_detail_title);
        titleBar.setLeftBackIcon(R.drawable.selector_titlebar_back_light, this);
        titleBar.setCenterText(getString(R.string.order_detail));

        // Device Detail
        TextView nameTv = (TextView) findViewById(R.id.order_detail_ipc_tv);
        ImageView deviceImageIv = findViewById(R.id.order_detail_ipc_iv);
        String[] names = orderBean.getDeviceAlias();
        // If the alias array is null or empty, the name text keeps its layout default. One alias
        // is shown as the name; two or more show a count label and the device list.
        if (names != null && names.length > 0) {
            if (names.length == 1) {
                nameTv.setText(names[0]);
            } else {
                nameTv.setText(getString(R.string.order_batch_device_name_with_count, names.length));
                ipcRecyclerView = (RecyclerView) findViewById(R.id.order_detail_ipc_rv);
                ipcRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                ipcRecyclerView.setVisibility(View.VISIBLE);
                ipcRecyclerView.setAdapter(deviceAdapter);
                // Long lists start collapsed: with 25 devices, deviceInfos becomes a view of
                // entries 0 to 9 and the expand icon appears. With ten or fewer, the full list
                // from initData is kept and no icon is shown.
                if (orderBean.getDeviceInfos().size() > 10) {
                    deviceInfos = orderBean.getDeviceInfos().subList(0, 10);
                    expandIv = findViewById(R.id.order_detail_expand_iv);
                    expandIv.setVisibility(View.VISIBLE);
                    expandIv.setOnClickListener(OrderDetailActivity.this);
                }
                deviceAdapter.setData(deviceInfos);
            }
        }

        ImageView mealIv = (ImageView) findViewById(R.id.order_meal_iv);
        // SparseIntArray.get returns the fallback drawable for any product ID not appended in
        // initData.
        mealIv.setImageResource(productImageMap.get(orderBean.getProductID(), R.drawable.product_default_square));
        TextView mealNameTv = (TextView) findViewById(R.id.order_meal_name_tv);
        mealNameTv.setText(orderBean.getProductName());

        TextView orderCountTv = (TextView) findViewById(R.id.order_meal_number_tv);
        orderCountTv.setVisibility(View.GONE);
        LinearLayout mealMoneyLayout = (LinearLayout) findViewById(R.id.order_meal_money_layout);
        mealMoneyLayout.setVisibility(View.GONE);

        findViewById(R.id.order_detail_layout).setVisibility(View.VISIBLE);
        TextView orderNumberTv = (TextView) findViewById(R.id.order_detail_item_number_tv);
        orderNumberTv.setText(getString(R.string.order_number, orderBean.getOrderID()));
        TextView payTimeTv = (TextView) findViewById(R.id.order_detail_item_time_tv);
        // The "0.00" pattern always gives two decimal places, for example 12.5 becomes "12.50".
        // The same string feeds the paid amount line and the split integer and decimal display
        // below.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String money = decimalFormat.format(orderBean.getTotalPrice());
        payTimeTv.setText(getString(R.string.order_pay_time, DisplayUtils.formatDate(TimeUtils.getSimpleDateFormat(getString(R.string.chart_heatmap_osd_format)), orderBean.getCreateTime())));
        TextView payMoneyTv = (TextView) findViewById(R.id.order_detail_item_money_tv);
        // Paid amount and pay method lines appear only for finished orders.
        payMoneyTv.setVisibility(orderBean.getOrderType() == CloudStorageOrderBean.OrderType.OrderFinish ? View.VISIBLE : View.GONE);
        payMoneyTv.setText(getString(R.string.order_money, money));
        TextView payWayTv = (TextView) findViewById(R.id.order_detail_item_pay_way_tv);
        payWayTv.setVisibility(orderBean.getOrderType() == CloudStorageOrderBean.OrderType.OrderFinish ? View.VISIBLE : View.GONE);

        TextView orderStatusTv = (TextView) findViewById(R.id.order_meal_open_status_tv);
        // The open status note appears only on finished orders with a non-zero open status. Status
        // 2 selects the partial failure text; any other value selects the full failure text.
        orderStatusTv.setVisibility(orderBean.getOrderType() == CloudStorageOrderBean.OrderType.OrderFinish && orderBean.getOpenStatus() != 0 ? View.VISIBLE : View.GONE);
        orderStatusTv.setText(orderBean.getOpenStatus() == 2 ? R.string.order_open_status_part_fail_tip : R.string.order_open_status_all_fail_tip);

        String payType = "";
        // Pay type codes 10, 20 and 30 each map to a string resource; any other code leaves
        // payType empty, so the label is formatted with a blank method.
        switch (orderBean.getPayType()) {
            case 10:
                payType = getString(R.string.order_pay_type_wechat);
                break;
            case 20:
                payType = getString(R.string.order_pay_type_alipay);
                break;
            case 30:
                payType = getString(R.string.order_pay_type_coupon);
                break;
            default:
                break;
        }
        payWayTv.setText(getString(R.string.order_pay_type, payType));

        TextView amountTv = (TextView) findViewById(R.id.order_detail_item_amount_tv);
        amountTv.setVisibility(View.VISIBLE);
        // Orders with an ICCID use the flow card amount wording, and the ICCID line becomes
        // visible; its text is set near the end of this method.
        if (!TextUtils.isEmpty(orderBean.getIccID())) {
            amountTv.setText(getString(R.string.order_flow_card_amount, orderBean.getAmount()));
        } else {
            amountTv.setText(getString(R.string.order_amount, orderBean.getAmount()));
        }
        TextView iccidTv = (TextView) findViewById(R.id.order_detail_item_iccid_tv);
        iccidTv.setVisibility(TextUtils.isEmpty(orderBean.getIccID()) ? View.GONE : View.VISIBLE);

        LinearLayout moneyLayout = (LinearLayout) findViewById(R.id.order_money_layout);
        TextView moneyTipTv = (TextView) findViewById(R.id.order_money_mount_tv);
        moneyTipTv.setTextColor(getResources().getColor(R.color.service_pay_normal));
        // The big price block, the pay button and the cancel button are shown only while the order
        // awaits payment; the delete button is shown in every other state.
        moneyLayout.setVisibility(orderBean.getOrderType() == CloudStorageOrderBean.OrderType.OrderPay ? View.VISIBLE : View.GONE);
        moneyTipTv.setText(R.string.order_money_only);
        TextView moneyIntTv = (TextView) findViewById(R.id.order_money_mount_int_tv);
        // Integer part comes from truncating the price, so 12.5 shows 12 here.
        moneyIntTv.setText(getString(R.string.order_money_int, String.valueOf((int)orderBean.getTotalPrice())));
        TextView moneyDecTv = (TextView) findViewById(R.id.order_money_mount_dec_tv);
        // Decimal part is what follows the format's own decimal separator, so "12.50" yields "50".
        // Using the DecimalFormat symbols keeps this right where the locale separator is a comma.
        moneyDecTv.setText(money.substring(money.indexOf(decimalFormat.getDecimalFormatSymbols().getDecimalSeparator()) + 1));

        TextView deadlineTv = (TextView) findViewById(R.id.cancel_time_tv);
        deadlineTv.setVisibility(View.GONE);

        TextView payBtn = (TextView) findViewById(R.id.order_pay_btn);
        payBtn.setVisibility(orderBean.getOrderType() == CloudStorageOrderBean.OrderType.OrderPay ? View.VISIBLE : View.GONE);
        payBtn.setOnClickListener(this);
        // Each button gets a selector of a normal and a pressed rounded background; pay uses
        // filled shapes, the others use 1dp stroked outlines.
        Drawable payBtnBg = DisplayUtils.createRoundRectDrawable(DisplayUtils.dp2px(90, this), getResources().getColor(R.color.service_pay_normal));
        Drawable payBtnPressBg = DisplayUtils.createRoundRectDrawable(DisplayUtils.dp2px(90, this), getResources().getColor(R.color.service_pay_press));
        payBtn.setBackground(DisplayUtils.createSelectorDrawable(payBtnBg, payBtnPressBg, null, null));

        TextView cancelBtn = (TextView) findViewById(R.id.order_cancel_btn);
        cancelBtn.setVisibility(orderBean.getOrderType() == CloudStorageOrderBean.OrderType.OrderPay ? View.VISIBLE : View.GONE);
        cancelBtn.setOnClickListener(this);
        Drawable cancelBtnBg = DisplayUtils.createStrokeRoundRectDrawable(DisplayUtils.dp2px(90, this), DisplayUtils.dp2px(1, this), getResources().getColor(R.color.light_gray_3));
        Drawable cancelBtnPressBg = DisplayUtils.createStrokeRoundRectDrawable(DisplayUtils.dp2px(90, this), DisplayUtils.dp2px(1, this), getResources().getColor(R.color.light_gray_3_60));
        cancelBtn.setBackground(DisplayUtils.createSelectorDrawable(cancelBtnBg, cancelBtnPressBg, null, null));

        TextView deleteBtn = (TextView) findViewById(R.id.order_delete_btn);
        deleteBtn.setVisibility(orderBean.getOrderType() == CloudStorageOrderBean.OrderType.OrderPay ? View.GONE : View.VISIBLE);
        deleteBtn.setOnClickListener(this);
        Drawable deleteBtnBg = DisplayUtils.createStrokeRoundRectDrawable(DisplayUtils.dp2px(90, this), DisplayUtils.dp2px(1, this), getResources().getColor(R.color.light_gray_3));
        Drawable deleteBtnPressBg = DisplayUtils.createStrokeRoundRectDrawable(DisplayUtils.dp2px(90, this), DisplayUtils.dp2px(1, this), getResources().getColor(R.color.light_gray_3_60));
        deleteBtn.setBackground(DisplayUtils.createSelectorDrawable(deleteBtnBg, deleteBtnPressBg, null, null));

        receiptBtn = (TextView) findViewById(R.id.order_receipt_btn);
        // Receipt is offered only for finished orders not paid with pay type 30, the coupon type.
        receiptBtn.setVisibility(orderBean.getOrderType() == CloudStorageOrderBean.OrderType.OrderFinish
                && orderBean.getPayType() != 30 ? View.VISIBLE : View.GONE);
        receiptBtn.setOnClickListener(this);
        Drawable receiptBtnBg = DisplayUtils.createStrokeRoundRectDrawable(DisplayUtils.dp2px(90, this), DisplayUtils.dp2px(1, this), getResources().getColor(R.color.light_gray_3));
        Drawable receiptBtnPressBg = DisplayUtils.createStrokeRoundRectDrawable(DisplayUtils.dp2px(90, this), DisplayUtils.dp2px(1, this), getResources().getColor(R.color.light_gray_3_60));
        receiptBtn.setBackground(DisplayUtils.createSelectorDrawable(receiptBtnBg, receiptBtnPressBg, null, null));
        receiptBtn.setText(receiptRequested ? R.string.receipt_info : R.string.receipt);

        // Flow card orders: when the order has no usable first device ID, the device row shows the
        // ICCID and a SIM card image in place of the alias set earlier.
        if (!TextUtils.isEmpty(orderBean.getIccID())) {
            iccidTv.setText(getString(R.string.order_iccid_number, orderBean.getIccID()));
            String[] deviceIds = orderBean.getDeviceIDs();
            if (deviceIds == null || deviceIds.length == 0 || TextUtils.isEmpty(deviceIds[0])) {
                nameTv.setText(getString(R.string.order_iccid_number, orderBean.getIccID()));
                deviceImageIv.setImageResource(R.drawable.order_simcard);
            }

            // business order type 2 is a flow card upgrade
            if (orderBean.getBizOrderType() == 2) {
                mealNameTv.setText(getString(R.string.order_flow_card_upgrade));
                mealIv.setImageResource(R.drawable.product_flow_card_upgrade);
            }
        }
    }

    @Override
    protected void initData() {
        // Everything set here must exist before initViews; onCreate calls this before
        // setContentView.
        super.initData();
        // The order is fetched from appLoginState by the ID stored under "intent_order" by start.
        orderBean = appLoginState.cloudStorageGetOrder(
                getIntent().getStringExtra("intent_order"));
        productType = orderBean.getProductType();
        deviceInfos = orderBean.getDeviceInfos();
        // The adapter receives the order's open status, alongside the full device list; initViews
        // may later swap in the first ten.
        deviceAdapter = new OrderDetailDeviceAdapter(this, R.layout.listitem_order_detail_device, orderBean.getOpenStatus());
        deviceAdapter.setData(deviceInfos);
        productImageMap = new SparseIntArray();
        // Product ID to drawable table; several IDs share one image, for example 104, 105 and 106
        // all use the same AI product image.
        productImageMap.append(57, R.drawable.prodcut_7_year_m_squre);
        productImageMap.append(58, R.drawable.prodcut_7_halfyear_m_squre);
        productImageMap.append(59, R.drawable.prodcut_7_month_m_squre);
        productImageMap.append(60, R.drawable.prodcut_30_year_m_squre);
        productImageMap.append(61, R.drawable.prodcut_30_halfyear_m_squre);
        productImageMap.append(62, R.drawable.prodcut_30_month_m_squre);
        productImageMap.append(69, R.drawable.prodcut_90_year_m_squre);
        productImageMap.append(70, R.drawable.prodcut_90_halfyear_m_squre);
        productImageMap.append(71, R.drawable.prodcut_180_year_m_squre);
        productImageMap.append(72, R.drawable.prodcut_180_halfyear_m_squre);
        productImageMap.append(73, R.drawable.prodcut_360_year_m_squre);
        productImageMap.append(74, R.drawable.prodcut_360_halfyear_m_squre);
        productImageMap.append(63, R.drawable.product_10_square);
        productImageMap.append(64, R.drawable.product_20_square);
        productImageMap.append(65, R.drawable.product_40_square);
        productImageMap.append(66, R.drawable.product_60_square);
        productImageMap.append(67, R.drawable.product_80_square);
        productImageMap.append(68, R.drawable.product_100_square);
        productImageMap.append(79, R.drawable.prodcut_7_2year_m_square);
        productImageMap.append(80, R.drawable.prodcut_30_2year_m_squre);
        productImageMap.append(104, R.drawable.prodcut_ai_m_square);
        productImageMap.append(105, R.drawable.prodcut_ai_m_square);
        productImageMap.append(106, R.drawable.prodcut_ai_m_square);
        productImageMap.append(108, R.drawable.product_update);
        productImageMap.append(109, R.drawable.product_flow_card_2g);
        productImageMap.append(110, R.drawable.product_flow_card_5g);
        productImageMap.append(111, R.drawable.product_flow_card_2g);
        productImageMap.append(113, R.drawable.product_flow_card_10g);
        productImageMap.append(114, R.drawable.product_flow_card_30g);
        productImageMap.append(115, R.drawable.product_flow_card_100g);
        // Registered here and unregistered in onDestroy, so cancel, delete and order replies reach
        // this screen only while it exists.
        appLoginState.registerEventListener(appEventHandler);
        buySource = 1;
        // An invoice flag of 1 marks the receipt as already requested; any other value leaves it
        // false.
        receiptRequested = orderBean.getIsInvoiceRequested() == 1;

        // Defaults to 0 when the caller did not pass a service type.
        orderListServiceType = getIntent().getIntExtra("order_list_service_type", 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this existing instance is taken to mean a receipt now exists.
        // receiptBtn is already set because initViews ran in onCreate.
        receiptRequested = true;
        receiptBtn.setText(R.string.receipt_info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // Layout is set after initData and before initViews, because initViews looks up views in
        // this layout.
        setContentView(R.layout.activity_order_detail);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base teardown so no late event reaches this activity after it is
        // gone.
        appLoginState.unregisterEventListener(appEventHandler);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1604 is handled. Result 70401 marks the receipt as requested and also
        // shows a toast; 70402 marks it without a toast. Both switch the button label.
        if (requestCode == 1604) {
            if (resultCode == 70401) {
                receiptRequested = true;
                receiptBtn.setText(R.string.receipt_info);
                showToast(getString(R.string.receipt_already_exist));
            } else if (resultCode == 70402) {
                receiptRequested = true;
                receiptBtn.setText(R.string.receipt_info);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base handler runs first; this switch then handles back, cancel, delete, pay, receipt
        // and expand taps.
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                onBackPressed();
                break;
            case R.id.order_cancel_btn:
                // Cancel asks for confirmation first; only the button with result 2 sends the
                // request, and the dialog is dismissed either way.
                TipsDialog.newInstance(getString(R.string.order_cancel_tip), null, false, false)
                        .addButton(2, getString(R.string.common_confirm))
                        .addButton(1, getString(R.string.common_cancel))
                        .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                            @Override
                            public void onButtonClick(int result, TipsDialog dialog) {
                                dialog.dismiss();
                                if (result == 2) {
                                    requestCancelOrder();
                                }
                            }
                        })
                        .show(getSupportFragmentManager(), TAG);
                break;
            case R.id.order_delete_btn:
                // Delete uses the same confirmation flow, with the confirm button drawn in red.
                TipsDialog.newInstance(getString(R.string.order_delete_tip), null, false, false)
                        .addColorButton(2, getString(R.string.common_delete), R.color.red)
                        .addButton(1, getString(R.string.common_cancel))
                        .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                            @Override
                            public void onButtonClick(int result, TipsDialog dialog) {
                                dialog.dismiss();
                                if (result == 2) {
                                    requestDeleteOrder();
                                }
                            }
                        })
                        .show(getSupportFragmentManager(), TAG);
                break;
            case R.id.order_pay_btn:
                BaseOrderActivity.payOrder(this, orderBean, this);
                break;
            case R.id.order_receipt_btn:
                // Without a receipt, the request screen opens. With one, the brand string resource
                // decides: if it does not match, the receipt detail screen opens; if it does, the
                // invoice list is fetched first through requestReceipt.
                if (!receiptRequested) {
                    OrderReceiptActivity.start(this, orderBean.getOrderID());
                } else if (!"tplink".equalsIgnoreCase(getString(R.string.brand_type_tplink))) {
                    OrderReceiptDetailActivity.start(this, orderBean.getOrderID());
                } else {
                    requestReceipt();
                }
                break;
            case R.id.order_detail_expand_iv:
                // Toggles between collapsed and full lists. With 25 devices: ten are shown, a tap
                // shows all 25 with the fold icon, and a second tap goes back to ten.
                if (deviceInfos.size() <= 10) {
                    expandIv.setImageResource(R.drawable.fold_nor);
                    deviceInfos = orderBean.getDeviceInfos();
                } else {
                    expandIv.setImageResource(R.drawable.packup_nor);
                    deviceInfos = orderBean.getDeviceInfos().subList(0, 10);
                }
                deviceAdapter.setData(deviceInfos);
                break;
        }
    }

    private void requestReceipt() {
        // Holds the single order ID, used both to request invoices and, on success, to read them
        // back from appLoginState.
        ArrayList<String> orders = new ArrayList<>();
        orders.add(orderBean.getOrderID());
        RequestTask requestTask = new RequestTask();
        requestTask.prepare();
        requestTask.setCallback(new RequestCallback() {
            @Override
            public void onLoading(int stage) {
                showLoading("");
            }

            @Override
            public void onSuccess(BaseEvent event) {
                dismissLoading();
                // Only the first invoice returned is used. If none are returned, the loading
                // indicator is dismissed and nothing else happens.
                ArrayList<ReceiptBean> receipts = appLoginState.cloudStorageGetInvoices(orders);
                if (receipts != null && receipts.size() != 0) {
                    ReceiptBean receiptBean = receipts.get(0);
                    // an issued electronic invoice with a link is opened directly
                    if (receiptBean.getKind() == 1) {
                        // Kind 1 with state 2 and a non-empty URL opens the link in an external
                        // viewer through ACTION_VIEW; every other case opens the receipt detail
                        // screen.
                        if (receiptBean.getState() == 2
                                && !TextUtils.isEmpty(receiptBean.getInvoiceUrl())) {
                            String url = receiptBean.getInvoiceUrl();
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } else {
                            OrderReceiptDetailActivity.start(OrderDetailActivity.this, orderBean.getOrderID());
                        }
                    } else {
                        OrderReceiptDetailActivity.start(OrderDetailActivity.this, orderBean.getOrderID());
                    }
                }
            }

            @Override
            public void onFail(BaseEvent event) {
                dismissLoading();
                // The failure toast shows the message carried by the event.
                showToast(event.errorMsg);
            }
        });

        // The invoice request is made here, and its result is handed to the task, which reports
        // progress and the outcome to the callback above.
        requestTask.execute(appLoginState.cloudStorageReqGetInvoices(orders));
    }

    /**
     * Routes app events by comparing the event id with the stored request ids: delete is checked
     * first, then cancel, then the inherited orderRequestId.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == deleteRequestId) {
                onDeleteEvent(event);
            } else if (event.id == cancelRequestId) {
                onCancelEvent(event);
            } else if (event.id == orderRequestId) {
                onOrderEvent(event);
            }
        }
    };

    private void onCancelEvent(IPCAppEvent.AppEvent event) {
        dismissLoading();
        // param0 of 0 means success: result 70201 goes back to the caller before finishing.
        // Otherwise param1 is turned into an error message and the screen stays open.
        if (event.param0 == 0) {
            int resultCode = 70201;
            setResult(resultCode);
            finish();
        } else {
            showToast(appLoginState.getErrorMessage(event.param1));
        }
    }

    private void onDeleteEvent(IPCAppEvent.AppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            // A successful delete returns 70101 to the caller and closes. Failure shows the error
            // for param1, as onCancelEvent does.
            int resultCode = 70101;
            setResult(resultCode);
            finish();
        } else {
            showToast(appLoginState.getErrorMessage(event.param1));
        }
    }

    /**
     * Starts with request code 1602, so the caller receives the 70101 or 70201 result set by the
     * delete and cancel handlers.
     */
    public static void start(Activity activity, String orderID, int serviceType) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("intent_order", orderID);
        intent.putExtra("order_list_service_type", serviceType);
        activity.startActivityForResult(intent, 1602);
    }

    public static void startClearTask(Activity activity) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back a running instance, which then gets onNewIntent
        // and marks the receipt as requested.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public String getPageTitle() {
        // Product types 0, 1 and 5 have their own titles; any other type falls back to the same
        // title as type 0.
        switch (productType) {
            case 0:
                return getString(R.string.order_detail_page);
            case 1:
                return getString(R.string.share_order_detail_page);
            case 5:
                return getString(R.string.cloud_ai_order_detail_page);
            default:
                return getString(R.string.order_detail_page);
        }
    }

}
