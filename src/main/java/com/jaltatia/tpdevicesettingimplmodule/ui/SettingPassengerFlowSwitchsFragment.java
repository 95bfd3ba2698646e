/*
 * Shows and edits a device's line-crossing passenger flow settings: a main switch, an OSD switch
 * that stays hidden, and a range belt drawn over a device thumbnail. initData copies the cached
 * setting from SettingManagerContext into fields, and initViews then builds the switches from
 * those fields and starts loading a thumbnail. Each switch flips its field and redraws before the
 * request is answered. The answer then comes back through onSwitchResult, which re-reads the cache
 * and shows the confirmed state. Thumbnail download callbacks reach onSwitchResult too, tagged
 * DownloadFrameReqID. When the device supports mutex detection, turning the flow switch on first
 * offers to turn off conflicting detections.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.PassengerFlowSetting;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PassengerFlow;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SwitchMutexConfigBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tpdownloader.DownloadCallback;
import com.jaltatia.tpdownloader.TPDownloadManager;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.view.SettingItemView;

import app.callback3.ResultCallback;
import app.devicehelper.AppUtils;
import app.motor.DrawableRes;
import app.deviceadd.IdRes;
import res.LayoutIds;
import app.res.StringRes;

import java.util.ArrayList;

import devicesetting.DevResponseCallback;
import devicesetting.DeviceSettingManagerImpl;
import devicesetting.SettingMsgDetectionImp;
import kotlin.Unit;

import tracker.ClickTracker;

public class SettingPassengerFlowSwitchsFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener, SettingItemView.OnItemViewClickListener {

    public static final String TAG = "SettingPassengerFlowSwitchsFragment";
    public SettingItemView flowSwitch, osdSwitch;
    /**
     * Endpoints of the range belt line, copied from the setting by loadSetting and applied to
     * rangeBelt again after it resizes and after returning from another screen.
     */
    public float startX, startY, endX, endY;
    public PassengerFlowRangeBelt rangeBelt;
    public PassengerFlowSetting passengerFlowSetting;
    public String thumbPath;
    public boolean enabled;//过线客流开关状态
    public boolean osdEnabled;//过线客流OSD状态
    /**
     * List type taken from the host activity in initData and passed to every device request made
     * here.
     */
    public int deviceType;

    /**
     * Tags each result so onSwitchResult can pick a branch; DownloadFrameReqID falls into its last
     * branch.
     */
    public enum SwitchRequestId {
        SetPassengerFlowSwitchReqID,
        SetOsdSwitchReqID,
        QuerySDCardStatusReqID,
        DownloadFrameReqID,
    }

    public int getLayoutId() {
        return LayoutIds.fragment_setting_passenger_flow_switchs;
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(getLayoutId(), container, false);
        // The layout is inflated without being attached, and the binding only hands that root back
        // as getRoot.
        return () -> root;
    }

    @Override
    public void onSettingViewCreated(Bundle savedInstanceState) {
        super.onSettingViewCreated(savedInstanceState);
        // initData must run first because the switch styles read enabled and osdEnabled, and
        // tryLoadThumb needs deviceType and thumbPath.
        initData();
        initViews(rootView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-reads the cached setting whatever requestCode or resultCode arrive, so a belt edited
        // in another screen is drawn with the values now in the cache.
        loadSetting();
        rangeBelt.setRange(startX, startY, endX, endY);
        // tryLoadThumb returns true only when it started a download; otherwise the raw device
        // cover path is shown at once.
        if (!tryLoadThumb()) {
            thumbPath = AppUtils.INSTANCE.getRawDeviceCover(device.getDevID(), channelId);
            showThumb();
        }
    }

    @Override
    public void onClick(View v) {
        ClickTracker.INSTANCE.trackClick(v);
        if (v.getId() == IdRes.passenger_flow_range_edit_layout) {
            // The belt is edited in a separate activity; this fragment picks up the result in
            // onActivityResult by reloading from the cache.
            SettingRangeBeltActivity.launch(this, device.getDevID(), deviceType, device.getChannelID(), 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemViewClicked(SettingItemView itemView) {

    }

    @Override
    public void onItemSwitchClicked(SettingItemView itemView) {
        // Both switch rows share this listener and are told apart by view id; taps on other items
        // are ignored.
        int id = itemView.getId();
        if (id == IdRes.passenger_flow_switch_item) {
            onPassengerFlowSwitchClicked();
        } else if (id == IdRes.passenger_flow_osd_switch_item) {
            onOsdSwitchClicked();
        }
    }

    public final void initViews(View rootView) {
        initTitleBar();
        flowSwitch = rootView.findViewById(IdRes.passenger_flow_switch_item);
        flowSwitch.setTwoLineWithSwitchStyle(getString(StringRes.passenger_flow_switch_title), getString(StringRes.passenger_flow_switch_hint), enabled)
                .updateBackground(ContextCompat.getDrawable(requireActivity(), DrawableRes.setting_item_bg))
                .updateLeftIvSize(24, 24).updateLeftIv(DrawableRes.passenger_flow_switch_icon).setOnItemViewClickListener(this);
        osdSwitch = rootView.findViewById(IdRes.passenger_flow_osd_switch_item);
        // The OSD row is built with its current state but hidden from the start, and a successful
        // flow switch hides it again.
        osdSwitch.setTwoLineWithSwitchStyle(getString(StringRes.passenger_flow_osd_title), getString(StringRes.passenger_flow_osd_hint), osdEnabled)
                .updateBackground(ContextCompat.getDrawable(requireActivity(), DrawableRes.setting_item_bg))
                .setOnItemViewClickListener(this).setVisibility(View.GONE);
        rootView.findViewById(IdRes.passenger_flow_range_edit_layout).setOnClickListener(this);
        rangeBelt = rootView.findViewById(IdRes.passenger_flow_range_belt);
        // Sized before the listener is attached; onSizeChanged applies the range again so the line
        // is redrawn against the belt's final measured size.
        adjustBeltHeight();
        rangeBelt.setResponseOnTouch(new PassengerFlowRangeBelt.RangeBeltListener() {

            @Override
            public void onHandleTouched() {

            }

            @Override
            public void onSizeChanged() {
                rangeBelt.setRange(startX, startY, endX, endY);
                TPLog.d(TAG, "on measure finish");
            }

            @Override
            public void onRangeMoving() {

            }

            @Override
            public void onTouchOutside() {

            }
        });
        if (!tryLoadThumb()) {
            thumbPath = AppUtils.INSTANCE.getRawDeviceCover(device.getDevID(), channelId);
            showThumb();
        }
    }

    public final void initTitleBar() {
        titleBar.updateCenterText(getString(StringRes.passenger_flow_title));
        titleBar.updateLeftImage(DrawableRes.titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.INSTANCE.trackClick(v);
                // The back button closes the whole host activity, not just this fragment.
                activity.finish();
            }
        });
    }

    /**
     * 过线客流OSD开关
     */
    public final void onOsdSwitchClicked() {
        // Optimistic toggle: the setting object and the field are flipped and the switch redrawn
        // before the device answers. onSwitchResult later resets osdEnabled from the cache, so a
        // failed request makes the switch go back.
        passengerFlowSetting.setOsdEnable(!osdEnabled);
        boolean isIPC = device.isNVR() && channelId != -1;
        DeviceSettingManagerImpl.INSTANCE.setPassengerFlowRule(getMainScope(), device.getDevID(), device.getChannelID(), deviceType, passengerFlowSetting.generatePassengerRequestBean(), integer -> onOsdSwitchResult(integer));
        osdEnabled = !osdEnabled;
        showLoading("");
        osdSwitch.updateSwitchStatus(osdEnabled);
    }

    private Unit onOsdSwitchResult(Integer result) {
        // Only on result 0 is the sent bean written into the cached setting. That makes the
        // re-read in onSwitchResult see the new state on success and the old one on failure. Unit
        // is returned because the callback is a Kotlin function type.
        if (result == 0) {
            if (SettingManagerContext.INSTANCE.getPassengerFlow() != null)
                SettingManagerContext.INSTANCE.getPassengerFlow().update(passengerFlowSetting.generatePassengerRequestBean());
        }
        onSwitchResult(result, SwitchRequestId.SetOsdSwitchReqID);
        return Unit.INSTANCE;
    }

    /**
     * 过线客流开关
     */
    public final void onPassengerFlowSwitchClicked() {
        // Conflicts are checked only when switching on and only for devices that support mutex
        // detection; switching off goes straight to togglePassengerFlow.
        if (!enabled && device.isSupportMutexDetection()) {
            SettingMsgDetectionImp.INSTANCE.requestSwitchMutexConfig(getMainScope(), device.getCloudDeviceID(), channelId, deviceType, 26, new ResultCallback<SwitchMutexConfigBean>() {

                @Override
                public void onRequest() {
                    showLoading("");
                }

                @Override
                public void callback(int errorCode, SwitchMutexConfigBean resultBean, String responseString) {
                    dismissLoading();
                    // A non-zero error or a null bean ends with a toast of the raw response
                    // string, and the switch stays as it was.
                    if (errorCode == 0 && resultBean != null) {
                        // An empty supportMutexId means nothing conflicts, so the toggle proceeds
                        // without a dialog.
                        if (TextUtils.isEmpty(resultBean.getSupportMutexId())) {
                            togglePassengerFlow();
                        } else {
                            ArrayList<Integer> mutexList = SettingMsgDetectionImp.INSTANCE.getMutexUnsupportList(resultBean.getSupportMutexId());
                            // Leaves silently when there is no list or the fragment is detached;
                            // the loading indicator was already dismissed above.
                            if (mutexList == null || getActivity() == null) return;
                            SettingMsgDetectionImp.INSTANCE.showMutexDetectionDialog(getString(StringRes.passenger_flow_title), mutexList, getActivity().getSupportFragmentManager(), (i, tipsDialog) -> {
                                tipsDialog.dismiss();
                                // Only dialog choice 2 goes on to turn off the conflicting
                                // detections; any other choice just closes the dialog and leaves
                                // the flow switch off.
                                if (i == 2) {
                                    applyMutexSwitches(mutexList, resultBean.getSupportMutexId());
                                }
                            });
                        }
                    } else {
                        showToast(responseString);
                    }
                }
            });
        } else {
            togglePassengerFlow();
        }
    }

    /**
     * Three chained steps: turn off the listed detections on the device, mirror that locally per
     * detection, then set the mode status for mutexId. Only when that last call reports true is
     * passenger flow toggled. The loading shown in onLoading stays up until one of the two
     * callbacks ends the chain.
     */
    public final void applyMutexSwitches(ArrayList<Integer> mutexList, String mutexId) {
        SettingMsgDetectionImp.INSTANCE.setSmartDetection(device.getCloudDeviceID(), channelId, deviceType, mutexList, false, true, new DevResponseCallback() {
            @Override
            public void onLoading() {
                showLoading("");
            }

            @Override
            public void onResponse(DevResponse devResponse) {
                if (devResponse.getError() == 0) {
                    for (int switchId : mutexList) {
                        // The ids in the list are converted to device event codes before the local
                        // detection state is updated.
                        int commonSwitchId = SettingMsgDetectionImp.INSTANCE.toDeviceEventCode(switchId);
                        SettingMsgDetectionImp.INSTANCE.setDetectionEnabled(commonSwitchId, false, device.getDevID(), channelId, deviceType);
                    }
                    SettingMsgDetectionImp.INSTANCE.setModeStatus(getMainScope(), device.getCloudDeviceID(), channelId, deviceType, mutexId, new ResultCallback<Boolean>() {
                        @Override
                        public void onRequest() {

                        }

                        @Override
                        public void callback(int errorCode, Boolean resultBean, String responseString) {
                            dismissLoading();
                            if (resultBean) {
                                togglePassengerFlow();
                            } else {
                                showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                            }
                        }
                    });
                } else {
                    dismissLoading();
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                }
            }
        });
    }

    /**
     * Same result handling as the OSD switch: the cache is updated only on 0, then the shared
     * handler redraws from the cache.
     */
    private Unit onPassengerFlowSwitchResult(Integer result) {
        if (result == 0) {
            if (SettingManagerContext.INSTANCE.getPassengerFlow() != null)
                SettingManagerContext.INSTANCE.getPassengerFlow().update(passengerFlowSetting.generatePassengerRequestBean());
        }
        onSwitchResult(result, SwitchRequestId.SetPassengerFlowSwitchReqID);
        return Unit.INSTANCE;
    }

    public final void loadSetting() {
        // The setting object is created once and then updated in place. settingBean() returns null
        // when nothing is cached, and that null is handed on as it is.
        if (passengerFlowSetting != null) {
            passengerFlowSetting.update(settingBean());
        } else {
            passengerFlowSetting = new PassengerFlowSetting(settingBean());
        }
        osdEnabled = passengerFlowSetting.isOsdEnabled();
        enabled = passengerFlowSetting.isEnabled();
        startX = passengerFlowSetting.getStartX();
        startY = passengerFlowSetting.getStartY();
        endX = passengerFlowSetting.getEndX();
        endY = passengerFlowSetting.getEndY();
    }

    public final void togglePassengerFlow() {
        // Same optimistic pattern as onOsdSwitchClicked: request, field flip and switch redraw all
        // happen before the result arrives.
        passengerFlowSetting.setEnable(!enabled);
        boolean isIPC = device.isNVR() && channelId != -1;
        DeviceSettingManagerImpl.INSTANCE.setPassengerFlowRule(getMainScope(), device.getDevID(), device.getChannelID(), deviceType, passengerFlowSetting.generatePassengerRequestBean(), integer -> onPassengerFlowSwitchResult(integer));
        enabled = !enabled;
        showLoading("");
        flowSwitch.updateSwitchStatus(enabled);
    }

    public final void adjustBeltHeight() {
        if (getActivity() == null) return;
        // Assumes the belt's parent is a LinearLayout, otherwise the cast fails.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rangeBelt.getLayoutParams();
        // Width is the screen width minus 32dp and height keeps a 16:9 ratio. For example, a 1080
        // px screen at density 3 gives 1080 - 96 = 984 px wide and (int) (984 * 9 / 16) = 553 px
        // high.
        params.width = TPScreenUtils.getScreenSize(getActivity())[0] - TPScreenUtils.dp2px(32, getActivity());
        params.height = (int) ((params.width) * 9.0 / 16.0);
        rangeBelt.setLayoutParams(params);
        rangeBelt.requestLayout();
    }

    public void onSwitchResult(int error, SwitchRequestId idEnum) {
        // For both switch results the cached setting is read again first. Because the result
        // handlers write the cache only on success, enabled and osdEnabled end up holding the
        // confirmed state.
        if (idEnum == SwitchRequestId.SetOsdSwitchReqID || idEnum == SwitchRequestId.SetPassengerFlowSwitchReqID) {
            if (passengerFlowSetting == null) {
                passengerFlowSetting = new PassengerFlowSetting(settingBean());
            } else {
                passengerFlowSetting.update(settingBean());
            }
            enabled = passengerFlowSetting.isEnabled();
            osdEnabled = passengerFlowSetting.isOsdEnabled();
        }
        if (idEnum == SwitchRequestId.SetPassengerFlowSwitchReqID) {
            if (error == 0) {
                dismissLoading();
                osdSwitch.setVisibility(View.GONE);
            } else if (error == -64101 || error == -64102) {
                onSwitchResult(0, SwitchRequestId.QuerySDCardStatusReqID);
            } else {
                dismissLoading();
                // Keeps the local setting object's flag equal to the confirmed value, so the next
                // toggle starts from it.
                passengerFlowSetting.setEnable(enabled);
                showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
            }
            // Runs on every flow-switch outcome, including the SD card path, so the switch always
            // ends on the confirmed value.
            flowSwitch.updateSwitchStatus(enabled);
        } else if (idEnum == SwitchRequestId.SetOsdSwitchReqID) {
            dismissLoading();
            if (error != 0) {
                showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
            }
            osdSwitch.updateSwitchStatus(osdEnabled);
        } else if (SwitchRequestId.QuerySDCardStatusReqID == idEnum) {
            dismissLoading();
            //输出SD卡状态
            if (error == 0) {
                // Only the first storage entry decides the message. No entry at index 0 gives the
                // unavailable hint. Otherwise statuses 0, 5 and 8 give unavailable, 4 gives
                // abnormal, 1 gives a warning, and every other status gives the error hint.
                ArrayList<DeviceStorageInfo> storageList = SettingManagerContext.INSTANCE.fetchStorageInfos(device.getCloudDeviceID(), deviceType, channelId);
                if (!SettingUtil.INSTANCE.containsIndex(storageList, 0)) {
                    showToast(getString(StringRes.sdcard_unavailable_hint));
                } else {
                    int status = storageList == null ? 0 : storageList.get(0).getStatus();
                    if (status == 0 || status == 8 || status == 5) {
                        showToast(getString(StringRes.sdcard_unavailable_hint));
                    } else if (status == 4) {
                        showToast(getString(StringRes.sdcard_abnormal_hint));
                    } else if (status == 1) {
                        showToast(getString(StringRes.sdcard_status_warning_hint));
                    } else if (status == 6 || status == 9) {
                        showToast(getString(StringRes.sdcard_error_hint));
                    } else {
                        showToast(getString(StringRes.sdcard_error_hint));
                    }
                }
            } else {
                showToast(getString(StringRes.sdcard_error_hint));
            }
        } else {
            // Download callbacks land here with their cmd as the error. For 5, an existing
            // thumbPath is kept and the snapshot URI is used only when the path is empty. For 6,
            // the snapshot URI always replaces the path. Other values change nothing.
            if (error == 5) {
                dismissLoading();
                if (thumbPath == null || thumbPath.isEmpty()) {
                    thumbPath = settingActivity.getSnapshotUri();
                }
                // Posting through the belt runs showThumb on the view's thread after the download
                // callback returns.
                rangeBelt.post(new Runnable() {
                    @Override
                    public void run() {
                        showThumb();
                    }
                });
            } else if (error == 6) {
                dismissLoading();
                thumbPath = settingActivity.getSnapshotUri();
                rangeBelt.post(new Runnable() {
                    @Override
                    public void run() {
                        showThumb();
                    }
                });
            }
        }
    }

    public final boolean tryLoadThumb() {
        // Devices without thumbnail download get false, and the caller then switches thumbPath to
        // the raw device cover.
        if (!device.isSupportThumbDownload()) {
            return false;
        }
        // After initData, thumbPath holds the snapshot URI, so the first call usually takes the
        // else branch and downloads into that path.
        if (thumbPath == null || thumbPath.isEmpty()) {
            thumbPath = AppUtils.INSTANCE.getRawDeviceCover(device.getDevID(), channelId);
            // No raw cover means there is nothing to download into, so the snapshot URI is used
            // and false returned. The callers still overwrite thumbPath with the empty raw cover
            // path afterwards.
            if (thumbPath.isEmpty()) {//远程预览
                thumbPath = settingActivity.getSnapshotUri();
                return false;
            } else {//有缩略图
                TPDownloadManager.INSTANCE.downloadReqPreviewThumb(device.getDevID(), channelId, deviceType, thumbPath, new DownloadCallback() {
                    @Override
                    public void onCallback(int cmd, int result, long total, String filename) {
                        onSwitchResult(cmd, SwitchRequestId.DownloadFrameReqID);
                    }
                });
                // Loading stays up until the callback reports cmd 5 or 6 through onSwitchResult.
                showLoading(null);
                return true;
            }
        } else {//有缩略图
            TPDownloadManager.INSTANCE.downloadReqPreviewThumb(device.getDevID(), channelId, deviceType, thumbPath, new DownloadCallback() {
                @Override
                public void onCallback(int cmd, int result, long total, String filename) {
                    onSwitchResult(cmd, SwitchRequestId.DownloadFrameReqID);
                }
            });
            showLoading(null);
            return true;
        }
    }

    /** The cached passenger-flow setting in its protocol form (null when none is cached). */
    private static PassengerFlow settingBean() {
        PassengerFlowSetting cached = SettingManagerContext.INSTANCE.getPassengerFlow();
        return cached == null ? null : cached.generatePassengerRequestBean();
    }

    public final void showThumb() {
        if (thumbPath == null || thumbPath.isEmpty()) return;
        // The file at thumbPath is decoded directly. If it cannot be decoded, the result is null
        // and the belt keeps its current background.
        Drawable drawable = Drawable.createFromPath(thumbPath);
        if (drawable != null)
            rangeBelt.setBackground(drawable);
    }

    public final void initData() {
        // deviceType has to be set before initViews, because the thumbnail download it starts
        // reads it.
        deviceType = settingActivity.getListType();
        loadSetting();
        thumbPath = settingActivity.getSnapshotUri();
    }
}
