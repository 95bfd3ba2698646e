package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.tpdevicesettingexportmodule.bean.PushTime;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.AlarmInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionNotifyListBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.LineCrossingDetectRegionInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.LinkageCapabilityBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.RegionInfo;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.bean.PeopleRecognitionCapability;
import com.jaltatia.tplibcomm.bean.PetDetectionCapability;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.wheelpicker.TPSingleWheelDialog;

import app.devicesetting.viewmodel.SettingDetectionViewModel;
import app.res.ColorRes;
import app.res.ResourceIds;
import app.res.StringRes;
import app.res.ViewIds;
import app.devicehelper.AppUtils;
import devicesetting.ItemSummaryBinding;
import devicesetting.SettingMsgDetectionImp;
import tracelog.MethodTrace;
import ui.binding2.SettingDetectionBinding;

import java.util.ArrayList;
import java.util.Map;

public class SettingDetectionFragment extends BaseDeviceDetailSettingVMFragment implements View.OnClickListener, SettingItemView.OnItemViewClickListener {
    public static final String TAG;
    public LinearLayout detectionLayout;
    public boolean firstSwitchOn;
    public LinearLayout peopleLayout;
    public boolean hasAlarmSupport;
    public boolean isFullscreen;
    public boolean isInitialized;
    public boolean humanDetectSupported;
    public LinkageCapabilityBean linkageCapability;
    public String coverUri;
    public boolean autoOpen;
    public String pkdTriggerTime;
    public SettingItemView highlightItem;
    public int detectionType;
    public SettingItemView lineCrossingItem;
    public boolean showHighlightIntroduce;
    public SettingItemView petRecognitionItem;
    public int detectionSubType;
    public SettingItemView peopleEnrollItem;
    public SettingItemView photoAlbumItem;
    public int recentRegionCount;
    public boolean detectionEnabled;
    public boolean pushEnabled;
    public boolean highlightEnabled;
    public boolean isRecognitionOn;
    public boolean isPetRecognitionOn;
    public PushTime pushTime;
    public SettingItemView targetTrackItem;
    public boolean isSoundEnabled;
    public boolean isLightEnabled;
    public SettingItemView alarmItem;
    public boolean isRbLightEnabled;
    public TextView statusText;
    public boolean targetTrackEnabled;
    public ArrayList<String> triggerTimeOptions;
    public ArrayList<LineCrossingDetectRegionInfo> lineCrossingRegions;
    public final ArrayList<RegionInfo> regionInfos;
    public boolean targetTrackSupported;
    public boolean drawingEnabled;
    public final ItemSummaryBinding capabilityProvider;

    /**
     * Rebuilds the picker's option list from the device's reported range, clearing first so
     * repeated calls never append duplicates.
     */
    public final void loadPkdTimeOptions() {
        MethodTrace.enter(99794);
        triggerTimeOptions.clear();

        // Fall back to the default range when the device reports none or an invalid one
        int defaultStart = 5;
        int defaultEnd = 20;
        int[] timeRange = deviceForSetting.getPkdTriggerTimeRange();
        int start;
        int end;
        // Only a two-element array is taken as a range; any other length, including an empty
        // array, falls back to the defaults.
        if (timeRange.length == 2) {
            start = timeRange[0];
            end = timeRange[1];
        } else {
            start = defaultStart;
            end = defaultEnd;
        }
        // An inverted or zero-width range such as [20, 5] or [7, 7] is also replaced by the
        // defaults, so the list always holds at least the default span.
        if (start >= end) {
            start = defaultStart;
            end = defaultEnd;
        }
        // Both ends are inclusive: the default 5..20 yields sixteen entries, "5" through "20".
        for (int i = start; i <= end; i++) {
            triggerTimeOptions.add(String.valueOf(i));
        }
        MethodTrace.exit(99794);
    }

    /**
     * Asks the view model for related detections using the current switch state;
     * refreshMenuStateInverted sends the opposite switch value and the opposite fullscreen value
     * for the same request.
     */
    public final void updateMenuState() {
        MethodTrace.enter(99784);
        ((SettingDetectionViewModel) getViewModel()).requestRelatedDetections(this.firstSwitchOn, this.hasAlarmSupport, !this.isFullscreen, this.detectionType, this.lineCrossingRegions.isEmpty(), this.regionInfos.isEmpty());
        MethodTrace.exit(99784);
    }

