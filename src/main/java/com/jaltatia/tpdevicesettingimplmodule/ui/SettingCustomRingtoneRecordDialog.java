/*
 * Runs a bottom-sheet dialog that records a short voice clip, lets the user play it back and
 * rename it, then sends it to the device, the cloud voice service or an audio library. Arguments
 * from one of the two factory methods pick the mode: device ringtone mode uses a press-and-hold
 * TouchButton with a 15 second limit and a VoiceBubble for playback, while library mode uses a
 * tap-to-toggle icon with a 60 second limit. recordState moves through idle, recording and done,
 * and setRecordState redraws the view for the mode. One temporary file at audioPath is shared by
 * the recorder, the audition player and the upload code. On confirm, asynchronous API callbacks
 * are posted back to a view, and each success route ends by passing an id or path and the name to
 * RingtoneResultListener.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.log.TPLog;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.media.jni.TPMediaPlayerV2;
import com.jaltatia.media.rendercomponent.TPRenderManager;
import com.jaltatia.text.string.StringUtils;
import com.jaltatia.thread.TPThreadUtils;
import com.jaltatia.tpdevicesettingimplmodule.bean.CloudVoiceConfigBean;
import com.jaltatia.tpdownloader.TPDownloadManager;
import com.jaltatia.tplibcomm.bean.AudioUploadBean;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.button.TouchButton;
import com.jaltatia.uifoundation.dialog.PicEditTextDialog;
import com.jaltatia.uifoundation.dialog.SafeStateDialogFragment;
import com.jaltatia.util.TPViewUtils;
import com.jaltatia.util.timer.AbstractCountDownTimer;

import app.async.ResponseCallback;
import app.constants.StoragePaths;
import app.devicehelper.UiHelper;
import app.res.ColorRes;
import app.res.ids4.LayoutRes;
import app.res.ResourceIds;
import app.res.StringRes;
import app.resources.StyleRes;
import app.res.ViewIds;
import app.track2.TrackProxy;
import devicesetting.AudioApi;
import devicesetting.AudioUploadManager;
import devicesetting.SettingAudioManagerImp;
import tracelog.MethodTrace;
import kotlin.Unit;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements click, touch-button, bubble-press and media-player callbacks so that one object
 * drives the recorder, the playback player and the UI. Both TPMediaPlayerV2 instances receive this
 * object as their change listener, which is how onVideoFinished learns that playback has ended.
 */
