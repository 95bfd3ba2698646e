/*
 * Runs a bottom-anchored dialog where the user holds a button to record up to 15 seconds of audio
 * into a cache file, plays it back through a voice bubble, renames the ringtone, and then uploads
 * the recording or only commits the new name through the app context. Pressing the record button
 * starts a countdown timer and the recorder. Releasing it, or the timer running out, stops
 * recording and switches to the playback view if the file is long enough. Recorded bytes go
 * through the recorder callback into a file stream that is opened on start and closed on stop.
 * Upload and rename calls return a request id, and their results come back as app events matched
 * by that id. The event handler is registered in initData and unregistered in onDestroy, which
 * also stops recording and playback.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CloudVoiceConfigBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog;
import com.jaltatia.ipc.common.TPCountDownTimer;
import com.jaltatia.ipc.common.TouchButton;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.util.AudioPlayer;
import com.jaltatia.ipc.util.AudioRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import foundation.lib.util.DisplayUtils;
import foundation.lib.util.Logger;
import foundation.lib.util.ViewUtils;

/**
 * Acts as its own listener for the Cancel, Finish and title clicks, the hold-to-record button and
 * the voice bubble press.
 */
public class SettingAlarmCustomRingtoneRecordDialog extends DialogFragment implements View.OnClickListener, TouchButton.TouchListener, VoiceBubble.OnPressedStateChangeListener {

    private static final String TAG = SettingAlarmCustomRingtoneRecordDialog.class.getSimpleName();

    /**
     * Taken from the application in initData; it is used both for event registration and for the
     * cloud upload and rename requests.
     */
    private IPCAppContext mAppContext;

    private View mRootView;
    private TextView mTitleTv;
    private TextView mCancelTv;
    private TextView mFinishTv;
    private TextView mOperationhintTv;
    private TextView mBottomHintTv;
    private VoiceBubble mVoiceBubble;
    private TouchButton mRecordBtn;

    /**
     * Its 15000 ms duration and 1000 ms tick are set again on every press in onTouchButton.
     */
    private TPCountDownTimer mRecordTimer;

    // file stream 相关
    /**
     * 录音实例
     */
    private AudioRecorder mAudioRecorder;
    /**
     * 录音是否开始
     */
    private boolean mIsAudioRecordStarted;
    /**
     * 录音文件
     */
    private String mRecordPath;

    /**
     * Told about a successful rename and about the local file being deleted after a successful
     * upload; both calls are skipped while it is null.
     */
    private RecordDialogListener mRecordDialogListener;

    /**
     * Read from the "file_id" argument, defaulting to an empty string; Finish can only commit a
     * rename when this is non-empty.
     */
    private String mRingtoneFileId;
    private String mRingtoneName;

    private CommonWithPicEditTextDialog mChangeRingtoneNameDialog;
    /**
     * Becomes true only when the name dialog is confirmed; with no recording made, Finish sends a
     * rename request only when this is set.
     */
    private boolean mIsRingtoneNameEdited;

    /**
     * Holds the id returned by the rename request, which handleAppEvent compares with each event's
     * id.
     */
    private int mModifyVoiceNameRequest;
    /**
     * Holds the id returned by the upload request; it is matched against event ids in the same way
     * as the rename id.
     */
    private int mUploadRecordRequest;
    public interface RecordDialogListener {

        // 回调当前的录音名
        void onNameChanged(SettingAlarmCustomRingtoneRecordDialog dialog, String ringtoneName);

        // 回调录音文件删除事件
        void onRecordDeleted(SettingAlarmCustomRingtoneRecordDialog dialog);

    }

