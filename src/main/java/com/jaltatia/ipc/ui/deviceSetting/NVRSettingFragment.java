/*
 * Builds and drives a device settings screen whose rows are shown, hidden or disabled according to
 * the device's sub type, online state, the host's list type (channelId) and the device's
 * capability flags. Row clicks either open a modify screen through a numeric code or send an
 * asynchronous device request whose returned id is stored in a field. An event handler, registered
 * from onCreate to onDestroy, matches incoming event ids against those fields and hands each
 * result to a handler that re-reads the device from the host activity and updates the row. Deposit
 * actions instead run through a RequestTask with callbacks, and storage health is folded into a
 * bit mask that picks one status text.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DepositDeviceBean;
import com.jaltatia.ipc.bean.DeviceOfflineAlarmBean;
import com.jaltatia.ipc.bean.DeviceStorageInfo;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.IPCDisplayConfigInfo;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.ui.account.AccountModifyActivity;
import com.jaltatia.ipc.ui.deposit.DepositMainActivity;
import com.jaltatia.ipc.ui.deposit.DepositSettingActivity;
import com.jaltatia.ipc.ui.deposit.DepositVerifyAccountActivity;
import com.jaltatia.ipc.ui.deposit.helper.DepositHelper;
import com.jaltatia.ipc.ui.deviceSetting.cameradisplayset.CameraDisplayAlbumActivity;
import com.jaltatia.ipc.ui.deviceSetting.cameradisplayset.CameraDisplayModifyPwdActivity;
import base.common.util.DisplayUtils;
import base.common.util.Logger;

import java.util.ArrayList;

/**
 * Buttons (delete, bind, finish deposit) reach onClick, while setting rows report switch taps to
 * onSwitchClicked and whole-row taps to onItemClicked.
 */
public class NVRSettingFragment extends BaseDeviceSettingFragment implements View.OnClickListener, SettingItemView.SettingItemClickListener {

    private static final String TAG = NVRSettingFragment.class.getSimpleName();
    /**
     * Each request id field holds the id returned by the latest request of that kind; a positive
     * id means the request was sent, and the event handler routes a result by comparing event.id
     * with these fields.
     */
    private int                         msgPushReqId;
    private int                         firmwareCheckReqId;
    private int                         hideChannelsReqId;
    private int                         addDeviceReqId;
    private int                         removeDeviceReqId;
    /**
     * Set from activity.isDeviceOnline() in initData but from deviceBean.isOnline() in
     * refreshContent; most rows are hidden when it is false.
     */
    private boolean                     deviceOnline;
    /**
     * False after initData and only set true by onDataChanged, so refreshStorageStatus does
     * nothing until then.
     */
    private boolean                     dataReady;                // storage status may be read
    /**
     * Ends up holding the last entry scanned by refreshStorageStatus, or null when the storage
     * list was null or empty.
     */
    private DeviceStorageInfo           storageInfo;
    private IPCAppEvent.AppEventHandler eventHandler;
    private SettingItemView             smartAwakeItem;
    private SettingItemView             brightnessItem;
    private SettingItemView             pollingConfigItem;
    private SettingItemView             stretchModeItem;          // screen aspect ratio
    private SettingItemView             ringToneItem;
    private SettingItemView             voiceControlItem;
    private SettingItemView             displayVolumeItem;
    private SettingItemView             displayAlbumItem;
    private SettingItemView             offlineAlarmItem;
    private SettingItemView             depositItem;

    /**
     * Matched by the event handler like the other request ids; the result goes to
     * onSmartAwakeResult.
     */
    private int smartAwakeReqId;
    private SettingItemView  fixPwdItem;
    /**
     * Fetched in initSmartAwakeItem and again in updateDisplayItems; toggleSmartAwake flips the
     * switch value read from here.
     */
    private IPCDisplayConfigInfo       displayConfig;
    /**
     * After showStorageStatus this is 0x1 when the mask was exactly 0x1, otherwise the lowest set
     * bit index from 1 to 6, or 0 when no such bit was set; initDisplayAlbumItem enables its
     * switch only when it is 6.
     */
    private int                        storageStatus;
    private SettingItemView            hideChannelItem;          // hide inactive channels
    private SettingItemView            nvrDetectItem;
    private SettingItemView            hardDiskItem;             // micro sdcard status
    private SettingItemView            aboutRecorderItem;        // about the recorder
    private SettingItemView            firmwareItem;             // firmware
    private SettingItemView            rebootItem;               // reboot
    private SettingItemView            msgPushItem;              // push
    private SettingItemView            channelMsgPushItem;       // channel push
    private Button                     bindButton;
    private Button                     deleteButton;

    /**
     * Every init method looks its rows up in this view, so they can only run after onCreateView
     * has inflated it.
     */
    private View                       rootView;

