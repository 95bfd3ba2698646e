/*
 * Runs a sound-based Wi-Fi setup screen: it encodes the Wi-Fi name, password and an optional QR
 * code into PCM audio and plays it in a loop while holding audio focus, and at the same time runs
 * a SmartConfig session through DeviceAddRepository. onCreate reads the Intent into fields before
 * building views, because the view setup reads deviceConfig and deviceType. onResume then starts
 * sending, resumes a paused player, or shows the stopped layout, depending on voiceSendState. A
 * 60-second countdown on a main-looper Handler stops playback when it runs out, and each end of
 * the clip schedules a replay two seconds later while the screen stays resumed. A SmartConfig
 * success, the Next button and the exit dialog's cancel button all lead to goToNextPage, which
 * saves the credentials, stops the sound and opens the reonboard or SmartConfig adding screen.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.log.TPLog;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif;
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext;
import com.jaltatia.tpdeviceaddimplmodule.SmartConfigCallback;
import com.jaltatia.tpdeviceaddimplmodule.ui.reonboard.ReonboardAddingActivity;
import com.jaltatia.tpdeviceaddimplmodule.utils.RealImgHelper;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import app.crypto.DeviceAddRouter;
import app.crypto.DeviceAddUtils;
import config.AppConfig;
import app.audio.PcmPlayer;
import app.ui.binding5.ToolbarScreenBinding;
import app.config.state.ConfigStates;
import app.res.ColorRes;
import app.deviceadd.DeviceAddRepository;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.deviceadd.LoadingListener;
import app.deviceadd.ServiceLocator;
import app.res.StringRes;
import app.devicehelper.AppRecoveryUtils;
import app.loadstate.LoadingStateHelper;
import app.track2.TrackProxy;
import tracelog.MethodTrace;

/**
 * Implements the player's finish listener so the end of each clip reaches onFinish, and the focus
 * listener so a permanent loss of audio focus stops sending.
 */
public class DeviceAddVoiceConfigActivity extends BaseDeviceAddActivity implements PcmPlayer.OnFinishListener, AudioManager.OnAudioFocusChangeListener {
    public static final String TAG;
    public String wifiSsid;
    public String wifiPassword;
    public PcmPlayer voicePlayer;
    public byte[] voiceData;
    /**
     * Sending state: 0 before any attempt (the Intent default), 1 once startVoiceSend got focus
     * and began playing, and 2 after stopVoiceSend released a player. onResume and onBackPressed
     * branch on it.
     */
    public int voiceSendState;
    public ImageView mainImage;
    public ImageView secondaryImage;
    public ImageView rightImage;
    public TextView tipText;
    public TextView nextButton;
    public TextView countdownText;
    public TextView startButton;
    public TextView softApButton;
    /**
     * Whole seconds since the epoch at the start of the current send; the countdown subtracts it
     * from the current second.
     */
    public long startTime;
    /**
     * Last volume written by adjustVolume; -1 until the first onResume.
     */
    public int streamVolume;
    /**
     * qrMode, qrCode and isNewDevice are set together in initIntentData and passed unchanged to
     * the voice encoder.
     */
    public int qrMode;
    public String qrCode;
    public int isNewDevice;
    public boolean useLowVolumeThreshold;
    public Handler handler;
    public Runnable countdownRunnable;
    public long deviceId;
    /**
     * True between onResume and onStop. The delayed replay and the SmartConfig success navigation
     * act only while it is true.
     */
    public boolean resumed;
    /**
     * Set while the exit dialog is open, so a SmartConfig success does not navigate away
     * underneath it. Any dialog button clears it.
     */
    public boolean exitRequested;
    /**
     * Set by the SmartConfig callback on a non-negative code and cleared only in initIntentData.
     * goToNextPage and the dialog's cancel button read it.
     */
    public boolean smartConfigRunning;
    /**
     * Set when a clip finishes and cleared by the replay itself or by restartVoiceSend, so at most
     * one replay follows each finish.
     */
    public boolean finishPending;
    public int deviceType;
    public LoadingStateHelper.DeviceInfo2 deviceConfig;
    /**
     * Result of the recovery check in onCreate. onDestroy passes it back so both ends of the
     * lifecycle take the matching early-return path.
     */
    public boolean intercepted;

