/*
 * Shows the invoice details for one cloud storage order, whose id arrives as an intent extra set
 * by start. onCreate reads that id and registers an event handler, then builds the views and sends
 * an asynchronous invoice request through appController, keeping the returned id in requestId.
 * When a main-thread event with that id arrives, a zero param0 means success: the invoice is then
 * read back from appController and bound to the views. On any other value, or when the request
 * cannot be sent, the failure layout is shown instead. The refresh button repeats the request, the
 * copy button puts the shipment number on the clipboard, and the help link opens a dialog that can
 * start the phone dialer.
 */
package com.jaltatia.ipc.ui.cloudStorage.Order;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ReceiptBean;
import com.jaltatia.ipc.bean.ReceiptDeliveryBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.common.BaseCustomLayoutDialog;
import com.jaltatia.ipc.ui.common.CustomLayoutDialog;
import com.jaltatia.ipc.ui.common.CustomLayoutHolder;
import com.jaltatia.ipc.ui.common.OnBindListener;

import java.util.ArrayList;

public class OrderReceiptDetailAvtivity extends BaseActivity {

    /**
     * Intent extra key shared by start, which writes it, and initData, which reads it.
     */
    private static final String EXTRA_ORDER_ID = "order_id";

    /**
     * The three page states are only compared for equality in updateViewState, so their values
     * matter only in being distinct.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_FAILED = -1;
    private static final int STATE_LOADED = 1;

    private String orderId;
    /**
     * Set by showReceipt and read by copyDeliveryOrderId; it stays null until an invoice has been
     * shown.
     */
    private String deliveryOrderId;
    /**
     * Id of the latest invoice request; events with any other id are ignored, so after a refresh a
     * late reply to an earlier request has no effect.
     */
    private int requestId;

