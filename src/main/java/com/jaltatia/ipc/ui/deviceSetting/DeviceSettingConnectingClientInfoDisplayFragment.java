/*
 * Shows the clients connected to a device in a numbered list. initData reads the app's cached
 * connection list once, when the view is created. The inner adapter renders rows straight from
 * that list, and the title-bar back button finishes the host activity. Nothing reloads the list
 * while the screen is open.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceClientConnectionBean;
import com.jaltatia.ipc.ui.devicelist.ListDividerItemDecoration;

import java.util.ArrayList;

public class DeviceSettingConnectingClientInfoDisplayFragment extends BaseModifyDeviceSettingInfoFragment {

    private final static String TAG = DeviceSettingConnectingClientInfoDisplayFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private ConnectingClientAdapter adapter;

    private ArrayList<DeviceClientConnectionBean> connectionList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_device_setting_connecting_client, container, false);

        initData();
        initViews(root);
        return root;
    }

    private void initData() {
        modifyActivity = (DeviceSettingModifyActivity) getActivity();
        deviceBean = modifyActivity.getDeviceBean();
        listType = modifyActivity.getListType();

        // Replaces the initial empty list with the cached connection infos for this device and
        // list type; no request is sent.
        connectionList = appContext.devGetClientConnectionInfos(deviceBean.getDeviceID(), listType);
    }

    private void initViews(View root) {
        setupTitleBar();
        recyclerView = (RecyclerView) root.findViewById(R.id.setting_connecting_client_list);
        adapter = new ConnectingClientAdapter();
        // A vertical linear layout with a drawable divider between rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new ListDividerItemDecoration(getResources().getDrawable(R.drawable.divider_devicelist_list)));
        recyclerView.setAdapter(adapter);
    }


    private void setupTitleBar() {
        titleBar.setTitle(getString(R.string.setting_device_connecting_client));
        titleBar.setLeftImageButton(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyActivity.finish();
            }
        });
    }

    /**
     * Reads the enclosing fragment's connectionList directly, so the row count and contents always
     * follow whatever list that field holds.
     */
    private class ConnectingClientAdapter extends RecyclerView.Adapter<ConnectingClientAdapter.ClientViewHolder> {

        @Override
        public int getItemCount() {
            return connectionList.size();
        }

        @Override
        public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ClientViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.listitem_setting_connecting_client_info, parent, false));
        }

        @Override
        public void onBindViewHolder(ClientViewHolder holder, int position) {
            // Rows are numbered from 1, so position 0 shows "1".
            holder.numberTv.setText(String.valueOf(position + 1));
            holder.netStateTv.setText(connectionList.get(position).getConnectType());
            holder.ipAddressTv.setText(connectionList.get(position).getIP());
            holder.modelTv.setText(connectionList.get(position).getModel());
            holder.locationTv.setText(connectionList.get(position).getLocation());
        }

        /**
         * Looks up the five row text views once per inflated row, so binding only sets text.
         */
        class ClientViewHolder extends RecyclerView.ViewHolder {
            TextView numberTv;
            TextView netStateTv;
            TextView ipAddressTv;
            TextView modelTv;
            TextView locationTv;

            private ClientViewHolder(View itemView) {
                super(itemView);
                numberTv = (TextView) itemView.findViewById(R.id.connecting_client_number_tv);
                netStateTv = (TextView) itemView.findViewById(R.id.connecting_client_net_state_tv);
                ipAddressTv = (TextView) itemView.findViewById(R.id.connecting_client_ip_address_tv);
                modelTv = (TextView) itemView.findViewById(R.id.connecting_client_model_tv);
                locationTv = (TextView) itemView.findViewById(R.id.connecting_client_location_tv);
            }
        }
    }
}
