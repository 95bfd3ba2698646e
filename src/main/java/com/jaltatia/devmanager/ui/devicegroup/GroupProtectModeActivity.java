/*
 * Shows the cameras of one device group and lets the user change their alarm settings separately
 * for two modes, picked with two tabs. launch starts it for a result with a group id and an active
 * mode, which onCreate reads in initData. initViews then wires the tabs, the list and the bottom
 * bar, and calls requestCameraList, which fills the list from locally held devices and fills it
 * again after an async fetch succeeds. Tapping an online camera or the bottom bar opens a popup;
 * the alarm types it returns are queued in alarmTypes, and applyAlarmConfig sends one update
 * request per type, moving to the next type only after the previous one succeeds.
 */
package com.jaltatia.devmanager.ui.devicegroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.devicelistmanagerexport.bean.ChannelForList;
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.ipc.bean.GroupCameraBean;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.uifoundation.list.viewholder.ViewProducer;
import com.jaltatia.uifoundation.view.TitleBar;

import app.devicehelper.AppRecoveryUtils;
import app.track2.TrackProxy;
import app.async.ResponseCallback;
import app.ui.binding.RecyclerTitleBinding;
import devicelist.DeviceListManager;
import devicelist.DeviceListManagerProvider;
import devicelist.ServiceLocator;
import app.res.ColorRes;
import app.motor.DrawableRes;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import app.res.StringRes;
import tracelog.MethodTrace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupProtectModeActivity extends CommonBaseActivity {

    /**
     * launch uses this code for startActivityForResult; onActivityResult here never checks the
     * request code it receives.
     */
    private static final int REQUEST_CODE = 604;

    /**
     * Set to true as soon as a settings popup is opened, even if the user then makes no change; on
     * exit it makes the result code 60401.
     */
    public boolean modified;
    public String groupId;
    /**
     * Read from the intent, defaulting to 1. applyAlarmConfig compares it with currentMode to tell
     * the server whether the mode being edited is the active one.
     */
    public int activeMode;
    public List<DeviceForList> devices;
    /**
     * The same instance is handed to the adapter, and the click listener indexes into it by
     * position, so loadCameraList clears and refills it in place instead of assigning a new list.
     */
    public List<GroupCameraBean> cameras;
    /**
     * The cameras chosen in the popup; applyAlarmConfig reads them again on each pass through the
     * type queue.
     */
    public List<GroupCameraBean> pendingCameras;
    public GroupCameraListAdapter cameraAdapter;
    public ViewProducer emptyViewProducer;
    public TitleBar titleBar;
    public RelativeLayout allTab;
    public ImageView allTabIcon;
    public View allTabIndicator;
    public TextView allTabText;
    public RelativeLayout secondTab;
    public ImageView secondTabIcon;
    public View secondTabIndicator;
    public TextView secondTabText;
    public View bottomBar;
    public RecyclerView cameraRecyclerView;
    // Bit 1: mode 1 already loaded, bit 2: mode 2 already loaded
    public int loadedModeFlags;
    /**
     * The tab being shown, 1 or 2. It starts at 1, and every per-mode config lookup and update
     * uses it.
     */
    public int currentMode;
    /**
     * Queue of alarm types still to be sent, consumed from the front. If a request fails, the
     * remaining entries stay here until the next popup result replaces the list.
     */
    public List<Integer> alarmTypes;
    /**
     * Together with the two fields below, these are the switch values sent with every update
     * request of the current chain.
     */
    public boolean alarmSoundEnabled;
    public boolean alarmVoiceEnabled;
    public boolean alarmPopupEnabled;
    public DeviceListManager groupService;
    /**
     * Holds the result of recoverAndFinish. It is handed back to restoreActivity in onDestroy so
     * that both ends of the lifecycle agree on whether normal setup ran.
     */
    public boolean handledByGuard;

    @Override
    public ViewBinding createBinding() {
        MethodTrace.begin(37188);
        RecyclerTitleBinding ret = this.inflateBinding();
        MethodTrace.end(37188);
        return ret;
    }

    @Override
    public void initView() {
    }

    /**
     * The caller receives 60401 as the result code when a popup was opened here before leaving.
     */
    public static void launch(Activity context, String groupId, int activeMode) {
        MethodTrace.begin(36816);
        Intent intent = new Intent(context, GroupProtectModeActivity.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("active_mode", activeMode);
        context.startActivityForResult(intent, REQUEST_CODE);
        MethodTrace.end(36816);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(36783);
        // When the recovery helper returns true, super.onCreate and all setup are skipped, so no
        // fields or views are initialized in that case.
        this.handledByGuard = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (this.handledByGuard) {
            MethodTrace.end(36783);
        } else {
            super.onCreate(savedInstanceState);
            this.setContentView(((RecyclerTitleBinding) this.getBinding()).getRootLayout());
            // initData must come first because initViews ends by calling requestCameraList, which
            // reads groupService, groupId and the lists.
            this.initData();
            this.initViews();
            MethodTrace.end(36783);
        }
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(36788);
        // When the helper reports that it handled the destroy, super.onDestroy is not called.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, this.handledByGuard)) {
            MethodTrace.end(36788);
        } else {
            super.onDestroy();
            MethodTrace.end(36788);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.begin(36796);
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from any activity launched from here triggers a full reload,
        // including a server fetch.
        if (resultCode == 1) {
            this.requestCameraList();
        }

        MethodTrace.end(36796);
    }

    public RecyclerTitleBinding inflateBinding() {
        MethodTrace.begin(36803);
        RecyclerTitleBinding ret = RecyclerTitleBinding.inflate(this.getLayoutInflater());
        MethodTrace.end(36803);
        return ret;
    }

    public final void initData() {
        MethodTrace.begin(36836);
        this.groupService = DeviceListManagerProvider.getDeviceListManager();
        this.modified = false;
        this.groupId = this.getIntent().getStringExtra("group_id");
        this.activeMode = this.getIntent().getIntExtra("active_mode", 1);
        // No mode counts as loaded yet, so the first visit to each tab fetches from the server.
        this.loadedModeFlags = 0;
        this.currentMode = 1;
        this.devices = new ArrayList<>();
        this.cameras = new ArrayList<>();
        this.pendingCameras = new ArrayList<>();
        MethodTrace.end(36836);
    }

    public final void initViews() {
        MethodTrace.begin(36896);
        this.titleBar = (TitleBar) this.findViewById(IdRes.title_bar);
        this.titleBar.updateCenterText(this.getString(StringRes.group_protect_mode_title), true, 0, null);
        this.titleBar.updateLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodTrace.begin(36552);
                TrackProxy.INSTANCE.onViewClicked(view);
                // The title bar's back image behaves exactly like onBackPressed.
                if (GroupProtectModeActivity.this.modified) {
                    GroupProtectModeActivity.this.setResult(60401);
                }

                GroupProtectModeActivity.this.finish();
                MethodTrace.end(36552);
            }
        });
        this.allTab = (RelativeLayout) this.findViewById(IdRes.first_mode_layout);
        this.allTabIcon = (ImageView) this.findViewById(IdRes.first_mode_icon);
        this.allTabIndicator = this.findViewById(IdRes.first_mode_indicator);
        this.allTabText = (TextView) this.findViewById(IdRes.first_mode_text);
        this.allTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodTrace.begin(36583);
                TrackProxy.INSTANCE.onViewClicked(view);
                GroupProtectModeActivity.this.updateModeTab(1);
                MethodTrace.end(36583);
            }
        });
        this.secondTab = (RelativeLayout) this.findViewById(IdRes.second_mode_layout);
        this.secondTabIcon = (ImageView) this.findViewById(IdRes.second_mode_icon);
        this.secondTabIndicator = this.findViewById(IdRes.second_mode_indicator);
        this.secondTabText = (TextView) this.findViewById(IdRes.second_mode_text);
        this.secondTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodTrace.begin(36590);
                TrackProxy.INSTANCE.onViewClicked(view);
                GroupProtectModeActivity.this.updateModeTab(2);
                MethodTrace.end(36590);
            }
        });
        this.emptyViewProducer = new ViewProducer() {
            @Override
            public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent) {
                MethodTrace.begin(36608);
                View emptyView = LayoutInflater.from(GroupProtectModeActivity.this).inflate(LayoutRes.empty_view, parent, false);
                // -1 is MATCH_PARENT in both dimensions, so the empty view fills the whole list
                // area.
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
                emptyView.setBackgroundColor(ContextCompat.getColor(parent.getContext(), ColorRes.empty_view_background));
                ViewProducer.DefaultEmptyViewHolder ret = new ViewProducer.DefaultEmptyViewHolder(emptyView);
                MethodTrace.end(36608);
                return ret;
            }

            @Override
            public void onBindMyViewHolder(RecyclerView.ViewHolder baseViewHolder) {
                MethodTrace.begin(36618);
                ((TextView) baseViewHolder.itemView.findViewById(IdRes.empty_hint_text)).setText(StringRes.group_protect_mode_empty);
                MethodTrace.end(36618);
            }
        };
        this.cameraAdapter = new GroupCameraListAdapter(this.cameras, new GroupCameraListAdapter.GroupCameraClickListener() {
            @Override
            public void onCameraClick(int position) {
                MethodTrace.begin(36642);
                GroupCameraBean camera = GroupProtectModeActivity.this.cameras.get(position);
                // Taps on offline cameras do nothing and leave modified unchanged.
                if (camera.isOnline()) {
                    GroupProtectModeActivity.this.modified = true;
                    List<GroupCameraBean> singleCamera = new ArrayList<>();
                    singleCamera.add(camera);
                    GroupProtectModeActivity.this.showAlarmSettingsPopup(singleCamera, true);
                }

                MethodTrace.end(36642);
            }
        });
        this.cameraRecyclerView = (RecyclerView) this.findViewById(IdRes.camera_list);
        this.cameraRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.cameraRecyclerView.setAdapter(this.cameraAdapter);
        this.bottomBar = this.findViewById(IdRes.bottom_bar);
        this.bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodTrace.begin(36656);
                TrackProxy.INSTANCE.onViewClicked(view);
                GroupProtectModeActivity.this.modified = true;
                // The whole list is passed, offline cameras included; applyAlarmConfig skips the
                // offline ones later.
                GroupProtectModeActivity.this.showAlarmSettingsPopup(GroupProtectModeActivity.this.cameras, false);
                MethodTrace.end(36656);
            }
        });
        this.requestCameraList();
        MethodTrace.end(36896);
    }

    /**
     * Rebuilds the list from local data and marks the current mode as loaded. For example, with
     * currentMode 2 and flags 1, the flags become 3, so both tabs later reload locally only.
     */
    public void reloadCameras() {
        MethodTrace.begin(37019);
        this.loadCameraList();
        if (this.currentMode == 1) {
            this.loadedModeFlags |= 1;
        } else {
            this.loadedModeFlags |= 2;
        }

        MethodTrace.end(37019);
    }

    /**
     * Builds one row per camera from the group's locally held devices, using the configs stored
     * for currentMode.
     */
    public final void loadCameraList() {
        MethodTrace.begin(37184);
        this.devices.clear();
        this.devices.addAll(this.groupService.getDevicesByHomeName(this.groupId));
        this.cameras.clear();
        for (DeviceForList device : this.devices) {
            // Devices flagged by isOthers get no row.
            if (device.isOthers()) {
                continue;
            }

            // Each NVR channel becomes its own row. Support flags come from the NVR device, the
            // corridor flag comes from the channel, and the 4:3 flag is always false.
            if (device.isNVR()) {
                for (ChannelForList channel : device.getChannelList()) {
                    this.cameras.add((new GroupCameraBean(device.getCloudDeviceID(), channel.getChannelID(), channel.getAlias(), channel.getCoverUri(), channel.isOnline(), device.isSupportMessagePush(), channel.getAlarmPushConfigByGroup(this.groupId, this.currentMode), device.isSupportAllPatternDeviceAlarm(), channel.getAlarmConfigByGroup(this.groupId, this.currentMode), channel.isSupportLensMask(), channel.getLenMaksConfigByGroup(this.groupId, this.currentMode), channel.isSupportCorridor(), device.getSubType(), false, device.getUserIcon(), device.getSmartLightStatus(), device.getSmartRelayStatus())).setMaxChannelNumber(device.getMaxChannelNumber()));
                }
            } else if (device.isSupportMultiSensor()) {
                // Each multi-sensor channel becomes a row. Push, alarm and lens-mask support come
                // from the device found for that channel, corridor is false, and 4:3 holds when
                // the parent supports only 4:3 or the channel's device is fisheye.
                for (ChannelForList channelForList : device.getChannelList()) {
                    DeviceForList ipcDevice = DeviceListManagerProvider.getDeviceListManager().getDeviceByChannel(device.getCloudDeviceID(), channelForList.getChannelID(), 0);
                    this.cameras.add((new GroupCameraBean(device.getCloudDeviceID(), channelForList.getChannelID(), channelForList.getAlias(), channelForList.getCoverUri(), channelForList.isOnline(), ipcDevice.isSupportMessagePush(), channelForList.getAlarmPushConfigByGroup(this.groupId, this.currentMode), ipcDevice.isSupportAllPatternDeviceAlarm(), channelForList.getAlarmConfigByGroup(this.groupId, this.currentMode), ipcDevice.isSupportLensMask(), channelForList.getLenMaksConfigByGroup(this.groupId, this.currentMode), false, device.getSubType(), device.isOnlySupport4To3Ratio() || ipcDevice.isSupportFishEye(), device.getUserIcon(), device.getSmartLightStatus(), device.getSmartRelayStatus())).setMaxChannelNumber(device.getMaxChannelNumber()));
                }
            } else {
                // A plain device becomes a single row with channel id -1, which applyAlarmConfig
                // uses to tell device-level rows from channel rows.
                boolean isSupport4To3 = device.isOnlySupport4To3Ratio() || device.isSupportFishEye();
                this.cameras.add(new GroupCameraBean(device.getCloudDeviceID(), -1, device.getAlias(), device.getCoverUri(), device.isOnline(), device.isSupportMessagePush(), device.getAlarmPushConfigByGroup(this.groupId, this.currentMode), device.isSupportAllPatternDeviceAlarm(), device.getAlarmConfigByGroup(this.groupId, this.currentMode), device.isSupportLensMask(), device.getLenMaskConfigByGroup(this.groupId, this.currentMode), device.isSupportCorridor(), device.getSubType(), isSupport4To3, device.getUserIcon(), device.getSmartLightStatus(), device.getSmartRelayStatus()));
            }
        }

        if (!this.cameras.isEmpty()) {
            this.bottomBar.setVisibility(View.VISIBLE);
            // Online cameras first
            Collections.sort(this.cameras, new Comparator<GroupCameraBean>() {
                // Puts online cameras before offline ones and treats all others as equal. Because
                // Collections.sort is stable, the build order is kept within each group: [offA,
                // onB, offC, onD] becomes [onB, onD, offA, offC].
                public int compareOnline(GroupCameraBean o1, GroupCameraBean o2) {
                    MethodTrace.begin(36568);
                    int ret = o1.isOnline() ? (o2.isOnline() ? 0 : -1) : (o2.isOnline() ? 1 : 0);
                    MethodTrace.end(36568);
                    return ret;
                }

                @Override
                public int compare(GroupCameraBean o1, GroupCameraBean o2) {
                    MethodTrace.begin(36572);
                    int ret = this.compareOnline(o1, o2);
                    MethodTrace.end(36572);
                    return ret;
                }
            });
        } else {
            // With no cameras, the header is removed, the empty view is shown and the bottom bar
            // is hidden, since there is nothing for a bulk setting to act on.
            this.cameraAdapter.setHeaderViewProducer(null);
            this.cameraAdapter.setEmptyViewProducer(this.emptyViewProducer);
            this.bottomBar.setVisibility(View.GONE);
        }

        // Runs for both outcomes, so the adapter redraws after every rebuild, including an empty
        // one.
        this.cameraAdapter.notifyDataSetChanged();
        MethodTrace.end(37184);
    }

    /**
     * Shows local data at once, then asks the server for fresh data. The returned string is not
     * used: on code 0 the list is just rebuilt locally again, and on failure a toast appears while
     * the local data stays.
     */
    public final void requestCameraList() {
        MethodTrace.begin(37011);
        this.reloadCameras();
        this.groupService.fetchStringAsync(this.getCoroutineScope(), this.groupId, new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                MethodTrace.begin(36732);
                GroupProtectModeActivity.this.showLoading(null);
                MethodTrace.end(36732);
            }

            public void onResult(int code, String result, String msg) {
                MethodTrace.begin(36746);
                GroupProtectModeActivity.this.dismissLoading();
                if (code == 0) {
                    GroupProtectModeActivity.this.reloadCameras();
                } else {
                    GroupProtectModeActivity.this.showToast(msg);
                }

                MethodTrace.end(36746);
            }

            @Override
            public void callback(int i, String value, String s) {
                MethodTrace.begin(36752);
                this.onResult(i, value, s);
                MethodTrace.end(36752);
            }
        });
        MethodTrace.end(37011);
    }

    /**
     * Sends the first queued alarm type for all pending cameras that support it, and calls itself
     * from the success callback until the queue is empty.
     */
    public final void applyAlarmConfig() {
        MethodTrace.begin(37002);
        // Returns without sending anything when no type is queued or no camera is pending.
        if (!this.alarmTypes.isEmpty() && this.pendingCameras != null && !this.pendingCameras.isEmpty()) {
            // Removing the type before sending means a retry after a failure starts with the next
            // type, not this one.
            int alarmType = this.alarmTypes.get(0);
            this.alarmTypes.remove(0);
            ArrayList<DeviceForList> updateDevices = new ArrayList<>();

            for (GroupCameraBean camera : this.pendingCameras) {
                boolean unsupport;
                // Type 1 needs push support, 2 needs alarm support and 4 needs lens-mask support;
                // any other type filters out no camera.
                switch (alarmType) {
                    case 1:
                        unsupport = !camera.isSupportAlarmPush();
                        break;
                    case 2:
                        unsupport = !camera.isSupportAlarm();
                        break;
                    case 4:
                        unsupport = !camera.isSupportLensMask();
                        break;
                    default:
                        unsupport = false;
                        break;
                }

                if (unsupport || !camera.isOnline()) {
                    continue;
                }

                // Device-level rows each add their own entry and are not merged with other
                // entries.
                if (camera.getChannelId() == -1) {
                    DeviceForList device = ServiceLocator.getDevInfoListService().getCurrentDevice();
                    device.setGroupCameraAlarmInfo(camera.getCloudDeviceId(), 0, this.alarmSoundEnabled, this.alarmVoiceEnabled, this.alarmPopupEnabled, this.currentMode);
                    updateDevices.add(device);
                    continue;
                }

                // Channels of the same device are collected under one entry
                DeviceForList existDevice = null;
                for (DeviceForList device : updateDevices) {
                    if (device.getCloudDeviceID().equals(camera.getCloudDeviceId())) {
                        existDevice = device;
                        break;
                    }
                }

                // The first channel of a device creates an entry with an empty channel list, and
                // later channels with the same cloud id are appended to it. Channels 1 and 3 of
                // device X therefore produce one entry holding two channels.
                if (existDevice == null) {
                    existDevice = ServiceLocator.getDevInfoListService().getCurrentDevice();
                    existDevice.setGroupCameraInfo(camera.getCloudDeviceId(), 1, camera.getMaxChannelNumber());
                    existDevice.setChannelList(new ArrayList<>());
                    updateDevices.add(existDevice);
                }

                existDevice.getChannelList().add(ServiceLocator.getDevInfoListService().findChannel(camera.getChannelId(), this.alarmSoundEnabled, this.alarmVoiceEnabled, this.alarmPopupEnabled, this.currentMode));
            }

            // The request is sent even when no camera passed the filter and updateDevices is
            // empty.
            this.groupService.updateCloudDevices(this.getCoroutineScope(), updateDevices, this.currentMode, this.groupId, alarmType, this.currentMode == this.activeMode, new ResponseCallback<String>() {
                @Override
                public void onRequest() {
                    MethodTrace.begin(36694);
                    GroupProtectModeActivity.this.showLoading(null);
                    MethodTrace.end(36694);
                }

                public void onResult(int code, String result, String msg) {
                    MethodTrace.begin(36708);
                    // On success with types still queued, the loading indicator stays up and the
                    // next type is sent. For queue [1,4]: send 1, leaving [4]; on success send 4,
                    // leaving []; on success dismiss the indicator and reload.
                    if (code == 0) {
                        if (GroupProtectModeActivity.this.alarmTypes.isEmpty()) {
                            GroupProtectModeActivity.this.dismissLoading();
                            GroupProtectModeActivity.this.reloadCameras();
                        } else {
                            GroupProtectModeActivity.this.applyAlarmConfig();
                        }
                    } else {
                        // A failure ends the chain; the remaining types are not sent.
                        GroupProtectModeActivity.this.dismissLoading();
                        GroupProtectModeActivity.this.showToast(msg);
                    }

                    MethodTrace.end(36708);
                }

                @Override
                public void callback(int i, String o, String msg) {
                    MethodTrace.begin(36713);
                    this.onResult(i, o, msg);
                    MethodTrace.end(36713);
                }
            });
            MethodTrace.end(37002);
        } else {
            MethodTrace.end(37002);
        }
    }

    /**
     * Gravity 80 is BOTTOM, so the popup opens anchored to the bottom of the window.
     */
    public final void showAlarmSettingsPopup(List<GroupCameraBean> cameras, boolean isSingle) {
        MethodTrace.begin(36906);
        final GroupSettingPopupWindow popup = new GroupSettingPopupWindow(this, cameras, isSingle, this.currentMode, this.groupId);
        popup.showAtLocation(this.cameraRecyclerView, 80, 0, 0);
        popup.setListener(new GroupSettingPopupWindow.GroupSettingListener() {
            @Override
            public void onSettingsChanged(boolean hasChanges, List<Integer> alarmTypes, List<GroupCameraBean> selectedCameras, boolean soundEnabled, boolean voiceEnabled, boolean popupEnabled) {
                MethodTrace.begin(36680);
                // A popup closed without changes stores and sends nothing, although modified was
                // already set when it opened.
                if (hasChanges) {
                    GroupProtectModeActivity.this.pendingCameras = selectedCameras;
                    GroupProtectModeActivity.this.alarmTypes = alarmTypes;
                    GroupProtectModeActivity.this.alarmSoundEnabled = soundEnabled;
                    GroupProtectModeActivity.this.alarmVoiceEnabled = voiceEnabled;
                    GroupProtectModeActivity.this.alarmPopupEnabled = popupEnabled;
                    GroupProtectModeActivity.this.applyAlarmConfig();
                }

                MethodTrace.end(36680);
            }
        });
        MethodTrace.end(36906);
    }

    /**
     * Switches the visible mode and reloads the list, going to the server only the first time each
     * mode is shown; choosing the current mode again does nothing.
     */
    public final void updateModeTab(int mode) {
        MethodTrace.begin(37062);
        if (mode == this.currentMode) {
            MethodTrace.end(37062);
        } else {
            // Only the selected tab shows its indicator and uses the selected icon and text color.
            if (mode == 1) {
                this.allTabIndicator.setVisibility(View.VISIBLE);
                this.allTabIcon.setBackgroundResource(DrawableRes.first_mode_icon_selected);
                this.allTabText.setTextColor(ContextCompat.getColor(this, ColorRes.mode_text_selected));
                this.secondTabIndicator.setVisibility(View.GONE);
                this.secondTabIcon.setBackgroundResource(DrawableRes.second_mode_icon_normal);
                this.secondTabText.setTextColor(ContextCompat.getColor(this, ColorRes.mode_text_normal));
            } else {
                this.allTabIndicator.setVisibility(View.GONE);
                this.allTabIcon.setBackgroundResource(DrawableRes.first_mode_icon_normal);
                this.allTabText.setTextColor(ContextCompat.getColor(this, ColorRes.mode_text_normal));
                this.secondTabIndicator.setVisibility(View.VISIBLE);
                this.secondTabIcon.setBackgroundResource(DrawableRes.second_mode_icon_selected);
                this.secondTabText.setTextColor(ContextCompat.getColor(this, ColorRes.mode_text_selected));
            }

            // currentMode must be updated before loading, because both loads read it to pick
            // per-mode configs and to choose which flag bit to set.
            this.currentMode = mode;
            // Request from the server only the first time a mode is shown
            if ((mode == 1 && (this.loadedModeFlags & 1) == 0) || (mode == 2 && (this.loadedModeFlags & 2) == 0)) {
                this.requestCameraList();
            } else {
                this.loadCameraList();
            }

            MethodTrace.end(37062);
        }
    }

    /**
     * super is not called; the optional result is set and the activity finishes directly.
     */
    @Override
    public void onBackPressed() {
        MethodTrace.begin(36844);
        if (this.modified) {
            this.setResult(60401);
        }

        this.finish();
        MethodTrace.end(36844);
    }

}
