/*
 * Runs the sound-wave step of adding a device. It builds PCM audio that carries the Wi-Fi name,
 * password and QR payload, plays it on the music stream, and shows a 60-second countdown. At the
 * same time it requests a smart-config task and waits for that task's completion event.
 * voiceSendState (0 start, 1 sending, 2 failed) tells onResume whether to start, resume or show
 * failure, and onStop pauses playback. Before moving on, cleanupAndSaveWifi cancels the task and
 * copies the credentials into the shared device bean.
 */
package com.jaltatia.ipc.ui.device.add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;
import com.jaltatia.ipc.ui.device.add.state.AddDeviceStateManager;
import com.jaltatia.ipc.ui.device.add.reonboard.ReonboardAddingActivity;
import com.jaltatia.media.common.AudioTrackStatic;

import lib.common.util.DisplayUtils;
import lib.common.util.Logger;
import pl.droidsonroids.gif.GifImageView;

public class DeviceAddVoiceConfigActivity extends DeviceAddBaseActivity implements View.OnClickListener, AudioTrackStatic.AudioTrackStaticListener, AudioManager.OnAudioFocusChangeListener {
    @Override
    protected boolean isPageLoadingDisabled() {
        return true;
    }

    public static final String TAG5 = DeviceAddVoiceConfigActivity.class.getSimpleName();

    /**
     * Stream volume last applied by setVolumeForTip, with -1 meaning none has been set yet.
     */
    private int savedVolume;
    private byte[] audioData;
    AudioTrackStatic audioTrack;
    private long sendStartTime;
    private Handler handler;
    private Runnable countdownTask;
    private int voiceSendState; // 0 start, 1 sending, 2 send fail
    private boolean deviceConnected;
    /**
     * Set when a playback pass ends and cleared by resumeVoicePlayback, so the delayed replay in
     * onFinish does nothing if playback was already resumed.
     */
    private boolean playbackPaused;
    private boolean resumed;
    /**
     * True while the exit dialog is open, so a success event does not navigate away under it.
     */
    private boolean exitPending;
    /**
     * Id of the current smart-config task; 0 means none, and events carrying any other id are
     * ignored.
     */
    private int smartConfigTaskId;
    private String wifiSsid;
    private String wifiPwd;
    private int qrCodeType;
    private String qrCodeContent;
    private int qrCodeFlag;
    private int onboardingState;
    private long deviceId;

    private TextView tipTv;
    private TextView confirmTv;
    private TextView resendTv;
    private TextView connectWifiTv;
    private TextView sendTimeTv;

    private ImageView devIv;
    private GifImageView devGifIv;
    private ImageView loadingIv;
    private ImageView realDevIv;

