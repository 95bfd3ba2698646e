/*
 * Builds the device settings screen for SD card storage, recording and cloud storage, and keeps
 * each row in step with device state. initData reads the launch arguments and the cached device,
 * then loads storage status, the record-plan flag and, where shown, extra-long-storage info; each
 * load path ends in initView, which rebinds and redraws every row. Switch taps and dialogs send
 * device requests through the settings providers and write results back to SettingManagerContext
 * before refreshing the affected rows. Sub-screens open with request codes 7, 46 and 4601, and
 * onActivityResult picks which data to reload when they return.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.gson.TPGson;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.ExtraLongStorageInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SuccessResponseBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.bean.DeviceForCover;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;

import app.res.ColorRes;
import app.res.ResourceIds;
import app.res.ServiceLocator;
import app.res.StringRes;
import app.res.ViewIds;

import app.callback.RequestCallback;
import app.callback3.SimpleCallback;
import app.async.ResponseCallback;

import app.devicehelper.AppUtils;
import app.devicehelper.UiHelper;

import app.track2.TrackProxy;
import tracelog.MethodTrace;
import config.AppConfig;
import kotlin.Unit;

import devicesetting.DevResponseCallback;
import devicesetting.DeviceSettingManagerImpl;

import binding.SettingItemBinding;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Both listener interfaces are implemented here: SettingItemView rows report to onItemViewClicked
 * and onItemSwitchClicked, while the record-plan layout and the cloud-storage text report to
 * onClick.
 */
public class SettingSdcardRecordFragment extends BaseModifyDeviceSettingInfoFragment implements SettingItemView.OnItemViewClickListener, View.OnClickListener {

    /**
     * Built in the static block from the simple class name; also used as the fragment-manager tag
     * for every dialog shown here.
     */
    public static final String TAG;
    /**
     * Request tags passed with the device calls below, each prefixed with TAG.
     */
    public static final String pelriNixStatusReqTag;
    public static final String peopleGalleryStatusReqTag;
    public static final String buyCdCardReqTag;

    static {
        MethodTrace.enter(103518);
        TAG = SettingSdcardRecordFragment.class.getSimpleName();
        pelriNixStatusReqTag = TAG + "_devReqSetPelriNixStatus";
        peopleGalleryStatusReqTag = TAG + "_devReqSetPeopleGalleryStatus";
        buyCdCardReqTag = TAG + "req_buy_cd_card";
        MethodTrace.exit(103518);
    }

    /**
     * Row views are looked up again on every initView pass, so these fields always point at the
     * current root view's children.
     */
    public SettingItemView localStorageItem;
    public SettingItemView recordSwitchItem;
    public SettingItemView extraLongStorageItem;
    public RelativeLayout recordPlanLayout;
    public TextView recordPlanText;
    public TextView cloudStorageText;

    /**
     * The first entry from SettingManagerContext.fetchStorageInfos, or null when that list is
     * empty; null is treated as unavailable storage.
     */
    public DeviceStorageInfo storageInfo;
    /**
     * Read from the arguments in initData; they enable or disable the local-storage row and the
     * record switch.
     */
    public boolean sdcardEnabled;
    public boolean recordEnabled;
    /**
     * Current on/off state of the record plan, flipped only after the device accepts a change.
     */
    public boolean recordPlanEnabled;
    /**
     * Taken from the "setting_sdcard_plan_jump_from" argument; 1 makes initData ask the device for
     * SD status first, and the value is passed on to the record-plan sub-screen.
     */
    public int planJumpFrom;
    /**
     * Set together in onItemSwitchClicked and read by showPelriNixDialog and the request chain
     * that follows it.
     */
    public boolean pelriNixDialogFlag;
    public boolean peopleGalleryDialogFlag;
    public ExtraLongStorageInfo extraLongStorageInfo;
    /**
     * Recomputed after every successful SD status load; it changes which label status 7 shows and
     * disables the zero-free-space override in updateLocalStorageStatusText.
     */
    public boolean supportSdQuota;
    /**
     * Set before the first SD status request so loadStorageInfo does not send another request when
     * the cache is still empty afterwards.
     */
    public boolean storageLoaded = false;

