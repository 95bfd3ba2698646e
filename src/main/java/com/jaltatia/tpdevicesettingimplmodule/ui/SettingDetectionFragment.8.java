package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import app.track2.TrackProxy;
import app.async.ResponseCallback;
import ui.binding2.SettingDetectionBinding;
import com.google.gson.reflect.TypeToken;
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext;
import com.jaltatia.gson.TPGson;
import com.jaltatia.tpdeviceaddexportmodule.router.StartDeviceAddActivity;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionNotifyListBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.PetDetectInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.SmartDetectionBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDet;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.PeopleRecognitionCapability;
import com.jaltatia.tplibcomm.player.IPCPlayerManager;
import com.jaltatia.tpnetworkutil.bean.PackageDetConfigRespBean;
import com.jaltatia.uifoundation.dialog.PicEditTextDialog;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;
import devicesetting.SettingMsgDetectionImp;
import kotlin.Unit;
import app.res.ColorRes;
import app.motor.DrawableRes;
import app.res.ServiceLocator;
import app.res.StringRes;
import shadow.ShadowDialogHelper;
import tracelog.MethodTrace;
import app.devicesetting.viewmodel.SettingDetectionViewModel;
import viewmodel.StorageStatus;
import java.util.Map;

public class SettingDetectionFragment extends BaseDeviceDetailSettingVMFragment<SettingDetectionViewModel, SettingDetectionBinding> implements View.OnClickListener, SettingItemView.OnItemViewClickListener {

    public static final String SHADOW_DIALOG_TAG;
    public static final String TAG;
    public SettingItemView peopleDistanceItem;
    public LinearLayout detectionDetailLayout;
    public boolean mSmartDetEnable;
    public LinearLayout peopleRecognitionLayout;
    public boolean mMsgPushEnable;
    public boolean mFullScreenEnable;
    public LinearLayout detectionSettingLayout;
    public boolean mIsDeposit;
    public PicEditTextDialog mPicEditTextDialog;
    public boolean mMutexPeopleChecked;
    public boolean mMutexVehicleChecked;
    public String mCoverUri;
    public SettingItemView alarmItemView;
    public SettingItemView enrollItem;
    public SettingItemView highlightItem;
    public int detectionType;
    public SettingItemView secondarySwitchItem;
    public SettingItemView petRecognitionItem;
    public SettingItemView peopleEnrollItem;
    public SettingItemView extraInfoItem;
    public SettingItemView storageStatusItem;
    public boolean mDetectionEnable;
    public boolean mNotifyEnable;
    public boolean mPetSwitchEnable;
    public SettingItemView detectionSwitchItem;
    public boolean mHighlightEnable;
    public SettingItemView cloudItem;
    public boolean mSecondaryEnable;
    public SettingItemView firstSwitchItem;
    public boolean mIsPetRecognitionEnable;
    public SettingItemView pushSwitchItem;
    public int mAlarmCount;
    public SettingItemView highlightSwitchItem;
    public SettingItemView loiterItem;
    public SettingItemView lineCrossingItem;
    public SettingItemView targetTrackItem;
    public SettingItemView abandonItem;
    public boolean mMutexPeopleEnable;
    public SettingItemView packageMessageItem;
    public boolean mMutexVehicleEnable;
    public SettingItemView packageMarkerItem;
    public LinearLayout packageLayout;
    public SettingItemView sensitivityItem;
    public boolean mTargetTrackEnable;
    public boolean mLoadSubTypeSuccess;
    public final Matrix mDeviceCoverMatrix;

