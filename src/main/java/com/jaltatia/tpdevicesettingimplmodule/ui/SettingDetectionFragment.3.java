package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdevicesettingexportmodule.bean.CheckSecurityBulletinStatusBean;
import com.jaltatia.tpdevicesettingexportmodule.bean.PushTime;
import com.jaltatia.tpdevicesettingimplmodule.bean.CheckDevPetDetStatusResponse;
import com.jaltatia.tpdevicesettingimplmodule.bean.CheckDevTimeMiniatureStatusResponse;
import com.jaltatia.tpdevicesettingimplmodule.bean.PetDetectInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.TimeMiniatureInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.VideoOSDLabelInfo;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.ui.view.flexibleview.FlexibleBaseView;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;

import devicesetting.DevResponseCallback;
import devicesetting.SettingMsgDetectionImp;
import kotlin.Unit;
import app.res.ServiceLocator;
import tracelog.MethodTrace;
import app.devicesetting.viewmodel.SettingDetectionViewModel;

/**
 * Fragment for a device's detection settings.
 */
public class SettingDetectionFragment extends BaseDeviceDetailSettingVMFragment implements View.OnClickListener, SettingItemView.OnItemViewClickListener {
    public static final String TAG;
    public boolean isHumanoidCapable;
    public LinearLayout actionLayout;
    public String detectionMode;

    /**
     * Type of detection; 35 loads the related detections in one batch request.
     */
    public int detectionType;
    public SettingItemView sensitivityItem;
    public boolean detectEnabled2;
    public boolean cloudFlag;
    public VideoOSDLabelInfo osdLabelInfo;
    public SettingItemView highlightItem2;
    public SettingItemView alarmItemView;
    public SettingItemView firstSwitchItem;
    public SettingItemView pushSwitchItem;
    public SettingItemView highlightSwitchItem;
    public SettingItemView detectSwitchItem;
    public SettingItemView osdSwitchItem;
    public PushTime endPushTime;
    public SettingItemView detectionStatusItem;
    public boolean cloudSupported;
    public SettingItemView cloudItem;
    public SettingItemView alarmItem;
    public boolean isSupportedByPresenter;
    public boolean initialSwitchState;
    public SettingItemView calreRioItem;
    public SettingItemView loiterItem;
    public final ArrayList<FlexibleBaseView> bottomFlexibleViews;
    public String currentColor;
    public boolean drawingEnabled;
    public final Matrix drawMatrix;

    /**
     * Static forwarders like this one give the anonymous callbacks access to instance members.
     * Several getters return a field whose name differs from the getter's name, so check which
     * field is returned before changing one.
     */
    public static void updateDetectFlags(SettingDetectionFragment fragment, boolean autoFetch, boolean showProgress) {
        MethodTrace.enter(99856);
        fragment.dispatchDetectionType(autoFetch, showProgress);
        MethodTrace.exit(99856);
    }

    public static boolean isPetDetectSupported(SettingDetectionFragment fragment) {
        MethodTrace.enter(99857);
        boolean supported = fragment.isDetectionEnabled();
        MethodTrace.exit(99857);
        return supported;
    }

    public static void applyDetectSetting(SettingDetectionFragment fragment, int type, boolean enabled, String key) {
        MethodTrace.enter(99882);
        fragment.updateRemoteSwitch(type, enabled, key);
        MethodTrace.exit(99882);
    }

    public static SettingItemView getCloudSwitchItem(SettingDetectionFragment fragment) {
        return fragment.alarmItemView;
    }

    public static PushTime getPushTime(SettingDetectionFragment fragment) {
        return fragment.endPushTime;
    }

    public static void applyCloudStorage(SettingDetectionFragment fragment, int status, CloudStorageServiceInfo info, String fileType) {
        MethodTrace.enter(99853);
        fragment.handleCloudInfoResult(status, info, fileType);
        MethodTrace.exit(99853);
    }