public class SettingCustomRingtoneRecordDialog extends SafeStateDialogFragment implements
        View.OnClickListener, TouchButton.OnUpdateButtonStatus, VoiceBubble.PressedStateListener, TPMediaPlayerV2.OnVideoChangeListener {
    public static final String TAG;

    /**
     * Temporary targets for the recording under StoragePaths.ROOT_DIR. initData picks one of them,
     * and in custom mode adds an extension chosen by the mode.
     */
    public static final String TEMP_RECORD_PATH;
    public static final String TEMP_CUSTOM_PATH;

    /**
     * Values for recordState. onClick switches on them for the record icon, and setRecordState
     * maps each value to one view update.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_RECORD = 1;
    private static final int STATE_DONE = 2;

    private static final String ARG_DEVICE_ID = "device_id";
    private static final String ARG_CHANNEL_ID = "channel_id";
    private static final String ARG_LIST_TYPE = "list_type";
    private static final String ARG_RINGTONE_TYPE = "ringtone_type";
    private static final String ARG_FILE_ID = "file_id";
    private static final String ARG_TARGET_FUNCTION = "target_function";
    private static final String ARG_RINGTONE_NAME = "ringtone_name";

    static {
        MethodTrace.enter(99597);
        TAG = SettingCustomRingtoneRecordDialog.class.getSimpleName();
        TEMP_RECORD_PATH = StoragePaths.ROOT_DIR + File.separator + "audios/tempSoundRecord";
        TEMP_CUSTOM_PATH = StoragePaths.ROOT_DIR + File.separator + "UserCustomAudios/temp";
        MethodTrace.exit(99597);
    }

    /**
     * Filled from the fragment arguments by initData. targetFunction and ringtoneType pick the
     * upload route and the audio path, and fileId also identifies the ringtone to apply or delete.
     */
    public String ringtoneName;
    public String deviceId;
    public String audioPath;
    public int channelId;
    public int listType;
    public int fileId;
    public int targetFunction;
    public String groupId;
    public int ringtoneType;

    public ImageView recordIcon;
    public TextView nameView;
    public TextView cancelView;
    public TextView confirmView;
    public TextView statusView;
    public TextView hintView;
    public VoiceBubble voiceBubble;
    public TouchButton recordButton;
    public LinearLayout recordLayout;
    public View rootView;

    /**
     * Holds STATE_IDLE, STATE_RECORD or STATE_DONE. It is written only through setRecordState and
     * by the constructor.
     */
    public int recordState;
    /**
     * Set to true when recording starts, before any audio exists. It is cleared by the idle reset
     * and by the too-short check, and it decides on confirm whether there is a file to upload.
     */
    public boolean hasRecording;
    /**
     * Mode switch read across the class: it picks the layout, the view set, the file extension,
     * the record format, the countdown text and the upload route.
     */
    public boolean isAudioLibrary;
    public boolean nameEdited;

    public TPDownloadManager downloadManager;
    public AudioApi audioApi;
    public AbstractCountDownTimer recordTimer;
    public AbstractCountDownTimer playTimer;
    /**
     * Created lazily by startSoundRecord and released and nulled by stopSoundRecord, so each
     * recording session uses a new player.
     */
    public TPMediaPlayerV2 recordPlayer = null;
    /**
     * Non-null only while an audition is playing. onClick in the done state uses that to decide
     * whether a tap starts or stops playback.
     */
    public TPMediaPlayerV2 auditionPlayer;
    public CommonWithPicEditTextDialog editNameDialog;
    public RingtoneResultListener resultListener;

    /**
     * Builds the device ringtone mode. It stores the ids, the types, the preset name and a
     * max_duration value in the arguments. initData does not read max_duration, and the limits
     * used at runtime are the fixed 15 and 60 seconds.
     */
    public static SettingCustomRingtoneRecordDialog newRecordInstance(String deviceId, int channelId, int listType,
                                                                      int ringtoneType, int fileId, int targetFunction,
                                                                      String ringtoneName, int maxDuration) {
        MethodTrace.enter(99579);
        Bundle args = new Bundle();
        args.putString(ARG_DEVICE_ID, deviceId);
        args.putInt(ARG_CHANNEL_ID, channelId);
        args.putInt(ARG_LIST_TYPE, listType);
        args.putInt(ARG_RINGTONE_TYPE, ringtoneType);
        args.putInt(ARG_FILE_ID, fileId);
        args.putInt(ARG_TARGET_FUNCTION, targetFunction);
        args.putString(ARG_RINGTONE_NAME, ringtoneName);
        args.putInt("max_duration", maxDuration);

        SettingCustomRingtoneRecordDialog dialog = new SettingCustomRingtoneRecordDialog();
        dialog.setArguments(args);
        MethodTrace.exit(99579);
        return dialog;
    }

    /**
     * Builds the library mode. No target function is passed, so initData leaves targetFunction at
     * -1 and audioPath becomes the custom temp path with ".wav".
     */
    public static SettingCustomRingtoneRecordDialog newLibraryInstance(boolean isSupportSetVoiceGroup,
                                                                       String groupId) {
        MethodTrace.enter(99580);
        Bundle args = new Bundle();
        args.putBoolean("extra_is_audio_library", isSupportSetVoiceGroup);
        args.putString("extra_group_id", groupId);

        SettingCustomRingtoneRecordDialog dialog = new SettingCustomRingtoneRecordDialog();
        dialog.setArguments(args);
        MethodTrace.exit(99580);
        return dialog;
    }

    /**
     * Defaults used before initData runs. The API and download singletons are captured here once
     * per instance.
     */
    public SettingCustomRingtoneRecordDialog() {
        recordPlayer = null;
        downloadManager = TPDownloadManager.INSTANCE;
        audioApi = SettingAudioManagerImp.INSTANCE;
        isAudioLibrary = false;
        recordState = STATE_IDLE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(99549);
        super.onCreate(savedInstanceState);
        MethodTrace.exit(99549);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.enter(99550);
        // Hides the dialog's title bar. This is done before the view is returned, because a window
        // feature cannot be requested after its content has been set.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Must come before inflation, because isAudioLibrary, which it sets, picks which layout to
        // inflate.
        initData();
        rootView = inflater.inflate(isAudioLibrary ? LayoutRes.dialogAudioLibraryRecord : LayoutRes.dialogCustomRingtoneRecord,
                container, false);
        initViews(rootView);
        MethodTrace.exit(99550);
        return rootView;
    }

    @Override
    public void onStart() {
        MethodTrace.enter(99551);
        super.onStart();
        // Runs on every onStart, so the bottom-aligned, transparent, non-cancelable window
        // settings are applied again whenever the dialog becomes visible.
        applyWindowLayout();
        MethodTrace.exit(99551);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(99552);
        // Cancels the timers first so that no tick or finish callback can restart work. It then
        // releases both media players so that neither the recorder nor playback keeps running
        // after the fragment is gone.
        if (recordTimer != null) {
            recordTimer.cancel();
        }
        if (playTimer != null) {
            playTimer.cancel();
        }
        stopSoundRecord();
        stopAudition();

        super.onDestroy();
        MethodTrace.exit(99552);
    }

    /**
     * Reads the arguments into fields, with -1 ids, ringtone type 1 and a default name when values
     * are missing. It then resolves audioPath and makes sure its parent directory exists before
     * any recording is written.
     */
    public final void initData() {
        MethodTrace.enter(99553);
        Bundle bundle = getArguments();
        if (bundle != null) {
            deviceId = bundle.getString(ARG_DEVICE_ID, "");
            channelId = bundle.getInt(ARG_CHANNEL_ID, -1);
            listType = bundle.getInt(ARG_LIST_TYPE, -1);
            ringtoneType = bundle.getInt(ARG_RINGTONE_TYPE, 1);
            fileId = bundle.getInt(ARG_FILE_ID, -1);
            targetFunction = bundle.getInt(ARG_TARGET_FUNCTION, -1);
            ringtoneName = bundle.getString(ARG_RINGTONE_NAME, getString(StringRes.defaultRingtoneName));
            isAudioLibrary = bundle.getBoolean("extra_is_audio_library", false);
            groupId = bundle.getString("extra_group_id");
        } else {
            deviceId = "";
            channelId = -1;
            listType = -1;
            ringtoneType = 1;
            fileId = -1;
            targetFunction = -1;
            ringtoneName = getString(StringRes.defaultRingtoneName);
        }
        hasRecording = false;
        nameEdited = false;
        // Example: library mode gives targetFunction -1, so audioPath is TEMP_CUSTOM_PATH plus
        // ".wav". A record instance with targetFunction 0 gets TEMP_RECORD_PATH with no extension.
        // Any other target function gets TEMP_CUSTOM_PATH plus ".alaw".
        audioPath = (targetFunction == 0) ? TEMP_RECORD_PATH : (TEMP_CUSTOM_PATH + (isAudioLibrary ? ".wav" : ".alaw"));
        File audioFile = new File(audioPath);
        TPLog.d(TAG, "mAudioPath:" + audioPath);
        // Only the parent directory is created. The file itself appears when the recorder writes
        // it, and the existence checks elsewhere treat a missing file as "no recording".
        if (!audioFile.exists()) {
            File parentFile = audioFile.getParentFile();
            if (parentFile != null) {
                parentFile.mkdirs();
            }
        }
        MethodTrace.exit(99553);
    }

    // Length in seconds of raw audio data at the given byte rate
    public float calcDuration(int sampleRate, long dataSizeBytes) {
        // A rate or size of zero or less returns 0 rather than dividing by zero. Example: 20000
        // bytes at 8000 per second gives 2.5, which callers either truncate to 2 or round with
        // +0.5 to 3.
        int bytesPerSample = sampleRate;
        long totalBytes = dataSizeBytes;
        if (bytesPerSample <= 0 || totalBytes <= 0L) {
            return 0;
        }
        return (float) (totalBytes * 1.0 / (bytesPerSample * 1.0));
    }

    /**
     * Format code handed both to soundRecordStart and to setDataSourceUri, so recording and
     * playback of the same file always agree. Library mode and ringtone mode use different codes.
     */
    public final int getRecordFormat() {
        return isAudioLibrary ? 9 : 4;
    }

    /**
     * Finds the views for the current mode and wires listeners, then builds both countdown timers
     * and draws the idle state. Views that only one layout has stay null in the other mode. The
     * click helper receives recordIcon and recordLayout even when they are null.
     */
    public final void initViews(View view) {
        MethodTrace.enter(99554);
        nameView = view.findViewById(ViewIds.ringtoneNameView);
        TPViewUtils.setText(nameView, ringtoneName);
        cancelView = view.findViewById(ViewIds.cancelView);
        confirmView = view.findViewById(ViewIds.confirmView);
        statusView = view.findViewById(ViewIds.statusView);

        if (isAudioLibrary) {
            recordIcon = view.findViewById(ViewIds.recordIconView);
            recordLayout = view.findViewById(ViewIds.recordLayout);
        } else {
            hintView = view.findViewById(ViewIds.hintView);
            voiceBubble = view.findViewById(ViewIds.voiceBubbleView);
            voiceBubble.setOnPressedStateChangeListener(this);
            
            recordButton = view.findViewById(ViewIds.recordButtonView);
            TPViewUtils.setImageSource(recordButton, ResourceIds.iconRecord);
            recordButton.setCallback(this);
            recordButton.setEnabled(true);
        }

        TPViewUtils.setOnClickListenerTo(this, cancelView, confirmView, nameView, recordIcon, recordLayout);

        // Shared by both record triggers. Each trigger sets its own limit before start, and when
        // the limit runs out, onFinish stops the recorder and moves to STATE_DONE as if the user
        // had stopped.
        recordTimer = new AbstractCountDownTimer() {
            @Override
            public void onTick(long millisUntilFinished) {
                MethodTrace.enter(99537);
                // Rounds the remaining time to the nearest second rather than truncating it. For
                // example, 14600 ms becomes 15.1, cast to 15, and 14400 ms becomes 14.
                updateCountdown((int) ((millisUntilFinished + 500.0) / 1000.0));
                MethodTrace.exit(99537);
            }

            @Override
            public void onFinish() {
                MethodTrace.enter(99538);
                stopSoundRecord();
                setRecordState(SettingCustomRingtoneRecordDialog.STATE_DONE);
                MethodTrace.exit(99538);
            }
        };

        // Drives only the playback countdown text in library mode. Its finish does nothing,
        // because playback ends through onVideoFinished or stopAudition instead.
        playTimer = new AbstractCountDownTimer() {
            @Override
            public void onTick(long millisUntilFinished) {
                MethodTrace.enter(99539);
                updateCountdown((int) ((millisUntilFinished + 500.0) / 1000.0));
                MethodTrace.exit(99539);
            }

            @Override
            public void onFinish() {
            }
        };

        // Draws the initial idle view. This needs the views found above, so it must stay the last
        // step.
        setRecordState(STATE_IDLE);
        MethodTrace.exit(99554);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(99560);
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();

        // Cancel closes the dialog without uploading. The recorded temp file is left on disk.
        if (id == ViewIds.cancelView) {
            dismiss();
        } else if (id == ViewIds.confirmView) {
            File audioFile = new File(audioPath);
            if (hasRecording && audioFile.exists()) {
                uploadRecordedFile();
            } else if (!hasRecording && fileId > 0 && nameEdited) {
                applyExistingRingtone();
            } else {
                dismiss();
            }
        } else if (id == ViewIds.ringtoneNameView) {
            showEditNameDialog();
        } else if (id == ViewIds.recordLayout) {
            recordTimer.cancel();
            stopSoundRecord();
            stopAudition();
            setRecordState(STATE_IDLE);
            hasRecording = false;
        } else if (id == ViewIds.recordIconView) {
            switch (recordState) {
                case STATE_IDLE:
                    // The timer is armed before recording starts and before the view switches.
                    // updateRecordingView then shows the matching initial 60, and the first tick
                    // follows from the timer.
                    recordTimer.setTPCountDownTimerParams(60000L, 1000L);
                    recordTimer.start();
                    startSoundRecord();
                    setRecordState(STATE_RECORD);
                    break;
                case STATE_RECORD:
                    recordTimer.cancel();
                    stopSoundRecord();
                    setRecordState(STATE_DONE);
                    break;
                case STATE_DONE:
                    if (auditionPlayer == null) {
                        startAudition();
                    } else {
                        stopAudition();
                    }
                    break;
            }
        }
        MethodTrace.exit(99560);
    }

    /**
     * Press of the hold-to-record button in ringtone mode. It starts a recording limited to 15
     * seconds, which matches the 15 that updateRecordingView shows first.
     */
    @Override
    public void onTouchButton(View button) {
        MethodTrace.enter(99556);
        recordTimer.setTPCountDownTimerParams(15000L, 1000L);
        recordTimer.start();
        startSoundRecord();
        setRecordState(STATE_RECORD);
        MethodTrace.exit(99556);
    }

    /**
     * Release of the hold button stops the timer and the recorder. The done view is drawn only
     * when the bubble is not visible. During a normal recording, updateRecordingView has hidden
     * it, so a release usually leads to the length check in updateRecordedView.
     */
    @Override
    public void onReleaseButton(View button) {
        MethodTrace.enter(99555);
        recordTimer.cancel();
        stopSoundRecord();
        if (voiceBubble.getVisibility() != View.VISIBLE) {
            setRecordState(STATE_DONE);
        }
        MethodTrace.exit(99555);
    }

    /**
     * A tap on the bubble toggles playback, using the bubble's animation as the "is playing" flag,
     * since startAudition and stopAudition start and stop that animation.
     */
    @Override
    public void onPressed(View v) {
        MethodTrace.enter(99557);
        if (voiceBubble.isAnimating()) {
            stopAudition();
        } else {
            startAudition();
        }
        MethodTrace.exit(99557);
    }

    @Override
    public void onReleased(View v) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodTrace.enter(99600);
        TrackProxy.INSTANCE.onFragmentVisibilityChanged(this, hidden);
        super.onHiddenChanged(hidden);
        MethodTrace.exit(99600);
    }

    @Override
    public void onPause() {
        MethodTrace.enter(99599);
        TrackProxy.INSTANCE.onFragmentHidden(this);
        super.onPause();
        MethodTrace.exit(99599);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(99598);
        TrackProxy.INSTANCE.onFragmentShown(this);
        super.onResume();
        MethodTrace.exit(99598);
    }

    @Override
    public void onVideoViewRemove() {
    }

    /**
     * End of playback reported by the audition player. stopAudition releases and nulls the player,
     * so the next tap builds a new one.
     */
    @Override
    public void onVideoFinished(int playbackId) {
        MethodTrace.enter(99578);
        TPLog.d(TAG, "onVideoFinished");
        stopAudition();
        MethodTrace.exit(99578);
    }

    @Override
    public void onVideoProgressUpdate(long position, long duration) {
    }

    @Override
    public void onVideoUTCTimeUpdate(long time) {
    }

    @Override
    public void onVideoViewAdd(TPTextureGLRenderView view, TPMediaPlayerV2 player, int channelId) {
    }

    /**
     * Once a listener is stored, later calls do not replace it. It returns this so the call can be
     * chained after a factory method.
     */
    public SettingCustomRingtoneRecordDialog setResultListener(RingtoneResultListener listener) {
        if (resultListener == null) {
            resultListener = listener;
        }
        return this;
    }

    /**
     * This and the two loading helpers below do nothing unless the dialog's owner activity is a
     * CommonBaseActivity. Toasts and the spinner are delegated to that activity.
     */
    public final void showToast(String msg) {
        MethodTrace.enter(99562);
        if (getDialog() != null && getDialog().getOwnerActivity() != null) {
            Activity activity = getDialog().getOwnerActivity();
            if (activity instanceof CommonBaseActivity) {
                ((CommonBaseActivity) activity).showToast(msg);
            }
        }
        MethodTrace.exit(99562);
    }

    public final void showLoading() {
        MethodTrace.enter(99563);
        if (getDialog() != null && getDialog().getOwnerActivity() != null) {
            Activity activity = getDialog().getOwnerActivity();
            if (activity instanceof CommonBaseActivity) {
                ((CommonBaseActivity) activity).showLoading("");
            }
        }
        MethodTrace.exit(99563);
    }

    public final void dismissLoading() {
        MethodTrace.enter(99564);
        if (getDialog() != null && getDialog().getOwnerActivity() != null) {
            Activity activity = getDialog().getOwnerActivity();
            if (activity instanceof CommonBaseActivity) {
                ((CommonBaseActivity) activity).dismissLoading();
            }
        }
        MethodTrace.exit(99564);
    }

    /**
     * Ends the device upload route. On success it applies the uploaded file through
     * applyExistingRingtone, which uses the fileId set by onUploadIdReceived. On failure it hides
     * the loading spinner and maps the error code to a toast.
     */
    public final void handleRequestResult(boolean success, int errorCode) {
        MethodTrace.enter(99561);
        if (success) {
            applyExistingRingtone();
        } else {
            dismissLoading();
            // Two codes share a "try again later" message, and three have their own strings. For
            // -52420, target function 4 gets a count-limit message with 10, and every other target
            // gets a generic upload failure. Any other code gets the network layer's message.
            if (errorCode != -52409 && errorCode != -600713) {
                if (errorCode == -52420) {
                    if (targetFunction == 4) {
                        showToast(getString(StringRes.maxCountFormat, 10));
                    } else {
                        showToast(getString(StringRes.uploadFailed));
                    }
                } else if (errorCode == -52421) {
                    showToast(getString(StringRes.fileEmptyToast));
                } else if (errorCode == -52422) {
                    showToast(getString(StringRes.fileTooLarge));
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                }
            } else {
                showToast(getString(StringRes.tryAgainLater));
            }
        }
        MethodTrace.exit(99561);
    }

    /**
     * Configures the window as a full-width sheet on the bottom with a 0.3 dim. The decor padding
     * is zeroed so that MATCH_PARENT really reaches the screen edges.
     */
    public final void applyWindowLayout() {
        MethodTrace.enter(99577);
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // The dialog spans the full width at the bottom of the screen.
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.getDecorView().setPadding(0, 0, 0, 0);
                params.gravity = Gravity.BOTTOM;
                params.dimAmount = 0.3f;
                window.setWindowAnimations(StyleRes.DIALOG_WINDOW_ANIM);
                window.setAttributes(params);
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // Back presses and outside taps cannot close the dialog. It closes through its own
                // buttons or through code that calls dismiss.
                getDialog().setCancelable(false);
                getDialog().setCanceledOnTouchOutside(false);
            }
        }
        MethodTrace.exit(99577);
    }

    /**
     * In library mode, confirm is disabled because there is nothing to send, and the re-record
     * layout is hidden. In ringtone mode, the bubble is hidden and the two hint texts ask the user
     * to hold to record.
     */
    public final void updateIdleView() {
        MethodTrace.enter(99575);
        if (isAudioLibrary) {
            TPViewUtils.setEnabled(false, confirmView);
            // With INVISIBLE, the bubble keeps its layout space.
            TPViewUtils.setVisibility(View.GONE, recordLayout);
            TPViewUtils.setImageSource(recordIcon, ResourceIds.iconRecord);
            TPViewUtils.setText(statusView, getString(StringRes.libraryRecordHint));
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, statusView, hintView);
            TPViewUtils.setVisibility(View.INVISIBLE, voiceBubble);
            statusView.setText(getString(StringRes.recordHint));
            hintView.setText(getString(StringRes.recordIdleHint));
        }
        MethodTrace.exit(99575);
    }

    /**
     * Draws the done state, but first rejects clips shorter than one second. The duration comes
     * from the file size at 8000 bytes per second, so the check reads the file on disk rather than
     * timer time.
     */
    public final void updateRecordedView() {
        MethodTrace.enter(99573);
        // Confirm is enabled before the length check. If the check fails, the idle view drawn
        // through setRecordState disables it again in library mode.
        TPViewUtils.setEnabled(true, confirmView);
        File audioFile = new File(audioPath);

        // Example: a 7000-byte file gives 0.875 seconds, which truncates to 0, so the state
        // returns to idle. The "too short" toast appears only if this was a fresh recording,
        // because hasRecording is cleared only after the reset.
        if ((int) calcDuration(8000, audioFile.length()) < 1) {
            if (hasRecording) {
                showToast(getString(StringRes.tooShortToast));
            }
            setRecordState(STATE_IDLE);
            hasRecording = false;
            MethodTrace.exit(99573);
            return;
        }

        if (isAudioLibrary) {
            TPViewUtils.setText(statusView, getString(StringRes.playingHint));
            TPViewUtils.setImageSource(recordIcon, ResourceIds.iconPlay);
        } else {
            // Here the length is rounded rather than truncated. For example, 20000 bytes gives 2.5
            // + 0.5, so the bubble and the auto name show 3 seconds.
            voiceBubble.setTimeLength((int) (calcDuration(8000, audioFile.length()) + 0.5));
            voiceBubble.setVisibility(View.VISIBLE);
            voiceBubble.playFadeScale(0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.5f, 0.5f, 300);
            statusView.setVisibility(View.INVISIBLE);
            hintView.setText(getString(StringRes.playHint));
            recordButton.setPressed(false);
            TPViewUtils.setVisibility(View.VISIBLE, hintView);

            if (!nameEdited) {
                ringtoneName = getString(StringRes.recordNameFormat,
                        (int) (calcDuration(8000, audioFile.length()) + 0.5));
                nameView.setText(ringtoneName);
            }
        }
        MethodTrace.exit(99573);
    }

    /**
     * Switches to the recording view and shows the full limit straight away (60 in library mode,
     * 15 in ringtone mode), before the timer's first tick updates it.
     */
    public final void updateRecordingView() {
        MethodTrace.enter(99574);
        if (isAudioLibrary) {
            TPViewUtils.setEnabled(false, confirmView);
            TPViewUtils.setVisibility(View.VISIBLE, recordLayout);
            TPViewUtils.setImageSource(recordIcon, ResourceIds.iconStop);
            setCountdownText(60);
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, statusView);
            TPViewUtils.setVisibility(View.INVISIBLE, voiceBubble, hintView);
            setCountdownText(15);
        }
        MethodTrace.exit(99574);
    }

    private void updateCountdown(int second) {
        MethodTrace.enter(99591);
        setCountdownText(second);
        MethodTrace.exit(99591);
    }

    /**
     * Hides this dialog's content while the rename dialog is up, and shows it again when that
     * dialog is dismissed.
     */
    public final void showEditNameDialog() {
        MethodTrace.enter(99569);
        rootView.setVisibility(View.INVISIBLE);
        editNameDialog = CommonWithPicEditTextDialog.newInstanceWithContent(getString(StringRes.editNameTitle),
                true, false, 3, ringtoneName);
        editNameDialog.setOnDismissListener(new PicEditTextDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                MethodTrace.enter(99542);
                rootView.setVisibility(View.VISIBLE);
                MethodTrace.exit(99542);
            }
        });
        // Confirming stores the new name locally and marks nameEdited. Nothing is sent to a server
        // until the user presses confirm in this dialog.
        editNameDialog.setOnConfirmClickListener(new PicEditTextDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(PicEditTextDialog dialog) {
                MethodTrace.enter(99543);
                nameEdited = true;
                ringtoneName = dialog.getEditText().getText();
                TPViewUtils.setText(nameView, ringtoneName);
                dialog.dismiss();
                MethodTrace.exit(99543);
            }
        }).show(getParentFragmentManager(), TAG);
        MethodTrace.exit(99569);
    }

    /**
     * Plays the temp file. Library mode first refuses a missing or empty file, switches the icon
     * to stop and counts down the rounded clip length. Ringtone mode starts the bubble animation
     * instead.
     */
    public final void startAudition() {
        MethodTrace.enter(99558);
        TPLog.d(TAG, "startAudition mTPMediaPlayer " + (auditionPlayer == null));
        if (isAudioLibrary) {
            File audioFile = new File(audioPath);
            if (!audioFile.exists() || audioFile.length() <= 0L) {
                showToast(getString(StringRes.fileEmptyToast));
                MethodTrace.exit(99558);
                return;
            }
            // Example: a 24000-byte file gives 3.0 + 0.5, cast to 3, so the text shows 3 and the
            // play timer runs for 3000 ms.
            int duration = (int) (calcDuration(8000, audioFile.length()) + 0.5);
            TPViewUtils.setImageSource(recordIcon, ResourceIds.iconStop);
            setCountdownText(duration);
            if (playTimer != null) {
                playTimer.setTPCountDownTimerParams(duration * 1000L, 1000L);
                playTimer.start();
            }
        } else {
            voiceBubble.startVoiceAnimation();
        }

        // A player is built and its source bound only when none exists. stopAudition always nulls
        // it, so each new audition opens the current file again, including one just re-recorded.
        if (auditionPlayer == null) {
            auditionPlayer = new TPMediaPlayerV2(this, getContext(), true);
            auditionPlayer.setDataSourceUri(audioPath, getRecordFormat(), true, -1);
            auditionPlayer.setRenderHandle(-1, new int[]{-1},
                    new long[]{TPRenderManager.createRenderHandle()});
        }
        auditionPlayer.play(false);
        MethodTrace.exit(99558);
    }

    public final void stopAudition() {
        MethodTrace.enter(99559);
        TPLog.d(TAG, "stopAudition mTPMediaPlayer " + (auditionPlayer == null));
        if (isAudioLibrary) {
            if (playTimer != null) {
                playTimer.cancel();
            }
            // The playing text and play icon are restored only in the done state and while the
            // fragment is attached. getString needs an attached fragment, and this method also
            // runs from onDestroy and from the reset path.
            if (recordState == STATE_DONE && isAdded()) {
                TPViewUtils.setText(statusView, getString(StringRes.playingHint));
                TPViewUtils.setImageSource(recordIcon, ResourceIds.iconPlay);
            }
        } else {
            voiceBubble.stopVoiceAnimation();
        }

        if (auditionPlayer != null) {
            auditionPlayer.stop();
            auditionPlayer.release();
            auditionPlayer = null;
        }
        MethodTrace.exit(99559);
    }

    /**
     * Starts writing the recording to audioPath through a lazily created player, at the 8000 rate
     * that the duration math in this class assumes.
     */
    public final void startSoundRecord() {
        MethodTrace.enter(99566);
        TPLog.d(TAG, "startSoundRecord mRecordMediaPlayer " + (recordPlayer == null) + " " + audioPath);
        if (recordPlayer == null) {
            recordPlayer = new TPMediaPlayerV2(this, getContext(), true);
        }
        recordPlayer.soundRecordStart("file://" + audioPath, 210, 8000, 16, 1, getRecordFormat());
        // Set as soon as recording starts. Whether the file is long enough is decided later in
        // updateRecordedView, not here.
        hasRecording = true;
        MethodTrace.exit(99566);
    }

    /**
     * Does nothing when no recorder exists, so onDestroy, the reset path and the timer finish can
     * call it without checking first.
     */
    public final void stopSoundRecord() {
        MethodTrace.enter(99567);
        TPLog.d(TAG, "stopSoundRecord mRecordMediaPlayer " + (recordPlayer == null) + " " + audioPath);
        if (recordPlayer != null) {
            // The recorder is released after stopping, so the next recording creates a new player.
            recordPlayer.soundRecordStop();
            recordPlayer.release();
            recordPlayer = null;
        }
        MethodTrace.exit(99567);
    }

    /**
     * The state is stored before the view update, because updateRecordedView can call back here
     * with STATE_IDLE. In that case recordState ends as idle, not as done.
     */
    public final void setRecordState(int newState) {
        MethodTrace.enter(99565);
        recordState = newState;
        switch (newState) {
            case STATE_IDLE:
                updateIdleView();
                break;
            case STATE_RECORD:
                updateRecordingView();
                break;
            case STATE_DONE:
                updateRecordedView();
                break;
        }
        MethodTrace.exit(99565);
    }

    /**
     * Requires a non-empty temp file, shows the loading spinner and picks a route. Library mode
     * requests an upload slot. Ringtone type 2 goes to the cloud voice service. Everything else
     * uploads to the device through the download manager. Each route finishes in callbacks further
     * down, which hide the spinner.
     */
    public final void uploadRecordedFile() {
        MethodTrace.enter(99570);
        File audioFile = new File(audioPath);
        if (audioFile.exists() && audioFile.length() > 0L) {
            TPLog.d(TAG, "uploadCustomRingtoneFile " + audioPath);
            showLoading();
            if (isAudioLibrary) {
                String md5 = AudioUploadManager.Companion.computeFileMd5(audioFile);
                // Sends the slot request with the file's MD5, its byte size, its rounded duration
                // and a wav MIME type. The actual bytes are uploaded later in uploadAudioFile.
                audioApi.uploadAudio(groupId, false, md5, "录音1.wav",
                        (int) audioFile.length(),
                        (int) (calcDuration(8000, audioFile.length()) + 0.5),
                        "audio/wav", (errorCode, uploadBean) -> onUploadAudioResult(errorCode, uploadBean));
            } else if (ringtoneType == 2) {
                // Cloud route: the default config is used, and target function 5 changes its usage
                // to "2". A device uuid from UiHelper identifies the caller.
                CloudVoiceConfigBean config = CloudVoiceConfigBean.getDefault();
                if (targetFunction == 5) {
                    config.setUsage("2");
                }
                audioApi.downloadCloudVoice(ringtoneName, audioPath,
                        UiHelper.getOrCreateUuid(getContext()), config,
                        (file, errorCode, stage, fileName) -> onCloudVoiceUploaded(file, errorCode, stage, fileName));
            } else {
                // Device route: two callbacks arrive. The id callback records the server file id,
                // and the status callback reports completion or failure, which is then posted to
                // the UI.
                downloadManager.uploadPhotoFile(deviceId, channelId, listType, audioPath, targetFunction,
                        fileId, fId -> onUploadIdReceived(fId),
                        (status, errorCode, param1, path, param3) -> onDownloadStatus(status, errorCode, param1, path, param3));
            }
            MethodTrace.exit(99570);
            return;
        }
        showToast(getString(StringRes.fileEmptyToast));
        MethodTrace.exit(99570);
    }

    /**
     * Applies fileId under ringtoneName. Target function 4 runs a delete call with the id and name
     * lists off the calling thread. Other targets call setVoiceEnabled, with the enable flag true
     * only for target function 0.
     */
    public final void applyExistingRingtone() {
        MethodTrace.enter(99568);
        if (targetFunction == 4) {
            ArrayList<String> deleteList = new ArrayList<>(1);
            deleteList.add(String.valueOf(fileId));
            ArrayList<String> nameList = new ArrayList<>(1);
            nameList.add(ringtoneName);
            TPThreadUtils.INSTANCE.execute(() -> deleteAudioFilesAsync(deleteList, nameList));
        } else {
            // On success the callback shows the name, closes any rename dialog and reports fileId
            // and the name. Otherwise it shows the network error. Both outcomes hide the loading
            // spinner.
            audioApi.setVoiceEnabled(deviceId, channelId, listType, targetFunction == 0,
                    fileId, ringtoneName, new ResponseCallback<Unit>() {
                        public void onVoiceResult(int errorCode, Unit unit, String error) {
                            MethodTrace.enter(99540);
                            dismissLoading();
                            if (errorCode == 0) {
                                TPViewUtils.setText(nameView, ringtoneName);
                                if (editNameDialog != null) {
                                    editNameDialog.dismiss();
                                }
                                if (resultListener != null) {
                                    resultListener.onResult(SettingCustomRingtoneRecordDialog.this,
                                            String.valueOf(fileId), ringtoneName);
                                }
                            } else {
                                showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                            }
                            MethodTrace.exit(99540);
                        }

                        @Override
                        public void callback(int errorCode, Unit unit, String error) {
                            MethodTrace.enter(99541);
                            onVoiceResult(errorCode, unit, error);
                            MethodTrace.exit(99541);
                        }

                        @Override
                        public void onRequest() {
                        }
                    });
        }
        MethodTrace.exit(99568);
    }

    /**
     * Last step of the library route. After the upload, the cloud voice entry for the upload uuid
     * is deleted, and on success the listener gets empty strings for id and name.
     */
    private Unit onDeleteResult(Integer errorCode) {
        MethodTrace.enter(99581);
        dismissLoading();
        if (errorCode == 0) {
            if (resultListener != null) {
                resultListener.onResult(this, "", "");
            }
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(99581);
        return unit;
    }

    /**
     * Posted result of deleteAudioFilesAsync. On code 0 it does the same as the setVoiceEnabled
     * success path, so the caller gets the same callback whichever API applied the ringtone.
     */
    private void onSaveNameResult(int errorCode) {
        MethodTrace.enter(99590);
        dismissLoading();
        if (errorCode == 0) {
            TPViewUtils.setText(nameView, ringtoneName);
            if (editNameDialog != null) {
                editNameDialog.dismiss();
            }
            if (resultListener != null) {
                resultListener.onResult(this, String.valueOf(fileId), ringtoneName);
            }
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }
        MethodTrace.exit(99590);
    }

    /**
     * The blocking API call runs through TPThreadUtils.execute. Its integer result is posted back
     * with confirmView.post, so onSaveNameResult touches views only on the main thread.
     */
    private void deleteAudioFilesAsync(ArrayList<String> deleteIds, ArrayList<String> newNames) {
        MethodTrace.enter(99589);
        int result = audioApi.deleteAudioFiles(deviceId, channelId, listType, deleteIds, newNames);
        confirmView.post(() -> onSaveNameResult(result));
        MethodTrace.exit(99589);
    }

    /**
     * Continues the library route when a slot was granted. A success code that comes with a null
     * bean is still treated as a failure and reported with code -1.
     */
    private Unit onUploadAudioResult(Integer errorCode, AudioUploadBean uploadBean) {
        MethodTrace.enter(99588);
        if (errorCode == 0 && uploadBean != null) {
            uploadAudioFile(uploadBean);
        } else {
            dismissLoading();
            int code = (errorCode != 0) ? errorCode : -1;
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(code));
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(99588);
        return unit;
    }

    /**
     * Uploads the temp file to the presigned URL in the slot response, and stops with a toast when
     * there is no URL. A 200 response (an HTTP success status) leads to deleteCloudVoice with the
     * bean's uuid, and any other code ends the route with an error toast.
     */
    public final void uploadAudioFile(AudioUploadBean uploadBean) {
        MethodTrace.enter(99571);
        String presignedUrl = uploadBean.getPresignedUrlResp().getPresignedUrl();
        if (presignedUrl == null) {
            dismissLoading();
            showToast(getString(StringRes.presignedUrlError));
            MethodTrace.exit(99571);
            return;
        }
        AudioUploadManager.Companion.uploadAudioToCloud(presignedUrl, audioPath, uploadBean, new ResponseCallback<String>() {
            public void onUploadResult(int errorCode, String data, String error) {
                MethodTrace.enter(99547);
                if (errorCode == 200) {
                    deleteCloudVoice(uploadBean.getUuid());
                } else {
                    dismissLoading();
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                }
                MethodTrace.exit(99547);
            }

            @Override
            public void callback(int errorCode, String data, String error) {
                MethodTrace.enter(99548);
                onUploadResult(errorCode, data, error);
                MethodTrace.exit(99548);
            }

            @Override
            public void onRequest() {
            }
        });
        MethodTrace.exit(99571);
    }

    /**
     * Calls deleteCloudVoices with the uuid and an empty list. The result goes to onDeleteResult,
     * which closes the library route.
     */
    public final void deleteCloudVoice(String uuid) {
        MethodTrace.enter(99572);
        audioApi.deleteCloudVoices(uuid, new ArrayList<>(), errorCode -> onDeleteResult(errorCode));
        MethodTrace.exit(99572);
    }

    /**
     * Shows the remaining seconds. Library mode uses a plain formatted string. Ringtone mode
     * formats the sentence, then colours the digits of the number inside it with the highlight
     * colour.
     */
    public final void setCountdownText(int second) {
        MethodTrace.enter(99576);
        if (isAudioLibrary) {
            TPViewUtils.setText(statusView, getString(StringRes.libraryCountdownFormat, second));
        } else {
            String content = String.format(getString(StringRes.countdownFormat), second);
            String countdown = String.valueOf(second);
            statusView.setText(StringUtils.setColorString(getActivity(), content, countdown,
                    ColorRes.HIGHLIGHT, null));
        }
        MethodTrace.exit(99576);
    }

    /**
     * Error toast for the cloud voice route. Two codes have their own messages, one of them filled
     * with 10, and the rest use the network layer's message.
     */
    private void showUploadError(int errorCode) {
        MethodTrace.enter(99587);
        dismissLoading();
        if (errorCode == -84007) {
            showToast(getString(StringRes.recordLimitFormat, 10));
        } else if (errorCode == -600615) {
            showToast(getString(StringRes.recordInvalid));
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }
        MethodTrace.exit(99587);
    }

    /**
     * Stores the id of the new upload in fileId. The success path then applies the ringtone under
     * this id through handleRequestResult and applyExistingRingtone.
     */
    private void onUploadIdReceived(int id) {
        MethodTrace.enter(99585);
        TPLog.d(TAG, "id callback  uploadCustomRingtoneFile id ->" + id + " thread:" + Thread.currentThread().getName());
        fileId = id;
        MethodTrace.exit(99585);
    }

    /**
     * Only status 5 (mapped to success) and status 6 (mapped to failure) are acted on, and other
     * statuses are just logged. Both are posted to confirmView's queue because this callback may
     * run off the main thread, as its thread-name log suggests.
     */
    private void onDownloadStatus(int status, int errorCode, long param1, String path, long param3) {
        MethodTrace.enter(99582);
        TPLog.d(TAG, "download callback status:" + status + "-" + errorCode + " thread:" + Thread.currentThread().getName());
        if (status == 5) {
            confirmView.post(() -> onDownloadSuccess(errorCode));
        } else if (status == 6) {
            confirmView.post(() -> onDownloadFailed(errorCode));
        }
        MethodTrace.exit(99582);
    }

    private void onDownloadSuccess(int errorCode) {
        MethodTrace.enter(99584);
        handleRequestResult(true, errorCode);
        MethodTrace.exit(99584);
    }

    private void onDownloadFailed(int errorCode) {
        MethodTrace.enter(99583);
        handleRequestResult(false, errorCode);
        MethodTrace.exit(99583);
    }

    /**
     * Result of the cloud voice upload. On code 0 the local temp file is deleted and the cloud
     * file is renamed to ringtoneName. Otherwise the error is posted to the UI for
     * showUploadError.
     */
    private void onCloudVoiceUploaded(int fileId, int errorCode, long param2, String path) {
        MethodTrace.enter(99586);
        TPLog.d(TAG, "callback  devCloudReqUploadCloudVoice intParam: ->" + errorCode + " currentPath:" + path);
        if (errorCode == 0) {
            File audioFile = new File(audioPath);
            // A failed delete is only logged, and the rename and success report still go ahead.
            if (!audioFile.delete()) {
                TPLog.d(TAG, "local customRingtoneFile delete failed");
            }
            // Whatever the rename returns, the listener is called on the main thread with the
            // uploaded path from the outer callback and the current name.
            SettingAudioManagerImp.INSTANCE.renameCloudFile(path, ringtoneName, new ResponseCallback<String>() {
                @Override
                public void callback(int code, String resultPath, String data) {
                    MethodTrace.enter(99545);
                    onUploadDone(code, resultPath, data);
                    MethodTrace.exit(99545);
                }

                private void onUploadDone(int code, String resultPath, String data) {
                    MethodTrace.enter(99544);
                    nameView.post(() -> onUploadSuccess(path));
                    MethodTrace.exit(99544);
                }

                private void onUploadSuccess(String resultPath) {
                    MethodTrace.enter(99546);
                    dismissLoading();
                    if (resultListener != null) {
                        resultListener.onResult(SettingCustomRingtoneRecordDialog.this, resultPath, ringtoneName);
                    }
                    MethodTrace.exit(99546);
                }

                @Override
                public void onRequest() {
                }
            });
        } else {
            nameView.post(() -> showUploadError(errorCode));
        }
        MethodTrace.exit(99586);
    }

    /**
     * Success callback for every route. The first string is fileId as text on the device routes,
     * the cloud path on the cloud voice route, and an empty string on the library route, which
     * also sends an empty name.
     */
    public interface RingtoneResultListener {
        void onResult(SettingCustomRingtoneRecordDialog dialog, String fileId, String ringtoneName);
    }
}
