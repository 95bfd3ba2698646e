/*
 * Shows and edits the detection sensitivity of one detection type on a device, either as one
 * control or as one control per detection region. initData reads the type and device, decides
 * between single and multi-region mode, loads the per-type level descriptions, and copies the
 * current values from the SettingManagerContext caches into sensibilityValues. initView then
 * builds one row per region into regionLayouts and binds a three-step seek bar to each row. A
 * touch updates that row and sends the level through batterySettingProvider. On success the shared
 * cache is updated and a refresh is flagged; on failure the cached values are reloaded and the row
 * is reset. regionLayouts and sensibilityValues share the same keys: the region id, or 0 in single
 * mode.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.text.string.StringExtensionUtilsKt;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.LineCrossingDetectRegionInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.RegionInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.SmartDetectionBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDet;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.view.seekbar.CustomSeekBar;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;

import res.Drawables;
import res.Layouts;
import res.Strings;
import app.res.ViewIds;

import app.track2.TrackProxy;

import tracelog.MethodTrace;

import devicesetting.DevResponseCallback;
import devicesetting.SettingMsgDetectionImp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import ui.binding2.ScrollFormBinding;

public class SettingDetectionSensibilityFragment extends BaseModifyDeviceSettingInfoFragment {

    /**
     * Display labels for the three seek bar steps. The list position is the level index (0, 1 or
     * 2) used across the class, and indexOf on a stored label turns it back into that index.
     */
    public static final ArrayList<String> sensibilityLevels = new ArrayList<>(3);

    static {
        // Filled once when the class loads, from application resources. The order low, medium,
        // high fixes which index each label stands for.
        sensibilityLevels.add(BaseApplication.instance.getString(Strings.setting_lower));
        sensibilityLevels.add(BaseApplication.instance.getString(Strings.setting_medium));
        sensibilityLevels.add(BaseApplication.instance.getString(Strings.setting_higher));
    }

    /**
     * Per-type description texts, indexed like sensibilityLevels. It is rebuilt by initLevelTexts
     * and is empty for any type that method does not list.
     */
    public ArrayList<String> levelDescriptions;

    /**
     * Detection type code from the fragment arguments. It selects the texts, icon, cache entry and
     * request used everywhere else.
     */
    public int detectionType;
    /**
     * True when SettingUtil reports per-region support for this category and type. Rows are then
     * keyed by region id instead of the single key 0.
     */
    public boolean multiRegion;

    /**
     * Row views keyed by region id. Key 0 is the default row used in single mode.
     */
    public final SparseArray<LinearLayout> regionLayouts = new SparseArray<>();
    /**
     * Current level label per region id, as produced by SettingUtil's text conversion. Entries are
     * compared against sensibilityLevels to find the seek bar index.
     */
    public final SparseArray<String> sensibilityValues = new SparseArray<>();

    @Override
    public boolean isSettingEnabled() {
        return false;
    }

    @Override
    public void onSettingViewCreated(Bundle savedInstanceState) {
        // The number passed to enter is passed to exit on every path out of the method, so the
        // trace calls stay paired.
        MethodTrace.enter(100071);
        super.onSettingViewCreated(savedInstanceState);
        // initData must run first, because initView builds rows from multiRegion and binds them
        // with the values loadSensibility put into sensibilityValues.
        initData();
        initView();
        MethodTrace.exit(100071);
    }

    /**
     * Creates or reuses one row per region and binds each row. Line-crossing (type 4) regions come
     * from the line-crossing cache, and other types come from the generic region list. In single
     * mode the layout's default row is used under key 0.
     */
    public final void initRegionViews() {
        MethodTrace.enter(100078);
        if (multiRegion) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            ArrayList<Integer> regionIds = new ArrayList<>();
            // Line-crossing region ids are strings and must be parsed; generic region ids are
            // already integers.
            if (detectionType == 4) {
                ArrayList<LineCrossingDetectRegionInfo> lineCrossingDetectRegionInfos = SettingManagerContext.INSTANCE.getLineCrossingRegions();
                if (lineCrossingDetectRegionInfos != null) {
                    for (LineCrossingDetectRegionInfo lineCrossingDetectRegionInfo : lineCrossingDetectRegionInfos) {
                        String regionIdStr = lineCrossingDetectRegionInfo.getId();
                        if (!TextUtils.isEmpty(regionIdStr)) {
                            int regionId = TPTransformUtils.stringToInt(regionIdStr);
                            // Only positive ids become rows, which keeps key 0 free for the
                            // single-mode default row.
                            if (regionId > 0) {
                                regionIds.add(regionId);
                            }
                        }
                    }
                }
            } else {
                ArrayList<RegionInfo> regionInfos = SettingManagerContext.INSTANCE.getRegionInfosList();
                if (regionInfos != null) {
                    for (RegionInfo regionInfo : regionInfos) {
                        Integer id = regionInfo.getId();
                        if (id != null && id > 0) {
                            regionIds.add(id);
                        }
                    }
                }
            }
            // Rows are added in ascending id order, so ids 3 and 1 from the cache produce rows for
            // region 1 then region 3.
            Collections.sort(regionIds);
            for (int i = 0; i < regionIds.size(); i++) {
                int id = regionIds.get(i);
                // A row is inflated only for an id not yet in regionLayouts. A repeated id, or a
                // second call, reuses the existing row and only binds it again.
                if (regionLayouts.get(id) == null) {
                    LinearLayout container = rootView.findViewById(ViewIds.setting_region_container);
                    // The row is inflated without attaching it, so the container's layout params
                    // are applied, and then it is added explicitly. A null result is neither added
                    // nor recorded.
                    LinearLayout item = (LinearLayout) layoutInflater.inflate(Layouts.setting_sensibility_region_item, container, false);
                    if (item != null) {
                        container.addView(item);
                        regionLayouts.put(id, item);
                    }
                }
                bindRegionItem(id);
            }
        } else {
            // Single mode shows the row already present in the layout and registers it under key 0
            // so bindRegionItem and updateSensibilityView can find it.
            LinearLayout item = rootView.findViewById(ViewIds.setting_default_sensibility_region_item);
            TPViewUtils.setVisibility(View.VISIBLE, item);
            regionLayouts.put(0, item);
            bindRegionItem(0);
        }
        MethodTrace.exit(100078);
    }

    /**
     * Builds levelDescriptions for the given type as three texts in low, medium, high order,
     * matching the seek bar index.
     */
    public final void initLevelTexts(int type) {
        MethodTrace.enter(100075);
        // A fresh list on every call. A type with no case below leaves it empty, so
        // updateSensibilityView shows no description.
        levelDescriptions = new ArrayList<>(3);
        switch(type) {
            case 0:
                levelDescriptions.add(BaseApplication.instance.getString(Strings.setting_sensibility_type0_low));
                levelDescriptions.add(BaseApplication.instance.getString(Strings.setting_sensibility_type0_medium));
                levelDescriptions.add(BaseApplication.instance.getString(Strings.setting_sensibility_type0_high));
                break;

            case 1:
                levelDescriptions.add(getString(Strings.setting_sensibility_type1_low));
                levelDescriptions.add(getString(Strings.setting_sensibility_type1_medium));
                levelDescriptions.add(getString(Strings.setting_sensibility_type1_high));
                break;

            case 2:
                levelDescriptions.add(getString(Strings.setting_sensibility_type2_low));
                levelDescriptions.add(getString(Strings.setting_sensibility_type2_medium));
                levelDescriptions.add(getString(Strings.setting_sensibility_type2_high));
                break;

            case 3:
                levelDescriptions.add(BaseApplication.instance.getString(Strings.setting_sensibility_type3_low));
                levelDescriptions.add(BaseApplication.instance.getString(Strings.setting_sensibility_type3_medium));
                levelDescriptions.add(BaseApplication.instance.getString(Strings.setting_sensibility_type3_high));
                break;

            case 4:
                // For line-crossing the three entries are taken from the line-crossing texts
                // instead of a low/medium/high set; index 0 gets the general line-crossing text.
                levelDescriptions.add(getString(Strings.setting_ai_line_crossing_detect));
                levelDescriptions.add(getString(Strings.setting_ai_line_crossing_detect_mild_description));
                levelDescriptions.add(getString(Strings.setting_ai_line_crossing_detect_exclusive_description));
                break;

            case 5:
                levelDescriptions.add(getString(Strings.setting_sensibility_type5_low));
                levelDescriptions.add(getString(Strings.setting_sensibility_type5_medium));
                levelDescriptions.add(getString(Strings.setting_sensibility_type5_high));
                break;

            case 6:
                levelDescriptions.add(getString(Strings.setting_sensibility_type6_low));
                levelDescriptions.add(getString(Strings.setting_sensibility_type6_medium));
                levelDescriptions.add(getString(Strings.setting_sensibility_type6_high));
                break;

            case 18:
                levelDescriptions.add(getString(Strings.setting_sensibility_type18_low));
                levelDescriptions.add(getString(Strings.setting_sensibility_type18_medium));
                levelDescriptions.add(getString(Strings.setting_sensibility_type18_high));
                break;

            case 19:
                levelDescriptions.add(BaseApplication.instance.getString(Strings.common_suggestion_low));
                levelDescriptions.add(BaseApplication.instance.getString(Strings.setting_lowest_decription));
                levelDescriptions.add(BaseApplication.instance.getString(Strings.setting_high_decription));
                break;

            case 31:
                // For type 31 the three slots hold the spray-and-blind tamper texts, indexed like
                // the other types.
                levelDescriptions.add(getString(Strings.setting_tamper_spray_and_blind));
                levelDescriptions.add(getString(Strings.setting_tamper_spray_and_blind_recall));
                levelDescriptions.add(getString(Strings.setting_tamper_spray_and_blind_precise));
                break;

            case 32:
                levelDescriptions.add(getString(Strings.setting_sensibility_type32_low));
                levelDescriptions.add(getString(Strings.setting_sensibility_type32_medium));
                levelDescriptions.add(getString(Strings.setting_sensibility_type32_high));
                break;

            case 39:
                levelDescriptions.add(getString(Strings.setting_sensibility_type39_low));
                levelDescriptions.add(getString(Strings.setting_sensibility_type39_medium));
                levelDescriptions.add(getString(Strings.setting_sensibility_type39_high));
                break;

            case 40:
                levelDescriptions.add(getString(Strings.setting_sensibility_type40_low));
                levelDescriptions.add(getString(Strings.setting_sensibility_type40_medium));
                levelDescriptions.add(getString(Strings.setting_sensibility_type40_high));
                break;

            default:
                break;
        }
        MethodTrace.exit(100075);
    }

    /**
     * Inflates the scroll form binding without attaching it to container; attaching is left to the
     * caller.
     */
    public ScrollFormBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(100072);
        ScrollFormBinding binding = ScrollFormBinding.inflate(inflater, container, false);

        MethodTrace.exit(100072);
        return binding;
    }

    /**
     * Sends a seek bar index (0 to 2) for one region to the device. The local cache is not touched
     * until the callback reports success.
     */
    public final void sendSensibility(int regionId, int sensibility) {
        MethodTrace.enter(100082);
        // The index is converted to the device threshold by SettingUtil, except for type 31, whose
        // device value is the index itself.
        int threshold = SettingUtil.INSTANCE.getLevelThreshold(sensibility);
        if (detectionType == 31) {
            threshold = sensibility;
        }

        // One callback serves all three request paths below. It shows a loading state while the
        // request runs and handles both the error and the success case.
        DevResponseCallback callback = new DevResponseCallback() {
            @Override
            public void onLoading() {
                MethodTrace.enter(100068);
                showLoading("");
                MethodTrace.exit(100068);
            }

            @Override
            public void onResponse(DevResponse devResponse) {
                MethodTrace.enter(100069);
                // The response can arrive after the screen is gone. Touching views or showing a
                // toast then is skipped.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    MethodTrace.exit(100069);
                    return;
                }
                dismissLoading();
                // A negative error code means the device rejected or failed the change.
                if (devResponse.getError() < 0) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                    // Reloads the cached values and moves this row's seek bar back to the cached
                    // level. The cache was never changed, so this undoes the optimistic update
                    // made on touch.
                    SettingDetectionSensibilityFragment.this.loadSensibility();
                    updateSensibilityView(regionId, SettingDetectionSensibilityFragment.sensibilityLevels.indexOf(sensibilityValues.get(regionId)));
                } else {
                    // Only on success is the new level written into the shared cache, and the
                    // caller is flagged to refresh its result.
                    storeSensibility(regionId, sensibility);
                    SettingDetectionSensibilityFragment.this.setNeedRefreshResult();
                }
                MethodTrace.exit(100069);
            }
        };
        // Per-region values go out only in multi-region mode with a real region id. Region 0, or
        // single mode, uses the single-value request.
        if (multiRegion && regionId > 0) {
            if (detectionType == 4) {
                ArrayList<LineCrossingDetectRegionInfo> regionInfos = new ArrayList<>();
                // The line-crossing request carries the whole region list. Every cached region is
                // included unchanged except the one whose string id matches regionId.
                ArrayList<LineCrossingDetectRegionInfo> regions = SettingManagerContext.INSTANCE.getLineCrossingRegions();
                if (regions != null) {
                    for (LineCrossingDetectRegionInfo regionInfo : regions) {
                        if (TextUtils.equals(regionInfo.getId(), String.valueOf(regionId))) {
                            // The outgoing list gets a copy of the matching region with the new
                            // threshold. The cached entries are updated by storeSensibility once
                            // the device accepts.
                            LineCrossingDetectRegionInfo updatedRegion = regionInfo.copy();
                            updatedRegion.setSensitivity(threshold);
                            regionInfos.add(updatedRegion);
                        } else {
                            regionInfos.add(regionInfo);
                        }
                    }
                    // Nothing is sent when the line-crossing cache is null, so the callback is not
                    // invoked on that path.
                    batterySettingProvider.setLineCrossingRegions(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId, regionInfos, callback);
                }

            } else {
                // Other multi-region types send the single threshold together with the region id.
                batterySettingProvider.setIntSettings(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId, detectionType, regionId, threshold, callback);
            }
        } else {
            // The single-value request takes no region id.
            batterySettingProvider.setIntSettingsAlt(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId, detectionType, threshold, callback);
        }
        MethodTrace.exit(100082);
    }

    /**
     * Writes an accepted level into the shared SettingManagerContext caches, using the same
     * threshold conversion as sendSensibility. This lets a later loadSensibility read it back.
     */
    public final void storeSensibility(int regionId, int sensibility) {
        MethodTrace.enter(100083);
        // Type 31 keeps the raw level; all other types store the converted threshold.
        int threshold = SettingUtil.INSTANCE.getLevelThreshold(sensibility);
        if (detectionType == 31) {
            threshold = sensibility;
        }
        // Same key as loadSensibility, so both methods address the same cache entry for this
        // device, category, channel and type.
        String key = SettingMsgDetectionImp.INSTANCE.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, detectionType);
        Map<String, SmartDetectionBean> smartDetectionBeanMap = SettingManagerContext.INSTANCE.getSmartDetectionMap();

        if (multiRegion) {
            if (detectionType == 4) {
                ArrayList<LineCrossingDetectRegionInfo> regions = SettingManagerContext.INSTANCE.getLineCrossingRegions();
                if (regions != null) {
                    for (LineCrossingDetectRegionInfo regionInfo : regions) {
                        if (TextUtils.equals(regionInfo.getId(), String.valueOf(regionId))) {
                            // The cached region object is updated in place. Every entry whose
                            // string id equals regionId is changed.
                            regionInfo.setSensitivity(threshold);
                        }
                    }
                }
            } else {
                ArrayList<RegionInfo> regionInfos = SettingManagerContext.INSTANCE.getRegionInfosList();
                if (regionInfos != null) {
                    for (RegionInfo regionInfo : regionInfos) {
                        // Generic regions keep sensitivity as a string, so the threshold is stored
                        // as its decimal text.
                        if (regionInfo.getId() != null && regionInfo.getId() == regionId) {
                            regionInfo.setSensitivity(String.valueOf(threshold));
                        }
                    }
                }
            }
        } else {
            // Single-mode values live in different caches and fields by type. This must match the
            // fields loadSensibility reads, or a saved value will not show on reload.
            switch(detectionType) {
                case 0:
                    {
                        // Type 0 is kept in the SmartDet map rather than the SmartDetectionBean
                        // map. A missing entry is skipped without creating one.
                        SmartDet smartDet = SettingManagerContext.INSTANCE.getSmartDetMap() != null ? (SmartDet)
                            SettingManagerContext.INSTANCE.getSmartDetMap().get(key) : null;
                        if (smartDet != null) {
                            smartDet.setDigitalSensitivity(threshold);
                            SettingManagerContext.INSTANCE.getSmartDetMap().put(key, smartDet);
                        }
                        break;
                    }

                // Types 1 and 19 keep the level in the digital sensibility field.
                case 1:
                case 19:
                    if (smartDetectionBeanMap != null) {
                        SmartDetectionBean smartDetectionBean = smartDetectionBeanMap.get(key);
                        if (smartDetectionBean != null) {
                            smartDetectionBean.setDigitalSensibility(threshold);
                            SettingManagerContext.INSTANCE.getSmartDetectionMap().put(key, smartDetectionBean);
                        }
                    }
                    break;

                // These types use the plain sensibility field. Type 31 stores the raw index here
                // because of the override above.
                case 3:
                case 18:
                case 31:
                case 32:
                case 39:
                case 40:
                    if (smartDetectionBeanMap != null) {
                        SmartDetectionBean smartDetectionBean = smartDetectionBeanMap.get(key);
                        if (smartDetectionBean != null) {
                            smartDetectionBean.setSensibility(threshold);
                            SettingManagerContext.INSTANCE.getSmartDetectionMap().put(key, smartDetectionBean);
                        }
                    }
                    break;

                // Types 2, 4, 5 and 6 in single mode have no cache field here, so nothing is
                // stored.
                default:
                    break;
            }

        }
        MethodTrace.exit(100083);
    }

    /**
     * Reads the detection type (default 1 when there are no arguments or no entry), resolves the
     * device and channel, and then fills texts and values. deviceForSetting must be set before
     * loadSensibility builds its key.
     */
    public final void initData() {
        MethodTrace.enter(100074);
        if (getArguments() != null) {
            detectionType = getArguments().getInt("setting_detection_type", 1);
        } else {
            detectionType = 1;
        }
        // When hosted by the modify activity, the device and list type come from it. Otherwise the
        // provider's own device is used with channel -1.
        settingActivity = (DeviceSettingModifyActivity) getActivity();
        if (settingActivity != null) {
            deviceForSetting = settingActivity.getDeviceForSetting();
            deviceChannelId = settingActivity.getListType();
        } else {
            deviceForSetting = settingStateProvider.getDeviceSettingForSelf();
            deviceChannelId = -1;
        }
        // Must run after the type is known. Every later step branches on multiRegion.
        multiRegion = SettingUtil.INSTANCE.isPtzRegionSupported(deviceSettingCategory, detectionType);
        initLevelTexts(detectionType);
        loadSensibility();
        MethodTrace.exit(100074);
    }

    /**
     * Sets the back button to close the hosting activity and sets the title text.
     */
    public final void initTitleBar() {
        MethodTrace.enter(100081);
        titleBar.updateLeftImage(Drawables.titlebar_back_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(100067);
                TrackProxy.INSTANCE.onViewClicked(v);
                // Back finishes settingActivity directly instead of popping the fragment.
                settingActivity.finish();
                MethodTrace.exit(100067);
            }
        });
        titleBar.updateCenterText(getString(Strings.setting_title_sensibility));
        MethodTrace.exit(100081);
    }

    /**
     * Supplies the view binding through createBinding.
     */
    @Override
    public ViewBinding initVB(LayoutInflater layoutInflater, ViewGroup container) {
        MethodTrace.enter(100084);
        ScrollFormBinding binding = createBinding(layoutInflater, container);
        MethodTrace.exit(100084);
        return binding;
    }

    /**
     * Title first, then the region rows. The rows rely on rootView from the binding.
     */
    public final void initView() {
        MethodTrace.enter(100077);
        initTitleBar();
        initRegionViews();
        MethodTrace.exit(100077);
    }

    /**
     * Fills one row: region name, type icon, seek bar labels, touch handling, and the initial
     * level. A region id with no row is ignored.
     */
    public final void bindRegionItem(int regionId) {
        MethodTrace.enter(100079);
        LinearLayout item = regionLayouts.get(regionId);
        if (item == null) {
            MethodTrace.exit(100079);
            return;
        }
        // Only per-region rows show a name. The single default row keeps whatever name view state
        // the layout gives it.
        if (multiRegion && regionId != 0) {
            TextView nameText = item.findViewById(ViewIds.sensibility_region_name);
            TPViewUtils.setVisibility(View.VISIBLE, nameText);
            // The region id is formatted into either the line-crossing or the generic region name
            // string.
            TPViewUtils.setText(nameText, getString(detectionType == 4 ? Strings.setting_ptz_line_region : Strings.setting_ptz_region_name, regionId));
        }

        // -1 is passed on for any type without an icon case.
        int imageResId = -1;
        switch(detectionType) {
            case 0:
                imageResId = Drawables.setting_sensibility_icon_type0;
                break;

            case 1:
                imageResId = Drawables.setting_person_type_classify;
                break;

            case 2:
                imageResId = Drawables.setting_sensibility_icon_type2;
                break;

            case 3:
                // Type 3 uses a different icon on AI and light-AI devices.
                imageResId = deviceForSetting.isAIDevice() || deviceForSetting.isLightAIDevice() ?
                        Drawables.setting_intelligent_classification_detect : Drawables.setting_person_detection;
                break;

            case 4:
                imageResId = Drawables.setting_ai_line_crossing_detect;
                break;

            case 5:
                imageResId = Drawables.setting_sensibility_icon_type5;
                break;

            case 6:
                imageResId = Drawables.setting_sensibility_icon_type6;
                break;

            case 18:
                imageResId = Drawables.setting_sensibility_icon_type18;
                break;

            case 19:
                imageResId = Drawables.setting_lum_human;
                break;

            case 31:
                imageResId = Drawables.setting_tamper_spray;
                break;

            case 32:
                imageResId = Drawables.setting_sensibility_icon_type32;
                break;

            case 39:
                imageResId = Drawables.setting_sensibility_icon_type39;
                break;

            case 40:
                imageResId = Drawables.setting_sensibility_icon_type40;
                break;
            default:
                break;
        }

        ImageView iconImage = item.findViewById(ViewIds.sensibility_icon);
        TPViewUtils.setImageSource(iconImage, imageResId);

        CustomSeekBar sensibilitySeekBar = item.findViewById(ViewIds.sensibility_seek_bar);

        // Every row gets the same three labels, so the seek bar position equals the level index.
        sensibilitySeekBar.initData(sensibilityLevels);
        // On touch the row is updated at once and the request is sent. The callback reverts the
        // row if the device reports an error.
        sensibilitySeekBar.setResponseOnTouch(new CustomSeekBar.ResponseOnTouch() {
            @Override
            public void onTouchResponse(int selected, String text) {
                MethodTrace.enter(100066);
                SettingDetectionSensibilityFragment.this.updateSensibilityView(regionId, selected);
                SettingDetectionSensibilityFragment.this.sendSensibility(regionId, selected);
                MethodTrace.exit(100066);
            }
        });

        // The cached label is mapped to an index. A missing or unknown label gives -1, and
        // updateSensibilityView then leaves the seek bar as it is.
        updateSensibilityView(regionId, sensibilityLevels.indexOf(sensibilityValues.get(regionId)));
        MethodTrace.exit(100079);
    }

    /**
     * Fills sensibilityValues from the shared caches, converting stored device values into level
     * labels. It is called at startup and again after a failed send.
     */
    public final void loadSensibility() {
        MethodTrace.enter(100076);
        String key = SettingMsgDetectionImp.INSTANCE.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, detectionType);
        // Type 0 reads only the SmartDet map under key 0 and returns, whatever multiRegion says.
        if (detectionType == 0) {
            SmartDet smartDet = SettingManagerContext.INSTANCE.getSmartDetMap() != null ?
                    (SmartDet) SettingManagerContext.INSTANCE.getSmartDetMap().get(key) : null;
            if (smartDet != null && smartDet.getDigitalSensitivity() != null) {
                sensibilityValues.put(0, SettingUtil.INSTANCE.getSensitivityText(smartDet.getDigitalSensitivity()));
            }
            MethodTrace.exit(100076);
            return;
        }

        // For every other type nothing is loaded unless the SmartDetectionBean entry for the key
        // exists, even when per-region values come from the region lists.
        Map<String, SmartDetectionBean> map = SettingManagerContext.INSTANCE.getSmartDetectionMap();
        if (map != null) {
            SmartDetectionBean smartDetectionBean = map.get(key);
            if (smartDetectionBean != null) {
                if (multiRegion) {
                    if (detectionType == 4) {
                        ArrayList<LineCrossingDetectRegionInfo> lineCrossingDetectRegionInfos = SettingManagerContext.INSTANCE.getLineCrossingRegions();
                        if (lineCrossingDetectRegionInfos != null) {
                            for (LineCrossingDetectRegionInfo regionInfo : lineCrossingDetectRegionInfos) {
                                String idString = regionInfo.getId();
                                int sensitivity = regionInfo.getSensitivity();
                                if (!TextUtils.isEmpty(idString)) {
                                    int id = TPTransformUtils.stringToInt(idString);
                                    if (id > 0) {
                                        // Line-crossing sensitivity is an int and can be converted
                                        // directly. Ids that are empty or parse to 0 or less are
                                        // skipped, as in initRegionViews.
                                        sensibilityValues.put(id, SettingUtil.INSTANCE.getSensitivityText(sensitivity));
                                    }
                                }
                            }
                        }
                    } else {
                        ArrayList<RegionInfo> regionInfos = SettingManagerContext.INSTANCE.getRegionInfosList();
                        if (regionInfos != null) {
                            for (RegionInfo regionInfo : regionInfos) {
                                Integer id = regionInfo.getId();
                                String sensibility = regionInfo.getSensitivity();
                                if (id != null && id > 0 && sensibility != null) {
                                    // Generic region sensitivity is a string, converted with
                                    // toIntSafe first. Regions without a value get no entry.
                                    sensibilityValues.put(id, SettingUtil.INSTANCE.getSensitivityText(StringExtensionUtilsKt.toIntSafe(sensibility)));
                                }
                            }
                        }
                    }
                } else {
                    if (detectionType == 3) {
                        // Types 3, 18, 32, 39 and 40 read the sensibility field through its string
                        // form; types 1 and 19 read the digital field, matching storeSensibility.
                        sensibilityValues.put(0, SettingUtil.INSTANCE.getSensitivityText(StringExtensionUtilsKt.toIntSafe(smartDetectionBean.getSensibility().toString())));
                    } else if (detectionType == 1) {
                        sensibilityValues.put(0, SettingUtil.INSTANCE.getSensitivityText(smartDetectionBean.getDigitalSensibility()));

                    } else if (detectionType == 19) {
                        sensibilityValues.put(0, SettingUtil.INSTANCE.getSensitivityText(smartDetectionBean.getDigitalSensibility()));
                    } else if (detectionType == 18
                            || detectionType == 32
                            || detectionType == 39
                            || detectionType == 40) {
                        sensibilityValues.put(0, SettingUtil.INSTANCE.getSensitivityText(StringExtensionUtilsKt.toIntSafe(smartDetectionBean.getSensibility().toString())));
                    } else if (detectionType == 31){
                        // Type 31 uses getSensitivityLabel instead of getSensitivityText, matching
                        // the raw index that storeSensibility saves for it. Types not listed here
                        // get no entry.
                        sensibilityValues.put(0, SettingUtil.INSTANCE.getSensitivityLabel(StringExtensionUtilsKt.toIntSafe(smartDetectionBean.getSensibility().toString())));
                    }
                }
            }
        }
        MethodTrace.exit(100076);
    }

    /**
     * Shows a level index on one row: seek bar position, current-level text and description.
     * Indexes below 0 change nothing.
     */
    public final void updateSensibilityView(int regionId, int sensibility) {
        MethodTrace.enter(100080);
        LinearLayout item = regionLayouts.get(regionId);
        if (item == null) {
            MethodTrace.exit(100080);
            return;
        }
        // -1 from a failed indexOf lands here and leaves the row unchanged.
        if (sensibility >= 0) {
            CustomSeekBar sensibilitySeekBar = item.findViewById(ViewIds.sensibility_seek_bar);
            sensibilitySeekBar.setChecked(sensibility);

            // Bounds check against the three labels. An index of 3 or more still moves the seek
            // bar but sets no text.
            if (sensibilityLevels.size() > sensibility) {
                String currentLevel = getString(Strings.setting_event_alarm_time_current_sensitivity) + sensibilityLevels.get(sensibility);
                // For type 3 the medium level (index 1) gets the suggestion suffix appended.
                if (detectionType == 3 && sensibility == 1) {
                    currentLevel += BaseApplication.instance.getString(Strings.common_suggestion_append);
                }
                TextView levelText = item.findViewById(ViewIds.sensibility_level);

                TPViewUtils.setText(levelText, currentLevel);
            }
            // The description is set only when the type has one at this index, so an empty
            // description list leaves the text unchanged.
            if (levelDescriptions != null && levelDescriptions.size() > sensibility) {
                TextView descriptionText = item.findViewById(ViewIds.set_sensibility_description);
                TPViewUtils.setText(descriptionText, levelDescriptions.get(sensibility));
            }

        }
        MethodTrace.exit(100080);
    }

    /**
     * Adds only method tracing around the base teardown.
     */
    @Override
    public void onDestroy() {
        MethodTrace.enter(100073);
        super.onDestroy();
        MethodTrace.exit(100073);
    }
}