    public static void setSwitchMode(SettingDetectionFragment fragment, int mode) {
        MethodTrace.enter(99883);
        fragment.updateDetectionSwitch(mode);
        MethodTrace.exit(99883);
    }

    public static boolean getMiniatureSupported(SettingDetectionFragment fragment) {
        return fragment.isSupportedByPresenter;
    }

    public static SettingItemView getMsgPushItem(SettingDetectionFragment fragment) {
        return fragment.firstSwitchItem;
    }

    public static String getRightTvText(SettingDetectionFragment fragment) {
        return fragment.currentColor;
    }

    public static boolean getPushSupported(SettingDetectionFragment fragment) {
        return fragment.initialSwitchState;
    }

    public static SettingItemView getHighlightSwitchItem(SettingDetectionFragment fragment) {
        return fragment.cloudItem;
    }

    public static SettingItemView getPushSwitchItem(SettingDetectionFragment fragment) {
        return fragment.pushSwitchItem;
    }

    public static SettingItemView getPetHighlightItem(SettingDetectionFragment fragment) {
        return fragment.detectionStatusItem;
    }

    public static boolean getTimeMiniatureSupported(SettingDetectionFragment fragment) {
        return fragment.isHumanoidCapable;
    }

    private Unit onPetDetectStatus(Integer errorCode, CheckDevPetDetStatusResponse response) {
        MethodTrace.enter(99823);
        dismissLoading();
        setActivityProgress(false);
        // The boxed Integer is unboxed here, so a null error code would throw. On success the
        // cached pet info is updated, or a new one is created when none is cached, before the
        // views are rebuilt.
        if (errorCode == 0) {
            if (response != null) {
                PetDetectInfo cachedInfo = SettingManagerContext.instance.getPetDetectInfo(deviceSettingCategory);

                PetDetectInfo info = cachedInfo;
                if (cachedInfo == null) {
                    info = new PetDetectInfo();
                }

                // The response flags overwrite the detect, highlight and push state in the cached
                // info. If the response is null, the cache is left as it is, but the views are
                // still rebuilt.
                info.updateDetStatus(response.isDetectOpen(), response.isHighlightOpen(), response.isMsgPushOpen());
                SettingManagerContext.instance.setPetDetectInfo(deviceSettingCategory, info);
            }

            // The top views are removed before the capabilities are refreshed and initView runs,
            // so rebuilding does not add the views a second time.
            removeTopFlexibleViews();
            refreshDetectionCapabilities();
            initView();
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }

        Unit result = Unit.INSTANCE;
        MethodTrace.exit(99823);
        return result;
    }

    public static SettingItemView getTimeSwitchItem(SettingDetectionFragment fragment) {
        return fragment.highlightSwitchItem;
    }

    private Unit onSecurityBulletinStatus(boolean loading, Integer errorCode, CheckSecurityBulletinStatusBean bean, String errorMessage) {
        MethodTrace.enter(99820);
        if (loading) {
            dismissLoading();
        } else {
            setActivityProgress(false);
        }

        if (errorCode == 0) {
            removeTopFlexibleViews();
            refreshDetectionCapabilities();
            initView();
        } else {
            showToast(errorMessage);
        }

        Unit result = Unit.INSTANCE;
        MethodTrace.exit(99820);
        return result;
    }

    public static void refreshSwitches(SettingDetectionFragment fragment) {
        MethodTrace.enter(99858);
        fragment.updateMutexDetection();
        MethodTrace.exit(99858);
    }

    public static String getServiceId(SettingDetectionFragment fragment) {
        return fragment.detectionMode;
    }

