/*
 * Shows the screen after a device is added: it plays a tip sound, decides whether to offer
 * cloud-storage and AI-analysis trials, and on confirm starts the selected services before opening
 * the naming screen. onCreate runs readIntentExtras before initViews, because initViews reads the
 * hasCloudService, aiUnprobation and service-info fields that readIntentExtras fills. On confirm,
 * the presenter callbacks (onSuccess, showError) and the cloud-channel query each call
 * finishCloudStep. finishCloudStep uses bothResponded as a latch, so goToSetName runs only after
 * every awaited request has answered. Add results are written to the ConfigStates entry selected
 * by mAddType.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.success;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.async.ResponseCallback;
import app.callback3.SimpleCallback;
import app.config.state.ConfigStates;
import app.crypto.DeviceAddStepStore;
import app.crypto.DeviceAddUtils;
import app.deviceadd.DeviceAddRepository;
import app.deviceadd.IdRes;
import app.deviceadd.RawRes;
import app.deviceadd.ServiceLocator;
import app.res.StringRes;
import app.devicehelper.AppRecoveryUtils;
import app.devicehelper.UiHelper;
import app.devicenotify.CloudServiceStartPresenter;
import app.velnodor.VelnoDorUtilsKt;
import app.velnodor.UsageState;
import app.loadstate.LoadingStateHelper;
import app.track2.TrackProxy;
import app.ui.binding5.SelectableItemBinding;

import androidx.viewbinding.ViewBinding;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpdatastatistics.DataRecordUtils;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceAddStatus;
import com.jaltatia.tpdeviceaddexportmodule.bean.DisplayAddRemoteDevResult;
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddSetNameActivity;
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean;
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext;
import flowcard.FlowCardUtilsKtKt;
import com.jaltatia.util.TPViewUtils;

import deviceadd.AddRemoteDevCallback;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;

import tracelog.MethodTrace;

import kotlin.Unit;

import androidx.core.view.ViewKt;

/**
 * Also acts as the change listener for both service checkboxes, so their checked state is kept in
 * the cloudChecked and aiChecked fields.
 */
public class DeviceAddSuccessCloudTipActivity extends DeviceAddSuccessBaseActivity implements CompoundButton.OnCheckedChangeListener {
    public static final String TAG;
    /**
     * Derived from TAG, for example "DeviceAddSuccessCloudTipActivity_reqGetDeviceShadowStatus";
     * initView3 adds it to the pending list, requestShadowStatus sends it with the request, and
     * onDestroy passes the list to the repository.
     */
    public static final String shadowStatusRequestTag;

    public CloudStorageServiceInfo cloudStorageInfo;
    public AiAnalysisServiceInfo aiAnalysisInfo;
    /**
     * True only when cloud info was fetched and its state is 0; it controls whether the cloud
     * layout is shown and whether confirm starts the cloud service.
     */
    public boolean hasCloudService = false;
    /**
     * True when the AI service state equals the UNPROBATION value; it controls the AI layout and
     * whether confirm binds the cloud channel.
     */
    public boolean aiUnprobation = false;
    /**
     * Held so onPause can stop and release the player.
     */
    public MediaPlayer tipPlayer;
    /**
     * Stays "false" unless confirm starts the cloud presenter; goToSetName stores it as the
     * probation-clicked value.
     */
    public String cloudSwitchValue = "false";
    public boolean isRedirected;
    public int listType;
    public String model;
    public String cloudEnabledValue;
    /**
     * Null until onSuccess sets "true" or showError sets "false"; goToSetName stores it only when
     * cloudSwitchValue is "true".
     */
    public String cloudSelectionValue;
    public String extraValue;
    /**
     * 记录云存储checkbox状态
     */
    public boolean cloudChecked = false;
    /**
     * Mirrors the AI checkbox; a service is started on confirm only when it is offered and its box
     * is not checked.
     */
    public boolean aiChecked = false;

    /**
     * 记录是否响应
     */
    public boolean bothResponded = false;

    static {
        MethodTrace.enter(72076);
        TAG = DeviceAddSuccessCloudTipActivity.class.getSimpleName();
        shadowStatusRequestTag = TAG + "_reqGetDeviceShadowStatus";
        MethodTrace.exit(72076);
    }

