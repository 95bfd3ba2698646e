/*
 * Fragment base for one order-list tab: it loads cloud-storage orders through
 * CloudStorageOrderManager, keeps the ones whose type matches orderType, and shows them in a
 * swipe-refreshable, load-more RecyclerView with an empty-state layout. onCreate runs initData,
 * which must come before onCreateView, because the view setup uses the adapter, the lists and
 * orderActivity built there. Swipe refresh, refreshData and load-more all send a query whose
 * callback rebuilds the parallel orders and orderSelectBeans lists in place, so the adapter given
 * those same instances sees the change. Item clicks and delete clicks record selectedPosition, and
 * onPayResult later removes that row locally.
 */
package com.jaltatia.tpserviceimplmodule.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import app.async.ResponseCallback;
import app.binding7.RefreshListBinding;
import app.res.ColorRes;
import app.res.StringRes;
import app.res.ViewIds;
import app.cloudstorage.CloudStorageOrderManager;

import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean;
import com.jaltatia.tpserviceimplmodule.bean.CloudStorageOrderSelectBean;
import com.jaltatia.uifoundation.list.TPRecycleViewLoadMore;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.Iterator;

import tracelog.MethodTrace;

public class OrderBaseFragment extends CommonBaseFragment implements
        CloudStorageOrderAdapter.ItemClickListener, SwipeRefreshLayout.OnRefreshListener, TPRecycleViewLoadMore.RecyclerViewLoadMoreListener,
        OrderActivity.TabCallback, CloudStorageOrderAdapter.DeleteListener {

    public CloudStorageOrderAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TPRecycleViewLoadMore recyclerView;
    public LinearLayout emptyView;
    /**
     * Shares indexes with orderSelectBeans: every add, remove and clear happens on both, so the
     * same position names the same order in each.
     */
    public ArrayList<CloudStorageOrderBean> orders;
    public CloudStorageOrderBean.OrderType orderType;
    public ArrayList<CloudStorageOrderSelectBean> orderSelectBeans;
    /**
     * True only during a user swipe refresh, not during refreshData; it decides whether the
     * loading dialog is shown and whether pull-to-load is turned back on.
     */
    public boolean isRefreshing;
    public static final String TAG;
    public static final String REQ_GET_ORDERS;
    public static final String REQ_UPDATE_ORDERS_STATE;
    public int serviceType;
    public OrderActivity orderActivity;
    /**
     * Set by both item and delete clicks; onPayResult removes the row at this index.
     */
    public int selectedPosition;

    static {
        MethodTrace.enter(79324);
        // Both tags are built from the class name, and the initial load and load-more share
        // REQ_GET_ORDERS.
        TAG = OrderBaseFragment.class.getName();
        REQ_UPDATE_ORDERS_STATE = TAG + "_cloudStorageReqUpdateOrdersState";
        REQ_GET_ORDERS = TAG + "_cloudStorageReqGetOrders";
        MethodTrace.exit(79324);
    }

    public RefreshListBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(79249);
        RefreshListBinding refreshListBinding = RefreshListBinding.inflate(inflater, container, false);
        MethodTrace.exit(79249);
        return refreshListBinding;
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(79314);
        RefreshListBinding refreshListBinding = inflateBinding(inflater, container);
        MethodTrace.exit(79314);
        return refreshListBinding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(79248);
        super.onCreate(savedInstanceState);
        initData();
        MethodTrace.exit(79248);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.enter(79252);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            initViews(view);
        }
        // Registers this tab with the activity under the index of its order type; onDestroyView
        // removes the same index, so the pair follows the view's lifetime.
        this.orderActivity.setTabCallback(getOrderTypeIndex(), this);
        MethodTrace.exit(79252);
        return view;
    }

    @Override
    public void onDestroyView() {
        MethodTrace.enter(79255);
        super.onDestroyView();
        this.orderActivity.clearTabCallback(getOrderTypeIndex());
        MethodTrace.exit(79255);
    }

    public void initData() {
        MethodTrace.enter(79261);
        this.orders = new ArrayList();
        this.orderSelectBeans = new ArrayList();
        this.isRefreshing = false;
        this.orderActivity = (OrderActivity) getActivity();
        this.adapter = new CloudStorageOrderAdapter(getActivity(), this.orders, this.orderSelectBeans, this);
        this.adapter.setDeleteListener(this);
        MethodTrace.exit(79261);
    }

    public final void initViews(View view) {
        MethodTrace.enter(79269);
        this.recyclerView = view.findViewById(ViewIds.orderRecyclerView);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setPullLoadEnable(true);
        this.recyclerView.setRecyclerListener(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.emptyView = view.findViewById(ViewIds.orderEmptyLayout);
        this.swipeRefreshLayout = view.findViewById(ViewIds.orderSwipeRefreshLayout);
        this.swipeRefreshLayout.setColorSchemeResources(ColorRes.refreshIndicatorColor);
        this.swipeRefreshLayout.setOnRefreshListener(this);
        // Exactly one of the empty view and the list is shown, chosen by whether orders is empty.
        int listVisibility = View.GONE;
        TPViewUtils.setVisibility(this.orders.isEmpty() ? View.VISIBLE : View.GONE, this.emptyView);
        if (!this.orders.isEmpty()) {
            listVisibility = View.VISIBLE;
        }
        TPViewUtils.setVisibility(listVisibility, this.recyclerView);
        // A pending refresh is taken only by the fragment whose order type is the activity's
        // current one, and the flag is then cleared so other tabs do not refresh again.
        if (this.orderActivity.isPendingRefresh() && this.orderActivity.getOrderType() == this.orderType) {
            refreshData();
            this.orderActivity.setPendingRefresh(false);
        }
        MethodTrace.exit(79269);
    }

    @Override
    public void onLoadMore() {
        MethodTrace.enter(79276);
        // Swipe refresh is disabled while a page loads and is turned back on in finishLoadMore, on
        // success or failure.
        this.swipeRefreshLayout.setEnabled(false);
        loadMoreOrders();
        MethodTrace.exit(79276);
    }

    @Override
    public void onDeleteClick(int position) {
        MethodTrace.enter(79273);
        this.selectedPosition = position;
        cancelOrder();
        MethodTrace.exit(79273);
    }

    @Override
    public void onPayResult() {
        MethodTrace.enter(79280);
        // Guards against a stale index, e.g. if the list was reloaded shorter after the position
        // was recorded.
        if (this.selectedPosition >= this.orders.size()) {
            MethodTrace.exit(79280);
            return;
        }
        this.orders.remove(this.selectedPosition);
        this.orderSelectBeans.remove(this.selectedPosition);
        this.adapter.notifyItemRemoved(this.selectedPosition);
        int removedPosition = this.selectedPosition;
        // Rebinds the rows that shifted up: with 5 orders and position 2 removed, size is 4 and
        // rows 2 and 3 are rebound (count 4 - 2 = 2).
        this.adapter.notifyItemRangeChanged(removedPosition, this.orders.size() - removedPosition);
        if (this.orders.isEmpty()) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        }
        MethodTrace.exit(79280);
    }

    @Override
    public void refreshData() {
        MethodTrace.enter(79283);
        // Unlike onRefresh, isRefreshing stays false here, so loadOrders shows the loading dialog
        // and pull-to-load is left enabled.
        this.emptyView.setVisibility(View.GONE);
        loadOrders();
        MethodTrace.exit(79283);
    }

    public final void finishRefresh() {
        MethodTrace.enter(79286);
        // Pull-to-load was turned off by onRefresh, so it is only turned back on when a swipe
        // refresh is the one ending; callers must call this before clearing isRefreshing.
        if (this.isRefreshing) {
            this.recyclerView.setPullLoadEnable(true);
            this.swipeRefreshLayout.setRefreshing(false);
        }
        this.adapter.setClickDisabled(false);
        MethodTrace.exit(79286);
    }

    public final void finishLoadMore() {
        MethodTrace.enter(79289);
        this.swipeRefreshLayout.setEnabled(true);
        this.recyclerView.stopLoadMore();
        this.adapter.setClickDisabled(false);
        MethodTrace.exit(79289);
    }

    @Override
    public void onRefresh() {
        MethodTrace.enter(79274);
        this.isRefreshing = true;
        this.emptyView.setVisibility(View.GONE);
        loadOrders();
        // Pull-to-load stays off until finishRefresh, so a load-more cannot start while the list
        // is being replaced.
        this.recyclerView.setPullLoadEnable(false);
        MethodTrace.exit(79274);
    }

    @Override
    public void onItemClick(int position) {
        MethodTrace.enter(79271);
        // Recorded so a later onPayResult call removes this row.
        this.selectedPosition = position;
        if (getActivity() instanceof OrderActivity) {
            OrderDetailActivity.launchForResult(getActivity(), this.orders.get(position).getOrderID(), ((OrderActivity) getActivity()).channelType);
        }
        MethodTrace.exit(79271);
    }

    public void loadOrders() {
        MethodTrace.enter(79297);
        // Row clicks stay disabled until the response is handled; every callback path ends by
        // turning them back on.
        this.adapter.setClickDisabled(true);
        CloudStorageOrderManager.INSTANCE.queryOrdersByState(this.serviceType, true, new ResponseCallback<ArrayList<CloudStorageOrderBean>>() {
            @Override 
            public void onRequest() {
                MethodTrace.enter(79213);
                // The list is emptied before the response arrives, so the old rows never mix with
                // the new ones.
                OrderBaseFragment.this.orders.clear();
                OrderBaseFragment.this.orderSelectBeans.clear();
                OrderBaseFragment.this.adapter.notifyDataSetChanged();
                OrderBaseFragment.this.emptyView.setVisibility(View.GONE);
                // During a swipe refresh the swipe indicator already shows progress, so the
                // loading dialog is only used for other loads.
                if (!OrderBaseFragment.accessIsRefreshing(OrderBaseFragment.this)) {
                    OrderBaseFragment.this.showLoading(null);
                }
                MethodTrace.exit(79213);
            }

            @Override 
            public void callback(int errorCode, ArrayList<CloudStorageOrderBean> data, String error) {
                MethodTrace.enter(79217);
                OrderBaseFragment.this.dismissLoading();
                if (errorCode != 0) {
                    // finishRefresh runs while isRefreshing is still true so pull-to-load is
                    // turned back on; resetting the flag first would leave it disabled.
                    OrderBaseFragment.accessFinishRefresh(OrderBaseFragment.this);
                    OrderBaseFragment.this.isRefreshing = false;
                    OrderBaseFragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode, 4));
                } else {
                    OrderBaseFragment.accessUpdateOrderList(OrderBaseFragment.this, data);
                }
                MethodTrace.exit(79217);
            }
        }, REQ_GET_ORDERS);
        MethodTrace.exit(79297);
    }

    public void loadMoreOrders() {
        MethodTrace.enter(79298);
        this.adapter.setClickDisabled(true);
        // The second argument is false here and true in loadOrders; the response is handled by
        // appendOrders.
        CloudStorageOrderManager.INSTANCE.queryOrdersByState(this.serviceType, false, new ResponseCallback<ArrayList<CloudStorageOrderBean>>() {
            @Override 
            public void onRequest() {
            }

            @Override 
            public void callback(int errorCode, ArrayList<CloudStorageOrderBean> data, String error) {
                MethodTrace.enter(79226);
                if (errorCode != 0) {
                    OrderBaseFragment.accessFinishLoadMore(OrderBaseFragment.this);
                    OrderBaseFragment.this.adapter.setClickDisabled(false);
                    OrderBaseFragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode, 4));
                } else {
                    OrderBaseFragment.accessAppendOrders(OrderBaseFragment.this, data);
                }
                MethodTrace.exit(79226);
            }
        }, REQ_GET_ORDERS);
        MethodTrace.exit(79298);
    }

    public final void cancelOrder() {
        MethodTrace.enter(79294);
        ArrayList<CloudStorageOrderBean> selectedOrders = new ArrayList<>();
        // Only the one order at selectedPosition is sent, inside a single-element list, with the
        // state value 140.
        selectedOrders.add(this.orders.get(this.selectedPosition));
        CloudStorageOrderManager.INSTANCE.updateOrdersState(selectedOrders, 140, new ResponseCallback<String>() {
            @Override 
            public void onRequest() {
                MethodTrace.enter(79200);
                OrderBaseFragment.this.showLoading(null);
                MethodTrace.exit(79200);
            }

            @Override 
            public void callback(int errorCode, String data, String error) {
                MethodTrace.enter(79202);
                OrderBaseFragment.accessHandleUpdateOrderResult(OrderBaseFragment.this, errorCode);
                MethodTrace.exit(79202);
            }
        }, REQ_UPDATE_ORDERS_STATE);
        MethodTrace.exit(79294);
    }

    public final void handleUpdateOrderResult(int errorCode) {
        MethodTrace.enter(79295);
        dismissLoading();
        if (errorCode == 0) {
            this.orderActivity.showToast(this.orderActivity.getString(StringRes.orderOperationSuccess));
            // On success the row is removed locally through onPayResult rather than by reloading
            // the list; on failure the list is left unchanged.
            onPayResult();
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode, 4));
        }
        MethodTrace.exit(79295);
    }

    /**
     * Clears both lists and rebuilds them from the response, keeping only orders of this
     * fragment's type, the same way updateOrderList does, but without changing the empty view or
     * list visibility.
     */
    public final void appendOrders(ArrayList<CloudStorageOrderBean> orderList) {
        MethodTrace.enter(79309);
        finishLoadMore();
        this.orders.clear();
        this.orderSelectBeans.clear();
        Iterator<CloudStorageOrderBean> it = orderList.iterator();
        while (it.hasNext()) {
            CloudStorageOrderBean next = it.next();
            if (next.getOrderType() == this.orderType) {
                this.orders.add(next);
                this.orderSelectBeans.add(new CloudStorageOrderSelectBean(next, false));
            }
        }
        this.adapter.notifyDataSetChanged();
        this.adapter.setClickDisabled(false);
        MethodTrace.exit(79309);
    }

    public final void updateOrderList(ArrayList<CloudStorageOrderBean> orderList) {
        MethodTrace.enter(79304);
        // Must run before isRefreshing is reset below, since finishRefresh checks it to turn
        // pull-to-load back on.
        finishRefresh();
        if (!this.isRefreshing) {
            dismissLoading();
        } else {
            this.isRefreshing = false;
        }
        this.orders.clear();
        this.orderSelectBeans.clear();
        Iterator<CloudStorageOrderBean> it = orderList.iterator();
        while (it.hasNext()) {
            CloudStorageOrderBean next = it.next();
            // Only orders of this tab's type are kept: a response of three orders with one
            // OrderCancel gives a cancelled tab one row, so the list is shown and the empty view
            // hidden.
            if (next.getOrderType() == this.orderType) {
                this.orders.add(next);
                this.orderSelectBeans.add(new CloudStorageOrderSelectBean(next, false));
            }
        }
        this.adapter.notifyDataSetChanged();
        int listVisibility = View.GONE;
        this.emptyView.setVisibility(this.orders.isEmpty() ? View.VISIBLE : View.GONE);
        if (!this.orders.isEmpty()) {
            listVisibility = View.VISIBLE;
        }
        this.recyclerView.setVisibility(listVisibility);
        this.adapter.setClickDisabled(false);
        MethodTrace.exit(79304);
    }

    // Tab index of this fragment's order type in the order activity
    public final int getOrderTypeIndex() {
        MethodTrace.enter(79312);
        // Any other order type gives -1, which is then what the tab callback is registered and
        // cleared under.
        switch (this.orderType) {
            case OrderFinish:
                MethodTrace.exit(79312);
                return 0;
            case OrderPay:
                MethodTrace.exit(79312);
                return 1;
            case OrderCancel:
                MethodTrace.exit(79312);
                return 2;
            default:
                MethodTrace.exit(79312);
                return -1;
        }
    }

    /**
     * These static forwarders let the anonymous response callbacks reach this fragment's methods
     * and flag.
     */
    public static void accessFinishRefresh(OrderBaseFragment fragment) {
        MethodTrace.enter(79317);
        fragment.finishRefresh();
        MethodTrace.exit(79317);
    }

    public static void accessUpdateOrderList(OrderBaseFragment fragment, ArrayList orderList) {
        MethodTrace.enter(79319);
        fragment.updateOrderList(orderList);
        MethodTrace.exit(79319);
    }

    public static void accessFinishLoadMore(OrderBaseFragment fragment) {
        MethodTrace.enter(79320);
        fragment.finishLoadMore();
        MethodTrace.exit(79320);
    }

    public static boolean accessIsRefreshing(OrderBaseFragment fragment) {
        return fragment.isRefreshing;
    }

    public static void accessAppendOrders(OrderBaseFragment fragment, ArrayList orderList) {
        MethodTrace.enter(79322);
        fragment.appendOrders(orderList);
        MethodTrace.exit(79322);
    }

    public static void accessHandleUpdateOrderResult(OrderBaseFragment fragment, int errorCode) {
        MethodTrace.enter(79315);
        fragment.handleUpdateOrderResult(errorCode);
        MethodTrace.exit(79315);
    }
}