    public final void initTitleBar(String title) {
        MethodTrace.enter(99743);
        titleBar.updateCenterText(title);
        titleBar.updateLeftImage(DrawableRes.titleBarBack, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodTrace.enter(99686);
                TrackProxy.INSTANCE.trackViewClick(view);
                SettingDetectionFragment.this.onBackPressed();
                MethodTrace.exit(99686);
            }
        });
        MethodTrace.exit(99743);
    }

    public final void toggleSecondarySwitch() {
        MethodTrace.enter(99781);
        mSecondaryEnable = !mSecondaryEnable;
        secondarySwitchItem.updateSwitchStatus(mSecondaryEnable);
        MethodTrace.exit(99781);
    }

    public final void loadMsgPushEnabled(String detectionKey) {
        MethodTrace.enter(99717);
        // A missing map or missing key leaves push shown as off, never as its previous value.
        Map<String, DetectionNotifyListBean> notifyMap = SettingManagerContext.INSTANCE.getDetectionNotifyMap();
        if (notifyMap != null) {
            DetectionNotifyListBean bean = notifyMap.get(detectionKey);
            mNotifyEnable = bean != null && bean.getMsgPushEnabled();
        } else {
            mNotifyEnable = false;
        }
        MethodTrace.exit(99717);
    }

    public SettingDetectionBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(99698);
        SettingDetectionBinding binding = SettingDetectionBinding.inflate(inflater, container, false);
        MethodTrace.exit(99698);
        return binding;
    }

    public final void onPetCollectionClick() {
        MethodTrace.enter(99771);
        // With detection on, the user must confirm before the change goes ahead; the positive
        // button (index 2) forwards to index 1 and the negative button only closes the dialog.
        // With detection off, setting 23 is requested at once.
        if (mDetectionEnable) {
            TipsDialog.newInstance(getString(StringRes.disablePetCollectionTip), "", true, false)
                    .addButton(1, getString(StringRes.dialogButtonNegative))
                    .addButton(2, getString(StringRes.dialogButtonPositive))
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int buttonIndex, TipsDialog dialog) {
                            MethodTrace.enter(99694);
                            dialog.dismiss();
                            if (buttonIndex == 2) {
                                SettingDetectionFragment.forwardSetIndex(SettingDetectionFragment.this, 1);
                            }
                            MethodTrace.exit(99694);
                        }
                    }).show(getParentFragmentManager(), "DISABLE_PET_COLLECTION");
        } else {
            getViewModel().requestSetting(23);
        }
        MethodTrace.exit(99771);
    }

    public final void updateMutexDetection() {
        MethodTrace.enter(99750);
        // Devices without mutex detection support send no request, so the mutex flags then only
        // change locally.
        if (deviceForSetting.isSupportMutexDetection()) {
            getViewModel().requestSetMutexDetection(mDetectionEnable, mMutexPeopleEnable, mMutexVehicleEnable, false);
        }
        MethodTrace.exit(99750);
    }

    public SettingDetectionViewModel initViewModel() {
        MethodTrace.enter(99699);
        // The ViewModel is scoped to the host activity, not this fragment, so other fragments in
        // the same activity get this same instance and its state.
        SettingDetectionViewModel model = new ViewModelProvider(requireActivity()).get(SettingDetectionViewModel.class);
        MethodTrace.exit(99699);
        return model;
    }

    /**
     * keepSubSwitches true keeps the highlight and secondary flags as they are. Turning detection
     * off never clears them, so they come back with their old values unless they are forced on.
     */
    public final void toggleDetectionSwitch(boolean keepSubSwitches) {
        MethodTrace.enter(99778);
        mDetectionEnable = !mDetectionEnable;
        detectionSwitchItem.updateSwitchStatus(mDetectionEnable);
        detectionDetailLayout.setVisibility(mDetectionEnable ? View.VISIBLE : View.GONE);
        // Turning detection on also switches its sub items on
        if (!keepSubSwitches && mDetectionEnable) {
            mHighlightEnable = true;
            mSecondaryEnable = true;
            highlightItem.updateSwitchStatus(true);
            secondarySwitchItem.updateSwitchStatus(mSecondaryEnable);
        }
        MethodTrace.exit(99778);
    }

    public final void updatePackageDetection() {
        MethodTrace.enter(99808);
        // Only detection type 31 on devices with cloud package detection uses the package rows;
        // for everything else this does nothing.
        if (detectionType == 31 && deviceForSetting.isSupportPackageDetectionFromCloud()) {
            boolean markersEnabled = false;
            // With detection off, the rows are hidden and their text and switch are left as they
            // were.
            TPViewUtils.setVisibility(mDetectionEnable ? View.VISIBLE : View.GONE, packageLayout, packageMarkerItem);
            if (mDetectionEnable) {
                SettingManagerContext managerContext = SettingManagerContext.INSTANCE;
                PackageDetConfigRespBean config = managerContext.getPackageDetConfig();
                String optionText = "";
                // With no config, the option text stays empty and markers show as off. An empty
                // option list shows the "none" text; otherwise the count of options is shown, e.g.
                // three options give the count string with 3.
                if (config != null) {
                    PackageDetConfigRespBean currentConfig = managerContext.getPackageDetConfig();
                    if (currentConfig.getMessageOption() != null) {
                        optionText = currentConfig.getMessageOption().isEmpty() ? getString(StringRes.packageMessageOptionNone)
                                : getString(StringRes.packageMessageOptionCount, currentConfig.getMessageOption().size());
                    }
                    markersEnabled = currentConfig.isMarkersEnabled();
                }
                packageMessageItem.updateRightTv(optionText);
                packageMarkerItem.updateSwitchStatus(markersEnabled);
            }
        }
        MethodTrace.exit(99808);
    }

    public final boolean hasSmartDetectionSupport() {
        MethodTrace.enter(99761);
        boolean others = deviceForSetting.isOthers();
        String devID = deviceForSetting.getDevID();
        SettingManagerContext managerContext = SettingManagerContext.INSTANCE;
        // Support for any one of the four types is enough; the checks stop at the first match.
        boolean supported = managerContext.isSmartDetectionSupport(0, others, devID, deviceSettingCategory, deviceChannelId)
                || managerContext.isSmartDetectionSupport(3, others, devID, deviceSettingCategory, deviceChannelId)
                || managerContext.isSmartDetectionSupport(4, others, devID, deviceSettingCategory, deviceChannelId)
                || managerContext.isSmartDetectionSupport(2, others, devID, deviceSettingCategory, deviceChannelId);
        MethodTrace.exit(99761);
        return supported;
    }

    public final void requestPetSwitch() {
        MethodTrace.enter(99798);
        // Loading is shown before the request, and the switch asks for the opposite of the current
        // pet state; the flag itself is not flipped here.
        showLoading("");
        settingRequestManager.requestSwitchDetection(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory,
                deviceChannelId, detectionType, !mPetSwitchEnable, integer -> onPetSwitchResult(integer));
        MethodTrace.exit(99798);
    }

    public final void updateStorageStatus() {
        MethodTrace.enter(99705);
        // Storage status applies only to detection type 39; other types return before the enroll
        // row visibility is touched.
        if (detectionType != 39) {
            MethodTrace.exit(99705);
            return;
        }
        int colorRes;
        String statusText;
        switch (viewModel.getStorageStatus()) {
            case NO_SD_CARD:
                statusText = getString(StringRes.storageNoSdCard);
                colorRes = ColorRes.textWarning;
                break;
            case SD_CARD_ABNORMAL:
                statusText = getString(StringRes.storageSdCardAbnormal);
                colorRes = ColorRes.textWarning;
                break;
            case SD_CARD_FULL:
                statusText = getString(StringRes.storageSdCardFull);
                colorRes = ColorRes.textWarning;
                break;
            case RECORD_OFF:
                statusText = getString(StringRes.storageRecordOff);
                colorRes = ColorRes.textWarning;
                break;
            case NORMAL:
                statusText = viewModel.hasRecordCount()
                        ? getString(StringRes.storageRecordCount, viewModel.getRecordCount())
                        : getString(StringRes.storageNormal);
                colorRes = ColorRes.textSecondary;
                break;
            // An unknown status leaves the text empty, so the row keeps its previous text, but the
            // enroll visibility is still updated.
            default:
                colorRes = ColorRes.textSecondary;
                statusText = "";
                break;
        }
        if (!TextUtils.isEmpty(statusText)) {
            storageStatusItem.updateRightTv(statusText, ContextCompat.getColor(BaseApplication.appContext, colorRes));
        }
        updatePeopleEnrollVisibility();
        MethodTrace.exit(99705);
    }

    public final void openMsgPushSetting() {
        MethodTrace.enter(99769);
        Bundle bundle = new Bundle();
        bundle.putBoolean("setting_show_channel_tab", false);
        DeviceSettingModifyActivity.actionStartForResult(activity, this, deviceForSetting.getDeviceID(), deviceSettingCategory,
                deviceChannelId, 2, bundle);
        MethodTrace.exit(99769);
    }

    public final void toggleLocalDetectionSwitch() {
        MethodTrace.enter(99779);
        mDetectionEnable = !mDetectionEnable;
        detectionSwitchItem.updateSwitchStatus(mDetectionEnable);
        detectionSettingLayout.setVisibility(mDetectionEnable ? View.VISIBLE : View.GONE);
        // The new state is saved locally through the device setting service straight away; no
        // device request is sent from here.
        ServiceLocator.INSTANCE.getDeviceSettingService().setLocalDetectionEnable(deviceForSetting.getCloudDeviceID(),
                deviceSettingCategory, mDetectionEnable);
        MethodTrace.exit(99779);
    }

    public final void updatePeopleEnrollVisibility() {
        MethodTrace.enter(99706);
        DeviceForSetting setting = deviceForSetting;
        // This can run before the device is set, so it returns early with no visibility change.
        if (setting == null) {
            MethodTrace.exit(99706);
            return;
        }
        // The enroll row shows only when the device supports enrolment and storage is normal or
        // recording is off; any card problem hides it.
        TPViewUtils.setVisibility(setting.getPeopleRecognitionCapability().isSupportPeopleEnroll()
                && (viewModel.getStorageStatus() == StorageStatus.NORMAL || viewModel.getStorageStatus() == StorageStatus.RECORD_OFF) ? View.VISIBLE : View.GONE, peopleEnrollItem);
        MethodTrace.exit(99706);
    }

    public final void openDetectionMutexSetting() {
        MethodTrace.enter(99770);
        Bundle bundle = new Bundle();
        bundle.putInt("setting_detection_type", detectionType);
        bundle.putBoolean("setting_detection_mutex_people", mMutexPeopleChecked);
        bundle.putBoolean("setting_detection_mutex_vehicle", mMutexVehicleChecked);
        DeviceSettingModifyActivity.actionStartForResult(activity, this, deviceForSetting.getDeviceID(), deviceSettingCategory,
                deviceChannelId, 1504, bundle);
        MethodTrace.exit(99770);
    }

    public final void checkShadowBeforeOpen() {
        MethodTrace.enter(99804);
        // Devices with shadow support must be activated before the region settings open; other
        // devices go straight to them.
        if (deviceForSetting.isSupportShadow()) {
            TPDeviceInfoStorageContext.INSTANCE.reqGetShadowActivated(getMainScope(), deviceForSetting.getCloudDeviceID(), new ResponseCallback() {
                private Unit onDialogCancel() {
                    MethodTrace.enter(99682);
                    SettingDetectionFragment.refreshFlags(SettingDetectionFragment.this);
                    MethodTrace.exit(99682);
                    return Unit.INSTANCE;
                }

                private Unit onActivateClick() {
                    MethodTrace.enter(99681);
                    StartDeviceAddActivity deviceAddRouter = ServiceLocator.INSTANCE.getDeviceAddRouter();
                    deviceAddRouter.startShadowActivation(SettingDetectionFragment.this, deviceChannelId,
                            deviceForSetting.getDeviceID());
                    MethodTrace.exit(99681);
                    return Unit.INSTANCE;
                }

                public void onResult(int errorCode, Boolean activated, String message) {
                    MethodTrace.enter(99679);
                    // Loading is shown in onRequest and dismissed here whatever the result.
                    SettingDetectionFragment.this.dismissLoading();
                    if (activated) {
                        SettingDetectionFragment.refreshPetDetect(SettingDetectionFragment.this);
                    } else {
                        // Cancelling the activation dialog refreshes the flags; choosing to
                        // activate starts the device add flow instead of opening the region
                        // settings.
                        ShadowDialogHelper.showActivateDialog(SettingDetectionFragment.this.getParentFragmentManager(),
                                SettingDetectionFragment.SHADOW_DIALOG_TAG, SettingDetectionFragment.this.deviceForSetting,
                                () -> onDialogCancel(), null, () -> onActivateClick());
                    }
                    MethodTrace.exit(99679);
                }

                @Override
                public void callback(int errorCode, Object result, String message) {
                    MethodTrace.enter(99680);
                    onResult(errorCode, (Boolean) result, message);
                    MethodTrace.exit(99680);
                }

                @Override
                public void onRequest() {
                    MethodTrace.enter(99678);
                    SettingDetectionFragment.this.showLoading("");
                    MethodTrace.exit(99678);
                }
            });
        } else {
            openRegionSettingActivity();
        }
        MethodTrace.exit(99804);
    }

    public final void updatePeopleRecognitionLayout() {
        MethodTrace.enter(99767);
        if (detectionType == 39) {
            PeopleRecognitionCapability peopleRecognitionCapability = deviceForSetting.getPeopleRecognitionCapability();
            boolean supportPeopleEnroll = peopleRecognitionCapability.isSupportPeopleEnroll();
            boolean supportPeoplePhotoAlbum = peopleRecognitionCapability.isSupportPeoplePhotoAlbum();
            // The people recognition section is hidden when detection is off, or when neither
            // enrolment nor the photo album is supported.
            peopleRecognitionLayout.setVisibility((!supportPeopleEnroll && !supportPeoplePhotoAlbum) || !mDetectionEnable ? View.GONE : View.VISIBLE);
        }
        MethodTrace.exit(99767);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(99701);
        // The cover refresh below runs on every return, including cancelled results, before any
        // request code or result code is checked.
        super.onActivityResult(requestCode, resultCode, data);

        if (!isCoverHidden()) {
            mCoverUri = IPCPlayerManager.INSTANCE.getDeviceCover(deviceForSetting.getDevID(), this.deviceSettingCategory);
            updatePreviewBackground();
        }

        // Only this block depends on result code 1; the request code checks after it run whatever
        // result code came back.
        if (resultCode == 1) {
            if (data != null) {
                if (data.getBooleanExtra("setting_need_refresh", false)) {
                    // These three request codes all rebuild the area views; detection type 0
                    // reloads recent regions, every other type reloads the full region list.
                    if (requestCode == 404 || requestCode == 421 || requestCode == 436) {
                        if (detectionType == 0) {
                            loadRecentRegions();
                        } else {
                            loadRegionList();
                        }
                        removeTopFlexibleViews();
                        addAreaViews();
                    } else if (requestCode == 3) {
                        String setting_detection_key = SettingMsgDetectionImp.INSTANCE.getDetectionKey(
                                deviceForSetting.getDevID(),
                                deviceSettingCategory,
                                deviceChannelId,
                                detectionType);
                        Map<String, SmartDetectionBean> smartDetectionBeanMap = SettingManagerContext.INSTANCE.getSmartDetectionMap();
                        // 适配传感器灵敏度
                        if (detectionType == 0 && SettingManagerContext.INSTANCE.getSmartDetMap() != null) {
                            SmartDet smartDet = SettingManagerContext.INSTANCE.getSmartDetMap().get(setting_detection_key);
                            if (smartDet != null && smartDet.getDigitalSensitivity() != null) {
                                sensitivityItem.setSingleLineWithRightTextStyle(SettingUtil.INSTANCE.getSensitivityText(smartDet.getDigitalSensitivity()));
                                MethodTrace.exit(99701);
                                return;
                            }
                        }
                        // If there is no map, or no bean for this key, the sensitivity text falls
                        // through to the empty string after this block.
                        if (smartDetectionBeanMap != null) {
                            SmartDetectionBean smartDetectionBean = smartDetectionBeanMap.get(setting_detection_key);
                            if (smartDetectionBean != null) {
                                // Types 3, 18, 32, 39, 40 and 31 read the string sensibility and
                                // parse it to an int; types 1 and 19 use the digital value. Type
                                // 31 shows a label instead of the sensitivity text.
                                if (detectionType == 3) {
                                    sensitivityItem.setSingleLineWithRightTextStyle(SettingUtil.INSTANCE.getSensitivityText(TPTransformUtils.stringToInt(smartDetectionBean.getSensibility().toString())));
                                } else if (detectionType == 1) {
                                    sensitivityItem.setSingleLineWithRightTextStyle(SettingUtil.INSTANCE.getSensitivityText(smartDetectionBean.getDigitalSensibility()));
                                } else if (detectionType == 19) {
                                    sensitivityItem.setSingleLineWithRightTextStyle(SettingUtil.INSTANCE.getSensitivityText(smartDetectionBean.getDigitalSensibility()));
                                } else if (detectionType == 18 || detectionType == 32 || detectionType == 39 || detectionType == 40) {
                                    sensitivityItem.setSingleLineWithRightTextStyle(SettingUtil.INSTANCE.getSensitivityText(TPTransformUtils.stringToInt(smartDetectionBean.getSensibility().toString())));
                                } else if (detectionType == 31) {
                                    sensitivityItem.setSingleLineWithRightTextStyle(SettingUtil.INSTANCE.getSensitivityLabel(TPTransformUtils.stringToInt(smartDetectionBean.getSensibility().toString())));
                                } else {
                                    sensitivityItem.setSingleLineWithRightTextStyle("");
                                }
                                // Returning here skips the request code checks further down; that
                                // is harmless only because 3 matches none of them.
                                MethodTrace.exit(99701);
                                return;
                            }
                        }
                        sensitivityItem.setSingleLineWithRightTextStyle("");
                    } else if (requestCode == 301) {
                        String setting_detection_key = SettingMsgDetectionImp.INSTANCE.getDetectionKey(
                                deviceForSetting.getDevID(),
                                deviceSettingCategory,
                                deviceChannelId,
                                detectionType);
                        Map<String, SmartDetectionBean> smartDetectionBeanMap = SettingManagerContext.INSTANCE.getSmartDetectionMap();
                        if (smartDetectionBeanMap != null) {
                            SmartDetectionBean smartDetectionBean = smartDetectionBeanMap.get(setting_detection_key);
                            if (smartDetectionBean != null) {
                                // Only detection type 3 shows a distance; any other type with a
                                // bean clears the text.
                                if (detectionType == 3) {
                                    peopleDistanceItem.setSingleLineWithRightTextStyle(SettingUtil.INSTANCE.getDistanceText(smartDetectionBean.getPercentage()));
                                } else {
                                    peopleDistanceItem.setSingleLineWithRightTextStyle("");
                                }
                                MethodTrace.exit(99701);
                                return;
                            }
                        }
                        peopleDistanceItem.setSingleLineWithRightTextStyle("");
                    } else if (requestCode == 406 || requestCode == 420) {
                        loadLineRegions();
                        removeBottomFlexibleViews();
                        addLineViews();
                        updateRegionText();
                        loadEnhanceStatus();
                        firstSwitchItem.updateSwitchStatus(mSmartDetEnable);
                        pushSwitchItem.updateSwitchStatus(mMsgPushEnable);
                        highlightSwitchItem.updateSwitchStatus(mFullScreenEnable);
                    }
                }
            }
            if (requestCode == 429) {
                if (data != null) {
                    String result = data.getStringExtra("bridge_result_data");
                    if (TextUtils.isEmpty(result)) {
                        MethodTrace.exit(99701);
                        return;
                    }
                    // A result that parses to null, or lacks "highlightEnable", turns highlight
                    // off rather than keeping its previous state.
                    Map<String, Boolean> retMap = TPGson.fromJson(result, (new TypeToken<Map<String, Boolean>>() {
                    }).getType());
                    mHighlightEnable = retMap != null && Boolean.TRUE.equals(retMap.getOrDefault("highlightEnable", false));
                    highlightItem.setTwoLineWithRightTextStyle(getString(mHighlightEnable ? StringRes.settingOn : StringRes.settingOff));
                }
            } else if (requestCode == 1506) { // 宠物识别
                // The pet recognition state is read again from the shared settings context, not
                // from the result intent; a missing PetDetectInfo shows it as off.
                PetDetectInfo petDetectInfo = SettingManagerContext.INSTANCE.getPetDetectInfo(this.deviceSettingCategory);
                mIsPetRecognitionEnable = petDetectInfo != null && petDetectInfo.isPetRecognitionEnable();
                petRecognitionItem.setTwoLineWithRightTextStyle(getString(mIsPetRecognitionEnable ? StringRes.settingOn : StringRes.settingOff));
            } else if (requestCode == 432) {
                if (data != null) {
                    String result = data.getStringExtra("bridge_result_data");
                    if (TextUtils.isEmpty(result)) {
                        MethodTrace.exit(99701);
                        return;
                    }
                    Map<String, Integer> retMap = TPGson.fromJson(result, (new TypeToken<Map<String, Integer>>() {
                    }).getType());
                    // The event count is stored only when the result has "eventNum" and the
                    // channel call mode map exists; otherwise the count shown stays as it was.
                    Integer eventNum = retMap != null ? retMap.get("eventNum") : null;
                    if (eventNum != null) {
                        if (SettingManagerContext.INSTANCE.getChannelCallModes() != null) {
                            SettingManagerContext.INSTANCE.getChannelCallModes().put(deviceSettingCategory, eventNum);
                            updateRightCount();
                        }
                    }
                }
            } else if (requestCode == 407) {
                // Request 407 returns early once the dialog is closed, so none of the request code
                // checks below run for it.
                if (mPicEditTextDialog != null) {
                    mPicEditTextDialog.dismiss();
                }
                MethodTrace.exit(99701);
                return;
            }
        }
        // These checks run for any result code, so cancelling those screens still refreshes the
        // shown state.
        if (requestCode == 1501 || requestCode == 4 || requestCode == 1502) {
            updateTargetTrackSupport();
            enrollItem.updateRightTv(buildNotifyText());
        }
        if (requestCode == 2) {
            // Detection type 35 reapplies the detection switch; every other type reloads the push
            // flag for its detection key and refreshes the alarm hint text.
            if (detectionType == 35) {
                applyDetectionSwitch();
            } else {
                String setting_detection_key = SettingMsgDetectionImp.INSTANCE.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, detectionType);
                loadMsgPushEnabled(setting_detection_key);
                alarmItemView.updateRightTv(getDetectionHintText());
            }
        }
        if (requestCode == 1504) {
            // The detection type is dispatched again only in deposit mode; the enhance status and
            // summary are refreshed either way.
            if (mIsDeposit) {
                dispatchDetectionType(false, false);
            }
            loadEnhanceStatus();
            cloudItem.updateRightTv(getDetectionSummary());
        }
        if (requestCode == 205) {
            applyDetectionSwitch();
        }
        if (requestCode == 1505) {
            loadTargetTrackState();
            targetTrackItem.updateRightTv(getString(mTargetTrackEnable ? StringRes.settingOn : StringRes.settingOff));
        }
        if (requestCode == 4201) {
            updatePackageDetection();
        }
        if (requestCode == 430) {
            if (data != null) {
                String result = data.getStringExtra("bridge_result_data");
                if (TextUtils.isEmpty(result)) {
                    MethodTrace.exit(99701);
                    return;
                }
                Map<String, Integer> retMap = TPGson.fromJson(result, (new TypeToken<Map<String, Integer>>() {
                }).getType());
                if (retMap != null) {
                    // A missing "focusCount" gives -1, which leaves the shown count and
                    // mAlarmCount unchanged; the photo album is still requested whenever the map
                    // parsed.
                    int photoAlbumCount = retMap.getOrDefault("focusCount", -1);
                    if (photoAlbumCount >= 0) {
                        mAlarmCount = photoAlbumCount;
                        peopleEnrollItem.setSingleLineWithRightTextStyle(getString(StringRes.peopleEnrollCount, photoAlbumCount));
                    }
                    viewModel.requestPeoplePhotoAlbum();
                }
            }
        }
        if (requestCode == 1601) {
            dispatchDetectionType(false, false);
        }

        MethodTrace.exit(99701);
    }
}