    static {
        MethodTrace.enter(51393);
        TAG = DeviceAddVoiceConfigActivity.class.getSimpleName();
        MethodTrace.exit(51393);
    }

    /**
     * Opens this screen for a result with request code 507. The extra keys are the ones
     * initIntentData reads, and a devId of -1 selects the mode without a QR code.
     */
    public static void startVoiceConfig(Activity activity, String ssid, String password, int sendState, int listType,
                                        long devId, int devType, String devModel) {
        MethodTrace.enter(51365);
        Intent intent = new Intent(activity, DeviceAddVoiceConfigActivity.class);
        intent.putExtra("wifi_ssid", ssid);
        intent.putExtra("wifi_password", password);
        intent.putExtra("voice_send_state", sendState);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("device_add_device_id", devId);
        intent.putExtra("device_type", devType);
        intent.putExtra("extra_dev_model", devModel);
        activity.startActivityForResult(intent, 507);
        MethodTrace.exit(51365);
    }

    @Override
    public boolean fitsSystemWindows() {
        return true;
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(51370);
        ToolbarScreenBinding binding = inflateViewBinding();
        MethodTrace.exit(51370);
        return binding;
    }

    /**
     * adjustVolume uses this as a fraction of the stream maximum. For example, a maximum of 15
     * gives a floor of 12 at 0.8 and 11.25 at 0.75.
     */
    public final double getVolumeThreshold() {
        // 需要使用低音量阈值时为75%，否则为80%
        double result = 0.8;
        if (useLowVolumeThreshold) {
            result = 0.75;
        }

        return result;
    }

    /**
     * Must run before initViews, because updateTitleText, initImageViews and updateViewState
     * dereference deviceConfig and depend on deviceType. It also creates the handler and the
     * countdown runnable that startVoiceSend posts.
     */
    public final void initIntentData() {
        MethodTrace.enter(50963);

        // 从Intent中提取数据
        wifiSsid = getIntent().getStringExtra("wifi_ssid");
        wifiPassword = getIntent().getStringExtra("wifi_password");
        // Defaults to 0, so a fresh launch starts sending automatically in onResume.
        voiceSendState = getIntent().getIntExtra("voice_send_state", 0);

        // 获取列表类型
        mAddType = getIntent().getIntExtra("extra_list_type", -1);

        deviceId = getIntent().getLongExtra("device_add_device_id", -1L);
        // 设备类型
        deviceType = getIntent().getIntExtra("device_type", 0);
        // 设备型号
        mTag = getIntent().getStringExtra("extra_dev_model");

        // Later steps write the credentials and flags such as switchedToSoftAp and
        // smartConfigSucceeded into this object, and the scan-mode check below reads its name.
        deviceConfig = LoadingStateHelper.getInstance().getDeviceInfo();

        // 根据设备ID判断是否带二维码信息
        if (deviceId == -1L) {
            qrMode = 1;
            qrCode = "";
            isNewDevice = 1;
        } else {
            qrMode = 2;
            // 获取二维码信息
            qrCode = DeviceAddRepository.INSTANCE.getDeviceForAdd(deviceId, mAddType).getQRCode();
            isNewDevice = 0;
        }

        // 获取音量阈值设置
        useLowVolumeThreshold = ServiceLocator.Provider.get().isLowVolumeThresholdEnabled();

        // 初始化其他成员变量
        voicePlayer = null;
        streamVolume = -1;
        handler = new Handler(Looper.getMainLooper());
        resumed = false;
        exitRequested = false;
        smartConfigRunning = false;
        finishPending = false;

        // Scan-add mode overrides both branches above and embeds deviceConfig.name as the code,
        // which is why deviceConfig has to be loaded first.
        if (AppConfig.getInstance().isScanAddMode()) {
            qrMode = 2;
            qrCode = deviceConfig.name;
        }
        // Re-posts itself every second. For example, with startTime 1000 and a current second of
        // 1045 it shows 15 remaining. Once 60 seconds have passed it stops sending and switches to
        // the stopped layout instead of re-posting.
        countdownRunnable = new Runnable() {
            public void run() {
                MethodTrace.enter(50809);
                long endTime = System.currentTimeMillis() / 1000;
                long duration = endTime - startTime;
                TPLog.d(DeviceAddVoiceConfigActivity.TAG, "duration=" + duration);

                if (duration < 60) {
                    // 更新倒计时显示
                    countdownText.setText(String.format(getString(StringRes.voiceConfigCountdown), 60 - duration));
                    // 继续倒计时
                    handler.postDelayed(this, 1000);
                } else {
                    // 60秒超时，停止语音发送
                    stopVoiceSend();
                    // 更新视图到停止状态
                    updateViewState(false);
                    // 清理定时器
                    handler.removeCallbacks(this);
                }
                MethodTrace.exit(50809);
            }
        };

        // 设置加网步骤值为语音配网
        ConfigStates.lastKey = "VoiceConfig";

        MethodTrace.exit(50963);
    }

