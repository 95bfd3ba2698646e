/*
 * Drives a settings screen for one detection type on one device channel. initData reads the type
 * and device from the host activity and arguments, and initDetectionData loads regions, flags and
 * capabilities from the shared SettingManagerContext cache. initView then builds every row for
 * that type, and startObserve connects view model results to the on* handlers. Switch clicks send
 * device or cloud requests through the providers and SettingMsgDetectionImp; their callbacks write
 * results back into the cache and into this fragment's flags before refreshing rows.
 * queryDetectionStatus picks one status query per type, and onActivityResult reloads whatever a
 * child screen changed, keyed by request code.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.tpnetworkutil.TPNetworkContext;

import java.util.ArrayList;

import app.callback3.ResultCallback;
import devicesetting.DevResponseCallback;
import devicesetting.SettingMsgDetectionImp;
import tracelog.MethodTrace;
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
import res.Strings;
import app.res.ViewIds;
import app.devicesetting.viewmodel.SettingDetectionViewModel;
import kotlin.Pair;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import android.os.Bundle;
import com.jaltatia.tpdevicesettingexportmodule.bean.CheckSecurityBulletinStatusBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.CheckDevPetDetStatusResponse;
import com.jaltatia.tpdevicesettingimplmodule.bean.CheckDevTimeMiniatureStatusResponse;
import com.jaltatia.tpdevicesettingimplmodule.bean.PetDetectInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.TimeMiniatureInfo;
import com.jaltatia.util.TPViewUtils;
import app.res.ServiceLocator;
import android.text.TextUtils;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SwitchMutexConfigBean;
import com.jaltatia.uifoundation.view.WarningBanner;
import devicesetting.LinkageSupportChecker;
import java.util.List;
import app.res.ColorRes;
import app.motor.DrawableRes;
import app.res.StringRes;
import android.graphics.Color;
import app.devicesetting.viewmodel.DeviceSettingViewModel;
import app.async.ResponseCallback;
import app.deviceadd.DeviceAddRepository;
import res.LayoutIds;
import android.view.ViewGroup;
import com.jaltatia.image.PictureUtils;
import com.jaltatia.media.jni.TPDisplayInfoFishEye;
import com.jaltatia.tpalbumexportmodule.core.AlbumService;
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil;
import devicesetting.DeviceSettingsApi;
import android.content.Context;
import android.view.LayoutInflater;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;
import com.jaltatia.tpdevicesettingimplmodule.bean.AlarmInfoBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionNotifyListBean;
import com.jaltatia.tplibcomm.bean.PeopleRecognitionCapability;
import com.jaltatia.tplibcomm.bean.PetDetectionCapability;
import com.jaltatia.uifoundation.wheelpicker.TPSingleWheelDialog;
import app.res.ResourceIds;
import app.devicehelper.AppUtils;
import ui.binding2.SettingDetectionBinding;
import java.util.Map;
import android.webkit.WebView;
import com.jaltatia.text.string.StringExtensionUtilsKt;
import com.jaltatia.tpdevicesettingimplmodule.bean.SmartDetectionBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDet;
import com.jaltatia.uifoundation.webview.TPFilterADWebViewClient;
import android.content.Intent;
import androidx.lifecycle.ViewModelProvider;
import app.track2.TrackProxy;
import com.google.gson.reflect.TypeToken;
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext;
import com.jaltatia.gson.TPGson;
import com.jaltatia.tpdeviceaddexportmodule.router.StartDeviceAddActivity;
import com.jaltatia.tplibcomm.player.IPCPlayerManager;
import com.jaltatia.tpnetworkutil.bean.PackageDetConfigRespBean;
import com.jaltatia.util.TPTransformUtils;
import viewmodel.StorageStatus;
import com.jaltatia.tpdevicesettingexportmodule.bean.SecurityBulletinInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MarkersInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRChannelNotifyInfoBean;
import com.jaltatia.tpdownloader.DownloadCallback;
import com.jaltatia.tpdownloader.TPDownloadManager;
import com.jaltatia.tplibcomm.bean.DoorwayMonitoringCapability;
import com.jaltatia.tplibcomm.bean.SoloLivingCareCapability;

public class SettingDetectionFragment extends BaseDeviceDetailSettingVMFragment<DeviceSettingViewModel, ViewBinding> implements View.OnClickListener, SettingItemView.OnItemViewClickListener {

    /**
     * Callback for a two-step request, used by queryChannelStatus and setMutexSwitches. Once the
     * first request succeeds, each detection in ids is cached as disabled and the mode value is
     * sent with setModeStatus; ApplySettingCallback then switches detection type index on.
     */
    private class DeviceSettingRequestCallback implements DevResponseCallback {
        private SettingDetectionFragment fragment;
        /**
         * Detection types to mark as disabled; each is converted with toDeviceEventCode before it
         * is cached.
         */
        ArrayList<Integer> ids;
        String value;
        int index;
        /**
         * index is the detection type switched on at the end of the chain.
         */
        DeviceSettingRequestCallback(SettingDetectionFragment fragment, ArrayList<Integer> ids, String value, int index) {
            this.fragment = fragment;
            this.ids = ids;
            this.value = value;
            this.index = index;
        }

        /**
         * Ends the chain. It hides the loading dialog; on a true result it calls setSwitchStatus,
         * which sends one more switch request through updateDetectSwitch, and otherwise it shows
         * the message for the error code.
         */
        class ApplySettingCallback implements ResultCallback<Boolean> {
            DeviceSettingRequestCallback requestCallback;

            ApplySettingCallback(DeviceSettingRequestCallback callback) {
                this.requestCallback = callback;
            }

            /**
             * Nothing happens when the mode request starts, because the loading dialog is already
             * up.
             */
            @Override
            public void onRequest() {

            }

            @Override
            public void callback(int errorCode, Boolean result, String msg) {
                MethodTrace.enter(99661);
                requestCallback.fragment.dismissLoading();
                if (result) {
                    setSwitchStatus(requestCallback.fragment, requestCallback.index, true);
                } else {
                    requestCallback.fragment.showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                }
                MethodTrace.exit(99661);
            }
        }

        @Override
        public void onLoading() {
            MethodTrace.enter(99663);
            // Shown once when the first request starts. It stays up through setModeStatus and is
            // dismissed by ApplySettingCallback or by the error branch below.
            fragment.showLoading("");
            MethodTrace.exit(99663);
        }

        @Override
        public void onResponse(DevResponse response) {
            MethodTrace.enter(99664);
            // Only error 0 continues. Any other code ends the chain here with the loading dialog
            // hidden and a toast, and the mode is never sent.
            if (response.getError() == 0) {
                // The cache is updated before the mode request, so with an empty ids list the
                // method goes straight to setModeStatus.
                for (int eventType : ids) {
                    SettingMsgDetectionImp.INSTANCE.setDetectionEnabled(SettingMsgDetectionImp.INSTANCE.toDeviceEventCode(eventType), false, fragment.deviceForSetting.getDevID(), fragment.deviceSettingCategory, fragment.deviceChannelId);
                }
                // value is the mode string: the detection name from queryChannelStatus, or the
                // mutex ids from setMutexSwitches.
                SettingMsgDetectionImp.INSTANCE.setModeStatus(fragment.getMainScope(), fragment.deviceForSetting.getCloudDeviceID(), fragment.deviceSettingCategory, fragment.deviceChannelId, value
                        , new ApplySettingCallback(this));
            } else {
                fragment.dismissLoading();
                fragment.showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
            }
            MethodTrace.exit(99664);
        }
    }
    /**
     * The static finals here and further down are all assigned in the static block below, most of
     * them as TAG plus a suffix, which gives each dialog of this screen a distinct fragment tag.
     */
    public static final String TAG;
    public static final String TAG_AUTO_OPEN_PET_DETECT_TIPS;
    public static final String TAG_PET_CARE_DEVICE_CLOSE_PET_DETECT_DIALOG;
    /**
     * 32 dp in pixels. The static block also copies it into PREVIEW_HORIZONTAL_MARGIN, which
     * adjustPreviewLayoutSize subtracts from the screen width.
     */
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
    /**
     * Read and written through accessIsPreviewPlaying and accessSetPreviewPlaying.
     */
    public boolean isPreviewPlaying;
    /**
     * Set by onForgetPassword to the dialog that opened the password reset screen.
     */
    public PicEditTextDialog pwdDialog;
    public boolean soundAlarmEnabled;
    /**
     * Dismissed by onPwdErrorCancelClick, and by onPasswordVerified when a password is accepted.
     */
    public CustomLayoutDialog pwdErrorDialog;
    public boolean lightAlarmEnabled;
    public LinkageCapabilityBean linkageCapability;
    public MarkersCapability markersCapability;
    /**
     * Exposed through accessSnapshotPath and accessSetSnapshotPath.
     */
    public String snapshotPath;
    public boolean isPasswordVerified;
    public SettingItemView detectionTimeItem;
    public SettingItemView alarmTypeItem;
    public String eventTag;
    public SettingItemView linkageItem;

    /**
     * Type of detection; 35 loads the related detections in one batch request.
     */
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
    /**
     * Final lists created once in the constructor. regionInfoList is exposed through
     * accessRegionInfoList, while the preview drawing code further down uses regionInfos and
     * areaViews.
     */
    public final ArrayList<RegionInfo> regionInfoList;
    public final ArrayList<FlexibleBaseView> regionViewList;
    public final ArrayList<FlexibleBaseView> lineViewList;
    public String smartTypeName;
    public String smartTypeDesc;
    public boolean isRegionInfoLoaded;
    public boolean isPlayerReleased;
    /**
     * Holds SettingUtil.INSTANCE; the methods below also call SettingUtil.INSTANCE directly.
     */
    public final SettingUtil settingUtils;
    /**
     * Allocated in the constructor; the region drawing uses drawMatrix instead.
     */
    public final Matrix previewMatrix;

    static {
        MethodTrace.begin(99886);
        // TAG is the simple class name, and the tags below append fixed suffixes to it.
        TAG = SettingDetectionFragment.class.getSimpleName();
        TAG_AUTO_OPEN_PET_DETECT_TIPS = TAG + "_AutoOpenPetDetectTips";
        TAG_PET_CARE_DEVICE_CLOSE_PET_DETECT_DIALOG = TAG + "_PetCareDeviceClosePetDetectDialog";
        // Converted once when the class loads, so BaseApplication.Companion.getAppContext() must already be set
        // before this fragment class is first touched.
        DP_32_IN_PX = TPScreenUtils.dp2px(32, BaseApplication.Companion.getAppContext());
        TAG_SET_DETECTION_REGION_INFO = TAG + "devReqSetDetectionRegionInfo";
        TAG_NO_EVENT = TAG + "_no_event";
        TAG_INPUT_PWD_DIALOG = TAG + "_input_pwd_dialog";
        TAG_PASSWORD_ERROR_DIALOG = TAG + "show_password_error_dialog";
        // LOG_TAG is TAG itself.
        LOG_TAG = TAG;
        CLOUD_STORAGE_DIALOG_TAG = TAG + "_cloud_storage_dialog";
        CLOSE_CONFIRM_DIALOG_TAG = TAG + "_close_confirm_dialog";
        // The password dialog tag is the same string as TAG_INPUT_PWD_DIALOG.
        PASSWORD_DIALOG_TAG = TAG_INPUT_PWD_DIALOG;
        SHADOW_DIALOG_TAG = TAG + "_shadow_dialog";
        SETTING_TIPS_TAG = TAG + "_setting_tips_dialog";
        ENTRY_TAG = TAG + "_entry_tips_dialog";
        // The preview keeps a 16 dp margin on each side.
        PREVIEW_HORIZONTAL_MARGIN = DP_32_IN_PX;
        MethodTrace.end(99886);
    }

    /**
     * Passes false to the base fragment. Every list and matrix is created here. regionInfos,
     * areaViews, bottomFlexibleViews and drawMatrix are final and are only cleared or scaled in
     * place, while loadLineRegions may replace lineCrossingRegions.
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
        settingUtils = SettingUtil.INSTANCE;
        previewMatrix = new Matrix();
        // Starts as the identity; whichever of addAreaViews and addLineViews runs first scales it
        // from the preview size.
        drawMatrix = new Matrix();
        mDeviceCoverMatrix = new Matrix();
        regionInfos = new ArrayList<>();
        areaViews = new ArrayList<>();
        bottomFlexibleViews = new ArrayList<>();
        lineCrossingRegions = new ArrayList<>();
        triggerTimeOptions = new ArrayList<>();
        // Both checker fields hold the same LinkageSupportChecker instance; updateDetectionStates
        // reads the alarm capabilities through capabilityProvider.
        linkageSupportChecker = LinkageSupportChecker.INSTANCE;
        capabilityProvider = LinkageSupportChecker.INSTANCE;
        MethodTrace.end(99696);
    }

    // Static accessors to this fragment's state and methods.
    public static void accessApplyDetectionConfig(SettingDetectionFragment fragment, int value) {
        // Calls toggleDetectionSwitch(int): value 1 flips the first time-miniature switch, 2 flips
        // the second, and any other value sends both as null.
        MethodTrace.begin(99865);
        fragment.toggleDetectionSwitch(value);
        MethodTrace.end(99865);
    }

    public static SettingItemView accessPetDetectItem(SettingDetectionFragment fragment) {
        return fragment.petDetectItem;
    }

    /**
     * Dismisses whichever button was pressed; showNoEventTips also uses it as a method reference.
     */
    public static void dismissTipsDialog(int which, TipsDialog dialog) {
        MethodTrace.begin(99831);
        dialog.dismiss();
        MethodTrace.end(99831);
    }

    public static void accessRefreshRegionView(SettingDetectionFragment fragment, int value) {
        // The value argument is ignored; this only redraws the region areas.
        MethodTrace.begin(99866);
        fragment.addAreaViews();
        MethodTrace.end(99866);
    }

    public static boolean accessPetDetectEnabled(SettingDetectionFragment fragment) {
        return fragment.petDetectEnabled;
    }

    /**
     * The typed text is read before the dialog is dismissed and then checked by the view model.
     * Its answer comes back through the password LiveData to onPasswordVerified.
     */
    private void onPasswordConfirmed(CommonWithPicEditTextDialog dialog, PicEditTextDialog clickedDialog) {
        MethodTrace.begin(99815);
        String text = dialog.getEditText().getText();
        clickedDialog.dismiss();
        ((SettingDetectionViewModel) viewModel).verifyDevicePassword(text);
        MethodTrace.end(99815);
    }

    public static void accessSetPreviewVisible(SettingDetectionFragment fragment, boolean visible) {
        // visible true shows the preview layout; false hides it with GONE.
        MethodTrace.begin(99867);
        TPViewUtils.setVisibility(visible ? View.VISIBLE : View.GONE, fragment.previewLayout);
        MethodTrace.end(99867);
    }

    private void onForgetPassword(PicEditTextDialog dialog) {
        // Opens the password reset screen and keeps the dialog so it can be closed later.
        MethodTrace.begin(99814);
        SettingModifyDevPwdByVerifyCodeActivity.startFromFragment(this, device.getDevID(), channelId, listType);
        pwdDialog = dialog;
        MethodTrace.end(99814);
    }

    public static void accessLoadRegionInfo(SettingDetectionFragment fragment) {
        // Reloads regionInfos for the current type through loadRegionList.
        MethodTrace.begin(99868);
        fragment.loadRegionList();
        MethodTrace.end(99868);
    }

    private void onPetCareDialogClick(int which, TipsDialog dialog) {
        // Button 2 requests the pet switch; the dialog is dismissed whichever button was pressed.
        MethodTrace.begin(99826);
        if (which == 2) {
            requestPetSwitch();
        }
        dialog.dismiss();
        MethodTrace.end(99826);
    }

    public static void accessSaveRegionInfo(SettingDetectionFragment fragment) {
        // Opens the trigger time picker, whose confirm button saves the regions.
        MethodTrace.begin(99869);
        fragment.showTimeRangeDialog();
        MethodTrace.end(99869);
    }

    private void onExitDialogClick(TipsDialog dialog, int which, TipsDialog clickedDialog) {
        // Any button dismisses the dialog first. Button 2 then marks the result as needing a
        // refresh and finishes the host activity.
        MethodTrace.begin(99817);
        dialog.dismiss();
        if (which == 2) {
            setNeedRefreshResult();
            settingActivity.finish();
        }
        MethodTrace.end(99817);
    }

    public static boolean accessLinkageEnabled(SettingDetectionFragment fragment) {
        return fragment.linkageEnabled;
    }

    private void onCloudServiceDialogClick(int which, TipsDialog dialog) {
        // which 2 opens the cloud device page while the fragment is still attached to an activity.
        // The pet care banner calls this with a null dialog, hence the null check before
        // dismissing.
        MethodTrace.begin(99825);
        if (which == 2 && getActivity() != null) {
            ServiceLocator.INSTANCE.getServiceService().openCloudDevicePage(getActivity(), device.getCloudDeviceID(), channelId);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        MethodTrace.end(99825);
    }

    public static boolean accessSupportLinkage(SettingDetectionFragment fragment) {
        return fragment.supportLinkage;
    }

    private void onCloseDetectionDialogClick(TipsDialog dialog, int which, TipsDialog clickedDialog) {
        // Used by the close confirmation dialog: button 2 sends the pet switch request once the
        // dialog is gone.
        MethodTrace.begin(99816);
        dialog.dismiss();
        if (which == 2) {
            requestPetSwitch();
        }
        MethodTrace.end(99816);
    }

    public static void accessUpdateRegionViews(SettingDetectionFragment fragment) {
        MethodTrace.begin(99855);
        fragment.addAreaViews();
        MethodTrace.end(99855);
    }

    private void onSwitchDetectionDialogClick(int which, TipsDialog dialog) {
        // Button 2 asks the device for the opposite of detectionEnabled for the current type; the
        // flag itself is not changed here.
        MethodTrace.begin(99832);
        dialog.dismiss();
        if (which == 2) {
            updateDetectSwitch(detectionType, !detectionEnabled);
        }
        MethodTrace.end(99832);
    }

    public static LinearLayout accessRegionLayout(SettingDetectionFragment fragment) {
        return fragment.regionLayout;
    }

    private void onPwdErrorCancelClick(View view) {
        // Only closes the password error dialog.
        MethodTrace.begin(99835);
        pwdErrorDialog.dismiss();
        MethodTrace.end(99835);
    }

    public static boolean accessIsPreviewPlaying(SettingDetectionFragment fragment) {
        return fragment.isPreviewPlaying;
    }

    private void onPwdErrorRetryClick(View view) {
        // Leaves it to the view model to decide how a wrong password is retried.
        MethodTrace.begin(99834);
        ((SettingDetectionViewModel) viewModel).handlePasswordError();
        MethodTrace.end(99834);
    }

    public static boolean accessSetPreviewPlaying(SettingDetectionFragment fragment, boolean playing) {
        // Returns the value it stored, so a call can be used inside an expression.
        fragment.isPreviewPlaying = playing;
        return playing;
    }

    private void initPwdErrorDialogView(CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog) {
        // Binds the cancel and retry buttons of the custom layout dialog built in
        // showCustomLayoutDialog.
        MethodTrace.begin(99833);
        SettingDetectionFragment fragment = this;
        holder.setOnClickListener(ViewIds.pwdErrorCancelBtn, view -> fragment.onPwdErrorCancelClick(view));
        holder.setOnClickListener(ViewIds.pwdErrorRetryBtn, view -> fragment.onPwdErrorRetryClick(view));
        MethodTrace.end(99833);
    }

    public static SettingItemView accessNonvehicleItem(SettingDetectionFragment fragment) {
        return fragment.nonvehicleItem;
    }

    private void onSmartDetectionEnhanceChanged(Pair pair) {
        // The Pair's second value is the enhance bean. Its three statuses are stored and pushed
        // into the three enhance rows, which must already exist.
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
        fragment.loadEnhanceStatus();
        MethodTrace.end(99870);
    }

    private void onCapabilityLoaded(Boolean success) {
        // Only a successful capability load rebuilds the screen: cached data is reloaded, the
        // status for the type is queried, the rows are built again, and the switch container is
        // shown or hidden. initDetectionData runs for every type, type 4 included.
        MethodTrace.begin(99850);
        if (success) {
            if (detectionType == 4) {
                initDetectionData();
            } else {
                initDetectionData();
            }
            refreshData();
            initView();
            updateContainerVisibility();
        }
        MethodTrace.end(99850);
    }

    public static void accessUpdateSmartDetectionSwitch(SettingDetectionFragment fragment, boolean enabled) {
        MethodTrace.begin(99871);
        fragment.updateSwitchItemStatus(enabled, true);
        MethodTrace.end(99871);
    }

    private void onThresholdChanged(Integer integer) {
        // Only type 39 has a threshold row. For example, 5 is stored in thresholdValue and shown
        // through the thresholdFormat string.
        MethodTrace.begin(99841);
        if (detectionType == 39) {
            int value = thresholdValue = integer;
            thresholdItem.setSingleLineWithRightTextStyle(getString(Strings.thresholdFormat, Integer.valueOf(value)));
        }
        MethodTrace.end(99841);
    }

    public static void accessReleasePreview(SettingDetectionFragment fragment) {
        MethodTrace.begin(99872);
        fragment.initFishEyeView();
        MethodTrace.end(99872);
    }

    private void onScheduleChanged(Boolean success) {
        // On success both the detection time and the alarm type text are redrawn from the current
        // pushTime and type.
        MethodTrace.begin(99840);
        if (success) {
            detectionTimeItem.updateRightTv(pushTime.getTimeForUI());
            alarmTypeItem.updateRightTv(SettingUtil.INSTANCE.getAlarmTypeText(detectionType));
        }
        MethodTrace.end(99840);
    }

    public static void accessSetDetectionEnabled(SettingDetectionFragment fragment, int type, boolean enabled) {
        MethodTrace.begin(99873);
        fragment.updateDetectSwitch(type, enabled);
        MethodTrace.end(99873);
    }

    private void onLinkageChanged(Boolean success) {
        // On success the linkage row shows the summary built by getLinkageSummary.
        MethodTrace.begin(99839);
        if (success) {
            linkageItem.updateRightTv(getLinkageSummary());
        }
        MethodTrace.end(99839);
    }

    public static void onAutoOpenPetTipsClick(TipsDialog dialog, int which, TipsDialog clickedDialog) {
        // Button 2 closes the dialog. A ticked checkbox stores false under the pet auto-open
        // reminder key whichever button was pressed.
        MethodTrace.begin(99838);
        if (which == 2) {
            clickedDialog.dismiss();
        }
        if (dialog.getCheckBoxStatus()) {
            SPUtils.putBoolean(BaseApplication.Companion.getAppContext(), "pet_detect_auto_open_need_remind", false);
        }
        MethodTrace.end(99838);
    }

    public static String accessSmartTypeName(SettingDetectionFragment fragment) {
        return fragment.smartTypeName;
    }

    private void onPetDetectAutoOpened(Boolean opened) {
        // When the device has turned pet detection on by itself, shows a tip with a checkbox. The
        // checkbox listener keeps the dialog's checkbox state in step, and the click handler
        // stores it.
        MethodTrace.begin(99837);
        if (opened) {
            TipsDialog dialog = TipsDialog.newInstance(getString(Strings.petDetectAutoOpenTips), "", getString(Strings.dialogDefaultButton), false, false);
            dialog.addButton(2, getString(Strings.dialogConfirmButton)).setOnClickListener((which, clickedDialog) -> onAutoOpenPetTipsClick(dialog, which, clickedDialog));
            dialog.setCheckBoxResId(Drawables.checkboxSelector);
            dialog.setUpdateCheckBoxStatusListener(() -> dialog.updateCheckBoxStatus())
                    .show(getParentFragmentManager(), TAG_AUTO_OPEN_PET_DETECT_TIPS);
        }
        MethodTrace.end(99837);
    }

    public static void accessRequestDetectionStatus(SettingDetectionFragment fragment, ArrayList list, String text, int value) {
        // Hands the list, mode text and type to queryChannelStatus.
        MethodTrace.begin(99874);
        fragment.queryChannelStatus(list, text, value);
        MethodTrace.end(99874);
    }

    private void onEventQueried(Boolean hasEvent) {
        // If an event was found, opens the playback page for this device and channel; otherwise
        // shows a tip that there is nothing to play.
        MethodTrace.begin(99836);
        if (hasEvent) {
            long timeInMillis = TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis();
            ServiceLocator.INSTANCE.getPlayService().jumpToPlayback(requireActivity(), device.getDevID(), channelId, listType);
        } else {
            showNoEventTips();
        }
        MethodTrace.end(99836);
    }

    public static CoroutineScope accessMainScope(SettingDetectionFragment fragment) {
        // Both this and accessCoroutineScope return the fragment's main scope.
        MethodTrace.begin(99875);
        CoroutineScope mainScope = fragment.getMainScope();
        MethodTrace.end(99875);
        return mainScope;
    }

    private void onPasswordVerified(Boolean success) {
        // A verified password closes the error dialog if one exists and refreshes the switch
        // container.
        MethodTrace.begin(99849);
        if (success) {
            SafeStateDialogFragment fragment = pwdErrorDialog;
            if (fragment != null) {
                fragment.dismiss();
            }
            updateContainerVisibility();
        }
        MethodTrace.end(99849);
    }

    public static boolean accessSupportRegionSetting(SettingDetectionFragment fragment) {
        return fragment.supportRegionSetting;
    }

    private void onAlarmTypeChanged(Boolean success) {
        // On success the alarm type row is redrawn for the current type.
        MethodTrace.begin(99848);
        if (success) {
            alarmTypeItem.updateRightTv(SettingUtil.INSTANCE.getAlarmTypeText(detectionType));
        }
        MethodTrace.end(99848);
    }

    public static int accessDetectionType(SettingDetectionFragment fragment) {
        return fragment.detectionType;
    }

    private void onSoundAlarmSupportChanged(Boolean enabled) {
        // Enables or disables the sound alarm row and keeps soundAlarmEnabled. buildNotifyText
        // then rebuilds the summary line from the cached notify map and isSoundEnabled.
        MethodTrace.begin(99847);
        ((SettingItemView) rootView.findViewById(ViewIds.soundAlarmItem)).setEnable(enabled);
        soundAlarmEnabled = enabled;
        alarmSummaryItem.updateRightTv(buildNotifyText());
        MethodTrace.end(99847);
    }

    public static void accessUpdateRegionName(SettingDetectionFragment fragment, String name) {
        MethodTrace.begin(99876);
        fragment.regionItem.updateRightTv(name);
        MethodTrace.end(99876);
    }

    private void onLightAlarmSupportChanged(Boolean enabled) {
        // Same as the sound handler, for the light alarm row; buildNotifyText reads
        // isLightEnabled.
        MethodTrace.begin(99846);
        ((SettingItemView) rootView.findViewById(ViewIds.lightAlarmItem)).setEnable(enabled);
        lightAlarmEnabled = enabled;
        alarmSummaryItem.updateRightTv(buildNotifyText());
        MethodTrace.end(99846);
    }

    public static String accessDetectionTimeText(SettingDetectionFragment fragment) {
        // Returns the hint line built by getDetectionHintText.
        MethodTrace.begin(99877);
        String text = fragment.getDetectionHintText();
        MethodTrace.end(99877);
        return text;
    }

    private void onFirstSwitchResult(Boolean success) {
        // A request on the first alarm switch has finished: success flips firstSwitchOn and
        // redraws its row.
        MethodTrace.begin(99845);
        updateAlarmSwitch(success, true);
        MethodTrace.end(99845);
    }

    public static String accessSnapshotPath(SettingDetectionFragment fragment) {
        return fragment.snapshotPath;
    }

    private void onSecondSwitchResult(Boolean success) {
        // The same for the second switch, which flips hasAlarmSupport.
        MethodTrace.begin(99844);
        updateAlarmSwitch(success, false);
        MethodTrace.end(99844);
    }

    public static String accessSetSnapshotPath(SettingDetectionFragment fragment, String path) {
        fragment.snapshotPath = path;
        return path;
    }

    public static SettingItemView accessDetectionTimeItem(SettingDetectionFragment fragment) {
        return fragment.detectionTimeItem;
    }

    private void onServiceInfoLoaded(Pair pair) {
        // The Pair's first value is the detection type that asked for the service info: 23 checks
        // pet detection, 33 the cloud state, and 35 the smart cloud storage service. Any other
        // type is ignored.
        MethodTrace.begin(99843);
        int intValue = (Integer) pair.getFirst();
        if (intValue != 23) {
            if (intValue != 33) {
                if (intValue == 35) {
                    checkSmartCloudStorageService((CloudStorageServiceInfo) pair.getSecond());
                }
            } else {
                checkCloudServiceState((CloudStorageServiceInfo) pair.getSecond());
            }
        } else {
            checkPetDetectionService((CloudStorageServiceInfo) pair.getSecond());
        }
        MethodTrace.end(99843);
    }

    public static void accessUpdatePreview(SettingDetectionFragment fragment) {
        // Redraws the preview background.
        MethodTrace.begin(99852);
        fragment.updatePreviewBackground();
        MethodTrace.end(99852);
    }

    public static void accessInitDetectionConfig(SettingDetectionFragment fragment) {
        // Reloads the cached data and the detection views.
        MethodTrace.begin(99878);
        fragment.initDetectionData();
        MethodTrace.end(99878);
    }

    private void onLinkageStatusChanged(Boolean enabled) {
        // Only type 40 tracks this status; the row then reads enabled or disabled.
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
        fragment.refreshData();
        MethodTrace.end(99879);
    }

    private Unit onSetDetectionResult(int operation, Integer errorCode, String response, String errorMsg) {
        // Ends a set request. Operation 1 flips the detection switch, 2 commits editingPushTime
        // into pushTime and its row, and 3 flips the message push switch; other values change
        // nothing. After any success, the cached security bulletin info, if present, takes the
        // current flags. A failure shows errorMsg. The Unit return lets Kotlin callers use this as
        // a lambda.
        MethodTrace.begin(99824);
        dismissLoading();
        if (errorCode.intValue() == 0) {
            if (operation != 1) {
                if (operation != 2) {
                    if (operation == 3) {
                        // XOR with true flips the flag and yields the new value for the switch.
                        boolean enabled = msgPushEnabled ^= true;
                        msgPushItem.updateSwitchStatus(enabled);
                    }
                } else {
                    // Only the time string is copied from editingPushTime, and the row is also
                    // redrawn from editingPushTime.
                    pushTime.setTimeString(editingPushTime.getTimeString());
                    pushTimeItem.updateRightTv(editingPushTime.getTimeForUI());
                }
            } else {
                onDetectionSwitchChanged();
            }
            SettingManagerContext context = SettingManagerContext.INSTANCE;
            if (context.getSecurityBulletinInfo() != null) {
                // The bulletin info receives editingPushTime, whose time string pushTime shares
                // after operation 2.
                context.getSecurityBulletinInfo().updateDetStatus(msgPushEnabled, detectionEnabled, editingPushTime);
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
        // Returns the list object itself, so a caller's changes reach the fragment.
        return fragment.regionInfoList;
    }

    public static boolean accessSupportNonvehicleEnhance(SettingDetectionFragment fragment) {
        return fragment.supportNonvehicleEnhance;
    }

    public static Matrix accessRegionDrawer(SettingDetectionFragment fragment) {
        // Returns drawMatrix, the matrix that maps region coordinates onto the preview.
        MethodTrace.begin(99881);
        Matrix drawer = fragment.drawMatrix;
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
    /**
     * isHumanoidCapable, together with isSupportedByPresenter and initialSwitchState below, feeds
     * isDetectionEnabled and the switch row visibility in initView and updateDetectSwitch.
     */
    public boolean isHumanoidCapable;
    public LinearLayout actionLayout;
    public String detectionMode;  //  近期区域个数
    public boolean detectEnabled2;
    /**
     * Copied from the cached smart plan state in updateDetectionStates and shown on
     * detectSwitchItem after a pet switch request.
     */
    public boolean cloudFlag;
    /**
     * The OSD label state. updateDetectionStates loads it from the cache, and toggleOsdLabel
     * replaces it after a successful request.
     */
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
    /**
     * Line views drawn on the preview for the line crossing type; regionInfos and areaViews,
     * declared further down, do the same for areas.
     */
    public final ArrayList<FlexibleBaseView> bottomFlexibleViews;
    /**
     * The markers color from updateDetectionStates, shown on cloudItem.
     */
    public String currentColor;
    public boolean drawingEnabled;
    public final Matrix drawMatrix;

    public static void updateDetectFlags(SettingDetectionFragment fragment, boolean autoFetch, boolean showProgress) {
        // autoFetch is passed as showLoading, and showProgress as needRefresh.
        MethodTrace.enter(99856);
        fragment.queryDetectionStatus(autoFetch, showProgress);
        MethodTrace.exit(99856);
    }

    public static boolean isPetDetectSupported(SettingDetectionFragment fragment) {
        // Returns isDetectionEnabled(), which updateDetectSwitch uses to choose between the
        // alarm-mode row and the three switch rows.
        MethodTrace.enter(99857);
        boolean supported = fragment.isDetectionEnabled();
        MethodTrace.exit(99857);
        return supported;
    }

    public static void applyDetectSetting(SettingDetectionFragment fragment, int type, boolean enabled, String key) {
        // The key argument is not used; the type and state go to updateDetectSwitch.
        MethodTrace.enter(99882);
        fragment.updateDetectSwitch(type, enabled);
        MethodTrace.exit(99882);
    }

    public static SettingItemView getCloudSwitchItem(SettingDetectionFragment fragment) {
        // Returns alarmItemView, the alarm-mode row.
        return fragment.alarmItemView;
    }

    public static PushTime getPushTime(SettingDetectionFragment fragment) {
        // Returns endPushTime.
        return fragment.endPushTime;
    }

    public static void applyCloudStorage(SettingDetectionFragment fragment, int status, CloudStorageServiceInfo info, String fileType) {
        // Forwards to handleCloudStorageResult, with status as the error code and fileType as the
        // message.
        MethodTrace.enter(99853);
        fragment.handleCloudStorageResult(status, info, fileType);
        MethodTrace.exit(99853);
    }

    public static void setSwitchMode(SettingDetectionFragment fragment, int mode) {
        // Flips a time-miniature switch through toggleDetectionSwitch(int).
        MethodTrace.enter(99883);
        fragment.toggleDetectionSwitch(mode);
        MethodTrace.exit(99883);
    }

    public static boolean getMiniatureSupported(SettingDetectionFragment fragment) {
        // Returns isSupportedByPresenter, which gates the first switch row.
        return fragment.isSupportedByPresenter;
    }

    public static SettingItemView getMsgPushItem(SettingDetectionFragment fragment) {
        // Returns firstSwitchItem.
        return fragment.firstSwitchItem;
    }

    public static String getRightTvText(SettingDetectionFragment fragment) {
        // Returns currentColor, the markers color.
        return fragment.currentColor;
    }

    public static boolean getPushSupported(SettingDetectionFragment fragment) {
        // Returns initialSwitchState, which gates the push switch row.
        return fragment.initialSwitchState;
    }

    public static SettingItemView getHighlightSwitchItem(SettingDetectionFragment fragment) {
        // Returns cloudItem.
        return fragment.cloudItem;
    }

    public static SettingItemView getPushSwitchItem(SettingDetectionFragment fragment) {
        // Returns pushSwitchItem.
        return fragment.pushSwitchItem;
    }

    public static SettingItemView getPetHighlightItem(SettingDetectionFragment fragment) {
        // Returns detectionStatusItem.
        return fragment.detectionStatusItem;
    }

    public static boolean getTimeMiniatureSupported(SettingDetectionFragment fragment) {
        // Returns isHumanoidCapable, which gates highlightSwitchItem.
        return fragment.isHumanoidCapable;
    }

    private Unit onPetDetectStatus(Integer errorCode, CheckDevPetDetStatusResponse response) {
        // Ends the pet detection status query. Both the loading dialog and the activity progress
        // are cleared, since either may have been used. On success the cached PetDetectInfo for
        // deviceSettingCategory is updated, or created when missing, and the screen is rebuilt; on
        // failure the message for the code is shown.
        MethodTrace.enter(99823);
        dismissLoading();
        setActivityProgress(false);
        if (errorCode == 0) {
            if (response != null) {
                PetDetectInfo cachedInfo = SettingManagerContext.instance.getPetDetectInfo(deviceSettingCategory);

                PetDetectInfo info = cachedInfo;
                if (cachedInfo == null) {
                    info = new PetDetectInfo();
                }

                info.updateDetStatus(response.isDetectOpen(), response.isHighlightOpen(), response.isMsgPushOpen());
                SettingManagerContext.instance.setPetDetectInfo(deviceSettingCategory, info);
            }

            // The old area views are removed first because initView adds them to the preview
            // again; without this they would be drawn twice.
            removeTopFlexibleViews();
            initDetectionData();
            initView();
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }

        Unit result = Unit.INSTANCE;
        MethodTrace.exit(99823);
        return result;
    }

    public static SettingItemView getTimeSwitchItem(SettingDetectionFragment fragment) {
        // Returns highlightSwitchItem.
        return fragment.highlightSwitchItem;
    }

    private Unit onSecurityBulletinStatus(boolean loading, Integer errorCode, CheckSecurityBulletinStatusBean bean, String errorMessage) {
        // loading tells which indicator the query used: the loading dialog when true, the activity
        // progress when false. On success the screen is rebuilt from the cache; on failure
        // errorMessage is shown.
        MethodTrace.enter(99820);
        if (loading) {
            dismissLoading();
        } else {
            setActivityProgress(false);
        }

        if (errorCode == 0) {
            removeTopFlexibleViews();
            initDetectionData();
            initView();
        } else {
            showToast(errorMessage);
        }

        Unit result = Unit.INSTANCE;
        MethodTrace.exit(99820);
        return result;
    }

    public static void refreshSwitches(SettingDetectionFragment fragment) {
        // Asks the view model for the mutex detections when the device supports them.
        MethodTrace.enter(99858);
        fragment.updateMutexDetection();
        MethodTrace.exit(99858);
    }

    public static String getServiceId(SettingDetectionFragment fragment) {
        // Returns detectionMode.
        return fragment.detectionMode;
    }

    private Unit onTimeMiniatureStatus(boolean loading, Integer errorCode, CheckDevTimeMiniatureStatusResponse response) {
        // Works like onPetDetectStatus, for the time miniature query; the two Boolean.TRUE.equals
        // calls turn a missing value into false.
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

                info.updateTimeMiniatureInfo(Boolean.TRUE.equals(response.isTimeMiniatureOpen()), Boolean.TRUE.equals(response.isMsgPushOpen()));
                SettingManagerContext.instance.setTimeMiniatureInfo(deviceSettingCategory, info);
            }

            removeTopFlexibleViews();
            initDetectionData();
            initView();
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }

        Unit result = Unit.INSTANCE;
        MethodTrace.exit(99822);
        return result;
    }

    public static void refreshHighlights(SettingDetectionFragment fragment) {
        // Redraws the call count on the alarm-mode row.
        MethodTrace.enter(99859);
        fragment.updateRightCount();
        MethodTrace.exit(99859);
    }

    public static String setServiceId(SettingDetectionFragment fragment, String serviceId) {
        // Stores detectionMode and returns it.
        fragment.detectionMode = serviceId;
        return serviceId;
    }

    private void onPetAgreementAccepted(String agreementKey, PetDetectionAgreementDialog dialog) {
        // Closes the agreement dialog, records the acceptance under the per-account key built in
        // checkPetDetectionService, then sends the pet switch request.
        MethodTrace.enter(99829);
        if (dialog != null) {
            dialog.dismiss();
        }

        SPUtils.putBoolean(BaseApplication.instance, agreementKey, true);
        requestPetSwitch();
        MethodTrace.exit(99829);
    }

    public static void refreshOsd(SettingDetectionFragment fragment) {
        // Shows or hides the switch container.
        MethodTrace.enter(99860);
        fragment.updateContainerVisibility();
        MethodTrace.exit(99860);
    }

    public static SettingItemView getHighlightItem(SettingDetectionFragment fragment) {
        // Returns highlightItem2.
        return fragment.highlightItem2;
    }

    private Unit onPetSwitchResult(Integer errorCode) {
        // On success the flags are recomputed from the cache and the detection switch row shows
        // cloudFlag; on failure the message for the code is shown.
        MethodTrace.enter(99819);
        dismissLoading();

        if (errorCode == 0) {
            updateDetectionStates();
            detectSwitchItem.updateSwitchStatus(cloudFlag);
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }

        Unit result = Unit.INSTANCE;
        MethodTrace.exit(99819);
        return result;
    }

    public static void refreshCloudStatus(SettingDetectionFragment fragment) {
        // Shows or hides the people recognition layout.
        MethodTrace.enter(99861);
        fragment.updatePeopleRecognitionLayout();
        MethodTrace.exit(99861);
    }

    public static void refreshPetDetect(SettingDetectionFragment fragment) {
        // Opens the region screen that fits the type.
        MethodTrace.enter(99884);
        fragment.startDetectionRegionActivity();
        MethodTrace.exit(99884);
    }

    private Unit onOsdSwitchResult(Integer errorCode) {
        // updateDetectionStates runs first and reloads osdLabelInfo from SettingManagerContext, so
        // the switch shows the cached label state.
        MethodTrace.enter(99818);
        dismissLoading();

        if (errorCode == 0) {
            updateDetectionStates();
            VideoOSDLabelInfo labelInfo = osdLabelInfo;
            osdSwitchItem.updateSwitchStatus(labelInfo.getEnabled());
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }

        Unit result = Unit.INSTANCE;
        MethodTrace.exit(99818);
        return result;
    }

    public static void refreshLabels(SettingDetectionFragment fragment) {
        // Recomputes targetTrackSupported.
        MethodTrace.enter(99854);
        fragment.updateTargetTrackSupport();
        MethodTrace.exit(99854);
    }

    public static void refreshFlags(SettingDetectionFragment fragment) {
        // Runs the shadow check again; used when the activate dialog is cancelled.
        MethodTrace.enter(99885);
        fragment.checkShadowBeforeOpen();
        MethodTrace.exit(99885);
    }

    private Unit onDetectResult(boolean loading, Integer errorCode) {
        // Ends the batch query for type 35. It clears the indicator chosen by loading and shows a
        // message only on error; the rows are not rebuilt here.
        MethodTrace.enter(99821);
        if (loading) {
            dismissLoading();
        } else {
            setActivityProgress(false);
        }

        if (errorCode.intValue() != 0) {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }

        Unit result = Unit.INSTANCE;
        MethodTrace.exit(99821);
        return result;
    }

    public static void refreshTimeMiniature(SettingDetectionFragment fragment) {
        // Updates the visibility of the people enroll row.
        MethodTrace.enter(99862);
        fragment.updatePeopleEnrollVisibility();
        MethodTrace.exit(99862);
    }

    public static boolean getDetectEnabled(SettingDetectionFragment fragment) {
        // Returns detectEnabled2.
        return fragment.detectEnabled2;
    }

    private void onCloudTipsConfirm(CloudStorageServiceInfo info, int clickedButton, TipsDialog dialog) {
        // The dialog closes first; button 2 then opens the cloud storage detail page with info, if
        // the fragment is still attached.
        MethodTrace.enter(99828);
        dialog.dismiss();
        if (clickedButton == 2 && getActivity() != null) {
            ServiceLocator.INSTANCE.getServiceService().openCloudStorageDetail(getActivity(), device.getCloudDeviceID(), deviceSettingCategory, info);
        }

        MethodTrace.exit(99828);
    }

    public static void refreshRecordSwitch(SettingDetectionFragment fragment) {
        // Shows the event layout for types 41 and 42.
        MethodTrace.enter(99863);
        fragment.updateSpecialLayoutVisibility();
        MethodTrace.exit(99863);
    }

    public static SettingItemView getCalreRioItem(SettingDetectionFragment fragment) {
        // Returns calreRioItem.
        return fragment.calreRioItem;
    }

    private void onTipsConfirm(int clickedButton, TipsDialog dialog) {
        // Button 2 flips the first time-miniature switch.
        MethodTrace.enter(99830);
        if (clickedButton == 2) {
            toggleDetectionSwitch(1);
        }

        dialog.dismiss();
        MethodTrace.exit(99830);
    }

    public static void applyDetectView(SettingDetectionFragment fragment, View view) {
        // Shows or hides the pet care banner inside view.
        MethodTrace.enter(99864);
        fragment.initPetCareBanner(view);
        MethodTrace.exit(99864);
    }

    public static boolean setDetectEnabled(SettingDetectionFragment fragment, boolean enabled) {
        // Stores detectEnabled2 and returns it.
        fragment.detectEnabled2 = enabled;
        return enabled;
    }

    private void onModifyTipsConfirm(int clickedButton, TipsDialog dialog) {
        // Button 2 opens the modify screen with request code 205, which onActivityResult answers
        // with applyDetectionSwitch.
        MethodTrace.enter(99827);
        if (clickedButton == 2) {
            Bundle bundle = new Bundle();
            DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(getActivity(), this, device.getDeviceID(), deviceSettingCategory, deviceChannelId, 205, bundle);
        }

        dialog.dismiss();
        MethodTrace.exit(99827);
    }

    public final void loadCloudSettings(final boolean loading) {
        // Loads the cloud side of the settings. Type 35 runs a batch query for related detections
        // instead. Other types send a request only when callCloudService holds; otherwise nothing
        // is sent and no indicator is shown or cleared.
        MethodTrace.enter(99791);
        // Determine whether to query the cloud settings
        boolean notNvrChannel = !this.device.isNVR() || this.deviceSettingCategory == -1;
        // For example, an owned device with cloud support on channel 0 sends the request if it is
        // not an NVR, or if deviceSettingCategory is -1. A device deposited from others never
        // does.
        boolean callCloudService = !this.device.isDepositFromOthers() && this.cloudSupported && this.deviceChannelId == 0 && notNvrChannel;

        // loading picks the indicator: the loading dialog here, and onDetectResult later clears
        // the matching one.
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
                            // The indicator cleared matches loading: the dialog when true, the
                            // activity progress when false.
                            if (loading) {
                                dismissLoading();
                            } else {
                                setActivityProgress(false);
                            }
                            // -81202 is handled like a success here
                            if (response.getError() == 0 || response.getError() == -81202) {
                                // The detection key for this device and type becomes regionLabel
                                // and is shown on the region row when that row exists.
                                String devID = device.getDevID();
                                setRegionLabel(SettingDetectionFragment.this, SettingMsgDetectionImp.INSTANCE.getDetectionKey(devID, deviceSettingCategory, deviceChannelId, getDetectionMode(SettingDetectionFragment.this)));
                                if (getRegionItem(SettingDetectionFragment.this) != null) {
                                    getRegionItem(SettingDetectionFragment.this).updateRightTv(getRegionLabel(SettingDetectionFragment.this));
                                }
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
        // The request goes through batterySettingProvider. On an error code of zero or above, the
        // cache is written first so the refreshes below read the new state. Then target track
        // support, the flag set, several row visibilities, and the mutex, count, container,
        // recognition, enroll, event layout and banner states are refreshed in turn.
        batterySettingProvider.devReqSetDetectionSwitch(getMainScope(), device.getCloudDeviceID(), deviceSettingCategory, deviceChannelId, type, enabled, true, new DevResponseCallback() {
            @Override
            public void onLoading() {
                MethodTrace.enter(99692);
                showLoading("");
                MethodTrace.exit(99692);
            }

            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.enter(99693);
                // A response that arrives after the host activity has gone returns here before
                // touching any view, so this callback does not dismiss the loading dialog.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    MethodTrace.exit(99693);
                    return;
                }

                dismissLoading();
                // Negative codes are failures; zero and positive codes count as success.
                if (response.getError() < 0) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                } else {
                    SettingMsgDetectionImp detectionImp = SettingMsgDetectionImp.INSTANCE;
                    String devID = device.getDevID();
                    BaseModifyDeviceSettingInfoFragment fragment = SettingDetectionFragment.this;
                    detectionImp.setDetectionEnabled(type, enabled, devID, fragment.deviceSettingCategory, fragment.deviceChannelId);
                    SettingDetectionFragment.refreshLabels(SettingDetectionFragment.this);
                    SettingDetectionFragment.refreshRelatedItems(SettingDetectionFragment.this);
                    // Turning a detection on for a device with SD recording support queries the
                    // status again, with no loading dialog and no refresh flag.
                    if (enabled && SettingDetectionFragment.isSdEnabled(SettingDetectionFragment.this)) {
                        SettingDetectionFragment.updateDetectFlags(SettingDetectionFragment.this, false, false);
                    }

                    SettingDetectionFragment detectionFragment = SettingDetectionFragment.this;
                    // detectSwitchItem shows detectEnabled2, which this callback does not change.
                    getSpeakerItem(detectionFragment).updateSwitchStatus(getDetectEnabled(detectionFragment));
                    LinearLayout peopleLayout = getPeopleLayout(detectionFragment);
                    // The people layout shows only while detection is enabled, and then either when
                    // the region is enabled on a non-deposited device at channel 0, or when full
                    // screen is enabled. The && binds tighter than ||, so full screen alone is enough
                    // to show it.
                    int visibility = getDetectEnabled(detectionFragment)
                            && (!detectionFragment.device.isDepositFromOthers() && isRegionEnabled(detectionFragment) && detectionFragment.deviceChannelId == 0
                            || isFullScreenEnabled(detectionFragment)) ? View.VISIBLE : View.GONE;
                    // peopleLayout exists only after initPeopleViews has run for type 39.
                    if (peopleLayout != null) {
                        peopleLayout.setVisibility(visibility);
                    }
                    // flags reads isDetectEnabled when cloudSupported, otherwise
                    // isVehicleDetection. The time layout then shows when detectEnabled2 holds and
                    // flags or either mutex choice is set. For example, detectEnabled2 true,
                    // cloudSupported false and isVehicleDetection true give VISIBLE.
                    boolean flags = isCloudStorageEnabled(detectionFragment) ? isDetectEnabled(detectionFragment) : isVehicleDetectEnabled(detectionFragment);
                    visibility = getDetectEnabled(detectionFragment) && (flags || isPersonFilterEnabled(detectionFragment) || isVehicleFilterEnabled(detectionFragment)) ? View.VISIBLE : View.GONE;
                    TPViewUtils.setVisibility(visibility, getTimeLayout(detectionFragment));

                    // One alarm-mode row when isDetectionEnabled() holds; otherwise three switch
                    // rows, each also gated by its own capability flag.
                    if (SettingDetectionFragment.isPetDetectSupported(detectionFragment)) {
                        getCloudSwitchItem(detectionFragment).setVisibility(getDetectEnabled(detectionFragment) ? View.VISIBLE : View.GONE);
                    } else {
                        getMsgPushItem(detectionFragment).setVisibility(getDetectEnabled(detectionFragment) && getMiniatureSupported(detectionFragment) ? View.VISIBLE : View.GONE);
                        getPushSwitchItem(detectionFragment).setVisibility(getDetectEnabled(detectionFragment) && getPushSupported(detectionFragment) ? View.VISIBLE : View.GONE);
                        getTimeSwitchItem(detectionFragment).setVisibility(getDetectEnabled(detectionFragment) && getTimeMiniatureSupported(detectionFragment) ? View.VISIBLE : View.GONE);
                    }

                    // These refreshes run in this order, and the banner comes last, reading
                    // rootView.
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
        // Reloads the device settings. The indicator cleared in the response matches loading, as
        // in loadCloudSettings. Success redraws the region text, asks for the mutex detections and
        // rebuilds the rows.
        MethodTrace.enter(99793);
        SettingMsgDetectionImp.INSTANCE.loadDeviceSettings(
                getMainScope(),
                device.getCloudDeviceID(),
                deviceSettingCategory,
                deviceChannelId,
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
                        if (response.getError() != 0) {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                        } else {
                            SettingDetectionFragment fragment = SettingDetectionFragment.this;
                            fragment.updateRegionText();
                            fragment.updateMutexDetection();
                            initView();
                        }
                        MethodTrace.exit(99668);
                    }
                });
        MethodTrace.exit(99793);
    }
    public static final String CLOUD_STORAGE_DIALOG_TAG;
    public static final String CLOSE_CONFIRM_DIALOG_TAG;
    public static final String PASSWORD_DIALOG_TAG;
    /**
     * Linkage flags read by getLinkageSummary; in plug-in mode the second and third come from the
     * view model instead.
     */
    public boolean firstLinkageSupported;
    public boolean secondLinkageSupported;
    public boolean thirdLinkageEnabled;
    /**
     * In plug-in mode the alarm-mode row replaces the three switch rows, getLinkageSummary takes
     * its second and third items from the view model, and isDetectionEnabled returns true.
     */
    public boolean isPluginMode;
    /**
     * The last decoded preview frame. refreshAvFrame creates it on first use and fills it from the
     * cover file, getPlayerRatio reads its size, and initFishEyeView pushes it to the renderer.
     */
    public TPAVFrame lastFrame;
    public TPTextureGLRenderView detPreviewGL;
    public boolean firstLinkageEnabled;
    public boolean secondLinkageEnabled;
    public boolean firstSwitchOn;
    public SettingItemView alarmTimeItem;
    public SettingItemView alarmSwitchItem;
    public SettingItemView alarmItem2;
    /**
     * Set to true at the end of initData.
     */
    public boolean isInitialized;
    /**
     * The last value the device accepted; createStatusCallback writes it back into the cache when
     * a later set fails.
     */
    public String detectionValue;
    /**
     * When true, getLinkageSummary returns an empty string.
     */
    public boolean hideLinkageSummary;
    public final LinkageSupportChecker linkageSupportChecker;

    public final void setHighlightConfig(int type, boolean enabled, String color) {
        MethodTrace.begin(99802);
        // Sends the highlight switch and color for type. On success, if detection and highlight
        // were both off before this change, the detection switch for the current type is also
        // turned on, through another request.
        SettingMsgDetectionImp.INSTANCE.setStringSwitchBool(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceSettingCategory,
                deviceChannelId, type, enabled, color, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.begin(99675);
                SettingDetectionFragment.this.dismissLoading();
                if (response.getError() < 0) {
                    SettingDetectionFragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                } else {
                    // Both flags are read before mHighlightEnable changes below, so this tests the
                    // state from before the request.
                    if (!SettingDetectionFragment.isDetectionOn(SettingDetectionFragment.this)
                            && !SettingDetectionFragment.isHighlightOn(SettingDetectionFragment.this)) {
                        SettingDetectionFragment fragment = SettingDetectionFragment.this;
                        SettingDetectionFragment.setSwitchStatus(fragment, SettingDetectionFragment.getCurrentDetectionType(fragment), true);
                    }
                    // The cache, the flag, the color row and the markers info color all follow the
                    // accepted values.
                    SettingMsgDetectionImp.INSTANCE.setMarkersEnabled(enabled);
                    mHighlightEnable = enabled;
                    SettingDetectionFragment.getHighlightColorItem(SettingDetectionFragment.this).setSingleLineWithRightTextStyle(color);
                    SettingManagerContext manager = SettingManagerContext.INSTANCE;
                    if (manager.getMarkersInfo() != null) {
                        manager.getMarkersInfo().setColor(color);
                    }
                    SettingDetectionFragment.refreshSwitches(SettingDetectionFragment.this);
                    SettingDetectionFragment.getDetectionSwitchItem(SettingDetectionFragment.this)
                            .updateSwitchStatus(SettingDetectionFragment.isDetectionOn(SettingDetectionFragment.this));
                    SettingDetectionFragment.getHighlightSwitchItem(SettingDetectionFragment.this)
                            .updateSwitchStatus(SettingDetectionFragment.isHighlightOn(SettingDetectionFragment.this));
                    // The color item is shown only while highlight is on.
                    SettingDetectionFragment.getHighlightColorItem(SettingDetectionFragment.this)
                            .setVisibility(SettingDetectionFragment.isHighlightOn(SettingDetectionFragment.this) ? View.VISIBLE : View.GONE);
                }
                MethodTrace.end(99675);
            }

            @Override
            public void onLoading() {
                MethodTrace.begin(99674);
                SettingDetectionFragment.this.showLoading("");
                MethodTrace.end(99674);
            }
        });
        MethodTrace.end(99802);
    }

    public final void toggleDetectionSwitch() {
        // Sends open or close for the package detection config, chosen from detectionEnabled. The
        // response reads mDetectionEnable: when it is false and the request succeeded, the loading
        // dialog is left to queryDetectionStatus; otherwise it is dismissed here.
        MethodTrace.begin(99777);
        String status = detectionEnabled ? "close" : "open";
        SettingMsgDetectionImp.INSTANCE.cloudReqSetPackageDetConfig(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceChannelId, status,
                null, null, null, new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.begin(99656);
                if (!SettingDetectionFragment.isDetectionOn(SettingDetectionFragment.this) && response.getError() == 0) {
                    SettingDetectionFragment.queryDetectionConfig(SettingDetectionFragment.this, true);
                } else {
                    SettingDetectionFragment.this.dismissLoading();
                }
                // On success, type 31 is cached as the opposite of mDetectionEnable, and the
                // switch row is redrawn from mDetectionEnable itself.
                if (response.getError() < 0) {
                    SettingDetectionFragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                } else {
                    SettingMsgDetectionImp detectionImp = SettingMsgDetectionImp.INSTANCE;
                    boolean enabled = !SettingDetectionFragment.isDetectionOn(SettingDetectionFragment.this);
                    String devID = SettingDetectionFragment.this.deviceForSetting.getDevID();
                    BaseModifyDeviceSettingInfoFragment fragment = SettingDetectionFragment.this;
                    detectionImp.setDetectionEnabled(31, enabled, devID, fragment.deviceSettingCategory, fragment.deviceChannelId);
                    SettingDetectionFragment.refreshSwitches(SettingDetectionFragment.this);
                    SettingDetectionFragment.updateTargetRegion(SettingDetectionFragment.this);
                    SettingDetectionFragment.getDetectionSwitchItem(SettingDetectionFragment.this)
                            .updateSwitchStatus(SettingDetectionFragment.isDetectionOn(SettingDetectionFragment.this));
                }
                MethodTrace.end(99656);
            }

            @Override
            public void onLoading() {
                MethodTrace.begin(99655);
                SettingDetectionFragment.this.showLoading("");
                MethodTrace.end(99655);
            }
        });
        MethodTrace.end(99777);
    }

    public final DevResponseCallback createStatusCallback() {
        // Builds a callback for a set request whose result is the detection value. The cache holds
        // the new value before the request. On success the field takes that value and the
        // sensitivity row shows it with its unit; on failure the field's earlier value is written
        // back into the cache.
        MethodTrace.begin(99803);
        DevResponseCallback callback = new DevResponseCallback() {
            @Override
            public void onResponse(DevResponse response) {
                MethodTrace.begin(99677);
                SettingDetectionFragment.this.dismissLoading();
                if (response.getError() == 0) {
                    // Example: the field holds 3 and the cache 5 when the request is sent. Success
                    // makes the field 5; a failure sets the cache back to 3.
                    SettingDetectionFragment.setDetectionValue(SettingDetectionFragment.this, SettingManagerContext.INSTANCE.getDetectionValue());
                    SettingDetectionFragment.getDetectionValueItem(SettingDetectionFragment.this)
                            .updateRightTv(SettingDetectionFragment.getDetectionValue(SettingDetectionFragment.this)
                            + SettingDetectionFragment.this.getString(StringRes.value_unit));
                } else {
                    // 设置失败时恢复为原来的值
                    SettingManagerContext.INSTANCE.setDetectionValue(SettingDetectionFragment.getDetectionValue(SettingDetectionFragment.this));
                    SettingDetectionFragment.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(response.getError()));
                }
                MethodTrace.end(99677);
            }

            @Override
            public void onLoading() {
                MethodTrace.begin(99676);
                SettingDetectionFragment.this.showLoading("");
                MethodTrace.end(99676);
            }
        };
        MethodTrace.end(99803);
        return callback;
    }

    public final boolean isDetectionEnabled() {
        boolean supportedByPresenter = this.isSupportedByPresenter;
        // 开关状态发生变化时以人型检测能力为准
        boolean enabled = supportedByPresenter != initialSwitchState ? isHumanoidCapable : supportedByPresenter;
        return isPluginMode || enabled;
    }

    // 按检测类型查询对应的状态
    public final void queryDetectionStatus(boolean showLoading, boolean needRefresh) {
        MethodTrace.begin(99788);
        // Type 23 checks pet detection, 31 loads the cloud settings, 33 checks time miniature, 35
        // checks the security bulletin, and every other type asks the view model, which is the
        // only branch that uses needRefresh.
        int type = detectionType;
        if (type != 23) {
            if (type != 31) {
                if (type != 33) {
                    if (type != 35) {
                        ((SettingDetectionViewModel) viewModel).reqDetectionStatus(type, showLoading, needRefresh);
                        MethodTrace.end(99788);
                        return;
                    }
                    checkSecurityBulletinStatus(showLoading);
                    MethodTrace.end(99788);
                    return;
                }
                checkTimeMiniatureStatus(showLoading);
                MethodTrace.end(99788);
                return;
            }
            loadCloudSettings(showLoading);
            MethodTrace.end(99788);
            return;
        }
        checkPetDetectionStatus(showLoading);
        MethodTrace.end(99788);
    }

    public final void showCloudStorageDialog(CloudStorageServiceInfo info) {
        // Button 1 cancels; button 2 opens the cloud storage detail page for info through
        // onCloudTipsConfirm.
        MethodTrace.begin(99760);
        SettingDetectionFragment fragment = this;
        TipsDialog.newInstance(getString(StringRes.cloud_storage_dialog_title), null, false, false).addButton(1, getString(StringRes.common_cancel))
                .addButton(2, getString(StringRes.common_open)).setOnClickListener((which, dialog) -> fragment.onCloudTipsConfirm(info, which, dialog))
                .show(getParentFragmentManager(), CLOUD_STORAGE_DIALOG_TAG);
        MethodTrace.end(99760);
    }

    public final void initPetCareBanner(View view) {
        // The banner shows only for type 40 on a device with pet care support, with detection on,
        // no pet care service, the banner not dismissed before, and deviceSettingCategory 0. In
        // any other case it is hidden.
        MethodTrace.begin(99720);
        WarningBanner banner = (WarningBanner) view.findViewById(ViewIds.pet_care_banner);
        if (detectionType == 40 && deviceForSetting.isSupportPetCare() && detectionEnabled
                && !((SettingDetectionViewModel) viewModel).hasPetCareService()
                && !((SettingDetectionViewModel) viewModel).isPetCareBannerDismissed() && deviceSettingCategory == 0) {
            ((TextView) banner.findViewById(ViewIds.banner_center_tv)).setMaxLines(Integer.MAX_VALUE);
            banner.setVisibility(View.VISIBLE);
            SettingDetectionFragment fragment = this;
            // The right button acts like confirming the cloud service dialog, with no dialog to
            // dismiss.
            banner.updateCenterTv(StringRes.pet_care_banner_tip).updateRightBtnTv(StringRes.pet_care_banner_button).updateCloseIvVisibility(0)
                    .updateCenterTvColor(ColorRes.banner_text)
                    .updateBackgroundColor(ColorRes.banner_background).updateRightBtnBg(DrawableRes.banner_button_bg)
                    .updateLeftIv(DrawableRes.banner_left_icon)
                    .setRightBtnClickListener(() -> fragment.onCloudServiceDialogClick(2, null));
        } else {
            // GONE, so the banner takes no space when hidden.
            banner.setVisibility(View.GONE);
        }
        MethodTrace.end(99720);
    }

    public final void showSecurityBulletinCloseDialog() {
        // Button 2 requests the opposite of detectionEnabled for the current type; button 1 only
        // closes the dialog.
        MethodTrace.begin(99752);
        SettingDetectionFragment fragment = this;
        TipsDialog.newInstance(getString(StringRes.security_bulletin_close_tip), "", false, false)
                .addButton(2, getString(StringRes.common_close), ColorRes.dialog_button_highlight)
                .addButton(1, getString(StringRes.common_not_now)).setOnClickListener((which, dialog) -> fragment.onSwitchDetectionDialogClick(which, dialog))
                .show(getParentFragmentManager(), "SECURITY_BULLETIN_CLOSE");
        MethodTrace.end(99752);
    }

    public final void checkPetDetectionStatus(boolean showLoading) {
        // The loading dialog is shown only when asked for; onPetDetectStatus clears both
        // indicators whichever was used.
        MethodTrace.begin(99789);
        if (showLoading) {
            showLoading("");
        }
        SettingDetectionFragment fragment = this;
        deviceInfoProvider.getPetDetStatus(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceChannelId,
                (errorCode, response) -> fragment.onPetDetectStatus(errorCode, response));
        MethodTrace.end(99789);
    }

    public final void checkSwitchMutex(int type) {
        // Checks whether turning on type would clash with other detections, using the device event
        // code for the mutex config request. An empty mutex id switches type on directly.
        // Otherwise a dialog lists the clashing detections, and its button 2 calls
        // setMutexSwitches to turn them off and this one on.
        MethodTrace.begin(99786);
        SettingMsgDetectionImp detectionImp = SettingMsgDetectionImp.INSTANCE;
        int mutexType = detectionImp.toDeviceEventCode(type);
        detectionImp.requestSwitchMutexConfig(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceChannelId,
                deviceSettingCategory, mutexType, new ResultCallback() {
            private void onMutexDialogClick(ArrayList list, SwitchMutexConfigBean bean, int switchType, int which, TipsDialog dialog) {
                MethodTrace.begin(99660);
                dialog.dismiss();
                if (which == 2) {
                    SettingDetectionFragment.setMutexSwitches(SettingDetectionFragment.this, list, bean.getSupportMutexId(), switchType);
                }
                MethodTrace.end(99660);
            }

            public void onResult(int errorCode, SwitchMutexConfigBean bean, String message) {
                MethodTrace.begin(99658);
                SettingDetectionFragment.this.dismissLoading();
                if (errorCode == 0 && bean != null) {
                    // No mutex id means nothing clashes.
                    if (TextUtils.isEmpty(bean.getSupportMutexId())) {
                        SettingDetectionFragment.setSwitchStatus(SettingDetectionFragment.this, type, true);
                        MethodTrace.end(99658);
                        return;
                    }
                    SettingMsgDetectionImp imp = SettingMsgDetectionImp.INSTANCE;
                    ArrayList list = imp.getMutexSupportList(bean.getSupportMutexId());
                    // Without a list or an attached activity the method ends silently; the loading
                    // dialog is already gone.
                    if (list == null || SettingDetectionFragment.this.getActivity() == null) {
                        MethodTrace.end(99658);
                        return;
                    }
                    // The dialog names the channel and is shown on the activity's fragment
                    // manager.
                    imp.showMutexDetectionDialog(SettingDetectionFragment.getDeviceName(SettingDetectionFragment.this), list,
                            SettingDetectionFragment.this.getActivity().getSupportFragmentManager(),
                            (which, dialog) -> onMutexDialogClick(list, bean, type, which, dialog));
                } else {
                    SettingDetectionFragment.this.showToast(message);
                }
                MethodTrace.end(99658);
            }

            @Override
            public void callback(int errorCode, Object result, String message) {
                MethodTrace.begin(99659);
                // The generic callback casts the result and hands it to onResult.
                onResult(errorCode, (SwitchMutexConfigBean) result, message);
                MethodTrace.end(99659);
            }

            @Override
            public void onRequest() {
                MethodTrace.begin(99657);
                SettingDetectionFragment.this.showLoading("");
                MethodTrace.end(99657);
            }
        });
        MethodTrace.end(99786);
    }

    public final void checkSecurityBulletinStatus(boolean showLoading) {
        // The result goes to onSecurityBulletinStatus, which clears the indicator that matches
        // showLoading.
        MethodTrace.begin(99792);
        if (showLoading) {
            showLoading("");
        }
        SettingDetectionFragment fragment = this;
        lowPowerSettingProvider.checkSecurityBulletinStatus(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceChannelId,
                (errorCode, bean, message) -> fragment.onSecurityBulletinStatus(showLoading, errorCode, bean, message));
        MethodTrace.end(99792);
    }

    public final void showSecurityBulletinEventDialog() {
        // Button 2 flips the first time-miniature switch; button 1 only closes the dialog.
        MethodTrace.begin(99762);
        SettingDetectionFragment fragment = this;
        TipsDialog.newInstance(getString(StringRes.security_bulletin_event_subscribe_tip), "", false, false)
                .addButton(2, getString(StringRes.common_open), ColorRes.dialog_button_highlight)
                .addButton(1, getString(StringRes.common_cancel)).setOnClickListener((which, dialog) -> fragment.onTipsConfirm(which, dialog))
                .show(getParentFragmentManager(), "SECURITY_BULLETIN_EVENT_SUBSCRIBE");
        MethodTrace.end(99762);
    }

    public final void showHighlightIntroduceDialog() {
        MethodTrace.begin(99723);
        // Only types 23, 33 and 40 have introduction text. For any other type contentRes stays 0
        // and no dialog is shown.
        int type = detectionType;
        int contentRes;
        if (type != 23) {
            if (type != 33) {
                if (type != 40) {
                    contentRes = 0;
                } else {
                    contentRes = StringRes.pet_care_introduce;
                }
            } else {
                contentRes = StringRes.time_miniature_introduce;
            }
        } else {
            contentRes = StringRes.pet_detection_introduce;
        }
        if (contentRes != 0) {
            TipsDialog.newInstance(getString(contentRes), "", false, false)
                    .addButton(2, getString(StringRes.common_got_it), ColorRes.dialog_button_highlight)
                    .setOnClickListener((which, dialog) -> dismissTipsDialog(which, dialog))
                    .show(getParentFragmentManager(), "HIGHLIGHT_INTRODUCE");
        }
        MethodTrace.end(99723);
    }

    public void refreshData() {
        // Query type 1 asks the view model for its stored target; any other query type runs the
        // per-type status query with the loading dialog.
        MethodTrace.begin(99703);
        if (((SettingDetectionViewModel) viewModel).getQueryType() == 1) {
            ((SettingDetectionViewModel) getViewModel()).queryTarget(((SettingDetectionViewModel) viewModel).getQueryTarget());
        } else {
            queryDetectionStatus(true, false);
        }
        MethodTrace.end(99703);
    }

    public final void checkTimeMiniatureStatus(boolean showLoading) {
        // The result goes to onTimeMiniatureStatus, which clears the indicator that matches
        // showLoading.
        MethodTrace.begin(99790);
        if (showLoading) {
            showLoading("");
        }
        SettingDetectionFragment fragment = this;
        displaySettingProvider.cloudReqGetTimeMiniatureStatus(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceChannelId,
                (errorCode, response) -> fragment.onTimeMiniatureStatus(showLoading, errorCode, response));
        MethodTrace.end(99790);
    }

    public final void showEncryptPasswordDialog() {
        // Nothing is shown when no device is set. Devices that support media encryption get the
        // encryption variant of the tip. Confirm verifies the password, and the jump link opens
        // the reset screen.
        MethodTrace.begin(99811);
        DeviceForSetting setting = deviceForSetting;
        if (setting == null) {
            MethodTrace.end(99811);
            return;
        }
        String content = setting.isDeviceSupportMediaEncrypt() ? getString(StringRes.device_password_tip_media_encrypt)
                : getString(StringRes.device_password_tip);
        int titleRes = StringRes.device_password_title;
        CommonWithPicEditTextDialog dialog = CommonWithPicEditTextDialog.newInstanceWithContent(getString(titleRes), true, false, 4, content);
        SettingDetectionFragment fragment = this;
        dialog.setOnConfirmClickListener(editDialog -> fragment.onPasswordConfirmed(dialog, editDialog))
                .setOnJumpClickListener(jumpDialog -> fragment.onForgetPassword(jumpDialog))
                .show(getChildFragmentManager(), PASSWORD_DIALOG_TAG);
        MethodTrace.end(99811);
    }

    public final double getPlayerRatio() {
        // A round fisheye image uses the last frame's height over its width: a 1920 by 1080 frame
        // gives 1080 / 1920 = 0.5625, and with no frame yet the preview is square, 1.0. Other
        // devices use the ratio the device reports. Multiplying by 1.0 keeps the division from
        // truncating.
        MethodTrace.begin(99709);
        if (deviceForSetting.isSupportFishEye() && deviceForSetting.isFishEyeCircle()) {
            TPAVFrame frame = lastFrame;
            double ratio = frame != null ? frame.height * 1.0 / frame.width : 1.0;
            MethodTrace.end(99709);
            return ratio;
        }
        double ratio = deviceForSetting.getPlayerHeightWidthRatio();
        MethodTrace.end(99709);
        return ratio;
    }

    public final void initLowPowerTips(View view) {
        // Shows a low power tip on low-power cameras that support power mode 1 and not only the
        // night vision mode. Type 23 is excluded, and so is type 31 on devices doing package
        // detection in the cloud. Types 3 and 18 take the special path, others the normal one. The
        // tip layout is only ever made visible here, never hidden.
        MethodTrace.begin(99719);
        boolean supportPowerMode = deviceForSetting.getLowPowerCapability().isSupportPowerMode(9);
        int type;
        int showTips;
        if (deviceForSetting.isLowPowerIPC() && deviceForSetting.getLowPowerCapability().isSupportPowerMode(1)
                && !deviceForSetting.getLowPowerCapability().isOnlySupportNightVisionMode() && (type = detectionType) != 23
                && (type != 31 || !deviceForSetting.isSupportPackageDetectionFromCloud())) {
            showTips = 1;
        } else {
            showTips = 0;
        }
        int currentType;
        int showNormalTips;
        // Example: showTips 1 with type 3 gives showNormalTips 0 and showSpecialTips 1; with type
        // 5 it is the reverse.
        if (showTips != 0 && (currentType = detectionType) != 3 && currentType != 18) {
            showNormalTips = 1;
        } else {
            showNormalTips = 0;
        }
        int checkType = detectionType;
        int showSpecialTips;
        if (checkType != 3 && checkType != 18 || showTips == 0) {
            showSpecialTips = 0;
        } else {
            showSpecialTips = 1;
        }
        TextView tipsTv = (TextView) view.findViewById(ViewIds.low_power_tips_tv);
        View tipsLayout = (ConstraintLayout) view.findViewById(ViewIds.low_power_tips_layout);
        if (showNormalTips != 0 || showSpecialTips != 0) {
            String powerModeStr = deviceForSetting.getLowPowerCapability().getPowerModeStr(1);
            String string = getString(StringRes.low_power_mode_tip, powerModeStr);
            // With power mode 9 supported, the text depends on the path: the other tip for the
            // special path, the support-mode tip for the normal one. Without it, the tip names
            // power mode 1.
            tipsTv.setText(supportPowerMode ? showSpecialTips != 0 ? getString(StringRes.low_power_tip_other)
                    : getString(StringRes.low_power_tip_support_mode) : string);
            tipsLayout.setVisibility(View.VISIBLE);
        }
        MethodTrace.end(99719);
    }

    public final FrameLayout.LayoutParams createMatchParentParams(int margin) {
        // A size of -1 is MATCH_PARENT for both width and height, and the same margin is used on
        // all four edges.
        MethodTrace.begin(99735);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.setMargins(margin, margin, margin, margin);
        MethodTrace.end(99735);
        return params;
    }

    public final void showSecurityBulletinMsgDialog() {
        MethodTrace.begin(99763);
        SettingDetectionFragment fragment = this;
        TipsDialog.newInstance(getString(StringRes.security_bulletin_msg_subscribe_tip), "", false, false)
                .addButton(2, getString(StringRes.common_open), ColorRes.dialog_button_highlight)
                .addButton(1, getString(StringRes.common_cancel)).setOnClickListener((which, dialog) -> fragment.onTipsConfirm(which, dialog))
                .show(getParentFragmentManager(), "SECURITY_BULLETIN_MSG_SUBSCRIBE");
        MethodTrace.end(99763);
    }

    public final void showCloseConfirmDialog() {
        // Type 42 gets its own text. Button 2 sends the pet switch request, and the dialog is
        // shown on the child fragment manager.
        MethodTrace.begin(99809);
        TipsDialog dialog = TipsDialog.newInstance(detectionType == 42 ? getString(StringRes.close_confirm_tip_special)
                : getString(StringRes.close_confirm_tip), null, true, true);
        dialog.addButton(1, getString(StringRes.common_cancel));
        dialog.addButton(2, getString(StringRes.common_close));
        SettingDetectionFragment fragment = this;
        dialog.setOnClickListener((which, clickedDialog) -> fragment.onCloseDetectionDialogClick(dialog, which, clickedDialog));
        dialog.show(getChildFragmentManager(), CLOSE_CONFIRM_DIALOG_TAG);
        MethodTrace.end(99809);
    }

    // 拼接已开启的联动项
    public final String getLinkageSummary() {
        // Returns an empty string when hidden. The first item needs both support and its on flag;
        // the second and third come from the view model in plug-in mode. Each item is followed by
        // the separator, and deleteCharAt then drops the last character. Example: with only the
        // first and third on, the result is their two strings joined by the separator; with
        // nothing on, it is the none text.
        MethodTrace.begin(99734);
        if (hideLinkageSummary) {
            MethodTrace.end(99734);
            return "";
        }
        List list = new ArrayList<>();
        boolean supported = firstLinkageSupported;
        boolean showSecond = false;
        int showFirst = supported && firstLinkageEnabled ? 1 : 0;
        if (isPluginMode) {
            showSecond = ((SettingDetectionViewModel) getViewModel()).isSecondLinkageEnabled();
        } else if (secondLinkageSupported && secondLinkageEnabled) {
            showSecond = true;
        }
        boolean showThird = isPluginMode ? ((SettingDetectionViewModel) getViewModel()).isThirdLinkageEnabled() : thirdLinkageEnabled;
        if (showFirst != 0) {
            list.add(getString(StringRes.linkage_first));
        }
        if (showSecond) {
            list.add(getString(StringRes.linkage_second));
        }
        if (showThird) {
            list.add(getString(StringRes.linkage_third));
        }
        if (list.isEmpty()) {
            String string = getString(StringRes.linkage_none);
            MethodTrace.end(99734);
            return string;
        }
        StringBuilder builder = new StringBuilder();
        for (String item : (List<String>) list) {
            builder.append(item);
            builder.append(getString(StringRes.linkage_separator));
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        String summary = builder.toString();
        MethodTrace.end(99734);
        return summary;
    }

    public final void showCloudStorageRequireDialog(int errorCode, CloudStorageServiceInfo info) {
        // State 2 offers a renewal, any other state a purchase. The content comes from the view
        // model for errorCode, which callers pass as detection type 23 or 33. Button 2 opens the
        // cloud device page.
        MethodTrace.begin(99764);
        int renew = info.getState() == 2 ? 1 : 0;
        String content = ((SettingDetectionViewModel) getViewModel()).getCloudStorageRequireTip(errorCode, info);
        String buttonText = getString(renew != 0 ? StringRes.cloud_storage_renew : StringRes.cloud_storage_buy);
        SettingDetectionFragment fragment = this;
        TipsDialog.newInstance(content, "", false, false).addButton(2, buttonText, ColorRes.dialog_button_highlight)
                .addButton(1, getString(StringRes.common_not_now))
                .setOnClickListener((which, dialog) -> fragment.onCloudServiceDialogClick(which, dialog))
                .show(getParentFragmentManager(), "PET_DETECTION_REQUIRE_CLOUD_STORAGE");
        MethodTrace.end(99764);
    }
    public static final String SHADOW_DIALOG_TAG;
    public static final String SETTING_TIPS_TAG;
    public static final int PREVIEW_HORIZONTAL_MARGIN;
    public static final String ENTRY_TAG;
    public boolean pushEnabled;
    /**
     * Marker support for types 3 and 18, read in initDetectionData; hasHumanoidMarkers also sets
     * the face row switch in initView.
     */
    public boolean hasHumanoidMarkers;
    public boolean hasCarMarkers;
    /**
     * With firstSwitchOn, this and isFullscreen hold the three enhance statuses loaded by
     * loadEnhanceStatus, and they are passed to the region screen.
     */
    public boolean hasAlarmSupport;
    public LinearLayout detectionLayoutFirst;
    public boolean isFullscreen;
    public boolean isLineCrossing;
    public boolean isRegionDisplaySupported;
    public boolean isLicensePlateOsdShown;
    public boolean isVehicleDetection;
    public boolean supportVehicleDetectionType;
    public CustomLayoutDialog customDialog;
    public String coverUri;
    /**
     * Sub type converted from detectionType in initData; the capability checks for region display,
     * PTZ regions and target tracking use it.
     */
    public int detectionSubType;
    /**
     * Preview size in pixels, set by adjustPreviewLayoutSize and used to scale drawMatrix.
     */
    public int screenWidth;
    public int previewHeight;
    /**
     * The maximum number of regions kept by loadRegionList and loadRecentRegions.
     */
    public int recentRegionCount;
    public boolean isDetectionEnabled;
    public LinearLayout secondaryLayout;
    public SettingItemView secondSwitchItemView;
    /**
     * detectEnabled and alarmEnabled come from the cache in initDetectionData; detectEnabled
     * decides most of the row visibility in initView.
     */
    public boolean detectEnabled;
    public boolean alarmEnabled;
    public ImageView previewImage;
    public boolean needRefresh;
    public ArrayList<LineCrossingDetectRegionInfo> lineCrossingRegions;
    public final ArrayList<RegionInfo> regionInfos;
    public final ArrayList<FlexibleBaseView> areaViews;
    public String detectionParam;
    public boolean supportPtzRegion;

    // 刷新 AVFrame 数据，用于预览封面
    public final void refreshAvFrame() {
        MethodTrace.enter(99711);
        // The frame object is created on first use and then reused. It is filled only when the
        // album service finds an index for the cover (a zero return) and is then synced; otherwise
        // it keeps its earlier content.
        if (lastFrame == null) {
            lastFrame = new TPAVFrame();
        }
        if (coverUri != null && !coverUri.isEmpty()) {
            AlbumService albumService = ServiceLocator.INSTANCE.getAlbumService();
            if (albumService.queryFileIndex(coverUri, deviceForSetting.isSupportPrivacyCover(), lastFrame) == 0) {
                lastFrame.syncFromNative();
            }
        }
        MethodTrace.exit(99711);
    }

    public final void showConfirmTipsDialog() {
        // Button 2 runs the shadow check that leads to the region screen; the dialog closes for
        // either button.
        MethodTrace.enter(99775);
        TipsDialog.newInstance(getString(StringRes.confirmTipsTitle), getString(StringRes.confirmTipsContent), false, false)
                .addButton(2, getString(StringRes.confirmTipsPositive), ColorRes.dialogButtonHighlight)
                .addButton(1, getString(StringRes.confirmTipsNegative))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int id, TipsDialog tipsDialog) {
                        MethodTrace.enter(99654);
                        tipsDialog.dismiss();
                        if (id == 2) {
                            SettingDetectionFragment.this.checkShadowBeforeOpen();
                        }
                        MethodTrace.exit(99654);
                    }
                }).show(getParentFragmentManager(), SHADOW_DIALOG_TAG);
        MethodTrace.exit(99775);
    }

    public final void applyDetectionSwitch() {
        // With channel message push on, an enabled detection flips the first time-miniature switch
        // right away; otherwise a dialog asks first. With push off, only the package detection
        // rows are redrawn.
        MethodTrace.enter(99759);
        SettingManagerContext ctx = SettingManagerContext.INSTANCE;
        if (ctx.isChannelMsgPush(deviceForSetting.getDevID(), channelId, listType)) {
            if (isDetectionEnabled()) {
                toggleDetectionSwitch(1);
            } else {
                showSecurityBulletinMsgDialog();
            }
        } else {
            updatePackageDetection();
        }
        MethodTrace.exit(99759);
    }

    public final void showTipsDialog() {
        MethodTrace.enter(99810);
        TipsDialog dialog = TipsDialog.newInstance(getString(StringRes.entryTipsTitle), null, true, false);
        dialog.addButton(1, getString(StringRes.commonCancel))
                .addButton(2, getString(StringRes.entryTipsConfirm))
                .setOnClickListener((id, tipsDialog) -> onExitDialogClick(dialog, id, tipsDialog))
                .show(getChildFragmentManager(), ENTRY_TAG);
        MethodTrace.exit(99810);
    }

    @Override
    public void hideActivityProgress() {
        MethodTrace.enter(99702);
        queryDetectionStatus(false, false);
        loadCloudSettings(false);
        updateMutexDetection();
        MethodTrace.exit(99702);
    }

    public final void checkPetDetectionService(CloudStorageServiceInfo info) {
        // States 1 and 4 count as a usable service; any other state shows the cloud storage offer
        // for type 23. The agreement key joins the cloud user id with a fixed suffix, so
        // acceptance is kept per account. Until it is stored, the agreement dialog comes first,
        // and its agree listener sends the request.
        MethodTrace.enter(99756);
        if (info.getState() != 1 && info.getState() != 4) {
            showCloudStorageRequireDialog(23, info);
        } else {
            String key = ServiceLocator.INSTANCE.getAccountService().getCloudUserId() + "show_pet_detection_agreement";
            if (!SPUtils.getBoolean(BaseApplication.instance, key, false)) {
                PetDetectionAgreementDialog.create().show(getParentFragmentManager(), "PET_DETECTION_AGREEMENT");
                PetDetectionAgreementDialog.withAgreeListener(dialog -> onPetAgreementAccepted(key, dialog));
            } else {
                requestPetSwitch();
            }
        }
        MethodTrace.exit(99756);
    }

    public final void showSettingTipsDialog() {
        // Button 2 opens the modify screen with request code 205; button 1 only closes the dialog.
        MethodTrace.enter(99722);
        TipsDialog.newInstance(getString(StringRes.settingTipsTitle), "", true, false)
                .addButton(1, getString(StringRes.commonCancel))
                .addButton(2, getString(StringRes.settingTipsConfirm))
                .setOnClickListener((id, dialog) -> onModifyTipsConfirm(id, dialog))
                .show(getParentFragmentManager(), SETTING_TIPS_TAG);
        MethodTrace.exit(99722);
    }

    public final void loadCloudStorageService() {
        // Success with a service hides the loading dialog and checks the service state. Anything
        // else reports the missing service for type 35 to the view model, without hiding the
        // loading dialog here.
        MethodTrace.enter(99754);
        requestCloudStorageInfo(new ResponseCallback<CloudStorageServiceInfo>() {
            public void onResult(int errCode, CloudStorageServiceInfo info, String msg) {
                MethodTrace.enter(99690);
                if (errCode == 0 && info != null && info.hasService()) {
                    SettingDetectionFragment.this.dismissLoading();
                    SettingDetectionFragment.this.handleCloudStorageResult(errCode, info, msg);
                } else {
                    ((SettingDetectionViewModel) SettingDetectionFragment.this.getViewModel()).onCloudServiceMissing(35);
                }
                MethodTrace.exit(99690);
            }

            @Override
            public void callback(int errCode, CloudStorageServiceInfo info, String msg) {
                MethodTrace.enter(99691);
                onResult(errCode, info, msg);
                MethodTrace.exit(99691);
            }

            @Override
            public void onRequest() {
                MethodTrace.enter(99689);
                SettingDetectionFragment.this.showLoading("");
                MethodTrace.exit(99689);
            }
        });
        MethodTrace.exit(99754);
    }

    public final void showCustomLayoutDialog() {
        // The dialog is created once and kept in customDialog; later calls show the same instance
        // again, aligned to the bottom with a 0.3 dim.
        MethodTrace.enter(99721);
        if (customDialog == null) {
            CustomLayoutDialog linkageDialog = CustomLayoutDialog.init();
            customDialog = linkageDialog;
            linkageDialog.setLayoutId(LayoutIds.customLayoutDialog).setConvertViewHolder((helper, dialog) -> {
                initPwdErrorDialogView(helper, dialog);
            });
        }
        customDialog.setDimAmount(0.3f).setShowBottom(true).show(getChildFragmentManager());
        MethodTrace.exit(99721);
    }

    public final void checkSmartCloudStorageService(CloudStorageServiceInfo info) {
        // A service that is not the smart kind gets a toast. A smart service with AI analysis on
        // applies the switch; without AI analysis the open dialog is shown. No service at all gets
        // a different toast.
        MethodTrace.enter(99758);
        if (info.hasService() && !info.isSmartCloudStorageService()) {
            showToast(getString(StringRes.noSmartCloudStorageTips));
        } else if (info.hasService()) {
            if (info.isAIAnalyseServiceEnable()) {
                applyDetectionSwitch();
            } else {
                showCloudStorageDialog(info);
            }
        } else {
            showToast(getString(StringRes.noCloudStorageTips));
        }
        MethodTrace.exit(99758);
    }

    public final void startDetectionRegionActivity() {
        // PTZ regions open their own screen. Type 4 opens the region screen with request code 406
        // and other types with 404, except type 40 on pet care devices, which uses the pet region
        // screen. onActivityResult reloads lines for 406 and areas for 404.
        MethodTrace.enter(99805);
        if (supportPtzRegion) {
            SettingDetectionPTZRegionActivity.Companion.start(this, deviceForSetting.getCloudDeviceID(), channelId, listType, detectionType);
        } else {
            if (detectionType == 4) {
                SettingDetectionRegionActivity.launchDetectionWithEnhance(this, deviceForSetting.getCloudDeviceID(), channelId, listType,
                        detectionType, firstSwitchOn, hasAlarmSupport, isFullscreen, 406);
            } else if (detectionType == 40 && deviceForSetting.isSupportPetCare()) {
                SettingDetectionPetRegionActivity.Launcher.start(this, deviceForSetting.getCloudDeviceID(), channelId, listType);
            } else {
                SettingDetectionRegionActivity.launchDetectionWithEnhance(this, deviceForSetting.getCloudDeviceID(), channelId, listType,
                        detectionType, firstSwitchOn, hasAlarmSupport, isFullscreen, 404);
            }
        }
        MethodTrace.exit(99805);
    }

    public final void handleCloudStorageResult(int errCode, CloudStorageServiceInfo info, String msg) {
        // State 2, and any state other than 1, each stop with their own toast; only state 1
        // applies the detection switch. An error or missing info shows msg.
        MethodTrace.enter(99755);
        if (errCode == 0 && info != null) {
            if (info.getState() == 2) {
                showToast(getString(StringRes.cloudStorageUnavailableTips));
                MethodTrace.exit(99755);
                return;
            }
            if (info.getState() != 1) {
                showToast(getString(StringRes.cloudStorageInactiveTips));
                MethodTrace.exit(99755);
                return;
            }
            applyDetectionSwitch();
        } else {
            showToast(msg);
        }
        MethodTrace.exit(99755);
    }

    public final void updateSwitchItemStatus(boolean isOn, boolean isFirst) {
        // isFirst picks alarmItem2, otherwise secondSwitchItemView; a row that was not found is
        // skipped.
        MethodTrace.enter(99730);
        SettingItemView itemView;
        if (isFirst) {
            itemView = alarmItem2;
        } else {
            itemView = secondSwitchItemView;
        }
        if (itemView != null) {
            itemView.updateSwitchStatus(isOn);
        }
        MethodTrace.exit(99730);
    }

    public final void checkCloudServiceState(CloudStorageServiceInfo info) {
        // Same rule as the pet check: states 1 and 4 flip the first time-miniature switch, and
        // other states show the offer for type 33.
        MethodTrace.enter(99757);
        if (info.getState() != 1 && info.getState() != 4) {
            showCloudStorageRequireDialog(33, info);
        } else {
            toggleDetectionSwitch(1);
        }
        MethodTrace.exit(99757);
    }

    public final void initDetectionData() {
        // Reloads everything this screen derives from the cache. The device is refreshed from the
        // host activity when there is one, then target track support, linkage capability and the
        // enhance flags. The alarm and push flags come from the notify bean for this device,
        // channel and type, and are false when there is none. Regions are loaded by type,
        // detectionMode takes the API version, and initDetectionViews runs last.
        MethodTrace.enter(99708);
        DeviceSettingModifyActivity activity = settingActivity;
        if (activity != null) {
            deviceForSetting = activity.getDeviceForSetting();
        }
        updateTargetTrackSupport();
        linkageCapability = SettingManagerContext.INSTANCE.getLinkageCapability(channelId);
        loadEnhanceStatus();
        String detectionKey = SettingMsgDetectionImp.INSTANCE.getDetectionKey(deviceForSetting.getDevID(), channelId, listType, detectionType);
        Map<String, DetectionNotifyListBean> notifyMap = SettingManagerContext.INSTANCE.getDetectionNotifyMap();
        DetectionNotifyListBean notify = notifyMap != null ? notifyMap.get(detectionKey) : null;
        detectEnabled = SettingMsgDetectionImp.INSTANCE.isDetectionEnabled(detectionType, deviceForSetting.getDevID(), channelId, listType);
        // The alarm flag is set when either the sound or the light alarm is on in the bean.
        alarmEnabled = notify != null && (notify.getSoundAlarmEnabled() || notify.getLightAlarmEnabled());
        pushEnabled = notify != null && notify.getMsgPushEnabled();
        isLineCrossing = detectionType == 4;
        isVehicleDetection = detectionType == 18;
        // Only type 18 can support a vehicle detection type.
        supportVehicleDetectionType = isVehicleDetection && deviceForSetting.isSupportVehicleDetectionType();
        isRegionDisplaySupported = deviceForSetting.isSupportRegionDisplayType(detectionSubType);
        // Shown for type 18 on devices with license plate OSD, when vehicle detection is on in the
        // view model or hasAlarmSupport holds.
        isLicensePlateOsdShown = deviceForSetting.isSupportVDLicensePlateOSD() && detectionType == 18
                && (((SettingDetectionViewModel) getViewModel()).isVehicleDetectionOn() || hasAlarmSupport);
        LinkageCapabilityBean bean = linkageCapability;
        // With PTZ regions, addAreaViews and addLineViews draw nothing, and the region click opens
        // the PTZ screen.
        supportPtzRegion = bean != null && bean.isSupportEventPTZRegion(detectionSubType);
        // Type 0 keeps its most recent regions and type 4 its lines. Other region types load their
        // region list, with marker support read for types 3 and 18. Failing those, type 31 builds
        // its trigger time options.
        if (detectionType == 0) {
            loadRecentRegions();
        } else if (detectionType == 4) {
            loadLineRegions();
        } else if (((SettingDetectionViewModel) getViewModel()).isRegionDetectionType(detectionType)) {
            loadRegionList();
            if (detectionType == 3 || detectionType == 18) {
                hasHumanoidMarkers = deviceForSetting.isSupportHumanoidMarkers();
                hasCarMarkers = deviceForSetting.isSupportCarMarkers();
                markersCapability = SettingManagerContext.INSTANCE.getMarkersCapability(deviceForSetting.getDevID(), channelId, listType);
            }
        } else if (detectionType == 31) {
            loadPkdTimeOptions();
        }
        detectionMode = SettingManagerContext.INSTANCE.getApiVersion();
        initDetectionViews();
        MethodTrace.exit(99708);
    }

    public final void adjustPreviewLayoutSize() {
        // The width is the screen width minus the margin, and the height follows the player ratio.
        // Example: a 1080 px screen with a 96 px margin gives 984, and 984 times 0.5625 = 553.5 is
        // cut to 553. Both values are kept for the region drawing matrix.
        MethodTrace.enter(99738);
        if (getActivity() != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) previewContainer.getLayoutParams();
            screenWidth = TPScreenUtils.getScreenSize(getActivity())[0] - PREVIEW_HORIZONTAL_MARGIN;
            previewHeight = (int) (screenWidth * getPlayerRatio());
            layoutParams.width = screenWidth;
            layoutParams.height = previewHeight;
            previewContainer.setLayoutParams(layoutParams);
        }
        MethodTrace.exit(99738);
    }

    public final void updatePreviewBackground() {
        // Does nothing before the preview container exists. A fisheye device decodes the cover
        // into a frame and swaps the image view for the GL render view; other devices load the
        // cover image. Without a cover, the container gets the empty background color.
        MethodTrace.enter(99731);
        if (previewContainer == null) {
            MethodTrace.exit(99731);
            return;
        }
        if (coverUri != null && !coverUri.isEmpty()) {
            if (deviceForSetting.isSupportFishEye()) {
                refreshAvFrame();
                initFishEyeView();
                previewContainer.removeView(previewImage);
                // Index 0 keeps the render view underneath the region views, which are added from
                // index 1.
                previewContainer.addView(renderView, 0, createMatchParentParams(0));
            } else {
                if (coverUri != null && !coverUri.isEmpty()) {
                    PictureUtils.loadImg(BaseApplication.instance, coverUri, previewImage);
                } else {
                    previewImage.setBackgroundColor(androidx.core.content.ContextCompat.getColor(requireContext(), ColorRes.coverPlaceholderBackground));
                }
            }
        } else {
            previewContainer.setBackgroundColor(androidx.core.content.ContextCompat.getColor(requireContext(), ColorRes.previewEmptyBackground));
        }
        MethodTrace.exit(99731);
    }

    public final void addAreaViews() {
        // Nothing is drawn with PTZ regions or without an activity. The list is cleared, but views
        // already in the container stay there, so callers that rebuild call removeTopFlexibleViews
        // first.
        MethodTrace.enter(99736);
        if (supportPtzRegion || getActivity() == null) {
            MethodTrace.exit(99736);
            return;
        }

        areaViews.clear();
        // The scale is applied only while the matrix is still the identity, so it does not
        // compound across calls. Example: a 984 by 553 preview gives factors 0.0984 and 0.0553, so
        // a coordinate of 10000 lands on the right or bottom edge.
        if (drawMatrix.isIdentity()) {
            // Map normalized region coordinates to preview pixels
            drawMatrix.postScale(screenWidth * 0.0001F, previewHeight * 0.0001F);
        }
        for (int i = 0; i < regionInfos.size(); i++) {
            DetectionFlexibleAreaView flexibleView = new DetectionFlexibleAreaView(getActivity(), drawMatrix, regionInfos.get(i));
            flexibleView.setCanEdit(false);
            areaViews.add(flexibleView);
            // Added from index 1 so the preview image or render view stays at index 0, underneath.
            previewContainer.addView(flexibleView, i + 1);
        }

        MethodTrace.exit(99736);
    }

    public final void loadRegionList() {
        // Keeps only the newest regions, up to the maximum for the type. Example: 5 regions with a
        // maximum of 3 give startIndex 2, so indexes 2, 3 and 4 are kept; a maximum at or above
        // the size keeps them all.
        MethodTrace.enter(99714);
        regionInfos.clear();
        recentRegionCount = SettingUtil.INSTANCE.getRegionMaxCount(detectionType, deviceForSetting);
        ArrayList<RegionInfo> tempRegionInfos = batterySettingProvider.getRegionsList();
        int startIndex = Math.max(tempRegionInfos.size() - recentRegionCount, 0);
        for (int i = startIndex; i < tempRegionInfos.size(); i++) {
            regionInfos.add(tempRegionInfos.get(i));
        }
        MethodTrace.exit(99714);
    }

    public final void initSwitchViews() {
        // Each of the two rows shows only when the view model supports it for this type and the
        // row was found; the container is then updated from their visibility.
        MethodTrace.enter(99728);
        secondaryLayout = rootView.findViewById(ViewIds.switchContainer);
        alarmItem2 = rootView.findViewById(ViewIds.firstSwitchItem);
        secondSwitchItemView = rootView.findViewById(ViewIds.secondSwitchItem);

        if (((SettingDetectionViewModel) viewModel).isDetectionRegionSupported(detectionType) && alarmItem2 != null) {
            alarmItem2.setTwoLineWithSwitchStyle(SettingUtil.INSTANCE.getNotifyLabel(detectionType, true),
                    SettingUtil.INSTANCE.getDetectionLabel(detectionType, true), null).setOnItemViewClickListener(this);
            TPViewUtils.setVisibility(View.VISIBLE, alarmItem2);
        } else {
            TPViewUtils.setVisibility(View.GONE, alarmItem2);
        }

        if (((SettingDetectionViewModel) viewModel).isDetectionBoxSupported(detectionType) && secondSwitchItemView != null) {
            secondSwitchItemView.setTwoLineWithSwitchStyle(SettingUtil.INSTANCE.getNotifyLabel(detectionType, false),
                    SettingUtil.INSTANCE.getDetectionLabel(detectionType, false), null).setOnItemViewClickListener(this);
            TPViewUtils.setVisibility(View.VISIBLE, secondSwitchItemView);
        } else {
            TPViewUtils.setVisibility(View.GONE, secondSwitchItemView);
        }
        updateContainerVisibility();
        MethodTrace.exit(99728);
    }

    public final void updateContainerVisibility() {
        // The container shows only while detectEnabled2 holds and at least one of the two rows is
        // visible.
        MethodTrace.enter(99729);
        boolean isDetectionRegionVisible = detectEnabled2
                && (((alarmItem2 != null) && (alarmItem2.getVisibility() == View.VISIBLE))
                || ((secondSwitchItemView != null) && (secondSwitchItemView.getVisibility() == View.VISIBLE)));
        TPViewUtils.setVisibility(isDetectionRegionVisible ? View.VISIBLE : View.GONE, secondaryLayout);
        MethodTrace.exit(99729);
    }

    public final void loadEnhanceStatus() {
        // Without a cached bean the three flags keep their previous values. The people, vehicle
        // and non-vehicle statuses go into firstSwitchOn, hasAlarmSupport and isFullscreen.
        MethodTrace.enter(99718);
        SmartDetectionEnhanceBean bean = SettingManagerContext.INSTANCE.getSmartDetectionEnhance();
        if (bean != null) {
            firstSwitchOn = bean.getPeopleEnhanceStatus();
            hasAlarmSupport = bean.getVehicleEnhanceStatus();
            isFullscreen = bean.getNonvehicleEnhanceStatus();
        }
        MethodTrace.exit(99718);
    }

    public final void initFishEyeView() {
        // The first call creates the GL render view, configures it from the device's fisheye
        // values, pushes lastFrame and starts it; display mode 8 is used for fisheye devices and 0
        // otherwise. When the view already exists, the call instead releases it from its parent
        // group.
        MethodTrace.enter(99710);
        if (renderView == null) {
            renderView = new TPTextureGLRenderView(this.getActivity());
            TPDisplayInfoFishEye tpDisplayInfoFishEye = new TPDisplayInfoFishEye(deviceForSetting.isFishEyeCircle(), deviceForSetting.isFishEyeCenterCalibration(),
                    deviceForSetting.getFishEyeInvalidPixelRatio(), deviceForSetting.getFishEyeCirlceCenterX(), deviceForSetting.getFishEyeCircleCenterY(), deviceForSetting.getFishEyeRadius());
            renderView.setDisplayInfo(tpDisplayInfoFishEye);
            renderView.setScaleMode(1);
            renderView.pushFrame(lastFrame);
            if (deviceForSetting.isSupportFishEye()) {
                renderView.setDisplayMode(8);
            } else {
                renderView.setDisplayMode(0);
            }
            renderView.start();
        } else {
            ViewGroup playWindowGroup = (ViewGroup) renderView.getParent();
            renderView.release(playWindowGroup);
        }
        MethodTrace.exit(99710);
    }

    public final void updateSpecialLayoutVisibility() {
        // Only types 41 and 42 have this layout, and it follows detectEnabled2.
        MethodTrace.enter(99768);
        if (detectionType == 41 || detectionType == 42) {
            TPViewUtils.setVisibility(detectEnabled2 ? View.VISIBLE : View.GONE, detectionLayoutFirst);
        }
        MethodTrace.exit(99768);
    }

    @Override
    public DeviceSettingViewModel createViewModel() {
        MethodTrace.enter(99812);
        SettingDetectionViewModel detectionViewModel = initViewModel();
        MethodTrace.exit(99812);
        return detectionViewModel;
    }

    public final void togglePeopleAlbum(boolean enabled) {
        // Reads the album switch when enabled is false and the smart alarm switch when it is true.
        // The new state is the opposite of that value, or false when there is no value.
        MethodTrace.enter(99801);
        Boolean current = !enabled
                ? ((SettingDetectionViewModel) viewModel).getPeopleAlbumSwitchLiveData().getValue()
                : ((SettingDetectionViewModel) viewModel).getSmartAlarmSwitchLiveData().getValue();
        boolean newState = (current != null) && (!current);
        ((SettingDetectionViewModel) viewModel).setPeopleAlbumSwitch(detectionType, enabled, newState);
        MethodTrace.exit(99801);
    }

    public final void updateRightCount() {
        // A non-zero call count is shown in the highlight color; zero shows as the none text in
        // the normal color.
        MethodTrace.enter(99746);
        SettingManagerContext ctx = SettingManagerContext.INSTANCE;
        int callCount = ctx.getChannelCallMode(channelId);
        if (callCount != 0) {
            alarmItemView.updateRightTv(
                    this.getString(StringRes.callCountFormat, callCount),
                    androidx.core.content.ContextCompat.getColor(BaseApplication.instance, ColorRes.rightTextHighlight)
            );
        } else {
            alarmItemView.updateRightTv(this.getString(StringRes.rightTextNone),
                    androidx.core.content.ContextCompat.getColor(BaseApplication.instance, ColorRes.rightTextNormal)
            );
        }
        MethodTrace.exit(99746);
    }

    public final void addLineViews() {
        // Same scheme as addAreaViews, for line views, which live in bottomFlexibleViews and share
        // drawMatrix.
        MethodTrace.enter(99740);
        if (supportPtzRegion || getActivity() == null) {
            MethodTrace.exit(99740);
            return;
        }

        bottomFlexibleViews.clear();
        if (drawMatrix.isIdentity()) {
            // Map normalized region coordinates to preview pixels
            drawMatrix.postScale(screenWidth * 0.0001F, previewHeight * 0.0001F);
        }
        for (int i = 0; i < lineCrossingRegions.size(); i++) {
            FlexibleBaseView view = new DetectionFlexibleLineView(getActivity(), drawMatrix, lineCrossingRegions.get(i));
            view.setCanEdit(false);
            bottomFlexibleViews.add(view);
            previewContainer.addView(view, i + 1);
        }
        MethodTrace.exit(99740);
    }

    public final void confirmOrApplyDetection() {
        // When either isDetectionEnabled or detectEnabled2 is set, the opposite of
        // isDetectionEnabled is sent at once. Otherwise a dialog asks first, with vehicle wording
        // for type 18, and its button 2 sends the same change.
        MethodTrace.enter(99800);
        if (isDetectionEnabled || detectEnabled2) {
            updateDetectSwitch(detectionType, !isDetectionEnabled);
        } else {
            TipsDialog tipsDialog = TipsDialog.newInstance(this.getString(isVehicleDetection ? StringRes.vehicleDetectionOffTips : StringRes.detectionOffTips),
                            "",
                            false,
                            false)
                    .addButton(1, this.getString(StringRes.commonCancel))
                    .addButton(2, this.getString(StringRes.detectionOffConfirm))
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int index, TipsDialog dialog) {
                            MethodTrace.enter(99673);
                            if (index == 2) {
                                SettingDetectionFragment fragment = SettingDetectionFragment.this;
                                SettingDetectionFragment.applyDetectSetting(fragment,
                                        SettingDetectionFragment.accessDetectionType(fragment),
                                        !fragment.isDetectionEnabled,
                                        fragment.detectionParam);
                            }
                            dialog.dismiss();
                            MethodTrace.exit(99673);
                        }
                    });
            String tag = SHADOW_DIALOG_TAG;
            tipsDialog.show(getParentFragmentManager(), tag);
        }
        MethodTrace.exit(99800);
    }

    public final void loadLineRegions() {
        MethodTrace.enter(99715);
        // Replaces the list object with the provider's list.
        lineCrossingRegions = batterySettingProvider.getLineCrossingRegions();
        MethodTrace.exit(99715);
    }
    public LinearLayout detectionLayout;
    public LinearLayout peopleLayout;
    public boolean humanDetectSupported;
    public boolean autoOpen;
    /**
     * The selected trigger time, preselected by showTimeRangeDialog when it matches an option.
     */
    public String pkdTriggerTime;
    public SettingItemView highlightItem;
    public boolean showHighlightIntroduce;
    public SettingItemView petRecognitionItem;
    public SettingItemView peopleEnrollItem;
    public SettingItemView photoAlbumItem;
    public boolean highlightEnabled;
    public boolean isRecognitionOn;
    public boolean isPetRecognitionOn;
    public SettingItemView targetTrackItem;
    public boolean isSoundEnabled;
    public boolean isLightEnabled;
    public boolean isRbLightEnabled;
    public TextView statusText;
    public boolean targetTrackEnabled;
    /**
     * Trigger time options as strings, built by loadPkdTimeOptions.
     */
    public ArrayList<String> triggerTimeOptions;
    public boolean targetTrackSupported;

    public final LinkageSupportChecker capabilityProvider;

    public final void loadPkdTimeOptions() {
        MethodTrace.enter(99794);
        triggerTimeOptions.clear();

        // Fall back to the default range when the device reports none or an invalid one
        int defaultStart = 5;
        int defaultEnd = 20;
        int[] timeRange = deviceForSetting.getPkdTriggerTimeRange();
        int start;
        int end;
        // Example: a device range of 3 and 8 gives the six options 3 to 8. A range of 8 and 3,
        // equal ends, or an array that does not hold two values gives the sixteen options 5 to 20.
        if (timeRange.length == 2) {
            start = timeRange[0];
            end = timeRange[1];
        } else {
            start = defaultStart;
            end = defaultEnd;
        }
        if (start >= end) {
            start = defaultStart;
            end = defaultEnd;
        }
        for (int i = start; i <= end; i++) {
            triggerTimeOptions.add(String.valueOf(i));
        }
        MethodTrace.exit(99794);
    }

    public final void updateMenuState() {
        // Sends the enhance flags with isFullscreen inverted. refreshMenuStateInverted inverts
        // firstSwitchOn and notifyPresenterState inverts hasAlarmSupport, so each of the three
        // inverts one flag. The two isEmpty values tell the view model whether any lines or areas
        // exist.
        MethodTrace.enter(99784);
        ((SettingDetectionViewModel) getViewModel()).updateDetectionEnhance(this.firstSwitchOn, this.hasAlarmSupport, !this.isFullscreen, this.detectionType, this.lineCrossingRegions.isEmpty(), this.regionInfos.isEmpty(), null);
        MethodTrace.exit(99784);
    }

    public final void updateRegionText() {
        // The text depends only on whether lineCrossingRegions is empty; statusText must already
        // have been found in initView's region layout.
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

    public final void openEventAlertSettings() {
        // Opens the event alert page with request code 4201, which onActivityResult answers by
        // redrawing the package rows.
        MethodTrace.enter(99806);
        Bundle args = new Bundle();
        args.putString("extra_device_id", this.deviceForSetting.getCloudDeviceID());
        args.putInt("extra_channel_id", this.channelId);
        AppUtils.openBridgeCommon("express-event-alert", this.settingActivity, 4201, args);
        MethodTrace.exit(99806);
    }

    public final void updateTargetTrackSupport() {
        // Target tracking needs the linkage capability for the detection sub type; on an NVR the
        // type must also map to a switch type.
        MethodTrace.enter(99712);
        LinkageCapabilityBean capability = SettingManagerContext.INSTANCE.getLinkageCapability(this.channelId);
        this.linkageCapability = capability;
        boolean supported = capability != null && capability.isSupportEventTargetTrack(this.detectionSubType);
        if (this.deviceForSetting.isNVR()) {
            this.targetTrackSupported = supported && SettingUtil.INSTANCE.mapSwitchType(this.detectionType) != null;
        } else {
            this.targetTrackSupported = supported;
        }
        MethodTrace.exit(99712);
    }

    public final void initPeopleViews() {
        // Only type 39. The layout is hidden when neither enrolment nor the photo album is
        // supported, or when detection is off.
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
            this.peopleLayout.setVisibility(!supportEnroll && !supportPhotoAlbum || !this.detectionEnabled ? View.GONE : View.VISIBLE);
        }
        MethodTrace.exit(99745);
    }

    public final void showTimeRangeDialog() {
        // The wheel starts on the index of pkdTriggerTime, which is -1 when it is not among the
        // options. Confirm stores the chosen time in the cache and saves the regions, with
        // createStatusCallback handling the reply; cancel does nothing.
        MethodTrace.enter(99795);
        TPSingleWheelDialog.Builder builder = new TPSingleWheelDialog.Builder(getActivity());
        builder.add(this.triggerTimeOptions, false, this.triggerTimeOptions.indexOf(this.pkdTriggerTime))
                .setTitle(getString(StringRes.setting_package_detection_message_check_can)).setUnitTv(getString(StringRes.common_second))
                .setOnTitleClickListener(new TPSingleWheelDialog.OnTitleClickListener() {
                    @Override public void onCancelClicked() {

                    }

                    @Override
                    public void onConfirmClicked(String confirmText) {
                        MethodTrace.enter(99669);
                        SettingManagerContext.INSTANCE.setPkdTriggerTime(confirmText);
                        batterySettingProvider.setRegions(getScopeForPush(SettingDetectionFragment.this), deviceForSetting.getDevID(), channelId, listType, getDetectionMode(SettingDetectionFragment.this), getRegionInfos(SettingDetectionFragment.this), getRendererHolder(SettingDetectionFragment.this));
                        MethodTrace.exit(99669);
                    }
                }).build().showFromBottom();
        MethodTrace.exit(99795);
    }

    public final void loadRecentRegions() {
        // Like loadRegionList, but always uses the maximum for type 0 and the provider's
        // getRegions.
        MethodTrace.enter(99713);
        this.regionInfos.clear();
        this.recentRegionCount = SettingUtil.INSTANCE.getRegionMaxCount(0, this.deviceForSetting);
        ArrayList<RegionInfo> regions = this.batterySettingProvider.getRegions();
        int startIndex = Math.max(regions.size() - this.recentRegionCount, 0);
        for (int i = startIndex; i < regions.size(); i++) {
            this.regionInfos.add(regions.get(i));
        }
        MethodTrace.exit(99713);
    }

    public final void initDetectionViews() {
        // Type 23 builds the highlight and line crossing switch rows and the detection layout.
        // Type 40 builds the highlight and pet recognition text rows, each shown only when
        // supported, and hides the layout when neither is supported or detection is off. Other
        // types are left alone.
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
            this.detectionLayout.setVisibility(!supportHighlight && !supportPetRecognition || !this.detectionEnabled ? View.GONE : View.VISIBLE);
        }
        MethodTrace.exit(99744);
    }

    public final void refreshMenuStateInverted() {
        MethodTrace.enter(99782);
        ((SettingDetectionViewModel) getViewModel()).updateDetectionEnhance(!this.firstSwitchOn, this.hasAlarmSupport, this.isFullscreen, this.detectionType, this.lineCrossingRegions.isEmpty(), this.regionInfos.isEmpty(), null);
        MethodTrace.exit(99782);
    }

    public final String buildNotifyText() {
        // Builds the alarm summary. Each alarm kind counts only when both the cached notify bean
        // and the matching capability flag allow it. Non-NVR devices, except for type 100, also
        // need the channel's alarm info to allow it, and return an empty string when that info is
        // missing. A missing notify map also gives an empty string.
        MethodTrace.enter(99733);
        SettingManagerContext manager = SettingManagerContext.INSTANCE;
        Map<String, DetectionNotifyListBean> notifyMap = manager.getDetectionNotifyMap();
        String key = SettingMsgDetectionImp.INSTANCE.getDetectionKey(this.deviceForSetting.getDevID(), this.channelId, this.listType, this.detectionType);
        String summary = "";
        if (notifyMap == null) {
            MethodTrace.exit(99733);
            return summary;
        }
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
            if (info == null) {
                MethodTrace.exit(99733);
                return summary;
            }
            useSound = useSound && (info.getEnabled() || info.getSoundAlarmEnabled());
            useLight = useLight && (info.getEnabled() || info.getLightAlarmEnabled());
            useRbLight = useRbLight && (info.getEnabled() || info.getRbLightAlarmEnabled());
        }

        // Example: with sound and the RB light allowed but not the light, the result is the audio
        // text, the separator, then the alarm light text. If nothing is allowed, the result is the
        // no text.
        if (useSound) {
            summary += getString(StringRes.setting_package_alarm_audio);
        }
        if (useLight) {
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
        if (summary.isEmpty()) {
            summary = getString(StringRes.setting_provision_usertype_video_no);
        }
        MethodTrace.exit(99733);
        return summary;
    }

    public final void initTargetTrackItem() {
        // Shown only when target tracking is supported and detection is on.
        MethodTrace.enter(99725);
        this.targetTrackItem = rootView.findViewById(ViewIds.target_track_item);
        Context context = getContext();
        if (context != null) {
            this.targetTrackItem.updateBackground(ContextCompat.getDrawable(context, ResourceIds.setting_item_background));
        }
        this.targetTrackItem.setSingleLineWithRightTextStyle(getString(this.targetTrackEnabled ? StringRes.device_setting_label_on : StringRes.device_setting_label_off))
                .setOnItemViewClickListener(this)
                .setVisibility(this.targetTrackSupported && this.detectionEnabled ? View.VISIBLE : View.GONE);
        MethodTrace.exit(99725);
    }

    public final void toggleHighlightSwitch() {
        // Local only: flips the flag and the switch without sending a request.
        MethodTrace.enter(99780);
        this.highlightEnabled = !this.highlightEnabled;
        this.highlightItem.updateSwitchStatus(this.highlightEnabled);
        MethodTrace.exit(99780);
    }

    public final String getDetectionHintText() {
        // Example: push allowed plus channel notify on gives the all text; push allowed alone
        // gives the one text; anything else gives the none text.
        MethodTrace.enter(99732);
        SettingManagerContext manager = SettingManagerContext.INSTANCE;
        boolean allow = manager.isChannelMsgPush(this.deviceForSetting.getDevID(), this.channelId, this.listType) && this.pushEnabled;
        boolean channelAllowed = manager.isDetectionNotifyEnabled(this.detectionType, true, this.deviceForSetting.getDevID(), this.channelId, this.listType);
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
     * Reads everything the screen needs before the views are built. The host activity gives the
     * device, list type and cover; with no host, the view model gives the device. The arguments
     * give the type and the two one-shot flags, with type 0 as the default. The view model is told
     * the type and cleared of regions before initDetectionData runs.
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
            this.deviceForSetting = getViewModel().getDeviceSetting();
            this.listType = -1;
            this.coverUri = "";
        }
        if (getArguments() != null) {
            this.detectionType = getArguments().getInt("setting_detection_type");
            this.showHighlightIntroduce = getArguments().getBoolean("setting_detection_highlight_introduce_dialog");
            this.autoOpen = getArguments().getBoolean("auto_open");
        } else {
            this.detectionType = 0;
            this.showHighlightIntroduce = false;
            this.autoOpen = false;
        }
        ((SettingDetectionViewModel) getViewModel()).setDetectionType(this.detectionType);
        this.detectionSubType = SettingUtil.INSTANCE.convertValue(this.detectionType);
        // Type 31 on a multi-sensor device doing package detection in the cloud previews a
        // different channel, so channelId and the cover switch to that channel.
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
        initDetectionData();
        // Type 10 also builds the trigger time options, and type 39 asks for the storage status.
        int i = this.detectionType;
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
    public SettingItemView peopleDistanceItem;
    public SettingItemView humanSettingItem;
    public boolean mdAlarmEnabled;
    /**
     * These two choose whether detectionStatusItem shows: motionEnabled with cloud storage,
     * mdAlarmEnabled without it.
     */
    public boolean motionEnabled;
    public LinearLayout faceLayout;
    public boolean supportLitUpHighlight;
    public LinearLayout clickableLayout;
    public LinearLayout alarmLayout2;
    public boolean cloudStorageEnabled;
    public SettingItemView depositItem;
    public SettingItemView secondaryActionItem;
    public boolean isCloudSupported;
    public SettingItemView humanDetectItemFace;
    public SettingItemView mainItem;
    public boolean detectionStatusOn;
    public SettingItemView extraItem;
    public boolean alarmSwitchOn;  // 云端消息推送
    /**
     * Set by updateDetectionStates when any alarm kind is allowed; it shows the alarm summary row.
     */
    public boolean fullScreenEnabled;
    public boolean altTitle;
    public SettingItemView extraInfoItem;
    public LinearLayout bottomLayout;
    /**
     * When set, initView starts a thumbnail download or redraws the preview.
     */
    public boolean needRefreshPreview;
    public String cachedName;
    public boolean forceShowSensitivity;

    @Override
    public void initView() {
        MethodTrace.traceIn(99724);
        String iconText = "";
        int iconRes = -1;
        // Types missing from the table keep the previous cachedName and leave iconRes at -1, so
        // they get no icon; type 26 has text but no icon.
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

            default:
                break;
        }
        initTitleBar(cachedName);
        mainItem = rootView.findViewById(ViewIds.detection_switch_item);
        // Type 23 also shows the face row, tags the switch view and calls
        // setFragmentTag4DataRecord with 0.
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
            // Type 26 gets a taller 74 dp row with a subtitle of up to two lines.
            if (detectionType == 26) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainItem.getLayoutParams();
                layoutParams.height = TPScreenUtils.dp2px(74);
                mainItem.setLayoutParams(layoutParams);
                TextView subText = mainItem.findViewById(ViewIds.item_sub_title_tv);
                subText.setMaxLines(2);
            }
        }
        mainItem.setSubTitleTvSingleLine(false);
        // The -1 default skips the icon.
        if (iconRes > 0) {
            mainItem.updateLeftIvSize(24, 24);
            mainItem.updateLeftIv(iconRes);
        }
        alarmItemView = rootView.findViewById(ViewIds.alarm_mode_item);
        firstSwitchItem = rootView.findViewById(ViewIds.first_switch_item);
        pushSwitchItem = rootView.findViewById(ViewIds.push_switch_item);
        highlightSwitchItem = rootView.findViewById(ViewIds.highlight_switch_item);
        if (isAlarmModeItemShown()) {
            // The alarm-mode row is only shown while detection is enabled.
            alarmItemView.setSingleLineWithRightTextStyle(getLinkageSummary()).updateBackgroundWithVerticalDivider().setOnItemViewClickListener(this).setVisibility(detectEnabled ? View.VISIBLE : View.GONE);
            TPViewUtils.setVisibility(View.GONE, firstSwitchItem, pushSwitchItem, highlightSwitchItem);
        } else {
            // Each of the three switch rows needs detection on plus its own flag: altTitle,
            // initialSwitchState or isHumanoidCapable.
            firstSwitchItem.setTwoLineWithSwitchStyle(firstSwitchOn).updateBackgroundWithVerticalDivider().updateSubTitleTv(getString(StringRes.device_setting_tp_alarm_motion, SettingUtil.INSTANCE.getAlarmTypeText(detectionType))).setOnItemViewClickListener(this).setVisibility(detectEnabled && altTitle ? View.VISIBLE : View.GONE);
            pushSwitchItem.setSingleLineWithSwitchStyle(hasAlarmSupport).updateBackgroundWithVerticalDivider().setOnItemViewClickListener(this).setVisibility(detectEnabled && initialSwitchState ? View.VISIBLE : View.GONE);
            highlightSwitchItem.setSingleLineWithSwitchStyle(isFullscreen).updateBackgroundWithVerticalDivider().setOnItemViewClickListener(this).setVisibility(detectEnabled && isHumanoidCapable ? View.VISIBLE : View.GONE);
            TPViewUtils.setVisibility(View.GONE, alarmItemView);
        }

        sensitivityItem = rootView.findViewById(ViewIds.sensitivity_item);
        sensitivityItem.setOnItemViewClickListener(this);
        int hasSensibilityInfo = 0;
        // Example: type 0 on a device with digital sensibility shows the row, type 3 needs people
        // detection sensibility, and types 31, 32, 39 and 40 always show it.
        if (deviceForSetting != null && deviceForSetting.isSupportVideoDetDigitalSensibility()
                && (detectionType == 0 || detectionType == 1 || detectionType == 19 || detectionType == 18)
                || detectionType == 3 && deviceForSetting != null && deviceForSetting.isSupportPeopleDetectSensibility()
                || detectionType == 31 || detectionType == 32 || detectionType == 39 || detectionType == 40) {
            hasSensibilityInfo = 1;
        }
        if (hasSensibilityInfo != 0) {
            sensitivityItem.setVisibility(View.VISIBLE);
            // deviceId holds the detection key for this device, channel and type, and is used to
            // look up both cached maps.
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
            // The value source depends on the type. In this branch type 0 reads the digital
            // sensitivity from the SmartDet map, type 31 uses the label form of the sensibility,
            // and the other types use the digital sensibility. Types 3, 32, 18, 39 and 40 parse
            // the sensibility string.
            if (detectionType != 3 && detectionType != 32 && detectionType != 18 && detectionType != 39 && detectionType != 40) {
                if (detectionType == 0) {
                    SmartDet smartDetBean = null;
                    if (manager.getSmartDetMap() != null) {
                        smartDetBean = manager.getSmartDetMap().get(deviceId);
                    }
                    if (smartDetBean != null && smartDetBean.getDigitalSensitivity() != null) {
                        sensitivityItem.setSingleLineWithRightTextStyle(SettingUtil.INSTANCE.getSensitivityText(smartDetBean.getDigitalSensitivity().intValue()));
                    }
                } else if (detectionType == 31){
                    if (smartDetectionBean != null) {
                        sensitivityItem.setSingleLineWithRightTextStyle(SettingUtil.INSTANCE.getSensitivityLabel(StringExtensionUtilsKt.toIntSafe(smartDetectionBean.getSensibility().toString())));
                    }
                } else if (smartDetectionBean != null) {
                    sensitivityItem.setSingleLineWithRightTextStyle(SettingUtil.INSTANCE.getSensitivityText(smartDetectionBean.getDigitalSensibility()));
                }
            } else if (smartDetectionBean != null) {
                sensitivityItem.setSingleLineWithRightTextStyle(SettingUtil.INSTANCE.getSensitivityText(StringExtensionUtilsKt.toIntSafe(smartDetectionBean.getSensibility().toString())));
            }
        } else {
            // forceShowSensitivity can show the row even without support.
            if (forceShowSensitivity) {
                sensitivityItem.setVisibility(View.VISIBLE);
            } else {
                sensitivityItem.setVisibility(View.GONE);
            }
        }

        peopleDistanceItem = rootView.findViewById(ViewIds.people_distance_item);
        peopleDistanceItem.setOnItemViewClickListener(this);
        // The distance row needs type 3, device support and at least three percentages.
        if (detectionType == 3 && deviceForSetting != null && deviceForSetting.isSupportPeopleDetectDistance() && deviceForSetting.getPeopleDetectDistancePercentList().length >= 3) {
            TPViewUtils.setVisibility(View.VISIBLE, peopleDistanceItem);
            String pushKey = SettingMsgDetectionImp.INSTANCE.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, detectionType);
            Map<String, SmartDetectionBean> map = SettingManagerContext.INSTANCE.getSmartDetectionMap();
            SmartDetectionBean distanceBean = map != null ? map.get(pushKey) : null;
            if (distanceBean != null) {
                peopleDistanceItem.setSingleLineWithRightTextStyle(SettingUtil.INSTANCE.getDistanceText(distanceBean.getPercentage()));
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, peopleDistanceItem);
        }

        humanSettingItem = rootView.findViewById(ViewIds.pet_care_item);
        humanSettingItem.setOnItemViewClickListener(this);
        if (detectionType == 40 && deviceForSetting != null && deviceForSetting.isSupportPetCare()) {
            TPViewUtils.setVisibility(View.VISIBLE, humanSettingItem);
        } else {
            TPViewUtils.setVisibility(View.GONE, humanSettingItem);
        }

        LinearLayout llHumanSettings = rootView.findViewById(ViewIds.sensitivity_layout);
        // The group shows when any of its three rows is visible, so this must come after all three
        // are set.
        TPViewUtils.setVisibility((sensitivityItem.getVisibility() == View.VISIBLE
                || peopleDistanceItem.getVisibility() == View.VISIBLE
                || humanSettingItem.getVisibility() == View.VISIBLE
        ) ? View.VISIBLE : View.GONE, llHumanSettings);

        highlightItem2 = rootView.findViewById(ViewIds.highlight_item);
        highlightItem2.updateBackground(ContextCompat.getDrawable(requireActivity(), ResourceIds.bg_setting_item_secondary));
        // Only type 10 shows this row, with detectionMode followed by the highlight text.
        if (detectionType == 10) {
            highlightItem2.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
            highlightItem2.updateRightTv(detectionMode + getString(StringRes.device_setting_highlight));
        } else {
            highlightItem2.setVisibility(View.GONE);
        }
        extraItem = rootView.findViewById(ViewIds.extra_item);
        extraItem.updateBackground(ContextCompat.getDrawable(requireActivity(), ResourceIds.bg_setting_item_secondary));

        // These types have no extra row; all others show it.
        if (detectionType == 0 || detectionType == 1 || detectionType == 14 || detectionType == 16 || detectionType == 23 || detectionType == 25 || detectionType == 26 || detectionType == 31 || detectionType == 33 || detectionType == 35 || detectionType == 41 || detectionType == 42) {
            extraItem.setVisibility(View.GONE);
        } else {
            extraItem.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        }

        depositItem = rootView.findViewById(ViewIds.deposit_item);
        // Hidden without a device, for a deposited device, when isSupportedByPresenter is false,
        // or off channel 0.
        depositItem.setSingleLineWithRightTextStyle(getDetectionHintText()).setOnItemViewClickListener(this).setVisibility(deviceForSetting == null || deviceForSetting.isDepositFromOthers() || !isSupportedByPresenter || deviceChannelId != 0 ? View.GONE : View.VISIBLE);

        secondaryActionItem = rootView.findViewById(ViewIds.secondary_action_item);
        // The alarm summary row shows when any alarm kind is allowed.
        secondaryActionItem.setSingleLineWithRightTextStyle(buildNotifyText()).setOnItemViewClickListener(this).setVisibility(fullScreenEnabled ? View.VISIBLE : View.GONE);
        actionLayout = rootView.findViewById(ViewIds.action_layout);
        // Shows with detection on and either the deposit row or the alarm summary row.
        actionLayout.setVisibility((this.detectEnabled && (depositItem.getVisibility() == View.VISIBLE || fullScreenEnabled)) ? View.VISIBLE : View.GONE);

        detectSwitchItem = rootView.findViewById(ViewIds.detect_switch_item);
        // Lit-up highlight support changes the title and tip, and the row shows only when region
        // display is supported.
        detectSwitchItem.setTwoLineWithSwitchStyle(getString(supportLitUpHighlight ? StringRes.device_setting_lit_up_highlight : StringRes.device_setting_master_switch), getString(supportLitUpHighlight ? StringRes.device_setting_lit_up_highlight_tips : StringRes.device_setting_master_switch_tips), detectEnabled2).updateBackground(ContextCompat.getDrawable(requireActivity(), ColorRes.setting_item_background)).setOnItemViewClickListener(this).setVisibility(isRegionDisplaySupported ? View.VISIBLE : View.GONE);

        osdSwitchItem = rootView.findViewById(ViewIds.osd_switch_item);
        // osdLabelInfo may still be null before updateDetectionStates runs; the switch then shows off.
        osdSwitchItem.setTwoLineWithSwitchStyle(osdLabelInfo != null && osdLabelInfo.getEnabled());
        osdSwitchItem.updateBackground(ContextCompat.getDrawable(requireActivity(), ColorRes.setting_item_background));
        osdSwitchItem.setOnItemViewClickListener(this).setVisibility(isLicensePlateOsdShown ? View.VISIBLE : View.GONE);

        detectionStatusItem = rootView.findViewById(ViewIds.detection_status_item);
        // The texts follow cloudStorageEnabled; the row shows when motionEnabled holds with cloud
        // storage, or mdAlarmEnabled without it.
        detectionStatusItem.setTwoLineWithSwitchStyle(getString(cloudStorageEnabled ? StringRes.device_setting_base_people_detect_cloud_guard : StringRes.device_setting_base_people_detect_motion), getString(cloudStorageEnabled ? StringRes.device_setting_base_people_detect_cloud_guard_desc : StringRes.device_setting_base_people_detect_motion_desc), detectionStatusOn).updateBackground(ContextCompat.getDrawable(requireActivity(), ColorRes.setting_item_background)).setOnItemViewClickListener(this).setVisibility((cloudStorageEnabled ? motionEnabled : mdAlarmEnabled) ? View.VISIBLE : View.GONE);

        cloudItem = rootView.findViewById(ViewIds.cloud_item);
        // Shows the markers color, and only while the status switch is on.
        cloudItem.setSingleLineWithRightTextStyle(currentColor).setOnItemViewClickListener(this).setVisibility(detectionStatusOn ? View.VISIBLE : View.GONE);

        alarmLayout = rootView.findViewById(ViewIds.alarm_layout);
        // hasDetectionValid is true when none of the status, region display or license plate rows
        // can show, and the alarm layout then stays hidden. Example: cloud storage on, motion off,
        // no region display and no OSD give true, so the layout is GONE.
        boolean hasDetectionValid = (cloudStorageEnabled ? !motionEnabled : !mdAlarmEnabled) && !isRegionDisplaySupported && !isLicensePlateOsdShown;
        TPViewUtils.setVisibility(detectEnabled && !hasDetectionValid ? View.VISIBLE : View.GONE, alarmLayout);

        // initDetectionViews already ran from initDetectionData; this call rebuilds those rows
        // with the current flags.
        initDetectionViews();
        initPeopleViews();

        faceLayout = rootView.findViewById(ViewIds.face_layout);
        TPViewUtils.setVisibility(detectionType == 33 && detectEnabled ? View.VISIBLE : View.GONE, faceLayout);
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
        // Draws the package detection rows for type 31 when it is supported.
        updatePackageDetection();

        ConstraintLayout introLayout = rootView.findViewById(ViewIds.intro_layout);
        TextView introTitle = rootView.findViewById(ViewIds.intro_title_tv);
        TextView introContent = rootView.findViewById(ViewIds.intro_content_tv);
        WebView webView = rootView.findViewById(ViewIds.intro_web_view);

        // Types 33 and 35 show the introduction with a web page and texts; other types hide it.
        if (detectionType == 33 && getActivity() != null) {
            webView.loadUrl("https://shop.example/pages/epitome-intro.html");
            webView.setWebViewClient(new TPFilterADWebViewClient(getActivity(), "https://shop.example/pages/epitome-intro.html"));
            TPViewUtils.setText(introTitle, getString(StringRes.device_setting_detection_epitome_map_recognition_title));
            TPViewUtils.setText(introContent, getString(StringRes.device_setting_detection_epitome_map_recognition));
            TPViewUtils.setVisibility(View.VISIBLE, introLayout);
        }else if (detectionType == 35 && getActivity() != null) {
            webView.loadUrl("");
            webView.setWebViewClient(new TPFilterADWebViewClient(getActivity(), ""));
            TPViewUtils.setText(introTitle, getString(StringRes.device_setting_express_desc_title));
            TPViewUtils.setText(introContent, getString(StringRes.device_setting_express_desc));
            TPViewUtils.setVisibility(View.VISIBLE, introLayout);
        }else {
            TPViewUtils.setVisibility(View.GONE, introLayout);
        }

        // A click on the main row itself also goes to onClick, which opens the region screen.
        TPViewUtils.setOnClickListenerTo(this, this.mainItem);
        alarmTimeItem = rootView.findViewById(ViewIds.alarm_time_item);
        alarmTimeItem.setTwoLineWithRightTextStyle(pushTime != null ? pushTime.getTimeForUI() : "").updateBackground(ContextCompat.getDrawable(requireActivity(), ColorRes.setting_item_background)).setSubTitleTvSingleLine(false).setOnItemViewClickListener(this);
        alarmSwitchItem = rootView.findViewById(ViewIds.alarm_switch_item);
        alarmSwitchItem.setSingleLineWithSwitchStyle(alarmSwitchOn).updateBackground(ContextCompat.getDrawable(requireActivity(), ColorRes.setting_item_background)).setOnItemViewClickListener(this);
        alarmLayout2 = rootView.findViewById(ViewIds.alarm_time_layout);
        TPViewUtils.setVisibility(detectionType == 35 && detectEnabled ? View.VISIBLE : View.GONE, alarmLayout2);
        // Types 41 and 42 show the event layout when detection is on and the capability lists at
        // least one event; type 42 renames its row.
        if (detectionType == 41 || detectionType == 42) {
            detectionLayoutFirst = rootView.findViewById(ViewIds.event_layout);
            loiterItem = rootView.findViewById(ViewIds.event_item);
            if (detectionType == 42) {
                loiterItem.updateTitleTv(getString(StringRes.device_setting_personnel_transfer));
            }
            loiterItem.setOnItemViewClickListener(this);
            int num = detectionType == 41 ? deviceForSetting.getSoloLivingCareCapability().getEventNum() : deviceForSetting.getDoorwayMonitoringCapability().getEventNum();
            TPViewUtils.setVisibility(detectEnabled && num > 0 ? View.VISIBLE : View.GONE, detectionLayoutFirst);
            updateRightCount();
        }
        // The region area is shown for types that support drawing a detection region or line
        boolean hasValidClickable;
        if ((detectionType == 0 || detectionType == 4 || detectionType == 2 || detectionType == 5 || detectionType == 6 || detectionType == 7 || detectionType == 8 || detectionType == 9 || detectionType == 10 || detectionType == 13 || detectionType == 11 || detectionType == 12 || detectionType == 18 || detectionType == 24 || detectionType == 31 || detectionType == 32) || detectionType == 3 && deviceForSetting != null && deviceForSetting.isSupportAddRegionForPPD() || detectionType == 39 && deviceForSetting != null && deviceForSetting.getPeopleRecognitionCapability().getRegionNum() > 0 || detectionType == 40 && deviceForSetting != null && deviceForSetting.getPetDetectionCapability().getRegionNum() > 0 || detectionType == 41 && deviceForSetting != null && deviceForSetting.getSoloLivingCareCapability().getRegionNum() > 0 || detectionType == 42 && deviceForSetting != null && deviceForSetting.getDoorwayMonitoringCapability().getRegionNum() > 0) {
            hasValidClickable = true;
        } else {
            hasValidClickable = false;
        }
        // The container is sized before drawing, because the first draw scales drawMatrix from
        // screenWidth and previewHeight.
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
            // Type 4 draws lines and describes its line status; other types draw areas with a
            // label for their type.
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
            // When a thumbnail download starts, its callback redraws the background; otherwise the
            // background is drawn now and the flag is cleared.
            if (this.needRefreshPreview && !startThumbDownload()) {
                this.needRefreshPreview = false;
                updatePreviewBackground();
            }
        }
        initLowPowerTips(rootView);
        // Runs for every type, after any region text set above.
        updateRegionText();
        initSwitchViews();
        // isCloudSupported works as a one-shot flag here: it is cleared before the introduction
        // dialog is shown.
        if (this.isCloudSupported) {
            isCloudSupported = false;
            showHighlightIntroduceDialog();
        }
        MethodTrace.traceOut(99724);
    }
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
    public SettingItemView enrollItem;
    public SettingItemView secondarySwitchItem;
    public SettingItemView storageStatusItem;
    public boolean mDetectionEnable;
    public boolean mNotifyEnable;
    public boolean mPetSwitchEnable;
    public SettingItemView detectionSwitchItem;
    public boolean mHighlightEnable;
    public boolean mSecondaryEnable;
    public boolean mIsPetRecognitionEnable;
    public int mAlarmCount;
    public SettingItemView abandonItem;
    public boolean mMutexPeopleEnable;
    public SettingItemView packageMessageItem;
    public boolean mMutexVehicleEnable;
    public SettingItemView packageMarkerItem;
    public LinearLayout packageLayout;
    public boolean mTargetTrackEnable;
    public boolean mLoadSubTypeSuccess;
    public final Matrix mDeviceCoverMatrix;

    public final void initTitleBar(String title) {
        // Sets the title and a back button that reports the click, then runs onBackPressed.
        MethodTrace.enter(99743);
        titleBar.updateCenterText(title);
        titleBar.updateLeftImage(DrawableRes.titleBarBack, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodTrace.enter(99686);
                TrackProxy.INSTANCE.onViewClicked(view);
                SettingDetectionFragment.this.onBackPressed();
                MethodTrace.exit(99686);
            }
        });
        MethodTrace.exit(99743);
    }

    public final void toggleSecondarySwitch() {
        // Local only: flips the flag and the row.
        MethodTrace.enter(99781);
        mSecondaryEnable = !mSecondaryEnable;
        secondarySwitchItem.updateSwitchStatus(mSecondaryEnable);
        MethodTrace.exit(99781);
    }

    public final void loadMsgPushEnabled(String detectionKey) {
        // False when the map or the bean is missing.
        MethodTrace.enter(99717);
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
        // Inflated without attaching to container.
        MethodTrace.enter(99698);
        SettingDetectionBinding binding = SettingDetectionBinding.inflate(inflater, container, false);
        MethodTrace.exit(99698);
        return binding;
    }

    public final void onPetCollectionClick() {
        // Turning pet collection off asks for confirmation first; turning it on sends the request
        // directly.
        MethodTrace.enter(99771);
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
                                SettingDetectionFragment.this.requestPetSwitch();
                            }
                            MethodTrace.exit(99694);
                        }
                    }).show(getParentFragmentManager(), "DISABLE_PET_COLLECTION");
        } else {
            requestPetSwitch();
        }
        MethodTrace.exit(99771);
    }

    public final void updateMutexDetection() {
        // Devices without mutex support skip the request.
        MethodTrace.enter(99750);
        if (deviceForSetting.isSupportMutexDetection()) {
            ((SettingDetectionViewModel) getViewModel()).requestMutexDetection(mDetectionEnable, mMutexPeopleEnable, mMutexVehicleEnable, false);
        }
        MethodTrace.exit(99750);
    }

    public SettingDetectionViewModel initViewModel() {
        // Scoped to the host activity, so other fragments of that activity share the same
        // instance.
        MethodTrace.enter(99699);
        SettingDetectionViewModel model = new ViewModelProvider(requireActivity()).get(SettingDetectionViewModel.class);
        MethodTrace.exit(99699);
        return model;
    }

    public final void toggleDetectionSwitch(boolean keepSubSwitches) {
        // Local only: flips the flag and the switch row and shows or hides the detail layout with
        // it. highlightItem and secondarySwitchItem must exist when the sub switches are turned on
        // below.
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
        // Only type 31 with cloud package detection. Both rows follow mDetectionEnable. Example: a
        // message option list of 3 entries shows the count text with 3, an empty list shows the
        // none text, and a missing list leaves the text empty. The marker switch is on only when
        // the cached markers info says so.
        MethodTrace.enter(99808);
        if (detectionType == 31 && deviceForSetting.isSupportPackageDetectionFromCloud()) {
            boolean markersEnabled = false;
            TPViewUtils.setVisibility(mDetectionEnable ? View.VISIBLE : View.GONE, packageLayout, packageMarkerItem);
            if (mDetectionEnable) {
                SettingManagerContext managerContext = SettingManagerContext.INSTANCE;
                PackageDetConfigRespBean config = managerContext.getPackageDetConfigResp();
                String optionText = "";
                if (config != null) {
                    PackageDetConfigRespBean currentConfig = managerContext.getPackageDetConfigResp();
                    if (currentConfig.getMessageOption() != null) {
                        optionText = currentConfig.getMessageOption().isEmpty() ? getString(StringRes.packageMessageOptionNone)
                                : getString(StringRes.packageMessageOptionCount, currentConfig.getMessageOption().size());
                    }
                    markersEnabled = managerContext.getMarkersInfo() != null && managerContext.getMarkersInfo().isMarkersEnable();
                }
                packageMessageItem.updateRightTv(optionText);
                packageMarkerItem.updateSwitchStatus(markersEnabled);
            }
        }
        MethodTrace.exit(99808);
    }

    public final boolean hasSmartDetectionSupport() {
        // True when any of types 0, 3, 4 or 2 is supported for this device and channel.
        MethodTrace.enter(99761);
        boolean others = deviceForSetting.isOthers();
        String devID = deviceForSetting.getDevID();
        SettingManagerContext managerContext = SettingManagerContext.INSTANCE;
        boolean supported = managerContext.isSmartDetectionSupport(0, others, devID, deviceSettingCategory, deviceChannelId)
                || managerContext.isSmartDetectionSupport(3, others, devID, deviceSettingCategory, deviceChannelId)
                || managerContext.isSmartDetectionSupport(4, others, devID, deviceSettingCategory, deviceChannelId)
                || managerContext.isSmartDetectionSupport(2, others, devID, deviceSettingCategory, deviceChannelId);
        MethodTrace.exit(99761);
        return supported;
    }

    public final void requestPetSwitch() {
        // Sends the opposite of mPetSwitchEnable; the result goes to onPetSwitchResult.
        MethodTrace.enter(99798);
        showLoading("");
        deviceInfoProvider.setPetDetection(getMainScope(), deviceForSetting.getCloudDeviceID(), deviceChannelId,
                !mPetSwitchEnable, null, null, new ResponseCallback<String>() {
                    @Override
                    public void callback(int errorCode, String data, String error) {
                        onPetSwitchResult(errorCode);
                    }
                });
        MethodTrace.exit(99798);
    }

    public final void updateStorageStatus() {
        // Only for type 39. The four abnormal storage states use the warning color, and a normal
        // state shows the record count when the view model has one. An unknown state leaves the
        // row text as it was. The enroll row is updated in every case.
        MethodTrace.enter(99705);
        if (detectionType != 39) {
            MethodTrace.exit(99705);
            return;
        }
        int colorRes;
        String statusText;
        switch (((SettingDetectionViewModel) viewModel).getStorageStatus()) {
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
                statusText = ((SettingDetectionViewModel) viewModel).hasRecordCount()
                        ? getString(StringRes.storageRecordCount, ((SettingDetectionViewModel) viewModel).getRecordCount())
                        : getString(StringRes.storageNormal);
                colorRes = ColorRes.textSecondary;
                break;
            default:
                colorRes = ColorRes.textSecondary;
                statusText = "";
                break;
        }
        if (!TextUtils.isEmpty(statusText)) {
            storageStatusItem.updateRightTv(statusText, ContextCompat.getColor(BaseApplication.Companion.getAppContext(), colorRes));
        }
        updatePeopleEnrollVisibility();
        MethodTrace.exit(99705);
    }

    public final void openMsgPushSetting() {
        // Opens the message push settings with the channel tab hidden and request code 2.
        MethodTrace.enter(99769);
        Bundle bundle = new Bundle();
        bundle.putBoolean("setting_show_channel_tab", false);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(activity, this, deviceForSetting.getDeviceID(), deviceSettingCategory,
                deviceChannelId, 2, bundle);
        MethodTrace.exit(99769);
    }

    public final void toggleLocalDetectionSwitch() {
        // A local change with the cache written at once; no request is sent.
        MethodTrace.enter(99779);
        mDetectionEnable = !mDetectionEnable;
        detectionSwitchItem.updateSwitchStatus(mDetectionEnable);
        detectionSettingLayout.setVisibility(mDetectionEnable ? View.VISIBLE : View.GONE);
        SettingMsgDetectionImp.INSTANCE.setDetectionEnabled(detectionType, mDetectionEnable, deviceForSetting.getDevID(),
                deviceSettingCategory, deviceChannelId);
        MethodTrace.exit(99779);
    }

    public final void updatePeopleEnrollVisibility() {
        // The enrolment row shows only when enrolment is supported and the storage is normal or
        // recording is off.
        MethodTrace.enter(99706);
        DeviceForSetting setting = deviceForSetting;
        if (setting == null) {
            MethodTrace.exit(99706);
            return;
        }
        TPViewUtils.setVisibility(setting.getPeopleRecognitionCapability().isSupportPeopleEnroll()
                && (((SettingDetectionViewModel) viewModel).getStorageStatus() == StorageStatus.NORMAL || ((SettingDetectionViewModel) viewModel).getStorageStatus() == StorageStatus.RECORD_OFF) ? View.VISIBLE : View.GONE, peopleEnrollItem);
        MethodTrace.exit(99706);
    }

    public final void openDetectionMutexSetting() {
        // Passes the type and both mutex choices with request code 1504.
        MethodTrace.enter(99770);
        Bundle bundle = new Bundle();
        bundle.putInt("setting_detection_type", detectionType);
        bundle.putBoolean("setting_detection_mutex_people", mMutexPeopleChecked);
        bundle.putBoolean("setting_detection_mutex_vehicle", mMutexVehicleChecked);
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(activity, this, deviceForSetting.getDeviceID(), deviceSettingCategory,
                deviceChannelId, 1504, bundle);
        MethodTrace.exit(99770);
    }

    public final void checkShadowBeforeOpen() {
        // Shadow devices first check the network. An active device opens the region screen;
        // otherwise an activate dialog appears, whose cancel runs this check again and whose
        // activate button opens device adding. Other devices open the region screen at once.
        MethodTrace.enter(99804);
        if (deviceForSetting.isSupportShadow()) {
            DeviceAddRepository.INSTANCE.checkDeviceNetwork(deviceForSetting.getCloudDeviceID(), listType, new ResponseCallback<Boolean>() {
                private Unit onDialogCancel() {
                    MethodTrace.enter(99682);
                    SettingDetectionFragment.refreshFlags(SettingDetectionFragment.this);
                    MethodTrace.exit(99682);
                    return Unit.INSTANCE;
                }

                private Unit onActivateClick() {
                    MethodTrace.enter(99681);
                    StartDeviceAddActivity deviceAddRouter = ServiceLocator.INSTANCE.getStartDeviceAddActivity();
                    deviceAddRouter.startDeviceAddFromFragment(SettingDetectionFragment.this, deviceChannelId,
                            deviceForSetting.getDeviceID());
                    MethodTrace.exit(99681);
                    return Unit.INSTANCE;
                }

                public void onResult(int errorCode, Boolean activated, String message) {
                    MethodTrace.enter(99679);
                    SettingDetectionFragment.this.dismissLoading();
                    if (activated) {
                        SettingDetectionFragment.refreshPetDetect(SettingDetectionFragment.this);
                    } else {
                        ShadowDialogHelper.showActivateDialog(SettingDetectionFragment.this.getParentFragmentManager(),
                                SettingDetectionFragment.SHADOW_DIALOG_TAG, SettingDetectionFragment.this.deviceForSetting,
                                () -> onDialogCancel(), null, () -> onActivateClick());
                    }
                    MethodTrace.exit(99679);
                }

                @Override
                public void callback(int errorCode, Boolean result, String message) {
                    MethodTrace.enter(99680);
                    onResult(errorCode, result, message);
                    MethodTrace.exit(99680);
                }

                @Override
                public void onRequest() {
                    MethodTrace.enter(99678);
                    SettingDetectionFragment.this.showLoading("");
                    MethodTrace.exit(99678);
                }
            }, TAG);
        } else {
            startDetectionRegionActivity();
        }
        MethodTrace.exit(99804);
    }

    public final void updatePeopleRecognitionLayout() {
        // Only type 39 with the layout present. The layout is hidden when neither enrolment nor
        // the album is supported, or when detection is off.
        MethodTrace.enter(99767);
        if (detectionType == 39 && peopleRecognitionLayout != null) {
            PeopleRecognitionCapability peopleRecognitionCapability = deviceForSetting.getPeopleRecognitionCapability();
            boolean supportPeopleEnroll = peopleRecognitionCapability.isSupportPeopleEnroll();
            boolean supportPeoplePhotoAlbum = peopleRecognitionCapability.isSupportPeoplePhotoAlbum();
            peopleRecognitionLayout.setVisibility((!supportPeopleEnroll && !supportPeoplePhotoAlbum) || !mDetectionEnable ? View.GONE : View.VISIBLE);
        }
        MethodTrace.exit(99767);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes the cover first unless it is hidden. With result code 1, the blocks below
        // reload what the child screen changed, keyed by request code, and some of them return
        // early. The code-keyed blocks after that run for any result code.
        MethodTrace.enter(99701);
        super.onActivityResult(requestCode, resultCode, data);

        if (!isCoverHidden()) {
            // The cover comes from the player manager for this device and category.
            coverUri = IPCPlayerManager.INSTANCE.getDeviceCover(deviceForSetting.getDevID(), this.deviceSettingCategory);
            updatePreviewBackground();
        }

        if (resultCode == 1) {
            if (data != null) {
                if (data.getBooleanExtra("setting_need_refresh", false)) {
                    // Area screens: type 0 reloads its recent regions, other types their region
                    // list, and the area views are redrawn.
                    if (requestCode == 404 || requestCode == 421 || requestCode == 436) {
                        if (detectionType == 0) {
                            loadRecentRegions();
                        } else {
                            loadRegionList();
                        }
                        removeTopFlexibleViews();
                        addAreaViews();
                    } else if (requestCode == 3) {
                        // Sensitivity screen: type 0 takes the SmartDet value when there is one
                        // and stops. Otherwise the SmartDetection bean decides the text per type,
                        // and an empty text is used when nothing is found.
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
                        if (smartDetectionBeanMap != null) {
                            SmartDetectionBean smartDetectionBean = smartDetectionBeanMap.get(setting_detection_key);
                            if (smartDetectionBean != null) {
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
                                MethodTrace.exit(99701);
                                return;
                            }
                        }
                        sensitivityItem.setSingleLineWithRightTextStyle("");
                    } else if (requestCode == 301) {
                        // Distance screen: only type 3 shows a distance; other types and missing
                        // data get an empty text.
                        String setting_detection_key = SettingMsgDetectionImp.INSTANCE.getDetectionKey(
                                deviceForSetting.getDevID(),
                                deviceSettingCategory,
                                deviceChannelId,
                                detectionType);
                        Map<String, SmartDetectionBean> smartDetectionBeanMap = SettingManagerContext.INSTANCE.getSmartDetectionMap();
                        if (smartDetectionBeanMap != null) {
                            SmartDetectionBean smartDetectionBean = smartDetectionBeanMap.get(setting_detection_key);
                            if (smartDetectionBean != null) {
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
                        // Line screens: the lines are reloaded and redrawn, the region text and
                        // enhance flags are refreshed, and the three switch rows are updated.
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
            // The bridge result is a JSON map. An empty result stops here, and a missing
            // highlightEnable key counts as false.
            if (requestCode == 429) {
                if (data != null) {
                    String result = data.getStringExtra("bridge_result_data");
                    if (TextUtils.isEmpty(result)) {
                        MethodTrace.exit(99701);
                        return;
                    }
                    Map<String, Boolean> retMap = TPGson.fromJson(result, (new TypeToken<Map<String, Boolean>>() {
                    }).getType());
                    mHighlightEnable = retMap != null && Boolean.TRUE.equals(retMap.getOrDefault("highlightEnable", false));
                    highlightItem.setTwoLineWithRightTextStyle(getString(mHighlightEnable ? StringRes.settingOn : StringRes.settingOff));
                }
            } else if (requestCode == 1506) { // 宠物识别
                // Pet recognition is read back from the cached pet info.
                PetDetectInfo petDetectInfo = SettingManagerContext.INSTANCE.getPetDetectInfo(this.deviceSettingCategory);
                mIsPetRecognitionEnable = petDetectInfo != null && petDetectInfo.isPetRecognitionEnable();
                petRecognitionItem.setTwoLineWithRightTextStyle(getString(mIsPetRecognitionEnable ? StringRes.settingOn : StringRes.settingOff));
            } else if (requestCode == 432) {
                // Stores the returned eventNum under deviceSettingCategory when the call mode map
                // exists, then redraws the count.
                if (data != null) {
                    String result = data.getStringExtra("bridge_result_data");
                    if (TextUtils.isEmpty(result)) {
                        MethodTrace.exit(99701);
                        return;
                    }
                    Map<String, Integer> retMap = TPGson.fromJson(result, (new TypeToken<Map<String, Integer>>() {
                    }).getType());
                    Integer eventNum = retMap != null ? retMap.get("eventNum") : null;
                    if (eventNum != null) {
                        if (SettingManagerContext.INSTANCE.getChannelCallModes() != null) {
                            SettingManagerContext.INSTANCE.getChannelCallModes().put(deviceSettingCategory, eventNum);
                            updateRightCount();
                        }
                    }
                }
            } else if (requestCode == 407) {
                // Closes the password dialog, then stops.
                if (mPicEditTextDialog != null) {
                    mPicEditTextDialog.dismiss();
                }
                MethodTrace.exit(99701);
                return;
            }
        }
        // These codes recompute target track support and redraw the alarm summary on the enroll
        // row.
        if (requestCode == 1501 || requestCode == 4 || requestCode == 1502) {
            updateTargetTrackSupport();
            if (enrollItem != null) {
                enrollItem.updateRightTv(buildNotifyText());
            }
        }
        // Message push settings returned: type 35 applies the switch, and other types reload the
        // push flag and redraw the hint.
        if (requestCode == 2) {
            if (detectionType == 35) {
                applyDetectionSwitch();
            } else {
                String setting_detection_key = SettingMsgDetectionImp.INSTANCE.getDetectionKey(deviceForSetting.getDevID(), deviceSettingCategory, deviceChannelId, detectionType);
                loadMsgPushEnabled(setting_detection_key);
                alarmItemView.updateRightTv(getDetectionHintText());
            }
        }
        // Mutex settings returned: a deposited device queries the status again without the loading
        // dialog, the enhance flags are reloaded, and cloudItem shows the alarm summary.
        if (requestCode == 1504) {
            if (mIsDeposit) {
                queryDetectionStatus(false, false);
            }
            loadEnhanceStatus();
            cloudItem.updateRightTv(buildNotifyText());
        }
        if (requestCode == 205) {
            applyDetectionSwitch();
        }
        // Target track screen: reloads the cached state and shows it.
        if (requestCode == 1505) {
            loadTargetTrackState();
            targetTrackItem.updateRightTv(getString(mTargetTrackEnable ? StringRes.settingOn : StringRes.settingOff));
        }
        if (requestCode == 4201) {
            updatePackageDetection();
        }
        // focusCount defaults to -1, which means no count; a count of 0 or more is shown. The
        // album is requested again whenever a map was parsed.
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
                    int photoAlbumCount = retMap.getOrDefault("focusCount", -1);
                    if (photoAlbumCount >= 0) {
                        mAlarmCount = photoAlbumCount;
                        peopleEnrollItem.setSingleLineWithRightTextStyle(getString(StringRes.peopleEnrollCount, photoAlbumCount));
                    }
                    ((SettingDetectionViewModel) viewModel).requestPeoplePhotoAlbum();
                }
            }
        }
        // Queries the status again without the loading dialog.
        if (requestCode == 1601) {
            queryDetectionStatus(false, false);
        }

        MethodTrace.exit(99701);
    }
    public static final String LOG_TAG;
    public boolean isDetectEnabled; // 公告提醒
    /**
     * The second time-miniature switch, flipped by toggleDetectionSwitch(int) with type 2.
     */
    public boolean isMdAlarmEnabled;

    /**
     * The target track state stored by loadTargetTrackState.
     */
    public boolean fullScreenFlag;
    public SettingItemView rbLightAlarmItem;

    public final void toggleOsdLabel() {
        // Shows the loading dialog at once, so onLoading does nothing. The new label keeps the
        // position and flips enabled; only a success replaces osdLabelInfo, and this happens
        // before onOsdSwitchResult runs.
        MethodTrace.enter(99799);
        showLoading("");
        // Same position, opposite enabled state
        VideoOSDLabelInfo info = new VideoOSDLabelInfo(osdLabelInfo.getXCoordinate(), osdLabelInfo.getYCoordinate(),
                !osdLabelInfo.getEnabled());
        settingStateProvider.setVideoOsdLabels(getMainScope(), deviceForSetting.getCloudDeviceID(), new int[]{channelId}, deviceChannelId,
                osdLabelInfo, info, new DevResponseCallback() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onResponse(DevResponse response) {
                        if (response.getError() == 0) {
                            osdLabelInfo = info;
                        }
                        onOsdSwitchResult(response.getError());
                    }
                });
        MethodTrace.exit(99799);
    }

    public final void toggleDetectionSwitch(int switchType) {
        // switchType 1 sends the opposite of isDetectEnabled and 2 sends the opposite of
        // isMdAlarmEnabled, with null for the other; any other value sends both as null. On
        // success the same flag flips locally, its row follows, and both flags are written into
        // the cached TimeMiniatureInfo for channelId.
        MethodTrace.enter(99774);
        Boolean detectEnabledValue = null;
        Boolean mdAlarmEnabledValue = null;

        switch (switchType) {
            case 1:
                detectEnabledValue = !isDetectEnabled;
                break;
            case 2:
                mdAlarmEnabledValue = !isMdAlarmEnabled;
                break;
            default:
                break;
        }

        displaySettingProvider.cloudReqSetTimeMiniatureStatus(getMainScope(), deviceForSetting.getCloudDeviceID(), channelId,
                detectEnabledValue, mdAlarmEnabledValue,
                new ResponseCallback() {
                    @Override
                    public void onRequest() {
                        MethodTrace.enter(99651);
                        showLoading("");
                        MethodTrace.exit(99651);
                    }

                    public void onResult(int errorCode, String json, String arg) {
                        MethodTrace.enter(99652);
                        dismissLoading();
                        if (errorCode == 0) {
                            switch (switchType) {
                                case 1: {
                                    isDetectEnabled = !isDetectEnabled;
                                    detectSwitchItem.updateSwitchStatus(isDetectEnabled);
                                    faceLayout.setVisibility(isDetectEnabled?View.VISIBLE:View.GONE);
                                    break;
                                }
                                case 2: {
                                    isMdAlarmEnabled = !isMdAlarmEnabled;
                                    secondarySwitchItem.updateSwitchStatus(isMdAlarmEnabled);
                                    break;
                                }
                                default:
                                    break;
                            }
                            TimeMiniatureInfo timeMiniatureInfo = SettingManagerContext.instance.getTimeMiniatureInfo(channelId);
                            if(timeMiniatureInfo!=null){
                                timeMiniatureInfo.updateTimeMiniatureInfo(isDetectEnabled,isMdAlarmEnabled);
                            }
                        } else {
                            showToast(arg);
                        }
                        MethodTrace.exit(99652);
                    }

                    @Override
                    public void callback(int i, Object arg, String errorMsg) {
                        MethodTrace.enter(99653);
                        onResult(i, (String) arg, errorMsg);
                        MethodTrace.exit(99653);
                    }
                });
        MethodTrace.exit(99774);
    }

    public final void updateDetectionStates() {
        // Reloads this fragment's flags from the cache: first the detection state from a source
        // that depends on the type, then cloudFlag and the OSD label, then the push and alarm
        // capabilities for the type.
        MethodTrace.enter(99716);
        String alarmKey = SettingMsgDetectionImp.INSTANCE.getDetectionKey(deviceForSetting.getDevID(), channelId, deviceChannelId, detectionType);
        loadMsgPushEnabled(alarmKey);
        if (detectionType == 0) {
            SmartDet smartDet = (SettingManagerContext.instance.getSmartDetMap() != null ?
                    (SmartDet) SettingManagerContext.instance.getSmartDetMap().get(alarmKey)
                    : null);
            // Only the exact string on counts as enabled.
            isDetectEnabled = smartDet != null && smartDet.getEnabled() != null && "on".equals(smartDet.getEnabled());
        } else if (detectionType == 23) {
            PetDetectInfo petDetectionInfo = SettingManagerContext.instance.getPetDetectInfo(channelId);
            isDetectEnabled = (petDetectionInfo != null) && petDetectionInfo.isPetDetOn();
            highlightEnabled = petDetectionInfo != null && petDetectionInfo.isPetHighLightOn();
            isRecognitionOn = petDetectionInfo != null && petDetectionInfo.isPetMsgPushOn();
        } else if (detectionType == 33){
            TimeMiniatureInfo timeMiniatureInfo = SettingManagerContext.instance.getTimeMiniatureInfo(channelId);
            isDetectEnabled = timeMiniatureInfo != null && timeMiniatureInfo.isTimeMiniatureOn();
            isMdAlarmEnabled = timeMiniatureInfo != null && timeMiniatureInfo.isTimeMiniatureVideoRemindOn();
        } else if (detectionType == 35){
            SecurityBulletinInfo securityBulletinInfo = SettingManagerContext.instance.getSecurityBulletinInfo();
            isDetectEnabled = securityBulletinInfo != null && securityBulletinInfo.isSecurityBulletinOpen();
            alarmSwitchOn = securityBulletinInfo != null && securityBulletinInfo.isSecurityBulletinNotificationOpen();
            if(securityBulletinInfo != null){
                pushTime = securityBulletinInfo.getPushTime();
            }
        } else {
            Map<String, SmartDetectionBean> smartDetectionMap = SettingManagerContext.instance.getSmartDetectionMap();
            if (smartDetectionMap != null) {
                SmartDetectionBean smartDetectionBean = smartDetectionMap.get(alarmKey);
                isDetectEnabled = smartDetectionBean != null && smartDetectionBean.getEnabled();

                // Markers apply only to types 3 and 18; other types clear the marker flag.
                if (detectionType == 3 || detectionType == 18) {
                    MarkersInfo markersInfo = SettingManagerContext.instance.getMarkersInfo();
                    isDetectionEnabled = (markersInfo != null) && markersInfo.isMarkersEnable();
                    currentColor = markersInfo != null ? markersInfo.getCurrentColor() : "";
                } else {
                    isDetectionEnabled = false;
                }

                if(detectionType == 40){
                    PetDetectInfo petDetectionInfo = SettingManagerContext.instance.getPetDetectInfo(channelId);
                    isPetRecognitionOn = petDetectionInfo != null && petDetectionInfo.isPetRecognitionEnable();
                }
            } else {
                isDetectEnabled = false; // 明确设置默认值
                isDetectionEnabled = false;
            }
        }

        cloudFlag = SettingManagerContext.instance.isSmartPlanEnabled();
        osdLabelInfo = SettingManagerContext.instance.getVideoOsdLabelInfo();

        // Only types 0 to 4 set isRbLightEnabled; the rest keep its last value. Types 39 to 42
        // read their capability objects from the device.
        switch (detectionType) {
            case 0:
                cloudSupported = capabilityProvider.isMdPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isMdSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isMdLightAlarmSupported(channelId);
                isRbLightEnabled = capabilityProvider.isMdRbLightAlarmSupported(channelId);
                break;

            case 1:
                cloudSupported = capabilityProvider.isOdPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isOdSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isOdLightAlarmSupported(channelId);
                isRbLightEnabled = capabilityProvider.isOdRbLightAlarmSupported(channelId);
                break;

            case 2:
                cloudSupported = capabilityProvider.isIdPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isIdSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isIdLightAlarmSupported(channelId);
                isRbLightEnabled = capabilityProvider.isIdRbLightAlarmSupported(channelId);
                break;

            case 3:
                cloudSupported = capabilityProvider.isPpdPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isPpdSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isPpdLightAlarmSupported(channelId);
                isRbLightEnabled = capabilityProvider.isPpdRbLightAlarmSupported(channelId);
                break;

            case 4:
                cloudSupported = capabilityProvider.isLcdPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isLcdSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isLcdLightAlarmSupported(channelId);
                isRbLightEnabled = capabilityProvider.isLcdRbLightAlarmSupported(channelId);
                break;

            case 5:
                cloudSupported = capabilityProvider.isErPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isErSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isErLightAlarmSupported(channelId);
                break;

            case 6:
                cloudSupported = capabilityProvider.isLrPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isLrSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isLrLightAlarmSupported(channelId);
                break;

            case 7:
                cloudSupported = capabilityProvider.isWdPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isWdSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isWdLightAlarmSupported(channelId);
                break;

            case 8:
                cloudSupported = capabilityProvider.isPgPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isPgSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isPgLightAlarmSupported(channelId);
                break;

            case 9:
                cloudSupported = capabilityProvider.isFmPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isFmSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isFmLightAlarmSupported(channelId);
                break;

            case 10:
                cloudSupported = capabilityProvider.isPdPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isPdSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isPdLightAlarmSupported(channelId);
                break;

            case 11:
                cloudSupported = capabilityProvider.isTlPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isTlSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isTlLightAlarmSupported(channelId);
                break;

            case 12:
                cloudSupported = capabilityProvider.isTtPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isTtSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isTtLightAlarmSupported(channelId);
                break;

            case 13:
                cloudSupported = capabilityProvider.isTltPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isTltSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isTltLightAlarmSupported(channelId);
                break;

            case 14:
                cloudSupported = capabilityProvider.isWfdPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isWfdSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isWfdLightAlarmSupported(channelId);
                break;

            case 15:
                cloudSupported = capabilityProvider.isFrPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isFrSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isFrLightAlarmSupported(channelId);
                break;

            case 16:
                cloudSupported = capabilityProvider.isScPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isScSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isScLightAlarmSupported(channelId);
                break;

            case 17:
                cloudSupported = capabilityProvider.isAePushSupported(channelId);
                isSoundEnabled = capabilityProvider.isAeSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isAeLightAlarmSupported(channelId);
                break;

            case 18:
                cloudSupported = capabilityProvider.isFdPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isFdSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isFdLightAlarmSupported(channelId);
                break;

            case 19:
                cloudSupported = capabilityProvider.isCdPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isCdSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isCdLightAlarmSupported(channelId);
                break;

            case 24:
                cloudSupported = capabilityProvider.isCryDetPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isCryDetSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isCryDetLightAlarmSupported(channelId);
                break;

            case 25:
                cloudSupported = capabilityProvider.isFodPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isFodSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isFodLightAlarmSupported(channelId);
                break;

            case 32:
                cloudSupported = capabilityProvider.isFrPushSupported(channelId);
                isSoundEnabled = capabilityProvider.isFrSoundAlarmSupported(channelId);
                alarmEnabled = capabilityProvider.isFrLightAlarmSupported(channelId);
                break;

            case 39:
                PeopleRecognitionCapability peopleRecognitionCapability = deviceForSetting.getPeopleRecognitionCapability();
                cloudSupported = peopleRecognitionCapability.isSupportMsgPush();
                isSoundEnabled = peopleRecognitionCapability.isSupportSoundAlarm();
                alarmEnabled = peopleRecognitionCapability.isSupportLightAlarm();
                break;
            case 40:
                PetDetectionCapability petDetectionCapability = deviceForSetting.getPetDetectionCapability();
                cloudSupported = petDetectionCapability.isSupportMsgPush();
                isSoundEnabled = petDetectionCapability.isSupportSoundAlarm();
                alarmEnabled = petDetectionCapability.isSupportLightAlarm();
                break;
            case 41:
                SoloLivingCareCapability soloLivingCareCapability = deviceForSetting.getSoloLivingCareCapability();
                cloudSupported = soloLivingCareCapability.isSupportMsgPush();
                isSoundEnabled = soloLivingCareCapability.isSupportSoundAlarm();
                alarmEnabled = soloLivingCareCapability.isSupportLightAlarm();
                break;
            case 42:
                DoorwayMonitoringCapability doorwayMonitoringCapability = deviceForSetting.getDoorwayMonitoringCapability();
                cloudSupported = doorwayMonitoringCapability.isSupportMsgPush();
                isSoundEnabled = doorwayMonitoringCapability.isSupportSoundAlarm();
                alarmEnabled = doorwayMonitoringCapability.isSupportLightAlarm();
                break;

            case 26:
            case 31:
                cloudSupported = false;
                fullScreenEnabled = false;
                break;

            default:
                break;
        }

        // Example: sound supported alone gives true, and none of the three gives false. The light
        // flag simply mirrors alarmEnabled.
        fullScreenEnabled = isSoundEnabled || alarmEnabled || isRbLightEnabled;
        isLightEnabled = alarmEnabled;

        MethodTrace.exit(99716);
    }

    public final void notifyPresenterState() {
        // Sends the enhance flags with hasAlarmSupport inverted.
        MethodTrace.enter(99783);
        ((SettingDetectionViewModel) getViewModel()).updateDetectionEnhance(firstSwitchOn,!hasAlarmSupport, isFullscreen, detectionType, lineCrossingRegions.isEmpty(), regionInfos.isEmpty(), null);
        MethodTrace.exit(99783);
    }

    public final void loadTargetTrackState() {
        // NVR devices read the on string from the NVR notify map, and other devices read a Boolean
        // that must be true; a missing map or bean gives false. The result is stored in
        // fullScreenFlag.
        MethodTrace.enter(99727);
        String alarmKey = SettingMsgDetectionImp.INSTANCE.getDetectionKey(deviceForSetting.getDevID(), channelId, deviceChannelId, detectionType);
        if (deviceForSetting.isNVR()) {
            Map<String, NVRChannelNotifyInfoBean> nvrChannelNotifyMap = SettingManagerContext.instance.getNvrChannelNotifyMap();
            if (nvrChannelNotifyMap != null) {
                NVRChannelNotifyInfoBean nvrChannelNotifyBean = nvrChannelNotifyMap.get(alarmKey);
                fullScreenFlag = nvrChannelNotifyBean != null && "on".equals(nvrChannelNotifyBean.getTargetTrackEnabled());
            } else {
                fullScreenFlag = false;
            }
        } else {
            Map<String, DetectionNotifyListBean> detectionNotifyMap = SettingManagerContext.instance.getDetectionNotifyMap();
            if (detectionNotifyMap != null) {
                DetectionNotifyListBean detectionNotifyListBean = detectionNotifyMap.get(alarmKey);
                fullScreenFlag = !(detectionNotifyListBean == null || detectionNotifyListBean.getTargetTrackEnabled() == null || !detectionNotifyListBean.getTargetTrackEnabled().booleanValue());
            } else {
                fullScreenFlag = false;
            }
        }
        MethodTrace.exit(99727);
    }

    public final void removeBottomFlexibleViews() {
        // Removes the line views from the container; the next addLineViews clears the list.
        MethodTrace.enter(99741);
        for (FlexibleBaseView view : bottomFlexibleViews) {
            if (view != null && previewContainer != null) {
                previewContainer.removeView(view);
            }
        }
        MethodTrace.exit(99741);
    }

    public final void removeTopFlexibleViews() {
        // The same for area views; the next addAreaViews clears their list.
        MethodTrace.enter(99737);
        for (FlexibleBaseView view : areaViews) {
            if (view != null && previewContainer != null) {
                previewContainer.removeView(view);
            }
        }
        MethodTrace.exit(99737);
    }

    /**
     * Turns the listed (mutually exclusive) detections off; the callback then applies the mode
     * named by detectionName and turns the switch of type on, as setMutexSwitches does on battery
     * devices.
     */
    public final void queryChannelStatus(ArrayList<Integer> channelList, String detectionName, int type) {
        MethodTrace.enter(99787);
        SettingMsgDetectionImp.INSTANCE.setSmartDetection(deviceForSetting.getCloudDeviceID(), channelId, deviceChannelId,
                channelList, false, true, new DeviceSettingRequestCallback(this, channelList, detectionName, type));
        MethodTrace.exit(99787);
    }

    public final boolean startThumbDownload() {
        // Devices without thumbnail download return false at once. A missing cover is fetched from
        // the player manager first; if it is still empty, the raw cover is used and false is
        // returned. Otherwise a request starts and true is returned. Status 5 takes the downloaded
        // file, falling back to the raw cover for an empty name, status 6 takes the raw cover, and
        // other statuses keep coverUri. Each callback posts a background redraw to the UI thread
        // while the fragment is attached.
        MethodTrace.enter(99751);
        if (!deviceForSetting.isSupportThumbDownload()) {
            MethodTrace.exit(99751);
            return false;
        }
        if (coverUri == null || coverUri.isEmpty()) {
            coverUri = IPCPlayerManager.INSTANCE.getDeviceCover(deviceForSetting.getDevID(), channelId);
        }
        if (!coverUri.isEmpty()) {
            TPDownloadManager.INSTANCE.requestPreviewThumb(deviceForSetting.getDevID(), channelId, 0, coverUri, new DownloadCallback() {
                @Override
                public void onCallback(int status, int percent, long length, String fileName) {
                    MethodTrace.enter(99688);

                    if (status == 5) {
                        coverUri = fileName;
                        if (coverUri.isEmpty()) {
                            coverUri = AppUtils.INSTANCE.getRawDeviceCover(deviceForSetting.getDevID(), channelId);
                        }
                    } else if (status == 6) {
                        coverUri = AppUtils.INSTANCE.getRawDeviceCover(deviceForSetting.getDevID(), channelId);
                    }
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MethodTrace.enter(99687);
                                updatePreviewBackground();
                                MethodTrace.exit(99687);
                            }
                        });
                    }

                    MethodTrace.exit(99688);
                }
            });
            MethodTrace.exit(99751);
            return true;
        } else {
            coverUri = AppUtils.INSTANCE.getRawDeviceCover(deviceForSetting.getDevID(), channelId);
            MethodTrace.exit(99751);
            return false;
        }
    }

    public final void requestCloudStorageInfo(ResponseCallback<CloudStorageServiceInfo> callback) {
        // Math.max maps a negative channel such as -1 to 0.
        MethodTrace.enter(99753);
        ServiceLocator.INSTANCE.getServiceService().requestCloudStorageServiceInfo(getMainScope(),
                deviceForSetting.getCloudDeviceID(), Math.max(channelId, 0), callback);
        MethodTrace.exit(99753);
    }

    /** The detection key of the screen's current type, shown on the region row once the device settings load. */
    public String regionLabel = "";

    public static void setRegionLabel(SettingDetectionFragment fragment, String label) {
        fragment.regionLabel = label;
    }

    public static String getRegionLabel(SettingDetectionFragment fragment) {
        return fragment.regionLabel;
    }

    public static SettingItemView getRegionItem(SettingDetectionFragment fragment) {
        return fragment.regionItem;
    }

    /**
     * Returns detectionType.
     */
    public static int getDetectionMode(SettingDetectionFragment fragment) {
        return fragment.detectionType;
    }

    public static CoroutineScope getScopeForPush(SettingDetectionFragment fragment) {
        return fragment.getMainScope();
    }

    public static ArrayList<RegionInfo> getRegionInfos(SettingDetectionFragment fragment) {
        return fragment.regionInfos;
    }

    /**
     * Returns a new status callback on each call.
     */
    public static DevResponseCallback getRendererHolder(SettingDetectionFragment fragment) {
        return fragment.createStatusCallback();
    }

    public static void refreshRelatedItems(SettingDetectionFragment fragment) {
        fragment.updateDetectionStates();
    }

    /**
     * Returns whether the device supports SD recording.
     */
    public static boolean isSdEnabled(SettingDetectionFragment fragment) {
        return fragment.deviceForSetting.isSupportSDRecord();
    }

    public static SettingItemView getSpeakerItem(SettingDetectionFragment fragment) {
        return fragment.detectSwitchItem;
    }

    public static LinearLayout getPeopleLayout(SettingDetectionFragment fragment) {
        return fragment.peopleLayout;
    }

    /**
     * Returns supportRegionSetting.
     */
    public static boolean isRegionEnabled(SettingDetectionFragment fragment) {
        return fragment.supportRegionSetting;
    }

    /**
     * Returns mFullScreenEnable.
     */
    public static boolean isFullScreenEnabled(SettingDetectionFragment fragment) {
        return fragment.mFullScreenEnable;
    }

    /**
     * Returns cloudSupported.
     */
    public static boolean isCloudStorageEnabled(SettingDetectionFragment fragment) {
        return fragment.cloudSupported;
    }

    public static boolean isDetectEnabled(SettingDetectionFragment fragment) {
        return fragment.isDetectEnabled;
    }

    /**
     * Returns isVehicleDetection.
     */
    public static boolean isVehicleDetectEnabled(SettingDetectionFragment fragment) {
        return fragment.isVehicleDetection;
    }

    /**
     * Returns mMutexPeopleChecked.
     */
    public static boolean isPersonFilterEnabled(SettingDetectionFragment fragment) {
        return fragment.mMutexPeopleChecked;
    }

    public static boolean isVehicleFilterEnabled(SettingDetectionFragment fragment) {
        return fragment.mMutexVehicleChecked;
    }

    /**
     * Returns detectionLayout.
     */
    public static LinearLayout getTimeLayout(SettingDetectionFragment fragment) {
        return fragment.detectionLayout;
    }

    public static boolean isDetectionOn(SettingDetectionFragment fragment) {
        return fragment.mDetectionEnable;
    }

    public static boolean isHighlightOn(SettingDetectionFragment fragment) {
        return fragment.mHighlightEnable;
    }

    public static int getCurrentDetectionType(SettingDetectionFragment fragment) {
        return fragment.detectionType;
    }

    public static SettingItemView getHighlightColorItem(SettingDetectionFragment fragment) {
        return fragment.highlightItem2;
    }

    public static SettingItemView getDetectionSwitchItem(SettingDetectionFragment fragment) {
        return fragment.detectionSwitchItem;
    }

    public static void queryDetectionConfig(SettingDetectionFragment fragment, boolean showLoading) {
        // Queries with needRefresh set.
        fragment.queryDetectionStatus(showLoading, true);
    }

    public static void updateTargetRegion(SettingDetectionFragment fragment) {
        // Reloads the target track state.
        fragment.loadTargetTrackState();
    }

    public static void setDetectionValue(SettingDetectionFragment fragment, String value) {
        fragment.detectionValue = value;
    }

    public static String getDetectionValue(SettingDetectionFragment fragment) {
        return fragment.detectionValue;
    }

    public static SettingItemView getDetectionValueItem(SettingDetectionFragment fragment) {
        return fragment.sensitivityItem;
    }

    public static String getDeviceName(SettingDetectionFragment fragment) {
        // The channel name for channelId.
        return fragment.deviceForSetting.getChannelName(fragment.channelId);
    }

    /** Switches the detection type on or off on the device (the mutex check passed or was confirmed). */
    public static void setSwitchStatus(SettingDetectionFragment fragment, int type, boolean enabled) {
        fragment.updateDetectSwitch(type, enabled);
    }

    /**
     * The mutex dialog was confirmed: the switch is sent on, then the mutually exclusive detections are turned off and
     * the mutex ids applied as the mode (DeviceSettingRequestCallback), and the switch shows on.
     */
    public static void setMutexSwitches(SettingDetectionFragment fragment, ArrayList list, String mutexIds, int switchType) {
        // The switch request uses the same DeviceSettingRequestCallback as queryChannelStatus,
        // with the mutex ids as the mode value.
        fragment.batterySettingProvider.devReqSetDetectionSwitch(fragment.getMainScope(), fragment.deviceForSetting.getCloudDeviceID(),
                fragment.deviceSettingCategory, fragment.deviceChannelId, switchType, true, true,
                fragment.new DeviceSettingRequestCallback(fragment, (ArrayList<Integer>) list, mutexIds, switchType));
    }

    /** The alarm switch's request ended: on success the first (people) or second (vehicle) switch flips. */
    private void updateAlarmSwitch(Boolean success, boolean first) {
        // A false result leaves both flags and rows unchanged.
        if (success) {
            if (first) {
                firstSwitchOn = !firstSwitchOn;
            } else {
                hasAlarmSupport = !hasAlarmSupport;
            }
            updateSwitchItemStatus(first ? firstSwitchOn : hasAlarmSupport, first);
        }
    }

    /** The detection switch took its new state on the device: the flag and its row follow. */
    private void onDetectionSwitchChanged() {
        // The row is skipped when it was never found.
        detectionEnabled = !detectionEnabled;
        if (detectionSwitchItem != null) {
            detectionSwitchItem.updateSwitchStatus(detectionEnabled);
        }
    }

    /** No event was found to play back. */
    private void showNoEventTips() {
        // Uses the not-set reminder text and one button that closes the dialog.
        TipsDialog.newInstance(getString(StringRes.common_reminders_not_set), "", false, false)
                .addButton(2, getString(StringRes.common_got_it))
                .setOnClickListener(SettingDetectionFragment::dismissTipsDialog)
                .show(getParentFragmentManager(), TAG_NO_EVENT);
    }

    /** The alarm-mode row shows in place of the three alarm switches on a plug-in screen. */
    public final boolean isAlarmModeItemShown() {
        // Plug-in mode alone decides.
        return isPluginMode;
    }

    /** The preview cover stays hidden while the device keeps its privacy cover on. */
    public final boolean isCoverHidden() {
        // Also true when no device is set.
        return deviceForSetting == null || deviceForSetting.isSupportPrivacyCover();
    }

    @Override
    public void onClick(View view) {
        // Any click routed here opens the region screen; initView registers the region layout and
        // the main row.
        startDetectionRegionActivity();
    }

    @Override
    public void onItemViewClicked(SettingItemView v) {
        // Four rows open screens or dialogs; clicks on other rows are ignored.
        if (v == regionItem) {
            startDetectionRegionActivity();
        } else if (v == pushTimeItem) {
            showTimeRangeDialog();
        } else if (v == alarmItemView) {
            openMsgPushSetting();
        } else if (v == targetTrackItem) {
            openDetectionMutexSetting();
        }
    }

    @Override
    public void onItemSwitchClicked(SettingItemView v) {
        // The main switch may ask for confirmation first. The detection, highlight and secondary
        // switches flip locally, the OSD switch sends a request, and the two alarm rows flip
        // through updateAlarmSwitch without any request.
        if (v == mainItem) {
            confirmOrApplyDetection();
        } else if (v == detectionSwitchItem) {
            toggleLocalDetectionSwitch();
        } else if (v == highlightItem) {
            toggleHighlightSwitch();
        } else if (v == secondarySwitchItem) {
            toggleSecondarySwitch();
        } else if (v == osdSwitchItem) {
            toggleOsdLabel();
        } else if (v == alarmItem2 || v == secondSwitchItemView) {
            updateAlarmSwitch(true, v == alarmItem2);
        }
    }

    /** The view model's answers reach the screen's handlers. */
    @Override
    public void startObserve() {
        super.startObserve();
        SettingDetectionViewModel detectionViewModel = (SettingDetectionViewModel) viewModel;
        // The observers use the view lifecycle owner, so this must run after the view exists, and
        // they stop with it.
        detectionViewModel.getDetectionEnhanceLiveData().observe(getViewLifecycleOwner(), this::onSmartDetectionEnhanceChanged);
        detectionViewModel.getCapabilityLoadedLiveData().observe(getViewLifecycleOwner(), this::onCapabilityLoaded);
        detectionViewModel.getPwdVerifiedLiveData().observe(getViewLifecycleOwner(), this::onPasswordVerified);
        detectionViewModel.getServiceInfoLiveData().observe(getViewLifecycleOwner(), this::onServiceInfoLoaded);
    }
}