    protected BaseAddDeviceProducer.VoiceConfigResource voiceConfigResource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add_voice_config);
        initParams();
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopVoiceSend releases the audio track and gives up audio focus; the pending countdown
        // is removed so it cannot touch views after destruction.
        stopVoiceSend();
        handler.removeCallbacks(countdownTask);
        if (smartConfigTaskId > 0) {
            AppLoginState.appCancelTask(smartConfigTaskId);
        }
        AppLoginState.unregisterEventListener(appEventHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumed gates automatic navigation in handleAppEvent and the delayed replay in onFinish.
        resumed = true;
        // Raises the music stream to at least 80% before any audio plays; passing false skips the
        // low-volume toast.
        setVolumeForTip(false);
        // In state 2 the failure views are shown; in states 0 and 1 the sending views are shown.
        updateSendStateViews(voiceSendState != 2);
        switch (voiceSendState) {
            case 0:
                startVoiceSend();
                startSmartConfig();
                break;
            case 1:
                // Playback was paused by onStop, so only the existing track is replayed; no new
                // audio or task is created.
                resumeVoicePlayback();
                break;
            case 2:
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        resumed = false;
        // Pausing also abandons audio focus, so the app holds no focus while it is not visible.
        pauseVoicePlayback();
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                onBackPressed();
                break;
            case R.id.voice_config_resend_tv:
                startVoiceSend();
                updateSendStateViews(true);
                startSmartConfig();
                break;
            case R.id.device_add_voice_config_confirm_tv:
                proceedAfterConfirm();
                break;
            case R.id.softap_to_connect_wifi_tv:
                // The tracker step is ended before switching screens; onboarding state 12 opens
                // the Wi-Fi change screen in its alternate mode.
                AddDeviceStateManager.getTracker(source).endStep();
                if (onboardingState == 12) {
                    WifiConnectChangeActivity.startFromWifiChange(this, true);
                } else {
                    WifiConnectChangeActivity.start(this);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onFinish() {
        // Called when one pass of the PCM data ends; the data is replayed after a 2-second gap for
        // as long as the page is resumed and nothing else restarted it.
        playbackPaused = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (audioTrack != null && resumed && playbackPaused) {
                    playbackPaused = false;
                    audioTrack.rePlay();
                }
            }
        }, 2000);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                stopVoiceSend();
                // Permanent focus loss ends sending and shows the failure views, but the
                // smart-config task is left running; transient losses are ignored.
                handler.removeCallbacks(countdownTask);
                updateSendStateViews(false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:

                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // While sound is still sending, the user must confirm leaving; in any other state the step
        // is recorded as failed with code 1 and the page closes.
        if (voiceSendState == 1) {
            showExitDialog();
            exitPending = true;
        } else {
            AddDeviceStateManager.errorCode = 1;
            AddDeviceStateManager.errorMsg = "";
            AddDeviceStateManager.getTracker(source).endStep();
            super.onBackPressed();
        }
    }

    private void handleAppEvent(IPCAppEvent.AppEvent event) {

        // The event buffer becomes the error message and param0 the code; a code of 0 means the
        // device connected.
        AddDeviceStateManager.errorMsg = new String(event.buffer);
        AddDeviceStateManager.errorCode = event.param0;
        if (AddDeviceStateManager.errorCode == 0) {
            deviceConnected = true;
            // Moves on only when the page is visible and no exit dialog is open. Otherwise
            // deviceConnected lets the dialog's cancel button or the user's confirm do it later.
            if (resumed && !exitPending) {
                // A known device id follows the confirm path, which leads to the reonboard screen;
                // a new device takes the direct-add path.
                if (deviceId != -1L) {
                    proceedAfterConfirm();
                } else {
                    proceedToAdding();
                }
            }
        } else {
            AddDeviceStateManager.getConfigTracker(DeviceAddVoiceConfigActivity.this.source).onConfigFail(AddDeviceStateManager.errorCode, AddDeviceStateManager.errorMsg);
        }
    }

    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // Events are matched to this page's task; after a resend the id changes, so events
            // from an earlier task are ignored.
            if (smartConfigTaskId == event.id) {
                handleAppEvent(event);
            }
        }
    };

    private void buildSignedQuery() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (null == audioManager) {
            Logger.error(TAG5, "get audio service error");
            return;
        }

        // Despite its name, this method only abandons audio focus; it is called by stopVoiceSend
        // and pauseVoicePlayback.
        audioManager.abandonAudioFocus(this);
    }

    private void cleanupAndSaveWifi() {
        // Called before every exit toward the adding screens, so no task or countdown outlives the
        // page's navigation.
        if (smartConfigTaskId > 0) {
            AppLoginState.appCancelTask(smartConfigTaskId);
        }
        handler.removeCallbacks(countdownTask);
        BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().wifiSSID = wifiSsid;
        BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().wifiPwd = wifiPwd;
    }

    private void showExitDialog() {
        TipsDialog.newInstance(getString(R.string.device_add_voice_config_exit), "", false, false)
                .addButton(2, getString(R.string.onboarding_device_add_three_error_exit))
                .addButton(1, getString(R.string.common_cancel))
                .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onButtonClickListener(int position, TipsDialog dlg) {
                        dlg.dismiss();
                        exitPending = false;
                        // Position 2 is the exit button. It records a failure with code 1 and
                        // opens the device preview with no device. Cancel instead continues to
                        // adding if the device already reported success while the dialog was open.
                        if (position == 2) {
                            AddDeviceStateManager.getTracker(source).endStep();
                            resetOnboardingState();
                            AddDeviceStateManager.errorCode = 1;
                            AddDeviceStateManager.getConfigTracker(source).onConfigFail(AddDeviceStateManager.errorCode, AddDeviceStateManager.errorMsg);
                            openDevicePreview((DeviceBean) null);
                        } else {
                            if (deviceConnected) {
                                proceedToAdding();
                            }
                        }
                    }
                })
                .show(getSupportFragmentManager(), TAG5);
    }

    /**
     * Used when the device reported success. The new-device branch marks the bean for direct add
     * and reports config success before starting the adding screen.
     */
    private void proceedToAdding() {
        cleanupAndSaveWifi();
        if (deviceId != -1L) {
            ReonboardAddingActivity.startWithCredentials(DeviceAddVoiceConfigActivity.this, wifiSsid, wifiPwd, source);
        } else {
            BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().directAdd = true;
            AddDeviceStateManager.getConfigTracker(source).onConfigSuccess(AddDeviceStateManager.errorCode, AddDeviceStateManager.errorMsg);
            AddDeviceStateManager.getTracker(source).markDirectAdd();
            AddDeviceStateManager.getTracker(source).endStep();
            SmartConfigAddingActivity.start(DeviceAddVoiceConfigActivity.this, source, deviceImageUrl);
        }
    }

    private void initParams() {
        Intent intent = getIntent();
        wifiSsid = intent.getStringExtra("wifi_ssid");
        wifiPwd = intent.getStringExtra("wifi_password");

        // A caller can open the page already in state 1 or 2. onResume then resumes or shows
        // failure instead of starting a new send.
        voiceSendState = intent.getIntExtra("voice_send_state", 0);
        source = intent.getIntExtra("extra_list_type", -1);
        deviceId = intent.getLongExtra("device_add_device_id", -1L);
        onboardingState = intent.getIntExtra("onboarding_state", 1);
        deviceImageUrl = intent.getStringExtra("extra_dev_real_img_url");

        // A device id of -1 selects QR type 1 with empty content and flag 1. An existing id uses
        // type 2 with that device's stored QR code and flag 0.
        if (deviceId == -1L) {
            qrCodeType = 1;
            qrCodeContent = "";
            qrCodeFlag = 1;
        } else {
            qrCodeType = 2;
            qrCodeContent = AppLoginState.devGetDeviceBeanById(deviceId, source).getQRCode();
            qrCodeFlag = 0;
        }

        audioTrack = null;
        savedVolume = -1;
        handler = new Handler();
        smartConfigTaskId = 0;

        AppLoginState.registerEventListener(appEventHandler);
        resumed = false;
        exitPending = false;
        deviceConnected = false;
        playbackPaused = false;

        // When the brand string resource is not the expected literal, the QR type and content are
        // replaced by the core layer's onboarding QR code, whatever the device id.
        if (!"tplink".equalsIgnoreCase(getString(R.string.brand_type_tplink))) {
            qrCodeType = 2;
            qrCodeContent = AppLoginState.onboardGetQRCode().getStrParam0();
        }

        countdownTask = new Runnable() {
            @Override
            public void run() {
                // Elapsed whole seconds since sending began. For example, a start at 1000 s and
                // now 1045 s gives 45, so 15 is shown and the task reposts in 1 s. At 60 or more,
                // sending stops and the failure views appear.
                long duration = System.currentTimeMillis() / 1000 - sendStartTime;
                Logger.debug(TAG5, "duration=" + duration);
                if (duration < 60L) {
                    sendTimeTv.setText(String.format(getString(R.string.device_add_voice_send_time_count), (60L - duration)));
                    handler.postDelayed(this, 1000);
                } else {
                    stopVoiceSend();
                    updateSendStateViews(false);
                    handler.removeCallbacks(this);
                }
            }
        };

        voiceConfigResource = BaseAddDeviceProducer.getInstance().getVoiceConfigResource();
        AddDeviceStateManager.configType = "VoiceConfig";
    }

    private void initViews() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.device_add_voice_config_titlebar);
        titleBar.setLeftBackIcon(R.drawable.selector_titlebar_back_light, this);
        titleBar.setDividerVisibility(View.INVISIBLE);

        initTitleText();
        initTipText();

        initImageViews();

        confirmTv = (TextView) findViewById(R.id.device_add_voice_config_confirm_tv);
        confirmTv.setOnClickListener(this);

        sendTimeTv = (TextView) findViewById(R.id.send_voice_time_tv);

        resendTv = (TextView) findViewById(R.id.voice_config_resend_tv);
        resendTv.setOnClickListener(this);
        connectWifiTv = (TextView) findViewById(R.id.softap_to_connect_wifi_tv);
        connectWifiTv.setOnClickListener(this);
    }

    private void initTitleText() {
        ((TextView) findViewById(R.id.device_add_voice_config_title_tv)).setText(R.string.device_add_voice_config_three_title);
    }

    private void initTipText() {
        tipTv = (TextView) findViewById(R.id.voice_config_tip_tv);
        int tipRes;
        switch (onboardingState) {
            case 8:
                tipRes = R.string.device_add_voice_config_camera_display_three_content;
                break;
            case 7:
                tipRes = R.string.device_add_voice_config_doorbell_three_content;
                break;
            default:
                tipRes = R.string.device_add_voice_config_three_content;
                break;
        }
        // State 12 uses a highlighted guide text, so the tip chosen by the switch above is only
        // used for other states.
        if (onboardingState == 12) {
            tipTv.setText(DisplayUtils.getHighlightText(R.string.device_add_battery_doorbell_step_three_guide, R.string.device_add_battery_doorbell_step_doorbell, this, R.color.theme_highlight_on_bright_bg, null));
        } else {
            tipTv.setText(tipRes);
        }
    }

    private void initImageViews() {
        devIv = (ImageView) findViewById(R.id.device_add_voice_config_dev_iv);
        realDevIv = (ImageView) findViewById(R.id.device_add_voice_config_real_dev_iv);
        loadingIv = (ImageView) findViewById(R.id.device_add_voice_config_loading_iv);
        devGifIv = (GifImageView) findViewById(R.id.device_add_voice_config_dev_giv);
        devGifIv.setImageResource(R.drawable.connect_sound);
        // The device picture comes from the producer's voice-config resource read in initParams,
        // so initParams must run before initViews.
        loadDeviceImage(loadingIv, voiceConfigResource.voiceSendDevResID, devIv, realDevIv, 0, null);
    }

    private void startSmartConfig() {
        // The 60 passed here is the same value as the countdown limit; the config tracker is
        // started only when a positive task id comes back.
        smartConfigTaskId = AppLoginState.onboardReqSmartConfig(wifiSsid, wifiPwd, 60, source);
        if (smartConfigTaskId > 0) {
            AddDeviceStateManager.getConfigTracker(source).onConfigStart();
        }
    }

    private int requestAudioFocusGain() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (null == audioManager) {
            Logger.error(TAG5, "get audio service error");
            return -1;
        }

        // Requests lasting focus on the music stream; the result is compared with
        // AUDIOFOCUS_REQUEST_GRANTED by startVoiceSend.
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    private void setVolumeForTip(boolean afterContentPlayed) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (null == audioManager) {
            Logger.error(TAG5, "get audio service error");
            return;
        }

        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The toast only shows when called with true and the current volume is below 80% of the
        // maximum.
        if (current < 0.80 * max && afterContentPlayed) {
            showToast(getString(R.string.device_add_by_voice_config_volume_change_tip));
        }

        // Never lowers the volume. For example, with max 15 and current 10, 10 < 12.0, so the
        // volume becomes 12; with current 13 it stays 13.
        savedVolume = current < 0.80 * max ? (int) (0.80 * max) : current;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_PLAY_SOUND);
    }

    private void startVoiceSend() {
        int ret = requestAudioFocusGain();
        // Without focus, nothing plays and voiceSendState stays as it was, so the countdown never
        // starts.
        if (ret != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger.error(TAG5, "get audio change error");
            return;
        }

        if (Build.VERSION.SDK_INT >= 23) { // marshmallow
            audioData = AppLoginState.onboardAudioWifiConfigGenerator(qrCodeType, wifiSsid, wifiPwd, qrCodeContent, qrCodeFlag);
        } else {
            // older versions get 300 trailing zero bytes appended to the PCM data
            byte[] rawData = AppLoginState.onboardAudioWifiConfigGenerator(qrCodeType, wifiSsid, wifiPwd, qrCodeContent, qrCodeFlag);
            // For example, 1000 generated bytes give a 1300-byte array whose last 300 bytes stay
            // zero.
            audioData = new byte[rawData.length + 300];
            for (int i = 0; i < audioData.length; i++) {
                audioData[i] = (i < rawData.length) ? rawData[i] : 0;
            }
        }
        Logger.debug(TAG5, "ssid: " + wifiSsid);

        audioTrack = new AudioTrackStatic();
        audioTrack.setListener(this)
                .setAudioParams(16000, 16, 1)
                .setPCMBytes(audioData)
                .start();

        // Stored in seconds to match the countdown's own division by 1000.
        sendStartTime = System.currentTimeMillis() / 1000;
        handler.post(countdownTask);

        // Set last, so state 1 means a track exists and the countdown is running.
        voiceSendState = 1;
    }

    private void stopVoiceSend() {
        buildSignedQuery();

        if (null != audioTrack) {
            audioTrack.release();
            audioTrack = null;
            // The state becomes 2 only if a track existed, so calling this when nothing plays
            // leaves the state unchanged.
            voiceSendState = 2;
        }
    }

    private void pauseVoicePlayback() {
        buildSignedQuery();

        if (null != audioTrack) {
            audioTrack.pause();
        }
    }

    private void resumeVoicePlayback() {
        requestAudioFocusGain();

        if (null != audioTrack) {
            // Clearing playbackPaused first stops a delayed replay from onFinish from running on
            // top of this one.
            playbackPaused = false;
            audioTrack.rePlay();
        }
    }

    private void updateSendStateViews(boolean isSending) {
        devGifIv.setImageResource(isSending ? R.drawable.connect_sound : R.drawable.step3_sound_error_product_image);

        // Sending shows the confirm button; failure shows resend and the alternate Wi-Fi option
        // and replaces the countdown text with a failure message.
        confirmTv.setVisibility(isSending ? View.VISIBLE : View.GONE);
        resendTv.setVisibility(isSending ? View.GONE : View.VISIBLE);
        connectWifiTv.setVisibility(isSending ? View.GONE : View.VISIBLE);
        if (!isSending) {
            sendTimeTv.setText(R.string.device_add_voice_send_fail);
            if (onboardingState == 12) {
                tipTv.setText(getString(R.string.device_add_battery_doorbell_step_three_guide_error));
            }
        }
    }

    private void resetOnboardingState() {
        AddDeviceStateManager.getTracker(DeviceAddVoiceConfigActivity.this.source).setConnectType(1);
    }

    /**
     * Reached when the user confirms or, for a known device, when success arrives. Known devices
     * go to the reonboard screen with the credentials. New devices stop the sound first, then open
     * the smart-config adding screen.
     */
    private void proceedAfterConfirm() {
        cleanupAndSaveWifi();
        if (deviceId != -1L) {
            ReonboardAddingActivity.startWithCredentials(DeviceAddVoiceConfigActivity.this, wifiSsid, wifiPwd, source);
        } else {
            AddDeviceStateManager.getTracker(source).endStep();
            stopVoiceSend();
            SmartConfigAddingActivity.start(DeviceAddVoiceConfigActivity.this, source, deviceImageUrl);
        }

    }

    public static void start(Activity activity, String wifiSsid, String wifiPwd, int voiceSendState,
                             int source, long deviceId, int onboardingState, String deviceImgUrl) {
        Intent intent = new Intent(activity, DeviceAddVoiceConfigActivity.class);
        intent.putExtra("wifi_ssid", wifiSsid);
        intent.putExtra("wifi_password", wifiPwd);
        intent.putExtra("voice_send_state", voiceSendState);
        intent.putExtra("extra_list_type", source);
        intent.putExtra("device_add_device_id", deviceId);
        intent.putExtra("onboarding_state", onboardingState);
        intent.putExtra("extra_dev_real_img_url", deviceImgUrl);
        // Opened for a result with request code 507; every argument becomes an intent extra read
        // back by initParams.
        activity.startActivityForResult(intent, 507);
    }
}
