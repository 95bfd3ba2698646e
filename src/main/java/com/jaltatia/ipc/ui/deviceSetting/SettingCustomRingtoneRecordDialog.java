/*
 * Records a short audio clip into a temp file, lets the user replay and rename it, then saves it
 * either to cloud storage or to the device. Holding the record button starts a 15-second countdown
 * and the recorder. Releasing the button, or the countdown ending, stops recording and shows a
 * playable bubble if the file holds at least one second of audio. Finish picks one of three
 * outcomes: upload the new recording, rename an existing file only, or close. Request ids from the
 * app context are matched against app events to end the loading indicator and notify the
 * RingtoneSaveListener; device uploads report through IPCMediaPlayer callbacks first and then
 * trigger a rename.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jaltatia.applibs.util.TPByteArrayJNI;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.AppPaths;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CloudVoiceConfigBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog;
import com.jaltatia.ipc.common.TPCountDownTimer;
import com.jaltatia.ipc.common.TouchButton;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.core.IPCMediaPlayer;
import com.jaltatia.media.common.TPTextureVideoView;
import com.jaltatia.media.jni.TPMediaPlayer;
import base.lib.audio.AudioRecorder;
import base.lib.util.DisplayUtils;
import base.lib.util.Logger;
import base.lib.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;

public class SettingCustomRingtoneRecordDialog extends DialogFragment implements View.OnClickListener,
        TouchButton.TouchListener, VoiceBubble.OnPressedStateChangeListener, IPCMediaPlayer.OnUploadStatusChangeListener, TPMediaPlayer.OnVideoChangeListener {
    public static final String TAG = SettingCustomRingtoneRecordDialog.class.getSimpleName();

    /**
     * Temp file used when targetFunction is 0.
     */
    public static final String TEMP_RECORD_PATH = AppPaths.BASE_DIR + File.separator
            + "audios/tempSoundRecord.alaw";
    /**
     * Temp file used for every other targetFunction value.
     */
    public static final String USER_CUSTOM_TEMP_PATH = AppPaths.BASE_DIR + File.separator
            + "UserCustomAudios/temp.alaw";

    private View rootView;
    private TextView titleTextView;
    private TextView cancelTextView;
    private TextView finishTextView;
    private TextView operationHintTextView;
    private TextView bottomHintTextView;
    private VoiceBubble voiceBubble;
    private TouchButton recordButton;

    /**
     * Drives the 15-second recording limit. Its ticks update the hint text, and its finish stops
     * recording as if the button were released.
     */
    private TPCountDownTimer countdownCallback;
    private IPCMediaPlayer ipcMediaPlayer;
    private TPMediaPlayer tpMediaPlayer;
    private CommonWithPicEditTextDialog nameInputDialog;

    /**
     * Non-null only while a recording session is prepared or running. startRecording creates it,
     * and stopRecording clears it.
     */
    private AudioRecorder audioRecorder = null;

    private long deviceId;
    private int listType;
    //the ringtone is cloud or sdcard
    private int ringtoneType;
    /**
     * Id of the file being edited. It starts from the arguments and is replaced by
     * onGreeterFileIDCallBack after a device upload.
     */
    private int fileId;
    private int targetFunction;
    private String ringtoneName;
    /**
     * True once recording has started and the result is long enough. It decides on Finish whether
     * to upload or only rename.
     */
    private boolean hasRecording;
    /**
     * Set when the user confirms a name. A rename without a new recording only happens when this
     * is true and fileId is positive.
     */
    private boolean nameEdited;
    /**
     * Temp file that recording, playback and upload all share, chosen from TEMP_RECORD_PATH or
     * USER_CUSTOM_TEMP_PATH in initData.
     */
    private String localFilePath;

    /**
     * Id of the in-flight rename request. It starts at 0 and is reset to Integer.MIN_VALUE when
     * its event arrives; while it is positive, modifyRingtone refuses to send another request.
     */
    private int pendingRequestId;
    /**
     * Id of the cloud upload request. onAppEvent compares it with incoming event ids.
     */
    private int uploadRequestId;
    private RingtoneSaveListener ringtoneSaveListener;
    private IPCAppContext appContext;

    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            onAppEvent(event);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_custom_ringtone_record, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initData();
        initView(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        setupWindow();
    }

    private void initData() {
        deviceId = getArguments().getLong("device_id", -1);
        listType = getArguments().getInt("list_type", -1);
        ringtoneType = getArguments().getInt("ringtone_type", 1);
        fileId = getArguments().getInt("file_id", -1);
        targetFunction = getArguments().getInt("target_function", -1);
        ringtoneName = getArguments().getString("ringtone_name", getString(R.string.setting_ringtone_custom));

        // The listener registered here stays registered until onDestroy unregisters it, so events
        // arrive for the whole dialog lifetime.
        appContext = IPCApplication.instance.getAppContext();
        appContext.registerEventListener(appEventHandler);

        hasRecording = false;
        nameEdited = false;
        localFilePath = targetFunction == 0 ? TEMP_RECORD_PATH : USER_CUSTOM_TEMP_PATH;
        File tempFile = new File(localFilePath);
        if (!tempFile.exists()) {
            // Only the parent directory is created; the recorder writes the file itself.
            tempFile.getParentFile().mkdirs();
        }
        // Probe once whether recording is permitted, then discard the recorder
        audioRecorder = new AudioRecorder("file://" + localFilePath);
        // This recorder is only a probe: a failure is logged, and the real recorder is built again
        // in startRecording, which shows a toast if preparing fails there.
        boolean isSuccess = audioRecorder.prepare();
        if (!isSuccess) {
            Logger.log(TAG, "no authority");
        }
        audioRecorder = null;
    }

    private void initView(View rootView) {
        titleTextView = (TextView) rootView.findViewById(R.id.dialog_title_tv);
        ViewUtils.setText(titleTextView, ringtoneName);

        cancelTextView = (TextView) rootView.findViewById(R.id.dialog_cancel_tv);
        finishTextView = (TextView) rootView.findViewById(R.id.dialog_finish_tv);

        operationHintTextView = (TextView) rootView.findViewById(R.id.dialog_operation_hint_tv);
        bottomHintTextView = (TextView) rootView.findViewById(R.id.dialog_bottom_hint_tv);

        voiceBubble = (VoiceBubble) rootView.findViewById(R.id.dialog_custom_ringtone_voice_bubble);
        voiceBubble.setOnPressedStateChangeListener(this);

        recordButton = (TouchButton) rootView.findViewById(R.id.dialog_record_btn);
        ViewUtils.setBackgroundResource(recordButton, R.drawable.selector_preview_audio_half_duplex_button);
        recordButton.setCallback(this);
        recordButton.setEnabled(true);

        ViewUtils.setOnClickListener(this, cancelTextView, finishTextView, titleTextView);

        countdownCallback = new TPCountDownTimer() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds to the nearest second instead of truncating: 14480 ms gives (14480 + 500)
                // / 1000 = 14, and 14600 ms gives 15.
                int second = (int) ((millisUntilFinished + 500) / 1000);
                showCountdown(second);
            }

            @Override
            public void onFinish() {
                // Reaching the 15-second limit ends the recording. showStep(2) makes the bubble
                // visible when the clip is long enough, so the later button release skips showing
                // the result a second time.
                stopRecording();
                showStep(2);
            }
        };

        showIdleHint();
    }

    private void showCountdown(int second) {
        String hintText = String.format(getString(R.string.setting_custom_ringtone_countdown_format), second);
        String keyText = String.valueOf(second);
        CharSequence spannableCountdownHint = DisplayUtils.getHighlightText(getActivity(), hintText, keyText, R.color.theme_highlight_on_bright_bg, null);
        operationHintTextView.setText(spannableCountdownHint);
    }

    /**
     * Step 0 is idle, 1 is recording and 2 is the recorded result; any other value does nothing.
     */
    private void showStep(int step) {
        switch (step) {
            case 0: {
                showIdleHint();
                break;
            }
            case 1: {
                showRecordingHint();
                break;
            }
            case 2: {
                showRecordResult();
                break;
            }
        }
    }

    private void showIdleHint() {
        ViewUtils.setVisibility(View.VISIBLE, operationHintTextView, bottomHintTextView);
        ViewUtils.setVisibility(View.INVISIBLE, voiceBubble);
        operationHintTextView.setText(getString(R.string.audio_notice_half_duplex_waiting));
        bottomHintTextView.setText(getString(R.string.setting_custom_ringtone_max_seconds));
    }

    private void showRecordingHint() {
        ViewUtils.setVisibility(View.VISIBLE, operationHintTextView);
        ViewUtils.setVisibility(View.INVISIBLE, voiceBubble, bottomHintTextView);
        // Starts the hint at 15 to match the 15 * 1000 ms timer set in onTouchButton, before the
        // first tick arrives.
        showCountdown(15);
    }

    private void showRecordResult() {
        File tempFile = new File(localFilePath);
        // The duration estimate must reach at least one whole second. For example, 7999 bytes at
        // 8000 gives 0.99, which truncates to 0 and takes the too-short branch.
        if ((int) calcDurationRatio(8000, tempFile.length()) >= 1) {
            // Rounds to the nearest second. For example, 12000 bytes gives 1.5, and 1.5 + 0.5
            // truncates to 2.
            voiceBubble.setTimeLength((int) (calcDurationRatio(8000, tempFile.length()) + 0.5));
            voiceBubble.setVisibility(View.VISIBLE);
            voiceBubble.showWithScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.5f, 0.5f, 300);
            operationHintTextView.setVisibility(View.INVISIBLE);
            bottomHintTextView.setText(getString(R.string.setting_custom_ringtone_retry_record_hint));
            recordButton.setPressed(false);
            ViewUtils.setVisibility(View.VISIBLE, bottomHintTextView);

            // Replaces the title with a duration-based default name; the user can still change it
            // through the title tap.
            ringtoneName = getString(R.string.setting_greeter_audio_finish_title, (int) (calcDurationRatio(8000, tempFile.length()) + 0.5));
            titleTextView.setText(ringtoneName);
        } else {
            // A toast only appears when a recording actually ran. Otherwise the dialog falls back
            // to idle silently, and the flag is cleared so Finish will not upload the short file.
            if (hasRecording) {
                showToast(getString(R.string.setting_greeter_audio_to_short));
            }
            showIdleHint();
            hasRecording = false;
        }
    }

    private void setupWindow() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            params.dimAmount = 0.3f;
            window.setWindowAnimations(R.style.SharePopDialogAnimation);
            window.setAttributes(params);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // Only the Cancel or Finish buttons close the dialog; back and outside taps are
            // ignored.
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

    private void startRecording() {
        // A recorder left from an earlier session is reused. A new one is prepared only when none
        // exists, and on failure the field stays null so stopRecording has nothing to stop.
        if (audioRecorder == null) {
            audioRecorder = new AudioRecorder("file://" + localFilePath);
            if (!audioRecorder.prepare()) {
                showToast(getString(R.string.setting_greeter_audio_no_authority));
                audioRecorder = null;
                return;
            }
        }
        audioRecorder.startRecord();
        hasRecording = true;
    }

    private void stopRecording() {
        if (audioRecorder != null) {
            audioRecorder.stop();
            audioRecorder = null;
        }
    }

    private void startPlayback() {
        voiceBubble.startPlayAnimation();
        // The player is created lazily on the temp file. stopPlayback releases it, so each new
        // playback after a stop builds a fresh one.
        if (tpMediaPlayer == null) {
            tpMediaPlayer = new TPMediaPlayer(this, getActivity(), localFilePath, 4);
        }
        tpMediaPlayer.play();
    }

    private void stopPlayback() {
        voiceBubble.stopPlayAnimation();
        if (tpMediaPlayer != null) {
            tpMediaPlayer.stop();
            tpMediaPlayer.release();
            tpMediaPlayer = null;
        }
    }

    private void stopRemotePlayer() {
        if (ipcMediaPlayer != null) {
            // The stop operation and release run on a new thread, so the calling thread does not
            // wait on them.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ipcMediaPlayer.doOperation(-1, 51);
                    ipcMediaPlayer.release();
                    ipcMediaPlayer = null;
                }
            }).start();
        }
    }

    /**
     * Divides the byte count by the sample rate; with one byte per sample this gives seconds. A
     * non-positive rate or size yields 0. For example, 40000 bytes at 8000 gives 5.0.
     */
    public float calcDurationRatio(int sampleRate, long dataSize) {
        float time = 0.0f;
        if (sampleRate > 0 && dataSize > 0)
            time = (float) (1.0 * dataSize / (1.0 * sampleRate));
        return time;
    }

    private void showNameInputDialog() {
        rootView.setVisibility(View.INVISIBLE);
        nameInputDialog = CommonWithPicEditTextDialog.newInstance(
                getString(R.string.setting_please_input_custom_ringtone_name), true, false, 3,
                ringtoneName);
        nameInputDialog.setDismissListener(new CommonWithPicEditTextDialog.DismissListener() {
            @Override
            public void onDismiss() {
                rootView.setVisibility(View.VISIBLE);
            }
        });
        nameInputDialog.setConfirmListener(new CommonWithPicEditTextDialog.ConfirmListener() {
            @Override
            public void onConfirm(CommonWithPicEditTextDialog instance) {
                nameEdited = true;
                ringtoneName = instance.getEditTextCombine().getText();
                ViewUtils.setText(titleTextView, ringtoneName);
                instance.dismiss();
            }
        }).show(getParentFragmentManager(), TAG);
    }

    private void uploadRingtone() {
        File tempFile = new File(localFilePath);
        // A missing or empty temp file aborts with a toast before any request is sent.
        if (!tempFile.exists() || tempFile.length() <= 0) {
            showToast(getString(R.string.setting_upload_greeter_file_space_error));
            return;
        }

        // A ringtoneType of 2 takes the cloud path; any other value uploads to the device through
        // IPCMediaPlayer.
        if (ringtoneType == 2) {
            uploadRequestId = appContext.devCloudReqUploadCloudVoice(ringtoneName, localFilePath, CloudVoiceConfigBean.getDefault());
            // A positive id means the request was issued, and the result arrives later in
            // onAppEvent. A non-positive value is an error code for getErrorMessage.
            if (uploadRequestId > 0) {
                showLoading();
            } else {
                showToast(appContext.getErrorMessage(uploadRequestId));
            }
        } else {
            if (ipcMediaPlayer == null) {
                ipcMediaPlayer = new IPCMediaPlayer(getActivity(), deviceId, listType, appContext);
                ipcMediaPlayer.setOnUploadStatusChangeListener(this);
            }
            if (ipcMediaPlayer != null) {
                // Issues operation 51 before switching the play type and sending the upload. The
                // same operation is issued when the remote player is stopped.
                ipcMediaPlayer.doOperation(-1, 51);
                ipcMediaPlayer.setPlayType(16);
                String path = Uri.fromFile(new File(localFilePath)).toString();
                // The buffer holds 12 bytes for the three ints, followed by the path and one more
                // byte.
                TPByteArrayJNI request = new TPByteArrayJNI(12 + path.length() + 1);
                request.putInt(fileId);
                request.putInt(3);
                request.putInt(targetFunction);
                request.putString(path);
                // The upload result comes back through onUploadStatusChange, not through an app
                // event. Loading stays shown until then.
                ipcMediaPlayer.doOperation(-1, 50, -1, -1, -1L, request);
                Logger.log("TPWCOMM", "uploadCustomRingtoneFile:" + fileId + "-" + targetFunction);
                showLoading();
            }
        }
    }

    private void modifyRingtone() {
        // Blocks a second rename while one is still awaiting its event.
        if (pendingRequestId > 0) {
            return;
        }
        // A targetFunction of 4 renames through the audio-library request using single-element id
        // and name lists. Every other value uses the user-defined rename, with a flag that is true
        // only for targetFunction 0.
        if (targetFunction == 4) {
            ArrayList<String> fileIdList = new ArrayList<>(1);
            fileIdList.add(String.valueOf(fileId));
            ArrayList<String> nameList = new ArrayList<>(1);
            nameList.add(ringtoneName);
            pendingRequestId = appContext.devReqModifyAudioOfAudioLib(deviceId, -1, listType, fileIdList, nameList);
            // A non-positive id means the request was not issued. Loading, which the upload path
            // may have shown, is closed here.
            if (pendingRequestId <= 0) {
                dismissLoading();
                showToast(appContext.getErrorMessage(pendingRequestId));
            }
        } else {
            pendingRequestId = appContext.devReqModifyUserDefAudioName(
                    deviceId, targetFunction == 0 ? true : false, fileId, ringtoneName, listType);
            if (pendingRequestId <= 0) {
                dismissLoading();
                showToast(appContext.getErrorMessage(pendingRequestId));
            }
        }
    }

    private void showLoading() {
        ((BaseActivity) getDialog().getOwnerActivity()).showLoading("");
    }

    private void dismissLoading() {
        ((BaseActivity) getDialog().getOwnerActivity()).dismissLoading();
    }

    private void showToast(String text) {
        ((BaseActivity) getDialog().getOwnerActivity()).showToastAtView(text, 2000, rootView);
    }

    /**
     * Packs every argument into the fragment Bundle; initData reads it back, with defaults used
     * for any missing key.
     */
    public static SettingCustomRingtoneRecordDialog newInstance(
            long deviceID, int listType, int ringtoneType, int fileID, int targetFunction, String name) {
        Bundle args = new Bundle();
        args.putLong("device_id", deviceID);
        args.putInt("list_type", listType);
        args.putInt("ringtone_type", ringtoneType);
        args.putInt("file_id", fileID);
        args.putInt("target_function", targetFunction);
        args.putString("ringtone_name", name);

        SettingCustomRingtoneRecordDialog fragment = new SettingCustomRingtoneRecordDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_title_tv: {
                showNameInputDialog();
                break;
            }
            case R.id.dialog_cancel_tv: {
                dismiss();
                break;
            }
            case R.id.dialog_finish_tv: {
                File tempFile = new File(localFilePath);
                // A new recording whose file exists is uploaded, and the rename follows afterward.
                if (hasRecording && tempFile.exists()) {
                    uploadRingtone();
                } else if (!hasRecording && fileId > 0 && nameEdited) {
                    modifyRingtone();
                } else {
                    // Nothing to save, so Finish just closes the dialog.
                    dismiss();
                }
                break;
            }
        }
    }

    @Override
    public void onVideoViewAdd(TPTextureVideoView tpVideoView, TPMediaPlayer tpMediaPlayer) {
    }

    @Override
    public void onVideoProgressUpdate(int progress) {
    }

    @Override
    public void onVideoViewRemove() {
    }

    @Override
    public void onVideoFinished() {
        Logger.log(TAG, "onVideoFinished");
        stopPlayback();
    }

    @Override
    public void onVideoUTCTimeUpdate(long utcTime) {
    }

    @Override
    public void onPressedStateChange(View view) {
        // Each tap on the bubble toggles playback. onVideoFinished also stops it when the clip
        // ends.
        if (voiceBubble.isPlaying()) {
            stopPlayback();
        } else {
            startPlayback();
        }
    }

    @Override
    public void onPressedStateFinish(View view) {
    }

    @Override
    public void onTouchButton(View v) {
        // The countdown is reconfigured on every press, so each recording gets the full 15
        // seconds.
        countdownCallback.configure(15 * 1000, 1000);
        countdownCallback.start();
        startRecording();
        showStep(1);
    }

    @Override
    public void onReleaseButton(View v) {
        // Stopping the timer here keeps onFinish from firing after an early release.
        countdownCallback.stop();
        if (audioRecorder != null) {
            stopRecording();
        }
        // If the countdown already finished and the bubble is showing, the result is not shown
        // again.
        if (voiceBubble.getVisibility() != View.VISIBLE) {
            showStep(2);
        }
    }

    @Override
    public void onUploadStatusChange(boolean success, int errorCode) {
        // A successful device upload is followed by the rename; loading stays shown until the
        // rename event arrives.
        if (success) {
            modifyRingtone();
        } else {
            dismissLoading();
            if (errorCode == 10) {
                showToast(getString(R.string.setting_upload_greeter_file_storage_error));
            } else if (errorCode == 34) {
                showToast(getString(R.string.setting_upload_greeter_file_full_id_error));
            } else if (errorCode == 53) {
                showToast(getString(R.string.setting_upload_greeter_file_space_error));
            } else if (errorCode == 54) {
                showToast(getString(R.string.setting_upload_greeter_no_storage_card));
            } else {
                showToast(getString(R.string.setting_upload_greeter_file_failed));
            }
        }
    }

    @Override
    public void onDisplaySaverPicIDCallBack(int displaySaverPicId) {
    }

    @Override
    public void onGreeterFileIDCallBack(int greeterFileId) {
        // Replaces fileId so the following rename targets the file the device just stored.
        fileId = greeterFileId;
    }

    private void onAppEvent(IPCAppEvent.AppEvent event) {
        // The rename request is checked first. Resetting its id to Integer.MIN_VALUE releases the
        // guard in modifyRingtone and keeps a later event with the same id from matching.
        if (pendingRequestId == event.id) {
            dismissLoading();
            pendingRequestId = Integer.MIN_VALUE;
            if (event.param0 == 0) {
                ViewUtils.setText(titleTextView, ringtoneName);
                if (nameInputDialog != null)
                    nameInputDialog.dismiss();
                if (ringtoneSaveListener != null)
                    ringtoneSaveListener.onRingtoneSaved(this, String.valueOf(fileId), ringtoneName);
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (event.id == uploadRequestId) {
            // A cloud upload success deletes the temp file and passes the id read from the event
            // buffer to the listener, with no rename step.
            dismissLoading();
            if (event.param0 == 0) {
                new File(localFilePath).delete();
                if (ringtoneSaveListener != null) {
                    ringtoneSaveListener.onRingtoneSaved(this, new String(event.buffer), ringtoneName);
                }
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops further events from reaching a dialog that is tearing down;
        // the recorder and both players are then released.
        appContext.unregisterEventListener(appEventHandler);
        stopRecording();
        stopPlayback();
        stopRemotePlayer();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public SettingCustomRingtoneRecordDialog setRingtoneSaveListener(RingtoneSaveListener listener) {
        // Only the first listener is kept, and later calls are ignored. The method returns this
        // for chaining.
        if (ringtoneSaveListener == null) {
            ringtoneSaveListener = listener;
        }
        return this;
    }

    public interface RingtoneSaveListener {
        void onRingtoneSaved(SettingCustomRingtoneRecordDialog dialog, String fileID, String name);
    }

}
