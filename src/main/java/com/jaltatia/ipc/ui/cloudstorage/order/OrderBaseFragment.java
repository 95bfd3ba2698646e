/*
 * Shows the orders of one order type in a list with swipe-to-refresh, load-more and a per-item
 * state update used as delete. Every request returns an id that the event handler matches with its
 * later result. Refresh and load-more results both rebuild the list from appContext's full order
 * list, keeping only entries of this fragment's orderType. The refreshing flag separates a swipe
 * refresh, which uses the swipe spinner, from a tab-activation refresh, which shows a loading
 * dialog. position records the last item tapped or updated, and onResultReceived removes that
 * item.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.CloudStorageOrderBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.common.TPRecycleViewLoadMore;
import com.jaltatia.ipc.core.IPCAppContext;

import java.util.ArrayList;

public class OrderBaseFragment extends BaseFragment implements OrderListAdapter.OnItemStateClickListener,
        SwipeRefreshLayout.OnRefreshListener, TPRecycleViewLoadMore.OnLoadMoreListener, OrderActivity.TabCallback, OrderListAdapter.OnItemClickListener{

    /**
     * Ids of the latest request of each kind, matched against event ids by the handler.
     */
    private int loadMoreRequestId;
    private int refreshRequestId;
    private int updateStateRequestId;
    protected OrderListAdapter adapter;
    protected ArrayList<CloudStorageOrderBean> orders;
    protected int page;
    protected TPRecycleViewLoadMore recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    /**
     * Index of the item last clicked or state-updated; onResultReceived removes this index.
     */
    protected int position;
    protected LinearLayout noOrderLayout;
    protected CloudStorageOrderBean.OrderType orderType;
    protected IPCAppContext appContext;
    OrderActivity orderActivity;
    /**
     * True only during a swipe refresh, from onRefresh until its result arrives.
     */
    private boolean refreshing;

    private IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == refreshRequestId) {
                onRefreshResult(event);
            } else if (event.id == loadMoreRequestId) {
                onLoadMoreResult(event);
            } else if (event.id == updateStateRequestId) {
                onDeleteResult(event);
            }
        }
    };

    private void updateOrderState() {
        ArrayList<CloudStorageOrderBean> orderList = new ArrayList<>();
        orderList.add(orders.get(position));
        // Sends a one-item list with state 140; the result is handled by onDeleteResult.
        updateStateRequestId = appContext.cloudStorageReqUpdateOrdersState(orderList, 140);
        if (updateStateRequestId < 0) {
            showToast(appContext.getErrorMessage(updateStateRequestId));
        } else {
            showLoading(null);
        }
    }

    private void finishLoadMore() {
        // Re-enables swipe refresh, which onLoadMore disabled so the two loads cannot overlap.
        refreshLayout.setEnabled(true);
        recyclerView.stopLoadMore();
        adapter.setLoading(false);
    }

    private void finishRefresh() {
        // Only a swipe refresh disabled load-more and started the spinner, so only then are they
        // restored.
        if (refreshing) {
            recyclerView.setPullLoadEnable(true);
            refreshLayout.setRefreshing(false);
        }
        adapter.setLoading(false);
    }

    private void initView(View v) {
        recyclerView = (TPRecycleViewLoadMore) v.findViewById(R.id.order_complete_recyclerview);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullLoadEnable(true);
        recyclerView.setRecyclerListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        noOrderLayout = (LinearLayout) v.findViewById(R.id.no_order_layout);

        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.order_swiperefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.theme_highlight_on_bright_bg);
        refreshLayout.setOnRefreshListener(this);
        if(orders.size() == 0) {
            noOrderLayout.setVisibility(View.VISIBLE);
        }
        // Applies a refresh the activity queued for this order type before the view existed, then
        // clears the flag so it runs once.
        if(orderActivity.isPendingRefresh() && orderActivity.getOrderType() == orderType) {
            onTabActivated();
            orderActivity.setPendingRefresh(false);
        }

    }

    protected void refreshOrders() {
        adapter.setLoading(true);
        refreshRequestId = appContext.cloudStorageReqGetOrders(page, true);
        if (refreshRequestId < 0) {
            finishRefresh();
            showToast(appContext.getErrorMessage(refreshRequestId));
        } else {
            // The list is emptied as soon as the request is sent, so no stale rows show while
            // waiting.
            orders.clear();
            adapter.notifyDataSetChanged();
            noOrderLayout.setVisibility(View.GONE);
            // A swipe refresh already shows its own spinner, so the loading dialog is only for tab
            // activation.
            if (!refreshing) {
               showLoading(null);
            }
        }
    }

    protected void loadMoreOrders() {
        adapter.setLoading(true);
        loadMoreRequestId = appContext.cloudStorageReqGetOrders(page, false);
        if (loadMoreRequestId < 0) {
            finishLoadMore();
            showToast(appContext.getErrorMessage(loadMoreRequestId));
        }
    }

    protected void initData() {
        orders = new ArrayList<>();
        // Requires the host to be an OrderActivity; this runs in onCreate, before initView uses
        // orders, adapter and orderActivity.
        appContext = ((OrderActivity) getActivity()).getAppContext();
        appContext.registerEventListener(eventHandler);
        refreshing = false;
        orderActivity = (OrderActivity) getActivity();
        adapter = new OrderListAdapter(getActivity(), orders, this);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemStateClick(int position) {
        this.position = position;
        updateOrderState();
    }

    @Override
    public void onLoadMore() {
        refreshLayout.setEnabled(false);
        loadMoreOrders();
    }

    @Override
    public void onItemClick(int position) {
        this.position = position;
        OrderDetailActivity.start(getActivity(), orders.get(position).getOrderID(), ((OrderActivity)getActivity()).entryType);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void onDestroy() {
        appContext.unregisterEventListener(eventHandler);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_order_complete, container, false);
        initView(v);
        return v;
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        noOrderLayout.setVisibility(View.GONE);
        recyclerView.setPullLoadEnable(false);
        refreshOrders();
    }

    @Override
    public void onTabActivated() {
        noOrderLayout.setVisibility(View.GONE);
        refreshOrders();
    }


    private void onRefreshResult(IPCAppEvent.AppEvent event) {
        // finishRefresh runs before refreshing is reset because it reads the flag to decide
        // whether to restore the swipe state.
        finishRefresh();
        if(!refreshing) {
            dismissLoading();
        } else {
            refreshing = false;
        }
        if (event.param0 == 0) {
            orders.clear();
            ArrayList<CloudStorageOrderBean> allList = appContext.cloudStorageGetOrderList();
            // Keeps only orders of this fragment's type from the shared list.
            for (CloudStorageOrderBean order : allList) {
                if (order.getOrderType() == orderType) {
                    orders.add(order);
                }
            }
            adapter.notifyDataSetChanged();
            noOrderLayout.setVisibility(orders.size() == 0 ? View.VISIBLE : View.GONE);
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
        adapter.setLoading(false);
    }

    @Override
    public void onResultReceived() {
        // Guards against a stale position, for example after a refresh shortened the list.
        if(position >= orders.size()) {
            return;
        }
        orders.remove(position);
        adapter.notifyItemRemoved(position);
        // Example: with 5 orders and position 1, the list drops to 4 and items 1 to 3 are rebound
        // so their positions stay correct.
        adapter.notifyItemRangeChanged(position, orders.size() - position);
        if(orders.size() == 0) {
            noOrderLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onLoadMoreResult(IPCAppEvent.AppEvent event) {
        finishLoadMore();
        if (event.param0 == 0) {
            // Rebuilds rather than appends, so the list mirrors appContext's whole cached list of
            // this type.
            orders.clear();
            ArrayList<CloudStorageOrderBean> allList = appContext.cloudStorageGetOrderList();
            for (CloudStorageOrderBean order : allList) {
                if (order.getOrderType() == orderType) {
                    orders.add(order);
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
        adapter.setLoading(false);
    }

    private void onDeleteResult(IPCAppEvent.AppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            orderActivity.showToast(orderActivity.getString(R.string.order_delete_success));
            // Reuses onResultReceived to remove the updated item at position.
            onResultReceived();
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }
}