    /**
     * Shows the sending animation on the main image. It loads the model picture into the right and
     * secondary images only when the resolved icon resource gives a drawable.
     */
    public final void initImageViews() {
        MethodTrace.enter(51155);

        // 初始化所有ImageView引用
        mainImage = (ImageView) findViewById(IdRes.voiceConfigMainIv);
        secondaryImage = (ImageView) findViewById(IdRes.voiceConfigSecondaryIv);
        rightImage = (ImageView) findViewById(IdRes.voiceConfigRightIv);

        // 设置主图标
        RealImgHelper.INSTANCE.loadResImg(this.mainImage, DrawableIds.voiceConfigSending, true);

        int iconRes = DeviceAddUtils.INSTANCE.getDeviceIconRes(deviceConfig);

        if (ContextCompat.getDrawable(this, iconRes) != null) {
            DeviceAddUtils.INSTANCE.loadDeviceImage(getCoroutineScope(), deviceConfig.modelName, rightImage, iconRes,
                    null, secondaryImage, null, null, true);
        }

        MethodTrace.exit(51155);
    }

    /**
     * 更新提示文本
     */
    public final void updateTitleText() {
        // Finds the tip view again on each call and picks its text by deviceType. Types 3, 7 and
        // 11 also split on alternateFlow, with 7 and 11 sharing one pair of texts, and any other
        // type gets the default text. updateViewState calls this whenever it switches to the
        // playing layout, which replaces the stopped-state tip text.
        MethodTrace.enter(51003);

        tipText = (TextView) findViewById(IdRes.voiceConfigTipTv);
        int textRes;
        // 根据设备类型选择提示文本
        switch (deviceType) {
            case 3:
                if (deviceConfig.alternateFlow) {
                    textRes = StringRes.voiceConfigTipType3Alternate;
                } else {
                    textRes = StringRes.voiceConfigTipType3;
                }
                break;
            case 4:
                textRes = StringRes.voiceConfigTipType4;
                break;
            case 7:
                if (deviceConfig.alternateFlow) {
                    textRes = StringRes.voiceConfigTipAlternate;
                } else {
                    textRes = StringRes.voiceConfigTipStandard;
                }
                break;
            case 10:
                textRes = StringRes.voiceConfigTipType10;
                break;
            case 11:
                if (deviceConfig.alternateFlow) {
                    textRes = StringRes.voiceConfigTipAlternate;
                } else {
                    textRes = StringRes.voiceConfigTipStandard;
                }
                break;
            default:
                textRes = StringRes.voiceConfigTipDefault;
                break;
        }

        tipText.setText(textRes);

        MethodTrace.exit(51003);
    }