    /**
     * Puts the pair id under "extra_device_id" and the add type under "list_type" before starting
     * the screen.
     */
    public static void launch(Activity activity, long pairId, int addType) {
        MethodTrace.enter(72058);
        Intent intent = new Intent(activity, DeviceAddSuccessCloudTipActivity.class);
        intent.putExtra("extra_device_id", pairId);
        intent.putExtra("list_type", addType);
        activity.startActivity(intent);
        MethodTrace.exit(72058);
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(72059);
        SelectableItemBinding dataBinding = inflateBinding();
        MethodTrace.exit(72059);
        return dataBinding;
    }

    @Override
    public void readIntentExtras() {
        MethodTrace.enter(71937);
        super.readIntentExtras();
        // The sound starts as soon as the extras are read, before any service queries run.
        playTipSound();

        DeviceAddStepStore.reset();

        /* 以下条件都满足时，获取云存储服务信息 */
        if (mAddType == 0 && deviceForAdd.isIPC() && !deviceForAdd.isSupportMultiSensor()
                && !deviceForAdd.isSupportTrialTipsDefNotSelect() && deviceForAdd.isSupportCloudStorage() && (deviceForAdd.isSupportLTE() ?
                deviceForAdd.isSupportLifeFreeFlowCloudStorage() : !deviceForAdd.isMobileAccess())) {
            // Reached only for add type 0 on a single-sensor IPC that supports cloud storage and
            // does not use trial-tips-default-not-selected. For an LTE device the last check is
            // life-free-flow cloud support; for any other device the check is that it is not
            // mobile-access.
            cloudStorageInfo = ServiceLocator.INSTANCE.getServiceService().getCloudStorageServiceInfo(deviceForAdd.getCloudDeviceID(), 0);
            if (cloudStorageInfo != null && cloudStorageInfo.hasGetInfo()) {
                // Probation state is "true" for state 0 and "false" for any other state; it
                // becomes "unknown" when the info is null or was not fetched.
                ConfigStates.getConfig(mAddType).setCsProbationState(cloudStorageInfo.getState() == 0 ? "true" : "false");
            } else {
                ConfigStates.getConfig(mAddType).setCsProbationState("unknown");
            }
            if (cloudStorageInfo != null) {
                // If the info is null, hasCloudService keeps its false default.
                hasCloudService = cloudStorageInfo.hasGetInfo() && cloudStorageInfo.getState() == 0;
            }
            if (deviceForAdd.isSupportAIAnalysis()) {
                aiAnalysisInfo = ServiceLocator.INSTANCE.getServiceService().getAiAnalysisInfo(deviceForAdd.getCloudDeviceID(), 0);
                if (aiAnalysisInfo != null) {
                    aiUnprobation = aiAnalysisInfo.getState().equals(UsageState.UNPROBATION.getValue());
                }
            }
        }

        model = deviceForAdd.getModel();
        // String form of hasCloudService, which goToSetName writes as the unprobation value.
        cloudEnabledValue = hasCloudService ? "true" : "false";
        extraValue = "";
        // goToSetName calls onDeviceAdded again before it writes the final values.
        ConfigStates.getConfig(mAddType).onDeviceAdded();

        // Created here, started from onClick and cancelled in onDestroy; it reports back through
        // onSuccess or showError.
        presenter = new CloudServiceStartPresenter(this, deviceForAdd);

        ConfigStates.lastKey = "AddSuccess";
        // For subtype 1, add type 0 tracks the settings event and any other add type tracks the
        // estimote event.
        if (deviceForAdd.getSubType() == 1) {
            if (mAddType == 0) {
                DataRecordUtils.INSTANCE.trackEventOnActivity(getString(StringRes.device_add_success_track_doorbell_add_device_success_settings), this, new HashMap<>());
            } else {
                DataRecordUtils.INSTANCE.trackEventOnActivity(getString(StringRes.device_add_success_track_doorbell_add_device_success_estimote), this, new HashMap<>());
            }
        }

        if (deviceForAdd.isSupportLTE()) {
            queryFlowCardInfo();
        }

        LoadingStateHelper.DeviceInfo2 stateDeviceInfo = LoadingStateHelper.getInstance().getDeviceInfo();

        // The remote add is only sent while a current add device exists.
        if (stateDeviceInfo != null && DeviceAddUtils.hasCurrentAddDevice()) {
            addRemoteDevice(stateDeviceInfo);
        }
        // The device name is used to look up the add status; a match leads to bindDeviceIdCloud.
        if (stateDeviceInfo != null && stateDeviceInfo.isFlagTwoSet()) {
            queryDeviceStatus(stateDeviceInfo.name);
        }
        MethodTrace.exit(71937);
    }