    private Unit onTimeMiniatureStatus(boolean loading, Integer errorCode, CheckDevTimeMiniatureStatusResponse response) {
        MethodTrace.enter(99822);
        if (loading) {
            dismissLoading();
        } else {
            setActivityProgress(false);
        }

        if (errorCode == 0) {
            if (response != null) {
                TimeMiniatureInfo cachedInfo = SettingManagerContext.instance.getTimeMiniatureInfo(deviceSettingCategory);
                TimeMiniatureInfo info = cachedInfo;
                if (cachedInfo == null) {
                    info = new TimeMiniatureInfo();
                }

                // Boolean.TRUE.equals turns a null flag into false, so a missing field in the
                // response reads as off rather than throwing.
                info.updateTimeMiniatureInfo(Boolean.TRUE.equals(response.isTimeMiniatureOpen()), Boolean.TRUE.equals(response.isMsgPushOpen()));
                SettingManagerContext.instance.setTimeMiniatureInfo(deviceSettingCategory, info);
            }

            removeTopFlexibleViews();
            refreshDetectionCapabilities();
            initView();
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }

        Unit result = Unit.INSTANCE;
        MethodTrace.exit(99822);
        return result;
    }

    public static void refreshHighlights(SettingDetectionFragment fragment) {
        MethodTrace.enter(99859);
        fragment.updateRightText();
        MethodTrace.exit(99859);
    }

    public static String setServiceId(SettingDetectionFragment fragment, String serviceId) {
        fragment.detectionMode = serviceId;
        return serviceId;
    }

    private void onPetAgreementAccepted(String agreementKey, PetDetectionAgreementDialog dialog) {
        MethodTrace.enter(99829);
        if (dialog != null) {
            dialog.dismiss();
        }

        // The agreement is stored as accepted before the switch is turned on, so it is not asked
        // for again.
        SPUtils.putBoolean(BaseApplication.instance, agreementKey, true);
        updatePetDetectionSwitch(1);
        MethodTrace.exit(99829);
    }

    public static void refreshOsd(SettingDetectionFragment fragment) {
        MethodTrace.enter(99860);
        fragment.updateContainerVisibility();
        MethodTrace.exit(99860);
    }

    public static SettingItemView getHighlightItem(SettingDetectionFragment fragment) {
        return fragment.highlightItem2;
    }

    private Unit onPetSwitchResult(Integer errorCode) {
        MethodTrace.enter(99819);
        dismissLoading();

        if (errorCode == 0) {
            loadDetectionStates();
            // The switch is reset from cloudFlag after the states are reloaded, not from the value
            // the user tapped.
            detectSwitchItem.updateSwitchStatus(cloudFlag);
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }

        Unit result = Unit.INSTANCE;
        MethodTrace.exit(99819);
        return result;
    }

    public static void refreshCloudStatus(SettingDetectionFragment fragment) {
        MethodTrace.enter(99861);
        fragment.updatePetHighlightVisibility();
        MethodTrace.exit(99861);
    }

    public static void refreshPetDetect(SettingDetectionFragment fragment) {
        MethodTrace.enter(99884);
        fragment.openRegionSettingActivity();
        MethodTrace.exit(99884);
    }

    private Unit onOsdSwitchResult(Integer errorCode) {
        MethodTrace.enter(99818);
        dismissLoading();

        if (errorCode == 0) {
            loadDetectionStates();
            VideoOSDLabelInfo labelInfo = osdLabelInfo;
            // This reads osdLabelInfo directly, so it must be set before a successful OSD result
            // arrives.
            osdSwitchItem.updateSwitchStatus(labelInfo.getEnabled());
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }

        Unit result = Unit.INSTANCE;
        MethodTrace.exit(99818);
        return result;
    }

    public static void refreshLabels(SettingDetectionFragment fragment) {
        MethodTrace.enter(99854);
        fragment.updateTargetTrackSupport();
        MethodTrace.exit(99854);
    }

    public static void refreshFlags(SettingDetectionFragment fragment) {
        MethodTrace.enter(99885);
        fragment.checkShadowSupport();
        MethodTrace.exit(99885);
    }

    private Unit onDetectResult(boolean loading, Integer errorCode) {
        MethodTrace.enter(99821);
        if (loading) {
            dismissLoading();
        } else {
            setActivityProgress(false);
        }

        // On failure this only shows a toast; no views are rebuilt here.
        if (errorCode.intValue() != 0) {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }

        Unit result = Unit.INSTANCE;
        MethodTrace.exit(99821);
        return result;
    }

