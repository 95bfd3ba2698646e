/*
 * Shows the basic info of a whole device or one of its channels: name, group, QR code, model, MAC,
 * IP and port, plus network, password, encoding, resolution, version and DHCP rows when channelId
 * is 5. It also opens edit screens for some of these rows. onRestoreState runs initData, which
 * loads the device bean and the channel picked by deviceListIndex, and then initView, which picks
 * rows by channelId and by whether deviceListIndex is -1. For channelId 5, network queries fill
 * rows asynchronously, and the video query chains into the version query. Edit screens return
 * through onActivityResult, which reloads device and channelBean before updating the affected row.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.ChmVersionInfo;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceVideoInfoBean;
import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import base.lib.util.ViewUtils;

import java.util.ArrayList;

public class SettingDeviceInfoFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener, SettingItemView.SettingItemClickListener {

    /**
     * Used as the fragment manager tag when the back-press tips dialog is shown.
     */
    private static final String TAG = SettingDeviceInfoFragment.class.getSimpleName();

    private SettingItemView nameItem;
    private SettingItemView qrCodeItem;
    private SettingItemView groupItem;
    private SettingItemView modelItem;
    private SettingItemView macItem;
    private SettingItemView ipItem;
    private SettingItemView portItem;
    private SettingItemView wifiItem;
    private SettingItemView internetItem;
    private SettingItemView pwdItem;
    private SettingItemView codeItem;
    private SettingItemView resolutionItem;
    private SettingItemView agreementItem;

    /**
     * Set only by initVersionItem, so it stays null unless channelId is 5 and deviceListIndex is
     * not -1; requestVersionInfo checks it before writing.
     */
    private TextView versionValueView;

    private SettingItemView dhcpItem;

    /**
     * Filled from appContext once the version request succeeds; the firmware text and the model
     * row are written from it.
     */
    private ChmVersionInfo versionInfo;
    /**
     * The channel at deviceListIndex within device, reloaded together with device in initData and
     * onActivityResult; the channelId 5 rows that read it are built only when deviceListIndex is
     * not -1.
     */
    private ChannelBean channelBean;
    private DeviceVideoInfoBean videoInfo;

    /**
     * Set true only when the internet edit screen (request 105) returns result 1 without the
     * refresh flag; initData resets it to false so onBackPressed always has a value to read.
     */
    private Boolean hasModified;


    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.fragment_setting_device_info;
    }

    /**
     * An index of -1 means the whole device, so the device alias is used; any other index uses the
     * channel alias, falling back to "" when no channel bean matched.
     */
    private String getDisplayName() {
        String displayName = deviceListIndex != -1 ?
                (channelBean != null ? channelBean.getAlias() : "") :
                device.getAlias();
        return displayName;
    }

    /**
     * Scans every group's device list for an entry with the same cloud device ID. A non-NVR match
     * returns that group at once. An NVR match counts only if that entry's channel at
     * deviceListIndex exists and is flagged as in a group; otherwise the scan moves on. Example:
     * an NVR listed in groups A and B, where only B's copy has channel 2 in a group, gives B for
     * index 2; no match at all gives "".
     */
    private String getGroupName() {
        ArrayList<GroupBean> groupBeanList = appContext.devGetGroupList();
        for (int i = 0; i < groupBeanList.size();i++){
            ArrayList<DeviceBean> deviceBeanList = appContext.devGetGroupDeviceList(groupBeanList.get(i).getId());
            if(deviceBeanList != null && !deviceBeanList.isEmpty()){
                for(int j = 0; j < deviceBeanList.size(); j++){
                    if(deviceBeanList.get(j).getCloudDeviceID().equals(device.getCloudDeviceID())) {
                        if(!deviceBeanList.get(j).isNVR()){
                            return groupBeanList.get(i).getName();
                        } else if (deviceBeanList.get(j).getChannelBeanByID(deviceListIndex) != null
                                && deviceBeanList.get(j).getChannelBeanByID(deviceListIndex).isInGroup()){
                            return groupBeanList.get(i).getName();
                        }
                    }
                }
            }
        }
        return "";
    }

    private void initTitleBar() {
        titleBar.setCenterText(getString(R.string.setting_device_basic_info));
        titleBar.setLeftIconClickListener(this);
    }

    /**
     * Edit type 1 with request code 101 pairs with the 101 branch in onActivityResult, which
     * rewrites the name row.
     */
    private void openNameSetting() {
        Bundle bundle = new Bundle();
        bundle.putInt("setting_edit_type", 1);
        DeviceSettingModifyActivity.startFromFragment(getActivity(), this, device.getDeviceID(), deviceListIndex, channelId, 101, bundle);
    }

    private void openQrCodeSetting() {
        DeviceSettingModifyActivity.startFromFragment(getActivity(), this, device.getDeviceID(), deviceListIndex, channelId, 102, null);
    }

    /**
     * Request code 105 comes back through onActivityResult, which sets hasModified so that leaving
     * a channel view shows the internet-change tip.
     */
    private void openInternetSetting() {
        DeviceSettingModifyActivity.startFromFragment(getActivity(), this, device.getDeviceID(), deviceListIndex, channelId, 105, null);
    }

    /**
     * Request code 103 updates the group row on return when the result carries the refresh flag.
     */
    private void openGroupSetting() {
        DeviceSettingModifyActivity.startFromFragment(getActivity(), this, device.getDeviceID(), deviceListIndex, channelId, 103, null);
    }

    private void openChannelPwdModify() {
        NVRChannelModifyPwdActivity.start(this, getActivity(), device.getDeviceID(), channelId, deviceListIndex);
    }

    /**
     * Reads the SSID from the device bean that onActivityResult has just reloaded. The wifi row is
     * built only when channelId is 5 and deviceListIndex is -1; this guard checks only the channel
     * part.
     */
    private void refreshWifiSsid() {
        if (channelId == 5) {
            wifiItem.setRightTextPlain(device.getTesterWlanHost2gSsid());
        }
    }

    /**
     * Registers a task, binds the version request and shows a loading indicator from start until
     * either callback dismisses it. On failure, only the error message is shown and the rows keep
     * their earlier text.
     */
    private void requestVersionInfo() {
        RequestTask requestTask = new RequestTask();
        requestTask.register();
        requestTask.setCallback(new RequestCallback() {
            @Override
            public void onRequestStart(int taskId) {
                showLoading("");
            }

            @Override
            public void onSuccess(BaseEvent event) {
                dismissLoading();

                // The version request is bound and read back with deviceListIndex.
                versionInfo = appContext.devGetChmDeviceVersionInfo(device.getDeviceID(), channelId, deviceListIndex);
                // The view is null unless initVersionItem ran. When it did, the model row, which
                // initModelItem left blank for a channel, is filled here too.
                if (versionValueView != null) {
                    versionValueView.setText(versionInfo.getFirmwareVersion());
                    modelItem.setRightTextOnly(versionInfo.getModel()).setRightNextIcon(0);
                }
            }

            @Override
            public void onFailure(BaseEvent event) {
                dismissLoading();
                showToast(event.errorMsg);
            }
        });
        requestTask.bindRequest(appContext.devReqGetChmDeviceVersionInfo(device.getDeviceID(), channelId, deviceListIndex));

    }


    /**
     * Called only for the device itself, so -1 is passed as the index. On success the device bean
     * is reloaded from the activity, because the SSID row is read from that bean.
     */
    private void requestWifiSsid() {
        RequestTask requestTask = new RequestTask();
        requestTask.register();
        requestTask.setCallback(new RequestCallback() {
            @Override
            public void onRequestStart(int taskId) {
                showLoading("");
            }

            @Override
            public void onSuccess(BaseEvent event) {
                dismissLoading();
                device = activity.loadDeviceBean();
                wifiItem.setRightTextPlain(device.getTesterWlanHost2gSsid());
            }

            @Override
            public void onFailure(BaseEvent event) {
                dismissLoading();
                showToast(event.errorMsg);
            }
        });
        requestTask.bindRequest(appContext.devReqGetTesterIPCameraWlanHost2gSsid(device.getDeviceID(), channelId, -1));
    }

    /**
     * Queries video capability for the channel; on success the resolution and encoding rows are
     * filled from the cached video info. Success and failure both then start requestVersionInfo,
     * so the version request begins only after this one has finished and dismissed its loading
     * indicator.
     */
    private void requestVideoInfo() {
        RequestTask task = new RequestTask();
        task.register();
        task.setCallback(new RequestCallback() {
            @Override
            public void onRequestStart(int taskId) {
                showLoading("");
            }

            @Override
            public void onSuccess(BaseEvent baseEvent) {
                dismissLoading();
                videoInfo = appContext.devGetVideoInfo(device.getDeviceID(), channelId, deviceListIndex, 0);
                if (resolutionItem != null) {
                    resolutionItem.setRightTextPlain(videoInfo.getResolutionStr()).setRightNextIcon(0);
                }

                if (codeItem != null) {
                    codeItem.setRightTextPlain(getString(getEncodeTypeStringRes(videoInfo.getEncodeType()))).setRightNextIcon(0);
                }
                requestVersionInfo();
            }

            @Override
            public void onFailure(BaseEvent baseEvent) {
                dismissLoading();
                showToast(baseEvent.errorMsg);
                requestVersionInfo();
            }
        });
        task.bindRequest(appContext.devReqGetVideoCapability(device.getDeviceID(), channelId, deviceListIndex));

    }

    /**
     * 0 maps to the closed label and any other value to the open label; the result feeds the DHCP
     * row.
     */
    private int getWanTypeStringRes(int wanType) {
        switch (wanType) {
            case 0:
                return R.string.common_close;

            default:
                return R.string.common_open;
        }
    }

    /**
     * 1 gives H.264, while 0 and every other value give H.265; for example, an encode type of 3
     * shows H.265.
     */
    private int getEncodeTypeStringRes(int encodeType) {
        switch (encodeType) {
            case 1:
                return R.string.setting_video_encode_type_h264;
            case 0:
                return R.string.setting_video_encode_type_h265;
        }
        return R.string.setting_video_encode_type_h265;
    }

    /**
     * initData must run before initView because every init method reads device and channelBean.
     */
    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        initData();
        initView(rootView);
    }

    private void initData() {
        hasModified = false;
        device = activity.loadDeviceBean();
        channelBean = device.getChannelBeanByID(deviceListIndex);
    }

    /**
     * channelId 0 adds the group row. channelId 5 adds the internet row, and then either the wifi
     * row with the port row hidden (for the whole device) or the password, port, encoding,
     * resolution, agreement, version and DHCP rows (for a channel). Any other channelId adds just
     * the port row on top of the shared rows.
     */
    private void initView(View root) {
        initTitleBar();
        initNameItem(root);
        initQrCodeItem(root);
        if (channelId == 0)
            initGroupItem(root);
        initModelItem(root);
        initMacItem(root);
        initIpItem(root);
        if (channelId == 5) {
            initInternetItem(root);
            if (deviceListIndex == -1) {
                initWifiItem(root);
                // initWifiItem first fills the row from the cached bean, and this request
                // overwrites it once it succeeds.
                requestWifiSsid();
                portItem = root.findViewById(R.id.setting_device_port_item);
                ViewUtils.setViewsVisibility(View.GONE, portItem);
            } else {
                initPwdItem(root);
                initPortItem(root);
                initCodeItem(root);
                initResolutionItem(root);
                initAgreementItem(root);
                initVersionItem(root);
                initDhcpItem(root);
            }
        } else {
            initPortItem(root);
        }

        // The video request, and through it the version request, runs only in the branch that
        // created the rows its callbacks write to.
        if (channelId == 5 && deviceListIndex != -1) {
            requestVideoInfo();
        }
    }

    private void initIpItem(View root) {
        ipItem = root.findViewById(R.id.setting_device_ip_item);
        // For channelId 5 the IP row is hidden in every case.
        if (channelId == 5) {
            ViewUtils.setViewsVisibility(View.GONE, ipItem);
        } else {
            String ip;
            // A type 1 device viewed by channel shows that channel's IP; all other cases end with
            // the device IP in the row.
            if (device.getType() == 1 && deviceListIndex != -1) {
                ip = device.getChannelBeanByID(deviceListIndex).getIp();
            } else {
                ip = device.getIP();
                if (deviceListIndex == -1) {
                    ipItem.setRightTextOnly(device.getIP());
                } else {
                    ipItem.setRightTextOnly(channelBean.getIp());
                }
            }
            ipItem.setRightTextOnly(ip).setRightNextIcon(0);
        }
    }

    private void initModelItem(View root) {
        modelItem = root.findViewById(R.id.setting_device_model_item);
        if (channelId == 5) {
            // For a channel the model stays empty here and is filled by requestVersionInfo.
            if (deviceListIndex == -1) {
                modelItem.setRightTextOnly(device.getModelWithHWVersion()).setRightNextIcon(0);
            }
        } else {
            // Uses the same rule as the IP row: a channel of a type 1 device uses its own model,
            // otherwise the device model is shown.
            String model = device.getType() == 1 && deviceListIndex != -1 ?
                    device.getChannelBeanByID(deviceListIndex).getDeviceModel() : device.getModel();
            modelItem.setRightTextOnly(model).setRightNextIcon(0);
        }
    }

    private void initMacItem(View root) {
        macItem = root.findViewById(R.id.setting_device_mac_item);
        // For channelId 5 the channel's MAC comes from channelBean, which initData has already
        // loaded, instead of a fresh lookup.
        if (channelId == 5) {
            if (deviceListIndex == -1) {
                macItem.setRightTextOnly(device.getMac()).setRightNextIcon(0);
            } else {
                macItem.setRightTextOnly(channelBean.getMac()).setRightNextIcon(0);
            }
        } else {
            String mac = device.getType() == 1 && deviceListIndex != -1 ?
                    device.getChannelBeanByID(deviceListIndex).getMac() : device.getMac();
            macItem.setRightTextOnly(mac).setRightNextIcon(0);
        }
    }

    private void initPortItem(View root) {
        portItem = root.findViewById(R.id.setting_device_port_item);
        // For channelId 5, the whole device shows its HTTP port and a channel shows its own port;
        // for other channelIds the type 1 rule used by the IP row applies.
        if (channelId == 5) {
            if (deviceListIndex == -1) {
                portItem.setRightTextOnly(String.valueOf(device.getHttpPort())).setRightNextIcon(0);
            } else {
                portItem.setRightTextOnly(String.valueOf(channelBean.getPort())).setRightNextIcon(0);
            }
        } else {
            int port = device.getType() == 1 && deviceListIndex != -1 ?
                    device.getChannelBeanByID(deviceListIndex).getPort() : device.getHttpPort();
            portItem.setRightTextOnly(String.valueOf(port)).setRightNextIcon(0);
        }
    }

    private void initDhcpItem(View root) {
        dhcpItem = root.findViewById(R.id.setting_device_dhcp_item);
        dhcpItem.setVisibility(View.VISIBLE);
        // Shows the open label for any WAN type other than 0.
        dhcpItem.setRightTextOnly(getString(getWanTypeStringRes(channelBean.getWanType()))).setRightNextIcon(0);
    }

    private void initPwdItem(View root) {
        pwdItem = root.findViewById(R.id.setting_device_pwd_item);
        // Vendor values 2 and 3 hide the password row. For other vendors the row shows whether a
        // password is set, and a tap opens the channel password screen.
        if (channelBean.getVender() == 2 || channelBean.getVender() == 3) {
            pwdItem.setVisibility(View.GONE);
        } else {
            pwdItem.setVisibility(View.VISIBLE);
            String pwdStr = channelBean.isHasPwd()
                    ? getString(R.string.camera_display_dev_pwd_yes)
                    : getString(R.string.nvr_detect_chn_security_unencrypted);
            pwdItem.setSwitchEnabled(true)
                    .setItemBackground(getResources().getDrawable(R.drawable.selector_setting_cell_with_vertical_divider_bg))
                    .setTitleAndRightText(getString(R.string.camera_display_dev_pwd), pwdStr, 0);
            pwdItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChannelPwdModify();
                }
            });
        }

    }

    /**
     * Taps reach onItemClicked through the item-click callback, which routes them to
     * openNameSetting.
     */
    private void initNameItem(View root) {
        nameItem = root.findViewById(R.id.setting_device_name_item);
        nameItem.setRightTextOnly(getDisplayName())
                .setItemBackground(getResources().getDrawable(R.drawable.selector_setting_cell_with_vertical_divider_bg))
                .setItemClickListener(this);
    }

    private void initGroupItem(View root) {
        groupItem = root.findViewById(R.id.setting_device_group_category_item);
        groupItem.setRightTextOnly(getGroupName())
                .setItemBackground(getResources().getDrawable(R.drawable.selector_setting_cell_with_vertical_divider_bg))
                .setItemClickListener(this)
                .setVisibility(device.isNVR() && deviceListIndex == -1 ? View.GONE : View.VISIBLE);
    }

    private void initQrCodeItem(View root) {
        qrCodeItem = root.findViewById(R.id.setting_device_qr_code_item);
        if (channelId == 5) {
            ViewUtils.setViewsVisibility(View.GONE, qrCodeItem);
        } else {
            qrCodeItem.setRightTextOnly("")
                    .setDynamicIcon(R.drawable.account_mine_qrcode).setDynamicIconVisible(true)
                    .setItemClickListener(this)
                    .setItemBackground(getResources().getDrawable(R.drawable.selector_setting_cell_with_vertical_divider_bg))
                    .setVisibility(deviceListIndex == -1 && !device.isDepositFromOthers() ? View.VISIBLE : View.GONE);
        }
    }

    private void initInternetItem(View root) {
        internetItem = root.findViewById(R.id.setting_device_internet_item);
        ViewUtils.setViewsVisibility(View.VISIBLE, internetItem);
        internetItem.setItemClickListener(this);
    }

    private void initCodeItem(View root) {
        codeItem = root.findViewById(R.id.setting_device_code_item);
        codeItem.setVisibility(View.VISIBLE);
        codeItem.setRightNextIcon(0);
    }

    private void initResolutionItem(View root) {
        resolutionItem = root.findViewById(R.id.setting_device_resolution_item);
        resolutionItem.setVisibility(View.VISIBLE);
        resolutionItem.setRightNextIcon(0);
    }

    private void initAgreementItem(View root) {
        agreementItem = root.findViewById(R.id.setting_device_agreement_item);
        agreementItem.setVisibility(View.VISIBLE);
        // The agreement row shows the channel's connect port number.
        agreementItem.setRightTextOnly(String.valueOf(channelBean.getConnectPort())).setRightNextIcon(0);
    }

    private void initVersionItem(View root) {
        // Only the value text view is kept; the row container is just made visible.
        versionValueView = root.findViewById(R.id.setting_device_version_item_right_tv);
        root.findViewById(R.id.setting_device_version_item).setVisibility(View.VISIBLE);
    }

    private void initWifiItem(View root) {
        wifiItem = root.findViewById(R.id.setting_device_wifi_item);
        ViewUtils.setViewsVisibility(View.VISIBLE, wifiItem);
        wifiItem.setRightTextOnly(device.getTesterWlanHost2gSsid());
        wifiItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit type 4 with request code 104; on return, refreshWifiSsid rereads the SSID.
                openSettingEdit(4);
            }
        });
    }

    private void openSettingEdit(int editType) {
        Bundle bundle = new Bundle();
        bundle.putInt("setting_edit_type", editType);
        DeviceSettingModifyActivity.startFromFragment(getActivity(), this, device.getDeviceID(), deviceListIndex, channelId, 104, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled. device and channelBean are reloaded first so every branch
        // below reads fresh data. The refresh flag covers name and group edits, and results
        // without it cover the wifi, password and internet edits.
        if (resultCode == 1) {
            device = activity.loadDeviceBean();
            channelBean = device.getChannelBeanByID(deviceListIndex);
            if (data != null && data.getBooleanExtra("setting_need_refresh", false)) {
                if (requestCode == 101) {
                    nameItem.setRightTextPlain(getDisplayName());
                    notifyRefreshResult();
                } else if (requestCode == 103) {
                    groupItem.setRightTextPlain(getGroupName());
                }
            } else {
                if (requestCode == 104) {
                    refreshWifiSsid();
                } else if (requestCode == 413) {
                    // The row shows whether a password is now present or the channel is unencrypted.
                    if (channelBean.isHasPwd()) {
                        pwdItem.setRightTextPlain(getString(R.string.camera_display_dev_pwd_yes));
                    } else {
                        pwdItem.setRightTextPlain(getString(R.string.nvr_detect_chn_security_unencrypted));
                    }
                } else if (requestCode == 105) {
                    hasModified = true;
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // For a channel, back is always consumed (true). The activity then finishes either at once
        // or after the tip is acknowledged with button 2. For the whole device the activity
        // finishes and false is returned.
        if (deviceListIndex != -1) {
            if (hasModified) {
                TipsDialog tipsDialog = TipsDialog.newInstance(getString(R.string.tester_modify_internet_tip), null, false, false)
                        .addButton(2, getString(R.string.common_known))
                        .setOnTipsDialogClickListener(new TipsDialog.OnTipsDialogClickListener() {
                            @Override
                            public void onButtonClicked(int id, TipsDialog tipsDialog) {
                                tipsDialog.dismiss();
                                if (id == 2) {
                                    getActivity().finish();
                                }
                            }
                        });
                tipsDialog.show(getParentFragmentManager(), TAG);
            } else {
                getActivity().finish();
            }
            return true;
        } else {
            getActivity().finish();
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The title bar back icon runs the same logic as the system back key.
        if (id == R.id.title_bar_left_back_iv) {
            onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only the name, QR, internet and group rows are routed here; the wifi and password rows use
     * their own click listeners.
     */
    @Override
    public void onItemClicked(SettingItemView view) {
        int id = view.getId();
        if (id == R.id.setting_device_name_item) {
            openNameSetting();
        } else if (id == R.id.setting_device_qr_code_item) {
            openQrCodeSetting();
        } else if (id == R.id.setting_device_internet_item) {
            openInternetSetting();
        } else if (id == R.id.setting_device_group_category_item) {
            openGroupSetting();
        }
    }

    @Override
    public void onSwitchClicked(SettingItemView settingItemView) {

    }
}
