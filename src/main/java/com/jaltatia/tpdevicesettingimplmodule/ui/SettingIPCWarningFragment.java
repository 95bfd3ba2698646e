/*
 * Shows and edits one camera channel's alarm settings: a master alarm switch, sound and light
 * alarm rows, a record plan row, and a list of detection types that can trigger the alarm.
 * initData(Bundle) first resolves the device and channel. It then recomputes alarmEnabled from
 * cached alarm info, requests settings through batterySettingProvider and builds the views. Each
 * settings response goes to handleSettingInfo, which either passes detection data to SettingUtil
 * or calls refreshAlarmStatus to reread state and rebuild the views. The master switch writes
 * through batterySettingProvider, patches the cached AlarmInfoBean on success and then refreshes,
 * while row taps open other screens with request codes that onActivityResult handles. The fields
 * deviceForSetting, alarmInfoBean and alarmEnabled are shared state, so reloadAlarmState must run
 * before refreshView or initViews reads them.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.track2.TrackProxy;
import devicesetting.DevResponseCallback;
import devicesetting.LinkageSupportChecker;
import devicesetting.SettingMsgDetectionImp;
import kotlin.Unit;
import tracelog.MethodTrace;
import ui.binding2.SettingsBinding;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.gson.TPGson;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpdevicesettingimplmodule.R;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.AlarmAudioTypeCapabilityBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.AlarmInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionNotifyListBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.SmartDetectionBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SettingInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDet;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tpdevicesettingimplmodule.ui.recordplan.SettingRecordPlanCustomActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter;
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPViewUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the three setting rows and as the switch listener for the
 * master alarm item, and the host activity notifies it of channel changes through
 * onChannelSelected.
 */
public class SettingIPCWarningFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener, SettingItemView.OnItemViewClickListener, DeviceSettingModifyActivity.ChannelChangeListener {
    private RelativeLayout soundAlarmLayout;
    private TextView alarmTypeText;
    private RelativeLayout lightAlarmLayout;
    private TextView alarmModeText;
    private RelativeLayout recordPlanLayout;
    private TextView recordPlanText;
    private SettingItemView alarmSwitchItem;
    private RecyclerView detectionList;
    /**
     * Record plan read from SettingManagerContext in refreshView, only for devices without
     * separate alarm support.
     */
    private PlanBean planBean;
    /**
     * Cached alarm info for the current category. It may be null, and refreshView then shows the
     * always-on alarm type text, because the repeat text needs a non-null bean with alarm type 0.
     */
    private AlarmInfoBean alarmInfoBean;
    /**
     * Set only in reloadAlarmState and unchanged (initially false) when no alarm info is cached.
     * It drives row and detection list visibility, and toggleAlarmSwitch sends its negation.
     */
    private boolean alarmEnabled;
    /**
     * Replaced by a new adapter each time initDetectionList finds at least one detection type.
     */
    private DetectionAdapter detectionAdapter;

    /**
     * Opens the modify activity with request code 1502 for one detection type and marks the entry
     * as coming from the alarm page. onActivityResult rebuilds the detection list whenever that
     * code comes back, whatever the result code.
     */
    private void openDetectionSetting(int type) {
        MethodTrace.enter(101420);
        Bundle pageExtraBundle = new Bundle();
        pageExtraBundle.putInt("setting_detection_type", type);
        pageExtraBundle.putBoolean("setting_entrance_is_alarm", true);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(settingActivity, this, deviceForSetting.getDeviceID(), deviceSettingCategory, deviceChannelId, 1502, pageExtraBundle);
        MethodTrace.exit(101420);
    }

    /**
     * Opens the modify activity with request code 401 and an empty bundle. A return with
     * resultCode 1 makes onActivityResult redraw the rows.
     */
    private void openSoundAlarmSetting() {
        MethodTrace.enter(101422);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(settingActivity, this, deviceForSetting.getDeviceID(), deviceSettingCategory, deviceChannelId, 401, new Bundle());
        MethodTrace.exit(101422);
    }

    /**
     * Same as the sound alarm entry but with request code 402. It is reachable only while the
     * light row is clickable, which refreshView turns off for single-mode devices.
     */
    private void openLightAlarmSetting() {
        MethodTrace.enter(101423);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(settingActivity, this, deviceForSetting.getDeviceID(), deviceSettingCategory, deviceChannelId, 402, new Bundle());
        MethodTrace.exit(101423);
    }

    /**
     * Chooses the record plan screen by capability. Devices with separate alarm support go to the
     * custom record plan activity for detection, passing -1 and true through. Other devices open
     * the modify activity with code 201 and setting_page_type 1.
     */
    private void openRecordPlan() {
        MethodTrace.enter(101424);
        if (deviceForSetting.isSupportSeparateAlarm()) {
            SettingRecordPlanCustomActivity.startForDetection(getActivity(), this, -1, true, deviceForSetting.getDeviceID(), deviceChannelId, deviceSettingCategory);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("setting_page_type", 1);
            DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(settingActivity, this, deviceForSetting.getDeviceID(), deviceSettingCategory, deviceChannelId, 201, bundle);
        }
        MethodTrace.exit(101424);
    }

