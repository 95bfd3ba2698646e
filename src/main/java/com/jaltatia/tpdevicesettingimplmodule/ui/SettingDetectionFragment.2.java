package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.graphics.Matrix;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.media.jni.TPAVFrame;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdevicesettingexportmodule.bean.PushTime;
import com.jaltatia.tpdevicesettingimplmodule.bean.LineCrossingDetectRegionInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.LinkageCapabilityBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.RegionInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.SmartDetectionEnhanceBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.VideoOSDLabelInfo;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.MarkersCapability;
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog;
import com.jaltatia.tplibcomm.ui.view.flexibleview.FlexibleBaseView;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder;
import com.jaltatia.uifoundation.dialog.PicEditTextDialog;
import com.jaltatia.uifoundation.dialog.SafeStateDialogFragment;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.util.TPTimeUtils;
import res.Drawables;
import module.ModuleRouter;
import res.Strings;
import app.res.ViewIds;
import settinghelper.DetectionUtils;
import settinghelper.RegionDrawer;
import tracelog.MethodTrace;
import app.devicesetting.viewmodel.SettingDetectionViewModel;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public class SettingDetectionFragment extends BaseDeviceDetailSettingVMFragment implements View.OnClickListener,
        SettingItemView.OnItemViewClickListener {
    public static final String TAG;
    public static final String TAG_AUTO_OPEN_PET_DETECT_TIPS;
    public static final String TAG_PET_CARE_DEVICE_CLOSE_PET_DETECT_DIALOG;
    public static final int DP_32_IN_PX;
    public static final String TAG_SET_DETECTION_REGION_INFO;
    public static final String TAG_NO_EVENT;
    public static final String TAG_INPUT_PWD_DIALOG;
    public static final String TAG_PASSWORD_ERROR_DIALOG;
    public SettingItemView objectRemoveItem;
    public boolean supportPeopleEnhance;
    public SettingItemView objectLeftItem;
    public boolean supportVehicleEnhance;
    public LinearLayout smartDetectionLayout;
    public boolean supportNonvehicleEnhance;
    public LinearLayout enhanceLayout;
    public boolean peopleEnhanceEnabled;
    public LinearLayout alarmLayout;
    public boolean vehicleEnhanceEnabled;
    public LinearLayout pushLayout;
    public boolean nonvehicleEnhanceEnabled;
    public LinearLayout regionLayout;
    public boolean supportSoundAlarm;
    public LinearLayout cloudLayout;
    public boolean supportLightAlarm;
    public LinearLayout previewLayout;
    public boolean supportAlarmLinkage;
    public LinearLayout advancedLayout;
    public boolean supportSmartDetection;
    public FrameLayout previewContainer;
    public boolean supportRegionSetting;
    public TPAVFrame previewFrame;
    public TPTextureGLRenderView renderView;
    public boolean isPreviewPlaying;
    public PicEditTextDialog pwdDialog;
    public boolean soundAlarmEnabled;
    public CustomLayoutDialog pwdErrorDialog;
    public boolean lightAlarmEnabled;
    public LinkageCapabilityBean linkageCapability;
    public MarkersCapability markersCapability;
    public String snapshotPath;
    public boolean isPasswordVerified;
    public SettingItemView detectionTimeItem;
    public SettingItemView alarmTypeItem;
    public String eventTag;
    public SettingItemView linkageItem;
    public int detectionType;
    public SettingItemView sensitivityItem;
    public boolean supportMultiRegion;
    public SettingItemView regionItem;
    public int sensitivity;
    public SettingItemView thresholdItem;
    public int regionCount;
    public SettingItemView peopleItem;
    public int maxRegionCount;
    public SettingItemView vehicleItem;
    public int channelCount;
    public SettingItemView nonvehicleItem;
    public boolean detectionEnabled;
    public SettingItemView msgPushItem;
    public boolean supportDetectionSwitch;
    public SettingItemView pushTimeItem;
    public boolean supportPushTime;
    public SettingItemView petDetectItem;
    public VideoOSDLabelInfo videoOSDLabelInfo;
    public SettingItemView lineCrossingItem;
    public boolean supportSmartFrame;
    public SettingItemView intrusionItem;
    public boolean linkageEnabled;
    public SettingItemView alarmSummaryItem;
    public boolean supportLinkage;
    public SettingItemView peopleEnhanceItem;
    public boolean supportMsgPush;
    public SettingItemView vehicleEnhanceItem;
    public int thresholdValue;
    public SettingItemView nonvehicleEnhanceItem;
    public boolean msgPushEnabled;
    public SettingItemView soundAlarmItem;
    public PushTime pushTime;
    public SettingItemView lightAlarmItem;
    public PushTime editingPushTime;
    public SettingItemView recordLinkageItem;
    public boolean petDetectEnabled;
    public SettingItemView cloudStorageItem;
    public boolean isPetCareDevice;
    public SettingItemView smartServiceItem;
    public boolean supportFaceDetect;
    public LinearLayout basicSettingLayout;
    public boolean supportLoitering;
    public SettingItemView faceDetectItem;
    public boolean supportParking;
    public SettingItemView loiteringItem;
    public boolean supportEnterRegion;
    public SettingItemView parkingItem;
    public boolean supportLeaveRegion;
    public SettingItemView enterRegionItem;
    public LinearLayout tipsLayout;
    public ImageView tipsIcon;
    public TextView tipsText;
    public SettingItemView leaveRegionItem;
    public boolean isFirstResume;
    public boolean isRegionEdited;
    public ArrayList<String> eventTypeList;
    public ArrayList<LineCrossingDetectRegionInfo> lineCrossingRegionList;
    public final ArrayList<RegionInfo> regionInfoList;
    public final ArrayList<FlexibleBaseView> regionViewList;
    public final ArrayList<FlexibleBaseView> lineViewList;
    public String smartTypeName;
    public String smartTypeDesc;
    public boolean isRegionInfoLoaded;
    public boolean isPlayerReleased;
    public final DetectionUtils settingUtils;
    public final Matrix previewMatrix;

    static {
        // The tag constants are built from TAG, so TAG must be assigned first. Moving a tag line
        // above it would concatenate with null.
        MethodTrace.begin(99886);
        TAG = SettingDetectionFragment.class.getSimpleName();
        TAG_AUTO_OPEN_PET_DETECT_TIPS = TAG + "_AutoOpenPetDetectTips";
        TAG_PET_CARE_DEVICE_CLOSE_PET_DETECT_DIALOG = TAG + "_PetCareDeviceClosePetDetectDialog";
        // Converted once when the class loads, so BaseApplication.appContext must already be set
        // before this fragment class is first touched.
        DP_32_IN_PX = TPScreenUtils.dp2px(32, BaseApplication.appContext);
        TAG_SET_DETECTION_REGION_INFO = TAG + "devReqSetDetectionRegionInfo";
        TAG_NO_EVENT = TAG + "_no_event";
        TAG_INPUT_PWD_DIALOG = TAG + "_input_pwd_dialog";
        TAG_PASSWORD_ERROR_DIALOG = TAG + "show_password_error_dialog";
        MethodTrace.end(99886);
    }

    /**
     * Passes false to the base fragment. The lists are created here and never reassigned, because
     * the final ones are shared through the static accessors.
     */
    public SettingDetectionFragment() {
        super(false);
        MethodTrace.begin(99696);
        isFirstResume = true;
        isRegionEdited = false;
        eventTypeList = new ArrayList<>();
        lineCrossingRegionList = new ArrayList<>();
        regionInfoList = new ArrayList<>();
        regionViewList = new ArrayList<>();
        lineViewList = new ArrayList<>();
        smartTypeName = "";
        smartTypeDesc = "";
        isRegionInfoLoaded = false;
        isPlayerReleased = false;
        settingUtils = DetectionUtils.INSTANCE;
        previewMatrix = new Matrix();
        MethodTrace.end(99696);
    }

    // Static accessors to this fragment's state and methods.
    public static void accessApplyDetectionConfig(SettingDetectionFragment fragment, int value) {
        MethodTrace.begin(99865);
        fragment.applyDetectionConfig(value);
        MethodTrace.end(99865);
    }

    public static SettingItemView accessPetDetectItem(SettingDetectionFragment fragment) {
        return fragment.petDetectItem;
    }

    public static void dismissTipsDialog(int which, TipsDialog dialog) {
        MethodTrace.begin(99831);
        dialog.dismiss();
        MethodTrace.end(99831);
    }

    public static void accessRefreshRegionView(SettingDetectionFragment fragment, int value) {
        MethodTrace.begin(99866);
        fragment.refreshRegionView(value);
        MethodTrace.end(99866);
    }

    public static boolean accessPetDetectEnabled(SettingDetectionFragment fragment) {
        return fragment.petDetectEnabled;
    }

    /**
     * The entered text is read before the dialog is dismissed, so the value is taken while the
     * edit field still exists. Verification itself is left to the view model.
     */
    private void onPasswordConfirmed(CommonWithPicEditTextDialog dialog, PicEditTextDialog clickedDialog) {
        MethodTrace.begin(99815);
        String text = dialog.getEditText().getText();
        clickedDialog.dismiss();
        ((SettingDetectionViewModel) viewModel).verifyDevicePassword(text);
        MethodTrace.end(99815);
    }

    public static void accessSetPreviewVisible(SettingDetectionFragment fragment, boolean visible) {
        MethodTrace.begin(99867);
        fragment.setPreviewVisible(visible);
        MethodTrace.end(99867);
    }

    /**
     * Opens the verify-code password page for this device and channel with request code 0. The
     * dialog is kept in pwdDialog so it can be dealt with when the result comes back.
     */
    private void onForgetPassword(PicEditTextDialog dialog) {
        MethodTrace.begin(99814);
        SettingModifyDevPwdByVerifyCodeActivity.startForResult(this, deviceBean.getDevID(), channelID, 0);
        pwdDialog = dialog;
        MethodTrace.end(99814);
    }

    public static void accessLoadRegionInfo(SettingDetectionFragment fragment) {
        MethodTrace.begin(99868);
        fragment.loadRegionInfo();
        MethodTrace.end(99868);
    }

    /**
     * The dialog is dismissed whichever button was pressed; pet detection is turned on only for id
     * 2.
     */
    private void onPetCareDialogClick(int which, TipsDialog dialog) {
        MethodTrace.begin(99826);
        if (which == 2) {
            turnOnPetDetection();
        }
        dialog.dismiss();
        MethodTrace.end(99826);
    }

    public static void accessSaveRegionInfo(SettingDetectionFragment fragment) {
        MethodTrace.begin(99869);
        fragment.saveRegionInfo();
        MethodTrace.end(99869);
    }

    /**
     * Confirm (id 2) runs prepareFinish before the hosting activity finishes, so cleanup happens
     * while the fragment is still attached.
     */
    private void onExitDialogClick(TipsDialog dialog, int which, TipsDialog clickedDialog) {
        MethodTrace.begin(99817);
        dialog.dismiss();
        if (which == 2) {
            prepareFinish();
            settingActivity.finish();
        }
        MethodTrace.end(99817);
    }

    public static boolean accessLinkageEnabled(SettingDetectionFragment fragment) {
        return fragment.linkageEnabled;
    }

    /**
     * The cloud service page needs a live activity. If the fragment is detached, the click only
     * closes the dialog.
     */
    private void onCloudServiceDialogClick(int which, TipsDialog dialog) {
        MethodTrace.begin(99825);
        if (which == 2 && getActivity() != null) {
            ModuleRouter.Companion.getCloudStorageService().startCloudServicePage(getActivity(), deviceBean.getCloudDeviceID(), channelID);
        }
        dialog.dismiss();
        MethodTrace.end(99825);
    }

    public static boolean accessSupportLinkage(SettingDetectionFragment fragment) {
        return fragment.supportLinkage;
    }

    /**
     * The dialog is dismissed on every button, but pet detection is closed only on the confirm id
     * 2.
     */
    private void onCloseDetectionDialogClick(TipsDialog dialog, int which, TipsDialog clickedDialog) {
        MethodTrace.begin(99816);
        dialog.dismiss();
        if (which == 2) {
            closePetDetection();
        }
        MethodTrace.end(99816);
    }

    public static void accessUpdateRegionViews(SettingDetectionFragment fragment) {
        MethodTrace.begin(99855);
        fragment.updateRegionViews();
        MethodTrace.end(99855);
    }

    /**
     * Button id 2 confirms, and the current detection state is inverted and sent for the current
     * detection type. Any other button only closes the dialog.
     */
    private void onSwitchDetectionDialogClick(int which, TipsDialog dialog) {
        MethodTrace.begin(99832);
        dialog.dismiss();
        if (which == 2) {
            setDetectionEnabled(detectionType, !detectionEnabled);
        }
        MethodTrace.end(99832);
    }

    public static LinearLayout accessRegionLayout(SettingDetectionFragment fragment) {
        return fragment.regionLayout;
    }

    private void onPwdErrorCancelClick(View view) {
        MethodTrace.begin(99835);
        pwdErrorDialog.dismiss();
        MethodTrace.end(99835);
    }

    public static boolean accessIsPreviewPlaying(SettingDetectionFragment fragment) {
        return fragment.isPreviewPlaying;
    }

    private void onPwdErrorRetryClick(View view) {
        MethodTrace.begin(99834);
        ((SettingDetectionViewModel) viewModel).handlePasswordError();
        MethodTrace.end(99834);
    }

    /**
     * Returns the assigned value so it can be used inside an assignment expression, like a Java
     * field assignment.
     */
    public static boolean accessSetPreviewPlaying(SettingDetectionFragment fragment, boolean playing) {
        fragment.isPreviewPlaying = playing;
        return playing;
    }

    /**
     * Binds the cancel and retry buttons of the password error layout. Cancel only closes the
     * dialog, and retry is handed to the view model.
     */
    private void initPwdErrorDialogView(CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog) {
        MethodTrace.begin(99833);
        SettingDetectionFragment fragment = this;
        holder.setOnClickListener(ViewIds.pwdErrorCancelBtn, view -> fragment.onPwdErrorCancelClick(view));
        holder.setOnClickListener(ViewIds.pwdErrorRetryBtn, view -> fragment.onPwdErrorRetryClick(view));
        MethodTrace.end(99833);
    }

    public static SettingItemView accessNonvehicleItem(SettingDetectionFragment fragment) {
        return fragment.nonvehicleItem;
    }

    /**
     * The second slot of the pair carries the enhancement states. All three flags are stored
     * before the switches are updated, so later reads of the fields match the UI.
     */
    private void onSmartDetectionEnhanceChanged(Pair pair) {
        MethodTrace.begin(99851);
        SmartDetectionEnhanceBean second = (SmartDetectionEnhanceBean) pair.getSecond();
        peopleEnhanceEnabled = second.getPeopleEnhanceStatus();
        vehicleEnhanceEnabled = second.getVehicleEnhanceStatus();
        nonvehicleEnhanceEnabled = second.getNonvehicleEnhanceStatus();
        peopleEnhanceItem.updateSwitchStatus(peopleEnhanceEnabled);
        vehicleEnhanceItem.updateSwitchStatus(vehicleEnhanceEnabled);
        nonvehicleEnhanceItem.updateSwitchStatus(nonvehicleEnhanceEnabled);
        MethodTrace.end(99851);
    }

    public static void accessRefreshSmartDetection(SettingDetectionFragment fragment) {
        MethodTrace.begin(99870);
        fragment.refreshSmartDetection();
        MethodTrace.end(99870);
    }

    /**
     * Runs only when the capability load succeeds; on failure the screen is left as it was.
     * Detection type 4 takes the pet configuration path and every other type takes the generic
     * one. The config must be initialised before the data refresh and view setup, because those
     * read the capability fields it fills. Visibility is applied last, once the views exist.
     */
    private void onCapabilityLoaded(Boolean success) {
        MethodTrace.begin(99850);
        if (success) {
            if (detectionType == 4) {
                initPetDetectionConfig();
            } else {
                initDetectionConfig();
            }
            refreshDetectionData();
            initView();
            updateViewVisibility(rootView);
        }
        MethodTrace.end(99850);
    }

    public static void accessUpdateSmartDetectionSwitch(SettingDetectionFragment fragment, boolean enabled) {
        MethodTrace.begin(99871);
        fragment.updateSmartDetectionSwitch(enabled);
        MethodTrace.end(99871);
    }

    /**
     * Threshold updates apply only to detection type 39; for other types the value is dropped and
     * thresholdValue stays unchanged.
     */
    private void onThresholdChanged(Integer integer) {
        MethodTrace.begin(99841);
        if (detectionType == 39) {
            int value = thresholdValue = integer;
            thresholdItem.setSingleLineWithRightTextStyle(getString(Strings.thresholdFormat, Integer.valueOf(value)));
        }
        MethodTrace.end(99841);
    }

    public static void accessReleasePreview(SettingDetectionFragment fragment) {
        MethodTrace.begin(99872);
        fragment.releasePreview();
        MethodTrace.end(99872);
    }

    /**
     * Both the time text and the alarm-type text are refreshed after a schedule change, since the
     * alarm-type summary can depend on the schedule.
     */
    private void onScheduleChanged(Boolean success) {
        MethodTrace.begin(99840);
        if (success) {
            detectionTimeItem.updateRightTv(getDetectionTimeText());
            alarmTypeItem.updateRightTv(getAlarmTypeText());
        }
        MethodTrace.end(99840);
    }

    public static void accessSetDetectionEnabled(SettingDetectionFragment fragment, int type, boolean enabled) {
        MethodTrace.begin(99873);
        fragment.setDetectionEnabled(type, enabled);
        MethodTrace.end(99873);
    }

    private void onLinkageChanged(Boolean success) {
        MethodTrace.begin(99839);
        if (success) {
            refreshLinkageView();
        }
        MethodTrace.end(99839);
    }

    /**
     * Button id 2 matches the confirm button added in onPetDetectAutoOpened. The checkbox is read
     * on every click, whichever button was pressed. Once it is checked, the
     * "pet_detect_auto_open_need_remind" preference is set to false.
     */
    public static void onAutoOpenPetTipsClick(TipsDialog dialog, int which, TipsDialog clickedDialog) {
        MethodTrace.begin(99838);
        if (which == 2) {
            clickedDialog.dismiss();
        }
        if (dialog.getCheckBoxStatus()) {
            SPUtils.putBoolean(BaseApplication.appContext, "pet_detect_auto_open_need_remind", false);
        }
        MethodTrace.end(99838);
    }

    public static String accessSmartTypeName(SettingDetectionFragment fragment) {
        return fragment.smartTypeName;
    }

    /**
     * Shows the auto-open tip only when the device reports pet detection was opened. The dialog is
     * looked up by TAG_AUTO_OPEN_PET_DETECT_TIPS in the parent fragment manager.
     */
    private void onPetDetectAutoOpened(Boolean opened) {
        MethodTrace.begin(99837);
        if (opened) {
            TipsDialog dialog = TipsDialog.newInstance(getString(Strings.petDetectAutoOpenTips), "", getString(Strings.dialogDefaultButton), false, false);
            dialog.addButton(2, getString(Strings.dialogConfirmButton)).setOnClickListener((which, clickedDialog) -> onAutoOpenPetTipsClick(dialog, which, clickedDialog));
            dialog.setCheckBoxResId(Drawables.checkboxSelector);
            // The checkbox listener refreshes the dialog's own checkbox state.
            // onAutoOpenPetTipsClick reads that state later through getCheckBoxStatus.
            dialog.setUpdateCheckBoxStatusListener(() -> dialog.updateCheckBoxStatus())
                    .show(getParentFragmentManager(), TAG_AUTO_OPEN_PET_DETECT_TIPS);
        }
        MethodTrace.end(99837);
    }

    public static void accessRequestDetectionStatus(SettingDetectionFragment fragment, ArrayList list, String text, int value) {
        MethodTrace.begin(99874);
        fragment.requestDetectionStatus(list, text, value);
        MethodTrace.end(99874);
    }

    /**
     * With an event present, playback opens at the current GMT-zoned time, used as both start and
     * end. Without one, a no-event tip is shown instead.
     */
    private void onEventQueried(Boolean hasEvent) {
        MethodTrace.begin(99836);
        if (hasEvent) {
            long timeInMillis = TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis();
            ModuleRouter.Companion.getPlaybackService().startPlaybackPage(this, settingActivity, deviceBean.getDevID(), channelID, listType, timeInMillis, timeInMillis, false);
        } else {
            showNoEventTips();
        }
        MethodTrace.end(99836);
    }

    public static CoroutineScope accessMainScope(SettingDetectionFragment fragment) {
        MethodTrace.begin(99875);
        CoroutineScope mainScope = fragment.getMainScope();
        MethodTrace.end(99875);
        return mainScope;
    }

    /**
     * After a successful verification, closes the error dialog if one was shown and re-applies
     * visibility for the now-unlocked items. A failed result changes nothing here.
     */
    private void onPasswordVerified(Boolean success) {
        MethodTrace.begin(99849);
        if (success) {
            SafeStateDialogFragment fragment = pwdErrorDialog;
            if (fragment != null) {
                fragment.dismiss();
            }
            updateViewVisibility(rootView);
        }
        MethodTrace.end(99849);
    }

    public static boolean accessSupportRegionSetting(SettingDetectionFragment fragment) {
        return fragment.supportRegionSetting;
    }

    private void onAlarmTypeChanged(Boolean success) {
        MethodTrace.begin(99848);
        if (success) {
            alarmTypeItem.updateRightTv(getAlarmTypeText());
        }
        MethodTrace.end(99848);
    }

    public static int accessDetectionType(SettingDetectionFragment fragment) {
        return fragment.detectionType;
    }

    /**
     * Enables or disables the sound alarm row and recomputes the combined alarm summary. The
     * summary reads soundAlarmEnabled, so the flag is stored before the summary is built.
     */
    private void onSoundAlarmSupportChanged(Boolean enabled) {
        MethodTrace.begin(99847);
        ((SettingItemView) rootView.findViewById(ViewIds.soundAlarmItem)).setEnable(enabled);
        soundAlarmEnabled = enabled;
        alarmSummaryItem.updateRightTv(getAlarmSummary());
        MethodTrace.end(99847);
    }

    public static void accessUpdateRegionName(SettingDetectionFragment fragment, String name) {
        MethodTrace.begin(99876);
        fragment.updateRegionName(name);
        MethodTrace.end(99876);
    }

    /**
     * Same as the sound alarm handler: the flag must be stored before getAlarmSummary is called.
     */
    private void onLightAlarmSupportChanged(Boolean enabled) {
        MethodTrace.begin(99846);
        ((SettingItemView) rootView.findViewById(ViewIds.lightAlarmItem)).setEnable(enabled);
        lightAlarmEnabled = enabled;
        alarmSummaryItem.updateRightTv(getAlarmSummary());
        MethodTrace.end(99846);
    }

    public static String accessDetectionTimeText(SettingDetectionFragment fragment) {
        MethodTrace.begin(99877);
        String text = fragment.getDetectionTimeText();
        MethodTrace.end(99877);
        return text;
    }

    /**
     * The second argument marks which of the two alarm switches the result belongs to: true for
     * the first, false for the second.
     */
    private void onFirstSwitchResult(Boolean success) {
        MethodTrace.begin(99845);
        updateAlarmSwitch(success, true);
        MethodTrace.end(99845);
    }

    public static String accessSnapshotPath(SettingDetectionFragment fragment) {
        return fragment.snapshotPath;
    }

    private void onSecondSwitchResult(Boolean success) {
        MethodTrace.begin(99844);
        updateAlarmSwitch(success, false);
        MethodTrace.end(99844);
    }

    /**
     * Returns the assigned path, the same way accessSetPreviewPlaying returns its value.
     */
    public static String accessSetSnapshotPath(SettingDetectionFragment fragment, String path) {
        fragment.snapshotPath = path;
        return path;
    }

    public static SettingItemView accessDetectionTimeItem(SettingDetectionFragment fragment) {
        return fragment.detectionTimeItem;
    }

    /**
     * Sends cloud-service info to a handler chosen by the integer in the pair's first slot. Only
     * 23, 33 and 35 are handled; any other value is ignored. The second slot is cast to
     * CloudStorageServiceInfo only inside a matched branch.
     */
    private void onServiceInfoLoaded(Pair pair) {
        MethodTrace.begin(99843);
        int intValue = (Integer) pair.getFirst();
        if (intValue != 23) {
            if (intValue != 33) {
                if (intValue == 35) {
                    handleServiceInfo35((CloudStorageServiceInfo) pair.getSecond());
                }
            } else {
                handleServiceInfo33((CloudStorageServiceInfo) pair.getSecond());
            }
        } else {
            handleServiceInfo23((CloudStorageServiceInfo) pair.getSecond());
        }
        MethodTrace.end(99843);
    }

    public static void accessUpdatePreview(SettingDetectionFragment fragment) {
        MethodTrace.begin(99852);
        fragment.updatePreview();
        MethodTrace.end(99852);
    }

    public static void accessInitDetectionConfig(SettingDetectionFragment fragment) {
        MethodTrace.begin(99878);
        fragment.initDetectionConfig();
        MethodTrace.end(99878);
    }

    /**
     * The linkage status is stored and shown only for detection type 40. Other types ignore it.
     */
    private void onLinkageStatusChanged(Boolean enabled) {
        MethodTrace.begin(99842);
        if (detectionType == 40) {
            boolean isEnabled = linkageEnabled = enabled;
            linkageItem.updateRightTv(getString(isEnabled ? Strings.statusEnabled : Strings.statusDisabled));
        }
        MethodTrace.end(99842);
    }

    public static boolean accessIsPetCareDevice(SettingDetectionFragment fragment) {
        return fragment.isPetCareDevice;
    }

    public static void accessRefreshDetectionData(SettingDetectionFragment fragment) {
        MethodTrace.begin(99879);
        fragment.refreshDetectionData();
        MethodTrace.end(99879);
    }

    /**
     * Applies the result of a detection-setting request. Only a zero error code changes local
     * state; any other code just shows errorMsg as a toast, and the switches and texts keep their
     * old values. The loading indicator is dismissed first, so it goes away on both paths.
     */
    private Unit onSetDetectionResult(int operation, Integer errorCode, String response, String errorMsg) {
        MethodTrace.begin(99824);
        dismissLoading();
        if (errorCode.intValue() == 0) {
            if (operation != 1) {
                if (operation != 2) {
                    if (operation == 3) {
                        // Operation 3 flips the local push flag instead of reading a value back,
                        // so it must run exactly once per successful request. Running it twice
                        // would put the switch out of step with the device.
                        boolean enabled = msgPushEnabled ^= true;
                        msgPushItem.updateSwitchStatus(enabled);
                    }
                } else {
                    // Operation 2 commits the edited push time only after the device accepts it.
                    // Until then, pushTime keeps the last confirmed value and editingPushTime
                    // holds the pending one.
                    pushTime.setTimeString(editingPushTime.getTimeString());
                    pushTimeItem.updateRightTv(editingPushTime.getTimeForUI());
                }
            } else {
                onDetectionSwitchChanged();
            }
            // The shared listener is told after every successful operation, not only a push-time
            // change. It always receives editingPushTime, so that field must be set before any
            // request whose result lands here.
            SettingManagerContext context = SettingManagerContext.INSTANCE;
            if (context.getDetectionStatusListener() != null) {
                context.getDetectionStatusListener().updateDetStatus(msgPushEnabled, detectionEnabled, editingPushTime);
            }
        } else {
            showToast(errorMsg);
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.end(99824);
        return unit;
    }

    public static LinearLayout accessSmartDetectionLayout(SettingDetectionFragment fragment) {
        return fragment.smartDetectionLayout;
    }

    public static CoroutineScope accessCoroutineScope(SettingDetectionFragment fragment) {
        MethodTrace.begin(99880);
        CoroutineScope mainScope = fragment.getMainScope();
        MethodTrace.end(99880);
        return mainScope;
    }

    public static boolean accessSupportSmartDetection(SettingDetectionFragment fragment) {
        return fragment.supportSmartDetection;
    }

    public static ArrayList accessRegionInfoList(SettingDetectionFragment fragment) {
        return fragment.regionInfoList;
    }

    public static boolean accessSupportNonvehicleEnhance(SettingDetectionFragment fragment) {
        return fragment.supportNonvehicleEnhance;
    }

    public static RegionDrawer accessRegionDrawer(SettingDetectionFragment fragment) {
        MethodTrace.begin(99881);
        RegionDrawer drawer = fragment.getRegionDrawer();
        MethodTrace.end(99881);
        return drawer;
    }

    public static boolean accessSupportVehicleEnhance(SettingDetectionFragment fragment) {
        return fragment.supportVehicleEnhance;
    }

    public static boolean accessSupportSmartFrame(SettingDetectionFragment fragment) {
        return fragment.supportSmartFrame;
    }

    public static boolean accessSupportLightAlarm(SettingDetectionFragment fragment) {
        return fragment.supportLightAlarm;
    }

    public static boolean accessSupportAlarmLinkage(SettingDetectionFragment fragment) {
        return fragment.supportAlarmLinkage;
    }

    public static LinearLayout accessPreviewLayout(SettingDetectionFragment fragment) {
        return fragment.previewLayout;
    }
}