    public static void refreshTimeMiniature(SettingDetectionFragment fragment) {
        MethodTrace.enter(99862);
        fragment.updatePhotoAlbumVisibility();
        MethodTrace.exit(99862);
    }

    public static boolean getDetectEnabled(SettingDetectionFragment fragment) {
        return fragment.detectEnabled2;
    }

    private void onCloudTipsConfirm(CloudStorageServiceInfo info, int clickedButton, TipsDialog dialog) {
        MethodTrace.enter(99828);
        dialog.dismiss();
        // Button 2 opens the cloud storage service, and only while the fragment is attached to an
        // activity. Any other button just closes the dialog.
        if (clickedButton == 2 && getActivity() != null) {
            ServiceLocator.INSTANCE.getServiceService().openCloudStorageService(getActivity(), device.getCloudDeviceID(), deviceSettingCategory, info);
        }

        MethodTrace.exit(99828);
    }

    public static void refreshRecordSwitch(SettingDetectionFragment fragment) {
        MethodTrace.enter(99863);
        fragment.updateSpecialLayoutVisibility();
        MethodTrace.exit(99863);
    }

    public static SettingItemView getCalreRioItem(SettingDetectionFragment fragment) {
        return fragment.calreRioItem;
    }

    private void onTipsConfirm(int clickedButton, TipsDialog dialog) {
        MethodTrace.enter(99830);
        // Button 2 turns the detection switch on with mode 1; any other button only dismisses the
        // dialog.
        if (clickedButton == 2) {
            updateDetectionSwitch(1);
        }

        dialog.dismiss();
        MethodTrace.exit(99830);
    }

    public static void applyDetectView(SettingDetectionFragment fragment, View view) {
        MethodTrace.enter(99864);
        fragment.updateBanner(view);
        MethodTrace.exit(99864);
    }

    public static boolean setDetectEnabled(SettingDetectionFragment fragment, boolean enabled) {
        fragment.detectEnabled2 = enabled;
        return enabled;
    }

    private void onModifyTipsConfirm(int clickedButton, TipsDialog dialog) {
        MethodTrace.enter(99827);
        if (clickedButton == 2) {
            Bundle bundle = new Bundle();
            // Button 2 opens the modify activity with request code 205 and an empty bundle.
            DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(), deviceSettingCategory, deviceChannelId, 205, bundle);
        }