    /**
     * Shows "already set" only when at least one line-crossing region exists; an empty list shows
     * the not-set text in the unset colour.
     */
    public final void updateRegionText() {
        MethodTrace.enter(99739);
        if (this.lineCrossingRegions.isEmpty()) {
            this.statusText.setText(getString(StringRes.common_reminders_not_set));
            this.statusText.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.unset_text));
        } else {
            this.statusText.setText(getString(StringRes.common_already_set));
            this.statusText.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.set_text));
        }
        MethodTrace.exit(99739);
    }

    /**
     * Opens the event alert page through the bridge, passing the cloud device id and channel id;
     * 4201 is the request code handed along with it.
     */
    public final void openEventAlertSettings() {
        MethodTrace.enter(99806);
        Bundle args = new Bundle();
        args.putString("extra_device_id", this.deviceForSetting.getCloudDeviceID());
        args.putInt("extra_channel_id", this.channelId);
        AppUtils.openBridgeCommon("express-event-alert", this.settingActivity, 4201, args);
        MethodTrace.exit(99806);
    }

    /**
     * Recomputes target-track support from the linkage capability of the current channel, and
     * caches that capability in the field as a side effect.
     */
    public final void updateTargetTrackSupport() {
        MethodTrace.enter(99712);
        LinkageCapabilityBean capability = SettingManagerContext.INSTANCE.getLinkageCapability(this.channelId);
        this.linkageCapability = capability;
        // A missing capability for the channel means target tracking is unsupported.
        boolean supported = capability != null && capability.isSupportEventTargetTrack(this.detectionSubType);
        // On an NVR, support also needs the detection type to map to a switch type; a null mapping
        // turns support off.
        if (this.deviceForSetting.isNVR()) {
            this.targetTrackSupported = supported && SettingUtil.INSTANCE.mapSwitchType(this.detectionType) != null;
        } else {
            this.targetTrackSupported = supported;
        }
        MethodTrace.exit(99712);
    }

    /**
     * Only detection type 39 has people views; for every other type these fields stay untouched.
     */
    public final void initPeopleViews() {
        MethodTrace.enter(99745);
        if (this.detectionType == 39) {
            PeopleRecognitionCapability peopleRecognitionCapability = this.deviceForSetting.getPeopleRecognitionCapability();
            boolean supportEnroll = peopleRecognitionCapability.isSupportPeopleEnroll();
            boolean supportPhotoAlbum = peopleRecognitionCapability.isSupportPeoplePhotoAlbum();
            this.peopleEnrollItem = rootView.findViewById(ViewIds.setting_peopleenroll_item);
            this.peopleEnrollItem.setOnItemViewClickListener(this);
            updatePeopleEnrollVisibility();

            this.photoAlbumItem = rootView.findViewById(ViewIds.people_photo_album_item);
            this.photoAlbumItem.setOnItemViewClickListener(this).setVisibility(supportPhotoAlbum ? View.VISIBLE : View.GONE);

            this.peopleLayout = rootView.findViewById(ViewIds.layout_people_recognition);
            // The section is hidden when neither enroll nor photo album is supported, or when
            // detection itself is off.
            this.peopleLayout.setVisibility(!supportEnroll && !supportPhotoAlbum || !this.detectionEnabled ? View.GONE : View.VISIBLE);
        }
        MethodTrace.exit(99745);
    }

    /**
     * Opens a bottom wheel picker over the trigger time options, preselecting the stored trigger
     * time.
     */
    public final void showTimeRangeDialog() {
        MethodTrace.enter(99795);
        TPSingleWheelDialog.Builder builder = new TPSingleWheelDialog.Builder(getActivity());
        // If the stored time is not in the list, indexOf returns -1 and that is passed on as the
        // initial index.
        builder.add(this.triggerTimeOptions, false, this.triggerTimeOptions.indexOf(this.pkdTriggerTime))
                .setTitle(getString(StringRes.setting_package_detection_message_check_can)).setUnitTv(getString(StringRes.common_second))
                .setOnTitleClickListener(new TPSingleWheelDialog.OnTitleClickListener() {
                    @Override public void onCancelClicked() {

                    }

                    @Override
                    public void onConfirmClicked(String confirmText) {
                        MethodTrace.enter(99669);
                        SettingManagerContext.INSTANCE.setPkdTriggerTime(confirmText);
                        settingsApi.setRegions(getScopeForPush(SettingDetectionFragment.this), deviceForSetting.getDevID(), channelId, listType, getDetectionMode(SettingDetectionFragment.this), getRegionInfos(SettingDetectionFragment.this), getRendererHolder(SettingDetectionFragment.this));
                        MethodTrace.exit(99669);
                    }
                }).build().showFromBottom();
        MethodTrace.exit(99795);
    }

    /**
     * Keeps only the newest regions, up to the device's maximum count; older ones at the front of
     * the list are dropped.
     */
    public final void loadRecentRegions() {
        MethodTrace.enter(99713);
        this.regionInfos.clear();
        this.recentRegionCount = SettingUtil.INSTANCE.getRegionMaxCount(0, this.deviceForSetting);
        ArrayList<RegionInfo> regions = this.settingsApi.getRegions();
        // For example, 7 stored regions with a maximum of 4 start copying at index 3; if fewer
        // regions exist than the maximum, copying starts at 0.
        int startIndex = Math.max(regions.size() - this.recentRegionCount, 0);
        for (int i = startIndex; i < regions.size(); i++) {
            this.regionInfos.add(regions.get(i));
        }
        MethodTrace.exit(99713);
    }

    /**
     * Binds detection-specific items; only types 23 and 40 have extra views here.
     */
    public final void initDetectionViews() {
        MethodTrace.enter(99744);
        int i = this.detectionType;
        if (i == 23) {
            this.highlightItem = rootView.findViewById(ViewIds.legacy_highlight_item);
            this.highlightItem.setTwoLineWithSwitchStyle(this.highlightEnabled)
                    .updateBackground(ContextCompat.getDrawable(requireActivity(), ResourceIds.setting_item_background))
                    .setOnItemViewClickListener(this);

            this.lineCrossingItem = rootView.findViewById(ViewIds.line_crossing_item);
            this.lineCrossingItem.setSingleLineWithSwitchStyle(this.isRecognitionOn)
                    .updateBackground(ContextCompat.getDrawable(requireActivity(), ResourceIds.setting_item_background))
                    .setOnItemViewClickListener(this);

            this.detectionLayout = rootView.findViewById(ViewIds.setscreen_item_detection);
            // For type 23 the group follows only the detection switch.
            this.detectionLayout.setVisibility(!this.detectionEnabled ? View.GONE : View.VISIBLE);
        } else if (i == 40) {
            PetDetectionCapability petDetectionCapability = this.deviceForSetting.getPetDetectionCapability();
            boolean supportHighlight = petDetectionCapability.isSupportPetHighlight();
            boolean supportPetRecognition = petDetectionCapability.isSupportPetRecognition();
            this.highlightItem = rootView.findViewById(ViewIds.setting_highlight_item);
            this.highlightItem.setTwoLineWithRightTextStyle(getString(this.highlightEnabled ? StringRes.device_setting_label_on : StringRes.device_setting_label_off))
                    .setOnItemViewClickListener(this)
                    .setVisibility(supportHighlight ? View.VISIBLE : View.GONE);

            this.petRecognitionItem = rootView.findViewById(ViewIds.setting_pet_recognition_item);
            this.petRecognitionItem.setSingleLineWithRightTextStyle(getString(this.isPetRecognitionOn ? StringRes.device_setting_label_on : StringRes.device_setting_label_off))
                    .setOnItemViewClickListener(this)
                    .setVisibility(supportPetRecognition ? View.VISIBLE : View.GONE);

            this.detectionLayout = rootView.findViewById(ViewIds.setscreen_item_pet_detection);
            // For type 40 the group is hidden when neither pet feature is supported, or when
            // detection is off; each item is also hidden on its own when its feature is
            // unsupported.
            this.detectionLayout.setVisibility(!supportHighlight && !supportPetRecognition || !this.detectionEnabled ? View.GONE : View.VISIBLE);
        }
        MethodTrace.exit(99744);
    }

    public final void refreshMenuStateInverted() {
        MethodTrace.enter(99782);
        ((SettingDetectionViewModel) getViewModel()).requestRelatedDetections(!this.firstSwitchOn, this.hasAlarmSupport, this.isFullscreen, this.detectionType, this.lineCrossingRegions.isEmpty(), this.regionInfos.isEmpty());
        MethodTrace.exit(99782);
    }

    /**
     * Builds the alarm summary, for example "sound, light", from the alarm kinds that are enabled
     * both in the notify entry and in this fragment's flags.
     */
    public final String buildNotifyText() {
        MethodTrace.enter(99733);
        SettingManagerContext manager = SettingManagerContext.INSTANCE;
        Map<String, DetectionNotifyListBean> notifyMap = manager.getDetectionNotifyMap();
        String key = SettingMsgDetectionImp.INSTANCE.getDetectionKey(this.deviceForSetting.getDevID(), this.channelId, this.listType, this.detectionType);
        String summary = "";
        // With no notify map at all the result is an empty string, not the "none" text.
        if (notifyMap == null) {
            MethodTrace.exit(99733);
            return summary;
        }
        // A missing entry for this key leaves every alarm kind off, which yields the "none" text
        // below.
        DetectionNotifyListBean listBean = notifyMap.get(key);
        boolean useSound;
        if (listBean != null && listBean.getSoundAlarmEnabled() && this.isSoundEnabled) {
            useSound = true;
        } else {
            useSound = false;
        }
        boolean useLight;
        if (listBean != null && listBean.getLightAlarmEnabled() && this.isLightEnabled) {
            useLight = true;
        } else {
            useLight = false;
        }
        boolean useRbLight;
        if (listBean != null && listBean.getRbLightAlarmEnabled() && this.isRbLightEnabled) {
            useRbLight = true;
        } else {
            useRbLight = false;
        }
        // Non-NVR devices also need the channel's alarm settings to allow each alarm kind
        if (!this.deviceForSetting.isNVR() && this.detectionType != 100) {
            AlarmInfoBean info = manager.getAlarmInfo(this.channelId);
            // Missing channel alarm info returns an empty string, not the "none" text.
            if (info == null) {
                MethodTrace.exit(99733);
                return summary;
            }
            // The channel-wide enable flag allows every kind; otherwise each kind needs its own
            // flag.
            useSound = useSound && (info.getEnabled() || info.getSoundAlarmEnabled());
            useLight = useLight && (info.getEnabled() || info.getLightAlarmEnabled());
            useRbLight = useRbLight && (info.getEnabled() || info.getRbLightAlarmEnabled());
        }

        if (useSound) {
            summary += getString(StringRes.setting_package_alarm_audio);
        }
        if (useLight) {
            // Separators are inserted only between entries, so there is never a leading separator.
            if (!summary.isEmpty()) {
                summary = summary + getString(StringRes.tp_common_list_separator);
            }
            summary = summary + getString(StringRes.setting_report_light);
        }
        if (useRbLight) {
            if (!summary.isEmpty()) {
                summary = summary + getString(StringRes.tp_common_list_separator);
            }
            summary = summary + getString(StringRes.setting_alerm_light);
        }
        // An empty summary at this point means no kind applies, so the "none" text is shown
        // instead.
        if (summary.isEmpty()) {
            summary = getString(StringRes.setting_provision_usertype_video_no);
        }
        MethodTrace.exit(99733);
        return summary;
    }

    public final void initTargetTrackItem() {
        MethodTrace.enter(99725);
        this.targetTrackItem = rootView.findViewById(ViewIds.target_track_item);
        Context context = getContext();
        // The background is set only while the fragment is attached to a context; the style, click
        // listener and visibility are set regardless.
        if (context != null) {
            this.targetTrackItem.updateBackground(ContextCompat.getDrawable(context, ResourceIds.setting_item_background));
        }
        this.targetTrackItem.setSingleLineWithRightTextStyle(getString(this.targetTrackEnabled ? StringRes.device_setting_label_on : StringRes.device_setting_label_off))
                .setOnItemViewClickListener(this)
                .setVisibility(this.targetTrackSupported && this.detectionEnabled ? View.VISIBLE : View.GONE);
        MethodTrace.exit(99725);
    }

    /**
     * Flips the local flag and the switch view together so they cannot disagree; nothing is sent
     * to the device here.
     */
    public final void toggleHighlightSwitch() {
        MethodTrace.enter(99780);
        this.highlightEnabled = !this.highlightEnabled;
        this.highlightItem.updateSwitchStatus(this.highlightEnabled);
        MethodTrace.exit(99780);
    }

    /**
     * Picks one of three hints: all when both channel push and type push are allowed, one when
     * only channel push is on, and none otherwise.
     */
    public final String getDetectionHintText() {
        MethodTrace.enter(99732);
        SettingManagerContext manager = SettingManagerContext.INSTANCE;
        // Channel push counts only when the manager allows it and the local push flag is also on.
        boolean allow = manager.isChannelMsgPushEnabled(this.deviceForSetting.isMultiSensorStrictIPC(), this.channelId) && this.pushEnabled;
        boolean channelAllowed = manager.isChannelPushAllowed(this.detectionType, this.channelId);
        if (allow && channelAllowed) {
            String str = getString(StringRes.setting_detection_item_tip_all);
            MethodTrace.exit(99732);
            return str;
        }
        if (allow) {
            String str = getString(StringRes.setting_detection_item_tip_one);
            MethodTrace.exit(99732);
            return str;
        }
        String str = getString(StringRes.setting_detection_item_tip_none);
        MethodTrace.exit(99732);
        return str;
    }

    /**
     * Order matters here: the device must be resolved before the arguments are read, and the
     * detection type must be known before the channel override and the capability refresh.
     */
    @Override
    public void initData() {
        MethodTrace.enter(99707);
        this.pushTime = new PushTime();
        this.settingActivity = (DeviceSettingModifyActivity) getActivity();
        DeviceSettingModifyActivity activity = this.settingActivity;
        boolean multiSensor = false;
        if (activity != null) {
            this.deviceForSetting = activity.getDeviceForSetting();
            this.listType = this.settingActivity.getListType();
            this.coverUri = this.settingActivity.getSnapshotUri();
        } else {
            this.deviceForSetting = this.deviceProvider.getCurrentDevice();
            this.listType = -1;
            this.coverUri = "";
        }
        if (getArguments() != null) {
            this.detectionType = getArguments().getInt("setting_detection_type");
            this.showHighlightIntroduce = getArguments().getBoolean("setting_detection_highlight_introduce_dialog");
            this.autoOpen = getArguments().getBoolean("auto_open");
        } else {
            // With no arguments the detection type defaults to 0.
            this.detectionType = 0;
            this.showHighlightIntroduce = false;
            this.autoOpen = false;
        }
        this.detectionSubType = SettingUtil.INSTANCE.convertValue(this.detectionType);
        // Multi-sensor devices with cloud package detection on type 31 switch to the package
        // detection preview channel and take that channel's cover.
        boolean isMsvIpc = this.deviceForSetting.isSupportMultiSensor() && this.deviceForSetting.isSupportPackageDetectionFromCloud() && this.detectionType == 31;
        if (isMsvIpc) {
            multiSensor = true;
        }
        if (multiSensor) {
            this.channelId = this.deviceForSetting.getPackageDetectionPreviewChannelId();
            this.coverUri = this.deviceForSetting.getChannel(this.channelId).getCoverUri();
        }
        this.isInitialized = true;
        this.humanDetectSupported = true;
        ((SettingDetectionViewModel) getViewModel()).clearRegionList();
        refreshDetectionCapabilities();
        int i = this.detectionType;
        // Type 10 needs the trigger time options built before the picker can be shown; type 39
        // refreshes storage status instead.
        if (i == 10) {
            loadPkdTimeOptions();
        } else if (i == 39) {
            ((SettingDetectionViewModel) this.viewModel).refreshStorageStatus();
        }
        MethodTrace.exit(99707);
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(99813);
        SettingDetectionBinding vb = inflateBinding(inflater, container);
        MethodTrace.exit(99813);
        return vb;
    }

}
