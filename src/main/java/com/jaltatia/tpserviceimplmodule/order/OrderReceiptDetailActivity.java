/*
 * Shows the state of an invoice request for one order or a batch of orders, queried through the
 * cloud order manager on creation and on reload. start passes one order ID, and startForResult
 * passes an ID list and an entrance type. parseIntent reads those extras, requestInvoice builds
 * the query from them, and its callback decides from the first returned invoice: a normal invoice
 * with a link opens in a browser and this screen closes, while other cases fill the detail views
 * or show the failed layout. Back handling depends on the entrance type.
 */
package com.jaltatia.tpserviceimplmodule.order;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.async.ResponseCallback;
import app.binding7.ProgressDetailBinding;
import app.cloudservice.AppState;
import res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;
import app.cloudstorage.CloudStorageOrderManager;
import app.velnodor.OrderReceiptSource;
import tracelog.MethodTrace;
import app.track2.TrackProxy;
import app.devicehelper.AppRecoveryUtils;

import com.jaltatia.log.TPLog;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpserviceimplmodule.bean.InvoiceBean;
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;

public class OrderReceiptDetailActivity extends CommonBaseActivity {

    /**
     * Log tag, set in the static block to the fully qualified class name.
     */
    public static final String TAG;

    public TextView statusText;
    public TextView deliveryText;
    public TextView orderIdText;
    public TextView receiptTypeText;
    public TextView receiptTypeDescText;
    public LinearLayout receiptTypeLayout;
    public LinearLayout normalStateLayout;
    public LinearLayout processingStateLayout;
    public LinearLayout failedStateLayout;
    public ConstraintLayout successInfoLayout;
    public ConstraintLayout successActionLayout;
    public TextView titleText;
    public TextView taxpayerIdText;
    public TextView emailText;
    public TextView helpText;
    public TextView deliveryLabelText;

    /**
     * Filled from the "order_id" extra and read only when entranceType is SingleOrder.
     */
    public String singleOrderId;
    /**
     * The constructor sets an empty list, but parseIntent overwrites it with the extra's value.
     * That value is null for launches through start, and requestInvoice reads this field only for
     * non-SingleOrder entrances.
     */
    public ArrayList<String> orderIdList;
    /**
     * Assigned only when a signed paper invoice is bound. copyOrderId puts this value on the
     * clipboard, so before that binding it is null.
     */
    public String deliveryOrderId;
    public OrderReceiptSource entranceType;

    /**
     * Built on the first tap of the contact button and reused on later taps, so its layout and
     * listeners are set up once.
     */
    public CustomLayoutDialog menuDialog;

    static {
        MethodTrace.enter(81334);
        TAG = OrderReceiptDetailActivity.class.getName();
        MethodTrace.exit(81334);
    }

    public OrderReceiptDetailActivity() {
        MethodTrace.enter(81265);
        orderIdList = new ArrayList<>();
        MethodTrace.exit(81265);
    }

    /**
     * Sends only the order ID. With no entrance type in the intent, parseIntent falls back to
     * SingleOrder.
     */
    public static void start(@NonNull Activity activity, String orderId) {
        MethodTrace.enter(81322);
        Intent intent = new Intent(activity, OrderReceiptDetailActivity.class);
        intent.putExtra("order_id", orderId);
        activity.startActivity(intent);
        MethodTrace.exit(81322);
    }

    /**
     * The caller gets request code 1614 in onActivityResult. The batch back path in this activity
     * sets result code 70402 for it.
     */
    public static void startForResult(@NonNull Activity activity, ArrayList<String> ids, OrderReceiptSource entranceType) {
        MethodTrace.enter(81324);
        Intent intent = new Intent(activity, OrderReceiptDetailActivity.class);
        intent.putExtra("extra_order_id_list", ids);
        intent.putExtra("extra_order_receipt_entrance_type", entranceType);
        activity.startActivityForResult(intent, 1614);
        MethodTrace.exit(81324);
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(81326);
        ProgressDetailBinding binding = createViewBinding();
        MethodTrace.exit(81326);
        return binding;
    }