    @Override
    public void initViews() {
        MethodTrace.enter(71997);
        super.initViews();
        // The title uses the product name; smart cloud services get their own hint text.
        if (cloudStorageInfo != null) {
            ((TextView) findViewById(IdRes.device_add_success_cloud_storage_service)).setText(getString(StringRes.device_add_success_open_cloud, cloudStorageInfo.getProductName()));
            int hintStringId = cloudStorageInfo.isSmartCloudStorageService() ? StringRes.device_add_success_open_smart_cloud_hint : StringRes.device_add_success_open_cloud_hint;
            TPViewUtils.setText((TextView) findViewById(IdRes.device_add_success_cloud_storage_service_hint), getString(hintStringId));
        }
        findViewById(IdRes.device_add_success_cloud_storage_service_layout).setVisibility(hasCloudService ? View.VISIBLE : View.GONE);

        if (aiUnprobation) {
            TextView aiCloudText = findViewById(IdRes.device_add_success_cloud_ai_analysis_service);
            if (aiAnalysisInfo != null) {
                aiCloudText.setText(getString(StringRes.device_add_success_open_cloud, aiAnalysisInfo.getProductName()));
            }
        }
        ConstraintLayout layout = findViewById(IdRes.device_add_success_ai_analysis_service_layout);
        // When the cloud layout is gone but AI is shown, the AI layout's top margin is set to 248
        // dp, converted to pixels. The change applies only when its params are ConstraintLayout
        // params.
        if (!hasCloudService && aiUnprobation) {
            ViewKt.updateLayoutParams(layout, new Function1<ViewGroup.LayoutParams, Unit>() {
                @Override
                public Unit invoke(ViewGroup.LayoutParams layoutParams) {
                    MethodTrace.enter(71823);
                    if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                        ConstraintLayout.LayoutParams cLayoutParams = (ConstraintLayout.LayoutParams) layoutParams;
                        cLayoutParams.topMargin = TPScreenUtils.dp2px(248);
                    }
                    MethodTrace.exit(71823);
                    return Unit.INSTANCE;
                }
            });
        }
        layout.setVisibility(aiUnprobation ? View.VISIBLE : View.GONE);
        initCheckBoxes();

        LoadingStateHelper.DeviceInfo2 deviceInfo2 = LoadingStateHelper.getInstance().getDeviceInfo();
        // A hidden device that supports both activation and media encryption is activated first,
        // and activation then requests shadow status. Otherwise shadow status is requested only
        // for add type 0.
        if (deviceForAdd.isSupportActivate() && deviceForAdd.isSupportMediaEncrypt() && /* 加密，需要激活 */
                deviceInfo2 != null && deviceInfo2.isHidden /* 隐藏IPC先激活 */) {
            activateDevice();
        } else {
            if (mAddType == 0) {
                requestShadowStatus();
            }
        }