    /**
     * Requests the opposite of alarmEnabled. With separate alarm support, the same negated value
     * is passed three times to setNullableBoolSwitch. Otherwise a single flag goes through
     * setBoolSwitchWithFlag. On failure, the loading dialog is closed and the error message is
     * shown as a toast. On success, the cache is patched and refreshAlarmStatus(false, true)
     * rereads state.
     */
    private void toggleAlarmSwitch() {
        MethodTrace.enter(101425);
        if (deviceForSetting.isSupportSeparateAlarm()) {
            batterySettingProvider.setNullableBoolSwitch(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId, !alarmEnabled
                    , !alarmEnabled, !alarmEnabled
                    , new DevResponseCallback() {
                        @Override
                        public void onLoading() {
                            MethodTrace.enter(101396);
                            // The dialog opened here is closed either by the error branch below or
                            // by refreshAlarmStatus, whose isSilence argument is true.
                            showLoading("");
                            MethodTrace.exit(101396);
                        }

                        @Override
                        public void onResponse(DevResponse devResponse) {
                            MethodTrace.enter(101397);
                            // Any nonzero error counts as failure here, unlike refreshAlarmStatus,
                            // which only treats negative codes as errors.
                            if (devResponse.getError() != 0) {
                                dismissLoading();
                                showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                            } else {
                                // alarmEnabled still holds the old value at this point, so
                                // !alarmEnabled is the value just sent. The field changes only
                                // when refreshAlarmStatus calls reloadAlarmState. Example: the old
                                // value true makes all four flags false, and reloadAlarmState then
                                // yields false.
                                AlarmInfoBean alarmInfoBean = SettingManagerContext.instance.getAlarmInfo(deviceSettingCategory);
                                if (alarmInfoBean != null) {
                                    alarmInfoBean.setSoundAlarmEnabled(!alarmEnabled);
                                    alarmInfoBean.setLightAlarmEnabled(!alarmEnabled);
                                    alarmInfoBean.setRbLightAlarmEnabled(!alarmEnabled);
                                    alarmInfoBean.setEnabled(!alarmEnabled);
                                }
                                // isLoading false means refreshAlarmStatus opens no second dialog,
                                // and isSilence true makes it close the one opened above.
                                refreshAlarmStatus(false, true);
                            }
                            MethodTrace.exit(101397);
                        }
                    });
        } else {
            batterySettingProvider.setBoolSwitchWithFlag(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId, !alarmEnabled, new DevResponseCallback() {
                @Override
                public void onLoading() {
                    MethodTrace.enter(101398);
                    showLoading("");
                    MethodTrace.exit(101398);
                }

                @Override
                public void onResponse(DevResponse devResponse) {
                    MethodTrace.enter(101399);
                    if (devResponse.getError() != 0) {
                        dismissLoading();
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                    } else {
                        // Only the overall enabled flag is patched on this path, matching the
                        // single flag that was sent. As above, alarmEnabled still holds the
                        // pre-toggle value here.
                        AlarmInfoBean alarmInfoBean = SettingManagerContext.instance.getAlarmInfo(deviceSettingCategory);
                        if (alarmInfoBean != null) {
                            alarmInfoBean.setEnabled(!alarmEnabled);
                        }
                        refreshAlarmStatus(false, true);
                    }
                    MethodTrace.exit(101399);
                }
            });
        }
        MethodTrace.exit(101425);
    }

