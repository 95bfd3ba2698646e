package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.text.string.StringExtensionUtilsKt;
import com.jaltatia.tpdevicesettingexportmodule.bean.PushTime;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.SmartDetectionBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.VideoOSDLabelInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDet;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.webview.TPFilterADWebViewClient;
import com.jaltatia.util.TPViewUtils;

import devicesetting.SettingMsgDetectionImp;
import java.util.Map;
import app.res.ColorRes;
import app.res.ResourceIds;
import app.res.StringRes;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * Settings screen for a single detection type. Which rows are shown, and their text and icons,
 * depend on detectionType and on what deviceForSetting supports.
 */
public class SettingDetectionFragment extends BaseDeviceDetailSettingVMFragment implements View.OnClickListener, SettingItemView.OnItemViewClickListener {
    public SettingItemView peopleDistanceItem;
    public boolean isHumanoidCapable;
    public SettingItemView humanSettingItem;
    public boolean mdAlarmEnabled;
    public LinearLayout actionLayout;
    public boolean motionEnabled;
    public boolean firstSwitchOn;
    public boolean hasAlarmSupport;
    public LinearLayout detectionLayoutFirst;
    public boolean isFullscreen;
    public LinearLayout faceLayout;
    public boolean supportLitUpHighlight;
    public LinearLayout clickableLayout;
    public boolean isRegionDisplaySupported;
    public LinearLayout alarmLayout;
    public boolean isLicensePlateOsdShown;
    public LinearLayout alarmLayout2;
    public boolean cloudStorageEnabled;
    public FrameLayout previewContainer;
    public boolean hasHumanoidMarkers;
    public SettingItemView depositItem;
    public SettingItemView secondaryActionItem;
    public String detectionMode;
    public int detectionType;
    public boolean isCloudSupported;
    public SettingItemView loiterItem;
    public SettingItemView humanDetectItemFace;
    public boolean detectEnabled;
    public SettingItemView alarmSwitchItem;
    public SettingItemView alarmTimeItem;
    public boolean detectEnabled2;
    public SettingItemView mainItem;
    public VideoOSDLabelInfo osdLabelInfo;
    public SettingItemView highlightItem2;
    public boolean detectionStatusOn;
    public SettingItemView extraItem;
    public SettingItemView alarmItemView;
    public SettingItemView firstSwitchItem;
    public SettingItemView pushSwitchItem;
    public SettingItemView highlightSwitchItem;
    public boolean alarmSwitchOn;
    public SettingItemView detectSwitchItem;
    public PushTime pushTime;
    public SettingItemView osdSwitchItem;
    public SettingItemView detectionStatusItem;
    public boolean isSupportedByPresenter;
    public SettingItemView cloudItem;
    public boolean fullScreenEnabled;
    public boolean altTitle;
    public SettingItemView extraInfoItem;
    public boolean initialSwitchState;
    public SettingItemView calreRioItem;
    public LinearLayout bottomLayout;
    public ImageView previewImage;
    public TextView statusText;
    public SettingItemView sensitivityItem;
    public boolean needRefreshPreview;
    public String cachedName;
    public String currentColor;
    public boolean forceShowSensitivity;