    private TextView stateText;
    private TextView deliveryText;
    private TextView copyText;
    private TextView helpTipText;
    private TextView typeText;
    private LinearLayout companyLayout;
    private TextView companyText;
    private TextView companyInfoText;
    private TextView numberText;
    private LinearLayout addressLayout;
    private TextView addressText;
    private TextView addressInfoText;
    private TextView phoneNumberText;
    private LinearLayout bankLayout;
    private TextView bankText;
    private TextView bankInfoText;
    private LinearLayout bankNumberLayout;
    private TextView bankNumberText;
    private TextView bankNumberInfoText;
    private TextView deliveryAddressNameText;
    private TextView deliveryAddressPhoneText;
    private TextView deliveryAddressDetailText;
    private TextView sendTipText;
    private LinearLayout loadingLayout;
    private LinearLayout failLayout;
    private ConstraintLayout stateLayout;
    private ConstraintLayout detailLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initViews so that orderId is set and the handler is registered before
        // initViews sends the first request; otherwise a reply could arrive unheard.
        initData();
        setContentView(R.layout.activity_order_receipt_detail_avtivity);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so events stop reaching a destroyed activity.
        appController.unregisterEventListener(appEventHandler);
    }

    private void initData() {
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        appController.registerEventListener(appEventHandler);
    }

    private void initViews() {
        initTitleBar();
        stateText = (TextView) findViewById(R.id.receipt_state_tv);
        deliveryText = (TextView) findViewById(R.id.receipt_delivery_tv);
        copyText = (TextView) findViewById(R.id.receipt_copy_tv);
        helpTipText = (TextView) findViewById(R.id.receipt_help_tip_tv);
        typeText = (TextView) findViewById(R.id.receipt_type_tv);
        companyLayout = (LinearLayout) findViewById(R.id.receipt_company_layout);
        companyText = (TextView) findViewById(R.id.receipt_company_tv);
        companyInfoText = (TextView) findViewById(R.id.receipt_company_info_tv);
        numberText = (TextView) findViewById(R.id.receipt_number_tv);
        addressLayout = (LinearLayout) findViewById(R.id.receipt_address_layout);
        addressText = (TextView) findViewById(R.id.receipt_address_tv);
        addressInfoText = (TextView) findViewById(R.id.receipt_address_info_tv);
        phoneNumberText = (TextView) findViewById(R.id.receipt_phone_number_tv);
        bankLayout = (LinearLayout) findViewById(R.id.receipt_bank_layout);
        bankText = (TextView) findViewById(R.id.receipt_bank_tv);
        bankInfoText = (TextView) findViewById(R.id.receipt_bank_info_tv);
        bankNumberLayout = (LinearLayout) findViewById(R.id.receipt_bank_number_layout);
        bankNumberText = (TextView) findViewById(R.id.receipt_bank_number_tv);
        bankNumberInfoText = (TextView) findViewById(R.id.receipt_bank_number_info_tv);
        deliveryAddressNameText = (TextView) findViewById(R.id.receipt_delivery_address_name_tv);
        deliveryAddressPhoneText = (TextView) findViewById(R.id.receipt_delivery_address_phone_number_tv);
        deliveryAddressDetailText = (TextView) findViewById(R.id.receipt_delivery_address_detail_tv);
        sendTipText = (TextView) findViewById(R.id.receipt_send_tip);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_view);
        failLayout = (LinearLayout) findViewById(R.id.fail_layout);
        stateLayout = (ConstraintLayout) findViewById(R.id.receipt_state_layout);
        detailLayout = (ConstraintLayout) findViewById(R.id.receipt_detail_layout);


        findViewById(R.id.refresh_iv).setOnClickListener(this);
        copyText.setOnClickListener(this);
        helpTipText.setOnClickListener(this);

        // Sends the first request as soon as every view it touches has been looked up, because
        // requestInvoices calls updateViewState.
        requestInvoices();
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.receipt_detail_titlebar);
        titleBar.setTitle(getString(R.string.receipt));
        // The title bar's back button reports through this activity's onClick as
        // title_bar_left_back_iv.
        titleBar.setOnLeftClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                this.onBackPressed();
                break;
            case R.id.receipt_copy_tv:
                copyDeliveryOrderId();
                break;
            case R.id.receipt_help_tip_tv:
                showHelpDialog();
                break;
            case R.id.refresh_iv:
                // Resending replaces requestId, so only the reply to this newest request is
                // handled.
                requestInvoices();
                break;
            default:
                break;
        }
    }

    private void showReceipt(ReceiptBean receiptBean) {
        // Delivery address details are looked up separately by the invoice's delivery id, not
        // taken from the invoice itself.
        ReceiptDeliveryBean receiptDeliveryBean = appController.cloudStorageGetDelivery(receiptBean.getDeliveryId());
        // A state of 2 counts as issued: the shipment line, copy button and help link show, and
        // the send tip hides. Any other state does the reverse.
        boolean opened = receiptBean.getState() == 2;
        stateText.setText(opened ? R.string.receipt_state_yes : R.string.receipt_state_no);
        copyText.setVisibility(opened ? View.VISIBLE : View.GONE);
        deliveryText.setVisibility(opened ? View.VISIBLE : View.GONE);
        // Text is the delivery name, a space, then the shipment number; it is set even when the
        // line is hidden.
        deliveryText.setText(receiptBean.getDeliveryName() + " " + receiptBean.getDeliveryOrderId());
        deliveryOrderId = receiptBean.getDeliveryOrderId();
        helpTipText.setVisibility(opened ? View.VISIBLE : View.GONE);
        // Overrides the send tip that updateViewState made visible just before, so onAppEvent must
        // call updateViewState before showReceipt.
        sendTipText.setVisibility(opened ? View.GONE : View.VISIBLE);

        Boolean isPerson = true;
        Boolean isPro = true;
        String type;
        String typeOut;
        // Kind 1 is a personal or company invoice, chosen by invoiceType, where 1 means person.
        // Any other kind counts as the pro type. For example, kind 1 with invoiceType 2 gives
        // isPro false and isPerson false, so the company row and tax number show with the invoice
        // title, while the address, phone and bank rows stay hidden.
        if(receiptBean.getKind()== 1){
            isPro = false;
            isPerson = receiptBean.getInvoiceType()==1;
            type = getString(isPerson?R.string.receipt_detail_type_person:R.string.receipt_detail_type_company);
            typeOut = getString(R.string.receipt_detail_type,type);
        }else {
            type = getString(R.string.receipt_detail_type_pro);
            typeOut = getString(R.string.receipt_detail_type,type);
        }

        typeText.setText(typeOut);
        // The company row and tax number show for the pro type and for company invoices. The
        // address, phone and bank rows below show only for the pro type.
        companyLayout.setVisibility(isPro||!isPerson?View.VISIBLE:View.GONE);
        companyText.setText(isPro?R.string.receipt_detail_company_pro:R.string.receipt_detail_company);
        // The pro type shows the company field; otherwise the row shows the invoice title.
        companyInfoText.setText(isPro?receiptBean.getCompany():receiptBean.getTitle());
        numberText.setVisibility(isPro||!isPerson?View.VISIBLE:View.GONE);
        numberText.setText(getString(R.string.receipt_detail_number,receiptBean.getTaxpayerId()));
        addressLayout.setVisibility(isPro?View.VISIBLE:View.GONE);
        addressText.setText(getString(R.string.receipt_detail_address));
        addressInfoText.setText(receiptBean.getAddress());
        phoneNumberText.setVisibility(isPro?View.VISIBLE:View.GONE);
        phoneNumberText.setText(getString(R.string.receipt_detail_phone_number,receiptBean.getPhone()));
        bankLayout.setVisibility(isPro?View.VISIBLE:View.GONE);
        bankText.setText(getString(R.string.receipt_detail_bank));
        bankInfoText.setText(receiptBean.getBankName());
        bankNumberLayout.setVisibility(isPro?View.VISIBLE:View.GONE);
        bankNumberText.setText(getString(R.string.receipt_detail_bank_num));
        bankNumberInfoText.setText(receiptBean.getBankAccount());

        deliveryAddressNameText.setText(receiptDeliveryBean.getName());
        deliveryAddressPhoneText.setText(receiptDeliveryBean.getPhone());
        // Region and address are joined with no separator.
        deliveryAddressDetailText.setText(receiptDeliveryBean.getRegion()+receiptDeliveryBean.getAddress());
    }

    private void updateViewState(int state) {
        // Exactly one of loading, failed or loaded content is visible for any of the three states.
        loadingLayout.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        failLayout.setVisibility(state == STATE_FAILED ? View.VISIBLE : View.GONE);
        stateLayout.setVisibility(state == STATE_LOADED ? View.VISIBLE : View.GONE);
        detailLayout.setVisibility(state == STATE_LOADED ? View.VISIBLE : View.GONE);
        // On load this tip is visible only until showReceipt sets it from the invoice state.
        sendTipText.setVisibility(state == STATE_LOADED ? View.VISIBLE : View.GONE);
    }

    private void copyDeliveryOrderId() {
        ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is the copy button's current text, and the clip content is the shipment
        // number saved by showReceipt. The button only shows for an issued invoice, after that
        // number is set.
        ClipData myClip = ClipData.newPlainText(copyText.getText(), deliveryOrderId);
        myClipboard.setPrimaryClip(myClip);
        showToast(getString(R.string.receipt_deliver_copy_success));
    }

    /**
     * Help dialog: the contact button dismisses it and opens the dialer with the number filled in
     * (ACTION_DIAL, which needs no call permission); cancel just dismisses.
     */
    private void showHelpDialog() {
        final CustomLayoutDialog customDialog = CustomLayoutDialog.create();
        // The dialog holder is captured in both click listeners so that each button can dismiss
        // it.
        customDialog.setLayoutRes(R.layout.view_constract_help)
                .setOnBindListener(new OnBindListener() {
                    @Override
                    public void onBind(CustomLayoutHolder h, BaseCustomLayoutDialog dialog) {
                        h.setOnClickListener(R.id.constract_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialog.dismiss();
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:555-0100");
                                intent.setData(data);
                                startActivity(intent);
                            }
                        });
                        h.setOnClickListener(R.id.cancel_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialog.dismiss();
                            }
                        });
                    }
                })
                .setDimAmount(0.3f)
                .setCancelable(true)
                .show(getSupportFragmentManager());
    }

    private void requestInvoices() {
        ArrayList<String> orderIds = new ArrayList<>();
        // Invoices are requested for a list holding only this order's id.
        orderIds.add(orderId);
        requestId = appController.cloudStorageReqGetInvoices(orderIds);
        // A negative id means the request was never sent, so no reply will come and the failure
        // layout shows at once.
        if (requestId < 0) {
            updateViewState(STATE_FAILED);
        } else {
            updateViewState(STATE_LOADING);
        }
    }

    private void onAppEvent(IPCAppEvent.AppEvent event) {
        dismissLoading();
        // param0 of zero marks success. Loaded layouts are shown first, before showReceipt adjusts
        // the send tip.
        if (event.param0 == 0) {
            updateViewState(STATE_LOADED);
            ArrayList<String> orderIds = new ArrayList<>();
            orderIds.add(orderId);
            // Reads the invoices for the same single-id list. Only the first is shown, and a null
            // or empty result leaves the loaded layouts visible with their fields unfilled.
            ArrayList<ReceiptBean> receiptBeans = appController.cloudStorageGetInvoices(orderIds);
            if (receiptBeans != null && receiptBeans.size() != 0) {
                showReceipt(receiptBeans.get(0));
            }
        } else {
            updateViewState(STATE_FAILED);
        }
    }

    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // The handler receives events from every request, so the id check keeps only replies
            // to this page's latest request.
            if (event.id == requestId) {
                onAppEvent(event);
            }
        }
    };

    /**
     * Entry point for other screens; the order id passed here is the one later sent in every
     * invoice request.
     */
    public static void start(Activity activity, String orderId) {
        Intent intent = new Intent(activity, OrderReceiptDetailAvtivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        activity.startActivity(intent);
    }
}