    /**
     * 更新提示文本
     */
    public final void updateTipText() {
        MethodTrace.enter(50984);
        int textRes = StringRes.voiceConfigHint;

        // The hint switches to the alternate text when DeviceAddUtils reports a device currently
        // being added.
        if (DeviceAddUtils.hasCurrentAddDevice()) {
            textRes = StringRes.voiceConfigHintAlternate;
        }

        TPViewUtils.setText((TextView) findViewById(IdRes.voiceConfigHintTv), textRes);

        MethodTrace.exit(50984);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        MethodTrace.enter(51347);

        // Only a permanent loss stops sending; transient and ducking changes leave the player as
        // it is.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            stopVoiceSend();
        }

        MethodTrace.exit(51347);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(50930);

        // While sound is being sent, Back asks for confirmation instead of leaving. Setting
        // exitRequested keeps a SmartConfig success from navigating away while the dialog is open.
        if (voiceSendState == 1) {
            // 显示退出确认对话框
            showExitDialog2();
            exitRequested = true;
            MethodTrace.exit(50930);
            return;
        }

        // Otherwise the ConfigStates retry count and last value are reset and this add type's flag
        // is cleared before leaving.
        ConfigStates.retryCount = 1;
        ConfigStates.lastValue = "";
        ConfigStates.getConfig(mAddType).clearFlag();
        super.onBackPressed();

        MethodTrace.exit(50930);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(51174);
        TrackProxy.INSTANCE.onViewClicked(v);

        int viewId = v.getId();
        // The Start branch mirrors onResume's state-0 path but starts SmartConfig without checking
        // wifiEnabled.
        if (viewId == IdRes.titleBarLeftIv) {
            // 返回按钮
            onBackPressed();
        } else if (viewId == IdRes.voiceConfigStartTv) {
            // 开始配置按钮
            ConfigStates.getDataHolder().startConnect(useLowVolumeThreshold);
            startVoiceSend();
            updateViewState(true);
            startSmartConfig();
        } else if (viewId == IdRes.voiceConfigSoftApTv) {
            // SoftAP配网按钮
            ConfigStates.getConfig(mAddType).clearFlag();
            ConfigStates.getHelperState().reportPhase("SoftAP", false);
            deviceConfig.switchedToSoftAp = true;
            WifiConnectChangeActivity.startForDevice(this, deviceId, mAddType, mTag);
        } else if (viewId == IdRes.voiceConfigNextTv) {
            // 下一步按钮
            goToNextPage();
        }

        MethodTrace.exit(51174);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(50901);

        // When recovery takes over this launch, the method returns before super.onCreate and
        // before any field is set. onDestroy's null check on handler covers this path.
        intercepted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (intercepted) {
            MethodTrace.exit(50901);
            return;
        }

        super.onCreate(savedInstanceState);
        initIntentData();
        initViews();