    /**
     * Button id 1 only dismisses; id 2 starts the bind request and then dismisses, so the result
     * arrives later through the event handler.
     */
    private void showBindDialog() {
        TipsDialog.newInstance(getString(R.string.device_setting_sure_to_bind), "", false, false)
                                   .addButton(1, getString(R.string.common_cancel))
                                   .addButton(2, getString(R.string.common_confirm))
                                   .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                                       @Override
                                       public void onBtnClick(int id, TipsDialog tipsDialog) {
                                           switch (id) {
                                               case 1: {
                                                   tipsDialog.dismiss();
                                                   break;
                                               }

                                               case 2: {
                                                   bindDevice();
                                                   tipsDialog.dismiss();
                                                   break;
                                               }

                                               default: {
                                                   break;
                                               }
                                           }
                                       }
                                   })
                                   .show(getParentFragmentManager(), TAG);
    }

    /**
     * Sends the device's stored address, port, credentials, id and type plus two zero arguments; a
     * positive id shows loading until onBindResult runs, and a non-positive id is turned into an
     * error message instead.
     */
    private void bindDevice() {
        addDeviceReqId = appContext.devReqAddDevice(
                deviceBean.getIP(),
                deviceBean.getHttpPort(),
                deviceBean.getUserName(),
                deviceBean.getPassword(),
                deviceBean.getDeviceID(),
                deviceBean.getType(),
                0,
                0);
        if (addDeviceReqId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(addDeviceReqId));
        }
    }

    /**
     * Passes channelId along with the device id; on success onRemoveDeviceResult closes the host
     * activity with a delete flag.
     */
    private void removeDevice() {
        removeDeviceReqId = appContext.devReqRemoveDevice(deviceBean.getDeviceID(), channelId);
        // A non-positive id shows the error message as a toast.
        if (removeDeviceReqId > 0) {
            showLoading(getString(R.string.setting_delete_device_now));
        } else {
            showToast(appContext.getErrorMessage(removeDeviceReqId));
        }
    }

    /**
     * Picks the dialog text from the list type and the device's cloud storage and deposit state,
     * then offers cancel or a red delete button that calls removeDevice.
     */
    private void showDeleteDialog() {
        String title;
        String content = "";

        // For list type 1 only the title is set and content stays empty.
        if (channelId == 1) {
            title = getString(R.string.setting_sure_to_delete_local_device);

        } else {
            // Starts false, so devices without cloud storage support, or with an empty channel
            // list, are treated as not serving.
            boolean servingCloudService = false;
            if (deviceBean.isSupportCloudStorage()) {
                // Service states 0 and 3 count as not serving; the first channel with any other
                // state ends the loop with the flag true.
                for (ChannelBean channel : deviceBean.getChannelList()) {
                    switch (appContext.cloudStorageGetCurServiceInfo(
                            deviceBean.getCloudDeviceID(),
                            channel.getChannelID() < 0 ? 0 : channel.getChannelID()).getState()) {
                        case 0:
                        case 3:
                            servingCloudService = false;
                            break;
                        default:
                            servingCloudService = true;
                            break;
                    }
                    if (servingCloudService) {
                        break;
                    }
                }
            }

            title = getString(R.string.setting_delete_device);
            // The four messages are checked in order: serving and depositing, serving only,
            // depositing only, then a plain message formatted with the device alias.
            if (servingCloudService && deviceBean.isDepositing()) {
                content = getString(R.string.deposit_delete_depositing_paid_device_tip);
            } else if (servingCloudService) {
                content = getString(R.string.setting_sure_to_delete_online_cloud_storage_service);
            } else if (deviceBean.isDepositing()) {
                content = getString(R.string.deposit_delete_depositing_device_tip);
            } else {
                content = String.format(getString(R.string.setting_sure_to_delete_online_device), deviceBean.getAlias());
            }
        }

        // Only button id 2 removes the device; id 1 dismisses and any other id is ignored.
        TipsDialog.newInstance(title, content, false, false)
                                   .addButton(1, getString(R.string.common_cancel))
                                   .addButton(2, getString(R.string.common_delete), R.color.red)
                                   .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                                       @Override
                                       public void onBtnClick(int id, TipsDialog tipsDialog) {
                                           switch (id) {
                                               case 1: {
                                                   tipsDialog.dismiss();
                                                   break;
                                               }
                                               case 2: {
                                                   removeDevice();
                                                   tipsDialog.dismiss();
                                                   break;
                                               }
                                           }
                                       }
                                   })
                                   .show(getParentFragmentManager(), TAG);
    }

    /**
     * The switch is enabled only when the host reports function 42 as off and storageStatus is 6,
     * which relies on initHardDiskItem having run earlier in initView.
     */
    private void initDisplayAlbumItem() {
        displayAlbumItem = rootView.findViewById(R.id.setting_display_album_item);
        displayAlbumItem.setTitleBottomRightText(getString(R.string.setting_display_album),
                                  getString(R.string.setting_display_album_detail), "",
                                  getResources().getColor(R.color.text_black_54))
                            .setItemClickListener(this)
                            .setSwitchEnabled(activity.isFunctionOff(42) && storageStatus == 6)
                            .setVisibility(deviceBean.getSubType() == 3 && deviceOnline ? View.VISIBLE : View.GONE);
    }

    /**
     * Only for list type 0 on devices not deposited from others; the right text is written only
     * once the alarm config reports hasGetData, otherwise it keeps whatever it showed before.
     */
    private void initOfflineAlarmItem() {
        offlineAlarmItem = rootView.findViewById(R.id.setting_device_offline_alarm_item);
        if (channelId == 0 && !deviceBean.isDepositFromOthers()) {
            rootView.findViewById(R.id.intelligent_tools_linearLayout).setVisibility(View.VISIBLE);
            DeviceOfflineAlarmBean deviceOfflineAlarmBean = appContext.cloudGetDeviceOfflineAlarmConfig(deviceBean.getCloudDeviceID());
            offlineAlarmItem.setItemClickListener(this).setVisibility(View.VISIBLE);

            if (deviceOfflineAlarmBean.hasGetData()) {
                offlineAlarmItem.setRightTextPlain(deviceOfflineAlarmBean.isEnable() ? getString(R.string.setting_opened) : getString(R.string.setting_closed));
            }
        }
    }

    /**
     * Re-reads the display config and rewrites every display row, so it must run after all those
     * rows have been looked up in initView, and again after a smart awake change.
     */
    private void updateDisplayItems() {
        displayConfig = appContext.devGetDisplayConfig(deviceBean.getDeviceID(), channelId);
        rootView.findViewById(R.id.strategy_display_set_linearLayout)
                .setVisibility(deviceBean.getSubType() == 3 && deviceOnline ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.strategy_display_volume_linearLayout)
                .setVisibility(deviceBean.getSubType() == 3 && deviceOnline ? View.VISIBLE : View.GONE);
        // The safety group shows when online, not deposited from others, and either sub type 3 on
        // list type 1 or password change is supported for a device that is not marked as others'.
        boolean showPwdAndRingSet = deviceBean.getSubType() == 3 && channelId == 1;
        boolean canChangePwd = !deviceBean.isOthers() && deviceBean.isSupportVerificationChangePwd();
        rootView.findViewById(R.id.device_safety_linearLayout)
                .setVisibility(deviceOnline && (showPwdAndRingSet || canChangePwd) && !deviceBean.isDepositFromOthers() ? View.VISIBLE : View.GONE);
        smartAwakeItem.setSwitchCheckedAnimated(displayConfig.getSmartAwakeSwitch() == 1);
        stretchModeItem.setRightTextColored(getString(displayConfig.getStretchMode() == 1 ? R.string.setting_display_stretch_mode_horizon : R.string.setting_display_stretch_mode_vertical),
                              getResources().getColor(R.color.black_60));
        ringToneItem.setRightTextColored(displayConfig.getSelectedName(), getResources().getColor(R.color.black_60));
        voiceControlItem.setRightTextColored(getString(displayConfig.getVoiceControlSwitch() == 1 ? R.string.setting_open_state : R.string.setting_close_state),
                              getResources().getColor(R.color.black_60));
        displayVolumeItem.setRightTextColored(String.valueOf(displayConfig.getVolume()).concat("%"), getResources().getColor(R.color.black_60));
        // Brightness is shown divided by 20 with integer division, so 100 shows as 5 and 59 shows
        // as 2.
        brightnessItem.setRightTextColored(String.valueOf(displayConfig.getBrightness() / 20), getResources().getColor(R.color.black_60));
        pollingConfigItem.setRightTextColored(getString(displayConfig.getPollingEnable() == 1 ? R.string.setting_display_polling_on : R.string.setting_display_polling_off),
                              getResources().getColor(R.color.black_60));
        // The album row reads as open only when both saver mode and saver enabled equal 1.
        displayAlbumItem.setRightTextColored(getString(displayConfig.getSaverMode() == 1 && displayConfig.getSaverEnabled() == 1 ? R.string.setting_open_state : R.string.setting_close_state),
                              getResources().getColor(R.color.black_60));
    }

    /**
     * Returns early while the storage row is hidden or data is not ready; otherwise it folds every
     * storage entry's status into a bit mask and passes it to showStorageStatus.
     */
    private void refreshStorageStatus() {
        if (hardDiskItem.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!dataReady) {
            return;
        }
        int status;

        ArrayList<DeviceStorageInfo> storageInfoList = appContext.devGetStorageInfos(deviceBean.getDeviceID(), channelId, deviceBean.getChannelID());
        if (storageInfoList == null || storageInfoList.isEmpty()) {
            // A null or empty list yields 0x4 alone, the same bit status 9 sets, which
            // showStorageStatus shows with its index 2 text.
            status = 0x4;
            storageInfo = null;
        } else {
            // Bits are OR-ed across entries; for example entries with status 1 and 3 give 0x2 |
            // 0x20 = 0x22, which showStorageStatus resolves to bit 1.
            status = 0;
            for (int i = 0; i < storageInfoList.size(); i++) {
                storageInfo = storageInfoList.get(i);

                // collect one bit per storage state
                switch (storageInfo.getStatus()) {
                    case 0:
                    case 5:
                    case 8: {
                        status |= 0x1;
                        break;
                    }
                    case 1: {
                        status |= 0x2;
                        break;
                    }
                    case 2:
                    case 4:
                    case 10: {
                        status |= 0x40;
                        break;
                    }
                    case 3: {
                        status |= 0x20;
                        break;
                    }
                    case 6: {
                        status |= 0x8;
                        break;
                    }
                    case 7: {
                        status |= 0x10;
                        break;
                    }
                    case 9: {
                        status |= 0x4;
                        break;
                    }
                    // Unknown states add no bit, so a list made only of them leaves status 0 and
                    // showStorageStatus sets no text.
                    default: {
                        break;
                    }
                }
            }
        }

        showStorageStatus(status);
    }

    /**
     * Visible when online, not deposited from others, and either a camera display or password
     * change is supported; camera displays show whether a password is set, other devices get a
     * plain title.
     */
    private void initFixPwdItem() {
        fixPwdItem = rootView.findViewById(R.id.setting_fix_device_pwd_item);

        boolean canChangePwd = !deviceBean.isOthers() && deviceBean.isSupportVerificationChangePwd();
        fixPwdItem.setVisibility((deviceOnline && (deviceBean.isCameraDisplay() || canChangePwd) && !deviceBean.isDepositFromOthers()) ?
                        View.VISIBLE : View.GONE);
        if (deviceBean.isCameraDisplay()) {

            // The password counts as unset when it is empty or equals that literal text.
            boolean noPwd = deviceBean.getPassword().isEmpty() || deviceBean.getPassword().equals("DEFAULT_DISPLAY_PASSWORD");
            fixPwdItem.setItemClickListener(this)
                    .setRightTextOnly(getString(noPwd ? R.string.camera_display_dev_pwd_no : R.string.camera_display_dev_pwd_yes));
        } else if (canChangePwd) {
            fixPwdItem.setItemClickListener(this)
                    .setTitleAndRightText(getString(R.string.setting_fix_device_psw_for_new), "", 0);
        }
    }

    private void openAboutRecorder() {
        startModifyActivity(12);
    }

    private void onBindClicked() {
        showBindDialog();
    }

    private void openChannelMsgPush() {
        startModifyActivity(204);
    }

    private void onDeleteClicked() {
        showDeleteDialog();
    }

    /**
     * A depositing device opens its deposit settings directly; otherwise account info is fetched
     * first and only a successful fetch opens account verification.
     */
    private void onDepositClicked() {
        if (deviceBean.isDepositing()) {
            if (getActivity() != null) {
                DepositSettingActivity.start(getActivity(), deviceBean.getDeviceID(), deviceBean.getCloudDeviceID());
            }
        } else {
            RequestTask task = new RequestTask();
            task.init();
            task.setCallback(new RequestCallback() {
                @Override
                public void onRequestStart(int i) {
                    showLoading("");
                }

                @Override
                public void onRequestSuccess(BaseEvent event) {
                    dismissLoading();
                    // getActivity() is null once the fragment is detached, so the screen is opened
                    // only while it is still attached.
                    if (getActivity() != null) {
                        DepositDeviceBean bean = new DepositDeviceBean(deviceBean.getDeviceID(), deviceBean.getCloudDeviceID());
                        bean.setDeviceAlias(deviceBean.getAlias());
                        DepositVerifyAccountActivity.start(getActivity(), bean);
                    }
                }

                @Override
                public void onRequestFailure(BaseEvent event) {
                    dismissLoading();
                    // The failure event's errorMsg is shown as a toast.
                    showToast(event.errorMsg);
                }
            });
            task.execute(DepositHelper.instance.requestAccountInfo());
        }
    }

    private void openOfflineAlarm() {
        startModifyActivity(47);
    }

    private void openDisplayAlbum() {
        CameraDisplayAlbumActivity.start(this, deviceBean.getDeviceID(), channelId);
    }

    /**
     * The dialog is dismissed for any button; only button 2 goes on to cancel the deposit.
     */
    private void showFinishDepositDialog() {
        TipsDialog dialog = TipsDialog.newInstance(getString(R.string.deposit_cancel_deposit_attention), null, false, false);
        dialog.addButton(1, getString(R.string.common_cancel));
        dialog.addButton(2, getString(R.string.deposit_finish_deposit), R.color.red);
        dialog.setOnClickListener((type, tipsDialog) -> {
            dialog.dismiss();
            if (type == 2) {
                deleteDepositDevice();
            }
        });
        dialog.show(getParentFragmentManager(), TAG);
    }

    private void openFirmwareUpgrade() {
        startModifyActivity(14);
    }

    private void openHardDisk() {
        // Sub type 1 opens code 9, every other sub type opens code 7.
        startModifyActivity(deviceBean.getSubType() == 1 ? 9 : 7);
    }

    /**
     * Requests the opposite of the device's current hide flag; onHideChannelsResult then sets the
     * switch from the refreshed device rather than from the requested value.
     */
    private void toggleHideInactiveChannels() {
        hideChannelsReqId = appContext.devReqSetIsHideInactiveChannels(deviceBean.getDeviceID(), channelId, !deviceBean.isHideInactiveChannels());
        if (hideChannelsReqId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(hideChannelsReqId));
        }
    }

    private void openNvrDetect() {
        NVRDetectActivity.launch(getActivity(), deviceBean.getDeviceID(), channelId);
    }

    /**
     * Sends one push value per channel plus the device entry, all set to the opposite of the
     * current device-wide push state.
     */
    private void updateMsgPushForChannels() {
        // the extra last entry (-1) stands for the device itself
        int[] channelIDs = new int[deviceBean.getChannelList().size() + 1];
        int[] pushes = new int[deviceBean.getChannelList().size() + 1];
        for (int i = 0; i < deviceBean.getChannelList().size() + 1; i++) {
            if (i == deviceBean.getChannelList().size()) {
                channelIDs[i] = -1;
            } else {
                channelIDs[i] = deviceBean.getChannelList().get(i).getChannelID();
            }
            // Every entry gets the same value: 0 when push is currently on, 1 when off, so with
            // three channels and push on the request is channels [c0, c1, c2, -1] with pushes [0,
            // 0, 0, 0].
            pushes[i] = deviceBean.isMessagePushOn() ? 0 : 1;
        }

        // The count passed is the array length, which is the channel count plus one.
        msgPushReqId = appContext.devReqSetMessagePushForChannels(deviceBean.getDeviceID(), pushes, channelId, channelIDs, channelIDs.length);
        if (msgPushReqId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(msgPushReqId));
        }
    }

    private void openReboot() {
        startModifyActivity(13);
    }

    private void openRingToneSet() {
        startModifyActivity(30);
    }

    private void openScreenBrightness() {
        startModifyActivity(29);
    }

    private void openScreenPolling() {
        startModifyActivity(35);
    }

    /**
     * The device push row needs push support, online state, list type 0 and no outside deposit;
     * its group mirrors that visibility, and the per-channel row shows only when the device row is
     * visible and push is on.
     */
    private void initMsgPushItems(View root) {
        msgPushItem = root.findViewById(R.id.setting_nvr_msg_push_item);
        msgPushItem.setItemClickListener(this)
                 .setSwitchEnabled(activity.isFunctionOff(5))
                 .setTitleSwitchChecked(deviceBean.isMessagePushOn())
                 .setVisibility(deviceBean.isSupportMessagePush() && deviceOnline && channelId == 0 && !deviceBean.isDepositFromOthers() ?
                        View.VISIBLE : View.GONE);

        root.findViewById(R.id.strategy_nvr_msg_push_linearLayout).setVisibility(msgPushItem.getVisibility());

        channelMsgPushItem = root.findViewById(R.id.setting_channel_msg_push_item);
        channelMsgPushItem.setItemClickListener(this)
                 .setSwitchEnabled(activity.isFunctionOff(6))
                 .setRightText("")
                 .setVisibility(msgPushItem.getVisibility() == View.VISIBLE && deviceBean.isMessagePushOn() ? View.VISIBLE : View.GONE);
    }

    private void openStretchMode() {
        startModifyActivity(31);
    }

    /**
     * Must run before initView: it takes the device, list type and online state from the host,
     * which must be a DeviceSettingActivity or the cast throws, and resets the storage state so no
     * stale status is shown.
     */
    private void initData() {
        activity = (DeviceSettingActivity) getActivity();
        deviceBean = activity.refreshDevice();
        channelId = activity.getListType();
        deviceOnline = activity.isDeviceOnline();
        storageStatus = 0;
        dataReady = false;
    }

    /**
     * Created in onCreate before registration; events whose id matches none of the stored request
     * ids are dropped before logging, and the else-if order decides which handler runs if two ids
     * are equal.
     */
    private void initHandler() {
        eventHandler = new IPCAppEvent.AppEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                if (hideChannelsReqId != event.id && firmwareCheckReqId != event.id && addDeviceReqId != event.id
                        && removeDeviceReqId != event.id && msgPushReqId != event.id && smartAwakeReqId != event.id) {
                    return;
                }

                Logger.log(TAG, event.toString());

                if (hideChannelsReqId == event.id) {
                    onHideChannelsResult((IPCAppEvent) event);

                } else if (firmwareCheckReqId == event.id) {
                    onFirmwareCheckResult((IPCAppEvent) event);

                } else if (addDeviceReqId == event.id) {
                    onBindResult((IPCAppEvent) event);

                } else if (removeDeviceReqId == event.id) {
                    onRemoveDeviceResult((IPCAppEvent) event);

                } else if (msgPushReqId == event.id) {
                    onMsgPushResult((IPCAppEvent) event);

                } else if (smartAwakeReqId == event.id) {
                    // The smart awake handler takes the base event type, so no cast is needed
                    // here.
                    onSmartAwakeResult(event);
                }
            }
        };
    }

    /**
     * Runs from onCreateView and again from refreshContent, so each init method looks up its rows
     * afresh; the order matters because later steps read state set by earlier ones, such as
     * storageStatus and the display rows.
     */
    private void initView() {
        initHideChannelItem(rootView);
        initNvrDetectItem(rootView);
        initMsgPushItems(rootView);
        initHardDiskItem(rootView);
        initAboutRecorderItem(rootView);
        initFirmwareItem(rootView);
        initRebootItem(rootView);
        initDeleteButtons(rootView);
        initSmartAwakeItem(rootView);
        initScreenBrightnessItem(rootView);
        initScreenPollingItem(rootView);
        initStretchModeItem(rootView);
        initRingToneSetItem(rootView);
        initVoiceControlItem(rootView);
        initDisplayVolumeItem(rootView);
        initFixPwdItem();
        initDisplayAlbumItem();
        updateDisplayItems();
        initOfflineAlarmItem();
        initDepositItem(rootView);

        // The bind button is set up only for list type 1 when logged in, so bindButton stays null
        // otherwise.
        if (channelId == 1 && appContext.appIsLogin()) {
            initBindButton(rootView);
        }

        // Overrides the storage group visibility set in initHardDiskItem, so the group follows the
        // row's final visibility.
        rootView.findViewById(R.id.strategy_storage_linearLayout)
                .setVisibility(hardDiskItem.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        // The general group shows if any of the about, firmware or reboot rows is visible.
        rootView.findViewById(R.id.strategy_general)
                .setVisibility(aboutRecorderItem.getVisibility() == View.VISIBLE || firmwareItem.getVisibility() == View.VISIBLE || rebootItem.getVisibility() == View.VISIBLE ?
                                        View.VISIBLE : View.GONE);
    }

    private void initScreenPollingItem(View root) {
        pollingConfigItem = root.findViewById(R.id.screen_polling_config_item);
        pollingConfigItem.setItemClickListener(this)
                 .setSwitchEnabled(activity.isFunctionOff(43))
                 .setVisibility(deviceBean.getSubType() == 3 && deviceOnline ? View.VISIBLE : View.GONE);
    }

    /**
     * For sub type 3 an empty password opens the account editor with its last flag false and a set
     * password opens the display password screen; all other sub types open the account editor with
     * the flag true.
     */
    private void openFixDevicePwd() {
        if (deviceBean.getSubType() == 3) {
            if (deviceBean.getPassword().isEmpty()) {
                AccountModifyActivity.start(NVRSettingFragment.this, true, deviceBean.getDeviceID(), channelId, !deviceBean.getPassword().isEmpty());
            } else {
                CameraDisplayModifyPwdActivity.launch(activity, deviceBean.getDeviceID(), channelId);
            }
        } else {
            AccountModifyActivity.start(NVRSettingFragment.this, true, deviceBean.getDeviceID(), channelId, true);
        }
    }

    /**
     * Visible only when online; the title depends on whether it is a camera display and the
     * subtitle on timing reboot support.
     */
    private void initRebootItem(View root) {
        rebootItem = root.findViewById(R.id.setting_reboot_item);
        rebootItem.setItemClickListener(this)
                 .setVisibility(deviceOnline ? View.VISIBLE : View.GONE);

        String rebootTitleText = getString(deviceBean.isCameraDisplay() ? R.string.camera_display_reboot : R.string.setting_reboot_nvr_recorder_main_title);

        if (deviceBean.isSupportTimingReboot()) {
            rebootItem.setTitleBottomRightText(rebootTitleText,
                                      getString(R.string.setting_reboot_recorder_sub_title),
                                      "", 0);
        } else {
            rebootItem.setTitleBottomRightText(rebootTitleText,
                                      getString(R.string.device_setting_reboot_button_text),
                                      "", 0);
        }
    }

    private void openDisplayVolume() {
        startModifyActivity(32);
    }

    /**
     * Always hidden here, though updateDisplayItems still writes its selected name.
     */
    private void initRingToneSetItem(View root) {
        ringToneItem = root.findViewById(R.id.ring_tone_set_item);
        ringToneItem.setTitleBottomRightText(getString(R.string.setting_display_ringtone_set),
                                  getString(R.string.setting_display_ringtone_set_detail),
                                  "", getResources().getColor(R.color.text_black_54))
                         .setItemClickListener(this)
                         .setSwitchEnabled(activity.isFunctionOff(40))
                         .setVisibility(View.GONE);
    }

    /**
     * 1 minus the current switch turns 0 into 1 and 1 into 0; it is reached from both the switch
     * tap and the row tap.
     */
    private void toggleSmartAwake() {
        smartAwakeReqId = appContext.devReqSetSmartAwake(deviceBean.getDeviceID(), channelId, 1 - displayConfig.getSmartAwakeSwitch());
        // Non-positive ids count as failure here, as in bindDevice and the other toggles.
        if (smartAwakeReqId <= 0) {
            showToast(appContext.getErrorMessage(smartAwakeReqId));
        } else {
            showLoading(null);
        }
    }

    private void initScreenBrightnessItem(View root) {
        brightnessItem = root.findViewById(R.id.screen_brightness_item);
        brightnessItem.setItemClickListener(this)
                 .setSwitchEnabled(activity.isFunctionOff(38))
                 .setVisibility(deviceBean.getSubType() == 3 && deviceOnline ? View.VISIBLE : View.GONE);
    }

    private void openVoiceControl() {
        startModifyActivity(33);
    }

    /**
     * Fetches the display config first because the switch's initial state is read from it.
     */
    private void initSmartAwakeItem(View root) {
        displayConfig = appContext.devGetDisplayConfig(deviceBean.getDeviceID(), channelId);
        smartAwakeItem = root.findViewById(R.id.smart_awake_item);
        smartAwakeItem.setTitleBottomSwitch(getString(R.string.setting_display_smartawake),
                               getString(R.string.setting_display_smartawake_detail),
                               displayConfig.getSmartAwakeSwitch() == 1)
                         .setItemClickListener(this)
                         .setSwitchEnabled(activity.isFunctionOff(39))
                         .setVisibility(deviceBean.getSubType() != 3 || !deviceOnline ? View.GONE : View.VISIBLE);
    }

    /**
     * Cancels the deposit through a RequestTask; on success it broadcasts the deletion locally,
     * then either reopens the deposit main screen or finishes the host with a delete result.
     */
    private void deleteDepositDevice() {
        RequestTask task = new RequestTask();
        task.init();
        task.setCallback(new RequestCallback() {
            @Override
            public void onRequestStart(int i) {
                showLoading("");
            }

            @Override
            public void onRequestSuccess(BaseEvent event) {
                dismissLoading();
                // The local broadcast carries the cloud device id so local receivers of that
                // action can react.
                Intent intent = new Intent("broadcast_delete_deposit_device_local");
                intent.putExtra("extra_cloud_device_id", deviceBean.getCloudDeviceID());
                LocalBroadcastManager.getInstance(IPCApplication.instance).sendBroadcast(intent);
                boolean isExist = false;
                // The loop variable shadows the activity field only inside the loop; the setResult
                // and finish calls below use the field.
                for (Activity activity : IPCApplication.instance.getActivityStack()) {
                    if (activity instanceof DepositMainActivity) {
                        isExist = true;
                        break;
                    }
                }
                // When a deposit main screen is already in the stack it is opened on tab 1 instead
                // of closing this host.
                if (isExist) {
                    if (getActivity() != null) {
                        DepositMainActivity.openWithTab(getActivity(), true, 1);
                    }
                } else {
                    Intent data = new Intent();
                    data.putExtra("setting_delete_success", true);
                    // Same result code 1 and setting_delete_success extra as onRemoveDeviceResult
                    // uses.
                    activity.setResult(1, data);
                    activity.finish();
                }
            }

            @Override
            public void onRequestFailure(BaseEvent event) {
                dismissLoading();
                showToast(event.errorMsg);
            }
        });
        task.execute(DepositHelper.instance.cancelDeposit(deviceBean.getCloudDeviceID(), false));
    }

    /**
     * Hidden for sub types other than 3, when offline, or when the device supports fish-eye
     * config; its switch uses function 38, like brightness.
     */
    private void initStretchModeItem(View root) {
        stretchModeItem = root.findViewById(R.id.screen_strectch_mode_item);
        stretchModeItem.setTitleBottomRightText(getString(R.string.setting_display_stretch_mode),
                                  getString(R.string.setting_display_stretch_mode_detail),
                                  "", getResources().getColor(R.color.text_black_54))
                         .setItemClickListener(this)
                         .setSwitchEnabled(activity.isFunctionOff(38))
                         .setVisibility(deviceBean.getSubType() != 3 || !deviceOnline || deviceBean.isSupportSetFishEyeConfig() ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows no loading; a non-positive id is shown as an error, and a successful result only
     * updates the firmware badge.
     */
    private void checkFirmwareUpgrade() {
        firmwareCheckReqId = appContext.devReqCheckFirmwareUpgrade(deviceBean.getDeviceID(), channelId, -1, false);
        if (firmwareCheckReqId <= 0) {
            showToast(appContext.getErrorMessage(firmwareCheckReqId));
        }
    }

    /**
     * Re-reads the device before deciding; the button shows when the device itself reports online
     * and not bound, independent of deviceOnline.
     */
    private void initBindButton(View root) {
        deviceBean = activity.refreshDevice();
        bindButton = root.findViewById(R.id.bind_device_to_account_btn);
        bindButton.setVisibility(deviceBean.isOnline() && !deviceBean.isBind() ? View.VISIBLE : View.GONE);
        bindButton.setText(getString(R.string.device_setting_bind_to_account));
        bindButton.setOnClickListener(this);
    }

    /**
     * List type 2 gets neither button, and deleteButton is assigned only in the second branch.
     */
    private void initDeleteButtons(View root) {
        // cloud deposit device, finish deposit
        if (channelId == 0 && deviceBean.isDepositFromOthers()) {
            Button finishDepositBtn = root.findViewById(R.id.nvr_finish_deposit_btn);
            finishDepositBtn.setVisibility(View.VISIBLE);
            finishDepositBtn.setOnClickListener(this);

        } else if (channelId != 2) {
            deleteButton = root.findViewById(R.id.delete_device_btn);
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setText(getString(R.string.setting_delete_device));
            deleteButton.setOnClickListener(this);
        }
    }

    private void initVoiceControlItem(View root) {
        voiceControlItem = root.findViewById(R.id.voice_control_item);
        voiceControlItem.setItemClickListener(this)
                 .setSwitchEnabled(activity.isFunctionOff(41))
                 .setVisibility(deviceBean.getSubType() == 3 && deviceOnline ? View.VISIBLE : View.GONE);
    }

    private void initDisplayVolumeItem(View root) {
        displayVolumeItem = root.findViewById(R.id.display_volume_item);
        displayVolumeItem.setItemClickListener(this)
                 .setSwitchEnabled(activity.isFunctionOff(40))
                 .setVisibility(deviceBean.getSubType() == 3 && deviceOnline ? View.VISIBLE : View.GONE);
    }

    /**
     * Marks storage data readable after the base class has handled the change.
     */
    @Override
    protected void onDataChanged() {
        super.onDataChanged();
        dataReady = true;
    }

    /**
     * Re-reads the device and takes its online flag, then rebuilds all rows through initView.
     */
    @Override
    protected void refreshContent() {
        deviceBean = activity.refreshDevice();
        deviceOnline = deviceBean.isOnline();

        initView();
    }

    /**
     * Any result with any request code triggers a full refreshContent; result code 1 also re-reads
     * the device first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1) {
            deviceBean = activity.refreshDevice();
        }
        refreshContent();
    }

    /**
     * Only the three button ids are handled; other views are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_device_btn:
                onDeleteClicked();
                break;
            case R.id.bind_device_to_account_btn:
                onBindClicked();
                break;
            case R.id.nvr_finish_deposit_btn:
                showFinishDepositDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The handler is built before registering it, and it stays registered until onDestroy, beyond
     * the view's lifetime.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHandler();
        appContext.registerEventListener(eventHandler);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating first is required because initView looks every row up in rootView.
        rootView = inflater.inflate(R.layout.fragment_nvr_setting, container, false);
        initData();
        initView();
        return rootView;
    }

    /**
     * Only the firmware check request is cancelled; other pending requests still reach the handler
     * until it is unregistered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        appContext.appCancelTask(firmwareCheckReqId);
        appContext.unregisterEventListener(eventHandler);
    }

    /**
     * firmwareItem is set during onCreateView, so a visible row triggers a new firmware check
     * every time the screen resumes.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (firmwareItem.getVisibility() == View.VISIBLE) {
            checkFirmwareUpgrade();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Visible only when online and the device does not report lacking the module spec protocol;
     * the badge shows when the device needs an upgrade.
     */
    private void initFirmwareItem(View root) {
        firmwareItem = root.findViewById(R.id.setting_firmware_item);
        firmwareItem.setItemClickListener(this);

        if (!deviceBean.isNotSupportModuleSpecProtocol() && deviceOnline) {
            firmwareItem.setTitleText(getString(deviceBean.isCameraDisplay() ? R.string.camera_display_upgrade : R.string.setting_nvr_recorder_firmware_upgrade_main_title))
                    .setDynamicIconVisible(deviceBean.needUpgrade())
                    .setDynamicIcon(R.drawable.device_setting_badge_view)
                    .setVisibility(View.VISIBLE);
        } else {
            firmwareItem.setVisibility(View.GONE);
        }
    }

    /**
     * Sub type 3 gets its own text and a 60 dp row height; refreshStorageStatus is called last
     * because it returns early unless the row is visible.
     */
    private void initHardDiskItem(View root) {
        hardDiskItem = root.findViewById(R.id.setting_hard_disk_item);
        if (deviceBean.getSubType() == 3) {
            hardDiskItem.setTitleBottomRightText(getString(R.string.setting_micro_sdcard),
                                      getString(R.string.camera_display_record_motion),
                                      "", getResources().getColor(R.color.text_black_54));
            hardDiskItem.getLayoutParams().height = DisplayUtils.dpToPx(60, getActivity());
            hardDiskItem.requestLayout();
        }
        hardDiskItem.setItemClickListener(this)
                 .setSwitchEnabled(activity.isFunctionOff(2))
                 .setVisibility(deviceBean.isSupportLocalStorage() && deviceOnline ? View.VISIBLE : View.GONE);
        // This group visibility is replaced later in initView by the row's own visibility.
        root.findViewById(R.id.strategy_storage_linearLayout).setVisibility(!deviceBean.isSupportLocalStorage() ? View.GONE : View.VISIBLE);
        refreshStorageStatus();
    }

    /**
     * Only ever shows the row and its group; when diagnosis is unsupported or offline, both keep
     * the state they had.
     */
    private void initNvrDetectItem(View root) {
        nvrDetectItem = root.findViewById(R.id.setting_nvr_detect_item);
        if (deviceBean.isSupportDiagnose() && deviceOnline) {
            root.findViewById(R.id.intelligent_tools_linearLayout).setVisibility(View.VISIBLE);
            nvrDetectItem.setItemClickListener(this).setVisibility(View.VISIBLE);
        }
    }

    /**
     * param0 of 0 means success, in which case the switch is set from the refreshed device;
     * otherwise param1 is the error code shown.
     */
    private void onHideChannelsResult(IPCAppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            deviceBean = activity.refreshDevice();
            hideChannelItem.setSwitchCheckedAnimated(deviceBean.isHideInactiveChannels());
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    /**
     * On success the host gets result code 1 with setting_delete_success and is finished.
     */
    private void onRemoveDeviceResult(IPCAppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            Intent intent = new Intent();
            intent.putExtra("setting_delete_success", true);
            activity.setResult(1, intent);
            activity.finish();
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    /**
     * On success the per-channel row follows the refreshed push state: shown when on, hidden when
     * off.
     */
    private void onMsgPushResult(IPCAppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            deviceBean = activity.refreshDevice();
            msgPushItem.setSwitchCheckedAnimated(deviceBean.isMessagePushOn());
            channelMsgPushItem.setVisibility(deviceBean.isMessagePushOn() ? View.VISIBLE : View.GONE);
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    /**
     * Switch taps on the device push, hide channel and smart awake rows send requests; other ids
     * are ignored.
     */
    @Override
    public void onSwitchClicked(SettingItemView view) {
        switch (view.getId()) {
            case R.id.setting_nvr_msg_push_item:
                updateMsgPushForChannels();
                break;
            case R.id.setting_hide_channel_item:
                toggleHideInactiveChannels();
                break;
            case R.id.smart_awake_item:
                toggleSmartAwake();
                break;
            default:
                break;
        }
    }

    /**
     * Most rows open a modify screen or activity; smart awake toggles, and deposit may first fetch
     * account info.
     */
    @Override
    public void onItemClicked(SettingItemView view) {
        switch (view.getId()) {
            case R.id.setting_fix_device_pwd_item:
                openFixDevicePwd();
                break;

            case R.id.setting_about_recorder_item:
                openAboutRecorder();
                break;

            case R.id.setting_nvr_detect_item:
                openNvrDetect();
                break;

            case R.id.setting_channel_msg_push_item:
                openChannelMsgPush();
                break;

            case R.id.setting_hard_disk_item:
                openHardDisk();
                break;

            case R.id.setting_firmware_item:
                openFirmwareUpgrade();
                break;

            case R.id.setting_reboot_item:
                openReboot();
                break;

            case R.id.ring_tone_set_item:
                openRingToneSet();
                break;

            case R.id.screen_brightness_item:
                openScreenBrightness();
                break;

            case R.id.screen_polling_config_item:
                openScreenPolling();
                break;

            case R.id.screen_strectch_mode_item:
                openStretchMode();
                break;

            case R.id.display_volume_item:
                openDisplayVolume();
                break;

            case R.id.smart_awake_item:
                toggleSmartAwake();
                break;

            case R.id.voice_control_item:
                openVoiceControl();
                break;

            case R.id.setting_device_offline_alarm_item:
                openOfflineAlarm();
                break;

            case R.id.setting_display_album_item:
                openDisplayAlbum();
                break;

            case R.id.setting_device_deposit_item:
                onDepositClicked();
                break;

            default:
                break;

        }
    }


    /**
     * Always visible, titled by whether the device is a camera display.
     */
    private void initAboutRecorderItem(View root) {
        aboutRecorderItem = root.findViewById(R.id.setting_about_recorder_item);
        aboutRecorderItem.setItemClickListener(this)
                .setTitleAndRightText(getString(!deviceBean.isCameraDisplay() ? R.string.setting_about_nvr_recorder : R.string.camera_display_about), "", 0)
                .setVisibility(View.VISIBLE);
    }

    /**
     * Shown only for list type 0 on deposit-capable devices not deposited from others; while
     * depositing it reads wait or already deposited depending on whether the depositary account is
     * empty, otherwise start deposit.
     */
    private void initDepositItem(View root) {
        depositItem = root.findViewById(R.id.setting_device_deposit_item);
        if (channelId == 0 && deviceBean.isSupportDeposit() && !deviceBean.isDepositFromOthers()) {
            root.findViewById(R.id.strategy_device_control_linearLayout).setVisibility(View.VISIBLE);
            depositItem.setItemClickListener(this)
                    .setSwitchEnabled(true)
                    .setRightTextColored(getString(deviceBean.isDepositing() ?
                                    (TextUtils.isEmpty(deviceBean.getDepositaryAccount()) ? R.string.deposit_wait_deposit : R.string.deposit_already_deposit) :
                                    R.string.deposit_start_deposit),
                            getResources().getColor(deviceBean.isDepositing() ? R.color.theme_highlight_on_bright_bg : R.color.black_60))
                    .setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always visible, starting from the device's current hide flag.
     */
    private void initHideChannelItem(View root) {
        hideChannelItem = root.findViewById(R.id.setting_hide_channel_item);
        hideChannelItem.setItemClickListener(this)
                .setBottomSwitchChecked(deviceBean.isHideInactiveChannels())
                .setVisibility(View.VISIBLE);
    }

    /**
     * Turns the bit mask into one status text on the storage row and records the result in
     * storageStatus.
     */
    private void showStorageStatus(int status) {
        storageStatus = status;
        // Only a mask of exactly 0x1 shows the no-storage text, worded by sub type; if other bits
        // are also set, bit 0 is ignored.
        if (status == 0x1) {
            String text = getString(deviceBean.getSubType() == 1 ?
                    R.string.setting_hard_disk_status_none : R.string.setting_micro_sdcard_status_none);
            setStorageStatusText(text, R.color.red, true);

        } else {
            // Bits are scanned from 6 down to 1 and each set bit rewrites the text, so the lowest
            // one wins; 0x48 sets bits 6 and 3, shows the abnormal text, and storageStatus ends as
            // 3.
            for (int i = 6; i >= 1; i--) {
                if (((status >> i) & 0x1) != 0) {
                    storageStatus = i;
                    switch (i) {
                        case 1:
                            setStorageStatusText(getString(R.string.setting_micro_sdcard_status_unformatted), R.color.red, true);
                            break;
                        case 2:
                            setStorageStatusText(getString(R.string.setting_micro_sdcard_status_data_error), R.color.red, true);
                            break;
                        case 3:
                            setStorageStatusText(getString(R.string.setting_micro_sdcard_status_abnormal), R.color.red, true);
                            break;
                        case 4:
                            String text = getString(R.string.setting_storage_card_status_full);
                            setStorageStatusText(text, R.color.red, true);
                            break;
                        case 5:
                            setStorageStatusText(getString(R.string.setting_micro_sdcard_status_not_enough), R.color.red, true);
                            break;
                        case 6:
                            setStorageStatusText("", R.color.text_black_54, true);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Failed checks are silent; success only updates the upgrade badge from the refreshed device.
     */
    private void onFirmwareCheckResult(IPCAppEvent event) {
        if (event.param0 == 0) {
            deviceBean = activity.refreshDevice();

            firmwareItem.setDynamicIconVisible(deviceBean.needUpgrade());
        }
    }

    /**
     * Every caller passes true, so the row stays clickable whatever the status.
     */
    private void setStorageStatusText(String text, int colorId, boolean clickable) {
        hardDiskItem.setRightTextColored(text, getResources().getColor(colorId));
        hardDiskItem.setClickable(clickable);
    }

    /**
     * updateDisplayItems re-fetches the config before the toast reads it, so the toast reports the
     * new switch state.
     */
    private void onSmartAwakeResult(IPCAppEvent.AppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            updateDisplayItems();
            showToast(getString(displayConfig.getSmartAwakeSwitch() == 1 ? R.string.setting_display_smartawake_enable_on_tip : R.string.setting_display_smartawake_enable_off_tip));
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    /**
     * On success the bind button is hidden; on failure one specific lparam value gets a dialog
     * instead of a toast, and in every case the device is re-read last.
     */
    private void onBindResult(IPCAppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            onDeviceBindSuccess();
            refreshBindStatus();
            bindButton.setVisibility(View.GONE);
        } else {
            if (event.lparam == -20506L) {
                showBindFailedDialog();
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        }
        deviceBean = activity.refreshDevice();
    }
}
