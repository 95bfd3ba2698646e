/*
 * Settings screen for one device, or for one channel of it, chosen by the device ID, list type and
 * channel ID passed in the intent extras. Startup resolves the DeviceBean and may send cloud
 * queries for offline-message config and flow-card info. Only once both have answered does it
 * request the device settings. Each request returns an ID that onAppEvent matches against the
 * stored ID fields, and the settings reply is kept as a digit string and pushed into a child
 * fragment tagged TAG8 through switchSettingFragment. For devices shared from others, share
 * details and a cancel-share button are shown, and results go back to the caller with result code
 * 1 and boolean extras.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ShareInfoBean;
import com.jaltatia.ipc.bean.ShareInfoDeviceBean;
import com.jaltatia.ipc.common.TitleBar;
import common.lib.util.Logger;
import common.lib.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceSettingActivity extends BaseSettingActivity
    implements View.OnClickListener {
    /**
     * Tag used for logging, for the settings fragment transaction, for the fragment lookup in
     * getSettingFragment and for the cancel-share dialog.
     */
    private final String TAG8 = DeviceSettingActivity.class.getSimpleName();
    private TitleBar titleBar;
    private RelativeLayout nameLayout;
    private ImageView deviceIv;
    private MultiSensorDeviceCover multiSensorCover;
    private TextView nameTv;
    private TextView serialNumberTv;
    private SettingItemView clientItem;
    /**
     * Request IDs below are compared with event.id in onAppEvent; a positive value means a request
     * is in flight, and a negative value is an error code passed to getErrorMessage.
     */
    private int loadSettingsReqId;
    private int clientInfoReqId;
    private DeviceBean device;
    private int cancelShareReqId;
    private boolean isOnline;
    private ShareInfoDeviceBean shareInfoDevice;
    private TextView ownerTv;
    private ListView periodListView;
    private ListView weekListView;
    // 0=off, 1=on
    private String settingsResponse;
    private TextView permissionTv;
    private TextView expandTv;
    /**
     * Tracks whether the share time lists currently show every entry or only the first;
     * toggleShareExpand flips it.
     */
    private boolean isShareExpanded = false;
    /**
     * Allocated in initViews only for devices shared from others; getPeriodList and getWeekList
     * clear and refill this same instance, so the adapters built on it see the new rows after
     * notifyDataSetChanged.
     */
    private List<String> periodList;
    private ArrayAdapter periodAdapter;
    private List<String> weekList;
    private ArrayAdapter weekAdapter;
    /**
     * Optional snapshot URI from the intent extras, exposed to the fragment through
     * getSnapshotUri.
     */
    private String snapshotUri = null;
    private boolean isBellRingEnabled;
    /**
     * Stays 0 when the query is not sent; onAppEvent resets it to 0 when the answer arrives, so
     * the sibling handler can tell whether this query is still pending.
     */
    private int offlineMsgReqId;
    /**
     * Only requested when the device is offline or supports LTE; otherwise it keeps its default 0
     * and counts as finished.
     */
    private int flowCardReqId;

    /**
     * A channel page (channelID other than -1) always gets the IPC title; otherwise subtypes 0, 4
     * and 7 share the IPC title, and any subtype not listed leaves the title text unchanged.
     */
    private void setupTitleBar(int subType, int channelID) {
        titleBar = (TitleBar) findViewById(R.id.setting_title_bar);

        titleBar.setDividerVisibility(View.GONE);
        titleBar.getLeftIv().setTag(getString(R.string.operands_back));
        int black = getResources().getColor(R.color.black);
        if (channelID != -1) {
            titleBar.setCenterTextColored(getString(R.string.setting_ipc_fragment_title), black);
        } else {
            switch (subType) {
                case 0:
                case 4:
                case 7:
                    titleBar.setCenterTextColored(getString(R.string.setting_ipc_fragment_title), black);
                    break;
                case 1:
                    titleBar.setCenterTextColored(getString(R.string.setting_nvr_fragment_title), black);
                    break;
                case 3:
                    titleBar.setCenterTextColored(getString(R.string.camera_display_set), black);
                    break;
                case 5:
                    titleBar.setCenterTextColored(getString(R.string.setting_solar_controller_title), black);
                    break;
            }
        }
        // The back arrow simply finishes the activity through onBackClick.
        titleBar.setLeftBackIcon(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
    }

    /**
     * Returns the channel ID from the intent, which is -1 when the whole device is being
     * configured.
     */
    public int initEventHandler() {
        return settingMode;
    }

    /**
     * Returns the current DeviceBean, which refreshDevice replaces on each reload.
     */
    public DeviceBean initSwipeRefresh() {
        return device;
    }

    @Override
    protected int getSwipeRefreshId() {
        return R.id.setting_swipe_refresh_layout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_setting;
    }

    @Override
    protected void initViews() {
        // Reads the launch extras; settingMode holds the channel ID, and -1 selects the
        // device-level page used throughout the class.
        appContext = IPCApplication.INSTANCE.getAppContext();
        loginType = getIntent().getIntExtra("extra_list_type", -1);
        deviceId = getIntent().getLongExtra("extra_device_id", -1L);
        settingMode = getIntent().getIntExtra("extra_channel_id", -1);
        settingsResponse = "";
        // The device is looked up by ID, list type and channel and is dereferenced right away, so
        // the lookup must succeed at startup.
        device = appContext.devGetDeviceBeanById(deviceId, loginType, settingMode);
        // Kept as deviceKey so onDepositEnd can match incoming cloud device IDs against this
        // device.
        deviceKey = device.getCloudDeviceID();
        isOnline = device.isOnline();
        snapshotUri = getIntent().getStringExtra("setting_snapshot_uri");
        isBellRingEnabled = getIntent().getBooleanExtra("setting_is_bell_ring_enable", false);
        // Share info is looked up with channel 0 when no channel is selected; the same mapping is
        // used when the share is cancelled.
        if (device.isShareFromOthers()) {
            ArrayList<ShareInfoBean> shareInfos =
                appContext.shareGetShareInfoByDeviceID(deviceId, (settingMode == -1) ? 0 : settingMode, false);
            // Only the first entry is used, and only if it is device-type share info; otherwise
            // shareInfoDevice stays null and the share detail section is not shown.
            if (shareInfos != null && !shareInfos.isEmpty() && shareInfos.get(0) instanceof ShareInfoDeviceBean) {
                shareInfoDevice = (ShareInfoDeviceBean) shareInfos.get(0);
            }
            // These lists must exist before showShareDetail runs, because getPeriodList and
            // getWeekList call clear on them.
            periodList = new ArrayList<>();
            weekList = new ArrayList<>();
        }

        // With list type 0, loading the settings waits for the cloud queries, and onAppEvent
        // continues the sequence when they answer; any other list type loads the settings at once.
        if (loginType == 0) {
            offlineMsgReqId = appContext.cloudReqGetOfflineMsgConfig(device.getCloudDeviceID());
            // Flow-card info is fetched only for offline devices or LTE devices; an online non-LTE
            // device skips it and flowCardReqId stays 0.
            if (!isOnline || device.isSupportLTE()) {
                flowCardReqId = appContext.cloudReqGetFlowCardInfo(device.getCloudDeviceID());
            }

            // 两个查询都没有发出时直接请求设备配置，否则显示loading等待查询结束
            if (offlineMsgReqId <= 0 && flowCardReqId <= 0) {
                // An ID of 0 or below means the query was not sent, so there is nothing to wait
                // for.
                loadSettingsIfOnline();
            } else {
                showLoading("");
            }
        } else {
            loadSettingsIfOnline();
        }
    }

    @Override
    protected void initData() {
        // Views are bound after initViews has resolved device and settingMode, which the title and
        // cover logic depend on.
        setupTitleBar(device.getSubType(), settingMode);
        nameLayout = (RelativeLayout) findViewById(R.id.device_name_setting_relativelayout);
        nameTv = (TextView) findViewById(R.id.device_name_tv);
        serialNumberTv = (TextView) findViewById(R.id.device_sequence_number_tv);
        deviceIv = (ImageView) findViewById(R.id.device_iv);
        multiSensorCover = (MultiSensorDeviceCover) findViewById(R.id.setting_multi_sensor_cover);
        // Channel page: the name and cover come from the channel bean and the serial number is
        // hidden; a missing channel closes the screen before any listeners or fragments are set
        // up.
        if (settingMode != -1) {
            ChannelBean channelBean = device.getChannelBeanByID(settingMode);
            if (channelBean == null) {
                finish();
                return;
            }
            serialNumberTv.setVisibility(View.GONE);
            nameTv.setText(channelBean.getAlias());
            loadCover(channelBean.getCoverUri());
        } else {
            // An empty serial number gives an empty label and a hidden view; otherwise it is shown
            // in brackets, for example "(ABC123)", unless the device is deposited from others.
            serialNumberTv.setText(device.getSerialNumber().isEmpty() ? "" : "(" + device.getSerialNumber() + ")");
            serialNumberTv.setVisibility(device.getSerialNumber().isEmpty() ||
                    device.isDepositFromOthers() ? View.GONE : View.VISIBLE);
            nameTv.setText(device.getAlias());

            // Multi-sensor devices draw their own cover view, so the single cover image is only
            // loaded for other devices.
            if (device.isSupportMultiSensor()) {
                ViewUtils.setVisibility(View.VISIBLE, multiSensorCover);
                multiSensorCover.setDevice(device);
            } else {
                ViewUtils.setVisibility(View.GONE, multiSensorCover);
                loadCover(device.getCoverUri());
            }

            // 云端模式下、非他人设备、支持连接终端信息且在线时才设置连接终端项
            if (loginType == 0
                    && !device.isOthers()
                    && device.isSupportClientConnectionInfo()
                    && device.isOnline()) {
                setupClientItem();
            }
        }

        // The name row opens the device-info editor (type 1); onResume decides whether this row is
        // clickable.
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeviceInfoClicked(v);
            }
        });

        // For list type 0 with a shared device, the share detail UI replaces the settings
        // container, but the settings fragment is still attached below.
        if (loginType == 0
                && device.isShareFromOthers()) {
            // 如果是共享设备
            if (shareInfoDevice != null && shareInfoDevice.getOwnerTPLinkID() != null) {
                // Requires shareInfoDevice to have an owner ID; without it the normal settings
                // layout stays in place.
                findViewById(R.id.container).setVisibility(View.GONE);              // 隐藏原设置容器
                findViewById(R.id.setting_off_share_btn).setVisibility(View.VISIBLE);   // 显示取消分享设置
                findViewById(R.id.setting_off_share_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCancelShareDialog();
                    }
                });

                // 显示分享说明信息
                findViewById(R.id.share_detail_info_layout).setVisibility(View.VISIBLE);
                // These views exist only in the shared-device layout path; toggleShareExpand and
                // showShareDetail rely on them being bound here.
                ownerTv = (TextView) findViewById(R.id.share_detail_info_owner);
                periodListView = (ListView) findViewById(R.id.share_detail_info_period_expandable_listview);
                weekListView = (ListView) findViewById(R.id.share_detail_info_week_expandable_listview);
                expandTv = (TextView) findViewById(R.id.share_detail_info_time_expand_tv);
                permissionTv = (TextView) findViewById(R.id.share_detail_info_permission_tv);
                // Starts collapsed, matching the expand hint set on the next line.
                isShareExpanded = false;
                expandTv.setText(getString(R.string.share_to_expand_hint));
                expandTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleShareExpand();
                    }
                });
                showShareDetail(shareInfoDevice);
            }
        }
        // init=true forces a new fragment even if one is already attached, for example after the
        // activity is recreated.
        switchSettingFragment(device.getType(), settingMode, true);
    }

    /**
     * Pull-to-refresh: reloads the device, then either re-requests settings or only reloads the
     * fragment from cached data.
     */
    @Override
    protected void onRefresh2() {
        super.onRefresh2();
        refreshDevice();
        // requestLoadSettings always returns true, so the third test only sends the request; the
        // refresh spinner stops here for offline or shared devices, and onAppEvent stops it after
        // a successful send.
        if (!device.isOnline()||device.isShareFromOthers()||!requestLoadSettings()) {
            swipeRefreshLayout.setRefreshing(false);
            switchSettingFragment(device.getType(), settingMode, false);
            return;
        } else if (loadSettingsReqId<0) {
            showErrorTip(appContext.getErrorMessage(loadSettingsReqId));
            swipeRefreshLayout.setRefreshing(false);
            switchSettingFragment(device.getType(), settingMode, false);
        }

    }

    /**
     * Rebuilds both lists in place and notifies the existing adapters; it is only reachable once
     * showShareDetail has created them.
     */
    private void toggleShareExpand() {
        // Collapsing keeps only the first period and the first group of up to three weekdays.
        if (isShareExpanded) {
            periodList = getPeriodList(shareInfoDevice.getShareTimePeriodString(), false);
            weekList = getWeekList(shareInfoDevice.getShareTimePeriodString(), false);
            periodAdapter.notifyDataSetChanged();
            weekAdapter.notifyDataSetChanged();
            expandTv.setText(R.string.share_to_expand_hint);
            isShareExpanded = false;
        } else {
            periodList = getPeriodList(shareInfoDevice.getShareTimePeriodString(), true);
            weekList = getWeekList(shareInfoDevice.getShareTimePeriodString(), true);
            periodAdapter.notifyDataSetChanged();
            weekAdapter.notifyDataSetChanged();
            expandTv.setText(R.string.share_to_shrink_hint);
            isShareExpanded = true;
        }
    }

    /**
     * Fills owner, permissions and the period and weekday lists from the share info, and creates
     * the adapters that toggleShareExpand later notifies.
     */
    private void showShareDetail(ShareInfoDeviceBean shareInfoDeviceBean) {
        permissionTv.setText(shareInfoDeviceBean.getPermissionsString());
        ownerTv.setText(shareInfoDeviceBean.getOwnerTPLinkID());
        // The share time string is a space-separated list of period tokens followed by a final
        // token of weekdays joined by "、".
        String shareTime = shareInfoDeviceBean.getShareTimePeriodString();
        //分享时间
        periodList = getPeriodList(shareTime,true);
        //週重复列表
        weekList = getWeekList(shareTime,true);
        //时间项和周重复项都不超过1个时隐藏展开按钮
        if (periodList.size() <= 1 && weekList.size() <= 1){
            // With at most one period and one weekday group, collapsing would change nothing, so
            // the expand control is hidden and the full lists are shown.
            expandTv.setVisibility(View.GONE);
            periodAdapter = new ArrayAdapter<>(this, R.layout.listitem_share_detail_info, R.id.listitem_share_detail_info_tv, periodList);
            weekAdapter = new ArrayAdapter<>(this, R.layout.listitem_share_detail_info, R.id.listitem_share_detail_info_tv, weekList);
            periodListView.setAdapter(periodAdapter);
            weekListView.setAdapter(weekAdapter);
        }else {
            expandTv.setVisibility(View.VISIBLE);
            // The expanded lists above were only used for the size check; getPeriodList clears and
            // reuses the same list object, so the adapter below sees the collapsed content.
            periodList = getPeriodList(shareTime,isShareExpanded);
            weekList = getWeekList(shareTime,isShareExpanded);
            periodAdapter = new ArrayAdapter<>(this, R.layout.listitem_share_detail_info, R.id.listitem_share_detail_info_tv, periodList);
            weekAdapter = new ArrayAdapter<>(this, R.layout.listitem_share_detail_info, R.id.listitem_share_detail_info_tv, weekList);
            periodListView.setAdapter(periodAdapter);
            weekListView.setAdapter(weekAdapter);
        }
    }

    /**
     * 获取分享时间段集合
     */
    @NonNull
    private List<String> getPeriodList(String shareTime,boolean isExpanded) {
        // The same list object is refilled rather than replaced, which keeps any adapter that
        // holds it in sync.
        periodList.clear();
        //拆分时间具体字符串获取每天的时间点
        List<String> periodArray = Arrays.asList(shareTime.split(" "));
        //具体时间
        for(int i = 0; i < periodArray.size()-1; i++) {
            periodList.add(periodArray.get(i));
        }
        //是否展开
        if (!isExpanded){
            // Collapsed view keeps just the first token, for example "08:00-10:00".
            periodList.clear();
            periodList.add(periodArray.get(0));
        }
        return periodList;
    }

    @NonNull
    private List<String> getWeekList(String shareTime,boolean isExpanded) {
        // Weekdays are grouped into rows of at most three, joined by "、", taken from the last
        // space-separated token.
        weekList.clear();
        StringBuilder mWeekStr = new StringBuilder();
        int size;
        //拆分空格获取星期字符串
        List<String> weekArray = Arrays.asList(shareTime.split(" "));
        //拆分星期段获取星期具体
        List<String> weeks = Arrays.asList(weekArray.get(weekArray.size()-1).split("、"));
        // Example: "Mon、Tue、Wed、Thu、Fri" gives five weeks; the first row is "Mon、Tue、Wed", and
        // expanded mode adds "Thu、Fri" as a second row.
        size = weeks.size();
        //星期项不超过3个时合并为一项
        if (size<=3){
            // Three or fewer weekdays form one row, which is the same whether expanded or not.
            for (int i = 0;i<weeks.size();i++){
                if (i == weeks.size()-1){
                    mWeekStr.append(weeks.get(i));
                }else {
                    mWeekStr.append(weeks.get(i) + "、");
                }
            }
            weekList.add(mWeekStr.toString());
            if (!isExpanded){
                return weekList;
            }
        }else{
            // More than three weekdays: the first row holds exactly the first three.
            for (int i = 0;i<3;i++){
                if (i == 2){
                    mWeekStr.append(weeks.get(i));
                }else {
                    mWeekStr.append(weeks.get(i) + "、");
                }
            }
            weekList.add(mWeekStr.toString());
            //不展开返回数据
            if (!isExpanded){
               return weekList;
            }
            //展开列表
            mWeekStr = new StringBuilder();
            // The second row joins every weekday from the fourth on, so an expanded list has at
            // most two rows.
            for (int i=3;i<weeks.size();i++){
                if (i == weeks.size()-1){
                    mWeekStr.append(weeks.get(i));
                }else {
                    mWeekStr.append(weeks.get(i) + "、");
                }
            }
            weekList.add(mWeekStr.toString());
        }
        return weekList;
    }

    /**
     * Online flag from the last initViews or onResume, not queried live.
     */
    public boolean isDeviceOnline() {
        return isOnline;
    }

    public int getListType() {
        return loginType;
    }

    public String getSnapshotUri() {
        return snapshotUri;
    }

    public boolean isBellRingEnabled() {
        return isBellRingEnabled;
    }

    /**
     * settingsResponse holds one digit per switch, 0 meaning off; for "0110", position 0 is off
     * (true) and position 1 is on (false).
     */
    public boolean isFunctionOff(int switchPosition) {
        // Before any settings reply has arrived, every function is reported as off.
        if (settingsResponse == null || settingsResponse.isEmpty()) {
            return true;
        }
        boolean result = false;
        try {
            // Any digit other than 0 counts as on.
            result = (0 == Integer.parseInt(String.valueOf(settingsResponse.charAt(switchPosition))));
        } catch (NumberFormatException e) {
            // A non-digit character at that position makes the switch count as on, since result
            // stays false.
            Logger.warn(TAG8, "parse string to integer failed");
        }
        return result;
    }

    /**
     * Opens the modify screen for the given item type on this device and channel.
     */
    public void startModifyActivity(int type) {
        DeviceSettingModifyActivity.start(this, device.getDeviceID(), loginType, type, settingMode);
    }

    /**
     * Sends the cancel-share request; the reply is handled in onAppEvent under cancelShareReqId.
     */
    private void cancelShare() {
        // Channel -1 maps to 0, the same mapping used when the share info was looked up in
        // initViews.
        cancelShareReqId = appContext.shareReqCancelShareInfoByDevice(false, device.getDeviceID(), settingMode == -1 ? 0 : settingMode);
        // A negative ID is an error code; no loading indicator is shown in that case.
        if (cancelShareReqId < 0) {
            showErrorTip(appContext.getErrorMessage(cancelShareReqId));
            return;
        }
        showLoading(null);
    }

    /**
     * Returns true when a settings request was attempted for an online device that is not shared
     * from others; callers use false to close their own loading state and reload the fragment.
     */
    private boolean loadSettingsIfOnline() {
        // 若能够请求设备配置信息，显示loading
        // 否则发送event到现有的fragment进行界面刷新
        if ((device.isOnline() && !device.isShareFromOthers()) && requestLoadSettings()) {
            // A positive ID waits for onAppEvent; otherwise the fragment refreshes from existing
            // data and the error is shown.
            if (loadSettingsReqId > 0) {
                showLoading("");
            } else {
                refreshSettingFragment();
                showErrorTip(appContext.getErrorMessage(loadSettingsReqId));
            }
            return true;
        } else if (!device.isOnline() && !device.isOthers()) {
            // An offline own device gets a fragment refresh so it reflects the offline state
            // without a request.
            refreshSettingFragment();
        }
        return false;
    }

    /**
     * Tells the attached settings fragment, if any, that data changed; it does nothing before the
     * fragment exists.
     */
    private void refreshSettingFragment() {
        BaseDeviceSettingFragment fragment = getSettingFragment();
        if (fragment != null) {
            fragment.onDataChanged();
        }
    }

    /**
     * Finds the fragment added by switchSettingFragment under TAG8; it returns null before the
     * first transaction has run.
     */
    public BaseDeviceSettingFragment getSettingFragment() {
        return (BaseDeviceSettingFragment) getSupportFragmentManager()
            .findFragmentByTag(TAG8);
    }

    /**
     * Picks a default image by device type when there is no cover URI; otherwise loads the URI,
     * with a black background and centered image for fish-eye sources.
     */
    private void loadCover(String coverUri) {

        // Type 5 gets the solar-controller image, type 0 or any channel page gets the IPC default,
        // and other devices get the camera-display or NVR default.
        if (TextUtils.isEmpty(coverUri)) {
            if (device.getType() == 5) {
                deviceIv.setBackgroundResource(R.drawable.shape_light_gray_1_with_2dp_corner);
                deviceIv.setImageResource(R.drawable.solar_energy_control);
            } else if (device.getType() == 0 || settingMode != -1) {
                deviceIv.setImageResource(R.drawable.device_cover_ipc_default);
            } else {
                deviceIv.setImageResource(device.isCameraDisplay() ? R.drawable.device_add_camera_display : R.drawable.device_cover_nvr_default);
            }
        } else {
            // Fish-eye support is read from the channel on channel pages and from the device
            // otherwise.
            if (((settingMode != -1 && device.getChannelBeanByID(settingMode).isSupportFishEye()) || (settingMode == -1 && device.isSupportFishEye()))) {
                deviceIv.setBackgroundColor(getResources().getColor(R.color.black));
                deviceIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }

            deviceIv.setImageURI(Uri.parse(coverUri));
        }
    }

    /**
     * Only type 0 reports "ipc"; every other type reports "nvr".
     */
    @Override
    public String getSettingType() {
        return device.getType() == 0 ? "ipc" : "nvr";
    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Cancels the client-count request, which onResume only sends for list type 0, so other list
     * types have nothing to cancel.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginType == 0) {
            appContext.appCancelTask(clientInfoReqId);
        }
    }

    public void onDeviceInfoClicked(View view) {
        DeviceSettingModifyActivity.startWithBundle(this, device.getDeviceID(), loginType, 1, settingMode, null);
    }

    /**
     * Reached when startWithRefresh brings this existing instance back to the top.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see its extras instead of the original
        // launch intent.
        setIntent(intent);
        // On a refresh request the device is re-read, the fragment reloads and redraws, and the
        // caller is told to refresh.
        if (intent.getBooleanExtra("setting_need_refresh", false)) {
            refreshDevice();
            BaseDeviceSettingFragment fragment = getSettingFragment();
            if (fragment != null) {
                fragment.reloadDevice();
                fragment.refreshContent();
            }
            setRefreshResult();
        }
    }

    /**
     * Re-reads the device on each return to the screen, since child screens may have changed it,
     * and updates clickability and the client count.
     */
    @Override
    public void onResume() {
        super.onResume();
        // refreshDevice has already called finish when the device is gone, so nothing else runs.
        if (refreshDevice() == null) {
            return;
        }
        isOnline = device.isOnline();
        // For a channel of a type 1 device, the name row is editable only when the channel is
        // active and online and the device is not shared from others.
        if (settingMode != -1 && device.getType() == 1) {
            ChannelBean channelBean = device.getChannelBeanByID(settingMode);
            // Assumes the channel still exists; initData closes the screen at startup if it does
            // not.
            if (channelBean.isActive() && channelBean.isOnline() && !device.isShareFromOthers()) {
                nameLayout.setClickable(true);
                findViewById(R.id.setting_item_enter_iv).setVisibility(View.VISIBLE);
            } else {
                nameLayout.setClickable(false);
                findViewById(R.id.setting_item_enter_iv).setVisibility(View.GONE);
            }
        } else {
            if (isOnline && !device.isShareFromOthers()) {
                nameLayout.setClickable(true);
                findViewById(R.id.setting_item_enter_iv).setVisibility(View.VISIBLE);
            } else {
                nameLayout.setClickable(false);
                findViewById(R.id.setting_item_enter_iv).setVisibility(View.GONE);
            }
            // clientItem is only set up by initData under the same list type and ownership
            // conditions, so a null check covers the other cases.
            if (clientItem != null && loginType == 0 && !device.isOthers()) {
                clientItem.setVisibility(device.isSupportClientConnectionInfo() && isOnline && !device.isBatteryDoorbell() ? View.VISIBLE : View.GONE);
                // Sent on every resume; the count arrives in onAppEvent and is shown as the item's
                // right-hand text.
                clientInfoReqId = appContext.devReqGetNumOfClientConnectionInfos(deviceId, loginType);
            }
        }
    }

    /**
     * Result code 1 with this extra asks the caller to refresh its device data.
     */
    public void setRefreshResult() {
        Intent data = new Intent();
        data.putExtra("setting_need_refresh", true);
        setResult(1, data);
    }

    /**
     * Result code 1 with the deposit_end extra; a later setResult replaces this one.
     */
    public void setDepositEndResult() {
        Intent data = new Intent();
        data.putExtra("deposit_end", true);
        setResult(1, data);
    }

    /**
     * Replaces the cached device with a fresh lookup; on failure it logs, finishes the activity
     * and returns null, which onResume checks.
     */
    public DeviceBean refreshDevice() {
        device = appContext.devGetDeviceBeanById(deviceId, loginType, settingMode);
        // Callers other than onResume use the return value or the field without a null check.
        if (device == null) {
            Logger.error(TAG8, "Error, do not get valid device through id " + deviceId);
            finish();
        }
        return device;
    }

    /**
     * Type 20 opens the connected-client list in the modify screen.
     */
    private void openClientList() {
        int type = 20;
        startModifyActivity(type);
    }

    /**
     * Sends the matching settings request and stores its ID in loadSettingsReqId; it returns true
     * on every path.
     */
    private boolean requestLoadSettings() {
        // A channel of an NVR uses the channel request for camera-display devices and the NVR
        // channel request otherwise.
        if (device.isNVR() && settingMode != -1) {
            if (device.isCameraDisplay()) {
                loadSettingsReqId = appContext.devReqLoadChannelSettings(deviceId, loginType, settingMode);
                return true;
            }
            loadSettingsReqId = appContext.devReqLoadNVRChannelSettings(deviceId, loginType, settingMode);
            return true;
        } else {
            // Device-level pages, or non-NVR devices, use the general settings request.
            loadSettingsReqId = appContext.devReqLoadSettings(deviceId, loginType, settingMode);
        }
        return true;
    }

    /**
     * Binds the connected-client row; tapping it opens the client list, and its switch callback
     * does nothing.
     */
    private void setupClientItem() {
        clientItem = (SettingItemView) findViewById(R.id.setting_client_item);
        // The right text starts empty and is filled in when the client count arrives.
        clientItem.setRightTextOnly("").setItemClickListener(new SettingItemView.SettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView item) {
                openClientList();
            }

            @Override
            public void onSwitchClicked(SettingItemView item) {

            }
        }).setVisibility(device.isSupportClientConnectionInfo() && isOnline && !device.isBatteryDoorbell() ? View.VISIBLE : View.GONE);
    }

    /**
     * Button 1 cancels and button 2 confirms the cancel-share action; any button closes the
     * dialog.
     */
    private void showCancelShareDialog() {
        TipsDialog.newInstance(getString(R.string.setting_share_off),
                getString(R.string.setting_share_off_warning),
                false,
                false)
                .addButton(1, getString(R.string.common_cancel))
                .addColoredButton(2,
                        getString(R.string.setting_share_off),
                        R.color.cancel_share_confirm_text_color)
                .setOnTipsDialogClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onButtonClicked(int index, TipsDialog dialog) {
                        if (index != 1) {
                            if (index == 2) {
                                cancelShare();
                            }
                        }
                        dialog.dismiss();
                    }
                })
                .show(getSupportFragmentManager(), TAG8);
    }

    /**
     * Routes each app event by its ID to the request that produced it; param0 of 0 means success,
     * and param1 holds an error code or the returned value.
     */
    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        // A successful cancel returns setting_delete_success with result code 1 and closes the
        // screen.
        if (event.id == cancelShareReqId) {
            hideLoading();
            if (event.param0 == 0) {
                Intent data = new Intent();
                data.putExtra("setting_delete_success", true);
                setResult(1, data);
                finish();
            } else {
                showErrorTip(appContext.getErrorMessage(event.param1));
            }
        } else if (event.id == clientInfoReqId) {
            // On success param1 is the number of connected clients.
            if (event.param0 == 0) {
                clientItem.setRightTextPlain(String.valueOf(event.param1));
            }
        } else if (event.id == loadSettingsReqId) {
            // The settings reply always ends the spinner and loading state and refreshes the
            // fragment, whether or not it succeeded.
            swipeRefreshLayout.setRefreshing(false);
            hideLoading();
            refreshSettingFragment();
            if (event.param0== 0) {
                // The reply buffer becomes the digit string read by isFunctionOff.
                settingsResponse = new String(event.buffer);
                refreshDevice();
                if (settingMode != -1) {
                    nameTv.setText(device.getChannelBeanByID(settingMode).getAlias());
                } else {                    nameTv.setText(device.getAlias());
                }
                switchSettingFragment(device.getType(), settingMode, false);
            } else {
                //没有回复，或者回复不正确则显示失败界面
                showErrorTip(appContext.getErrorMessage(event.param1));
            }
        } else if (event.id == offlineMsgReqId) {
            // Marks the offline-message query as finished; settings load only after the flow-card
            // query has also finished.
            offlineMsgReqId = 0;
            // The flow-card query is still pending, so its handler will continue the sequence.
            if (flowCardReqId > 0) {
                // do nothing
            } else {
                // 查询设备配置信息(不一定进行)，并根据计算的loading状态决定是否关闭loading
                if (!loadSettingsIfOnline()) {
                    switchSettingFragment(device.getType(), settingMode, false);
                    hideLoading();
                }
            }
        } else if (event.id == flowCardReqId) {
            // Mirror of the offline-message branch: whichever of the two queries answers last
            // starts the settings load.
            flowCardReqId = 0;
            if (offlineMsgReqId > 0) {
                // do nothing
            } else {
                // 查询设备配置信息(不一定进行)，并根据计算的loading状态决定是否关闭loading
                if (!loadSettingsIfOnline()) {
                    switchSettingFragment(device.getType(), settingMode, false);
                    hideLoading();
                }
            }
        }
    }

    /**
     * Creates the settings fragment for the device type, or just reloads the existing one unless
     * init is true.
     */
    private void switchSettingFragment(int deviceType, int settingMode, boolean init) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        //若已存在Fragment，做reload即可
        if (getSettingFragment() != null && !init) {
            // Keeps the current fragment and its state, and only asks it to reload.
            getSettingFragment().reloadAll();
            return;
        }
        // Every channel page uses the IPC settings fragment regardless of device type.
        if (settingMode != -1) {
            fragmentManager.beginTransaction().replace(R.id.container, new IPCSettingFragment(), TAG8).commit();
        } else {
            // Types 0 and 5 use the IPC fragment and type 1 uses the NVR fragment; other types add
            // no fragment, so getSettingFragment stays null for them.
            switch (deviceType) {
                case 0:
                case 5:
                    fragmentManager.beginTransaction().replace(R.id.container, new IPCSettingFragment(), TAG8).commit();
                    break;
                case 1:
                    fragmentManager.beginTransaction().replace(R.id.container, new NVRSettingFragment(), TAG8).commit();
                    break;
                default:
                    //do nothing
                    break;
            }
        }
    }

    /**
     * Every launcher uses request code 402 and the same extra keys that initViews reads; channel
     * ID -1 opens the device-level page.
     */
    public static void startWithSnapshot(Activity from, long deviceId, int listType, int channelId, String snapshotUri) {
        Intent intent = new Intent(from, DeviceSettingActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("setting_snapshot_uri", snapshotUri);
        from.startActivityForResult(intent, 402);
    }

    public static void startWithBellAndSnapshot(Activity from, long deviceId, int listType, int channelId, boolean bellState, String snapshotUri) {
        Intent intent = new Intent(from, DeviceSettingActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("setting_is_bell_ring_enable", bellState);
        intent.putExtra("setting_snapshot_uri", snapshotUri);
        from.startActivityForResult(intent, 402);
    }

    public static void startFromFragmentWithBell(Fragment from, long deviceId, int listType, int channelId, boolean bellState, String snapshotUri) {
        Intent intent = new Intent(from.getActivity(), DeviceSettingActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("setting_is_bell_ring_enable", bellState);
        intent.putExtra("setting_snapshot_uri", snapshotUri);
        from.startActivityForResult(intent, 402);
    }

    public static void startFromFragment(Fragment from, long deviceId, int listType, int channelId) {
        Intent intent = new Intent(from.getActivity(), DeviceSettingActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_channel_id", channelId);
        from.startActivityForResult(intent, 402);
    }

    public static void startForResult(Activity from, long deviceId, int listType, int channelId) {
        Intent intent = new Intent(from, DeviceSettingActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_channel_id", channelId);
        from.startActivityForResult(intent, 402);
    }

    /**
     * Carries only the refresh flag, without device extras, and relies on the flags to reuse the
     * instance already in the back stack.
     */
    public static void startWithRefresh(Activity from, boolean refresh) {
        Intent intent = new Intent(from, DeviceSettingActivity.class);
        // CLEAR_TOP with SINGLE_TOP delivers the intent to the existing instance through
        // onNewIntent instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("setting_need_refresh", refresh);
        from.startActivity(intent);
    }

    /**
     * Reacts to a deposit ending for this device: the fragment reloads and the caller receives the
     * deposit_end result.
     */
    @Override
    protected void onDepositEnd(String cloudDeviceId) {
        super.onDepositEnd(cloudDeviceId);
        // Only applies to list type 0 and to the device whose cloud ID was saved as deviceKey in
        // initViews.
        if (TextUtils.equals(cloudDeviceId, deviceKey) &&
                loginType == 0) {
            BaseDeviceSettingFragment settingFragment = getSettingFragment();
            if (settingFragment != null) {
                settingFragment.reloadDevice();
                settingFragment.refreshContent();
            }
            setDepositEndResult();
        }
    }

    /**
     * Child screens report changes with result code 1 and the refresh extra; only request codes 1,
     * 508 and 2704 are handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes, or a null intent, leave the screen as it is.
        if (resultCode == 1 && data != null) {
            if (data.getBooleanExtra("setting_need_refresh", false)) {
                // The device is re-read and the name updated before the fragment reloads, so both
                // show the edited data.
                if (requestCode == 1
                        || requestCode == 508
                        || requestCode == 2704) {
                    refreshDevice();
                    ChannelBean channelBean;
                    if (settingMode != -1) {
                        channelBean = device.getChannelBeanByID(settingMode);
                        nameTv.setText(channelBean.getAlias());
                    } else {
                        nameTv.setText(device.getAlias());
                    }
                    BaseDeviceSettingFragment settingFragment = getSettingFragment();
                    if (settingFragment != null) {
                        settingFragment.reloadDevice();
                        settingFragment.refreshContent();
                    }
                    // 若得到结果才刷新，设置相应结果码
                    if (requestCode == 2704) {
                        // Request code 2704 reports deposit_end to the caller, and the other
                        // handled codes report a plain refresh.
                        setDepositEndResult();
                    } else {
                        setRefreshResult();
                    }
                }
            }
        }
    }

}
