/*
 * Shows one cloud-storage order, found by the ID in the launching intent, and lets the user pay,
 * cancel, ask for a refund, request or open an invoice, or send it by email. onCreate runs
 * markAsCurrent to resolve the order and build the device adapter, then initViews fills the rows
 * and buttons from the order's fields and starts an invoice query through loadInvoice. Clicks
 * reach onClick, which opens confirmation dialogs or other screens. Cancel and refund send a state
 * update through CloudStorageOrderManager, and its callback ends in handleResult160 or
 * handleResult140, which set a result code and finish. The fields order, invoice,
 * isInvoiceRequested and deviceInfos are shared across these steps and decide which buttons are
 * visible.
 */
package com.jaltatia.tpserviceimplmodule.order;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.track2.TrackProxy;
import app.async.ResponseCallback;
import app.binding7.TitleBarBinding;
import app.cloudservice.AppState;
import app.cloudservice.CloudServiceHelper;
import app.res.ColorRes;
import res.LayoutIds;
import app.cloudservice.ResourceIdsF;
import app.res.StringRes;
import app.res.ViewIds;
import app.cloudstorage.CloudStorageOrderManager;
import app.devicehelper.AppRecoveryUtils;
import config.AppConfig;
import flowcard.FlowCardUtilsKtKt;
import tracelog.MethodTrace;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean;
import com.jaltatia.tpserviceexportmodule.bean.OrderDetailDeviceBean;
import com.jaltatia.tpserviceimplmodule.bean.InvoiceBean;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;

