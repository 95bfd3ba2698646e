/*
 * A list screen of saved delivery addresses for picking one, editing one or adding a new one. The
 * deliveries list is created once and shared with DeliveryAdapter, and loadDeliveries refills that
 * same list in place. Picking a row returns its ID to OrderReceiptActivity. Editing or adding
 * opens OrderAddAddressActivity with request code 1605. Its result either removes the edited row
 * (result code 1, a delete) or triggers a reload. On back, the result code tells the caller
 * whether the previously selected delivery was deleted.
 */
package com.jaltatia.tpserviceimplmodule.order;

import delivery.DeliveryManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.RequestCallback;

import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tplibcomm.ui.view.TitleBar;
import com.jaltatia.tpserviceimplmodule.bean.ReceiptDeliveryBean;

import guard.ActivityGuard;

import java.util.ArrayList;

import serviceimpl.CloudServiceManager;
import serviceimpl.ResId;
import serviceimpl.ResLayout;
import serviceimpl.ResString;

import tracker.ClickTracker;

public class OrderSelectAddressActivity extends CommonBaseActivity implements DeliveryAdapter.OnDeliveryActionListener {
    private RecyclerView addressRecyclerView;
    private ArrayList<ReceiptDeliveryBean> deliveries;
    private DeliveryAdapter deliveryAdapter;
    /**
     * Becomes true only when the deleted row was the selected one; onBackPressed turns it into
     * result code 0.
     */
    private boolean selectionMade;

    private int selectedDeliveryId;
    private boolean isInterrupted;
    /**
     * Remembers which row was opened for editing, so that a delete result can remove that row.
     */
    private int editIndex;
    private static final String GET_DELIVERIES_REQ_TAG = OrderSelectAddressActivity.class.getName() + "_cloudStorageReqGetDeliveries";


    /**
     * Uses request code 1606. The "select_index" extra is read back as the selected delivery ID,
     * not as a list position.
     */
    public static void launchForSelection(Activity context, int selectIndex) {
        Intent intent = new Intent(context, OrderSelectAddressActivity.class);
        intent.putExtra("select_index", selectIndex);
        context.startActivityForResult(intent, 1606);
    }

    @Override
    public void addRequestTags() {
        getRequestTags().add(GET_DELIVERIES_REQ_TAG);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        if ((isInterrupted = ActivityGuard.INSTANCE.interceptOnCreate(this)))
            return;
        super.onCreate(savedInstance);
        initData();
        setContentView(ResLayout.activity_order_select_address);
        initViews();
    }

    @Override
    public void onDestroy() {
        if (ActivityGuard.INSTANCE.interceptOnDestroy(this, isInterrupted))
            return;
        CloudServiceManager.Companion.cancelRequests(getRequestTags());
        super.onDestroy();
    }

    private void initData() {
        // The adapter keeps this same list object; loadDeliveries and onActivityResult change it
        // in place so the adapter always shows current data.
        this.deliveries = new ArrayList<>();
        this.deliveryAdapter = new DeliveryAdapter(deliveries, this);
        selectedDeliveryId = getIntent().getIntExtra("select_index", -1);
        // Passes the incoming selected ID to the adapter. It is -1 when the extra is absent.
        deliveryAdapter.setSelectedDeliveryId(selectedDeliveryId);
        this.selectionMade = false;
    }

    private void initViews() {
        TitleBar titleBar = findViewById(ResId.order_select_address_title_bar);
        titleBar.updateCenterText(getString(ResString.order_select_address_title));
        titleBar.updateDefaultLeftImage(this);
        titleBar.updateRightText(getString(ResString.order_address_add_title), this);

        addressRecyclerView = findViewById(ResId.order_select_address_recycler_view);
        addressRecyclerView.setAdapter(deliveryAdapter);
        addressRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Data is fetched only after the adapter and layout manager are attached, so the first
        // refresh has a view to update.
        loadDeliveries();
    }

    private void loadDeliveries() {
        RequestCallback<ArrayList<ReceiptDeliveryBean>> callback = new RequestCallback<ArrayList<ReceiptDeliveryBean>>() {
            @Override
            public void onRequest() {
                showLoading("");
            }

            @Override
            public void onCallback(int error, ArrayList<ReceiptDeliveryBean> data, String message) {
                dismissLoading();
                if (error == 0) {
                    // Clears and refills the existing list rather than replacing it, because the
                    // adapter holds this reference.
                    deliveries.clear();
                    deliveries.addAll(data);
                    deliveryAdapter.notifyDataSetChanged();
                } else
                    showToast(message);
            }
        };
        DeliveryManager.INSTANCE.reqGetDeliveries(callback, GET_DELIVERIES_REQ_TAG);
    }

    @Override
    public void onDeliverySelected(int index) {
        selectedDeliveryId = deliveries.get(index).getDeliveryId();
        OrderReceiptActivity.backWithDeliveryId(this, selectedDeliveryId);
    }

    @Override
    public void onDeliveryEdit(int index) {
        editIndex = index;
        // Opens the form in edit mode with request code 1605; a later result is handled in
        // onActivityResult.
        OrderAddAddressActivity.launch(this, deliveries.get(index).getDeliveryId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 on 1605 comes from a delete in OrderAddAddressActivity. The size check
        // skips the removal when editIndex is no longer a valid position.
        if (requestCode == 1605 && resultCode == 1) {
            if (editIndex < deliveries.size()) {
                // Deleting the currently selected address marks selectionMade, so the caller
                // learns its selection is gone.
                if (deliveries.get(editIndex).getDeliveryId() == selectedDeliveryId)
                    selectionMade = true;
                deliveries.remove(editIndex);
                deliveryAdapter.notifyItemRemoved(editIndex);
                deliveryAdapter.notifyDataSetChanged();
            }

        } else if (requestCode == 1605) {
            // Any other result from the form, such as a save or a cancel, reloads the whole list
            // from the server.
            loadDeliveries();
        }
    }

    @Override
    public void onBackPressed() {
        // Result 0 means the selected delivery was deleted, and 1 means it was not. For example,
        // deleting the selected row and then pressing back returns 0.
        setResult(selectionMade ? 0 : 1);
        finish();
    }

    @Override
    public void onClick(View v) {
        ClickTracker.INSTANCE.trackClick(v);
        int id = v.getId();
        if (id == ResId.title_bar_left_back_iv)
            onBackPressed();
        else if (id == ResId.title_bar_right_tv)
            OrderAddAddressActivity.launch(this, -1);
    }
}
