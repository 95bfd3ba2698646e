/*
 * Lists orders awaiting payment and redraws that list about once a second while the fragment
 * lives. initData registers this fragment with the adapter and starts a self-rescheduling runnable
 * on a main-looper handler, and onDestroy clears the handler to end that loop. Pay clicks store
 * the chosen order on orderActivity before showing tips or the pay dialog.
 */
package com.jaltatia.tpserviceimplmodule.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean;

import flowcard.FlowCardUtilsKtKt;
import tracelog.MethodTrace;

public class OrderPayingFragment extends OrderBaseFragment implements CloudStorageOrderAdapter.ButtonListener, CloudStorageOrderAdapter.OrderDetailListener {

    public Handler handler;
    public Runnable refreshRunnable;

    public static OrderPayingFragment newInstance() {
        MethodTrace.enter(80450);
        Bundle args = new Bundle();
        OrderPayingFragment fragment = new OrderPayingFragment();
        fragment.setArguments(args);
        MethodTrace.exit(80450);
        return fragment;
    }

    @Override
    public void initData() {
        MethodTrace.enter(80444);
        super.initData();
        adapter.setButtonListener(this);
        adapter.setDetailListener(this);
        orderType = CloudStorageOrderBean.OrderType.OrderPay;
        serviceType = 60;
        // The main looper keeps the refresh on the UI thread, where adapter notifications must
        // run.
        handler = new Handler(Looper.getMainLooper());

        //每秒刷新一次列表
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(80439);
                if (!orders.isEmpty()) {
                    adapter.notifyDataSetChanged();
                }
                // Rescheduling happens on every run, even with no orders, so the loop continues
                // until onDestroy removes all callbacks.
                handler.postDelayed(refreshRunnable, 1000);
                MethodTrace.exit(80439);
            }
        };

        // post runs the first refresh as soon as the main queue reaches it; each later run comes
        // 1000 ms after the previous one.
        handler.post(refreshRunnable);

        MethodTrace.exit(80444);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(80446);
        super.onDestroy();
        if (null != handler) {
            // A null token removes every pending callback and message of this handler, which stops
            // the refresh loop.
            handler.removeCallbacksAndMessages(null);
        }
        MethodTrace.exit(80446);
    }

    /**
     * 付款按钮触发事件
     *
     * @param position 点击item的position
     */
    @Override
    public void onButtonClick(int position) {
        MethodTrace.enter(80453);
        if (orderActivity == null) {
            MethodTrace.exit(80453);
            return;
        }
        orderActivity.order = orders.get(position);
        orderActivity.currentProductType = orderActivity.order.getProductType();
        if (orderActivity.order == null) {
            MethodTrace.exit(80453);
            return;
        }
        //未显示订单提示时直接弹出支付框
        if (!FlowCardUtilsKtKt.showOrderTipsIfNeeded(orderActivity, getChildFragmentManager(), orderActivity.order)) {
            // The pay dialog opens only when showOrderTipsIfNeeded returns false.
            OrderBaseActivity.showPayDialog(orderActivity, orderActivity.order, orderActivity);
        }
        MethodTrace.exit(80453);
    }

    @Override
    public void onOrderDetailClick(CloudStorageOrderBean order) {
        MethodTrace.enter(80455);
        // indexOf matches by equals; an order not in the list leaves selectedPosition unchanged,
        // yet onPayResult still runs.
        int position = orders.indexOf(order);
        if (position != -1) {
            selectedPosition = position;
        }
        onPayResult();
        MethodTrace.exit(80455);
    }
}