import cloud.braratra.OrderDeviceAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends OrderBaseActivity {

    /**
     * Used as the log tag in openReceipt and as the fragment tag for both confirmation dialogs.
     */
    public static final String CLASS_NAME = OrderDetailActivity.class.getName();
    /**
     * The same tag goes with both updateOrdersState requests and is added to the pending list in
     * initView3.
     */
    public static final String REQUEST_TAG = CLASS_NAME + "_cloudStorageReqUpdateOrdersState";

    /**
     * Corner radius in dp for the pay, cancel, refund, invoice and email buttons. It is converted
     * to pixels each time initViews builds a background, so a new value only affects screens
     * initialised after the change.
     */
    public static int BUTTON_RADIUS_DP = 90;

    /**
     * Kept as a field because refreshAfterPayment changes its text after initViews has set it up.
     */
    public TextView invoiceButton;
    /**
     * Read through getInvoiceEmailButton from the loadInvoice callback, which shows or hides it
     * once the invoice arrives.
     */
    public TextView emailInvoiceButton;
    /**
     * Only looked up when the order has more than ten devices, so it stays null otherwise, and its
     * click branch can only fire in that case.
     */
    public ImageView expandDevicesButton;
    public RecyclerView deviceListView;
    public OrderDeviceAdapter deviceAdapter;
    /**
     * Holds the list the adapter is currently showing: either the order's full device list or a
     * ten-item subList of it. onClick compares its size to 10 to tell which of the two is active.
     */
    public List<OrderDetailDeviceBean> deviceInfos = new ArrayList<>();
    /**
     * Maps a product ID to a drawable resource. initViews falls back to the default product icon
     * when the ID has no entry.
     */
    public SparseIntArray productIconMap;
    /**
     * Starts true only when the order's flag equals 1 and is forced to true by
     * refreshAfterPayment. It picks the invoice button text, decides whether an invoice click
     * opens the request screen or the receipt, and is one of the conditions in canRequestInvoice.
     */
    public boolean isInvoiceRequested;
    /**
     * Set in onCreate from the recovery check and handed back to the recovery helper in onDestroy.
     */
    public boolean isRedirected;

    /**
     * Stays null until a loadInvoice query succeeds, then holds the first entry of the returned
     * list.
     */
    public InvoiceBean invoice;
    public int productType;
    public int pageMode;
    /**
     * Taken from the launch extra, with 0 when the extra is absent, as it is when the activity
     * starts through launch.
     */
    public int serviceType;

    /**
     * Request code 1602 identifies this screen to the caller. After a cancel or refund succeeds,
     * the caller gets result 70201 or 70101 from handleResult160 or handleResult140. The
     * "intent_order" extra is what markAsCurrent reads back.
     */
    public static void launchForResult(Activity activity, String orderId, int serviceList) {
        MethodTrace.begin(79862);
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("intent_order", orderId);
        intent.putExtra("order_list_service_type", serviceList);
        activity.startActivityForResult(intent, 1602);
        MethodTrace.end(79862);
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP, an instance already at the top of the task receives
     * onNewIntent instead of being recreated. Here onNewIntent runs refreshAfterPayment.
     */
    public static void launch(Activity activity) {
        MethodTrace.begin(79864);
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        MethodTrace.end(79864);
    }

    @Override
    public void markAsCurrent(){
        MethodTrace.begin(79711);
        super.markAsCurrent();
        String orderId;
        String orderIdStr = getIntent().getStringExtra("intent_order");
        // A missing extra becomes an empty ID, so the lookup gets a non-null string.
        if (orderIdStr == null) {
            orderId = "";
        } else {
            orderId = orderIdStr;
        }
        order = CloudStorageOrderManager.INSTANCE.getOrderById(orderId);
        productType = order.getProductType();
        deviceInfos = order.getDeviceInfos();
        // The adapter gets the order as well as the list. The full device list is set here, and
        // initViews may replace it with the first ten.
        deviceAdapter = new OrderDeviceAdapter(OrderDetailActivity.this, LayoutIds.item_order_detail_device, order);
        deviceAdapter.setData(deviceInfos);
        productIconMap = CloudServiceHelper.INSTANCE.createResourceMap();
        pageMode = 1;
        // Only a flag value of exactly 1 counts as requested; any other value leaves it false.
        isInvoiceRequested = order.getIsInvoiceRequested() == 1;
        serviceType = getIntent().getIntExtra("order_list_service_type", 0);
        MethodTrace.end(79711);
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.begin(79868);
        TitleBarBinding titleBarBinding = createViewBinding();
        MethodTrace.end(79868);
        return titleBarBinding;
    }

    public TitleBarBinding createViewBinding() {
        MethodTrace.begin(79695);
        TitleBarBinding titleBarBinding = TitleBarBinding.inflate(getLayoutInflater());
        MethodTrace.end(79695);
        return titleBarBinding;
    }

    /**
     * Wires every view from the current order, so it needs markAsCurrent to have run and the
     * content view to be set. Later steps override earlier ones: the ICCID block and the product
     * type 14 check replace the name, icon and product texts set above them.
     */
    public final void initViews() {
        MethodTrace.begin(79798);
        TitleBar titleBar = findViewById(ViewIds.order_detail_title_bar);
        titleBar.updateLeftImage(ResourceIdsF.title_bar_back, this);
        titleBar.updateCenterText(getString(StringRes.order_detail_title));

        TextView tvDeviceName = findViewById(ViewIds.order_detail_device_name_tv);
        ImageView ivDeviceLogo = findViewById(ViewIds.order_detail_device_icon_iv);
        String[] deviceAlias = order.getDeviceAlias();
        // Account-based orders show the account name and a fixed service icon instead of device
        // data. A digit-only account is spaced as three, four and four digits, so "13812345678"
        // becomes "138 1234 5678".
        if (order.isDalraNiaOrder() || order.isCloudReminderOrder()) {
            String account = AppState.INSTANCE.getAccountService().getAccountName();
            TPViewUtils.setText(tvDeviceName, TextUtils.isDigitsOnly(account) ? account.replaceAll("(\\d{3})(\\d{4})(\\d{4})", "$1 $2 $3") : account);
            TPViewUtils.setImageSource(ivDeviceLogo, order.isCloudReminderOrder() ? ResourceIdsF.cloud_reminder_icon : ResourceIdsF.cloud_space_icon);
        } else if (deviceAlias != null && deviceAlias.length > 0) {
            if (deviceAlias.length == 1) {
                tvDeviceName.setText(deviceAlias[0]);
            } else {
                tvDeviceName.setText(getString(StringRes.order_detail_device_count, deviceAlias.length));
                deviceListView = findViewById(ViewIds.order_detail_device_list_rv);
                deviceListView.setLayoutManager(new LinearLayoutManager(this));
                deviceListView.setVisibility(View.VISIBLE);
                deviceListView.setAdapter(deviceAdapter);
                // With more than ten devices only the first ten are shown and the expand arrow
                // appears. For example, 14 devices show 10 rows until the arrow is tapped.
                if (order.getDeviceInfos().size() > 10) {
                    // subList returns a view backed by the order's own list, not a copy.
                    deviceInfos = order.getDeviceInfos().subList(0, 10);
                    expandDevicesButton = findViewById(ViewIds.order_detail_device_more_iv);
                    expandDevicesButton.setVisibility(View.VISIBLE);
                    expandDevicesButton.setOnClickListener(this);
                }
                deviceAdapter.setData(deviceInfos);
            }
        }

        ImageView ivProductLogo = findViewById(ViewIds.order_detail_product_icon_iv);
        ivProductLogo.setImageResource(productIconMap.get(order.getProductID(), ResourceIdsF.product_default_icon));

        TextView productName = findViewById(ViewIds.order_detail_product_name_tv);
        productName.setText(order.getProductName());

        findViewById(ViewIds.order_detail_product_extra_tv).setVisibility(View.GONE);
        findViewById(ViewIds.order_detail_product_extra_layout).setVisibility(View.GONE);
        findViewById(ViewIds.order_detail_info_layout).setVisibility(View.VISIBLE);
        TextView orderId = findViewById(ViewIds.order_detail_order_id_tv);
        orderId.setText(getString(StringRes.order_detail_order_id, order.getOrderID()));

        TextView orderCreateTime = findViewById(ViewIds.order_detail_create_time_tv);
        // The pattern always gives two decimals, so 12.5 becomes "12.50". It uses the default
        // locale's symbols, so the separator may be a comma. The string is reused for the price
        // row and the decimal label below.
        DecimalFormat df = new DecimalFormat("0.00");
        String price = df.format(order.getTotalPrice());
        // The create time is formatted from its UTC value with the format string resource, through
        // a GMT-based formatter built for the time zone.
        orderCreateTime.setText(getString(StringRes.order_detail_create_time, TPTimeUtils.getTimeStringFromUTCLong(TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(getString(StringRes.order_detail_time_format)), order.getCreateTime())));

        TextView orderPrice = findViewById(ViewIds.order_detail_price_tv);
        // The price and pay type rows only show for finished orders.
        orderPrice.setVisibility(order.getOrderType() == CloudStorageOrderBean.OrderType.OrderFinish ? View.VISIBLE : View.GONE);
        orderPrice.setText(getString(StringRes.order_detail_price, price));

        TextView orderPayType = findViewById(ViewIds.order_detail_pay_type_tv);
        orderPayType.setVisibility(order.getOrderType() == CloudStorageOrderBean.OrderType.OrderFinish ? View.VISIBLE : View.GONE);

        TextView orderOpenStatus = findViewById(ViewIds.order_detail_open_status_tv);
        // Shown only for a finished order with a non-zero open status and no refund. Status 2
        // selects its own text, and any other non-zero value gets the default text.
        boolean needShowOrderOpenStatus = (order.getOrderType() == CloudStorageOrderBean.OrderType.OrderFinish) && (order.getOpenStatus() != 0) && (order.getRefundMoney() == 0f);
        if (needShowOrderOpenStatus) {
            TPViewUtils.setVisibility(View.VISIBLE, orderOpenStatus);
            TPViewUtils.setText(orderOpenStatus, order.getOpenStatus() == 2 ? StringRes.order_detail_open_status_two : StringRes.order_detail_open_status_default);
        } else {
            TPViewUtils.setVisibility(View.GONE, orderOpenStatus);
        }

        String payTypeString;
        // Only pay types 10, 20 and 30 have a label. Any other value puts an empty string into the
        // pay type template.
        switch (order.getPayType()) {
            case 10:
                payTypeString = getString(StringRes.order_detail_pay_type_10);
                break;
            case 20:
                payTypeString = getString(StringRes.order_detail_pay_type_20);
                break;
            case 30:
                payTypeString = getString(StringRes.order_detail_pay_type_30);
                break;
            default:
                payTypeString = "";
                break;
        }
        orderPayType.setText(getString(StringRes.order_detail_pay_type, payTypeString));
        TextView productCount = findViewById(ViewIds.order_detail_amount_tv);
        productCount.setVisibility(View.VISIBLE);

        // If the order has either a single ICCID or an ICCID array, the count uses the card
        // wording.
        if (hasIccID(order) || hasIccIDs(order)) {
            productCount.setText(getString(StringRes.order_detail_card_amount, order.getAmount()));
        } else {
            productCount.setText(getString(StringRes.order_detail_amount, order.getAmount()));
        }

        TextView cardNumber = findViewById(ViewIds.order_detail_card_number_tv);
        cardNumber.setVisibility(hasIccID(order) || hasIccIDs(order) ? View.VISIBLE : View.GONE);

        LinearLayout viewGroup = findViewById(ViewIds.order_detail_pay_price_layout);
        TextView serviceName = findViewById(ViewIds.order_detail_pay_price_label_tv);
        serviceName.setTextColor(ContextCompat.getColor(this, ColorRes.theme_highlight));
        // The pay price block is only visible while the order is of type OrderPay.
        viewGroup.setVisibility(order.getOrderType() == CloudStorageOrderBean.OrderType.OrderPay ? View.VISIBLE : View.GONE);
        serviceName.setText(StringRes.order_detail_pay_price_label);

        TextView tvPackageName = findViewById(ViewIds.order_detail_pay_price_integer_tv);
        // The cast truncates the total, so a total of 12.5 shows 12 here.
        tvPackageName.setText(getString(StringRes.order_detail_pay_price_integer, String.valueOf((int) order.getTotalPrice())));

        // With price "12.50" this view shows "50", next to the integer part set above.
        TextView tvPackagePrice = findViewById(ViewIds.order_detail_pay_price_decimal_tv);
        // Splits the formatted price at the decimal separator that df used for this locale.
        tvPackagePrice.setText(price.substring(price.indexOf(df.getDecimalFormatSymbols().getDecimalSeparator()) + 1));

        TextView tvPackagePoint = findViewById(ViewIds.order_detail_pay_price_point_tv);
        tvPackagePoint.setVisibility(View.GONE);

        TextView orderPayButton = findViewById(ViewIds.order_detail_pay_btn);
        // Pay and cancel show only for OrderPay orders. Refund, below, uses the opposite test, so
        // it shows for every other order type.
        orderPayButton.setVisibility(order.getOrderType() == CloudStorageOrderBean.OrderType.OrderPay ? View.VISIBLE : View.GONE);
        orderPayButton.setOnClickListener(this);

        // The filled pay button uses the highlight colour normally and the pressed highlight
        // colour when selected.
        GradientDrawable payButtonShape = TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(BUTTON_RADIUS_DP, this), ContextCompat.getColor(this, ColorRes.theme_highlight));
        GradientDrawable payButtonShapeSelected = TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(BUTTON_RADIUS_DP, this), ContextCompat.getColor(this, ColorRes.theme_highlight_pressed));
        orderPayButton.setBackground(TPViewUtils.getRectangularSelector(payButtonShape, payButtonShapeSelected, null, null));

        // backgroundSelected holds the normal stroke colour and strokeColor the pressed one. The
        // four outlined buttons below use them with a 1 dp stroke.
        int backgroundSelected = ColorRes.button_stroke_normal;
        int strokeColor = ColorRes.button_stroke_pressed;
        TextView cancelButton = findViewById(ViewIds.order_detail_cancel_btn);
        cancelButton.setVisibility(order.getOrderType() == CloudStorageOrderBean.OrderType.OrderPay ? View.VISIBLE : View.GONE);
        cancelButton.setOnClickListener(this);
        GradientDrawable bgNormalShape = TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(BUTTON_RADIUS_DP, this), TPScreenUtils.dp2px(1, this), ContextCompat.getColor(this, backgroundSelected));
        GradientDrawable bgSelectedShape = TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(BUTTON_RADIUS_DP, this), TPScreenUtils.dp2px(1, this), ContextCompat.getColor(this, strokeColor));
        cancelButton.setBackground(TPViewUtils.getRectangularSelector(bgNormalShape, bgSelectedShape, null, null));

        TextView refundButton = findViewById(ViewIds.order_detail_refund_btn);
        refundButton.setVisibility(order.getOrderType() == CloudStorageOrderBean.OrderType.OrderPay ? View.GONE : View.VISIBLE);
        refundButton.setOnClickListener(this);
        GradientDrawable refundButtonNormalShape = TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(BUTTON_RADIUS_DP, this), TPScreenUtils.dp2px(1, this), ContextCompat.getColor(this, backgroundSelected));
        GradientDrawable refundButtonSelectedShape = TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(BUTTON_RADIUS_DP, this), TPScreenUtils.dp2px(1, this), ContextCompat.getColor(this, strokeColor));
        refundButton.setBackground(TPViewUtils.getRectangularSelector(refundButtonNormalShape, refundButtonSelectedShape, null, null));

        invoiceButton = findViewById(ViewIds.order_detail_invoice_btn);
        // Requires a finished order, a pay type other than 30, open status 0 and no refund. A
        // refunded or opened order therefore never offers an invoice.
        boolean shouldShowInvoiceButton = order.getOrderType() == CloudStorageOrderBean.OrderType.OrderFinish && order.getPayType() != 30 && order.getOpenStatus() == 0 && order.getRefundMoney() == 0f;
        invoiceButton.setVisibility(shouldShowInvoiceButton ? View.VISIBLE : View.GONE);
        invoiceButton.setOnClickListener(this);
        GradientDrawable invoiceButtonNormalShape = TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(BUTTON_RADIUS_DP, this), TPScreenUtils.dp2px(1, this), ContextCompat.getColor(this, backgroundSelected));
        GradientDrawable invoiceButtonSelectedShape = TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(BUTTON_RADIUS_DP, this), TPScreenUtils.dp2px(1, this), ContextCompat.getColor(this, strokeColor));
        invoiceButton.setBackground(TPViewUtils.getRectangularSelector(invoiceButtonNormalShape, invoiceButtonSelectedShape, null, null));
        // The label is "view" once an invoice has been requested and "request" before that.
        // refreshAfterPayment later switches it to "view".
        invoiceButton.setText(isInvoiceRequested ? StringRes.order_detail_view_invoice : StringRes.order_detail_request_invoice);

        TextView tvRefundMoneyHint = findViewById(ViewIds.order_detail_refund_money_hint_tv);
        TextView tvRefundMoney = findViewById(ViewIds.order_detail_refund_money_tv);
        TextView tvRefundTime = findViewById(ViewIds.order_detail_refund_time_tv);
        // The refund amount rows appear only for a positive refund. The refund time row also needs
        // a positive timestamp, so a refund without a time shows the amount alone.
        if (order.getRefundMoney() > 0) {
            TPViewUtils.setText(tvRefundMoney, getString(StringRes.order_detail_refund_money, order.getRefundMoney()));
            TPViewUtils.setVisibility(View.VISIBLE, tvRefundMoneyHint, tvRefundMoney);

            if (order.getRefundTime() > 0) {
                TPViewUtils.setText(tvRefundTime, getString(StringRes.order_detail_refund_time, TPTimeUtils.getTimeStringFromUTCLong(TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(getString(StringRes.order_detail_time_format)), order.getRefundTime())));
                TPViewUtils.setVisibility(View.VISIBLE, tvRefundTime);
            } else {
                TPViewUtils.setVisibility(View.GONE, tvRefundTime);
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, tvRefundMoneyHint, tvRefundMoney, tvRefundTime);
        }

        emailInvoiceButton = findViewById(ViewIds.order_detail_send_invoice_email_btn);
        // On first creation invoice is still null, so canRequestInvoice returns false and the
        // button starts hidden. The loadInvoice callback checks it again once an invoice arrives.
        emailInvoiceButton.setVisibility(canRequestInvoice() ? View.VISIBLE : View.GONE);
        emailInvoiceButton.setOnClickListener(this);
        GradientDrawable emailInvoiceButtonNormalShape = TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(BUTTON_RADIUS_DP, this), TPScreenUtils.dp2px(1, this), ContextCompat.getColor(this, backgroundSelected));
        GradientDrawable emailInvoiceButtonSelectedShape = TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(BUTTON_RADIUS_DP, this), TPScreenUtils.dp2px(1, this), ContextCompat.getColor(this, strokeColor));
        emailInvoiceButton.setBackground(TPViewUtils.getRectangularSelector(emailInvoiceButtonNormalShape, emailInvoiceButtonSelectedShape, null, null));

        if (hasIccID(order) || hasIccIDs(order)) {
            if (hasIccID(order)) {
                cardNumber.setText(getString(StringRes.order_detail_card_number, order.getIccID()));
            } else if (hasIccIDs(order)) {
                // For an ICCID array, one entry uses the singular text. Several entries use the
                // plural text, which still shows only the first ICCID.
                if (order.getIccIDs().length == 1) {
                    cardNumber.setText(getString(StringRes.order_detail_card_number, order.getIccIDs()[0]));
                } else {
                    cardNumber.setText(getString(StringRes.order_detail_card_numbers, order.getIccIDs()[0]));
                }
            }

            String[] deviceIDs = order.getDeviceIDs();
            // Without a device ID the name row shows the card number from getIccID, or the first
            // entry of the ICCID array when only the array was present.
            if (deviceIDs == null || deviceIDs.length == 0 || TextUtils.isEmpty(deviceIDs[0])) {
                tvDeviceName.setText(getString(StringRes.order_detail_card_number, hasIccID(order) ? order.getIccID() : order.getIccIDs()[0]));
                ivDeviceLogo.setImageResource(ResourceIdsF.flow_card_device_icon);
            }

            // Product type 10 with a card replaces the product name and icon set from the order
            // earlier.
            if (order.getProductType() == 10) {
                productName.setText(getString(StringRes.order_detail_flow_product_name));
                ivProductLogo.setImageResource(ResourceIdsF.flow_card_product_icon);
            }
        }

        // This check runs last, so for these orders its icon wins over both the mapped icon and
        // the card icon.
        if (order.isDalraNiaOrder() && order.getProductType() == 14) {
            ivProductLogo.setImageResource(ResourceIdsF.cloud_space_product_icon);
        }
        // Called after the email button is stored, because the callback toggles that button's
        // visibility.
        loadInvoice(false);
        MethodTrace.end(79798);
    }

    /**
     * All seven conditions must hold: invoicing enabled in AppConfig, a finished order that is not
     * pay type 30 with open status 0 and no refund, an invoice already requested, and a loaded
     * invoice that is a VAT receipt in the success state.
     */
    public final boolean canRequestInvoice() {
        MethodTrace.begin(79858);
        boolean invoiceAvailable = invoice != null && invoice.isVATReceipt() && invoice.isReceiptStateSuccess();
        boolean isInvoiceValid = AppConfig.getInstance().isInvoiceEnabled()
                && order.getOrderType() == CloudStorageOrderBean.OrderType.OrderFinish
                && order.getPayType() != 30
                && order.getOpenStatus() == 0
                && isInvoiceRequested
                && invoiceAvailable
                && order.getRefundMoney() == 0f;
        MethodTrace.end(79858);
        return isInvoiceValid;
    }

    /**
     * Queries invoices for this single order. The callback dismisses the loading indicator first.
     * On success it stores the first invoice, then either opens the receipt when
     * openReceiptAfterLoad is true or re-evaluates the email button. On an error code or an empty
     * list, invoice keeps its previous value and nothing opens.
     */
    public final void loadInvoice(boolean openReceiptAfterLoad) {
        MethodTrace.begin(79824);
        ArrayList<String> orderIds = new ArrayList<>();
        orderIds.add(order.getOrderID());
        // The query runs in the activity's coroutine scope; onRequest shows the loading indicator
        // before the callback fires.
        CloudStorageOrderManager.INSTANCE.queryInvoices(getCoroutineScope(), orderIds, new ResponseCallback<ArrayList<InvoiceBean>>() {
            @Override
            public void callback(int errorCode, ArrayList<InvoiceBean> invoiceBeanList, String message) {
                MethodTrace.begin(79654);
                OrderDetailActivity.this.dismissLoading();
                if (errorCode == 0 && invoiceBeanList != null && !invoiceBeanList.isEmpty()) {
                    setInvoice(OrderDetailActivity.this, invoiceBeanList.get(0));
                    // Returning here skips the email button update, because the screen moves on to
                    // the receipt.
                    if (openReceiptAfterLoad) {
                        openReceiptFromInvoice(OrderDetailActivity.this);
                        MethodTrace.end(79654);
                        return;
                    }
                    TPViewUtils.setVisibility(isInvoiceAvailable(OrderDetailActivity.this) ? View.VISIBLE : View.GONE, getInvoiceEmailButton(OrderDetailActivity.this));
                }
                MethodTrace.end(79654);
            }

            @Override
            public void onRequest() {
                MethodTrace.begin(79645);
                OrderDetailActivity.this.showLoading("");
                MethodTrace.end(79645);
            }
        });
        MethodTrace.end(79824);
    }

    /**
     * Expects invoice to be non-null; onClick calls it only after checking that. A link is opened
     * in a browser only for a non-paper invoice in the success state with a non-empty link.
     * Anything else goes to the in-app receipt screen.
     */
    public final void openReceipt() {
        MethodTrace.begin(79832);
        final boolean plainInvoice = invoice.isPaperReceipt()
                || !invoice.isReceiptStateSuccess()
                || TextUtils.isEmpty(invoice.getLink());
        if (!plainInvoice) {
            // 跳转电子发票
            try {
                Uri invoiceUri = Uri.parse(invoice.getLink());
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, invoiceUri);
                startActivity(browserIntent);
            } catch (ActivityNotFoundException e) {
                // If no app can handle the link, the error is only logged and the screen stays as
                // it is.
                TPLog.e(CLASS_NAME, e.toString());
            }
        } else {
            // 跳转普通发票
            OrderReceiptDetailActivity.start(this, order.getOrderID());
        }

        MethodTrace.end(79832);
    }

    /**
     * Sends target state 140 for a one-order list, tagged with REQUEST_TAG. The result goes
     * through onResult140 into handleResult140, which hides the loading indicator shown by
     * onRequest.
     */
    public final void requestRefundOrder() {
        MethodTrace.begin(79838);
        final ArrayList<CloudStorageOrderBean> orders = new ArrayList<>();
        orders.add(order);
        CloudStorageOrderManager.INSTANCE.updateOrdersState(orders, 140, new ResponseCallback<String>() {

            @Override
            public void callback(int errorCode, String status, String errorMessage) {
                MethodTrace.begin(79666);
                onResult140(OrderDetailActivity.this, errorCode);
                MethodTrace.end(79666);
            }

            @Override
            public void onRequest() {
                MethodTrace.begin(79663);
                OrderDetailActivity.this.showLoading(null);
                MethodTrace.end(79663);
            }
        }, REQUEST_TAG);
        MethodTrace.end(79838);
    }

    /**
     * Same flow as requestRefundOrder, but with target state 160, and its result goes through
     * onResult160 into handleResult160.
     */
    public final void requestCancelOrder() {
        MethodTrace.begin(79845);
        final ArrayList<CloudStorageOrderBean> orders = new ArrayList<>();
        orders.add(order);
        CloudStorageOrderManager.INSTANCE.updateOrdersState(orders, 160, new ResponseCallback<String>() {
            @Override
            public void callback(int errorCode, String status, String errorMessage) {
                MethodTrace.begin(79677);
                onResult160(OrderDetailActivity.this, errorCode);
                MethodTrace.end(79677);
            }

            @Override
            public void onRequest() {
                MethodTrace.begin(79674);
                OrderDetailActivity.this.showLoading(null);
                MethodTrace.end(79674);
            }
        }, REQUEST_TAG);
        MethodTrace.end(79845);
    }

    /**
     * On success it sets result 70201 and finishes, so a caller that used launchForResult sees
     * that code. On failure it shows the error message for the code, looked up with 4 as the
     * second argument, and the screen stays open.
     */
    public final void handleResult160(int errorCode) {
        MethodTrace.begin(79853);
        dismissLoading();
        if (errorCode == 0) {
            setResult(70201);
            finish();
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode, 4));
        }
        MethodTrace.end(79853);
    }

    /**
     * Same as handleResult160, but with success result 70101.
     */
    public final void handleResult140(int errorCode) {
        MethodTrace.begin(79849);
        dismissLoading();
        if (errorCode == 0) {
            setResult(70101);
            finish();
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode, 4));
        }
        MethodTrace.end(79849);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.begin(79702);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1604) {
            if (resultCode == 70401) {
                refreshAfterPayment();
                showToast(getString(StringRes.order_pay_success));
            } else if (resultCode == 70402) {
                refreshAfterPayment();
            }
        }
        MethodTrace.end(79702);
    }

    @Override
    public void onNewIntent(Intent intent) {
        MethodTrace.begin(79704);
        super.onNewIntent(intent);
        refreshAfterPayment();
        MethodTrace.end(79704);
    }

    /**
     * Marks the invoice as requested, switches the invoice button to "view" and reloads the
     * invoice without opening it. It dereferences invoiceButton, so initViews must have run first.
     */
    public final void refreshAfterPayment() {
        MethodTrace.begin(79855);
        isInvoiceRequested = true;
        invoiceButton.setText(StringRes.order_detail_view_invoice);
        loadInvoice(false);
        MethodTrace.end(79855);
    }

    @Override
    public void initView3() {
        MethodTrace.begin(79705);
        super.initView3();
        getPendingPermissions().add(REQUEST_TAG);
        MethodTrace.end(79705);
    }

    /**
     * When recovery takes over, the activity returns before super.onCreate and nothing else is set
     * up; onDestroy relies on isRedirected for that case. The order after that matters:
     * markAsCurrent needs to run before initViews reads order.
     */
    @Override
    public void onCreate(Bundle bundle) {
        MethodTrace.begin(79697);
        isRedirected = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if(isRedirected){
            MethodTrace.end(79697);
            return;
        }
        super.onCreate(bundle);
        markAsCurrent();
        // The cast matches the TitleBarBinding type that createBinding returns.
        setContentView(((TitleBarBinding) getBinding()).getRoot());
        initViews();
        MethodTrace.end(79697);
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(79886);
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, isRedirected)) {
            MethodTrace.end(79886);
            return;
        }
        super.onDestroy();
        MethodTrace.end(79886);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.begin(79820);
        TrackProxy.INSTANCE.onViewClicked(v);
        super.onClick(v);
        int id = v.getId();
        if (id == ViewIds.title_bar_left_iv) {
            onBackPressed();
        } else if (id == ViewIds.order_detail_cancel_btn) {
            // 取消订单
            String msg = getString(StringRes.order_cancel_confirm);
            // Button 2 confirms and button 1 cancels. The dialog is dismissed for either button,
            // and only button 2 sends the cancel request.
            TipsDialog.newInstance(msg, null, false, false)
                .addButton(2, getString(StringRes.dialog_button_confirm), ColorRes.dialog_warning_text, Typeface.defaultFromStyle(Typeface.BOLD))
                .addButton(1, getString(StringRes.common_cancel))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener(){

                    @Override
                    public void onButtonClickListener(int button, TipsDialog tipsDialog) {
                        MethodTrace.begin(79632);
                        tipsDialog.dismiss();
                        if (button == 2) {
                            confirmCancelOrder(OrderDetailActivity.this);
                        }
                        MethodTrace.end(79632);
                    }}).show(getSupportFragmentManager(), CLASS_NAME);
        } else if (id == ViewIds.order_detail_refund_btn) {
            // 申请退款
            boolean needShowInvoiceDialog = order.getOrderType() == CloudStorageOrderBean.OrderType.OrderFinish && order.getPayType() != 30 && order.getOpenStatus() == 0 && order.getRefundMoney() == 0f && !isInvoiceRequested;
            String msg = needShowInvoiceDialog ? getString(StringRes.order_refund_confirm_no_invoice) : getString(StringRes.order_refund_confirm);
            TipsDialog.newInstance(msg, null, false, false)
                .addButton(2, getString(StringRes.dialog_button_refund), ColorRes.dialog_highlight_text)
                .addButton(1, getString(StringRes.common_cancel))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int button, TipsDialog tipsDialog) {
                        MethodTrace.begin(79638);
                        tipsDialog.dismiss();
                        if(button == 2) {
                            confirmRefundOrder(OrderDetailActivity.this);
                        }
                        MethodTrace.end(79638);
                    }
                }).show(getSupportFragmentManager(), CLASS_NAME);
        } else if (id == ViewIds.order_detail_pay_btn) {
            // When showOrderTipsIfNeeded returns true, the pay dialog is not shown on this click.
            if (!FlowCardUtilsKtKt.showOrderTipsIfNeeded(this, getSupportFragmentManager(), order)) {
                OrderBaseActivity.showPayDialog(this, order, this);
            }
        } else if (id == ViewIds.order_detail_invoice_btn) {
            // Before an invoice is requested, the click opens the request screen. The early return
            // ends the trace here because the final end call is skipped.
            if (!isInvoiceRequested) {
                // 开发票
                OrderReceiptActivity.start(this, order.getOrderID());
                MethodTrace.end(79820);
                return;
            }

            // A loaded invoice opens at once. Otherwise the query reruns with the open flag, so
            // the receipt opens only if that query succeeds.
            if (invoice != null) {
                openReceipt();
            } else {
                loadInvoice(true);
            }
        } else if (id == ViewIds.order_detail_device_more_iv) {
            // The arrow exists only for orders with more than ten devices, so a size of ten or
            // fewer means the list is collapsed. That case expands to the full list with an up
            // arrow, and the other case collapses back to ten with a down arrow.
            if (deviceInfos.size() <= 10) {
                expandDevicesButton.setImageResource(ResourceIdsF.arrow_up);
                deviceInfos = order.getDeviceInfos();
            } else {
                expandDevicesButton.setImageResource(ResourceIdsF.arrow_down);
                deviceInfos = order.getDeviceInfos().subList(0, 10);
            }
            deviceAdapter.setData(deviceInfos);
        } else if (id == ViewIds.order_detail_send_invoice_email_btn) {
            OrderInvoiceSendToEmailActivity.startActivity(this, order.getOrderID());
        }
        MethodTrace.end(79820);
    }

    /**
     * Static bridge used by the cancel dialog listener; it forwards to requestCancelOrder on the
     * given instance.
     */
    public static void confirmCancelOrder(OrderDetailActivity orderDetailActivity) {
        MethodTrace.begin(79869);
        orderDetailActivity.requestCancelOrder();
        MethodTrace.end(79869);
    }

    /**
     * Static bridge used by the refund dialog listener; it forwards to requestRefundOrder.
     */
    public static void confirmRefundOrder(OrderDetailActivity orderDetailActivity) {
        MethodTrace.begin(79871);
        orderDetailActivity.requestRefundOrder();
        MethodTrace.end(79871);
    }

    /**
     * Stores the invoice on the given activity and returns the same object, so canRequestInvoice
     * and openReceipt see it afterwards.
     */
    public static InvoiceBean setInvoice(OrderDetailActivity orderDetailActivity, InvoiceBean invoice) {
        orderDetailActivity.invoice = invoice;
        return invoice;
    }

    public static void openReceiptFromInvoice(OrderDetailActivity orderDetailActivity) {
        MethodTrace.begin(79874);
        orderDetailActivity.openReceipt();
        MethodTrace.end(79874);
    }

    /**
     * Lets the loadInvoice callback reuse canRequestInvoice for the email button visibility.
     */
    public static boolean isInvoiceAvailable(OrderDetailActivity orderDetailActivity) {
        MethodTrace.begin(79877);
        boolean canRequestInvoice = orderDetailActivity.canRequestInvoice();
        MethodTrace.end(79877);
        return canRequestInvoice;
    }

    /**
     * Gives the loadInvoice callback the email button that initViews stored.
     */
    public static TextView getInvoiceEmailButton(OrderDetailActivity orderDetailActivity) {
        return orderDetailActivity.emailInvoiceButton;
    }

    /**
     * Callback bridge from requestRefundOrder into handleResult140.
     */
    public static void onResult140(OrderDetailActivity orderDetailActivity, int errorCode) {
        MethodTrace.begin(79881);
        orderDetailActivity.handleResult140(errorCode);
        MethodTrace.end(79881);
    }

    /**
     * Callback bridge from requestCancelOrder into handleResult160.
     */
    public static void onResult160(OrderDetailActivity orderDetailActivity, int errorCode) {
        MethodTrace.begin(79883);
        orderDetailActivity.handleResult160(errorCode);
        MethodTrace.end(79883);
    }
}