    /**
     * Records whether recoverAndFinish redirected during onCreate; onDestroy passes it to
     * restoreActivity.
     */
    public boolean redirected;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        MethodTrace.enter(81269);
        // When recovery redirects, the method returns before super.onCreate, intent parsing, view
        // setup and the query, so none of the view fields are assigned on that path.
        if (redirected = AppRecoveryUtils.INSTANCE.recoverAndFinish(this)) {
            MethodTrace.exit(81269);
            return;
        }
        super.onCreate(savedInstanceState);
        // Order matters here. parseIntent must come before requestInvoice, which reads
        // entranceType and the IDs. initViews must follow setContentView, because its lookups
        // search the inflated binding root.
        parseIntent();
        setContentView(((ProgressDetailBinding) getBinding()).getRoot());
        initViews();
        requestInvoice();
        MethodTrace.exit(81269);
    }

    public final void parseIntent() {
        MethodTrace.enter(81276);
        singleOrderId = getIntent().getStringExtra("order_id");
        orderIdList = getIntent().getStringArrayListExtra("extra_order_id_list");
        // The cast accepts null, and an absent extra is replaced just below.
        entranceType = (OrderReceiptSource) getIntent().getSerializableExtra("extra_order_receipt_entrance_type");
        if (entranceType == null) {
            entranceType = OrderReceiptSource.SingleOrder;
        }
        MethodTrace.exit(81276);
    }

    public final void initViews() {
        MethodTrace.enter(81281);
        initTitleBar();
        statusText = findViewById(ViewIds.order_receipt_state_tv);
        deliveryText = findViewById(ViewIds.order_receipt_delivery_tv);
        orderIdText = findViewById(ViewIds.order_receipt_copy_tv);
        helpText = findViewById(ViewIds.order_receipt_help_tv);
        receiptTypeText = findViewById(ViewIds.order_receipt_type_tv);
        receiptTypeLayout = findViewById(ViewIds.order_receipt_info_layout);
        receiptTypeDescText = findViewById(ViewIds.order_receipt_type_desc_tv);
        titleText = findViewById(ViewIds.order_receipt_title_tv);
        taxpayerIdText = findViewById(ViewIds.order_receipt_taxpayer_id_tv);
        emailText = findViewById(ViewIds.order_receipt_email_tv);
        deliveryLabelText = findViewById(ViewIds.order_receipt_delivery_label_tv);
        normalStateLayout = findViewById(ViewIds.normal_state_layout);
        processingStateLayout = findViewById(ViewIds.processing_state_layout);
        failedStateLayout = findViewById(ViewIds.failed_state_layout);
        successInfoLayout = findViewById(ViewIds.order_receipt_success_info_layout);
        successActionLayout = findViewById(ViewIds.order_receipt_success_action_layout);

        findViewById(ViewIds.order_receipt_reload_btn).setOnClickListener(this);
        findViewById(ViewIds.failed_contact_btn).setOnClickListener(this);
        orderIdText.setOnClickListener(this);
        helpText.setOnClickListener(this);
        MethodTrace.exit(81281);
    }

    public final void initTitleBar() {
        MethodTrace.enter(81283);
        TitleBar titleBar = findViewById(ViewIds.order_receipt_title_bar);
        titleBar.updateCenterText(getString(StringRes.order_receipt_detail_title));
        titleBar.updateLeftImage(this);
        MethodTrace.exit(81283);
    }

    @Override
    public void initView() {
    }

    public final void copyOrderId() {
        MethodTrace.enter(81313);
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is the copy view's current text, and the clip content is deliveryOrderId
        // from the bound paper invoice.
        ClipData clipData = ClipData.newPlainText(orderIdText.getText(), deliveryOrderId);
        // getSystemService can return null, in which case nothing is copied, but the success toast
        // is still shown.
        if (cmb != null) {
            cmb.setPrimaryClip(clipData);
        }
        showToast(getString(StringRes.order_receipt_copy_success));
        MethodTrace.exit(81313);
    }

    public final void requestInvoice() {
        MethodTrace.enter(81319);
        // A fresh list on each call, so a reload sends the same IDs again instead of appending to
        // an earlier query.
        ArrayList<String> ids = new ArrayList<>();
        // SingleOrder queries a one-element list holding singleOrderId. Any other entrance copies
        // every ID from orderIdList.
        if (entranceType == OrderReceiptSource.SingleOrder) {
            ids.add(singleOrderId);
        } else {
            ids.addAll(orderIdList);
        }
        // The query runs in the activity's coroutine scope. onRequest shows the loading indicator,
        // and callback hides it first thing.
        CloudStorageOrderManager.INSTANCE.queryInvoices(getCoroutineScope(), ids, new ResponseCallback<ArrayList<InvoiceBean>>() {

            @Override
            public void onRequest() {
                MethodTrace.enter(81239);
                showLoading("");
                MethodTrace.exit(81239);
            }

            @Override
            public void callback(int result, ArrayList<InvoiceBean> body, String errMsg) {
                MethodTrace.enter(81251);
                dismissLoading();
                // On a non-zero result the failed layout is shown together with the error message.
                // The reload button calls this method again.
                if (result == 0) {
                    // A zero result switches to the success layouts before the body is checked. A
                    // null or empty body leaves those layouts showing with no invoice bound.
                    updateStateViews(1);
                    if (body != null && !body.isEmpty()) {
                        // Only the first invoice is read. With a batch of three order IDs, the
                        // second and third entries are not shown.
                        InvoiceBean receipt = body.get(0);
                        if (receipt.isNormalReceipt()) {
                            if (receipt.isNormalReceipt() && !TextUtils.isEmpty(receipt.getLink())) {
                                // finish only marks this screen to close, so the following
                                // startActivity still runs and the browser opens in its place.
                                finish();
                                // 普通发票，有链接，拉起浏览器打开
                                Uri uri = Uri.parse(receipt.getLink());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    // When no app can handle the link, the exception is logged and
                                    // the screen still closes.
                                    startActivity(intent);
                                } catch (Exception e) {
                                    TPLog.e(TAG, e.toString());
                                }
                            } else {
                                // 无链接的普通发票
                                // 仅展示详情页 发票流程中
                                if (receipt.isReceiptStateProcessing()) {
                                    bindReceiptInfo(receipt);
                                } else {
                                    // 无链接的普通发票流程结束但是没有成功
                                    updateStateViews(-2);
                                }
                            }
                        } else {
                            // 纸质发票仅展示详情页
                            bindReceiptInfo(receipt);
                        }
                    }
                } else {
                    updateStateViews(-2);
                    if (!TextUtils.isEmpty(errMsg)) {
                        showToast(errMsg);
                    }
                }
                MethodTrace.exit(81251);
            }
        });
        MethodTrace.exit(81319);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(81273);
        if (entranceType == OrderReceiptSource.SingleOrder) {
            // 单订单申请发票入口，进入订单详情页，不要finish
            OrderDetailActivity.launch(this);
        } else {
            // Batch entrances report result code 70402 to the startForResult caller and close this
            // screen.
            setResult(70402);
            finish();
        }
        MethodTrace.exit(81273);
    }

    public final void showHelpDialog() {
        MethodTrace.enter(81315);
        // Unlike the contact dialog, this dialog is rebuilt on every tap of the help text. Both
        // buttons dismiss it, and the dial button then dials the service phone string.
        CustomLayoutDialog helpDialog = CustomLayoutDialog.init();
        helpDialog.setLayoutId(LayoutIds.dialog_order_receipt_help).setConvertViewHolder(new CustomLayoutDialog.CustomLayoutDialogConvertListener() {
            @Override
            public void convertView(CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog) {
                MethodTrace.enter(81225);
                holder.setOnClickListener(ViewIds.dialog_dial_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodTrace.enter(81215);
                        TrackProxy.INSTANCE.onViewClicked(v);
                        helpDialog.dismiss();
                        dialNumber(OrderReceiptDetailActivity.this.getString(StringRes.order_receipt_service_phone));
                        MethodTrace.exit(81215);
                    }
                });
                holder.setOnClickListener(ViewIds.dialog_cancel_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodTrace.enter(81219);
                        TrackProxy.INSTANCE.onViewClicked(v);
                        helpDialog.dismiss();
                        MethodTrace.exit(81219);
                    }
                });
                MethodTrace.exit(81225);
            }
        }).setDimAmount(0.3f).setShowBottom(true).show(getSupportFragmentManager());
        MethodTrace.exit(81315);
    }

    /**
     * Called only from the success branch of requestInvoice, after updateStateViews(1), so it
     * fills views inside the success layouts.
     */
    public final void bindReceiptInfo(@NonNull InvoiceBean receipt) {
        MethodTrace.enter(81299);
        // Only a paper invoice in the success state counts as signed. That case alone shows the
        // delivery line, the copy view, the help link and the delivery label.
        boolean isPaperReceiptSigned = receipt.isPaperReceipt() && receipt.isReceiptStateSuccess();
        String stateText;
        if (isPaperReceiptSigned) {
            TPViewUtils.setVisibility(View.VISIBLE, deliveryText, orderIdText, helpText, deliveryLabelText);
            // The delivery name and delivery order ID are joined by one space, so name "X" and ID
            // "123" give "X 123". stateText is then reused for the sent status.
            stateText = receipt.getContent().getDeliveryName() + " " + receipt.getContent().getDeliveryOrderId();
            deliveryText.setText(stateText);
            deliveryOrderId = receipt.getContent().getDeliveryOrderId();
            stateText = getString(StringRes.order_receipt_state_sent);
            TPViewUtils.setText(deliveryLabelText, getString(StringRes.order_receipt_delivery_label));
        } else {
            TPViewUtils.setVisibility(View.GONE, deliveryText, orderIdText, helpText, deliveryLabelText);
            // Any other invoice shows the processing text when its processing flag is set, and the
            // done text otherwise.
            stateText = getString(receipt.isReceiptStateProcessing() ? StringRes.order_receipt_state_processing : StringRes.order_receipt_state_done);
        }
        TPViewUtils.setText(statusText, stateText);
        String normalReceiptText = getString(receipt.isNormalReceipt() ? StringRes.order_receipt_type_normal : StringRes.order_receipt_type_paper);
        // The type word, normal or paper, is inserted into the format string.
        receiptTypeText.setText(getString(StringRes.order_receipt_type_format, normalReceiptText));
        TPViewUtils.setVisibility(View.VISIBLE, receiptTypeLayout);
        receiptTypeDescText.setText(receipt.isNormalReceipt() ? StringRes.order_receipt_type_normal_desc : StringRes.order_receipt_type_paper_desc);
        titleText.setText(receipt.getContent().getTitle());
        // An empty taxpayer ID hides the line. The text is still set below, with the empty value
        // placed into the format.
        int taxpayerIdVisibility = receipt.getContent().getTaxpayerId().isEmpty() ? View.GONE : View.VISIBLE;
        TPViewUtils.setVisibility(taxpayerIdVisibility, taxpayerIdText);
        taxpayerIdText.setText(getString(StringRes.order_receipt_taxpayer_id_format, receipt.getContent().getTaxpayerId()));
        // The email line follows the same rule: an empty email hides it, and the text is still
        // set.
        int emailVisibility = receipt.getEmail().isEmpty() ? View.GONE : View.VISIBLE;
        TPViewUtils.setVisibility(emailVisibility, emailText);
        emailText.setText(getString(StringRes.order_receipt_email_format, receipt.getEmail()));
        MethodTrace.exit(81299);
    }

    /**
     * Flag -2 shows only the failed layout and hides the rest. Any other flag hides the failed
     * layout and shows the normal layout for 0, the processing layout for -1, and the success
     * info, action and label for 1. A flag such as 2 hides all of them.
     */
    public final void updateStateViews(int flag) {
        MethodTrace.enter(81312);
        if (flag == -2) {
            failedStateLayout.setVisibility(View.VISIBLE);
            TPViewUtils.setVisibility(View.GONE, normalStateLayout, processingStateLayout, successInfoLayout, successActionLayout, deliveryLabelText);
            MethodTrace.exit(81312);
            // The early return keeps the shared branch below from hiding the failed layout again.
            return;
        }
        failedStateLayout.setVisibility(View.GONE);
        normalStateLayout.setVisibility(flag == 0 ? View.VISIBLE : View.GONE);
        processingStateLayout.setVisibility(flag == -1 ? View.VISIBLE : View.GONE);
        successInfoLayout.setVisibility(flag == 1 ? View.VISIBLE : View.GONE);
        successActionLayout.setVisibility(flag == 1 ? View.VISIBLE : View.GONE);
        // On the success path bindReceiptInfo runs after this and hides the label again, unless
        // the invoice is a signed paper one.
        deliveryLabelText.setVisibility(flag == 1 ? View.VISIBLE : View.GONE);
        MethodTrace.exit(81312);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(81286);
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        if (id == ViewIds.title_bar_left_iv) {
            // The title bar's left icon takes the same path as the system back key.
            onBackPressed();
        } else if (id == ViewIds.order_receipt_copy_tv) {
            copyOrderId();
        } else if (id == ViewIds.order_receipt_help_tv) {
            showHelpDialog();
        } else if (id == ViewIds.order_receipt_reload_btn) {
            // A reload reruns the whole query: it rebuilds the ID list, shows the loading
            // indicator and picks a state again.
            requestInvoice();
        } else if (id == ViewIds.failed_contact_btn) {
            // init menu dialog
            if (menuDialog == null) {
                menuDialog = CustomLayoutDialog.init();
                menuDialog.setLayoutId(LayoutIds.dialog_order_receipt_contact);
                menuDialog.setConvertViewHolder(new CustomLayoutDialog.CustomLayoutDialogConvertListener() {
                    @Override
                    public void convertView(CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog) {
                        MethodTrace.enter(81207);
                        holder.setOnClickListener(ViewIds.dialog_contact_dial_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MethodTrace.enter(81201);
                                TrackProxy.INSTANCE.onViewClicked(v);
                                menuDialog.dismiss();
                                dialNumber(OrderReceiptDetailActivity.this.getString(StringRes.order_receipt_service_phone));
                                MethodTrace.exit(81201);
                            }
                        });
                        MethodTrace.exit(81207);
                    }
                });
                menuDialog.setShowBottom(true);
                menuDialog.setDimAmount(0.3f);
            }
            // Later taps show the cached instance. Its only action dismisses the dialog and then
            // dials the service phone string.
            menuDialog.show(getSupportFragmentManager());
        }
        MethodTrace.exit(81286);
    }

    public ProgressDetailBinding createViewBinding() {
        MethodTrace.enter(81271);
        ProgressDetailBinding binding = ProgressDetailBinding.inflate(getLayoutInflater());
        MethodTrace.exit(81271);
        return binding;
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(81272);
        // When restoreActivity returns true, teardown stops here, skipping the pending-permission
        // report and super.onDestroy.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, redirected)) {
            MethodTrace.exit(81272);
            return;
        }
        // Passes the base activity's pending permissions to the app state before the base teardown
        // runs.
        AppState.INSTANCE.onEventNames(getPendingPermissions());
        super.onDestroy();
        MethodTrace.exit(81272);
    }
}
