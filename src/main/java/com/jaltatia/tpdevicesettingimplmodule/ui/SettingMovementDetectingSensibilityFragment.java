/*
 * Lets the user choose a low, medium or high sensibility for one detection type on a device
 * channel, and sends the choice to the device. initFragment runs initData, then initViews.
 * initData reads the detection type, resolves the device and child id, builds the per-type hint
 * texts and loads the current value from the shared SettingManagerContext caches. initViews sets
 * up the title, the picture and the seek bar. A touch on the seek bar updates the screen at once
 * and sends the value through settingManager. On success the cached entry is rewritten; on failure
 * the value is reloaded from the cache and the seek bar is reverted.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.SmartDetectionBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDet;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.view.seekbar.CustomSeekBar;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;

import app.motor.DrawableRes;
import app.deviceadd.IdRes;
import res.LayoutIds;
import app.res.StringRes;

import java.util.ArrayList;
import java.util.Map;

import repository.DevResponseCallback;
import repository.DeviceSettingRepository;
import tracker.ClickTracker;

public class SettingMovementDetectingSensibilityFragment extends BaseModifyDeviceSettingInfoFragment {

    /**
     * Shared by all instances and filled once at class load from the application context, in the
     * order low, medium, high, so indices 0, 1 and 2 are both the seek bar positions and the
     * indices that applySensibilityToDevice converts.
     */
    public static final ArrayList<String> sensibilityLabels = new ArrayList<>(3);
    /**
     * Per-type hint texts at the same indices as sensibilityLabels. The list is null before
     * buildSecondaryLabels runs and stays empty for a type with no case (for example 2), so
     * updateSensibilityUi then leaves rangeText unchanged.
     */
    public ArrayList<String> secondaryLabels;
    /**
     * Selects the title, picture, hint texts, cache map and cached field; set in initData from the
     * argument "setting_detection_type", or 1 when there are no arguments.
     */
    public int detectionType;
    /**
     * Holds one of the sensibilityLabels texts, not an index. It stays null when the cache has no
     * usable entry, so indexOf gives -1 and the seek bar is left unchecked.
     */
    public String selectedSensibility;
    public ImageView iconImage;
    public TextView selectedText;
    public TextView rangeText;
    public CustomSeekBar sensibilitySeekBar;

    static {
        sensibilityLabels.add(BaseApplication.instance.getString(StringRes.common_sensibility_low));
        sensibilityLabels.add(BaseApplication.instance.getString(StringRes.common_sensibility_medium));
        sensibilityLabels.add(BaseApplication.instance.getString(StringRes.common_sensibility_high));
    }

    /**
     * Replaces the list on every call with three strings for types 0, 1, 3, 18, 19, 31 and 32; any
     * other type gets an empty list.
     */
    public final void buildSecondaryLabels(int type) {
        secondaryLabels = new ArrayList<>(3);
        switch (type) {
            case 0:
                secondaryLabels.add(BaseApplication.instance.getString(StringRes.detection_type0_sensibility_low));
                secondaryLabels.add(BaseApplication.instance.getString(StringRes.detection_type0_sensibility_medium));
                secondaryLabels.add(BaseApplication.instance.getString(StringRes.detection_type0_sensibility_high));
                break;
            case 1:
                secondaryLabels.add(getString(StringRes.detection_type1_sensibility_low));
                secondaryLabels.add(getString(StringRes.detection_type1_sensibility_medium));
                secondaryLabels.add(getString(StringRes.detection_type1_sensibility_high));
                break;
            case 3:
                secondaryLabels.add(BaseApplication.instance.getString(StringRes.detection_type3_sensibility_low));
                secondaryLabels.add(BaseApplication.instance.getString(StringRes.detection_type3_sensibility_medium));
                secondaryLabels.add(BaseApplication.instance.getString(StringRes.detection_type3_sensibility_high));
                break;
            case 18:
                secondaryLabels.add(getString(StringRes.detection_type18_sensibility_low));
                secondaryLabels.add(getString(StringRes.detection_type18_sensibility_medium));
                secondaryLabels.add(getString(StringRes.detection_type18_sensibility_high));
                break;
            case 19:
                secondaryLabels.add(BaseApplication.instance.getString(StringRes.detection_type19_sensibility_low));
                secondaryLabels.add(BaseApplication.instance.getString(StringRes.detection_type19_sensibility_medium));
                secondaryLabels.add(BaseApplication.instance.getString(StringRes.detection_type19_sensibility_high));
                break;
            case 31:
                secondaryLabels.add(getString(StringRes.detection_type31_sensibility_low));
                secondaryLabels.add(getString(StringRes.detection_type31_sensibility_medium));
                secondaryLabels.add(getString(StringRes.detection_type31_sensibility_high));
                break;
            case 32:
                secondaryLabels.add(getString(StringRes.detection_type32_sensibility_low));
                secondaryLabels.add(getString(StringRes.detection_type32_sensibility_medium));
                secondaryLabels.add(getString(StringRes.detection_type32_sensibility_high));
                break;
            default:
                break;
        }

    }

    /**
     * Returns the shared static list itself, so a change made by a caller is seen by every
     * instance and by the seek bar.
     */
    public static ArrayList<String> getSensibilityLabels() {
        return sensibilityLabels;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_setting_movement_detecting_sensibility;
    }

    @Override
    public boolean isToolbarVisible() {
        return false;
    }

    /**
     * The back arrow records the click and finishes the host activity. Only types 0, 1 and 19 get
     * a prefix; every other type keeps the empty prefix, so its title is just the sensibility
     * text.
     */
    public final void initTitleBar() {
        titleBar.updateLeftImage(DrawableRes.title_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.INSTANCE.trackClick(view);
                activity.finish();
            }
        });
        String title = "";
        switch (detectionType) {
            case 0:
                title = getString(StringRes.vms_motiondetection);
                break;
            case 1:
                title = getString(StringRes.vms_smartdetection);
                break;
            case 19:
                title = getString(StringRes.vms_linkageSetting_intrusion);
                break;
        }
        titleBar.updateCenterText(title + getString(StringRes.tab_channel_setting_sensibility));
    }

    /**
     * Needs initData to have run first, because detectionType, device, selectedSensibility and
     * secondaryLabels are all read here.
     */
    public final void initViews(View view) {
        initTitleBar();
        // Stays -1 for a type with no case below.
        int resId = -1;
        switch (detectionType) {
            case 18:
                resId = DrawableRes.sensibility_type18_img;
                break;
            case 1:
                resId = DrawableRes.sensibility_type1_img;
                break;
            case 3:
                // For type 3, AI and light AI devices get their own picture.
                if (device.isAIDevice() || device.isLightAIDevice()) {
                    resId = DrawableRes.sensibility_type3_ai_img;
                } else {
                    resId = DrawableRes.sensibility_type3_img;
                }

                break;
            case 0:
                resId = DrawableRes.sensibility_type0_img;
                break;
            case 19:
                resId = DrawableRes.sensibility_type19_img;
                break;
            case 31:
                resId = DrawableRes.sensibility_type31_img;
                break;
            case 32:
                resId = DrawableRes.sensibility_type32_img;
                break;
        }
        TPViewUtils.setImageSource(iconImage = view.findViewById(IdRes.detection_sensibility_img), resId);
        selectedText = view.findViewById(IdRes.detection_sensibility_tv);
        rangeText = view.findViewById(IdRes.sensibility_range_tv);
        sensibilitySeekBar = (CustomSeekBar) view.findViewById(IdRes.detection_sensibility_seekbar);
        // The seek bar shows the same three shared labels, so the touch index maps straight onto
        // sensibilityLabels.
        sensibilitySeekBar.initData(sensibilityLabels);
        sensibilitySeekBar.setResponseOnTouch(new CustomSeekBar.ResponseOnTouch() {
            @Override
            public void onTouchResponse(int index, String seekbarText) {
                // The screen changes before the device answers; applySensibilityToDevice reverts
                // it if the request fails.
                updateSensibilityUi(index);
                applySensibilityToDevice(index);
            }
        });
        // Positions the seek bar from the cached label; an unknown or null label gives -1, which
        // updateSensibilityUi ignores.
        updateSensibilityUi(sensibilityLabels.indexOf(selectedSensibility));
    }

    /**
     * A negative index does nothing at all. Each text is set only when its list holds that index.
     * Example: type 3, index 1 gives the bar prefix, then the medium label, then the extra notice
     * text.
     */
    public final void updateSensibilityUi(int index) {
        if (index >= 0) {
            sensibilitySeekBar.setChecked(index);
            if (sensibilityLabels.size() > index) {
                String value = getString(StringRes.smart_detect_sensibility_bar) + sensibilityLabels.get(index);
                if (this.detectionType == 3 && index == 1) {
                    value += BaseApplication.instance.getString(StringRes.smart_plt_sensibility_notice_plt);
                }
                selectedText.setText(value);
            }
            if (secondaryLabels != null && secondaryLabels.size() > index) {
                rangeText.setText(secondaryLabels.get(index));
            }
        }
    }

    public final void initData() {
        // Without arguments the type falls back to 1, the same default as a missing key.
        if (getArguments() != null) {
            detectionType = this.getArguments().getInt("setting_detection_type", 1);
        } else {
            detectionType = 1;
        }
        // The host activity is cast to DeviceSettingModifyActivity, which supplies the device and
        // child id. Without an activity the default device and child id -1 are used instead.
        this.activity = (DeviceSettingModifyActivity) getActivity();
        if (activity != null) {
            device = activity.getDevice();
            childId = activity.getChildId();
        } else {
            device = deviceManager.getDefaultDevice();
            childId = -1;
        }
        // Runs after the type and device are set, because the cache key below is built from the
        // device id, channelId, childId and detectionType.
        buildSecondaryLabels(detectionType);
        loadSensibilityFromCache();
    }

    /**
     * 设置成功后更新缓存中的灵敏度
     */
    public final void updateCachedSensibility(int sensibility) {
        // Expects a seek bar index, not a device value. The conversion is always computed, but
        // type 31 discards it.
        int deviceValue = SettingUtil.INSTANCE.toDeviceValue(sensibility);
        // type 31 keeps the seek bar index, the others store the converted device value
        if (detectionType != 31) {
            sensibility = deviceValue;
        }
        // Built the same way as in loadSensibilityFromCache, so this write reaches the entry that
        // is read there.
        String key = DeviceSettingRepository.INSTANCE.buildDetectionKey(device.getDevID(), channelId, childId, detectionType);
        Map<String, SmartDetectionBean> cache = SettingManagerContext.INSTANCE.getSmartDetectionMap();
        // Types 3, 18, 31 and 32 store the value in sensibility, type 1 and 19 in
        // digitalSensibility, and type 0 in the separate SmartDet map. Only an existing entry is
        // changed; a missing key or map adds nothing.
        switch (detectionType) {
            case 3:
            case 18:
            case 31:
            case 32:
                if (cache != null) {
                    SmartDetectionBean cacheCopy = cache.get(key);
                    if (cacheCopy != null) {
                        cacheCopy.setSensibility(sensibility);
                        SettingManagerContext.INSTANCE.getSmartDetectionMap().put(key, cacheCopy);
                    }
                }
                break;
            case 0:
                if (SettingManagerContext.INSTANCE.getSmartDetMap() != null) {
                    SmartDet smartDet = (SmartDet) SettingManagerContext.INSTANCE.getSmartDetMap().get(key);
                    if (smartDet != null) {
                        smartDet.setDigitalSensitivity(sensibility);
                        SettingManagerContext.INSTANCE.getSmartDetMap().put(key, smartDet);
                    }
                }
                break;
            case 1:
            case 19:
                if (cache != null) {
                    SmartDetectionBean cacheCopy = cache.get(key);
                    if (cacheCopy != null) {
                        cacheCopy.setDigitalSensibility(sensibility);
                        SettingManagerContext.INSTANCE.getSmartDetectionMap().put(key, cacheCopy);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Leaves selectedSensibility unchanged when no matching entry or field is found, so after a
     * failed request the previously loaded label stays in place.
     */
    public final void loadSensibilityFromCache() {
        String key = DeviceSettingRepository.INSTANCE.buildDetectionKey(device.getDevID(), channelId, childId, detectionType);
        // Type 0 reads the SmartDet map and returns early, so it never consults the smart
        // detection map.
        if (detectionType == 0) {
            SmartDet smartDet = null;
            if (SettingManagerContext.INSTANCE.getSmartDetMap() != null) {
                smartDet = (SmartDet) SettingManagerContext.INSTANCE.getSmartDetMap().get(key);
            }
            if (smartDet != null && smartDet.getDigitalSensitivity() != null) {
                selectedSensibility = SettingUtil.INSTANCE.toSensibilityLabel(smartDet.getDigitalSensitivity());
            }
            return;
        }
        Map<String, SmartDetectionBean> cache = SettingManagerContext.INSTANCE.getSmartDetectionMap();
        if (cache != null) {
            SmartDetectionBean cachedData = cache.get(key);
            if (cachedData != null) {
                // Types 3, 18 and 32 convert sensibility to a string and then to an int before
                // mapping it to a label. Type 31 uses the AI mapping instead, and types 1 and 19
                // read digitalSensibility with no null check.
                if (detectionType == 3 && cachedData.getSensibility() != null) {
                    selectedSensibility = SettingUtil.INSTANCE.toSensibilityLabel(TPTransformUtils.stringToInt(cachedData.getSensibility().toString()));
                } else if (detectionType == 1) {
                    selectedSensibility = SettingUtil.INSTANCE.toSensibilityLabel(cachedData.getDigitalSensibility());
                } else if (detectionType == 19) {
                    selectedSensibility = SettingUtil.INSTANCE.toSensibilityLabel(cachedData.getDigitalSensibility());
                } else if ((detectionType == 18 || detectionType == 32) && cachedData.getSensibility() != null) {
                    selectedSensibility = SettingUtil.INSTANCE.toSensibilityLabel(TPTransformUtils.stringToInt(cachedData.getSensibility().toString()));
                } else if (detectionType == 31 && cachedData.getSensibility() != null) {
                    selectedSensibility = SettingUtil.INSTANCE.toSensibilityLabelForAi(TPTransformUtils.stringToInt(cachedData.getSensibility().toString()));
                }

            }

        }

    }

    /**
     * Example: index 2 sends 2 for type 31 and SettingUtil.toDeviceValue(2) for every other type.
     * The callback shows loading in onLoading and clears it in onResponse.
     */
    public final void applySensibilityToDevice(int index) {
        int orgValue = SettingUtil.INSTANCE.toDeviceValue(index);
        // type 31 sends the seek bar index itself, the others the converted device value
        int finalSensibility = (detectionType == 31 ? index : orgValue);
        settingManager.setDetectionSensibility(getMainScope(), device.getCloudDeviceID(), channelId, childId, detectionType,
                finalSensibility, new DevResponseCallback() {
                    @Override
                    public void onResponse(DevResponse result) {
                        // Returns before dismissLoading when the activity is gone or destroyed, so
                        // no view or toast is touched after teardown.
                        if (getActivity() == null || getActivity().isDestroyed()) {
                            return;
                        }
                        dismissLoading();
                        // A negative error code counts as a failure: the user sees the network
                        // error text, and the label is re-read from the cache before the seek bar
                        // is moved back to it.
                        if (result.getError() < 0) {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(result.getError()));
                            loadSensibilityFromCache();
                            // revert seekbar ui to previous value when error occurred
                            updateSensibilityUi(getSensibilityLabels().indexOf(selectedSensibility));
                        } else { //update cache when success
                            // Passes the raw index rather than finalSensibility, because
                            // updateCachedSensibility applies the same type 31 rule itself;
                            // passing the converted value would convert it twice.
                            updateCachedSensibility(index);
                            notifySettingChanged();
                        }
                    }

                    @Override
                    public void onLoading() {
                        showLoading("");
                    }

                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The superclass setup runs first, then initData, then initViews, which depends on what
     * initData loaded.
     */
    @Override
    public void initFragment(Bundle savedInstanceState) {
        super.initFragment(savedInstanceState);
        initData();
        initViews(rootView);
    }

    /**
     * These static helpers let other code call the instance methods by passing the fragment in.
     * None of them checks its argument, so a null instance throws NullPointerException.
     */
    public static void saveLocalSensibility(SettingMovementDetectingSensibilityFragment instance, int newSensibility) {
        instance.updateCachedSensibility(newSensibility);
    }

    public static void refreshSeekBar(SettingMovementDetectingSensibilityFragment instance, int index) {
        instance.updateSensibilityUi(index);
    }

    public static void pushSensibility(SettingMovementDetectingSensibilityFragment instance, int index) {
        instance.applySensibilityToDevice(index);
    }

    public static void loadSelectedSensibility(SettingMovementDetectingSensibilityFragment instance) {
        instance.loadSensibilityFromCache();
    }

    /**
     * Returns the label text, which is null until loadSensibilityFromCache finds a matching cached
     * value.
     */
    public static String getSelectedSensibility(SettingMovementDetectingSensibilityFragment instance) {
        return instance.selectedSensibility;
    }
}