        dialog.dismiss();
        MethodTrace.exit(99827);
    }

    public final void loadCloudSettings(final boolean loading) {
        MethodTrace.enter(99791);
        // Determine whether to query the cloud settings
        boolean notNvrChannel = !this.device.isNVR() || this.deviceSettingCategory == -1;
        // All four conditions must hold: the device is not deposited from others, cloud is
        // supported, the channel is 0, and the NVR rule above passes. If any fails and the type is
        // not 35, the method does nothing beyond tracing.
        boolean callCloudService = !this.device.isDepositFromOthers() && this.cloudSupported && this.deviceChannelId == 0 && notNvrChannel;

        // Type 35 takes a separate path: one batched request for detection ids 0, 1, 3, 4 and 2
        // through the view model, and the method returns before the cloud query. The per-device
        // cloud query below therefore never runs for this type, whatever callCloudService says.
        if (this.detectionType == 35) {
            if (loading) {
                this.showLoading("");
            }
            ((SettingDetectionViewModel) this.getViewModel()).requestRelatedDetections((integer) -> onDetectResult(loading, integer), 0, 1, 3, 4, 2);
            MethodTrace.exit(99791);
            return;
        }

        if (callCloudService) {
            SettingMsgDetectionImp.INSTANCE.loadDeviceSettings(
                    getMainScope(),
                    device.getCloudDeviceID(),
                    deviceSettingCategory,
                    deviceChannelId,
                    new DevResponseCallback() {
                        @Override
                        public void onLoading() {
                            MethodTrace.enter(99665);
                            if (loading) {
                                showLoading("");
                            }
                            MethodTrace.exit(99665);
                        }

                        @Override
                        public void onResponse(DevResponse response) {
                            MethodTrace.enter(99666);
                            // The loading flag picks which indicator is cleared. A dialog opened
                            // in onLoading is dismissed, otherwise the activity progress is turned
                            // off, so the two stay paired.
                            if (loading) {
                                dismissLoading();
                            } else {
                                setActivityProgress(false);
                            }
                            // -81202 is handled like a success here
                            if (response.getError() == 0 || response.getError() == -81202) {
                                String devID = device.getDevID();
                                setRegionLabel(SettingDetectionFragment.this, SettingMsgDetectionImp.INSTANCE.getDetectionKey(devID, deviceSettingCategory, deviceChannelId, getDetectionMode(SettingDetectionFragment.this)));
                                getRegionItem(SettingDetectionFragment.this).updateRightTv(getRegionLabel(SettingDetectionFragment.this));
                            } else {
                                showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                            }
                            MethodTrace.exit(99666);
                        }
                    });
        }
        MethodTrace.exit(99791);
    }

    /**
     * Updates a detection switch on the device and refreshes the related views.
     *
     * @param type The detection type to update
     * @param enabled The new state for the detection (true = enabled, false = disabled)
     */
    public final void updateDetectSwitch(final int type, final boolean enabled) {
        MethodTrace.enter(99765);
        settingManager.setDetectionSwitch(getMainScope(), device.getCloudDeviceID(), deviceSettingCategory, deviceChannelId, type, enabled, true, new DevResponseCallback() {
            @Override
            public void onLoading() {
                MethodTrace.enter(99692);
                showLoading("");
                MethodTrace.exit(99692);
            }

            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(99693);
                // The response can arrive after the activity is gone. Returning here skips
                // dismissLoading and every view update, so nothing touches a destroyed activity's
                // views.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    MethodTrace.exit(99693);
                    return;
                }

                dismissLoading();
                // Only negative errors count as failure here, so zero and any positive code take
                // the success path. This differs from the other callbacks, which treat any nonzero
                // code as an error.
                if (response.getError() < 0) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                } else {
                    SettingMsgDetectionImp detectionImp = SettingMsgDetectionImp.INSTANCE;
                    String devID = device.getDevID();
                    BaseModifyDeviceSettingInfoFragment fragment = SettingDetectionFragment.this;
                    // The local detection state is recorded before the views are refreshed,
                    // because the refresh helpers below read it back.
                    detectionImp.setDetectionEnabled(type, enabled, devID, fragment.deviceSettingCategory, fragment.deviceChannelId);
                    SettingDetectionFragment.refreshLabels(SettingDetectionFragment.this);
                    SettingDetectionFragment.refreshRelatedItems(SettingDetectionFragment.this);
                    // The extra flag update runs only when a switch is turned on and the SD
                    // condition holds, passing false for both auto fetch and progress. Turning a
                    // switch off never triggers it.
                    if (enabled && SettingDetectionFragment.isSdEnabled(SettingDetectionFragment.this)) {
                        SettingDetectionFragment.updateDetectFlags(SettingDetectionFragment.this, false, false);
                    }

                    SettingDetectionFragment detectionFragment = SettingDetectionFragment.this;
                    getSpeakerItem(detectionFragment).updateSwitchStatus(getDetectEnabled(detectionFragment));
                    LinearLayout peopleLayout = getPeopleLayout(detectionFragment);
                    // Visibility uses 0 for VISIBLE and 8 for GONE. The people layout shows only
                    // while detection is enabled, and then either when the region is enabled on a
                    // non-deposited device at channel 0, or when full screen is enabled. The &&
                    // binds tighter than ||, so full screen alone is enough to show it.
                    int visibility = getDetectEnabled(detectionFragment)
                            && (!detectionFragment.device.isDepositFromOthers() && isRegionEnabled(detectionFragment) && detectionFragment.deviceChannelId == 0
                            || isFullScreenEnabled(detectionFragment)) ? 0 : 8;
                    peopleLayout.setVisibility(visibility);
                    // The cloud storage flag decides which detection flag feeds the time layout.
                    // When it is set, the plain detect flag is used, otherwise the vehicle detect
                    // flag is used.
                    boolean flags = isCloudStorageEnabled(detectionFragment) ? isDetectEnabled(detectionFragment) : isVehicleDetectEnabled(detectionFragment);
                    visibility = getDetectEnabled(detectionFragment) && (flags || isPersonFilterEnabled(detectionFragment) || isVehicleFilterEnabled(detectionFragment)) ? 0 : 8;
                    TPViewUtils.setVisibility(visibility, getTimeLayout(detectionFragment));

                    // When the pet check passes, only the cloud switch item is toggled and the
                    // three push and miniature items keep their current visibility. Otherwise each
                    // of those three items also needs its own support flag.
                    if (SettingDetectionFragment.isPetDetectSupported(detectionFragment)) {
                        getCloudSwitchItem(detectionFragment).setVisibility(getDetectEnabled(detectionFragment) ? 0 : 8);
                    } else {
                        getMsgPushItem(detectionFragment).setVisibility(getDetectEnabled(detectionFragment) && getMiniatureSupported(detectionFragment) ? 0 : 8);
                        getPushSwitchItem(detectionFragment).setVisibility(getDetectEnabled(detectionFragment) && getPushSupported(detectionFragment) ? 0 : 8);
                        getTimeSwitchItem(detectionFragment).setVisibility(getDetectEnabled(detectionFragment) && getTimeMiniatureSupported(detectionFragment) ? 0 : 8);
                    }

                    // These refreshes run after the per-item visibility above, in this order,
                    // ending with the banner on rootView.
                    SettingDetectionFragment.refreshSwitches(SettingDetectionFragment.this);
                    SettingDetectionFragment.refreshHighlights(SettingDetectionFragment.this);
                    SettingDetectionFragment.refreshOsd(SettingDetectionFragment.this);
                    SettingDetectionFragment.refreshCloudStatus(SettingDetectionFragment.this);
                    SettingDetectionFragment.refreshTimeMiniature(SettingDetectionFragment.this);
                    SettingDetectionFragment.refreshRecordSwitch(SettingDetectionFragment.this);
                    SettingDetectionFragment.applyDetectView(SettingDetectionFragment.this, SettingDetectionFragment.this.rootView);
                }

                MethodTrace.exit(99693);
            }
        });
        MethodTrace.exit(99765);
    }

    /**
     * Queries the detection state of the device and refreshes the views on success.
     *
     * @param loading Whether the loading dialog is shown while querying
     */
    public final void queryDetectState(final boolean loading) {
        MethodTrace.enter(99793);
        SettingMsgDetectionImp.INSTANCE.getIntStateCallback(
                getMainScope(),
                device.getCloudDeviceID(),
                deviceSettingCategory,
                new DevResponseCallback() {
                    @Override
                    public void onLoading() {
                        MethodTrace.enter(99667);
                        if (loading) {
                            showLoading("");
                        }
                        MethodTrace.exit(99667);
                    }

                    @Override
                    public void onResponse(DevResponse response) {
                        MethodTrace.enter(99668);
                        if (loading) {
                            dismissLoading();
                        } else {
                            setActivityProgress(false);
                        }
                        // Any nonzero error shows a toast and leaves the views as they are. The
                        // bottom and tab refreshes and initView run only on success.
                        if (response.getError() != 0) {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                        } else {
                            SettingDetectionFragment fragment = SettingDetectionFragment.this;
                            forwardRefreshBottom(fragment);
                            forwardRefreshTabs(fragment);
                            initView();
                        }
                        MethodTrace.exit(99668);
                    }
                });
        MethodTrace.exit(99793);
    }
}