    /**
     * Builds every row of the screen from fields that must already be set before this runs. Any
     * row without a matching detectionType or capability is hidden rather than left out of the
     * layout.
     */
    @Override
    public void initView() {
        MethodTrace.traceIn(99724);
        // These defaults stay in place for a detectionType with no case below. The subtitle is
        // then empty and no left icon is set, because iconRes stays -1.
        String iconText = "";
        int iconRes = -1;
        switch (detectionType) {
            case 42:
                cachedName = getString(StringRes.device_setting_door_way_monitor);
                iconText = getString(StringRes.device_setting_call_station);
                iconRes = ResourceIds.ic_door_way_monitor;
                break;

            case 41:
                cachedName = getString(StringRes.device_setting_single_living_care);
                iconText = getString(StringRes.device_setting_alone_care);
                iconRes = ResourceIds.ic_single_living_care;
                break;

            case 40:
                cachedName = getString(StringRes.device_setting_pet_care);
                iconText = getString(StringRes.device_setting_tips_pet_care);
                iconRes = ResourceIds.ic_home_card_bag;
                break;

            case 39:
                cachedName = getString(StringRes.device_setting_people_recognition);
                iconText = getString(StringRes.device_setting_tips_people_recognition);
                iconRes = ResourceIds.ic_people_recognition;
                break;

            case 35:
                cachedName = getString(StringRes.device_setting_express_detection);
                iconText = getString(StringRes.device_setting_express_detection_desc);
                iconRes = ResourceIds.ic_express_detection;
                break;

            case 33:
                cachedName = getString(StringRes.device_setting_epitome_map_recognition);
                iconText = getString(StringRes.device_setting_epitome_map_recognition_tips);
                iconRes = ResourceIds.ic_epitome_map;
                break;

            case 32:
                cachedName = getString(StringRes.device_setting_smart_open_door_detection);
                iconText = getString(StringRes.device_setting_smart_open_door_detection_tips);
                iconRes = ResourceIds.ic_open_door;
                break;

            case 31:
                cachedName = getString(StringRes.device_setting_dynamic_detection_face);
                iconText = getString(StringRes.device_setting_dynamic_detection_face_desc);
                iconRes = ResourceIds.ic_dynamic_face;
                break;

            // This is the only listed type with no icon, so iconRes stays -1 and the icon update
            // further down is skipped.
            case 26:
                cachedName = getString(StringRes.device_setting_mouse_right_detection);
                iconText = getString(StringRes.device_setting_mouse_right_detection_desc);
                break;

            case 25:
                cachedName = getString(StringRes.common_package);
                iconText = getString(StringRes.device_setting_express_delivery_description);
                iconRes = ResourceIds.ic_package;
                break;

            case 24:
                cachedName = getString(StringRes.device_settingproduction_line);
                iconText = getString(StringRes.device_settingproduction_line_tips);
                iconRes = ResourceIds.ic_production_line;
                break;

            case 23:
                cachedName = getString(StringRes.device_setting_home_card_bag_detection);
                iconText = getString(StringRes.device_setting_home_card_bag_detection_desc);
                iconRes = ResourceIds.ic_home_card_bag;
                break;

            case 19:
                cachedName = getString(StringRes.device_setting_detection_item_pet);
                iconText = getString(StringRes.device_setting_detection_item_pet_desc);
                iconRes = ResourceIds.ic_pet;
                break;

            case 18:
                cachedName = getString(StringRes.device_setting_detection_item_gun);
                iconText = getString(StringRes.device_setting_detection_item_gun_desc);
                iconRes = ResourceIds.ic_gun;
                break;

            case 17:
                cachedName = getString(StringRes.device_setting_detection_item_bike);
                iconText = getString(StringRes.device_setting_detection_item_bike_desc);
                iconRes = ResourceIds.ic_bike;
                break;

            case 16:
                cachedName = getString(StringRes.device_setting_detection_item_vehicle);
                iconText = getString(StringRes.device_setting_detection_item_vehicle_desc);
                iconRes = ResourceIds.ic_vehicle;
                break;

            case 15:
                cachedName = getString(StringRes.device_setting_detection_item_drown);
                iconText = getString(StringRes.device_setting_detection_item_drown_desc);
                iconRes = ResourceIds.ic_drown;
                break;

            case 14:
                cachedName = getString(StringRes.device_setting_region_entrance);
                iconText = getString(StringRes.device_setting_region_entrance_desc);
                iconRes = ResourceIds.ic_region_entrance;
                break;

            case 13:
                cachedName = getString(StringRes.device_setting_detection_item_climb);
                iconText = getString(StringRes.device_setting_detection_item_climb_desc);
                iconRes = ResourceIds.ic_climb;
                break;

            case 12:
                cachedName = getString(StringRes.device_setting_detection_climb_alarm_title);
                iconText = getString(StringRes.device_setting_detection_climb_alarm_desc);
                iconRes = ResourceIds.ic_climb_alarm;
                break;

            case 11:
                cachedName = getString(StringRes.device_setting_detection_landing_background);
                iconText = getString(StringRes.device_setting_detection_landing_background_desc);
                iconRes = ResourceIds.ic_landing_background;
                break;

            case 10:
                cachedName = getString(StringRes.device_setting_detection_item_car);
                iconText = getString(StringRes.device_setting_detection_item_car_desc);
                iconRes = ResourceIds.ic_car;
                break;

            case 9:
                cachedName = getString(StringRes.device_setting_vehicle_arm);
                iconText = getString(StringRes.device_setting_vehicle_arm_desc);
                iconRes = ResourceIds.ic_vehicle_arm;
                break;

            case 8:
                cachedName = getString(StringRes.device_setting_illegal_parking_detection);
                iconText = getString(StringRes.device_setting_illegal_parking_detection_step2);
                iconRes = ResourceIds.ic_illegal_parking;
                break;

            case 7:
                cachedName = getString(StringRes.device_setting_detection_closed_screen);
                iconText = getString(StringRes.device_setting_detection_closed_screen_desc);
                iconRes = ResourceIds.ic_closed_screen;
                break;

            case 6:
                cachedName = getString(StringRes.device_setting_detection_item_fall);
                iconText = getString(StringRes.device_setting_detection_item_fall_desc);
                iconRes = ResourceIds.ic_fall;
                break;

            case 5:
                cachedName = getString(StringRes.device_setting_detection_item_stay);
                iconText = getString(StringRes.device_setting_detection_item_stay_desc);
                iconRes = ResourceIds.ic_stay;
                break;

            case 4:
                cachedName = getString(StringRes.device_setting_detection_cross_line_alarm);
                iconText = getString(StringRes.device_setting_detection_cross_line_desc);
                iconRes = ResourceIds.ic_cross_line;
                break;

            case 3:
                cachedName = getString(StringRes.device_setting_base_people_detect);
                iconText = getString(StringRes.device_setting_people_detect_description);
                // AI and light-AI devices get their own people-detection icon. When
                // deviceForSetting is null the plain icon is used.
                if (deviceForSetting != null && (deviceForSetting.isAIDevice() || deviceForSetting.isLightAIDevice())) {
                    iconRes = ResourceIds.ic_people_detect_ai;
                } else {
                    iconRes = ResourceIds.ic_people_detect;
                }
                break;

            case 2:
                cachedName = getString(StringRes.device_setting_detection_item_animal);
                iconText = getString(StringRes.device_setting_detection_item_animal_desc);
                iconRes = ResourceIds.ic_animal;
                break;

            case 1:
                cachedName = getString(StringRes.device_setting_item_comprehensive);
                iconText = getString(StringRes.device_setting_item_comprehensive_desc);
                iconRes = ResourceIds.ic_comprehensive;
                break;

            case 0:
                cachedName = getString(StringRes.common_human_body);
                iconText = getString(StringRes.common_humanBody_desc);
                iconRes = ResourceIds.ic_human_body;
                break;

            // An unknown type leaves cachedName unchanged, so the title bar shows whatever it held
            // before, which may be null.
            default:
                break;
        }
        setupTitleBar(cachedName);
        mainItem = rootView.findViewById(ViewIds.detection_switch_item);
        // Only type 23 shows the extra face row and tags the main switch view with the face
        // string. It also records data under tag 0.
        if (detectionType == 23) {
            mainItem.setTwoLineWithSwitchStyle(cachedName, iconText, detectEnabled)
                    .updateBackground(ContextCompat.getDrawable(requireActivity(), ResourceIds.bg_setting_item))
                    .setOnItemViewClickListener(this);

            SettingItemView settingItemView = rootView.findViewById(ViewIds.detection_face_item);
            settingItemView.updateBackground(ContextCompat.getDrawable(requireActivity(), ResourceIds.bg_setting_item))
                    .setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
            mainItem.findViewById(ViewIds.item_switch_view).setTag(getString(StringRes.device_setting_face));
            setFragmentTag4DataRecord(0);
        } else if(detectionType == 25) {
            mainItem.setTwoLineWithSwitchStyle(cachedName, iconText, detectEnabled)
                    .updateBackground(ContextCompat.getDrawable(requireActivity(), ResourceIds.bg_setting_item)).setOnItemViewClickListener(this);
        } else {
            mainItem.setTwoLineWithSwitchStyle(cachedName, iconText, detectEnabled).updateBackground(ContextCompat.getDrawable(requireActivity(), ResourceIds.bg_setting_item)).setOnItemViewClickListener(this);
            // Type 26 has no icon and a longer description. The row grows to 74 dp and the
            // subtitle allows two lines so the text fits.
            if (detectionType == 26) {
                // This cast assumes the main row sits in a LinearLayout. A different parent in the
                // layout would throw ClassCastException here.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainItem.getLayoutParams();
                layoutParams.height = TPScreenUtils.dp2px(74);
                mainItem.setLayoutParams(layoutParams);
                TextView subText = mainItem.findViewById(ViewIds.item_sub_title_tv);
                subText.setMaxLines(2);
            }
        }
        mainItem.setSubTitleTvSingleLine(false);
        // A value of -1 means no icon for this type, so the left image keeps its layout default.
        if (iconRes > 0) {
            mainItem.updateLeftIvSize(24, 24);
            mainItem.updateLeftIv(iconRes);
        }
        alarmItemView = rootView.findViewById(ViewIds.alarm_mode_item);
        firstSwitchItem = rootView.findViewById(ViewIds.first_switch_item);
        pushSwitchItem = rootView.findViewById(ViewIds.push_switch_item);
        highlightSwitchItem = rootView.findViewById(ViewIds.highlight_switch_item);
        // Either the alarm-mode row is shown or the three separate switches are, never both. Each
        // branch hides the other set.
        if (isAlarmModeItemShown()) {
            // Visibility 0 is VISIBLE and 8 is GONE. The alarm-mode row is only shown while
            // detection is enabled.
            alarmItemView.setSingleLineWithRightTextStyle(getAlarmModeText()).updateBackgroundWithVerticalDivider().setOnItemViewClickListener(this).setVisibility(detectEnabled ? 0 : 8);
            TPViewUtils.setVisibility(8, firstSwitchItem, pushSwitchItem, highlightSwitchItem);
        } else {
            // Each switch needs detection enabled and its own capability flag: altTitle,
            // initialSwitchState or isHumanoidCapable.
            firstSwitchItem.setTwoLineWithSwitchStyle(firstSwitchOn).updateBackgroundWithVerticalDivider().updateSubTitleTv(getString(StringRes.device_setting_tp_alarm_motion, SettingUtil.INSTANCE.getAlarmTypeText(detectionType))).setOnItemViewClickListener(this).setVisibility(detectEnabled && altTitle ? 0 : 8);
            pushSwitchItem.setSingleLineWithSwitchStyle(hasAlarmSupport).updateBackgroundWithVerticalDivider().setOnItemViewClickListener(this).setVisibility(detectEnabled && initialSwitchState ? 0 : 8);
            highlightSwitchItem.setSingleLineWithSwitchStyle(isFullscreen).updateBackgroundWithVerticalDivider().setOnItemViewClickListener(this).setVisibility(detectEnabled && isHumanoidCapable ? 0 : 8);
            TPViewUtils.setVisibility(8, alarmItemView);
        }

        sensitivityItem = rootView.findViewById(ViewIds.sensitivity_item);
        sensitivityItem.setOnItemViewClickListener(this);
        int hasSensibilityInfo = 0;
        // Java binds && before ||, so this reads as three alternatives. (a) Digital sensitivity
        // support with type 0, 1, 19 or 18. (b) Type 3 with people-detect sensitivity support. (c)
        // Types 31, 32, 39 or 40, whatever the device is.
        if (deviceForSetting != null && deviceForSetting.isSupportVideoDetDigitalSensibility()
                && (detectionType == 0 || detectionType == 1 || detectionType == 19 || detectionType == 18)
                || detectionType == 3 && deviceForSetting != null && deviceForSetting.isSupportPeopleDetectSensibility()
                || detectionType == 31 || detectionType == 32 || detectionType == 39 || detectionType == 40) {
            hasSensibilityInfo = 1;
        }
        // This is an int flag used as a boolean. Any nonzero value shows the row.
        if (hasSensibilityInfo != 0) {
            sensitivityItem.setVisibility(View.VISIBLE);
            // With no device the key stays empty, so the map lookups below are expected to find
            // nothing and the row keeps its default text.
            String deviceId = "";
            if (deviceForSetting != null) {
                    deviceId = SettingMsgDetectionImp.INSTANCE.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, detectionType);
            }

            SmartDetectionBean smartDetectionBean = null;
            SettingManagerContext manager = SettingManagerContext.INSTANCE;
            Map<String, SmartDetectionBean> listSmartDetectionMap = manager.getSmartDetectionMap();
            if (listSmartDetectionMap != null) {
                smartDetectionBean = listSmartDetectionMap.get(deviceId);
            }
            // The sensitivity value is read from three places. Type 0 uses SmartDet's digital
            // sensitivity. Type 31 uses the string sensibility mapped to a label. Types 3, 32, 18,
            // 39 and 40 use the string sensibility mapped to text. All other types use the bean's
            // digital sensibility.
            if (detectionType != 3 && detectionType != 32 && detectionType != 18 && detectionType != 39 && detectionType != 40) {
                if (detectionType == 0) {
                    SmartDet smartDetBean = null;
                    if (manager.getSmartDetMap() != null) {
                        smartDetBean = manager.getSmartDetMap().get(deviceId);
                    }
                    // Both the bean and its digital sensitivity can be absent. In either case the
                    // row keeps its layout default text.
                    if (smartDetBean != null && smartDetBean.getDigitalSensitivity() != null) {
                        sensitivityItem.setSingleLineWithRightTextStyle(SettingUtil.INSTANCE.getSensitivityText(smartDetBean.getDigitalSensitivity().intValue()));
                    }
                } else if (detectionType == 31){
                    if (smartDetectionBean != null) {
                        // toIntSafe parses the sensibility's string form. getSensibility() itself
                        // is not null-checked, so a null value would throw here.
                        sensitivityItem.setSingleLineWithRightTextStyle(SettingUtil.INSTANCE.getSensitivityLabel(StringExtensionUtilsKt.toIntSafe(smartDetectionBean.getSensibility().toString())));
                    }
                } else if (smartDetectionBean != null) {
                    sensitivityItem.setSingleLineWithRightTextStyle(SettingUtil.INSTANCE.getSensitivityText(smartDetectionBean.getDigitalSensibility()));
                }
            } else if (smartDetectionBean != null) {
                sensitivityItem.setSingleLineWithRightTextStyle(SettingUtil.INSTANCE.getSensitivityText(StringExtensionUtilsKt.toIntSafe(smartDetectionBean.getSensibility().toString())));
            }
        } else {
            // forceShowSensitivity can show the row even without capability data. No value is
            // filled in on that path.
            if (forceShowSensitivity) {
                sensitivityItem.setVisibility(View.VISIBLE);
            } else {
                sensitivityItem.setVisibility(View.GONE);
            }
        }

