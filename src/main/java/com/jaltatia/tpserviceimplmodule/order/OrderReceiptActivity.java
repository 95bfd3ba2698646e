/*
 * Collects an invoice title, an optional taxpayer id and an email. On submit it nests them as
 * ContentBean in InvoiceBean in ReceiptBean and sends the request under TAG, so onDestroy can
 * cancel it if it is still running. The loading dialog opens before the request and is dismissed
 * in its callback whatever the error code. A failure keeps the form open with the server's
 * message.
 */
package com.jaltatia.tpserviceimplmodule.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.viewbinding.ViewBinding;

import com.jaltatia.ipc.R;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpserviceimplmodule.bean.ContentBean;
import com.jaltatia.tpserviceimplmodule.bean.InvoiceBean;
import com.jaltatia.tpserviceimplmodule.bean.ReceiptBean;

import java.util.Collections;

import app.cloudservice.AppState;
import app.cloudstorage.CloudStorageOrderManager;
import app.velnodor.ReceiptType;
import kotlin.Unit;

/**
 * The invoice request of one order (the order detail's "request invoice"): an electronic normal
 * invoice with its title, the taxpayer id and the email it goes to, sent through
 * CloudStorageOrderManager.requestInvoice. On success the order detail comes back to the front,
 * where onNewIntent shows the invoice as requested.
 */
public class OrderReceiptActivity extends CommonBaseActivity {

    /**
     * This request tag is passed to requestInvoice and again to AppState.onEventNames in
     * onDestroy.
     */
    public static final String TAG = OrderReceiptActivity.class.getSimpleName() + "_reqAddInvoice";

    private String orderId = "";
    private EditText titleEdit;
    private EditText taxpayerIdEdit;
    private EditText emailEdit;

    public static void start(Activity activity, String orderId) {
        Intent intent = new Intent(activity, OrderReceiptActivity.class);
        intent.putExtra("order_id", orderId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("order_id");
        // A missing extra becomes an empty string, so orderId is never null when the invoice is
        // built.
        orderId = id != null ? id : "";
        setContentView(R.layout.activity_order_receipt);
        titleEdit = findViewById(R.id.order_receipt_title_et);
        taxpayerIdEdit = findViewById(R.id.order_receipt_taxpayer_id_et);
        emailEdit = findViewById(R.id.order_receipt_email_et);
        titleEdit.setHint(R.string.order_receipt_title_hint);
        taxpayerIdEdit.setHint(R.string.order_receipt_taxpayer_id_hint);
        emailEdit.setHint(R.string.order_receipt_email_hint);
        Button submit = findViewById(R.id.order_receipt_submit_btn);
        submit.setText(R.string.order_receipt_submit);
        submit.setOnClickListener(this::onSubmitClick);
    }

    @Override
    public ViewBinding createBinding() {
        View root = getLayoutInflater().inflate(R.layout.activity_order_receipt, null);
        return () -> root;
    }

    @Override
    public void initView() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppState.INSTANCE.onEventNames(Collections.singletonList(TAG));
    }

    private void onSubmitClick(View v) {
        // Trimming makes a whitespace-only field count as empty. For example, a title of "  "
        // becomes "" and only the fill-in toast is shown.
        String title = titleEdit.getText().toString().trim();
        String email = emailEdit.getText().toString().trim();
        // The title and the address the invoice is mailed to are needed; the taxpayer id may stay
        // empty (a person's invoice).
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(email)) {
            showToast(getString(R.string.order_receipt_fill_in_tips));
            return;
        }
        // An empty taxpayer id is sent as an empty string, not null. The last two content fields
        // stay null.
        ContentBean content = new ContentBean(title, taxpayerIdEdit.getText().toString().trim(), null, null);
        // The order id from the intent is paired with the normal receipt type and the trimmed
        // email.
        InvoiceBean invoice = new InvoiceBean(orderId, null, ReceiptType.NORMAL.getValue(), content, email, null, null);
        showLoading("");
        CloudStorageOrderManager.INSTANCE.requestInvoice(new ReceiptBean(invoice), (errorCode, message) -> {
            dismissLoading();
            if (errorCode == 0) {
                showToast(getString(R.string.order_receipt_request_success));
                Intent intent = new Intent(this, OrderDetailActivity.class);
                // The intent carries no order id. With CLEAR_TOP and SINGLE_TOP, an order detail
                // page already in the task is reused, and this page is cleared above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            } else {
                // The server's message is shown as it came, and the form keeps what was typed so
                // it can be sent again.
                showToast(message);
            }
            // The callback is a Kotlin function type that returns Unit, so the Java lambda must
            // return Unit.INSTANCE.
            return Unit.INSTANCE;
        }, TAG);
    }
}
