/*
 * Lists unpaid orders and hands a tapped order to the payment flow. initData registers the
 * fragment with the adapter for item taps and order changes, sets the order type and page value,
 * subscribes to app events and registers itself with the host activity. It also starts a
 * one-second loop that redraws the list. Events are forwarded to the activity, and onDestroy stops
 * the loop and unsubscribes.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.os.Bundle;
import android.os.Handler;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.CloudStorageOrderBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.util.DataRecordUtils;

import java.util.HashMap;

public class OrderPayingFragment extends OrderBaseFragment implements OrderListAdapter.OnItemClickListener, OrderListAdapter.OnOrderChangedListener{

    /**
     * Only events whose id equals the activity's payRequestId reach the activity; all others are
     * dropped here.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == orderActivity.payRequestId) {
                orderActivity.handleAppEvent(event);
            }
        }
    };

    private Runnable refreshRunnable;
    private Handler handler;

    public static OrderPayingFragment newInstance() {

        Bundle args = new Bundle();
        OrderPayingFragment fragment = new OrderPayingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        adapter.addListener((OrderListAdapter.OnItemClickListener)this);
        adapter.addListener((OrderListAdapter.OnOrderChangedListener)this);
        orderType = CloudStorageOrderBean.OrderType.OrderPay;
        page = 60;
        appContext.registerEventListener(appEventHandler);
        orderActivity.setPayFragment(1, this);

        /* 每秒刷新一次订单列表 */
        handler = new Handler();
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                // With an empty list the redraw is skipped, but the re-post below still runs, so
                // the loop continues.
                if(orders.size() != 0){
                    adapter.notifyDataSetChanged();
                }
                handler.postDelayed(refreshRunnable, 1000);
            }
        };
        handler.post(refreshRunnable);
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        appContext.unregisterEventListener(appEventHandler);
        super.onDestroy();
    }

    @Override
    public void onItemClick(int i) {
        // The tapped order and its product type are stored on the activity, which is then passed
        // to BasePayActivity.startPay as both context and callback.
        orderActivity.currentOrder = orders.get(i);
        orderActivity.productType = orderActivity.currentOrder.getProductType();
        // Records an analytics event named page.operand.action, joined with dots from string
        // resources. Product types 1, 5 and 0 each use their own page string; other types record
        // nothing but still go on to pay.
        switch (orderActivity.productType) {
            case 1:
                DataRecordUtils.recordEvent(getString(R.string.share_unpay_orders_page).concat(".").concat(getString(R.string.operands_pay)).concat(".").concat(getString(R.string.action_click)), appContext.getUsername(), getActivity(), new HashMap<String, String>());
                break;
            case 5:
                DataRecordUtils.recordEvent(getString(R.string.cloud_ai_unpay_orders_page).concat(".").concat(getString(R.string.operands_pay)).concat(".").concat(getString(R.string.action_click)), appContext.getUsername(), getActivity(), new HashMap<String, String>());
                break;
            case 0:
                DataRecordUtils.recordEvent(getString(R.string.unpay_orders_page).concat(".").concat(getString(R.string.operands_pay)).concat(".").concat(getString(R.string.action_click)), appContext.getUsername(), getActivity(), new HashMap<String, String>());
                break;
            default:
                break;
        }
        BasePayActivity.startPay(orderActivity, orderActivity.currentOrder, orderActivity);
    }

    @Override
    public void onOrderChanged(CloudStorageOrderBean orderBean) {
        /* 重新刷新订单列表 */
        int index = orders.indexOf(orderBean);
        // An order that is not in the list (index -1) leaves position unchanged before the base
        // class's onResultReceived runs.
        if(-1 != index){
            position = index;
        }
        onResultReceived();
    }

}