        peopleDistanceItem = rootView.findViewById(ViewIds.people_distance_item);
        peopleDistanceItem.setOnItemViewClickListener(this);
        // The distance row needs type 3, distance support and a percent list of at least three
        // entries. A shorter list hides the row instead of rendering a partial scale.
        if (detectionType == 3 && deviceForSetting != null && deviceForSetting.isSupportPeopleDetectDistance() && deviceForSetting.getPeopleDetectDistancePercentList().length >= 3) {
            TPViewUtils.setVisibility(0, peopleDistanceItem);
            String pushKey = SettingMsgDetectionImp.INSTANCE.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, detectionType);
            Map<String, SmartDetectionBean> map = SettingManagerContext.INSTANCE.getSmartDetectionMap();
            SmartDetectionBean smartDetectionBean2 = map != null ? map.get(pushKey) : null;
            if (smartDetectionBean2 != null) {
                peopleDistanceItem.setSingleLineWithRightTextStyle(SettingUtil.INSTANCE.getDistanceText(smartDetectionBean2.getPercentage()));
            }
        } else {
            TPViewUtils.setVisibility(8, peopleDistanceItem);
        }

        humanSettingItem = rootView.findViewById(ViewIds.pet_care_item);
        humanSettingItem.setOnItemViewClickListener(this);
        if (detectionType == 40 && deviceForSetting != null && deviceForSetting.isSupportPetCare()) {
            TPViewUtils.setVisibility(0, humanSettingItem);
        } else {
            TPViewUtils.setVisibility(8, humanSettingItem);
        }

        LinearLayout llHumanSettings = rootView.findViewById(ViewIds.sensitivity_layout);
        // The container group is hidden when all three of its child rows are hidden, so no empty
        // card is left behind. This check must run after the three visibilities above are set.
        TPViewUtils.setVisibility((sensitivityItem.getVisibility() == View.VISIBLE
                || peopleDistanceItem.getVisibility() == View.VISIBLE
                || humanSettingItem.getVisibility() == View.VISIBLE
        ) ? 0 : 8, llHumanSettings);

        highlightItem2 = rootView.findViewById(ViewIds.highlight_item);
        highlightItem2.updateBackground(ContextCompat.getDrawable(requireActivity(), ResourceIds.bg_setting_item_secondary));
        if (detectionType == 10) {
            highlightItem2.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
            // The right text is detectionMode followed by the highlight string. A null
            // detectionMode would show up as the text "null".
            highlightItem2.updateRightTv(detectionMode + getString(StringRes.device_setting_highlight));
        } else {
            highlightItem2.setVisibility(View.GONE);
        }
        extraItem = rootView.findViewById(ViewIds.extra_item);
        extraItem.updateBackground(ContextCompat.getDrawable(requireActivity(), ResourceIds.bg_setting_item_secondary));

        // These types have no extra row. Every other type, including unknown ones, shows it.
        if (detectionType == 0 || detectionType == 1 || detectionType == 14 || detectionType == 16 || detectionType == 23 || detectionType == 25 || detectionType == 26 || detectionType == 31 || detectionType == 33 || detectionType == 35 || detectionType == 41 || detectionType == 42) {
            extraItem.setVisibility(View.GONE);
        } else {
            extraItem.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        }

        depositItem = rootView.findViewById(ViewIds.deposit_item);
        // The deposit row is hidden when there is no device, when the device was deposited by
        // others, when the presenter does not support it, or on any channel other than 0.
        depositItem.setSingleLineWithRightTextStyle(getDetectionText()).setOnItemViewClickListener(this).setVisibility(deviceForSetting == null || deviceForSetting.isDepositFromOthers() || !isSupportedByPresenter || deviceChannelId != 0 ? 8 : 0);

        secondaryActionItem = rootView.findViewById(ViewIds.secondary_action_item);
        secondaryActionItem.setSingleLineWithRightTextStyle(buildNotifyText()).setOnItemViewClickListener(this).setVisibility(fullScreenEnabled ? 0 : 8);
        actionLayout = rootView.findViewById(ViewIds.action_layout);
        // The action group shows only while detection is enabled and at least one of its rows is
        // visible. depositItem's visibility must be set first.
        actionLayout.setVisibility((this.detectEnabled && (depositItem.getVisibility() == View.VISIBLE || fullScreenEnabled)) ? 0 : 8);

        detectSwitchItem = rootView.findViewById(ViewIds.detect_switch_item);
        detectSwitchItem.setTwoLineWithSwitchStyle(getString(supportLitUpHighlight ? StringRes.device_setting_lit_up_highlight : StringRes.device_setting_master_switch), getString(supportLitUpHighlight ? StringRes.device_setting_lit_up_highlight_tips : StringRes.device_setting_master_switch_tips), detectEnabled2).updateBackground(ContextCompat.getDrawable(requireActivity(), ColorRes.setting_item_background)).setOnItemViewClickListener(this).setVisibility(isRegionDisplaySupported ? 0 : 8);

        osdSwitchItem = rootView.findViewById(ViewIds.osd_switch_item);
        // osdLabelInfo must be non-null by now. It is read with no check.
        osdSwitchItem.setTwoLineWithSwitchStyle(osdLabelInfo.getEnabled());
        osdSwitchItem.updateBackground(ContextCompat.getDrawable(requireActivity(), ColorRes.setting_item_background));
        osdSwitchItem.setOnItemViewClickListener(this).setVisibility(isLicensePlateOsdShown ? 0 : 8);

        detectionStatusItem = rootView.findViewById(ViewIds.detection_status_item);
        // cloudStorageEnabled chooses both the text pair and the flag that controls visibility.
        // With it set, motionEnabled decides; without it, mdAlarmEnabled does.
        detectionStatusItem.setTwoLineWithSwitchStyle(getString(cloudStorageEnabled ? StringRes.device_setting_base_people_detect_cloud_guard : StringRes.device_setting_base_people_detect_motion), getString(cloudStorageEnabled ? StringRes.device_setting_base_people_detect_cloud_guard_desc : StringRes.device_setting_base_people_detect_motion_desc), detectionStatusOn).updateBackground(ContextCompat.getDrawable(requireActivity(), ColorRes.setting_item_background)).setOnItemViewClickListener(this).setVisibility((cloudStorageEnabled ? motionEnabled : mdAlarmEnabled) ? 0 : 8);

        cloudItem = rootView.findViewById(ViewIds.cloud_item);
        cloudItem.setSingleLineWithRightTextStyle(currentColor).setOnItemViewClickListener(this).setVisibility(detectionStatusOn ? 0 : 8);

        alarmLayout = rootView.findViewById(ViewIds.alarm_layout);
        // This is true when the status row is hidden and neither the region switch nor the OSD
        // switch is shown. In that case the alarm group would only hold hidden rows.
        boolean hasDetectionValid = (cloudStorageEnabled ? !motionEnabled : !mdAlarmEnabled) && !isRegionDisplaySupported && !isLicensePlateOsdShown;
        TPViewUtils.setVisibility(detectEnabled && !hasDetectionValid ? 0 : 8, alarmLayout);

        // These helpers run after the rows above are bound. They may read or change the views
        // found here.
        initDetectionViews();
        initPeopleViews();

        faceLayout = rootView.findViewById(ViewIds.face_layout);
        TPViewUtils.setVisibility(detectionType == 33 && detectEnabled ? 0 : 8, faceLayout);
        humanDetectItemFace = rootView.findViewById(ViewIds.human_detect_face_item);
        humanDetectItemFace.setSingleLineWithSwitchStyle(hasHumanoidMarkers).updateBackground(ContextCompat.getDrawable(requireActivity(), ResourceIds.bg_setting_item)).setOnItemViewClickListener(this);
        bottomLayout = rootView.findViewById(ViewIds.bottom_layout);
        extraInfoItem = rootView.findViewById(ViewIds.extra_info_item);
        extraInfoItem.setTwoLineWithRightTextStyle("")
                .updateBackground(ContextCompat.getDrawable(requireActivity(), ResourceIds.bg_setting_item))
                .setOnItemViewClickListener(this);
        calreRioItem = rootView.findViewById(ViewIds.cloud_record_item);
        calreRioItem.setTwoLineWithSwitchStyle()
                .updateBackgroundWithVerticalDivider()
                .setOnItemViewClickListener(this);
        updatePackageDetection();

        ConstraintLayout introLayout = rootView.findViewById(ViewIds.intro_layout);
        TextView introTitle = rootView.findViewById(ViewIds.intro_title_tv);
        TextView introContent = rootView.findViewById(ViewIds.intro_content_tv);
        WebView webView = rootView.findViewById(ViewIds.intro_web_view);

        // Only types 33 and 35 show the intro card with a web page. Both branches also need an
        // attached activity; otherwise the card keeps its layout default visibility.
        if (detectionType == 33 && getActivity() != null) {
            webView.loadUrl("https://shop.example/pages/epitome-intro.html");
            webView.setWebViewClient(new TPFilterADWebViewClient(getActivity(), "https://shop.example/pages/epitome-intro.html"));
            TPViewUtils.setText(introTitle, getString(StringRes.device_setting_detection_epitome_map_recognition_title));
            TPViewUtils.setText(introContent, getString(StringRes.device_setting_detection_epitome_map_recognition));
            TPViewUtils.setVisibility(0, introLayout);
        }else if (detectionType == 35 && getActivity() != null) {
            // Type 35 loads an empty URL, so its card relies on the title and content text.
            webView.loadUrl("");
            webView.setWebViewClient(new TPFilterADWebViewClient(getActivity(), ""));
            TPViewUtils.setText(introTitle, getString(StringRes.device_setting_express_desc_title));
            TPViewUtils.setText(introContent, getString(StringRes.device_setting_express_desc));
            TPViewUtils.setVisibility(0, introLayout);
        }else {
            TPViewUtils.setVisibility(8, introLayout);
        }

        TPViewUtils.setOnClickListenerTo(this, this.mainItem);
        alarmTimeItem = rootView.findViewById(ViewIds.alarm_time_item);
        alarmTimeItem.setTwoLineWithRightTextStyle(pushTime != null ? pushTime.getTimeForUI() : "").updateBackground(ContextCompat.getDrawable(requireActivity(), ColorRes.setting_item_background)).setSubTitleTvSingleLine(false).setOnItemViewClickListener(this);
        alarmSwitchItem = rootView.findViewById(ViewIds.alarm_switch_item);
        alarmSwitchItem.setSingleLineWithSwitchStyle(alarmSwitchOn).updateBackground(ContextCompat.getDrawable(requireActivity(), ColorRes.setting_item_background)).setOnItemViewClickListener(this);
        alarmLayout2 = rootView.findViewById(ViewIds.alarm_time_layout);
        // The alarm time group applies only to type 35 and only while detection is enabled.
        TPViewUtils.setVisibility(detectionType == 35 && detectEnabled ? 0 : 8, alarmLayout2);
        // The event rows exist only for types 41 and 42. For other types detectionLayoutFirst and
        // loiterItem stay unassigned.
        if (detectionType == 41 || detectionType == 42) {
            detectionLayoutFirst = rootView.findViewById(ViewIds.event_layout);
            loiterItem = rootView.findViewById(ViewIds.event_item);
            if (detectionType == 42) {
                loiterItem.updateTitleTv(getString(StringRes.device_setting_personnel_transfer));
            }
            loiterItem.setOnItemViewClickListener(this);
            // deviceForSetting is dereferenced here without a null check, unlike the region check
            // below. For these two types it must be non-null.
            int num = detectionType == 41 ? deviceForSetting.getSoloLivingCareCapability().getEventNum() : deviceForSetting.getDoorwayMonitoringCapability().getEventNum();
            // The event group is hidden when the capability reports no events.
            TPViewUtils.setVisibility(detectEnabled && num > 0 ? View.VISIBLE : View.GONE, detectionLayoutFirst);
            updateRightCount();
        }
        // The region area is shown for types that support drawing a detection region or line
        boolean hasValidClickable;
        // Types 39 to 42 need a region count above zero, and type 3 needs region support. The
        // other listed types always show the region area.
        if ((detectionType == 0 || detectionType == 4 || detectionType == 2 || detectionType == 5 || detectionType == 6 || detectionType == 7 || detectionType == 8 || detectionType == 9 || detectionType == 10 || detectionType == 13 || detectionType == 11 || detectionType == 12 || detectionType == 18 || detectionType == 24 || detectionType == 31 || detectionType == 32) || detectionType == 3 && deviceForSetting != null && deviceForSetting.isSupportAddRegionForPPD() || detectionType == 39 && deviceForSetting != null && deviceForSetting.getPeopleRecognitionCapability().getRegionNum() > 0 || detectionType == 40 && deviceForSetting != null && deviceForSetting.getPetDetectionCapability().getRegionNum() > 0 || detectionType == 41 && deviceForSetting != null && deviceForSetting.getSoloLivingCareCapability().getRegionNum() > 0 || detectionType == 42 && deviceForSetting != null && deviceForSetting.getDoorwayMonitoringCapability().getRegionNum() > 0) {
            hasValidClickable = true;
        } else {
            hasValidClickable = false;
        }
        // The preview views are only looked up inside this branch. For types without a region they
        // remain null.
        if (hasValidClickable) {
            clickableLayout = rootView.findViewById(ViewIds.region_layout);
            clickableLayout.setVisibility(View.VISIBLE);
            clickableLayout.setOnClickListener(this);
            TextView desc = rootView.findViewById(ViewIds.region_title_tv);
            statusText = rootView.findViewById(ViewIds.region_status_tv);
            previewContainer = rootView.findViewById(ViewIds.preview_container);
            previewImage = rootView.findViewById(ViewIds.preview_iv);
            previewContainer.setBackgroundColor(ContextCompat.getColor(requireContext(), ColorRes.preview_background));
            adjustPreviewLayoutSize();
            // Type 4 draws a boundary line. Every other type draws areas, and its title text
            // depends on the type.
            if (detectionType == 4) {
                addLineViews();
                desc.setText(getString(StringRes.detection_boundary_line_setting));
                updateRegionText();
            } else {
                addAreaViews();
                statusText.setText(getString(StringRes.device_setting_item_jurisdiction));
                statusText.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.region_status_text));
                if (detectionType == 3) {
                    desc.setText(getString(StringRes.device_setting_detection_area));
                } else if (detectionType == 0) {
                    desc.setText(getString(StringRes.trigger_region_for_comprehensive));
                } else if (detectionType == 24) {
                    desc.setText(getString(StringRes.nursing_region_setting));
                } else if (detectionType == 18) {
                    desc.setText(getString(StringRes.gun_detect_region_setting));
                } else if (detectionType == 31) {
                    desc.setText(getString(StringRes.detect_region_description));
                } else if (detectionType == 39) {
                    desc.setText(getString(StringRes.device_setting_detect_region));
                } else if (detectionType == 40) {
                    desc.setText(getString(StringRes.device_setting_pet_care_region_setting));
                } else if (detectionType == 41 || detectionType == 42) {
                    desc.setText(getString(StringRes.device_setting_care_region_setting));
                } else {
                    desc.setText(getString(StringRes.device_setting_draw_area));
                }
            }
            // needRefreshPreview is cleared and a placeholder background is drawn only when a
            // thumbnail download could not be started. If it did start, the flag stays set.
            if (this.needRefreshPreview && !startThumbDownload()) {
                this.needRefreshPreview = false;
                updatePreviewBackground();
            }
        }
        updateLowPowerTip(rootView);
        initRegionItem();
        initSwitchViews();
        // The flag is cleared before the dialog opens, so the introduction shows once for each
        // time the flag is set and not on later calls.
        if (this.isCloudSupported) {
            isCloudSupported = false;
            showIntroduceDialog();
        }
        MethodTrace.traceOut(99724);
    }
}