        // For subtype 0, the channel sort guide is marked as already shown for this device and add
        // type.
        if (deviceForAdd.getSubType() == 0) {
            UiHelper.setChannelSortGuideShown(deviceForAdd.getDevID(), mAddType, true);
        }
        MethodTrace.exit(71997);
    }

    /**
     * 隐藏IPC，先激活
     */
    public final void activateDevice() {
        // The callback runs synchronously: loading is shown, the activation flag is stored, then
        // onFinish(0) dismisses loading and requests shadow status. On this path the request is
        // made whatever the add type.
        MethodTrace.enter(72019);
        SimpleCallback activateCallback = new SimpleCallback() {
            @Override
            public void onLoading() {
                MethodTrace.enter(71839);
                showLoading(null);
                MethodTrace.exit(71839);
            }

            @Override
            public void onFinish(int errorCode) {
                MethodTrace.enter(71842);
                dismissLoading();
                requestShadowStatus();
                MethodTrace.exit(71842);
            }
        };
        // The device is marked activated in the device store (DevAddContext.setDevActivateStatus).
        activateCallback.onLoading();
        DevAddContext.INSTANCE.setDevActivateStatus(deviceForAdd.getDevID(), mAddType, true);
        activateCallback.onFinish(0);
        MethodTrace.exit(72019);
    }

    /**
     * Writes the collected add results to the config, then opens the naming screen.
     */
    public final void goToSetName() {
        MethodTrace.enter(72015);
        ConfigStates.getConfig(mAddType).onDeviceAdded();
        ConfigStates.getConfig(mAddType).setDeviceModel(model);
        ConfigStates.getConfig(mAddType).setCsUnprobation(cloudEnabledValue);
        // Probation values are written only when the cloud trial was offered. Succeeded is written
        // only when confirm actually started the presenter.
        if (hasCloudService) {
            ConfigStates.getConfig(mAddType).setProbationClicked(cloudSwitchValue);
            if (cloudSwitchValue.equals("true")) {
                ConfigStates.getConfig(mAddType).setProbationSucceeded(cloudSelectionValue);
            }
        }
        ConfigStates.getConfig(mAddType).resetFlag(listType);
        DeviceAddSetNameActivity.launch(DeviceAddSuccessCloudTipActivity.this, mPairId, mAddType);
        MethodTrace.exit(72015);
    }

    public final void addRemoteDevice(LoadingStateHelper.DeviceInfo2 stateDeviceInfo) {
        MethodTrace.enter(71944);
        // Passes the start time from the loading state, the device id and the password. An empty
        // string is sent as the last argument.
        DeviceAddRepository.INSTANCE.updateDeviceInfo(stateDeviceInfo.startTime, deviceForAdd.getDeviceID(), deviceForAdd.getPassword(), new AddRemoteDevCallback() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onResult(int errorCode, DisplayAddRemoteDevResult displayAddRemoteDevResult) {
                MethodTrace.enter(71810);
                // The device list is refreshed only when both the call's error code and the
                // result's own error code are 0.
                if (errorCode == 0 && displayAddRemoteDevResult.getErrorCode() == 0) {
                    refreshDeviceList();
                }
                MethodTrace.exit(71810);
            }
        }, "");
        MethodTrace.exit(71944);
    }

    /**
     * Left empty; this screen shows its loading view through showLoading(String) instead.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void showError(int errorCode) {
        MethodTrace.enter(72052);
        // A failed cloud start still counts as one response, so the flow can go on to naming.
        cloudSelectionValue = "false";
        finishCloudStep();
        MethodTrace.exit(72052);
    }

    /**
     * Loading stays on screen until the network check answers; the answer itself is not used here.
     */
    public final void requestShadowStatus() {
        MethodTrace.enter(72022);
        DeviceAddRepository.INSTANCE.checkDeviceNetwork(deviceForAdd.getCloudDeviceID(), mAddType, new ResponseCallback<Boolean>() {
            @Override
            public void onRequest() {
                MethodTrace.enter(71848);
                showLoading("");
                MethodTrace.exit(71848);
            }

            @Override
            public void callback(int errorCode, Boolean aBoolean, String errorMessage) {
                MethodTrace.enter(71851);
                dismissLoading();
                MethodTrace.exit(71851);
            }
        }, shadowStatusRequestTag);
        MethodTrace.exit(72022);
    }

    private Unit updateFlowCardVisibility(Integer errorCode, ArrayList<FlowCardInfoBean> list) {
        MethodTrace.enter(72064);
        TextView tvTip = (TextView) findViewById(IdRes.device_add_success_mobile_free_flow_tip);
        // A non-zero error code hides the tip.
        if (errorCode == 0) {
            FlowCardInfoBean validFlowCard = FlowCardUtilsKtKt.findFlowCardByUseStatus(list, "inUse");
            // The tip is shown only when all of these hold: the in-use card is a TP card, the
            // device is a strict IPC without wifi switching, and the card is not allowed lifetime
            // use.
            TPViewUtils.setVisibility((validFlowCard.isTPCard() && deviceForAdd.isStrictIPCDevice() && !deviceForAdd.isSupportWifiSwitch() && !VelnoDorUtilsKt.hasLifetimeAllowedDevice(validFlowCard, false)) ? View.VISIBLE : View.GONE, tvTip);
        } else {
            TPViewUtils.setVisibility(View.GONE, tvTip);
        }
        MethodTrace.exit(72064);
        return Unit.INSTANCE;
    }

    public final void initCheckBoxes() {
        MethodTrace.enter(72008);
        CheckBox cloudCheckBox = findViewById(IdRes.device_add_success_cloud_storage_service_checkbox);
        CheckBox aiCheckBox = findViewById(IdRes.device_add_success_ai_analysis_service_checkbox);
        // For battery doorbells the cloud checkbox gets no listener, so cloudChecked keeps false.
        // When cloud is offered, confirm then always starts the cloud service.
        if (deviceForAdd.isBatteryDoorbell()) {
            TextView tvCloudChange = findViewById(IdRes.device_add_success_cloud_change);
            cloudCheckBox.setVisibility(View.GONE);
            tvCloudChange.setVisibility(View.GONE);
        } else {
            cloudCheckBox.setChecked(cloudChecked);
            // Clicks on the boxes reach onClick only for tracking, because onClick acts only on
            // the confirm id.
            cloudCheckBox.setOnClickListener(this);
            cloudCheckBox.setOnCheckedChangeListener(this);
        }
        aiCheckBox.setChecked(aiChecked);
        aiCheckBox.setOnClickListener(this);
        aiCheckBox.setOnCheckedChangeListener(this);
        MethodTrace.exit(72008);
    }

    /**
     * 播放添加成功的语音
     */
    public final void playTipSound() {
        MethodTrace.enter(71959);
        // Add type 0 plays voice_b and every other type plays voice_a. MediaPlayer.create returns
        // null on failure, hence the check.
        tipPlayer = MediaPlayer.create(this, (mAddType == 0
                ? RawRes.voice_b : RawRes.voice_a));
        if (tipPlayer != null) {
            tipPlayer.start();
        }
        MethodTrace.exit(71959);
    }

    public SelectableItemBinding inflateBinding() {
        MethodTrace.enter(71893);
        SelectableItemBinding ret =  SelectableItemBinding.inflate(getLayoutInflater());
        MethodTrace.exit(71893);
        return ret;
    }

    /**
     * Works as a two-response latch. Example: with both services needed, bothResponded starts
     * false; the first response sets it true and the second dismisses loading and opens naming.
     * With one service needed, onClick presets it to true, so the first response proceeds.
     */
    public final void finishCloudStep() {
        MethodTrace.enter(72032);
        if (bothResponded) {
            dismissLoading();
            goToSetName();
        } else {
            bothResponded = true;
        }
        MethodTrace.exit(72032);
    }

    @Override
    public void onSuccess() {
        MethodTrace.enter(72050);
        cloudSelectionValue = "true";
        finishCloudStep();
        MethodTrace.exit(72050);
    }

    public final void bindCloudDeviceChannel() {
        MethodTrace.enter(72028);
        // The returned cloud info is ignored; only the response itself is counted.
        DeviceAddRepository.INSTANCE.queryCloudServiceState(getCoroutineScope(), deviceForAdd.getCloudDeviceID(), deviceForAdd.getChannelID(), cloudInfo -> {
            finishCloudStep();
            return Unit.INSTANCE;
        });
        MethodTrace.exit(72028);
    }


    public final void bindDeviceIdCloud(String cloudDeviceID) {
        MethodTrace.enter(71953);
        // No callback is given, so the pair result is not acted on here.
        DeviceAddRepository.INSTANCE.queryPairResult(getCoroutineScope(), cloudDeviceID, null);
        MethodTrace.exit(71953);
    }

    public final void queryFlowCardInfo() {
        MethodTrace.enter(72025);
        // Without a device there is no cloud id to query, so the method returns early.
        if (deviceForAdd == null) {
            MethodTrace.exit(72025);
            return;
        }
        FlowCardUtilsKtKt.cloudReqGetFlowCardInfo(getCoroutineScope(), deviceForAdd.getCloudDeviceID(), this::updateFlowCardVisibility);
        MethodTrace.exit(72025);
    }

    public final void queryDeviceStatus(String deviceName) {
        MethodTrace.enter(71951);
        DeviceAddRepository.INSTANCE.queryDeviceAddStatus(getCoroutineScope(), deviceName, this::onCloudStatusResult);
        MethodTrace.exit(71951);
    }

    private Unit onCloudStatusResult(Integer errorCode, DeviceAddStatus deviceAddStatus, DeviceAddStatus cloudDeviceAddStatus, String cloudDeviceName) {
        MethodTrace.enter(72069);
        // Binding happens only when the call succeeded and both statuses and a non-empty cloud
        // name came back.
        if (errorCode == 0
                && deviceAddStatus != null
                && !TextUtils.isEmpty(cloudDeviceName)
                && cloudDeviceAddStatus != null) {
            bindDeviceIdCloud(cloudDeviceName);
        }
        MethodTrace.exit(72069);
        return Unit.INSTANCE;
    }

    public final void refreshDeviceList() {
        MethodTrace.enter(71946);
        // Asks the device list service to reload, passing false and no callback.
        ServiceLocator.INSTANCE.getDeviceListService().reqUpdateDeviceList(false, null);
        MethodTrace.exit(71946);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(71904);
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1609 sends the user on to the naming screen once the started activity
        // returns.
        if (requestCode == 1609) {
            DeviceAddSetNameActivity.launch(DeviceAddSuccessCloudTipActivity.this, mPairId, mAddType);
        }
        MethodTrace.exit(71904);
    }

    @Override
    public void initView3() {
        MethodTrace.enter(72053);
        // Registers the shadow-status tag so onDestroy hands it to the repository.
        getPendingPermissions().add(shadowStatusRequestTag);
        MethodTrace.exit(72053);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MethodTrace.enter(72049);
        // Matching is by view id, so clicks on any other button leave both flags unchanged.
        if (buttonView.getId() == IdRes.device_add_success_cloud_storage_service_checkbox) {
            cloudChecked = isChecked;
        } else if (buttonView.getId() == IdRes.device_add_success_ai_analysis_service_checkbox) {
            aiChecked = isChecked;
        }
        MethodTrace.exit(72049);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(72043);
        TrackProxy.instance.onViewClicked(v);
        if (v.getId() == IdRes.device_add_success_confirm) {
            // A service is opened only when it was offered and its box is left unchecked.
            boolean needOpenCloud = hasCloudService && !cloudChecked;
            boolean needOpenAi = aiUnprobation && !aiChecked;
            if (needOpenCloud || needOpenAi) {
                bothResponded = false;
                // When only one of the two requests will run, the latch is preset so its single
                // response finishes the step.
                if (!needOpenCloud || !needOpenAi) {
                    // 只需等待一个请求的结果
                    bothResponded = true;
                }
                showLoading("");
                if (needOpenCloud) {
                    // Set before starting so goToSetName records that the cloud trial was
                    // requested.
                    cloudSwitchValue = "true";
                    presenter.start("");
                }
                if (needOpenAi) {
                    bindCloudDeviceChannel();
                }
            } else {
                // With nothing to open, the naming screen opens at once.
                goToSetName();
            }
        }
        MethodTrace.exit(72043);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(71898);
        // When recovery redirects, the method returns before super.onCreate and the screen is
        // never set up.
        isRedirected = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (isRedirected) {
            MethodTrace.exit(71898);
            return;
        }
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initViews();
        MethodTrace.exit(71898);
    }


    @Override
    public void onDestroy() {
        MethodTrace.enter(71902);
        // A redirected instance returns here and skips the base cleanup and presenter cancel.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, isRedirected)) {
            MethodTrace.exit(71902);
            return;
        }
        super.onDestroy();
        presenter.cancel();
        // Passes the pending request tags, including the shadow-status tag, to the repository.
        DeviceAddRepository.INSTANCE.onEventNames(getPendingPermissions());
        MethodTrace.exit(71902);
    }

    @Override
    public void onPause() {
        MethodTrace.enter(71901);
        super.onPause();
        // Stopping and releasing on pause frees the player; nulling it means a later pause does
        // nothing.
        if (tipPlayer != null) {
            tipPlayer.stop();
            tipPlayer.release();
            tipPlayer = null;
        }
        MethodTrace.exit(71901);
    }
}