    /**
     * isLoading decides whether onLoading opens a dialog. On response, either flag being true
     * closes the dialog; otherwise the activity progress is hidden. A negative error shows a
     * toast. Zero or positive codes reread alarm state and rebuild all views through initViews.
     * Example: refreshAlarmStatusQuiet(false) opens no dialog and only hides the activity
     * progress.
     */
    private void refreshAlarmStatus(boolean isLoading, boolean isSilence) {
        MethodTrace.enter(101419);
        batterySettingProvider.setIntSettingsCb(deviceForSetting.getCloudDeviceID(), deviceChannelId, deviceSettingCategory, new DevResponseCallback() {
            @Override
            public void onLoading() {
                MethodTrace.enter(101394);
                if (isLoading)
                    showLoading("");
                MethodTrace.exit(101394);
            }

            @Override
            public void onResponse(DevResponse devResponse) {
                MethodTrace.enter(101395);
                // The response can arrive after the host activity is gone, so view work is
                // skipped. The trace exit is recorded before returning to keep enter and exit
                // paired.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    MethodTrace.exit(101395);
                    return;
                }
                if (isLoading || isSilence) {
                    dismissLoading();
                } else {
                    setActivityProgress(false);
                }
                if (devResponse.getError() < 0) {
                    setActivityProgress(false);
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(devResponse.getError()));
                } else {
                    // reloadAlarmState must come first, because initViews passes alarmEnabled to
                    // the switch style and to refreshView.
                    reloadAlarmState();
                    initViews(rootView);
                }
                MethodTrace.exit(101395);
            }
        });
        MethodTrace.exit(101419);
    }

    /**
     * Passes isToast as isLoading with isSilence false. With isToast true, a dialog is shown and
     * then closed. With false, only the activity progress is hidden.
     */
    private void refreshAlarmStatusQuiet(boolean isToast) {
        MethodTrace.enter(101418);
        refreshAlarmStatus(isToast, false);
        MethodTrace.exit(101418);
    }

    // Detection types on this channel whose detection is enabled and supports alarm linkage
    private List<Integer> getDetectionTypes() {
        // Builds the list in a fixed order: 3, 17, 39, 41, 42, 40, 0, then the remaining types.
        // The adapter shows rows in this same order. A type is added only when all of these hold:
        // an entry exists under the key built from device ID, category, channel and type;
        // detectionInfoBean reports support; the entry is enabled; and the alarm capability check
        // passes.
        MethodTrace.enter(101416);
        List<Integer> types = new LinkedList<>();
        DetectionInfoBean detectionInfoBean = SettingManagerContext.instance.getDetectionInfo(deviceSettingCategory);
        Map<String, SmartDetectionBean> detectionMap = SettingManagerContext.instance.getSmartDetectionMap();
        // Missing cache data gives an empty list, which makes initDetectionList hide the tips, the
        // list and its container.
        if (detectionMap == null || detectionInfoBean == null) {
            MethodTrace.exit(101416);
            return types;
        }
        SettingMsgDetectionImp s = SettingMsgDetectionImp.INSTANCE;
        // Types 3 and 17 use the category-based LinkageSupportChecker. Types 39, 41, 42 and 40
        // instead ask the capability objects on deviceForSetting.
        SmartDetectionBean peopleDetection = detectionMap.get(s.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, 3));
        if (peopleDetection != null
                && detectionInfoBean.isSupportPeopleDet()
                && peopleDetection.getEnabled()
                && LinkageSupportChecker.INSTANCE.isPpdAlarmSupported(deviceSettingCategory))
            types.add(3);

        SmartDetectionBean faceDetection = detectionMap.get(s.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, 17));
        if (faceDetection != null && detectionInfoBean.isSupportFd() && faceDetection.getEnabled() && LinkageSupportChecker.INSTANCE.isFdAlarmSupported(deviceSettingCategory))
            types.add(17);

        SmartDetectionBean peopleRecognitionDetection = detectionMap.get(s.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, 39));
        if (peopleRecognitionDetection != null
                && detectionInfoBean.isSupportPeopleRecognition()
                && peopleRecognitionDetection.getEnabled()
                && deviceForSetting.getPeopleRecognitionCapability().isSupportAlarm())
            types.add(39);

        SmartDetectionBean soloLivingCareDetection = detectionMap.get(s.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, 41));
        if (soloLivingCareDetection != null
                && detectionInfoBean.isSupportSoloLivingCare()
                && soloLivingCareDetection.getEnabled()
                && deviceForSetting.getSoloLivingCareCapability().isSupportAlarm())
            types.add(41);

        SmartDetectionBean doorwayMonitoringDetection = detectionMap.get(s.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, 42));
        if (doorwayMonitoringDetection != null
                && detectionInfoBean.isSupportDoorwayMonitoring()
                && doorwayMonitoringDetection.getEnabled()
                && deviceForSetting.getDoorwayMonitoringCapability().isSupportAlarm())
            types.add(42);

        SmartDetectionBean petDetection = detectionMap.get(s.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, 40));
        if (petDetection != null
                && detectionInfoBean.isSupportPetDetection()
                && petDetection.getEnabled()
                && deviceForSetting.getPetDetectionCapability().isSupportAlarm())
            types.add(40);

        // Type 0 comes from a separate SmartDet map, which is null-checked on its own. Its
        // getEnabled() value is checked for null before isEnabled() is read, so an entry without
        // the flag is left out.
        SmartDet mdDetection = null;
        if (SettingManagerContext.instance.getSmartDetMap() != null)
            mdDetection = SettingManagerContext.instance.getSmartDetMap().get(s.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, 0));
        if (mdDetection != null
                && detectionInfoBean.isSupportMd()
                && mdDetection.getEnabled() != null
                && mdDetection.isEnabled()
                && LinkageSupportChecker.INSTANCE.isMdAlarmSupported(deviceSettingCategory))
            types.add(0);

        // From here on, each type follows the same four-part check with the matching
        // LinkageSupportChecker method for the category.
        SmartDetectionBean odDetection = detectionMap.get(s.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, 1));
        if (odDetection != null && detectionInfoBean.isSupportOd() && odDetection.getEnabled() && LinkageSupportChecker.INSTANCE.isOdAlarmSupported(deviceSettingCategory))
            types.add(1);

        SmartDetectionBean lcdDetection = detectionMap.get(s.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, 4));
        if (lcdDetection != null && detectionInfoBean.isSupportLcd() && lcdDetection.getEnabled() && LinkageSupportChecker.INSTANCE.isLcdAlarmSupported(deviceSettingCategory))
            types.add(4);

        SmartDetectionBean idDetection = detectionMap.get(s.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, 2));
        if (idDetection != null && detectionInfoBean.isSupportId() && idDetection.getEnabled() && LinkageSupportChecker.INSTANCE.isIdAlarmSupported(deviceSettingCategory))
            types.add(2);

        SmartDetectionBean erDetection = detectionMap.get(s.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, 5));
        if (erDetection != null && detectionInfoBean.isSupportEr() && erDetection.getEnabled() && LinkageSupportChecker.INSTANCE.isErAlarmSupported(deviceSettingCategory))
            types.add(5);

        SmartDetectionBean lrDetection = detectionMap.get(s.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, 6));
        if (lrDetection != null && detectionInfoBean.isSupportLr() && lrDetection.getEnabled() && LinkageSupportChecker.INSTANCE.isLrAlarmSupported(deviceSettingCategory))
            types.add(6);

        SmartDetectionBean wdDetection = detectionMap.get(s.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, 7));
        if (wdDetection != null && detectionInfoBean.isSupportWd() && wdDetection.getEnabled() && LinkageSupportChecker.INSTANCE.isWdAlarmSupported(deviceSettingCategory))
            types.add(7);

        SmartDetectionBean pgDetection = detectionMap.get(s.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, 8));
        if (pgDetection != null && detectionInfoBean.isSupportPg() && pgDetection.getEnabled() && LinkageSupportChecker.INSTANCE.isPgAlarmSupported(deviceSettingCategory))
            types.add(8);

        SmartDetectionBean fmDetection = detectionMap.get(s.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, 9));
        if (fmDetection != null && detectionInfoBean.isSupportFm() && fmDetection.getEnabled() && LinkageSupportChecker.INSTANCE.isFmAlarmSupported(deviceSettingCategory))
            types.add(9);

        SmartDetectionBean pdDetection = detectionMap.get(s.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, 10));
        if (pdDetection != null && detectionInfoBean.isSupportPd() && pdDetection.getEnabled() && LinkageSupportChecker.INSTANCE.isPdAlarmSupported(deviceSettingCategory))
            types.add(10);

        SmartDetectionBean cdDetection = detectionMap.get(s.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, 18));
        if (cdDetection != null && detectionInfoBean.isSupportCd() && cdDetection.getEnabled() && LinkageSupportChecker.INSTANCE.isCdAlarmSupported(deviceSettingCategory))
            types.add(18);

        SmartDetectionBean edDetection = detectionMap.get(s.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, 24));
        if (edDetection != null && detectionInfoBean.isSupportEd() && edDetection.getEnabled() && LinkageSupportChecker.INSTANCE.isEdAlarmSupported(deviceSettingCategory))
            types.add(24);

        SmartDetectionBean tltDetection = detectionMap.get(s.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, 13));
        if (tltDetection != null && detectionInfoBean.isSupportTlt() && tltDetection.getEnabled() && LinkageSupportChecker.INSTANCE.isTltAlarmSupported(deviceSettingCategory))
            types.add(13);

        SmartDetectionBean tlDetection = detectionMap.get(s.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, 11));
        if (tlDetection != null && detectionInfoBean.isSupportTl() && tlDetection.getEnabled() && LinkageSupportChecker.INSTANCE.isTlAlarmSupported(deviceSettingCategory))
            types.add(11);

        SmartDetectionBean ttDetection = detectionMap.get(s.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, 12));
        if (ttDetection != null && detectionInfoBean.isSupportTt() && ttDetection.getEnabled() && LinkageSupportChecker.INSTANCE.isTtAlarmSupported(deviceSettingCategory))
            types.add(12);

        SmartDetectionBean aeDetection = detectionMap.get(s.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, 16));
        if (aeDetection != null && detectionInfoBean.isSupportAe() && aeDetection.getEnabled() && LinkageSupportChecker.INSTANCE.isAeAlarmSupported(deviceSettingCategory))
            types.add(16);

        SmartDetectionBean wfdDetection = detectionMap.get(s.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, 14));
        if (wfdDetection != null && detectionInfoBean.isSupportWfd() && wfdDetection.getEnabled() && LinkageSupportChecker.INSTANCE.isWfdAlarmSupported(deviceSettingCategory))
            types.add(14);

        SmartDetectionBean scDetection = detectionMap.get(s.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, 15));
        if (scDetection != null && detectionInfoBean.isSupportSc() && scDetection.getEnabled() && LinkageSupportChecker.INSTANCE.isScAlarmSupported(deviceSettingCategory))
            types.add(15);

        SmartDetectionBean cryDetection = detectionMap.get(s.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, 19));
        if (cryDetection != null && detectionInfoBean.isSupportCryDet() && cryDetection.getEnabled() && LinkageSupportChecker.INSTANCE.isCryDetAlarmSupported(deviceSettingCategory))
            types.add(19);

        SmartDetectionBean pirDetection = detectionMap.get(s.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, 20));
        if (pirDetection != null && detectionInfoBean.isSupportPirDet() && pirDetection.getEnabled() && LinkageSupportChecker.INSTANCE.isPirDetAlarmSupported(deviceSettingCategory))
            types.add(20);

        SmartDetectionBean fallOverboardDetection = detectionMap.get(s.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, 25));
        if (fallOverboardDetection != null && detectionInfoBean.isSupportFod() && fallOverboardDetection.getEnabled() && LinkageSupportChecker.INSTANCE.isFodAlarmSupported(deviceSettingCategory))
            types.add(25);

        // Fall recognition is checked last, so it is always the final row when present.
        SmartDetectionBean fallRecognitionDetection = detectionMap.get(s.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, 32));
        if (fallRecognitionDetection != null
                && detectionInfoBean.isSupportFallRecognition()
                && fallRecognitionDetection.getEnabled()
                && LinkageSupportChecker.INSTANCE.isFrAlarmSupported(deviceSettingCategory)) {
            types.add(32);
        }


        MethodTrace.exit(101416);
        return types;
    }

    /**
     * Recomputes the detection types on every call, so rebuilding after request code 1502 reflects
     * the current cache. With at least one type, the tips, the list and its container follow
     * alarmEnabled, and a new adapter replaces any previous one. With none, all three are hidden
     * even when the alarm is on.
     */
    private void initDetectionList(View rootView) {
        MethodTrace.enter(101415);
        List<Integer> detectionTypes = getDetectionTypes();
        detectionList = rootView.findViewById(R.id.ipc_warning_customize_list);
        // The list gets no nested scrolling and a fixed size, so it does not take part in nested
        // scrolling.
        detectionList.setNestedScrollingEnabled(false);
        detectionList.setHasFixedSize(true);
        LinearLayout detectTips = rootView.findViewById(R.id.ipc_warning_detect_tips);
        RelativeLayout detectContainer = rootView.findViewById(R.id.ipc_warning_customize_list_container);
        if (!detectionTypes.isEmpty()) {
            TPViewUtils.setVisibility(alarmEnabled ? View.VISIBLE : View.GONE, detectTips, detectionList, detectContainer);
            detectionAdapter = new DetectionAdapter(getActivity(), R.layout.item_warning_detection_setting);
            detectionList.setLayoutManager(new LinearLayoutManager(getActivity()));
            detectionList.setAdapter(detectionAdapter);
            detectionAdapter.setData(detectionTypes);
        } else {
            TPViewUtils.setVisibility(View.GONE, detectTips, detectionList, detectContainer);
        }
        MethodTrace.exit(101415);
    }

    /**
     * With isToast true, a loading dialog opens before the request. The same flag goes to
     * handleSettingInfo, so error handling hides the matching indicator: the dialog when true, the
     * activity progress when false.
     */
    private void fetchSettings(boolean isToast) {
        MethodTrace.enter(101417);
        if (isToast) {
            showLoading("");
        }

        batterySettingProvider.getIntCallback(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory, deviceChannelId,
                (requestType, errorCode, settingInfo) -> handleSettingInfo(isToast, requestType, errorCode, settingInfo));

        MethodTrace.exit(101417);
    }

    /**
     * Returns Unit to satisfy the Kotlin callback. errorCode 0 parses settingInfo as JSON. Nonzero
     * codes outside the listed set hide the indicator and show a toast. After that, the method
     * returns unless the parse succeeded or requestType is 91 or higher. Example: errorCode -20002
     * with requestType 5 returns silently. Error 500 with requestType 95 passes the check but
     * matches neither branch below.
     */
    private Unit handleSettingInfo(boolean isToast, Integer requestType, Integer errorCode, String settingInfo) {
        MethodTrace.enter(101429);
        // No toast is shown here for these error codes
        boolean isError = errorCode == -20571 || errorCode == -20573
                || errorCode == -20002 || errorCode == -600103;
        SettingInfoBean settingInfoBean = null;
        if (errorCode == 0) {
            settingInfoBean = TPGson.fromJson(settingInfo, SettingInfoBean.class);
            // A non-empty body that fails to parse is rerouted to requestType 91 with errorCode
            // -1, which refreshes alarm state instead. An empty body keeps its original
            // requestType.
            if (settingInfoBean == null && !settingInfo.isEmpty()) {
                requestType = 91;
                errorCode = -1;
            }
        } else if (!isError) {
            if (isToast) {
                dismissLoading();
            } else {
                setActivityProgress(false);
            }
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }

        // Example: errorCode 0 with a parsed bean and requestType 3 continues to dispatch.
        // errorCode 0 with an unparsed empty body and requestType 3 returns here.
        if (!(errorCode == 0 && settingInfoBean != null) && requestType < 91) {
            MethodTrace.exit(101429);
            return Unit.INSTANCE;
        }

        // The 91 path refreshes alarm state quietly with the same isToast flag, so the dialog from
        // fetchSettings(true) is closed in refreshAlarmStatus.
        if (requestType == 91) {
            refreshAlarmStatusQuiet(isToast);
        } else if (settingInfoBean != null) {
            // Hands the parsed settings to SettingUtil together with the device, category and
            // channel, so the request type picks what is dispatched.
            SettingUtil.INSTANCE.dispatchDetection(requestType, settingInfoBean, deviceForSetting, deviceSettingCategory, deviceChannelId);
        }

        MethodTrace.exit(101429);
        return Unit.INSTANCE;
    }

    private void initData() {
        MethodTrace.enter(101411);
        // When the host is not a DeviceSettingModifyActivity with an instance, the device comes
        // from settingStateProvider and the channel is -1.
        settingActivity = (DeviceSettingModifyActivity) getActivity();
        if (settingActivity != null) {
            deviceForSetting = settingActivity.getDeviceForSetting();
            deviceChannelId = settingActivity.getListType();
        } else {
            deviceForSetting = settingStateProvider.getDeviceSettingForSelf();
            deviceChannelId = -1;
        }
        // Runs after the device and channel are resolved, because reloadSettings reads both.
        reloadSettings();
        MethodTrace.exit(101411);
    }

    private void initTitleBar() {
        MethodTrace.enter(101426);
        titleBar.updateCenterText(getString(R.string.ipc_settings_warning));
        // Back closes the whole host activity, not just this fragment.
        titleBar.updateLeftImage(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodTrace.enter(101400);
                TrackProxy.instance.onViewClicked(view);
                settingActivity.finish();
                MethodTrace.exit(101400);
            }
        });
        MethodTrace.exit(101426);
    }

    /**
     * Leaving a setting refetches everything with the loading dialog shown.
     */
    @Override
    public void onSettingLeave() {
        MethodTrace.enter(101410);
        fetchSettings(true);
        MethodTrace.exit(101410);
    }

    /**
     * The order matters: super.initData, then device resolution and settings request, then view
     * building, because initViews reads deviceForSetting and alarmEnabled.
     */
    @Override
    public void initData(Bundle bundle) {
        MethodTrace.enter(101403);
        super.initData(bundle);
        initData();
        initViews(rootView);
        MethodTrace.exit(101403);
    }

    public SettingsBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(101404);
        // Inflated with attachToParent false, so the container does not receive the root view
        // here.
        SettingsBinding binding = SettingsBinding.inflate(inflater, container, false);
        MethodTrace.exit(101404);
        return binding;
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(101428);
        SettingsBinding binding = createBinding(inflater, container);
        MethodTrace.exit(101428);
        return binding;
    }

    /**
     * Runs on first load and again after each successful refreshAlarmStatus, so listeners are
     * rebound and the detection list is rebuilt every time. Channel tabs are set up only for
     * multi-sensor strict devices with a host activity, and only when arguments are absent or do
     * not set setting_show_channel_tab to false.
     */
    private void initViews(View rootView) {
        MethodTrace.enter(101414);
        if (deviceForSetting.isMultiSensorStrictIPC() && settingActivity != null
                && (getArguments() == null || getArguments().getBoolean("setting_show_channel_tab", true))) {
            settingActivity.initChannelTabs();
        }
        initTitleBar();
        soundAlarmLayout = rootView.findViewById(R.id.ipc_warning_sound_alarm);
        soundAlarmLayout.setOnClickListener(this);
        alarmTypeText = rootView.findViewById(R.id.ipc_warning_alarm_type);

        lightAlarmLayout = rootView.findViewById(R.id.ipc_warning_light_alarm);
        lightAlarmLayout.setOnClickListener(this);
        alarmModeText = rootView.findViewById(R.id.ipc_warning_alarm_mode);

        recordPlanLayout = rootView.findViewById(R.id.ipc_warning_record_plan);
        recordPlanLayout.setOnClickListener(this);
        recordPlanText = rootView.findViewById(R.id.ipc_warning_plan_time);

        alarmSwitchItem = rootView.findViewById(R.id.ipc_warning_alarm);
        // The switch style takes alarmEnabled so the switch matches the state just derived.
        alarmSwitchItem.setTwoLineWithSwitchStyle(alarmEnabled)
                .updateBackground(ContextCompat.getDrawable(requireContext(), R.drawable.gray0))
                .setOnItemViewClickListener(this);
        // The detection list is built before refreshView, and it handles its own visibility.
        initDetectionList(rootView);
        refreshView(alarmEnabled);
        MethodTrace.exit(101414);
    }

    /**
     * Used on first load and on channel change. It recomputes alarmEnabled from the cache,
     * requests fresh settings with the dialog, then reads alarmInfoBean from the cache for the
     * current category.
     */
    private void reloadSettings() {
        MethodTrace.enter(101412);
        reloadAlarmState();
        fetchSettings(true);
        alarmInfoBean = SettingManagerContext.instance.getAlarmInfo(deviceSettingCategory);
        MethodTrace.exit(101412);
    }

    /**
     * The parameter shadows the field of the same name. When false, the light, sound and record
     * rows are hidden. When true, rows and texts are chosen by capability. Example: a device
     * without separate alarm that supports both sound and light, with cached alarm mode 2, shows
     * the light text and hides the sound row.
     */
    private void refreshView(boolean alarmEnabled) {
        MethodTrace.enter(101421);
        if (alarmEnabled) {
            soundAlarmLayout.setVisibility(View.VISIBLE);
            // The repeat text needs alarm type 0; any other type, or no cached bean, shows the
            // always-on text.
            alarmTypeText.setText(alarmInfoBean != null && alarmInfoBean.getAlarmType() == 0 ? getString(R.string.ipc_settings_alarm_type_repeat) : getString(R.string.ipc_settings_always_on));
            if (deviceForSetting.isSupportSeparateAlarm()) {
                AlarmAudioTypeCapabilityBean alarmAudioTypeCapabilityBean = SettingManagerContext.instance.getAlarmAudioTypeCapability(deviceSettingCategory);
                // An absent capability bean counts as no support.
                boolean supportGUSoundAlarm = alarmAudioTypeCapabilityBean != null && alarmAudioTypeCapabilityBean.IsSupportEventSeparateAudioAlarm();
                lightAlarmLayout.setVisibility(View.GONE);
                // The sound row stays only when event-separate audio alarm is unsupported and the
                // device supports a separate sound alarm.
                soundAlarmLayout.setVisibility(!supportGUSoundAlarm && deviceForSetting.isSupportSeparateSoundAlarm() ? View.VISIBLE : View.GONE);
            } else {
                lightAlarmLayout.setVisibility(View.VISIBLE);
                if (deviceForSetting.isSupportDeviceAlarm() && !deviceForSetting.isSupportLightAlarm()) {
                    alarmModeText.setText(getString(R.string.ipc_settings_sound));
                } else if (!deviceForSetting.isSupportSoundAlarm() && deviceForSetting.isSupportLightAlarm()) {
                    soundAlarmLayout.setVisibility(View.GONE);
                    alarmModeText.setText(getString(R.string.ipc_settings_light));
                } else if (deviceForSetting.isSupportLightAlarm() && deviceForSetting.isSupportSoundAlarm()) {
                    AlarmInfoBean alarmInfoBean = SettingManagerContext.instance.getAlarmInfo(deviceSettingCategory);
                    // A missing bean gives mode 0, and so does any mode other than 1, 2 or 3. Both
                    // leave the mode text as it was.
                    int alarmType = alarmInfoBean != null ? alarmInfoBean.getAlarmMode() : 0;
                    if (alarmType == 1) {
                        alarmModeText.setText(getString(R.string.ipc_settings_sound));
                    } else if (alarmType == 2) {
                        soundAlarmLayout.setVisibility(View.GONE);
                        alarmModeText.setText(getString(R.string.ipc_settings_light));
                    } else if (alarmType == 3) {
                        alarmModeText.setText(getString(R.string.ipc_settings_sound_light));
                    }
                }
                // && binds tighter than ||, so this holds for sound-only or light-only devices.
                // The row then loses its arrow and click, and the mode text is pinned to the right
                // edge with a 12dp margin.
                if (deviceForSetting.isSupportDeviceAlarm() && !deviceForSetting.isSupportLightAlarm() || !deviceForSetting.isSupportSoundAlarm() && deviceForSetting.isSupportLightAlarm()) {
                    rootView.findViewById(R.id.ipc_warning_light_alarm_arrow).setVisibility(View.GONE);
                    lightAlarmLayout.setClickable(false);
                    // The dp conversion needs an activity, so the layout change is skipped without
                    // one.
                    if (getActivity() != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alarmModeText.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.rightMargin = TPScreenUtils.dp2px(12, getActivity());
                        alarmModeText.setLayoutParams(layoutParams);
                    }
                }
            }
            recordPlanLayout.setVisibility(View.VISIBLE);
            // Separate-alarm devices show an empty plan text. Other devices format start, end and
            // weekdays from the cached plan, or show the not-set text when the plan is absent or
            // disabled.
            if (deviceForSetting.isSupportSeparateAlarm()) {
                recordPlanText.setText("");
            } else {
                planBean = SettingManagerContext.instance.getRecordPlanBean();
                if (planBean != null && planBean.isPlanEnable()) {
                    recordPlanText.setText(getString(R.string.alarm_info_remind_plan_time,
                            planBean.getStartTimeString(settingActivity),
                            planBean.getEndTimeString(settingActivity),
                            planBean.getWeekdaysString(settingActivity)));
                } else {
                    recordPlanText.setText(getResources().getString(R.string.common_not_set));
                }
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, lightAlarmLayout, soundAlarmLayout, recordPlanLayout);
        }
        MethodTrace.exit(101421);
    }

    /**
     * Rereads the device from the host and the cached alarm info. The alarm counts as enabled when
     * any separately supported sub-alarm is on, or when the overall flag is on. Example: separate
     * sound supported, sound on, overall off gives true. Without cached info, alarmEnabled keeps
     * its previous value.
     */
    private void reloadAlarmState() {
        MethodTrace.enter(101413);
        deviceForSetting = settingActivity.refreshDeviceSetting();
        alarmInfoBean = SettingManagerContext.instance.getAlarmInfo(deviceSettingCategory);
        if (alarmInfoBean != null) {
            alarmEnabled = (deviceForSetting.isSupportSeparateSoundAlarm() && alarmInfoBean.getSoundAlarmEnabled())
                    || (deviceForSetting.isSupportSeparateLightAlarm() && alarmInfoBean.getLightAlarmEnabled())
                    || (deviceForSetting.isSupportSeparateRBLightAlarm() && alarmInfoBean.getRbLightAlarmEnabled())
                    || alarmInfoBean.getEnabled();
        }
        MethodTrace.exit(101413);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(101406);
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 1 rereads the device and alarm info and redraws the rows using the existing
        // alarmEnabled, which is not recomputed here.
        if (resultCode == 1) {
            deviceForSetting = settingActivity.refreshDeviceSetting();
            alarmInfoBean = SettingManagerContext.instance.getAlarmInfo(deviceSettingCategory);
            refreshView(alarmEnabled);
        }
        // Checked independently of the result code, so returning from a detection page always
        // rebuilds the list.
        if (requestCode == 1502) {
            initDetectionList(rootView);
        }
        MethodTrace.exit(101406);
    }

    @Override
    public void onDestroyView() {
        MethodTrace.enter(101405);
        super.onDestroyView();
        MethodTrace.exit(101405);
    }

    @Override
    public void onChannelSelected(int channelId) {
        MethodTrace.enter(101427);
        // The selected channel is stored into deviceSettingCategory, not deviceChannelId. Views
        // are rebuilt only when a later response reaches refreshAlarmStatus.
        deviceSettingCategory = channelId;
        reloadSettings();
        MethodTrace.exit(101427);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(101408);
        // Each click is recorded through TrackProxy before dispatching by view id.
        TrackProxy.instance.onViewClicked(v);
        int id = v.getId();
        if (id == R.id.ipc_warning_sound_alarm) {
            openSoundAlarmSetting();
        } else if (id == R.id.ipc_warning_record_plan) {
            openRecordPlan();
        } else if (id == R.id.ipc_warning_light_alarm) {
            openLightAlarmSetting();
        }
        MethodTrace.exit(101408);
    }

    @Override
    public void onItemViewClicked(SettingItemView itemView) {

    }

    @Override
    public void onItemSwitchClicked(SettingItemView itemView) {
        MethodTrace.enter(101407);
        // Only the master alarm item toggles. Other switch items are ignored.
        if (itemView.getId() == R.id.ipc_warning_alarm) {
            toggleAlarmSwitch();
        }
        MethodTrace.exit(101407);
    }

    @Override
    public void hideActivityProgress() {
        MethodTrace.enter(101409);
        // Refetches settings without the dialog. The error path and the quiet refresh then call
        // setActivityProgress(false).
        fetchSettings(false);
        MethodTrace.exit(101409);
    }

    /**
     * Declared as an inner class so rows can read the fragment's device, category and channel and
     * call openDetectionSetting.
     */
    public class DetectionAdapter extends BaseRecyclerAdapter<Integer> {

        public DetectionAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(BaseRecyclerViewHolder viewHolder, int position) {
            MethodTrace.enter(101402);
            int detectionType = items.get(position);
            TextView titleTextView = (TextView) viewHolder.getView(R.id.item_warning_detection_title);
            ImageView iconImageView = (ImageView) viewHolder.getView(R.id.item_warning_detection_icon);
            TextView tipsTextView = (TextView) viewHolder.getView(R.id.item_warning_detection_tips);
            int id;
            int icon = 0;
            boolean lightAlarm = false;
            boolean soundAlarm = false;
            boolean rbLightAlarm = false;
            switch (detectionType) {
                case 3:
                    id = R.string.detection_setting_ppd_title;
                    // Type 3 uses the AI icon when the device is an AI or light AI device.
                    icon = !deviceForSetting.isAIDevice() && !deviceForSetting.isLightAIDevice() ? R.drawable.icon_customize_ppd : R.drawable.icon_customize_ppd_ai;
                    break;
                case 17:
                    id = R.string.detection_setting_fd_title;
                    icon = R.drawable.icon_face_detection;
                    break;
                case 39:
                    id = R.string.detection_setting_prd_title;
                    icon = R.drawable.ic_prd;
                    break;
                case 41:
                    id = R.string.detection_solo_living_care_title;
                    icon = R.drawable.icon_solo_living_care;
                    break;
                case 42:
                    id = R.string.detection_doorway_monitoring_title;
                    icon = R.drawable.icon_doorway_monitoring;
                    break;
                case 40:
                    id = R.string.detection_setting_pet_title;
                    icon = R.drawable.ic_pet_detection;
                    break;
                case 0:
                    id = R.string.detection_setting_md_title;
                    icon = R.drawable.icon_moving_detection;
                    break;
                case 1:
                    id = R.string.detection_setting_od_title;
                    icon = R.drawable.icon_sound_event_detect;
                    break;
                case 4:
                    id = R.string.detection_setting_lcd_title;
                    icon = R.drawable.icon_line_crossing_detection;
                    break;
                case 2:
                    id = R.string.detection_setting_id_title;
                    icon = R.drawable.icon_intrusion_detection;
                    break;
                case 5:
                    id = R.string.detection_setting_er_title;
                    icon = R.drawable.icon_es;
                    break;
                case 6:
                    id = R.string.detection_setting_lr_title;
                    icon = R.drawable.icon_loiter_recog;
                    break;
                case 7:
                    id = R.string.detection_setting_wd_title;
                    icon = R.drawable.icon_bicycle;
                    break;
                case 8:
                    id = R.string.detection_setting_pg_title;
                    icon = R.drawable.icon_package_grabe;
                    break;
                case 9:
                    id = R.string.detection_setting_fm_title;
                    icon = R.drawable.icon_gaze_recognition;
                    break;
                case 14:
                    id = R.string.detection_setting_wfd_title;
                    icon = R.drawable.body_temp_warning_icon;
                    break;
                case 25:
                    id = R.string.detection_setting_fod_title;
                    icon = R.drawable.icon_man_down_detect_setting_item;
                    break;
                case 10:
                    id = R.string.detection_setting_pd_title;
                    icon = R.drawable.icon_parcel_detection;
                    break;
                case 18:
                    id = R.string.detection_setting_cd_title;
                    icon = R.drawable.icon_cd;
                    break;
                case 24:
                    id = R.string.detection_setting_ed_title;
                    icon = R.drawable.detection_event_icon_ed;
                    break;
                case 13:
                    id = R.string.detection_setting_tlt_title;
                    icon = R.drawable.detection_icon_tlt;
                    break;
                case 11:
                    id = R.string.detection_setting_tl_title;
                    icon = R.drawable.detection_event_icon_tl;
                    break;
                case 12:
                    id = R.string.detection_setting_tt_title;
                    icon = R.drawable.detection_event_icon_tt;
                    break;
                case 16:
                    id = R.string.detection_setting_ae_title;
                    icon = R.drawable.detection_event_icon_ae;
                    break;
                case 15:
                    id = R.string.detection_setting_sc_title;
                    icon = R.drawable.detection_event_icon_sc;
                    break;
                case 19:
                    id = R.string.smart_detection_setting_crying_detection;
                    icon = R.drawable.ic_cry_detection_36_icon;
                    break;
                case 20:
                    id = R.string.smart_detection_type_pir;
                    icon = R.drawable.detection_pir_motion_icon;
                    break;
                case 32:
                    id = R.string.detection_setting_fr_title;
                    icon = R.drawable.detection_fr_icon;
                    break;
                default:
                    id = 0;
            }
            //Do not show divider if only one or it is the last
            TPViewUtils.setVisibility(position >= getItemCount() - 1 ? View.GONE : View.VISIBLE, viewHolder.getView(R.id.item_warning_detection_divider));
            String tips;

            DetectionNotifyListBean notifyBean;
            SettingMsgDetectionImp s = SettingMsgDetectionImp.INSTANCE;
            // Uses the same key scheme as getDetectionTypes, so the flags belong to this row's
            // type on this channel.
            String detectionKey = s.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, detectionType);
            Map<String, DetectionNotifyListBean> notifyMap = SettingManagerContext.instance.getDetectionNotifyMap();
            // When the map or the entry is missing, all three flags stay false and the row shows
            // the notify-off text.
            if (notifyMap != null && (notifyBean = notifyMap.get(detectionKey)) != null) {
                soundAlarm = notifyBean.getSoundAlarmEnabled();
                lightAlarm = notifyBean.getLightAlarmEnabled();
                rbLightAlarm = notifyBean.getRbLightAlarmEnabled();
            }
            titleTextView.setText(id);
            iconImageView.setImageResource(icon);
            tips = "";
            if (soundAlarm) {
                tips += getString(R.string.ipc_settings_sound);
            }
            if (lightAlarm) {
                if (!tips.isEmpty()) {
                    tips += getString(R.string.common_comma_separator);
                }
                tips += getString(R.string.ipc_settings_light);
            }
            if (rbLightAlarm) {
                if (!tips.isEmpty()) {
                    tips += getString(R.string.common_comma_separator);
                }
                tips += getString(R.string.ipc_reverb_light_alarm);
            }
            TPViewUtils.setText(tipsTextView, tips.isEmpty() ? getString(R.string.detection_notify_off) : tips);
            // The listener is set on every bind and captures this row's type, so a recycled holder
            // opens the type it currently shows.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(101401);
                    TrackProxy.instance.onViewClicked(v);
                    openDetectionSetting(detectionType);
                    MethodTrace.exit(101401);
                }
            });
            MethodTrace.exit(101402);
        }
    }
}