        MethodTrace.exit(50901);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(50923);

        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, intercepted)) {
            MethodTrace.exit(50923);
            return;
        }

        super.onDestroy();
        // 释放资源
        stopVoiceSend();
        // Removing every callback cancels both the countdown and any pending replay that onFinish
        // posted.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        MethodTrace.exit(50923);
    }

    @Override
    public void onFinish() {
        MethodTrace.enter(51293);

        // The replay waits 2000 ms. It is skipped if the player was released, if the screen left
        // the foreground, or if restartVoiceSend already replayed and cleared the flag.
        finishPending = true;
        // 稍作延时后重新播放
        handler.postDelayed(new Runnable() {
            public void run() {
                MethodTrace.enter(50840);
                if (voicePlayer != null && resumed && finishPending) {
                    finishPending = false;
                    voicePlayer.replay();
                }
                MethodTrace.exit(50840);
            }
        }, 2000L);

        MethodTrace.exit(51293);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(50914);

        super.onResume();
        resumed = true;

        // Raises the music volume to the threshold on each return to the foreground, without
        // showing the toast.
        adjustVolume(false);

        // 恢复View状态
        boolean isConnectStart = voiceSendState != 2;
        updateViewState(isConnectStart);

        // State 2 does nothing more and leaves the user to press Start. State 1 resumes the paused
        // player instead of encoding the audio again.
        switch (voiceSendState) {
            case 0:
                ConfigStates.getDataHolder().startConnect(useLowVolumeThreshold);

                // 开始语音发送
                startVoiceSend();

                // 同时启动SmartConfig
                if (deviceConfig.wifiEnabled) {
                    startSmartConfig();
                }
                break;
            case 1:
                // 继续语音发送
                restartVoiceSend();
                break;
        }

        MethodTrace.exit(50914);
    }

    @Override
    public void onStop() {
        MethodTrace.enter(50917);
        // Cleared before pausing so a pending replay or a SmartConfig success does nothing while
        // the screen is hidden.
        resumed = false;
        pauseVoiceConfig();
        super.onStop();
        MethodTrace.exit(50917);
    }

    public ToolbarScreenBinding inflateViewBinding() {
        MethodTrace.enter(50893);
        ToolbarScreenBinding binding = ToolbarScreenBinding.inflate(getLayoutInflater());
        MethodTrace.exit(50893);
        return binding;
    }

    public final void initViews() {
        MethodTrace.enter(50976);
        // Finds the views that updateViewState touches, so updateViewState must not run before
        // this; tipText itself is assigned inside updateTitleText.
        TitleBar titleBar = (TitleBar) findViewById(IdRes.voiceConfigTitleBar);
        titleBar.updateLeftImage(DrawableIds.titleBarBack, this);
        titleBar.updateDividerVisibility(View.INVISIBLE);

        // 更新提示文本
        updateTipText();

        // 更新标题文本
        updateTitleText();

        // 初始化图片视图
        initImageViews();

        // 初始化按钮
        nextButton = findViewById(IdRes.voiceConfigNextTv);
        nextButton.setOnClickListener(this);

        // 设置点击监听器
        countdownText = findViewById(IdRes.voiceConfigCountdownTv);
        startButton = findViewById(IdRes.voiceConfigStartTv);
        startButton.setOnClickListener(this);
        softApButton = findViewById(IdRes.voiceConfigSoftApTv);
        softApButton.setOnClickListener(this);

        MethodTrace.exit(50976);
    }

    /**
     * 暂停语音配置
     */
    public final void pauseVoiceConfig() {
        MethodTrace.enter(51282);

        // 释放音频焦点
        abandonAudioFocus();

        // The player is paused, not released, and voiceSendState stays 1, so onResume takes the
        // restart branch.
        PcmPlayer player = voicePlayer;
        if (player != null) {
            // 暂停播放
            player.pause();
        }

        MethodTrace.exit(51282);
    }

    /**
     * 去往下一页面
     */
    public final void goToNextPage() {
        MethodTrace.enter(51238);

        LoadingStateHelper.DeviceInfo2 info = deviceConfig;

        // Clears a pending reset request and its count before moving on.
        if (info.needReset) {
            info.needReset = false;
            info.resetCount = 0;
        }

        // Order matters: the credentials are copied into deviceConfig and the countdown removed
        // before stopVoiceSend releases the player and sets voiceSendState to 2.
        ConfigStates.getDataHolder().finish(0);
        saveWifiCredentials();

        stopVoiceSend();

        LoadingStateHelper.DeviceInfo2 info2 = deviceConfig;
        // 重新配网流程
        if (info2.reonboard && deviceId != -1L) {
            ReonboardAddingActivity.startReonboard(this, wifiSsid,
                    wifiPassword, mAddType);
        } else {
            // 否则进入SmartConfig界面
            if (smartConfigRunning) {
                // smartconfig已成功，进行标记
                info2.smartConfigSucceeded = true;
                // When SmartConfig already reported success, the success is recorded on
                // deviceConfig and flushed to the flow before the flag is cleared. Otherwise only
                // the flag is cleared.
                ConfigStates.getFlow(mAddType).flush(ConfigStates.retryCount, ConfigStates.lastValue);
                ConfigStates.getConfig(mAddType).onNetConnected();
            }
            ConfigStates.getConfig(mAddType).clearFlag();
            SmartConfigAddingActivity.launch(this, mAddType);
        }

        MethodTrace.exit(51238);
    }

    /**
     * 重启语音发送
     */
    public final void restartVoiceSend() {
        MethodTrace.enter(51290);

        // 请求音频焦点
        requestAudioFocus();

        // Only an existing, paused player is resumed; with no player, focus is requested and
        // nothing plays. Clearing finishPending makes a replay already scheduled by onFinish do
        // nothing.
        PcmPlayer player = voicePlayer;
        if (player != null) {
            // 继续播放
            finishPending = false;
            player.replay();
        }

        MethodTrace.exit(51290);
    }

    /**
     * 保存WiFi配置
     */
    public final void saveWifiCredentials() {
        MethodTrace.enter(51247);

        // With wifiEnabled the repository's add context is reset first. Then the countdown is
        // removed and ssid and password are stored for the next screen.
        if (deviceConfig.wifiEnabled) {
            DeviceAddRepository.INSTANCE.resetDeviceAddContext();
        }

        // 移除倒计时回调
        handler.removeCallbacks(countdownRunnable);

        // 保存WiFi ssid和password
        LoadingStateHelper.DeviceInfo2 info = deviceConfig;
        info.wifiSsid = wifiSsid;
        info.wifiPassword = wifiPassword;

        MethodTrace.exit(51247);
    }

    /**
     * 启动SmartConfig
     */
    public final void startSmartConfig() {
        MethodTrace.enter(51352);

        // Passes 60, the same span the countdown uses. The loading listener starts the flow for
        // this add type.
        DeviceAddRepository.INSTANCE.setupSmartConfig(wifiSsid, wifiPassword, 60, mAddType,
                new LoadingListener() {
                    @Override
                    public void onLoading() {
                        MethodTrace.enter(50850);
                        // 开始加载
                        ConfigStates.getFlow(mAddType).start();
                        MethodTrace.exit(50850);
                    }
                },
                new SmartConfigCallback() {
                    @Override
                    public void callback(int code, DeviceBeanFromOnvif deviceBeanFromOnvif) {
                        MethodTrace.enter(50874);
                        // A negative code reports the failure with the current retry count and
                        // finishes the data holder with -1; nothing on screen changes, so the
                        // sound keeps playing.
                        if (code < 0) {
                            ConfigStates.getFlow(mAddType).report(
                                    ConfigStates.retryCount, ConfigStates.lastValue);
                            ConfigStates.getDataHolder().finish(-1);
                        } else {
                            // On success the flag is set even while the screen is hidden or the
                            // dialog is open, so a later Next press or dialog cancel can still
                            // continue.
                            smartConfigRunning = true;
                            // 仅在前台且未请求退出时跳转
                            if (resumed && !exitRequested) {
                                // For add type 1 the returned device bean is stored in
                                // DevAddContext before moving on.
                                if (mAddType == 1) {
                                    DevAddContext.INSTANCE.setOnvifDevice(deviceBeanFromOnvif);
                                }
                                goToNextPage();
                            }
                        }
                        MethodTrace.exit(50874);
                    }
                });

        MethodTrace.exit(51352);
    }

    /**
     * @return -1 代表无法获取音频服务，否则为音频焦点请求结果
     */
    public final int requestAudioFocus() {
        // Builds a gain request on the music stream with this activity as listener. It returns the
        // AudioManager result, or -1 when there is no audio service, which callers treat like any
        // refusal.
        MethodTrace.enter(51331);

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            TPLog.e(TAG, "get audio service error");
            MethodTrace.exit(51331);
            return -1;
        }

        AudioFocusRequest audioFocusRequest = new AudioFocusRequest.Builder(
                AudioManager.AUDIOFOCUS_GAIN).setOnAudioFocusChangeListener(this).setAudioAttributes(
                new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build()).build();
        int ret = audioManager.requestAudioFocus(audioFocusRequest);

        MethodTrace.exit(51331);
        return ret;
    }

    /**
     * 开始发送语音
     */
    public final void startVoiceSend() {
        MethodTrace.enter(51267);

        // 检查音频焦点
        int focusResult = requestAudioFocus();

        // A refused request leaves voiceSendState unchanged, so no countdown runs and Back leaves
        // the screen directly.
        if (focusResult != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            TPLog.e(TAG, "get audio change error");
        } else {
            // 获取音频焦点成功，开始发送
            // 生成语音数据
            voiceData = DeviceAddRepository.INSTANCE.generateAudioWifiConfigVoice(qrMode, wifiSsid,
                    wifiPassword, qrCode,
                    isNewDevice, useLowVolumeThreshold);

            // 打印调试信息
            TPLog.d(TAG, "ssid: " + wifiSsid);

            // 创建并配置播放器
            voicePlayer = new PcmPlayer();
            // Passes 16000, 16 and 1 as the player format; the listener is this activity, so each
            // finished clip leads to onFinish.
            voicePlayer.setListener(this).setFormat(16000, 16, 1).setData(voiceData).play();

            // 记录开始时间并启动定时器
            startTime = System.currentTimeMillis() / 1000;
            handler.post(countdownRunnable);

            // 更新语音发送状态
            voiceSendState = 1;
        }

        MethodTrace.exit(51267);
    }

    /**
     * 方法名：adjustVolume
     * 功能：调整音量
     */
    public final void adjustVolume(boolean isNeedShowToast) {
        MethodTrace.enter(51321);

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            TPLog.e(TAG, "get audio service error");
            MethodTrace.exit(51321);
            return;
        }

        // Example with threshold 0.8: a maximum of 15 and a current volume of 9 gives 9 < 12, so
        // the volume becomes 12, while a current 13 stays 13. With 0.75 the target 11.25 is
        // truncated to 11. The volume is written back even when it is unchanged.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // 检查是否需要提示音量问题
        if ((double) currentVolume < (double) maxVolume * getVolumeThreshold() && isNeedShowToast) {
            showToast(getString(StringRes.volumeTooLowToast));
        }

        // 如果当前音量低于阈值，将音量调整为阈值对应的值
        int newVolume = currentVolume;
        if ((double) currentVolume < (double) maxVolume * getVolumeThreshold()) {
            newVolume = (int) ((double) maxVolume * getVolumeThreshold());
        }

        // 保存调整后的音量值
        streamVolume = newVolume;

        // 设置音量
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume,
                AudioManager.FLAG_PLAY_SOUND);

        MethodTrace.exit(51321);
    }

    /**
     * 停止语音发送
     */
    public final void stopVoiceSend() {
        // A second call finds no player and only abandons focus again, leaving voiceSendState as
        // it was.
        MethodTrace.enter(51277);

        // 释放音频焦点
        abandonAudioFocus();

        PcmPlayer player = voicePlayer;
        if (player != null) {
            // 停止播放并释放资源
            player.release();
            // Nulling the field after release makes onFinish's delayed replay and restartVoiceSend
            // skip the player.
            voicePlayer = null;

            // 更新语音发送状态
            voiceSendState = 2;
        }

        MethodTrace.exit(51277);
    }

    /**
     * 根据发送状态更新视图显示
     */
    public final void updateViewState(boolean isPlaying) {
        // Playing layout: sending image, Next shown, Start hidden, tip visible. Stopped layout:
        // stopped image, Start shown, SoftAP shown only when deviceConfig.isApMode(), and the
        // countdown shows the stopped text. In the stopped layout the tip is hidden except for
        // types 7 and 11, which get their own stopped tips.
        MethodTrace.enter(51197);

        // 更新图片状态
        if (isPlaying) {
            RealImgHelper.INSTANCE.loadResImg(this.mainImage, DrawableIds.voiceConfigSending, true);
        } else {
            RealImgHelper.INSTANCE.loadResImg(this.mainImage, DrawableIds.voiceConfigStopped, false);
        }

        // 更新按钮可见性
        nextButton.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
        startButton.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
        boolean showSoftApButton =
                !isPlaying && deviceConfig.isApMode();
        softApButton.setVisibility(showSoftApButton ? View.VISIBLE : View.GONE);

        // 更新提示文本
        tipText.setVisibility(isPlaying ? View.VISIBLE : View.INVISIBLE);

        if (!isPlaying) {
            // 停止发送状态
            countdownText.setText(StringRes.voiceConfigStopped);

            if (deviceType == 7) {
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(getString(StringRes.voiceStoppedTipStandard));
            } else if (deviceType == 11) {
                tipText.setVisibility(View.VISIBLE);
                if (deviceConfig.alternateFlow) {
                    tipText.setText(getString(StringRes.voiceStoppedTipAlternate));
                } else {
                    tipText.setText(getString(StringRes.voiceStoppedTipType11));
                }
            }
        } else {
            // 更新标题文本
            updateTitleText();
        }

        MethodTrace.exit(51197);
    }

    /**
     * 展示退出对话框
     */
    public final void showExitDialog2() {
        MethodTrace.enter(51208);

        // 创建并显示对话框
        TipsDialog dialog = TipsDialog.newInstance(
                getString(StringRes.voiceConfigExitTitle),
                "",
                false,
                false);

        // 添加按钮
        dialog.addButton(
                2,
                getString(StringRes.voiceConfigExitConfirm),
                ColorRes.dialogStrongButton);

        dialog.addButton(
                1,
                getString(StringRes.voiceConfigExitCancel));

        // 设置按钮点击监听
        dialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int buttonType, TipsDialog tipsDialog) {
                MethodTrace.enter(50828);

                // 关闭对话框并重置退出标志
                tipsDialog.dismiss();
                // Any button clears exitRequested. A success that arrived while the dialog was
                // open was not acted on, so cancel checks smartConfigRunning itself.
                exitRequested = false;

                if (buttonType != 2) {
                    if (smartConfigRunning) {
                        // smartconfig已成功，进入下一页面
                        goToNextPage();
                    }
                } else {
                    // Confirm leaves the flow: it clears the flag, sets flag 1, resets the retry
                    // count to 1, reports connect code -100 and routes to the post-add
                    // destination. This branch does not stop the player itself; onStop pauses it
                    // and onDestroy releases it.
                    ConfigStates.getConfig(mAddType).clearFlag();
                    // 重置状态
                    notifyVoiceSendStart();
                    ConfigStates.retryCount = 1;
                    ConfigStates.getFlow(mAddType).report(1,
                            ConfigStates.lastValue);
                    ConfigStates.getDataHolder().reportConnect(-100);
                    DeviceAddRouter.navigateAfterAdd(DeviceAddVoiceConfigActivity.this, null, mAddType);
                }

                MethodTrace.exit(50828);
            }
        });

        // 显示对话框
        dialog.show(getSupportFragmentManager(), TAG);

        MethodTrace.exit(51208);
    }

    /**
     * 设置配网步骤
     */
    public final void notifyVoiceSendStart() {
        MethodTrace.enter(51356);
        // Resets this add type's config flag to 1; only the dialog's confirm path calls this.
        ConfigStates.getConfig(mAddType).resetFlag(1);
        MethodTrace.exit(51356);
    }

    /**
     * 释放音频焦点
     */
    public final void abandonAudioFocus() {
        MethodTrace.enter(51342);

        // Returns early when the audio service is missing, and its callers still pause or release
        // the player afterwards.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            TPLog.e(TAG, "get audio service error");
            MethodTrace.exit(51342);
            return;
        }

        AudioFocusRequest focusRequest = new AudioFocusRequest.Builder(
                AudioManager.AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener(this)
                .setAudioAttributes(
                        new AudioAttributes.Builder()
                                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                                .build())
                .build();

        audioManager.abandonAudioFocusRequest(focusRequest);

        MethodTrace.exit(51342);
    }
}
