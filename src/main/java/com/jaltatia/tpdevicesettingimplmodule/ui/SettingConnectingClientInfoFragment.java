/*
 * Lists the clients connected to a device, one numbered row each. initData picks the device and
 * list type from the host activity, or from settingStateProvider when there is no host, and fills
 * clientList from the provider. loadClientList then asks the provider to reload device details and
 * reads the list again on success. The adapter reads clientList directly, so each new list needs
 * notifyDataSetChanged before it appears.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.track2.TrackProxy;
import androidx.viewbinding.ViewBinding;
import androidx.core.content.ContextCompat;
import databinding.ConnectingClientListBinding;
import devicesetting.DevResponseCallback;
import res.R;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceClientConnectionBean;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.list.itemdecoration.TPDividerItemDecoration;

import java.util.ArrayList;

/**
 * 客户端连接信息
 */
public class SettingConnectingClientInfoFragment extends BaseModifyDeviceSettingInfoFragment {
    public static final String TAG = SettingConnectingClientInfoFragment.class.getSimpleName();

    public RecyclerView recyclerView;

    public ClientAdapter clientAdapter;

    /**
     * Only ever replaced, never changed in place. The inner adapter reads this field on every bind
     * and count.
     */
    public ArrayList<DeviceClientConnectionBean> clientList = new ArrayList<>();

    /**
     * Non-static so that it can read the fragment's current clientList.
     */
    public class ClientAdapter extends RecyclerView.Adapter<ClientViewHolder> {

        @Override
        public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ClientViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.listitem_setting_connecting_client_info, parent, false));
        }

        @Override
        public void onBindViewHolder(ClientViewHolder holder, int position) {
            // Rows are numbered from 1, so position 0 shows "1".
            holder.indexText.setText(String.valueOf(position + 1));
            holder.connectTypeText.setText(clientList.get(position).getConnectType());
            holder.ipText.setText(clientList.get(position).getIP());
            holder.modelText.setText(clientList.get(position).getModel());
            holder.locationText.setText(clientList.get(position).getLocation());
        }

        @Override
        public int getItemCount() {
            return clientList.size();
        }
    }

    public static class ClientViewHolder extends RecyclerView.ViewHolder {
        public TextView indexText;
        public TextView connectTypeText;
        public TextView ipText;
        public TextView modelText;
        public TextView locationText;

        public ClientViewHolder(View v) {
            super(v);
            indexText = v.findViewById(R.id.setting_client_item_index);
            connectTypeText = v.findViewById(R.id.setting_client_item_connect_type);
            ipText = v.findViewById(R.id.setting_client_item_ip);
            modelText = v.findViewById(R.id.setting_client_item_model);
            locationText = v.findViewById(R.id.setting_client_item_location);
        }
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        return inflateBinding(inflater, container);
    }

    public ConnectingClientListBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
        return ConnectingClientListBinding.inflate(inflater, parent, false);
    }

    /**
     * Only this first load passes true and shows the loading dialog. The reload in
     * hideActivityProgress passes false.
     */
    @Override
    public void onSettingViewCreated(Bundle savedInstanceState) {
        super.onSettingViewCreated(savedInstanceState);
        initData();
        initViews(rootView);
        loadClientList(true);
    }

    public final void initViews(View view) {
        initTitleBar();

        recyclerView = view.findViewById(R.id.setting_modify_recycleview);
        clientAdapter = new ClientAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        TPDividerItemDecoration divideLine = new TPDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, ContextCompat.getDrawable(requireActivity(), R.drawable.device_setting_divide_split_line_bg));
        recyclerView.addItemDecoration(divideLine);
        recyclerView.setAdapter(clientAdapter);
    }

    public final void initData() {
        settingActivity = ((DeviceSettingModifyActivity) getActivity());
        if (settingActivity != null) {
            deviceForSetting = settingActivity.getDeviceForSetting();
            deviceChannelId = settingActivity.getListType();
        } else {
            // Without a host activity, the device comes from getDeviceSettingForSelf and the list
            // type falls back to -1.
            deviceForSetting = settingStateProvider.getDeviceSettingForSelf();
            deviceChannelId = -1;
        }

        // Fills the list before the first reload, so the adapter has rows as soon as it is
        // attached.
        clientList = settingStateProvider.getClientConnectionList(deviceForSetting.getCloudDeviceID(), deviceChannelId);
    }

    public final void initTitleBar() {
        titleBar.updateCenterText(getString(R.string.device_setting_client_connecting_info_title));
        titleBar.updateLeftImage(R.drawable.common_title_bar_icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackProxy.instance.onViewClicked(v);
                settingActivity.finish();
            }
        });
    }

    /**
     * Overridden to reload the list silently instead of only hiding progress. The response then
     * calls setActivityProgress(false) itself.
     */
    @Override
    public void hideActivityProgress() {
        loadClientList(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * dismissLoading runs on every response, even when show was false and no dialog was shown.
     */
    public final void loadClientList(boolean show) {
        settingStateProvider.reqLoadDeviceDetail(deviceForSetting.getCloudDeviceID(), deviceChannelId, new DevResponseCallback() {
            @Override
            public void onLoading() {
                if (show) {
                    showLoading("");
                }
            }

            @Override
            public void onResponse(DevResponse response) {
                dismissLoading();
                setActivityProgress(false);
                // With a negative error the previous list stays and the mapped network message is
                // shown. Zero or positive values count as success, and the list is read again and
                // redrawn.
                if (response.getError() < 0) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                } else {
                    clientList = settingStateProvider.getClientConnectionList(deviceForSetting.getCloudDeviceID(), deviceChannelId);
                    clientAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
