/*
 * Supplies the order-list fragment for finished orders by reusing the shared order fragment base
 * and changing only the order type and service type it works with.
 */
package com.jaltatia.tpserviceimplmodule.order;

import android.os.Bundle;

import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean;

import tracelog.MethodTrace;

public class OrderFinishFragment extends OrderBaseFragment {

    public static OrderFinishFragment newInstance() {
        MethodTrace.enter(79925);
        Bundle args = new Bundle();
        OrderFinishFragment fragment = new OrderFinishFragment();
        fragment.setArguments(args);
        MethodTrace.exit(79925);
        return fragment;
    }

    @Override
    public void initData() {
        // Both fields are assigned after super.initData() returns, so they hold these values once
        // this method ends.
        MethodTrace.enter(79923);
        super.initData();
        orderType = CloudStorageOrderBean.OrderType.OrderFinish;
        serviceType = 120;
        MethodTrace.exit(79923);
    }

}
