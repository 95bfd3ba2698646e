/*
 * Sets up a shared order-list fragment for cancelled cloud-storage orders, giving it an order type
 * and request code, then registers it as the listener for tab 2.
 */
package com.jaltatia.ipc.ui.cloudStorage.Order;

import android.os.Bundle;

import com.jaltatia.ipc.bean.CloudStorageOrderBean;

public class OrderCancelFragment extends OrderBaseFragment {

    @Override
    protected void initData() {
        // The base setup runs first, so these two fields are set after it finishes.
        super.initData();
        orderType = CloudStorageOrderBean.OrderType.OrderCancel;
        requestType = 160;
        activity.setTabListener(2, this);
    }

    public static OrderCancelFragment newInstance() {
        // The fragment gets an empty arguments bundle.
        Bundle args = new Bundle();
        OrderCancelFragment fragment = new OrderCancelFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
