/*
 * Shows the invoice for one order, given by the "order_id" extra. onCreate reads the id,
 * subscribes to app events, builds the views and calls loadReceipt. loadReceipt reads the stored
 * invoice and either opens an issued electronic invoice's link, shows the electronic-failure page,
 * or binds the invoice and its delivery details. Tapping refresh sends a new request; the reply
 * arrives as an app event matched by requestId, and a successful reply reloads through
 * loadReceipt. One integer state decides which of the loading, failure, electronic-failure and
 * detail layouts is visible.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ReceiptBean;
import com.jaltatia.ipc.bean.ReceiptDeliveryBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.common.BaseCustomLayoutDialog;
import com.jaltatia.ipc.ui.common.CustomLayoutDialog;
import com.jaltatia.ipc.ui.common.CustomLayoutDialogCallback;
import com.jaltatia.ipc.ui.common.CustomLayoutDialogViewHolder;

import java.util.ArrayList;

import base.util.view.ViewUtils;

public class OrderReceiptDetailActivity extends BaseActivity {
    /**
     * Events whose id differs from the pending requestId are ignored.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == requestId) {
                OrderReceiptDetailActivity.this.handleAppEvent(event);
            }
        }
    };

    private TextView stateTv;
    private TextView deliveryTv;
    private TextView copyTv;
    private TextView helpTipTv;
    private TextView typeTv;
    private LinearLayout companyLayout;
    private TextView companyTv;
    private TextView companyInfoTv;
    private TextView numberTv;
    private LinearLayout addressLayout;
    private TextView addressTv;
    private TextView addressInfoTv;
    private TextView phoneNumberTv;
    private LinearLayout bankLayout;
    private TextView bankTv;
    private TextView bankInfoTv;
    private LinearLayout bankNumberLayout;
    private TextView bankNumberTv;
    private TextView bankNumberInfoTv;
    private TextView deliveryAddressNameTv;
    private TextView deliveryAddressPhoneTv;
    private TextView deliveryAddressDetailTv;
    private TextView sendTipTv;

    private LinearLayout loadingView;
    private LinearLayout failLayout;
    private LinearLayout eleFailLayout;
    private ConstraintLayout stateLayout;
    private ConstraintLayout detailLayout;

    /**
     * Id returned by the last requestReceipt call; negative when the request could not be sent.
     */
    private int requestId;
    private String orderId;
    /**
     * Set in bindReceipt and copied to the clipboard by the copy button.
     */
    private String deliveryOrderId;
    /**
     * Built on the first hotline tap and reused afterwards.
     */
    private CustomLayoutDialog supportDialog;

    /**
     * State codes: -2 shows only the electronic-failure layout, 0 the loading view, -1 the failure
     * layout, and 1 the state, detail and send-tip views. Any other value hides all of them; e.g.
     * state 0 leaves loadingView visible and the other four hidden.
     */
    private void updateStateVisibility(int state) {
        if (state == -2) {
            eleFailLayout.setVisibility(View.VISIBLE);
            ViewUtils.setViewsVisibility(View.GONE, loadingView, failLayout, stateLayout, detailLayout, sendTipTv);
        } else {
            eleFailLayout.setVisibility(View.GONE);
            loadingView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
            failLayout.setVisibility(state == -1 ? View.VISIBLE : View.GONE);
            stateLayout.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
            detailLayout.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
            sendTipTv.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Both the system back action and the title-bar back icon, which calls this, open the
        // order detail screen through startClearTask instead of only finishing.
        OrderDetailActivity.startClearTask(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                onBackPressed();
                break;
            case R.id.refresh_iv:
                requestReceipt();
                break;
            case R.id.receipt_copy_tv:
                copyDeliveryOrderId();
                break;
            case R.id.receipt_help_tip_tv:
                showHelpDialog();
                break;
            case R.id.ele_fail_hotline_tv:
                // The dialog is built lazily once; its call button dismisses it and passes the
                // hotline string to callHotline.
                if(supportDialog == null){
                    supportDialog = CustomLayoutDialog.applyWindowParams();
                    supportDialog.setLayoutRes(R.layout.dialog_feedback_support);
                    supportDialog.setListener(new CustomLayoutDialogCallback() {
                        @Override
                        public void bindView(CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog) {
                            holder.setClickListener(R.id.call_linearLayout, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    supportDialog.dismiss();
                                    callHotline(getString(R.string.tel_hotline));
                                }
                            });
                        }
                    });
                    supportDialog.setShowBottom(true);
                    supportDialog.setDimAmount(0.3f);
                }
                supportDialog.show(getSupportFragmentManager());
                break;
            default:
                break;
        }
    }

    private void copyDeliveryOrderId() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is the copy button's current text. The button is only visible when the
        // invoice state is 2, after bindReceipt has set deliveryOrderId.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(copyTv.getText(), deliveryOrderId));
        showToast(getString(R.string.receipt_deliver_copy_success));
    }

    private void showHelpDialog() {
        // A new help dialog is built on each tap; its contact button closes it and calls the
        // hotline, and its cancel button only closes it.
        CustomLayoutDialog helpDialog = CustomLayoutDialog.applyWindowParams();
        helpDialog.setLayoutRes(R.layout.view_constract_help).setListener(new CustomLayoutDialogCallback() {
            @Override
            public void bindView(CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog) {
                holder.setClickListener(R.id.constract_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helpDialog.dismiss();
                        callHotline(getString(R.string.tel_hotline));
                    }
                });
                holder.setClickListener(R.id.cancel_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helpDialog.dismiss();
                    }
                });
            }
        }).setDimAmount(0.3f).setShowBottom(true).show(getSupportFragmentManager());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id and the event subscription come before the views, and the views before
        // loadReceipt, because loadReceipt reads orderId and writes to the views.
        initOrderId();
        setContentView(R.layout.activity_order_receipt_detail_avtivity);
        initViews();
        loadReceipt();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLoginState.unregisterEventListener(appEventHandler);
    }

    private void initOrderId() {
        // Null if the activity was started without the extra that start() adds.
        orderId = getIntent().getStringExtra("order_id");
        AppLoginState.registerEventListener(appEventHandler);
    }

    private void initViews() {
        initTitleBar();
        stateTv = findViewById(R.id.receipt_state_tv);
        deliveryTv = findViewById(R.id.receipt_delivery_tv);
        copyTv = findViewById(R.id.receipt_copy_tv);
        helpTipTv = findViewById(R.id.receipt_help_tip_tv);
        typeTv = findViewById(R.id.receipt_type_tv);
        companyLayout = findViewById(R.id.receipt_company_layout);
        companyTv = findViewById(R.id.receipt_company_tv);
        companyInfoTv = findViewById(R.id.receipt_company_info_tv);
        numberTv = findViewById(R.id.receipt_number_tv);
        addressLayout = findViewById(R.id.receipt_address_layout);
        addressTv = findViewById(R.id.receipt_address_tv);
        addressInfoTv = findViewById(R.id.receipt_address_info_tv);
        phoneNumberTv = findViewById(R.id.receipt_phone_number_tv);
        bankLayout = findViewById(R.id.receipt_bank_layout);
        bankTv = findViewById(R.id.receipt_bank_tv);
        bankInfoTv = findViewById(R.id.receipt_bank_info_tv);
        bankNumberLayout = findViewById(R.id.receipt_bank_number_layout);
        bankNumberTv = findViewById(R.id.receipt_bank_number_tv);
        bankNumberInfoTv = findViewById(R.id.receipt_bank_number_info_tv);
        deliveryAddressNameTv = findViewById(R.id.receipt_delivery_address_name_tv);
        deliveryAddressPhoneTv = findViewById(R.id.receipt_delivery_address_phone_number_tv);
        deliveryAddressDetailTv = findViewById(R.id.receipt_delivery_address_detail_tv);
        sendTipTv = findViewById(R.id.receipt_send_tip);

        loadingView = findViewById(R.id.loading_view);
        failLayout = findViewById(R.id.fail_layout);
        eleFailLayout = findViewById(R.id.ele_fail_layout);
        stateLayout = findViewById(R.id.receipt_state_layout);
        detailLayout = findViewById(R.id.receipt_detail_layout);

        //设置点击监听
        findViewById(R.id.refresh_iv).setOnClickListener(this);
        findViewById(R.id.ele_fail_hotline_tv).setOnClickListener(this);
        copyTv.setOnClickListener(this);
        helpTipTv.setOnClickListener(this);
    }

    private void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.receipt_detail_titlebar);
        titleBar.setCenterText(getString(R.string.check_receipt_info));
        titleBar.setLeftBackIconClick(this);
    }

    private void loadReceipt() {
        // The detail layout is shown first; if no stored invoice is found, nothing below changes
        // it.
        updateStateVisibility(1);

        ArrayList<String> orderIds = new ArrayList<>();
        orderIds.add(orderId);
        // Reads the invoices already held for this order synchronously; only the first entry is
        // used.
        ArrayList<ReceiptBean> beans = AppLoginState.cloudStorageGetInvoices(orderIds);

        if (beans != null && beans.size() != 0) {

            //取已获取到的发票信息
            ReceiptBean bean = beans.get(0);
            if (bean.getKind() == 1 && bean.getDeliveryId() == 0) {     //无配送单的发票: 已开具且有链接时直接打开, 否则显示失败页面
                if (bean.getState() == 2 && !TextUtils.isEmpty(bean.getInvoiceUrl())) {
                    // The activity finishes before the viewer starts, so leaving the viewer does
                    // not return to this screen.
                    finish();
                    Uri uri = Uri.parse(bean.getInvoiceUrl());
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } else {
                    updateStateVisibility(-2);
                }
            } else {
                bindReceipt(bean);
            }
        }
    }

    private void requestReceipt() {
        ArrayList<String> orderIds = new ArrayList<>();
        orderIds.add(orderId);
        // Asynchronous request; the reply comes back through appEventHandler carrying this id.
        requestId = AppLoginState.cloudStorageReqGetInvoices(orderIds);
        // A negative id means the request was not sent, so the failure layout shows at once;
        // otherwise the loading view stays until the reply arrives.
        if (requestId < 0) {
            updateStateVisibility(-1);
        } else {
            updateStateVisibility(0);
        }
    }

    private void handleAppEvent(IPCAppEvent.AppEvent event) {
        // Any matching reply dismisses the loading dialog; a non-zero param0 shows the failure
        // layout.
        dismissLoadingDialog();
        if (event.param0 == 0) {    //发票信息获取成功,重新加载
            loadReceipt();
        } else {
            updateStateVisibility(-1);
        }
    }

    private void bindReceipt(ReceiptBean bean) {
        //获取配送信息
        ReceiptDeliveryBean deliveryBean = AppLoginState.cloudStorageGetDelivery(bean.getDeliveryId());

        //根据发票状态刷新UI
        int state = bean.getState();
        // State 2 counts as issued: it shows the copy button, delivery line and help tip and hides
        // the send tip, and any other state does the reverse. This runs after loadReceipt set
        // state 1, so it overrides the send-tip visibility set there.
        boolean isOk = ((state == 2));
        stateTv.setText(isOk ? R.string.receipt_state_yes : R.string.receipt_state_no);
        copyTv.setVisibility(isOk ? View.VISIBLE : View.GONE);
        deliveryTv.setVisibility(isOk ? View.VISIBLE : View.GONE);
        deliveryTv.setText(bean.getDeliveryName() + " " + bean.getDeliveryOrderId());
        deliveryOrderId = bean.getDeliveryOrderId();
        helpTipTv.setVisibility(isOk ? View.VISIBLE : View.GONE);
        sendTipTv.setVisibility(isOk ? View.GONE : View.VISIBLE);

        //根据发票类型刷新UI
        boolean isProInvoice;
        boolean isPerson;
        String typeText;
        // Kind 1 is an ordinary invoice, personal when invoiceType is 1 and a company invoice
        // otherwise; any other kind is handled as the pro invoice.
        if (bean.getKind() == 1) {
            isProInvoice = false;
            isPerson = bean.getInvoiceType() == 1;
            typeText = getString(R.string.receipt_detail_type, getString(isPerson ? R.string.receipt_detail_type_person : R.string.receipt_detail_type_company));
        } else {
            isProInvoice = true;
            isPerson = false;
            typeText = getString(R.string.receipt_detail_type, getString(R.string.receipt_detail_type_pro));
        }

        //根据类型刷新发票详情
        typeTv.setText(typeText);
        // Company and taxpayer rows show for pro and company invoices; address, phone and bank
        // rows show only for pro. E.g. kind 1 with invoiceType 2 shows the title and taxpayer
        // number but hides address, phone and both bank rows. Hidden views still get their text
        // set.
        companyLayout.setVisibility(isProInvoice || !isPerson ? View.VISIBLE : View.GONE);
        companyTv.setText(isProInvoice ? R.string.receipt_detail_company_pro : R.string.receipt_detail_company);
        companyInfoTv.setText(isProInvoice ? bean.getCompany() : bean.getTitle());
        numberTv.setVisibility(isProInvoice || !isPerson ? View.VISIBLE : View.GONE);
        numberTv.setText(getString(R.string.receipt_detail_number, bean.getTaxpayerId()));
        addressLayout.setVisibility(isProInvoice ? View.VISIBLE : View.GONE);
        addressTv.setText(getString(R.string.receipt_detail_address));
        addressInfoTv.setText(bean.getAddress());
        phoneNumberTv.setVisibility(isProInvoice ? View.VISIBLE : View.GONE);
        phoneNumberTv.setText(getString(R.string.receipt_detail_phone_number, bean.getPhone()));
        bankLayout.setVisibility(isProInvoice ? View.VISIBLE : View.GONE);
        bankTv.setText(getString(R.string.receipt_detail_bank));
        bankInfoTv.setText(bean.getBankName());
        bankNumberLayout.setVisibility(isProInvoice ? View.VISIBLE : View.GONE);
        bankNumberTv.setText(getString(R.string.receipt_detail_bank_num));
        bankNumberInfoTv.setText(bean.getBankAccount());

        //根据配送信息刷新UI
        deliveryAddressNameTv.setText(deliveryBean.getName());
        deliveryAddressPhoneTv.setText(deliveryBean.getPhone());
        // Region and address are joined with no separator between them.
        deliveryAddressDetailTv.setText(deliveryBean.getRegion() + deliveryBean.getAddress());
    }

    /**
     * Starts the screen with the order id under the key that initOrderId reads.
     */
    public static void start(Activity context, String orderId){
        Intent intent = new Intent(context, OrderReceiptDetailActivity.class);
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }
}