    /**
     * Forwards every app event to handleAppEvent, which ignores events whose id matches neither
     * request.
     */
    private IPCAppEvent.AppEventHandler mAppEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            handleAppEvent(event);
        }
    };

    // 设置录音framework的回调函数
    private AudioRecorder.Callback mRecordCallback = new AudioRecorder.Callback() {

        // Shared by the callbacks below; it stays null when opening the file fails, and writes are
        // then dropped.
        private FileOutputStream mFileOutputStream;

        @Override
        public void onRecordData(byte[] buffer, int size) {
            if (null != mFileOutputStream) {
                try {
                    mFileOutputStream.write(buffer, 0, size);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onRecordError(Exception error) {

        }

        // Closes the stream that onRecordStart opened, so the file is complete before playback or
        // upload reads it.
        @Override
        public void onRecordStop() {
            if (null == mFileOutputStream) {
                return;
            }
            try {
                mFileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Makes sure the recording file and its parent folder exist, then opens a stream on the
        // file.
        @Override
        public void onRecordStart() {
            try {
                File recordFile = new File(mRecordPath);
                if (!recordFile.exists()) {
                    String recordFileParentPath = recordFile.getParent();
                    File parentFile = new File(recordFileParentPath);
                    if (!parentFile.exists()) {
                        // mkdir creates only one folder level; when the parent is missing, both it
                        // and the file must be created or no stream is opened.
                        if (!parentFile.mkdir() || !recordFile.createNewFile()) {
                            return;
                        }
                    }
                }
                // Covers the case where the parent already existed but the file did not.
                if (!recordFile.exists()) {
                    if (!recordFile.createNewFile()) {
                        return;
                    }
                }
                // Opening without append truncates the file, so each new recording replaces the
                // previous one at the same path.
                mFileOutputStream = new FileOutputStream(recordFile);
            } catch (IOException e) {
                e.printStackTrace();
                mFileOutputStream = null;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.dialog_alarm_custom_ringtone_record, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // initData must run before initView, because initView shows mRingtoneName and resetUi
        // needs the strings and fields set up there.
        initData();
        initView(mRootView);

        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window size, position and animation are applied on each start, because they are set
        // on the dialog's window.
        setupWindow();
    }

    @Override
    public void onDestroy() {
        mAppContext.unregisterEventListener(mAppEventHandler);
        // Stops any recording and playback still running when the fragment goes away, after it
        // stops receiving events.
        stopRecord();

        stopPlayRecord();

        super.onDestroy();
    }

    private void initData() {
        // Calls getString on getArguments(), so the dialog must be created with an arguments
        // bundle.
        mRingtoneFileId = getArguments().getString("file_id", "");
        mRingtoneName = getArguments().getString("ringtone_name", getString(R.string.setting_ringtone_custom));
        mAppContext = IPCApplication.INSTANCE.getAppContext();
        mAppContext.registerEventListener(mAppEventHandler);

        mIsAudioRecordStarted = false;
        mIsRingtoneNameEdited = false;
        // 设置录音文件路径
        mRecordPath = getActivity().getCacheDir().getAbsolutePath()
                + File.separator + "UserCustomAudios"
                + File.separator + "audioRecord";
        mAudioRecorder = new AudioRecorder();
        mAudioRecorder.setCallback(mRecordCallback);
    }

    private void initView(View rootView) {
        mTitleTv = (TextView) rootView.findViewById(R.id.dialog_title_tv);
        ViewUtils.setText(mTitleTv, mRingtoneName);
        mCancelTv = (TextView) rootView.findViewById(R.id.dialog_cancel_tv);
        mFinishTv = (TextView) rootView.findViewById(R.id.dialog_finish_tv);

        mOperationhintTv = (TextView) rootView.findViewById(R.id.dialog_operation_hint_tv);
        mBottomHintTv = (TextView) rootView.findViewById(R.id.dialog_bottom_hint_tv);
        mVoiceBubble = (VoiceBubble) rootView.findViewById(R.id.dialog_custom_ringtone_voice_bubble);
        mVoiceBubble.setOnPressedStateChangeListener(this);
        mRecordBtn = (TouchButton) rootView.findViewById(R.id.dialog_record_btn);
        ViewUtils.setBackgroundResource(mRecordBtn, R.drawable.selector_preview_audio_half_duplex_button);
        mRecordBtn.setCallback(this);
        mRecordBtn.setEnabled(true);
        ViewUtils.setOnClickListener(this, mCancelTv, mFinishTv, mTitleTv);

        // 15s倒计时的实现
        mRecordTimer = new TPCountDownTimer() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 500 before dividing rounds to the nearest second, for example 14600 ms
                // gives 15100 / 1000 = 15 and 14400 ms gives 14.
                updateCountdown((int) ((millisUntilFinished + 500) / 1000));
            }

            @Override
            public void onFinish() {
                // When the full time runs out, this stops and shows playback just as releasing the
                // button would.
                stopRecord();
                setUiState(2);
            }
        };
        resetUi();
    }

    private void showNameInputDialog() {
        mChangeRingtoneNameDialog = CommonWithPicEditTextDialog.newInstance(
                getString(R.string.setting_please_input_custom_ringtone_name),
                true, false, 3, mRingtoneName);
        mChangeRingtoneNameDialog.setConfirmListener(new CommonWithPicEditTextDialog.ConfirmListener() {
            @Override
            public void onConfirm(CommonWithPicEditTextDialog dialog) {
                // Confirming only changes the name locally and on the title; nothing is sent until
                // Finish is pressed.
                mIsRingtoneNameEdited = true;
                mRingtoneName = dialog.getEditTextCombine().getText();
                ViewUtils.setText(mTitleTv, mRingtoneName);
                dialog.dismiss();
            }
        }).show(getParentFragmentManager(), TAG);
    }

    // 点击图标播放已录制的音频
    private void startPlayRecord() {
        mVoiceBubble.startPlaying();
        // The bubble animation and the player start together, and stopPlayRecord stops both.
        AudioPlayer.getInstance().play(mRecordPath);
    }

    // 底部loading
    private void showLoading() {
        ((BaseActivity) getDialog().getOwnerActivity()).showLoading("");
    }

    /**
     * Divides the byte count by the sample rate as doubles and returns 0 when either value is zero
     * or negative; for example 12000 bytes at 8000 give 1.5.
     */
    public float calcProgress(int sampleRate, long bytes) {
        float progress = 0.0f;
        if (0 < sampleRate && 0 < bytes) {
            progress = (float) (bytes * 1.0 / (sampleRate * 1.0));
        }
        return progress;
    }

    // 录音时，更新倒计时提示
    private void updateCountdown(int seconds) {
        // The format string receives the remaining seconds, and that number is then highlighted
        // within the text.
        String countdownString = String.format(getString(R.string.setting_custom_ringtone_countdown_format), seconds);
        String highlightString = String.valueOf(seconds);
        mOperationhintTv.setText(DisplayUtils.getHighlightText(getActivity(), countdownString, highlightString, R.color.theme_highlight_on_bright_bg, null));
    }

    // 取消底部loading
    private void dismissLoading() {
        ((BaseActivity) getDialog().getOwnerActivity()).dismissLoading();
    }

    private void showRecordingUi() {
        ViewUtils.setVisibility(View.VISIBLE, mOperationhintTv);
        ViewUtils.setVisibility(View.INVISIBLE, mVoiceBubble, mBottomHintTv);
        // Starts the hint at 15, in step with the 15000 ms timer, before the first tick arrives.
        updateCountdown(15);
    }

    private void showPlaybackUi() {
        File recordFile = new File(mRecordPath);
        // The file counts as long enough only when it holds at least 8000 bytes; 12000 bytes give
        // 1.5, which passes, and the bubble length is (int)(0.5 + 1.5) = 2, while 7999 bytes give
        // 0 and fail.
        if ((int) (calcProgress(8000, recordFile.length())) >= 1) {
            mVoiceBubble.setTimeLength((int) (0.5 + calcProgress(8000, recordFile.length())));
            mVoiceBubble.setVisibility(View.VISIBLE);
            mVoiceBubble.startScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 1.0f,
                    0.5f, 0.5f, 300);
            mOperationhintTv.setVisibility(View.INVISIBLE);
            mBottomHintTv.setText(getString(R.string.setting_custom_ringtone_retry_record_hint));
            mRecordBtn.setPressed(false);
            ViewUtils.setVisibility(View.VISIBLE, mBottomHintTv);
        } else {
            // The too-short toast appears only if recording was started; clearing the flag
            // afterwards keeps Finish from uploading the short file.
            if (mIsAudioRecordStarted) {
                showToast(getString(R.string.setting_greeter_audio_to_short));
            }
            resetUi();
            mIsAudioRecordStarted = false;
        }
    }

    // 设置ui，并调用appContext接口，上传到云端
    private void uploadRecording() {
        File file = new File(mRecordPath);
        // Only an existing, non-empty file is uploaded; a positive id means the request was
        // accepted, and any other value is passed on as the error code.
        if (file.exists() && 0 < file.length()) {
            mUploadRecordRequest = mAppContext.devCloudReqUploadCloudVoice(mRingtoneName, mRecordPath, CloudVoiceConfigBean.getDefault());
            if (mUploadRecordRequest > 0) {
                showLoading();
            } else {
                showToast(mAppContext.getErrorMessage(mUploadRecordRequest));
            }
        } else {
            showToast(getString(R.string.setting_upload_greeter_file_space_error));
        }
    }

    // 恢复ui显示
    private void resetUi() {
        ViewUtils.setVisibility(View.VISIBLE, mOperationhintTv, mBottomHintTv);
        ViewUtils.setVisibility(View.INVISIBLE, mVoiceBubble);
        mOperationhintTv.setText(getString(R.string.audio_notice_half_duplex_waiting));
        mBottomHintTv.setText(getString(R.string.setting_custom_ringtone_max_seconds));
    }

    // 开始录音
    private void startRecord() {
        mAudioRecorder.startRecord();
        // The flag stays true until a too-short recording resets it, and Finish uses it to choose
        // the upload path.
        mIsAudioRecordStarted = true;
    }

    // 停止录音
    private void stopRecord() {
        mAudioRecorder.stopRecord();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel closes the dialog without uploading; any recording file stays in the cache until
        // it is overwritten.
        if (id == R.id.dialog_cancel_tv) {
            dismiss();
        } else if (id == R.id.dialog_finish_tv) {
            File recordFile = new File(mRecordPath);
            // Upload comes before rename, so a name edited together with a recording is sent as
            // the upload's name, not as a separate rename.
            if (mIsAudioRecordStarted && recordFile.exists()) {
                // 按下了完成，并且此时已经录制了语音，进行上传
                uploadRecording();
            } else if (!mIsAudioRecordStarted && !TextUtils.isEmpty(mRingtoneFileId) && mIsRingtoneNameEdited) {
                // 按下了完成，并且当前没有录制语音，同时修改了铃声名字，那么就调用接口更新铃声名字
                commitVoiceName();
            } else {
                // 按下了完成，但未录制语音也未修改铃声名，直接退出
                dismiss();
            }
        } else if (id == R.id.dialog_title_tv) {
            showNameInputDialog();
        }
    }

    private void commitVoiceName() {
        mModifyVoiceNameRequest = mAppContext.devCloudReqModifyCloudVoiceName(mRingtoneFileId, mRingtoneName);
        Logger.log("TPWCOMM", "modifyVoiceText:" + mModifyVoiceNameRequest);
        // A positive id means the rename request was accepted; the listener is then told the new
        // name when the result event arrives with success.
        if (mModifyVoiceNameRequest > 0) {
            showLoading();
        } else {
            showToast(mAppContext.getErrorMessage(mModifyVoiceNameRequest));
        }
    }

    private void setupWindow() {
        Window window = getDialog().getWindow();
        // Without a window there is nothing to lay out, so the dialog keeps its default
        // appearance.
        if (null == window) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.3f;
        window.setWindowAnimations(R.style.SharePopDialogAnimation);
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Back presses and touches outside do not close the dialog; only Cancel and Finish call
        // dismiss.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    private void showToast(String message) {
        ((BaseActivity) getDialog().getOwnerActivity()).showToast(message, 2000, mRootView);
    }

    private void handleAppEvent(IPCAppEvent.AppEvent event) {
        // For both requests, param0 equal to 0 means success and param1 holds the error code
        // passed to getErrorMessage.
        if (mModifyVoiceNameRequest == event.id) {
            dismissLoading();
            Logger.log("TPWCOMM", "modifyVoiceText handleEvent:" + mModifyVoiceNameRequest);
            if (event.param0 == 0) {
                ViewUtils.setText(mTitleTv, mRingtoneName);
                if (null != mRecordDialogListener) {
                    mRecordDialogListener.onNameChanged(this, mRingtoneName);
                }
            } else {
                showToast(mAppContext.getErrorMessage(event.param1));
            }
        } else if (event.id == mUploadRecordRequest) {
            // 录音文件上传后，删除当前的录音文件，并回调onRecordDeleted，由监听者进行其他处理
            dismissLoading();
            if (event.param0 == 0) {
                File uploadFile = new File(mRecordPath);
                // On success the uploaded local file is removed before the listener is told
                // through onRecordDeleted.
                uploadFile.delete();
                if (null != mRecordDialogListener) {
                    mRecordDialogListener.onRecordDeleted(this);
                }
            } else {
                showToast(mAppContext.getErrorMessage(event.param1));
            }
        }
    }

    @Override
    public void onPressed(View v) {
        // Each press on the bubble toggles playback of the recording file.
        if (mVoiceBubble.isPlaying()) {
            stopPlayRecord();
        } else {
            startPlayRecord();
        }
    }

    // 播放中点击图标 停止播放录音
    private void stopPlayRecord() {
        mVoiceBubble.stopPlaying();
        AudioPlayer.getInstance().stop();
    }

    @Override
    public void onReleased(View v) {

    }

    @Override
    public void onTouchButton(View v) {
        // Every press restarts the countdown at 15 seconds with one-second ticks, before recording
        // begins.
        mRecordTimer.setTime(15000, 1000);
        mRecordTimer.start();
        startRecord();
        setUiState(1);
    }

    @Override
    public void onReleaseButton(View v) {
        mRecordTimer.cancel();
        stopRecord();
        // If the timer already finished and the playback bubble is shown, this skips running the
        // playback view a second time.
        if (mVoiceBubble.getVisibility() != View.VISIBLE) {
            setUiState(2);
        }
    }

    /**
     * State 0 resets the view, 1 shows recording and 2 shows playback; any other value leaves the
     * view unchanged.
     */
    private void setUiState(int state) {
        switch (state) {
            case 0:
                resetUi();
                break;
            case 1:
                showRecordingUi();
                break;
            case 2:
                showPlaybackUi();
                break;
            default:
                break;
        }
    }
}
