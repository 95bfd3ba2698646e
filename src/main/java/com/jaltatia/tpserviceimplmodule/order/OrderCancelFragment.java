/*
 * Tab for cancelled orders: it reuses the base fragment's loading, filtering and cancel flow, and
 * only sets orderType to OrderCancel and serviceType to 160 in initData, which the base onCreate
 * runs before any request.
 */
package com.jaltatia.tpserviceimplmodule.order;

import android.os.Bundle;

import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean;

import tracelog.MethodTrace;

public class OrderCancelFragment extends OrderBaseFragment {
    public static OrderCancelFragment newInstance() {
        MethodTrace.enter(79630);
        Bundle bundle = new Bundle();
        OrderCancelFragment orderCancelFragment = new OrderCancelFragment();
        orderCancelFragment.setArguments(bundle);
        MethodTrace.exit(79630);
        return orderCancelFragment;
    }

    @Override // com.jaltatia.tpserviceimplmodule.order.OrderBaseFragment
    public void initData() {
        MethodTrace.enter(79626);
        // The base setup runs first; the two fields set after it are read only later, by view
        // setup and requests.
        super.initData();
        this.orderType = CloudStorageOrderBean.OrderType.OrderCancel;
        this.serviceType = 160;
        MethodTrace.exit(79626);
    }
}
