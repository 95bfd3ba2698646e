/*
 * Shows the user's delivery addresses in a list, lets one be picked for a receipt, and passes
 * edits and new addresses to the add-address screen. Setup registers an app event listener and
 * creates the adapter before the layout is set, and initView then sends the delivery-list request.
 * Its reply arrives as an event matched on requestId and refills the list. Edit results either
 * drop the edited row locally or reload the whole list, and leaving the screen reports whether the
 * address whose id matches selectedIndex was deleted.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ReceiptDeliveryBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

import java.util.ArrayList;

public class OrderSelectAddressActivity extends BaseActivity
        implements AddressListAdapter.OnAddressActionListener {

    private RecyclerView addressListView;
    private AddressListAdapter adapter;
    private ArrayList<ReceiptDeliveryBean> addressList;

    private int requestId;
    /**
     * Starts as the select_index extra (-1 when absent) and later holds the delivery id of the
     * tapped address; it is compared against delivery ids when an edited row is deleted.
     */
    private int selectedIndex;
    /**
     * Set once the address matching selectedIndex is deleted; onBackPressed turns it into result 0
     * instead of 1.
     */
    private boolean selectedDeleted;
    /**
     * Remembers which row was sent for editing, since onActivityResult gets no position back.
     */
    private int clickedPosition;

    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // Only the reply to the latest request passes, because each new request overwrites
            // requestId.
            if (event.id == requestId) {
                handleDeliveryListEvent(event);
            }
        }
    };

    private void initData() {
        addressList = new ArrayList<>();
        adapter = new AddressListAdapter(addressList, this);

        selectedIndex = getIntent().getIntExtra("select_index", -1);
        adapter.setSelectedIndex(selectedIndex);
        selectedDeleted = false;

        appContext.registerEventListener(appEventHandler);
    }

    private void handleDeliveryListEvent(IPCAppEvent.AppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            // Refills the existing list in place rather than assigning a new one; on failure the
            // old rows stay and only a toast shows.
            addressList.clear();
            addressList.addAll(appContext.cloudStorageGetDeliveryList());
            adapter.notifyDataSetChanged();
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    private void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.select_adress_titlebar);
        titleBar.setCenterText(getString(R.string.select_address));
        titleBar.setLeftBackIconClick(this);
        titleBar.setRightTextClick(getString(R.string.address_new), this);

        addressListView = (RecyclerView) findViewById(R.id.address_list_view);
        addressListView.setAdapter(adapter);
        addressListView.setLayoutManager(new LinearLayoutManager(this));

        requestDeliveryList();
    }

    private void requestDeliveryList() {
        requestId = appContext.cloudStorageReqGetDeliveries();
        // A negative id is itself the error code; otherwise the spinner stays up until
        // handleDeliveryListEvent dismisses it.
        if (requestId < 0) {
            showToast(appContext.getErrorMessage(requestId));
        } else {
            showLoading(null);
        }
    }

    /* ****** interface ****** */

    @Override
    public void onEditAddress(int position) {
        clickedPosition = position;
        OrderAddAddressActivity.start(OrderSelectAddressActivity.this,
                addressList.get(clickedPosition).getDeliveryId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1605) {
            // result 1 means the edited address was deleted
            if (resultCode == 1) {
                // For example, deleting the row whose delivery id equals selectedIndex sets
                // selectedDeleted, so going back yields result 0.
                if (addressList.get(clickedPosition).getDeliveryId() == selectedIndex)
                    selectedDeleted = true;
                // The row is removed locally with no server reload; any other result code reloads
                // the full list instead.
                addressList.remove(clickedPosition);
                adapter.notifyItemRemoved(clickedPosition);
                adapter.notifyDataSetChanged();
            } else {
                requestDeliveryList();
            }
        }
    }

    @Override
    public void onBackPressed() {
        setResult(selectedDeleted ? 0 : 1);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_back_iv:
                onBackPressed();
                break;
            case R.id.title_bar_right_tv:
                // Passing -1 as the delivery id opens the add screen for a new address rather than
                // editing one.
                OrderAddAddressActivity.start(OrderSelectAddressActivity.this, -1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, because initView binds the adapter it creates and sends the
        // request whose reply goes to the listener it registers.
        initData();
        setContentView(R.layout.activity_order_select_address);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }

    @Override
    public void onAddressSelected(int position) {
        selectedIndex = addressList.get(position).getDeliveryId();
        OrderReceiptActivity.start(OrderSelectAddressActivity.this, selectedIndex);
    }

    public static void start(Activity activity, int selectIndex) {
        Intent intent = new Intent(activity, OrderSelectAddressActivity.class);
        intent.putExtra("select_index", selectIndex);
        // The caller sees 1606 as the request code when this screen finishes with result 0 or 1.
        activity.startActivityForResult(intent, 1606);
    }
}