    public SettingItemBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(103459);
        // attachToParent is false, so the base class decides where the inflated root goes.
        SettingItemBinding vb = SettingItemBinding.inflate(inflater, container, false);
        MethodTrace.exit(103459);
        return vb;
    }

    @Override
    public androidx.viewbinding.ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(103503);
        SettingItemBinding vb = createViewBinding(inflater, container);
        MethodTrace.exit(103503);
        return vb;
    }

    @Override
    public void onSettingViewCreated(Bundle savedInstanceState) {
        MethodTrace.enter(103458);
        // initData runs after super so that settingActivity, rootView and the channel fields from
        // the base class are already set.
        super.onSettingViewCreated(savedInstanceState);
        initData();
        MethodTrace.exit(103458);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(103457);
        super.onCreate(savedInstanceState);
        MethodTrace.exit(103457);
    }

    @Override
    public void onSettingLeave() {
        MethodTrace.enter(103462);
        // Running initData again re-reads the arguments and caches, so the screen shows current
        // state when it comes back into view.
        initData();
        MethodTrace.exit(103462);
    }

    @Override
    public void onDestroyView() {
        MethodTrace.enter(103460);
        super.onDestroyView();
        MethodTrace.exit(103460);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(103461);
        super.onDestroy();
        MethodTrace.exit(103461);
    }

    /**
     * Must run after the base class has set settingActivity; every branch below ends, directly or
     * through a callback, in initView.
     */
    public final void initData() {
        MethodTrace.enter(103463);
        // With no arguments both enable flags fall back to false, but planJumpFrom keeps whatever
        // value it already had.
        if (getArguments() != null) {
            sdcardEnabled = getArguments().getBoolean("setting_sdcard_enable_status");
            recordEnabled = getArguments().getBoolean("setting_sdcard_record_enable_status");
            planJumpFrom = getArguments().getInt("setting_sdcard_plan_jump_from", 0);
        } else {
            sdcardEnabled = false;
            recordEnabled = false;
        }
        deviceForSetting = settingActivity.getDeviceForSetting();
        // Cached before any load because updateLocalStorageStatusText reads it while drawing the
        // status text.
        supportSdQuota = SettingManagerContext.INSTANCE.isStorageLoopActive(deviceForSetting.isSupportSdQuota());
        if (planJumpFrom == 1) {
            // Jump-from value 1 always asks the device for fresh SD status; any other value first
            // tries the cache in loadStorageInfo, which requests status only if the cache is empty
            // and no request has run yet.
            loadSdcardStatus(false);
        } else {
            loadStorageInfo();
        }
        // Reset to an empty instance on every pass, so stale extra-long-storage state from an
        // earlier visit is not shown before the fresh request returns.
        extraLongStorageInfo = new ExtraLongStorageInfo();

        // The device's own record-plan flag is used when record plans are already cached, or when
        // the device is online and has no record-plan support; otherwise the flag is fetched per
        // channel.
        if (SettingManagerContext.INSTANCE.getRecordPlans() != null && !SettingManagerContext.INSTANCE.getRecordPlans().isEmpty() || (deviceForSetting.isOnline() && !deviceForSetting.isSupportRecordPlan())) {
            recordPlanEnabled = deviceForSetting.isRecordPlanEnable();
            if (isExtraLongStorageVisible()) {
                requestExtraLongStorage();
            } else {
                initView();
            }
        } else {
            // Asks the device for the channel's record flag; the callback is dropped if the
            // activity is gone, and on error only a toast is shown, so no view is built.
            DeviceSettingManagerImpl.INSTANCE.queryChannelRecord(deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId, new RequestCallback() {

                public void onResult(int err, Boolean data, String msg) {
                    MethodTrace.enter(103441);
                    if (getActivity() == null || getActivity().isDestroyed()) {
                        MethodTrace.exit(103441);
                        return;
                    }
                    if (err == 0) {
                        recordPlanEnabled = data;
                        if (isExtraLongStorageVisible()) {
                            requestExtraLongStorage();
                        } else {
                            dismissLoading();
                            initView();
                        }
                    } else {
                        dismissLoading();
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(err));
                    }
                    MethodTrace.exit(103441);
                }

                @Override
                public void callback(int err, Object data, String msg) {
                    MethodTrace.enter(103442);
                    // The untyped callback casts the payload to Boolean and forwards it to
                    // onResult.
                    onResult(err, (Boolean) data, msg);
                    MethodTrace.exit(103442);
                }

                @Override
                public void onRequest() {
                    MethodTrace.enter(103440);
                    showLoading("");
                    MethodTrace.exit(103440);
                }
            });
        }
        MethodTrace.exit(103463);
    }

    /**
     * Result handler for requestExtraLongStorage.
     */
    private Unit onExtraLongStorageLoaded(Integer err) {
        MethodTrace.enter(103505);
        dismissLoading();
        // On failure the row keeps the empty info, but the view is still built so the screen is
        // not left blank. Unit.INSTANCE is returned as the callback's result.
        if (err == 0) {
            ExtraLongStorageInfo originInfo = SettingManagerContext.INSTANCE.getExtraLongStorageInfo();
            // A new instance is built from the cached enabled flag and type, so later edits to the
            // field do not touch the object held by SettingManagerContext.
            extraLongStorageInfo = new ExtraLongStorageInfo(originInfo.isExtraLongStorageEnabled(), originInfo.getExtraLongStorageType());
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(err));
        }
        initView();
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(103505);
        return unit;
    }

    /**
     * Decides whether the extra-long-storage row appears. With an empty type list, support follows
     * isSupportDigitalQuality; otherwise the largest listed type must be 2 or less, so {1, 2}
     * qualifies and {1, 3} does not.
     */
    public final boolean isExtraLongStorageVisible() {
        MethodTrace.enter(103481);
        boolean canChoose1024KB = false;
        if (deviceForSetting.isSupportExtraLongStorage()) {
            if (deviceForSetting.getExtraLongStorageTypeList().length == 0) {
                canChoose1024KB = deviceForSetting.isSupportDigitalQuality();
            } else {
                int maxType = Integer.MIN_VALUE;
                for (int t : deviceForSetting.getExtraLongStorageTypeList()) {
                    if (t > maxType) {
                        maxType = t;
                    }
                }
                canChoose1024KB = maxType <= 2;
            }
        }
        // Even when supported, the row is hidden in low-FPS mode if the record plan is 1 or any
        // channel has an active continuous cloud service. Example: supported, low FPS, record plan
        // 1 gives false; the same with record plan 0 and no continuous cloud gives true.
        boolean result = !canChoose1024KB || !isExtraLongStorageLowFps() || (deviceForSetting.getRecordPlan() != 1 && !isAnyChannelContinuousCloud()) ? canChoose1024KB : false;
        MethodTrace.exit(103481);
        return result;
    }

    public final boolean isAnyChannelContinuousCloud() {
        MethodTrace.enter(103483);
        // Multi-sensor devices are checked channel by channel and the first match returns true;
        // other devices pass deviceSettingCategory as the channel id.
        if (deviceForSetting.isMultiSensorStrictIPC()) {
            for (Integer childId : deviceForSetting.getChannelIdList()) {
                if (isContinuousCloudStorage(childId)) {
                    MethodTrace.exit(103483);
                    return true;
                }
            }
            MethodTrace.exit(103483);
            return false;
        } else {
            boolean result = isContinuousCloudStorage(deviceSettingCategory);
            MethodTrace.exit(103483);
            return result;
        }
    }

    /**
     * True only for a continuous cloud product whose state is 1.
     */
    public final boolean isContinuousCloudStorage(int channelId) {
        MethodTrace.enter(103482);
        CloudStorageServiceInfo serviceInfo = null;
        // At channel 0 the service is looked up under this device's cloud id; for a
        // remote-in-local child it is looked up under the main device (channel 0) found by dev id;
        // in any other case no service is looked up and the result is false.
        if (deviceChannelId == 0) {
            serviceInfo = ServiceLocator.INSTANCE.getServiceService().getCloudStorageServiceInfo(deviceForSetting.getCloudDeviceID(), channelId);
        } else if (deviceForSetting.isRemoteInLocal()) {
            DeviceForCover mainDeviceForSetting = DeviceSettingManagerImpl.INSTANCE.findDeviceSetting(deviceForSetting.getDevID(), 0);
            serviceInfo = ServiceLocator.INSTANCE.getServiceService().getCloudStorageServiceInfo(mainDeviceForSetting.getCloudDeviceID(), channelId);
        }
        boolean result = serviceInfo != null && serviceInfo.isContinuousProduct() && serviceInfo.getState() == 1;
        MethodTrace.exit(103482);
        return result;
    }

    public final void initTitleBar() {
        MethodTrace.enter(103467);
        titleBar.updateCenterText(getString(StringRes.common_sdcard_and_recording));
        titleBar.updateLeftImage(ResourceIds.title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(103446);
                TrackProxy.instance.onViewClicked(v);
                // Back closes the whole host activity, not just this fragment.
                settingActivity.finish();
                MethodTrace.exit(103446);
            }
        });
        MethodTrace.exit(103467);
    }

    /**
     * Each step looks its views up from rootView, so the whole screen can be rebuilt after any
     * reload.
     */
    public final void initView() {
        MethodTrace.enter(103465);
        initTitleBar();
        initLocalStorageView();
        updateRecordSwitchView();
        updateExtraLongStorageView();
        initCloudStorageView();
        MethodTrace.exit(103465);
    }

    public final boolean isExtraLongStorageLowFps() {
        MethodTrace.enter(103484);
        // Low-FPS mode needs a loaded info object and a non-empty type list, plus either type 2 or
        // device support for low-FPS playback.
        boolean result = extraLongStorageInfo != null && deviceForSetting.getExtraLongStorageTypeList().length != 0 && (extraLongStorageInfo.getExtraLongStorageType() == 2 || deviceForSetting.isSupportPlaybackLowFPS());
        MethodTrace.exit(103484);
        return result;
    }

    public final void initCloudStorageView() {
        MethodTrace.enter(103485);
        cloudStorageText = rootView.findViewById(ViewIds.cloud_storage_tv);
        cloudStorageText.setVisibility(View.VISIBLE);

        CloudStorageServiceInfo info = ServiceLocator.INSTANCE.getServiceService().getCloudStorageServiceInfo(deviceForSetting.getCloudDeviceID(), deviceSettingCategory);
        // A missing service info counts as state 0, which leads to the buy text below.
        int state = info != null ? info.getState() : 0;

        // When storage is unavailable the text only gets a click listener and its content is not
        // changed here; otherwise it shows the buy text when cloud storage is unsupported or the
        // state is 0, 3 or 5, and is hidden in every other case.
        if (isStorageUnavailable()) {
            cloudStorageText.setOnClickListener(this);
        } else if (!deviceForSetting.isSupportCloudStorage() || state == 0 || state == 3 || state == 5) {
            cloudStorageText.setText(StringRes.device_setting_buy_cloud_storage);
            cloudStorageText.setOnClickListener(this);
        } else {
            cloudStorageText.setVisibility(View.GONE);
        }

        MethodTrace.exit(103485);
    }

    public final void initLocalStorageView() {
        MethodTrace.enter(103468);
        localStorageItem = rootView.findViewById(ViewIds.local_storage_item);
        // The row appears only for devices that support local storage and are online; its enabled
        // state comes from the sdcardEnabled argument.
        boolean showLocalStorage = deviceForSetting.isSupportLocalStorage() && deviceForSetting.isOnline();
        if (showLocalStorage) {
            localStorageItem.setOnItemViewClickListener(this).setEnable(sdcardEnabled).setVisibility(View.VISIBLE);
            // Called after the visibility is set, because refreshLocalStorageIfVisible only
            // redraws a visible row.
            refreshLocalStorageIfVisible();
        } else {
            localStorageItem.setVisibility(View.GONE);
        }
        MethodTrace.exit(103468);
    }

    public final boolean isStorageUnavailable() {
        MethodTrace.enter(103473);
        // Null info and statuses 0, 5 and 8 all count as unavailable; updateLocalStorageStatusText
        // treats the same set as having no card.
        boolean result = storageInfo == null ||
                storageInfo.getStatus() == 0 ||
                storageInfo.getStatus() == 5 ||
                storageInfo.getStatus() == 8;
        MethodTrace.exit(103473);
        return result;
    }

    public final void openRecordPlanSettings() {
        MethodTrace.enter(103489);
        Bundle bundle = new Bundle();
        bundle.putInt("setting_sdcard_plan_jump_from", planJumpFrom);
        // Request code 46 is matched in onActivityResult, where the extra-long-storage info may be
        // refetched.
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(settingActivity, this, deviceForSetting.getDeviceID(), deviceSettingCategory, deviceChannelId, 46, bundle);
        MethodTrace.exit(103489);
    }

    public final void openStorageSettings() {
        MethodTrace.enter(103472);
        // With no usable card the sub-screen is not opened and the buy dialog is shown instead.
        if (isStorageUnavailable()) {
            showStorageWarningDialog();
            MethodTrace.exit(103472);
            return;
        }
        Bundle bundle = new Bundle();
        // Request code 7 pairs with result code 1 in onActivityResult to reload SD status.
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                settingActivity,
                this,
                deviceForSetting.getDeviceID(),
                deviceSettingCategory,
                deviceChannelId,
                7,
                bundle
        );
        MethodTrace.exit(103472);
    }

    public final void openCloudStorageSettings() {
        MethodTrace.enter(103490);
        Bundle bundle = new Bundle();
        // Request code 4601 has no special branch in onActivityResult, so on return the view is
        // simply rebuilt.
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                settingActivity,
                this,
                deviceForSetting.getDeviceID(),
                deviceSettingCategory,
                deviceChannelId,
                4601,
                bundle
        );
        MethodTrace.exit(103490);
    }

    /**
     * Sends the opposite of the current flag along with the cached plan list; the local flag
     * changes only when the device accepts.
     */
    public final void toggleRecordPlan() {
        MethodTrace.enter(103486);
        String cloudDeviceId = deviceForSetting.getCloudDeviceID();
        ArrayList recordPlans = SettingManagerContext.INSTANCE.fetchRecordPlans(
                cloudDeviceId,
                deviceChannelId,
                deviceForSetting.getChannelID()
        );
        boolean isNewStatus = !recordPlanEnabled;
        batterySettingProvider.setRecordPlanList(
                recordPlans,
                isNewStatus,
                deviceForSetting.getDeviceID(),
                deviceForSetting.isNVR() ? deviceSettingCategory : 0,
                deviceChannelId,
                new DevResponseCallback() {
                    @Override
                    public void onLoading() {
                        MethodTrace.enter(103452);
                        showLoading("");
                        MethodTrace.exit(103452);
                    }

                    @Override
                    public void onResponse(DevResponse response) {
                        MethodTrace.enter(103453);
                        dismissLoading();
                        // Only negative error codes count as failure here; zero and positive codes
                        // take the success path.
                        if (response.getError() < 0) {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                        } else {
                            SuccessResponseBean bean = TPGson.fromJson(response.getData(), SuccessResponseBean.class);
                            boolean isOnline;
                            if (bean != null && bean.getResult() != null && bean.getResult().getOnline() != null) {
                                isOnline = bean.getResult().getOnline();
                            } else {
                                // A response without an online field is treated as online.
                                isOnline = true;
                            }
                            // AppUtils decides from online state, shadow support and sub type
                            // whether to tell the user the change applies next time; the dialog's
                            // PIR flag comes from the cached detection info.
                            if (AppUtils.needShowWorkNextTimeDialog(isOnline, deviceForSetting.isSupportShadow(), deviceForSetting.getSubType())) {
                                DetectionInfoBean detectionInfoBean = SettingManagerContext.INSTANCE.getDetectionInfo(deviceSettingCategory);
                                AppUtils.showWorkNextTimeDialog(getParentFragmentManager(), TAG + "_work_next_time_dialog", detectionInfoBean != null && detectionInfoBean.isSupportPirDet(), null);
                            }
                            recordPlanEnabled = !recordPlanEnabled;
                            // The new flag and plan list are written back to the shared context so
                            // other settings screens see the change.
                            SettingManagerContext.INSTANCE.setRecordPlansWithSync(
                                    deviceForSetting.getCloudDeviceID(),
                                    deviceChannelId,
                                    deviceSettingCategory,
                                    recordPlans,
                                    recordPlanEnabled
                            );
                            refreshRecordPlanView();
                        }
                        MethodTrace.exit(103453);
                    }
                }
        );
        MethodTrace.exit(103486);
    }

    public final void refreshRecordPlanView() {
        MethodTrace.enter(103488);
        // Reloads the device from the activity so the visibility check below uses any updated
        // record-plan support and sub type.
        deviceForSetting = settingActivity.getDeviceForSetting();
        recordSwitchItem.updateSwitchStatus(recordPlanEnabled);
        // The plan layout shows only when recording is on, the sub type is not 10 and the device
        // supports record plans.
        recordPlanLayout.setVisibility(recordPlanEnabled && deviceForSetting.getSubType() != 10 && deviceForSetting.isSupportRecordPlan() ? View.VISIBLE : View.GONE);
        updateRecordPlanText();
        setNeedRefreshResult();
        MethodTrace.exit(103488);
    }

    public final void showPelriNixDialog() {
        MethodTrace.enter(103487);
        // Both flags set selects the combined human-detect tip; otherwise the face-gallery tip
        // when only the first flag is set, else the people-detect tip.
        String content = !pelriNixDialogFlag || !peopleGalleryDialogFlag ?
                pelriNixDialogFlag ? getString(StringRes.gallery_change_face_gallery_setting_tip_new) : getString(StringRes.gallery_change_people_detect_setting_tip) :
                getString(StringRes.gallery_change_human_detect_setting_tip_new);
        TipsDialog.newInstance(content, "", false, false)
                .addButton(2, getString(StringRes.common_confirm), ColorRes.dialog_confirm_text)
                .addButton(1, getString(StringRes.common_cancel))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog dialog) {
                        MethodTrace.enter(103454);
                        // Button 2 is confirm; the loading shown here stays up through the whole
                        // request chain and is dismissed by the final response or by the first
                        // error.
                        if (id == 2) {
                            showLoading("");
                            // Requests run one after another: the first feature is turned off,
                            // then the people gallery if flagged, then the record plan in
                            // saveRecordPlanSetting.
                            if (pelriNixDialogFlag) {
                                requestPelriNixStatus();
                            } else {
                                requestPeopleGalleryStatus();
                            }
                        }
                        dialog.dismiss();
                        MethodTrace.exit(103454);
                    }
                })
                .show(getParentFragmentManager(), TAG);

        MethodTrace.exit(103487);
    }

    /**
     * isReloadAfterModify is true only when returning from a sub-screen, so a changed status can
     * be reported back to the caller.
     */
    public final void loadSdcardStatus(boolean isReloadAfterModify) {
        MethodTrace.enter(103501);
        // Set before the request, so the loadStorageInfo call in the callback cannot loop back
        // here when the cache is still empty.
        storageLoaded = true;
        settingStateProvider.requestSdcardStatus(
                getMainScope(),
                deviceForSetting.getCloudDeviceID(),
                deviceSettingCategory,
                deviceChannelId,
                new SimpleCallback() {
                    @Override
                    public void onLoading() {
                        MethodTrace.enter(103444);
                        showLoading("");
                        MethodTrace.exit(103444);
                    }

                    @Override
                    public void onFinish(int err) {
                        MethodTrace.enter(103445);
                        // Skipped when the activity is already finishing, so no views are touched
                        // after teardown.
                        if (getActivity() == null || getActivity().isDestroyed()) {
                            MethodTrace.exit(103445);
                            return;
                        }
                        dismissLoading();
                        if (err == 0) {
                            supportSdQuota = SettingManagerContext.INSTANCE.isStorageLoopActive(deviceForSetting.isSupportSdQuota());
                            // The status from before the reload is saved so it can be compared
                            // afterwards; Objects.equals also treats two null values as equal.
                            Integer historyStatus = getStorageStatusCode();
                            loadStorageInfo();
                            // Example: status 0 before and 2 after, on a return from a sub-screen,
                            // marks the result for refresh; the same status, or a first load, does
                            // not.
                            if (isReloadAfterModify && !Objects.equals(historyStatus, getStorageStatusCode())) {
                                setNeedRefreshResult();
                            }
                            initView();
                        } else {
                            // On failure only a toast is shown and the view is not rebuilt.
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(err));
                        }
                        MethodTrace.exit(103445);
                    }
                }
        );
        MethodTrace.exit(103501);
    }

    /**
     * Only the first cached entry is used.
     */
    public final void loadStorageInfo() {
        MethodTrace.enter(103496);
        ArrayList<DeviceStorageInfo> storageInfos = SettingManagerContext.INSTANCE.fetchStorageInfos(
                deviceForSetting.getCloudDeviceID(),
                deviceChannelId,
                deviceSettingCategory
        );
        // An empty cache clears storageInfo, then requests SD status once; after a request has
        // already run it only checks whether to offer the buy dialog.
        if (storageInfos.isEmpty()) {
            storageInfo = null;
            if (!storageLoaded) {
                loadSdcardStatus(false);
            } else {
                checkStorageWarning();
            }
            MethodTrace.exit(103496);
            return;
        }
        storageInfo = storageInfos.get(0);
        checkStorageWarning();
        MethodTrace.exit(103496);
    }

    /**
     * colorId is a color resource id resolved against the current context; showNext sets whether
     * the row responds to taps.
     */
    public final void updateLocalStorageRightText(String text, int colorId, boolean showNext) {
        MethodTrace.enter(103471);
        localStorageItem.updateRightTv(text, androidx.core.content.ContextCompat.getColor(requireContext(), colorId));
        localStorageItem.setClickable(showNext);
        MethodTrace.exit(103471);
    }

    public final void updateLocalStorageStatusText() {
        MethodTrace.enter(103470);
        // The right text is cleared first, so the switch below always writes a fresh label.
        localStorageItem.updateRightTv(null);
        int status = storageInfo == null ? 0 : storageInfo.getStatus();
        // When SD card purchase is enabled, the no-card statuses keep the row tappable so
        // openStorageSettings can show the buy dialog; otherwise the row is not clickable and its
        // status view is hidden.
        boolean isFamilyMallBenefit = AppConfig.getInstance().isSdCardPurchaseEnabled();
        switch (status) {
            case 0:
            case 5:
            case 8:
                updateLocalStorageRightText(getString(StringRes.common_sdcard_without), ColorRes.storage_status_warning, isFamilyMallBenefit);
                if (!isFamilyMallBenefit) {
                    TPViewUtils.setVisibility(View.INVISIBLE, localStorageItem.findViewById(ViewIds.local_storage_status_view));
                }
                break;
            case 1:
                updateLocalStorageRightText(getString(StringRes.common_initing), ColorRes.storage_status_warning, true);
                break;
            case 2:
                // less than 8 GB of total space counts as almost full
                if (storageInfo != null && storageInfo.getAvaliableTotalSpace() / (1024 * 1024 * 1024) < 8) {
                    updateLocalStorageRightText(getString(StringRes.common_almost_full), ColorRes.storage_status_warning, true);
                } else {
                    updateLocalStorageRightText(getString(StringRes.common_available), ColorRes.storage_status_normal, true);
                }
                break;
            case 3:
                updateLocalStorageRightText(getString(StringRes.common_almost_full), ColorRes.storage_status_warning, true);
                break;
            case 4:
                updateLocalStorageRightText(getString(StringRes.common_available), ColorRes.storage_status_normal, true);
                break;
            case 7:
                // Status 7 reads as available when loop storage is active, and otherwise shows the
                // enabled label in the warning color.
                if (supportSdQuota) {
                    updateLocalStorageRightText(getString(StringRes.common_available), ColorRes.storage_status_normal, true);
                } else {
                    updateLocalStorageRightText(getString(StringRes.device_setting_enabled), ColorRes.storage_status_warning, true);
                }
                break;
            case 9:
                updateLocalStorageRightText(getString(StringRes.common_formatting), ColorRes.storage_status_warning, true);
                break;
            default:
                updateLocalStorageRightText(getString(StringRes.common_unavailable), ColorRes.storage_status_warning, true);
                break;
        }
        if (!isFamilyMallBenefit) {
            // With purchase disabled, the next arrow is hidden for the no-card statuses 0, 5 and 8
            // and shown for all others.
            TPViewUtils.setVisibility(status == 0 || status == 5 || status == 8 ? View.GONE : View.VISIBLE, localStorageItem.getRightNextIv());
        }
        // Runs after the switch so it overrides that label; status 1 is excluded so an
        // initialising card keeps its label.
        if (status != 1 && SettingUtil.INSTANCE.isStorageAbnormal(storageInfo)) {
            updateLocalStorageRightText(getString(StringRes.common_unavailable), ColorRes.storage_status_warning, true);
        }
        // Applied last, so it wins over earlier labels: a hard-disk-managed card in status 2, 3 or
        // 4 with zero free space and no loop storage shows the enabled label.
        if (storageInfo != null && storageInfo.isSupportHardDiskManager() &&
                (storageInfo.getStatus() == 2 || storageInfo.getStatus() == 4 || storageInfo.getStatus() == 3) &&
                !supportSdQuota && storageInfo.getAvaliableFreeSpace() == 0) {
            updateLocalStorageRightText(getString(StringRes.device_setting_enabled), ColorRes.storage_status_warning, true);
        }
        MethodTrace.exit(103470);
    }

    public final void showStorageWarningDialog() {
        MethodTrace.enter(103474);
        TipsDialog tipsDialog = TipsDialog.newInstance(getString(StringRes.sd_card_unavailable), null, false, false);
        tipsDialog.addButton(1, getString(StringRes.common_cancel));
        tipsDialog.addButton(2, getString(StringRes.device_setting_buy_sd), ColorRes.dialog_buy_text);
        tipsDialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int id, TipsDialog dialog) {
                MethodTrace.enter(103447);
                // The dialog is closed before the shop request starts, so the request's loading
                // indicator is not covered.
                tipsDialog.dismiss();
                if (id == 2) {
                    requestBuyCdCard();
                }
                MethodTrace.exit(103447);
            }
        });
        tipsDialog.show(getParentFragmentManager(), TAG);
        MethodTrace.exit(103474);
    }

    public final void requestBuyCdCard() {
        MethodTrace.enter(103475);
        // Requests the shop link; onRequest shows loading and onResult dismisses it, then opens
        // the shop URL on code 0 or shows a toast otherwise.
        DeviceSettingManagerImpl.INSTANCE.reqGetThirdPartyShopLink(new int[]{0}, new ResponseCallback() {
            public void onResult(int code, String url, String msg) {
                MethodTrace.enter(103449);
                dismissLoading();
                if (code == 0) {
                    UiHelper.jumpToThirdPartyShop(getActivity(), url);
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(code, 4));
                }
                MethodTrace.exit(103449);
            }

            @Override
            public void callback(int code, Object url, String msg) {
                MethodTrace.enter(103450);
                // The untyped callback casts the payload to String before forwarding it.
                onResult(code, (String) url, msg);
                MethodTrace.exit(103450);
            }

            @Override
            public void onRequest() {
                MethodTrace.enter(103448);
                showLoading("");
                MethodTrace.exit(103448);
            }
        }, buyCdCardReqTag);
        MethodTrace.exit(103475);
    }

    public final void updateExtraLongStorageView() {
        MethodTrace.enter(103478);
        extraLongStorageItem = rootView.findViewById(ViewIds.extra_long_storage_item);
        int subTitle = StringRes.device_setting_recgord_extra_long_storage_tip;
        int title = StringRes.device_setting_recgord_extra_long_storage_title;
        // Defaults are the plain title and tip; low-FPS mode switches both to the HD variants,
        // while type 1 changes only the subtitle to the FHD tip.
        if (extraLongStorageInfo != null) {
            if (isExtraLongStorageLowFps()) {
                subTitle = StringRes.device_setting_recgord_extra_long_storage_hd_tip;
                title = StringRes.device_setting_recgord_extra_long_storage_hd_title;
            } else if (extraLongStorageInfo.getExtraLongStorageType() == 1) {
                subTitle = StringRes.device_setting_recgord_extra_long_storage_fhd_tip;
            }
        }
        // Shown only when isExtraLongStorageVisible allows it and the device is online; the switch
        // reflects the enabled flag and is disabled for type -1.
        if (isExtraLongStorageVisible() && deviceForSetting.isOnline()) {
            extraLongStorageItem.setOnItemViewClickListener(this)
                    .setTwoLineWithSwitchStyle(extraLongStorageInfo != null && extraLongStorageInfo.isExtraLongStorageEnabled())
                    .updateTitleTv(getString(title))
                    .updateSubTitleTv(getString(subTitle))
                    .setSubTitleTvSingleLine(false)
                    .setEnable(extraLongStorageInfo.getExtraLongStorageType() != -1);
            TPViewUtils.setVisibility(View.VISIBLE, extraLongStorageItem);
        } else {
            TPViewUtils.setVisibility(View.GONE, extraLongStorageItem);
        }
        MethodTrace.exit(103478);
    }

    /**
     * Requests the opposite of the current enabled flag; the local state is updated only in
     * onExtraLongStorageUpdated.
     */
    public final void updateExtraLongStorageStatus() {
        MethodTrace.enter(103480);
        showLoading("");
        boolean enable = extraLongStorageInfo != null && !extraLongStorageInfo.isExtraLongStorageEnabled();
        Integer type = null;
        // A type is sent only when the device lists types and info exists; low-FPS mode always
        // forces type 2, and otherwise the type may be null.
        if (deviceForSetting.getExtraLongStorageTypeList().length != 0 && extraLongStorageInfo != null) {
            type = extraLongStorageInfo.getExtraLongStorageType();
        }
        if (isExtraLongStorageLowFps()) {
            type = 2;
        }
        settingStateProvider.setExtraLongStorageInfo(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId, enable, type, this::onExtraLongStorageUpdated);
        MethodTrace.exit(103480);
    }

    /**
     * Result handler for updateExtraLongStorageStatus.
     */
    private Unit onExtraLongStorageUpdated(Integer err) {
        MethodTrace.enter(103504);
        dismissLoading();
        if (err == 0) {
            ExtraLongStorageInfo info = SettingManagerContext.INSTANCE.getExtraLongStorageInfo();
            if (extraLongStorageInfo != null) {
                // Only the enabled flag is copied back from the shared context and the type is
                // kept, so the row titles stay the same until the next full rebuild.
                extraLongStorageInfo.setExtraLongStorageEnabled(info.isExtraLongStorageEnabled());
                extraLongStorageItem.updateSwitchStatus(extraLongStorageInfo.isExtraLongStorageEnabled());
            }
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(err));
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(103504);
        return unit;
    }

    public final void updateRecordPlanText() {
        MethodTrace.enter(103477);
        deviceForSetting = settingActivity.getDeviceForSetting();
        String planText = SettingUtil.INSTANCE.getRecordPlanText(deviceForSetting.getRecordPlan());
        // An empty plan text leaves the previous text and visibility as they were.
        if (!planText.isEmpty()) {
            recordPlanText.setText(planText);
            TPViewUtils.setVisibility(View.VISIBLE, recordPlanText);
        }
        MethodTrace.exit(103477);
    }

    public final void updateRecordSwitchView() {
        MethodTrace.enter(103476);
        recordSwitchItem = rootView.findViewById(ViewIds.record_switch_item);
        // The switch row appears only for devices with SD recording support that are online; it
        // shows the current plan state and is enabled by the recordEnabled argument.
        boolean showRecordSwitch = deviceForSetting.isSupportSDRecord() && deviceForSetting.isOnline();
        if (showRecordSwitch) {
            recordSwitchItem.setOnItemViewClickListener(this)
                    .setSingleLineWithSwitchStyle(recordPlanEnabled)
                    .setEnable(recordEnabled)
                    .setVisibility(View.VISIBLE);
        } else {
            recordSwitchItem.setVisibility(View.GONE);
        }

        recordPlanLayout = rootView.findViewById(ViewIds.record_plan_layout);
        recordPlanLayout.setEnabled(recordEnabled);
        // The disable mask over the plan layout is shown whenever recording is not enabled.
        TPViewUtils.setVisibility(recordEnabled ? View.GONE : View.VISIBLE, rootView.findViewById(ViewIds.record_plan_disable_mask));

        recordPlanText = rootView.findViewById(ViewIds.record_plan_tv);
        updateRecordPlanText();

        // A record-plan-capable device that is not sub type 10 shows the plan layout only while
        // online with the plan turned on; the click listener is attached even while the layout is
        // hidden.
        boolean showRecordPlan = deviceForSetting.isSupportRecordPlan() && deviceForSetting.getSubType() != 10;
        if (showRecordPlan) {
            recordPlanLayout.setVisibility(deviceForSetting.isOnline() && recordPlanEnabled ? View.VISIBLE : View.GONE);
            recordPlanLayout.setOnClickListener(this);
        } else {
            recordPlanLayout.setVisibility(View.GONE);
        }
        MethodTrace.exit(103476);
    }

    public final void refreshLocalStorageIfVisible() {
        MethodTrace.enter(103469);
        if (localStorageItem.getVisibility() == View.VISIBLE) {
            updateLocalStorageStatusText();
        }
        MethodTrace.exit(103469);
    }

    public final void checkStorageWarning() {
        MethodTrace.enter(103466);
        // The buy dialog opens on its own only when SD card purchase is enabled; this runs after
        // every storage load.
        if (isStorageUnavailable() && AppConfig.getInstance().isSdCardPurchaseEnabled()) {
            showStorageWarningDialog();
        }
        MethodTrace.exit(103466);
    }

    @Override
    public void onItemViewClicked(SettingItemView item) {
        MethodTrace.enter(103498);
        int itemId = item.getId();
        // Rows are told apart by view id; any other id is ignored.
        if (itemId == ViewIds.local_storage_item) {
            openStorageSettings();
        } else if (itemId == ViewIds.record_plan_layout) {
            openRecordPlanSettings();
        }
        MethodTrace.exit(103498);
    }

    @Override
    public void onItemSwitchClicked(SettingItemView item) {
        MethodTrace.enter(103499);
        int itemId = item.getId();
        if (itemId == ViewIds.record_switch_item) {
            // Both checks apply only while the record plan is on, so turning recording off while
            // face or people features are active goes through the confirmation dialog and its
            // request chain.
            boolean showFacePermit = (deviceForSetting.isSupportPelriNix() || deviceForSetting.isSupportFaceCapture()) && deviceForSetting.isPelriNixEnabled();
            boolean showPeoplePermit = deviceForSetting.isSupportPeopleGallery() && deviceForSetting.isPeopleGalleryEnabled();
            if ((showFacePermit || showPeoplePermit) && recordPlanEnabled) {
                pelriNixDialogFlag = showFacePermit;
                peopleGalleryDialogFlag = showPeoplePermit;
                showPelriNixDialog();
            } else {
                toggleRecordPlan();
            }
        } else if (itemId == ViewIds.extra_long_storage_item) {
            // Turning the feature off, or changing it in low-FPS mode, happens at once; turning it
            // on otherwise needs confirmation in showExtraLongStorageDialog.
            if (extraLongStorageInfo != null && (extraLongStorageInfo.isExtraLongStorageEnabled() || isExtraLongStorageLowFps())) {
                updateExtraLongStorageStatus();
            } else {
                showExtraLongStorageDialog();
            }
        }
        MethodTrace.exit(103499);
    }

    public final void showExtraLongStorageDialog() {
        MethodTrace.enter(103479);
        // The dialog text depends on the current type: the FHD tip for type 1 and the HD tip for
        // any other type or for missing info.
        boolean isFHD = extraLongStorageInfo != null && extraLongStorageInfo.getExtraLongStorageType() == 1;
        String content = getString(isFHD ? StringRes.device_setting_extra_long_storage_fhd_tip : StringRes.device_setting_extra_long_storage_hd_tip);
        TipsDialog.newInstance(content, "", false, false)
                .addButton(2, getString(StringRes.common_enable))
                .addButton(1, getString(StringRes.common_cancel))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog dialog) {
                        MethodTrace.enter(103451);
                        // Button 2 starts the update, which shows its own loading; the dialog
                        // closes whichever button was pressed.
                        if (id == 2) {
                            updateExtraLongStorageStatus();
                        }
                        dialog.dismiss();
                        MethodTrace.exit(103451);
                    }
                })
                .show(getParentFragmentManager(), TAG);
        MethodTrace.exit(103479);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(103497);
        TrackProxy.instance.onViewClicked(v);
        // Handles the plain-view listeners set on the record-plan layout and the cloud-storage
        // text; other views are ignored.
        if (v.getId() == ViewIds.record_plan_layout) {
            openRecordPlanSettings();
        } else if (v.getId() == ViewIds.cloud_storage_tv) {
            openCloudStorageSettings();
        }
        MethodTrace.exit(103497);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(103500);
        super.onActivityResult(requestCode, resultCode, data);

        // The device is reloaded first because the sub-screen may have changed it.
        deviceForSetting = settingActivity.getDeviceForSetting();
        // Result code 40201 from any sub-screen, or result 1 from the storage screen (code 7),
        // reloads SD status and may mark the result for refresh.
        boolean needReloadSdCard = resultCode == 40201 || (requestCode == 7 && resultCode == 1);
        if (needReloadSdCard) {
            loadSdcardStatus(true);
        } else {
            // After the record-plan screen (code 46) in low-FPS mode, the extra-long info is
            // fetched again and its callback rebuilds the view; every other case recomputes loop
            // storage and rebuilds the view at once.
            if (requestCode == 46 && isExtraLongStorageLowFps()) {
                requestExtraLongStorage();
            } else {
                supportSdQuota = SettingManagerContext.INSTANCE.isStorageLoopActive(deviceForSetting.isSupportSdQuota());
                initView();
            }
        }
        MethodTrace.exit(103500);
    }

    /**
     * A boxed value, so "no info" (null) stays separate from status 0 when statuses are compared
     * in loadSdcardStatus.
     */
    public final Integer getStorageStatusCode() {
        MethodTrace.enter(103502);
        Integer code = storageInfo == null ? null : storageInfo.getStatus();
        MethodTrace.exit(103502);
        return code;
    }

    public final void requestPelriNixStatus() {
        MethodTrace.enter(103491);
        // Both switch values are sent as false; onLoading does nothing because the dialog already
        // showed loading.
        settingStateProvider.setPelriNixStatus(
                deviceForSetting.getCloudDeviceID(),
                deviceChannelId,
                false,
                false,
                new DevResponseCallback() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onResponse(DevResponse response) {
                        MethodTrace.enter(103455);
                        onPelriNixStatusResponse(response);
                        MethodTrace.exit(103455);
                    }
                },
                pelriNixStatusReqTag
        );
        MethodTrace.exit(103491);
    }

    public final void onPelriNixStatusResponse(DevResponse response) {
        MethodTrace.enter(103492);
        // Any nonzero error stops the chain, clears the loading indicator and shows a toast; on
        // success the cache is updated before the next step.
        if (response.getError() == 0) {
            SettingManagerContext.INSTANCE.setPelriNixSwitchStatus(deviceForSetting.getCloudDeviceID(), deviceChannelId, false, false);
            // The people-gallery step runs only if its flag was set; otherwise the chain goes
            // straight to turning the record plan off.
            if (peopleGalleryDialogFlag) {
                requestPeopleGalleryStatus();
            } else {
                saveRecordPlanSetting();
            }
        } else {
            dismissLoading();
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
        }
        MethodTrace.exit(103492);
    }

    public final void requestPeopleGalleryStatus() {
        MethodTrace.enter(103493);
        // Sends false for the people-gallery switch; onLoading does nothing for the same reason as
        // in requestPelriNixStatus.
        settingStateProvider.setPeopleGalleryStatus(
                deviceForSetting.getCloudDeviceID(),
                deviceSettingCategory,
                deviceChannelId,
                false,
                new DevResponseCallback() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onResponse(DevResponse response) {
                        MethodTrace.enter(103456);
                        onPeopleGalleryStatusResponse(response);
                        MethodTrace.exit(103456);
                    }
                },
                peopleGalleryStatusReqTag
        );
        MethodTrace.exit(103493);
    }

    public final void onPeopleGalleryStatusResponse(DevResponse response) {
        MethodTrace.enter(103494);
        // On success the cached people-gallery switch is turned off before the record plan is
        // saved; on error the chain ends here.
        if (response.getError() == 0) {
            SettingManagerContext.INSTANCE.setPeopleGallerySwitchStatus(deviceForSetting.getCloudDeviceID(), deviceChannelId, deviceSettingCategory, false);
            saveRecordPlanSetting();
        } else {
            dismissLoading();
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
        }
        MethodTrace.exit(103494);
    }

    /**
     * Last step of the dialog chain: always sends false rather than a toggle, and re-reads the
     * device and plan list first.
     */
    public final void saveRecordPlanSetting() {
        MethodTrace.enter(103495);
        deviceForSetting = settingActivity.getDeviceForSetting();
        String cloudDeviceId = deviceForSetting.getCloudDeviceID();
        ArrayList recordPlans = SettingManagerContext.INSTANCE.fetchRecordPlans(
                cloudDeviceId,
                deviceChannelId,
                deviceForSetting.getChannelID()
        );

        batterySettingProvider.setRecordPlanList(
                recordPlans,
                false,
                deviceForSetting.getDeviceID(),
                deviceForSetting.isNVR() ? deviceSettingCategory : 0,
                deviceChannelId,
                new DevResponseCallback() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onResponse(DevResponse response) {
                        MethodTrace.enter(103443);
                        dismissLoading();
                        // As in toggleRecordPlan, only negative codes fail; success forces the
                        // flag off and syncs the plan list to the shared context before
                        // refreshing.
                        if (response.getError() < 0) {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                        } else {
                            recordPlanEnabled = false;
                            SettingManagerContext.INSTANCE.setRecordPlansWithSync(
                                    deviceForSetting.getCloudDeviceID(),
                                    deviceChannelId,
                                    deviceSettingCategory,
                                    recordPlans,
                                    false
                            );
                            refreshRecordPlanView();
                        }
                        MethodTrace.exit(103443);
                    }
                }
        );
        MethodTrace.exit(103495);
    }

    /**
     * Loading shown here is dismissed in onExtraLongStorageLoaded, which always rebuilds the view,
     * even when the request fails.
     */
    public final void requestExtraLongStorage() {
        MethodTrace.enter(103464);
        showLoading("");
        settingStateProvider.requestExtraLongStorageInfo(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId, this::onExtraLongStorageLoaded);
        MethodTrace.exit(103464);
    }
}
