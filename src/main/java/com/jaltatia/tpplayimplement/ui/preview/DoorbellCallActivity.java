/*
 * Runs the full-screen incoming doorbell call: it rings, shows live video from the device, and
 * lets the user answer, refuse or hang up. While answered, it offers voice-change options,
 * quick-reply ringtones and a display-mode toggle. Intent extras seed the view model in initData2.
 * initViews builds the controls and the video pager, and view-model observers and player status
 * callbacks then drive the UI. Every way out goes through requestEndCall. That method runs once
 * per activity, waits while an auth flow is pending, and then finishes after a one-second delay
 * that may open event playback or a lock plugin. Each method brackets its body with MethodTrace
 * begin/end calls using the same id, including before early returns.
 */
package com.jaltatia.tpplayimplement.ui.preview;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.constant.TimeConstants;
import com.jaltatia.image.PictureUtils;
import com.jaltatia.log.TPLog;
import com.jaltatia.manager.SoundPlayManager;
import com.jaltatia.phone.permission.PermissionsUtilsKt;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioRingtoneAdjustBean;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;

import app.ui.binding3.VideoPlayerBinding;

import app.device.DeviceInfo2;

import app.devicehelper.AppRecoveryUtils;

import norlalio.FloatWindowController;
import norlalio.StartPage;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import plugin.launcher.LaunchOptions;
import plugin.launcher.RnPluginLauncher;

import res.AnimRes;
import app.res.ColorRes;
import app.motor.DrawableRes;
import app.motor.ServiceRegistry;
import app.res.StringRes;
import app.res.ViewIds;

import app.playback.multisensor.PortraitVcvGroupAdapter;
import app.playback.multisensor.VcvGridConfig;

import app.preview.DoorbellCallViewModel;

import app.status.StatusLabel;

import app.track2.TrackProxy;

import tracelog.MethodTrace;

import app.ui.QuickReplyPopupWindow;

/**
 * Call screen opened by route path; it reuses the base preview activity's pager, cell adapter,
 * cover-bitmap cache and auth flow, and adds the ringing, answer and hang-up states on top.
 */
@Route(path = "/Play/DoorBellCallActivity")
public class DoorbellCallActivity extends BasePreviewActivity<VideoPlayerBinding, DoorbellCallViewModel> {
    public static final String TAG = DoorbellCallActivity.class.getSimpleName();
    public View connectingView;
    public View answerPanel;
    public TextView deviceNameText;
    public TextView statusText;
    public TextView timeText;
    public Button refuseButton;
    public Button answerButton;
    public Button hangupButton;
    public Button moreButton;
    public View extraControlView;

    /**
     * Container for the voice-change labels; it is enabled or disabled by setCallEnabled and
     * hidden (still taking space) for mesh-call devices.
     */
    public View micView;
    public TextView optionOneText;
    public TextView optionTwoText;
    public TextView optionThreeText;
    public View fishEyeButton;
    public TextView fishEyeLabel;
    public ImageView fishEyeIcon;

    /**
     * Rebuilt on each showMoreMenu call; the device-status observer dismisses it when status 2
     * arrives.
     */
    public QuickReplyPopupWindow morePopup;
    /**
     * Kept in a field because it is registered with observeForever, which has no lifecycle owner,
     * so onDestroy must remove this same instance.
     */
    public Observer<Boolean> sessionEndObserver;
    public View overlayView;
    public boolean isMicOpen;
    /**
     * Becomes true when the current channel reports status 2 and false on any other status;
     * answerCall and updateGlobalStatus both check it so the microphone starts when both answer
     * and channel are ready, whichever comes second.
     */
    public boolean isChannelReady = false;
    /**
     * Latch set by the first requestEndCall; every later end request is ignored, so the toast and
     * delayed finish run at most once.
     */
    public boolean isFinishRequested = false;
    /**
     * Result of the recovery check in onCreate, passed back in onDestroy so that cleanup is
     * skipped for an activity that never fully started.
     */
    public boolean isBlocked;
    /**
     * True between the start of an auth or set-password flow and its outcome; while set,
     * requestEndCall stores its arguments in the two fields below instead of finishing.
     */
    public boolean isAuthPending;
    public boolean pendingFinishSuccess;
    public String pendingFinishMessage;
    /**
     * Current voice-change choice: -1 is the "none" label, 0 and 1 are the first and second
     * options; optionTextViews index is always this value plus one.
     */
    public int selectedOption = -1;
    /**
     * Half the pager height in portrait dual-sensor layout; zero means the one-shot layout
     * listener has not sized the adapter yet.
     */
    public int pagerOffset = 0;
    /**
     * Ordered none, first, second so that highlightOption can use option + 1 as the list index.
     */
    public ArrayList<TextView> optionTextViews = new ArrayList<>();
    public final boolean isEnabledByDefault = true;
    /**
     * Microphone restarts attempted after failures; it is only incremented here, so at most two
     * retries happen in the activity's lifetime.
     */
    public int retryCount = 0;

    /**
     * Main-thread handler for the delayed finish; onDestroy clears it so the finish runnable
     * cannot run after destruction.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once the microphone stream reaches status 2; a reason-5 failure before that ends the
     * call, after it triggers retries instead.
     */
    public boolean isStreamStarted = false;

    @Override
    public VideoPlayerBinding createViewBinding() {
        MethodTrace.begin(79715);
        VideoPlayerBinding binding = VideoPlayerBinding.inflate(getLayoutInflater());
        MethodTrace.end(79715);
        return binding;
    }

    @Override
    public DoorbellCallViewModel createViewModel() {
        MethodTrace.begin(79712);
        DoorbellCallViewModel viewModel = new ViewModelProvider(this).get(DoorbellCallViewModel.class);
        MethodTrace.end(79712);
        return viewModel;
    }

    @Override
    public int getStatusBarColorRes() {
        return ColorRes.doorbell_call_bg;
    }

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    @Override
    public boolean isDoorbellCallPage() {
        return true;
    }

    @Override
    public void initData2(Bundle savedInstanceState) {
        MethodTrace.begin(79747);
        super.initData2(savedInstanceState);

        // The "timestamp" extra becomes the call id and later anchors event playback; "left_time"
        // defaults to 15000 and is checked in onCreate, where a value of zero or less ends the
        // call as expired.
        long callId = getIntent().getLongExtra("timestamp", 0L);
        String snapshot = getIntent().getStringExtra("snapshot_url");
        long duration = getIntent().getLongExtra("left_time", 15000L);
        // Six status slots and no selected cell before any channel is laid out.
        cellStatuses = new StatusLabel[6];
        selectedPosition = -1;

        // When the view model signals the ring sound has finished, the sound is stopped and the
        // call ends with the action flag set, so the follow-up screen may open.
        sessionEndObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean message) {
                MethodTrace.begin(79582);
                SoundPlayManager.INSTANCE.stopSound();
                requestEndCall(true, getString(StringRes.doorbell_call_ring_finished));
                MethodTrace.end(79582);
            }
        };

        ((DoorbellCallViewModel) getViewModel()).setCallId(callId);
        // A missing snapshot extra leaves the view model's snapshot URL untouched rather than
        // setting null.
        if (snapshot != null) {
            ((DoorbellCallViewModel) getViewModel()).setSnapshotUrl(snapshot);
        }
        ((DoorbellCallViewModel) getViewModel()).setPlayDuration(duration);
        ((DoorbellCallViewModel) getViewModel()).updateWindowConfig();
        MethodTrace.end(79747);
    }
    /**
     * Enabling resets the voice change to "none", both in the view model and in the highlighted
     * label. Disabling greys out and disables every option label without changing selectedOption.
     */
    public final void setCallEnabled(boolean enabled){
        MethodTrace.begin(79809);
        isMicOpen = enabled;
        if(enabled){
            micView.setEnabled(true);

            selectedOption=-1;
                            ((DoorbellCallViewModel) getViewModel()).setVoiceChangeEnable2(false, selectedOption);
                            highlightOption(selectedOption);
        }else{
            micView.setEnabled(false);
            for (TextView textView : optionTextViews) {
                textView.setTextColor(ContextCompat.getColor(this,ColorRes.doorbell_call_option_disabled));
                textView.setBackground(null);
                textView.setEnabled(false);
            }
        }
        MethodTrace.end(79809);
    }
    public final void startMicrophone() {
        MethodTrace.begin(79812);
        ((DoorbellCallViewModel) getViewModel()).startVoiceCall();
        MethodTrace.end(79812);
    }
    /**
     * The popup lists the view model's ringtones; a tap calls selectRingtone with the tapped
     * position, and the other callback passed here does nothing.
     */
    public final void showMoreMenu() {
        MethodTrace.begin(79851);
        morePopup = new QuickReplyPopupWindow(this,
                ((DoorbellCallViewModel) getViewModel()).getRingtones(),
                () -> {
                },
                this::selectRingtone);
        morePopup.showAtLocation(moreButton, Gravity.BOTTOM, 0, 0);
        MethodTrace.end(79851);
    }

    /**
     * Looks up the position in the same ringtone list handed to the popup, so positions line up as
     * long as the list is not replaced while the popup is open.
     */
    private void selectRingtone(int position) {
        MethodTrace.begin(79958);
        AudioRingtoneAdjustBean selected = ((DoorbellCallViewModel) getViewModel()).getRingtones()
                .get(position);
        ((DoorbellCallViewModel) getViewModel()).playAudioFromLibrary(selected);
        MethodTrace.end(79958);
    }

    /**
     * Switches from the ringing layout to the answered panel; the overlay check is posted so it
     * runs after layout, when answerPanel.getTop() reflects the newly visible panel instead of 0.
     */
    public final void answerCall() {
        MethodTrace.begin(79821);
        statusText.setVisibility(View.GONE);
        connectingView.setVisibility(View.GONE);
        answerPanel.setVisibility(View.VISIBLE);
        answerPanel.post(this::updateOverlayVisibility);
        ((DoorbellCallViewModel) getViewModel()).answerCall();
        // If the channel is not ready yet, the microphone is started later from updateGlobalStatus
        // once status 2 arrives.
        if (isChannelReady) {
            requestRecordPermission();
        }
        ((DoorbellCallViewModel) getViewModel()).reportCallStatus("ANSWERED");
        MethodTrace.end(79821);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        MethodTrace.begin(79775);
        // The title bar is kept only as a blank coloured strip: no title, divider or back icon.
        titleBar = findViewById(ViewIds.title_bar);
        titleBar.updateBackground(ContextCompat.getColor(this,ColorRes.doorbell_call_bg));
        titleBar.updateCenterText("");
        titleBar.updateDividerVisibility(View.GONE);
        titleBar.getLeftIv().setVisibility(View.GONE);

        connectingView = findViewById(ViewIds.doorbell_call_connecting_layout);
        answerPanel = findViewById(ViewIds.doorbell_call_answer_layout);
        deviceNameText = findViewById(ViewIds.doorbell_call_device_name_tv);
        statusText = findViewById(ViewIds.doorbell_call_status_tv);
        timeText = findViewById(ViewIds.doorbell_call_time_tv);
        refuseButton = findViewById(ViewIds.doorbell_call_refuse_btn);
        answerButton = findViewById(ViewIds.doorbell_call_answer_btn);
        hangupButton = findViewById(ViewIds.doorbell_call_hangup_btn);
        extraControlView = findViewById(ViewIds.doorbell_call_quick_reply_layout);
        moreButton = findViewById(ViewIds.doorbell_call_quick_reply_btn);
        micView = findViewById(ViewIds.doorbell_call_voice_change_layout);
        optionOneText = findViewById(ViewIds.doorbell_call_voice_change_none_tv);
        optionTwoText = findViewById(ViewIds.doorbell_call_voice_change_first_tv);
        optionThreeText = findViewById(ViewIds.doorbell_call_voice_change_second_tv);
        // Cleared first so repeated initViews calls do not append duplicates and break the option
        // + 1 indexing.
        optionTextViews.clear();
        optionTextViews.add(optionOneText);
        optionTextViews.add(optionTwoText);
        optionTextViews.add(optionThreeText);
        fishEyeButton = findViewById(ViewIds.doorbell_call_display_mode_layout);
        fishEyeLabel = findViewById(ViewIds.doorbell_call_display_mode_tv);
        fishEyeIcon = findViewById(ViewIds.doorbell_call_display_mode_iv);
        fishEyeLayout = findViewById(ViewIds.doorbell_call_fish_eye_layout);
        overlayView = findViewById(ViewIds.doorbell_call_overlay_view);

        // Reads the alias from deviceInfo() without a null check; refreshDeviceViews, by contrast,
        // guards against null.
        deviceNameText.setText(deviceInfo().getDeviceAlias());

        extraControlView.setVisibility(
                ((DoorbellCallViewModel) getViewModel()).isQuickAudioPlaySupported(deviceInfo()) ? View.VISIBLE : View.GONE);

        TPViewUtils.setOnClickListenerTo(this,
                refuseButton,
                answerButton,
                hangupButton,
                moreButton,
                optionOneText,
                optionTwoText,
                optionThreeText,
                fishEyeButton,
                fishEyeLayout);

        setupVideoPager();

        // Because fitsSystemWindows returns false, the top bar is pushed below the status bar by
        // hand; only ConstraintLayout params are adjusted, any other type is left as is.
        View statusBar = findViewById(ViewIds.doorbell_call_top_layout);
        if (statusBar.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) statusBar.getLayoutParams();
            params.topMargin = TPScreenUtils.getStatusBarHeight(this);
        }
        if (!isLandscape2()) {
            initPortraitLayout();
        }
        // Applies the initial mic state (false by default), which greys out all voice-change
        // labels until the microphone stream starts.
        setCallEnabled(isMicOpen);
        refreshPlayViews();
        // Stays disabled until a channel reaches status 2 and updateStatusView enables it.
        fishEyeButton.setEnabled(false);
        // Mesh-call devices use INVISIBLE rather than GONE, so the voice-change area keeps its
        // space in the layout.
        if(((DoorbellCallViewModel) getViewModel()).isSupportMeshCall()){
            TPViewUtils.setVisibility(View.INVISIBLE,micView);
        }
        MethodTrace.end(79775);
    }

    @Override
    public void observeViewModel() {
        MethodTrace.begin(79752);
        super.observeViewModel();
        ((DoorbellCallViewModel) getViewModel()).getSoundFinished().observeForever(sessionEndObserver);
        ((DoorbellCallViewModel) getViewModel()).getHangUpTimeout()
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean message) {
                        MethodTrace.begin(79600);
                        requestEndCall(true, getString(StringRes.doorbell_call_timeout));
                        MethodTrace.end(79600);
                    }
                });
        ((DoorbellCallViewModel) getViewModel()).getAnswerDuration()
                .observe(this, new Observer<Long>() {
                    @Override
                    public void onChanged(Long message) {
                        MethodTrace.begin(79609);
                        timeText.setText(TPTimeUtils.formatTimeToString(message,
                                TimeConstants.TimeFormat.FORMAT_SHOW_HOUR_IF_NEED));
                        MethodTrace.end(79609);
                    }
                });
        ((DoorbellCallViewModel) getViewModel()).getSnapshotPath()
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String filePath) {
                        MethodTrace.begin(79627);
                        // The decode below can arrive after destruction; returning early avoids
                        // touching a destroyed adapter.
                        if (isDestroyed()) {
                            MethodTrace.end(79627);
                            return;
                        }
                        TPLog.d(TAG, "filePath: " + filePath);
                        // Decodes a small sampled bitmap (160x120 target) and stores it as the
                        // cover for cell 0; a failed decode leaves the cache and cell unchanged.
                        Bitmap bitmap = PictureUtils.decodeSampledBitmapFromUrl(filePath, 160, 120, true);
                        if (bitmap == null) {
                            MethodTrace.end(79627);
                            return;
                        }
                        // Writes to the shared cover cache while holding the map's own monitor,
                        // and only then pushes the bitmap to the visible cell if that cell exists.
                        synchronized (coverBitmaps) {
                            coverBitmaps.put(((DoorbellCallViewModel) getViewModel()).getCoverKey(0), bitmap);
                        }
                        TorbeTixView cellView = cellAdapter.getCellView(0);
                        if (cellView != null) {
                            cellView.setCoverBitmap(bitmap);
                        }
                        MethodTrace.end(79627);
                    }
                });
        ((DoorbellCallViewModel) getViewModel()).getDeviceStatusLive()
                .observe(this, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer status) {
                        MethodTrace.begin(79636);
                        // Status 1 enables the quick-reply button and resets the load status.
                        // Status 2 closes an open popup and ends the call through
                        // handleAnsweredElsewhere. Status 0 disables the button, and other values
                        // do nothing.
                        if (status == 1) {
                            moreButton.setEnabled(true);
                            ((DoorbellCallViewModel) getViewModel()).setLoadStatus(-1);
                        } else if (status == 2) {
                            if (morePopup != null && morePopup.isShowing()) {
                                ((DoorbellCallViewModel) getViewModel()).setLoadStatus(-1);
                                morePopup.dismiss();
                            }
                            handleAnsweredElsewhere();
                        } else if (status == 0) {
                            moreButton.setEnabled(false);
                        }
                        MethodTrace.end(79636);
                    }
                });
        ((DoorbellCallViewModel) getViewModel()).getAuthDoneEvent()
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean error) {
                        MethodTrace.begin(79647);
                        // Only a true value releases a deferred end request; false leaves any
                        // pending finish waiting.
                        if (error) {
                            finishPendingCall();
                        }
                        MethodTrace.end(79647);
                    }
                });
        ((DoorbellCallViewModel) getViewModel()).getAuthCancelEvent()
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean error) {
                        MethodTrace.begin(79655);
                        if (error) {
                            finishPendingCall();
                        }
                        MethodTrace.end(79655);
                    }
                });
        ((DoorbellCallViewModel) getViewModel()).getTimeoutState()
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean flag) {
                        MethodTrace.begin(79667);
                        // A true flag ends the call with the channel-closed toast and without the
                        // follow-up screen.
                        if (flag) {
                            requestEndCall(false, getString(StringRes.doorbell_call_channel_closed));
                        }
                        MethodTrace.end(79667);
                    }
                });
        MethodTrace.end(79752);
    }

    /**
     * Stops local ringing, hangs up the ring on devices reporting upgrade support, reports
     * ANSWERED, and ends with no toast and no follow-up screen.
     */
    public final void handleAnsweredElsewhere() {
        MethodTrace.begin(79866);
        ((DoorbellCallViewModel) getViewModel()).stopRingSound();
        if (deviceInfo().isSupportDeviceUpgrade()) {
            ((DoorbellCallViewModel) getViewModel()).hangUpDoorbellRing();
        }
        ((DoorbellCallViewModel) getViewModel()).reportCallStatus("ANSWERED");
        requestEndCall(false, null);
        MethodTrace.end(79866);
    }

    /**
     * Besides the window flag, when the screen is not interactive a partial wake lock with a
     * 15-second timeout is taken and then released.
     */
    public final void wakeUpScreen() {
        MethodTrace.begin(79742);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            MethodTrace.end(79742);
            return;
        }
        if (!powerManager.isInteractive()) {
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            wakeLock.acquire(15000);
            wakeLock.release();
        }
        MethodTrace.end(79742);
    }

    /**
     * Starts the microphone at once if RECORD_AUDIO is already granted; otherwise the request
     * result arrives in onPermissionGranted or onPermissionDenied.
     */
    public final void requestRecordPermission() {
        MethodTrace.begin(79810);
        if (PermissionsUtilsKt.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            startMicrophone();
        } else {
            PermissionsUtilsKt.requestPermission(this, this, Manifest.permission.RECORD_AUDIO);
        }
        MethodTrace.end(79810);
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        MethodTrace.begin(79813);
        // Re-checks the specific permission because the granted list may belong to any request
        // made by this activity.
        if (PermissionsUtilsKt.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            startMicrophone();
        }
        MethodTrace.end(79813);
    }

    @Override
    public void onPermissionDenied(List<String> permissions,
                                   boolean userRejected) {
        MethodTrace.begin(79815);
        showPermissionDialog(
                getString(StringRes.permission_record_audio_denied));MethodTrace.end(79815);
    }

    /**
     * Two-cell layout: the channel matching the view model's secondary window id maps to cell 1
     * and every other channel maps to cell 0.
     */
    @Override
    public int getCellIndex(int channel) {
        MethodTrace.begin(79900);
        if (channel == getCurrentChannelIndex()) {MethodTrace.end(79900);
            return 1;
        }MethodTrace.end(79900);
        return 0;
    }

    @Override
    public TorbeTixView getCellView(int channel) {
        MethodTrace.begin(79903);
        TorbeTixView v=cellAdapter.getCellView(getCellIndex(channel));MethodTrace.end(79903);
        return v;
    }

    @Override
    public void onDisplayModeSelected(int channel) {
        MethodTrace.begin(79890);
        super.onDisplayModeSelected(channel);
        updateStatusView(channel, true);
        MethodTrace.end(79890);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.begin(79859);
        TrackProxy.INSTANCE.onViewClicked(v);
        super.onClick(v);
        int id = v.getId();
        // Answer, refuse and hang-up each send a device-specific call operation only when the
        // matching capability is reported, then run the shared local handling.
        if (id == ViewIds.doorbell_call_answer_btn) {
                if(((DoorbellCallViewModel) getViewModel()).isSupportMeshCall()){
                ((DoorbellCallViewModel) getViewModel()).sendCallOperation(0);//答复
                }
            answerCall();
        } else if (id == ViewIds.doorbell_call_refuse_btn) {
                if(((DoorbellCallViewModel) getViewModel()).isSupportIntercom()){
                ((DoorbellCallViewModel) getViewModel()).sendCallOperation(2);//拒接
                }
            refuseCall();
        } else if (id == ViewIds.doorbell_call_hangup_btn) {
            if(((DoorbellCallViewModel) getViewModel()).isSupportVideoCall()){
            ((DoorbellCallViewModel) getViewModel()).sendCallOperation(1);//挂断
            }
            if(deviceInfo().isSupportDeviceUpgrade()){
            ((DoorbellCallViewModel) getViewModel()).hangUpDoorbellRing();
            }
            // Manual hang-up passes false for the action flag, so no playback or lock screen opens
            // after finishing.
            requestEndCall(false, getString(StringRes.doorbell_call_hung_up));
        } else if (id == ViewIds.doorbell_call_voice_change_none_tv) {
            selectOption(-1);
        } else if (id == ViewIds.doorbell_call_voice_change_first_tv) {
            selectOption(0);
        } else if (id == ViewIds.doorbell_call_voice_change_second_tv) {
            selectOption(1);
        } else if (id == ViewIds.doorbell_call_quick_reply_btn) {
            showMoreMenu();
        } else if (id == ViewIds.doorbell_call_display_mode_layout) {
            // Requests display mode 6, which onDisplayModeChanged handles as the fish-eye mode.
            switchDisplayMode(6);
        }
        MethodTrace.end(79859);
        }

    /**
     * Same teardown as handleAnsweredElsewhere, but it reports REFUSED and shows the refused
     * toast.
     */
    public final void refuseCall() {
        MethodTrace.begin(79863);
        ((DoorbellCallViewModel) getViewModel()).stopRingSound();
        if (deviceInfo().isSupportDeviceUpgrade()) {
            ((DoorbellCallViewModel) getViewModel()).hangUpDoorbellRing();
        }
        ((DoorbellCallViewModel) getViewModel()).reportCallStatus("REFUSED");
        requestEndCall(false, getString(StringRes.doorbell_call_refused));
        MethodTrace.end(79863);
    }

    /**
     * Going to or from "none" toggles voice change on or off along with the type; switching
     * between two real options changes only the type. For example, -1 to 0 calls
     * setVoiceChangeEnable2(true, 0), 0 to 1 calls setVoiceChangeType(1), and 1 to -1 calls
     * setVoiceChangeEnable2(false, -1).
     */
    public final void selectOption(int option) {
        MethodTrace.begin(79875);
        if (selectedOption == -1 || option == -1) {
            ((DoorbellCallViewModel) getViewModel()).setVoiceChangeEnable2(option != -1, option);
        } else {
            ((DoorbellCallViewModel) getViewModel()).setVoiceChangeType(option);
        }
        selectedOption = option;
        highlightOption(option);
        MethodTrace.end(79875);
    }

    public final int getCurrentChannelIndex() {
        MethodTrace.begin(79879);
        int v=((DoorbellCallViewModel) getViewModel()).getSecondaryWindowId();MethodTrace.end(79879);
        return v;
    }

    public final void highlightOption(int option) {
        MethodTrace.begin(79796);
        // With three labels, only option values -1, 0 and 1 pass this guard; a larger value leaves
        // all labels untouched but still updates the overlay.
        if (optionTextViews.size() > option + 1) {
            for (int index = 0; index < optionTextViews.size(); index++) {
                TextView label = optionTextViews.get(index);
                int bgColor;
                if (index == (option + 1)) {
                    // The selected label is disabled so that tapping it again cannot resend the
                    // same choice.
                    label.setEnabled(false);
                    label.setTextColor(ContextCompat.getColor(this,ColorRes.doorbell_call_option_selected));
                    // The first and last labels get end-cap drawables. A middle label gets a
                    // colour resource, which the drawable lookup turns into a plain colour fill.
                    if (index == 0) {
                        bgColor = DrawableRes.doorbell_call_option_first_selected_bg;
                    } else if (index == optionTextViews.size() - 1) {
                        bgColor = DrawableRes.doorbell_call_option_last_selected_bg;
                    } else {
                        bgColor = ColorRes.doorbell_call_option_normal;
                    }
                    label.setBackground(ResourcesCompat.getDrawable(getResources(), bgColor, null));
                } else {
                    label.setEnabled(true);
                    label.setTextColor(ContextCompat.getColor(this,ColorRes.doorbell_call_option_normal));
                    label.setBackground(null);
                }
            }
        }
        updateOverlayVisibility();
        MethodTrace.end(79796);
    }

    /**
     * The overlay shows only when the answer panel's top lies inside the video pager. For example,
     * panel top 900 with pager bottom 1200 shows it. A top of 0 (not yet laid out) or one at or
     * below the pager's bottom hides it.
     */
    public final void updateOverlayVisibility() {
        MethodTrace.begin(79803);
        boolean needOverlay =
                answerPanel.getTop() > 0 && answerPanel.getTop() < videoPager.getBottom();
        TPViewUtils.setVisibility(needOverlay ? View.VISIBLE : View.GONE, overlayView);
        MethodTrace.end(79803);
    }

    public final void setupVideoPager() {
        MethodTrace.begin(79790);
        videoPager = findViewById(ViewIds.doorbell_call_video_pager);
        // Dual-sensor devices get two stacked cells in a two-by-two grid setup; single-sensor
        // devices get one cell whose aspect ratio depends on device capabilities.
        if (((DoorbellCallViewModel) getViewModel()).hasDualSensorChannels()) {
            videoPager.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            MethodTrace.begin(79682);
                            // The listener removes itself on the first callback, so the
                            // half-height split is computed once. In portrait with pager height
                            // 1200, pagerOffset becomes 600 and the adapter is given (600, 1200).
                            videoPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (!isLandscape2() && pagerOffset == 0
                                    && cellAdapter instanceof PortraitVcvGroupAdapter) {
                                pagerOffset = videoPager.getHeight() / 2;
                                ((PortraitVcvGroupAdapter) cellAdapter).updateLayoutSize(
                                        pagerOffset, videoPager.getHeight());
                            }
                            MethodTrace.end(79682);
                        }
                    });
            // The extra 24dp applies only when isSupportDeviceTimeZone is reported; the same flag
            // selects the 0.5625 ratio in onGetVideoDisplayRatio.
            int offset =
                    deviceInfo().isSupportDeviceTimeZone() ? TPScreenUtils.dp2px(24) : 0;
            cellAdapter = new PortraitVcvGroupAdapter(this, this,
                    new Pair<VcvGridConfig, VcvGridConfig>(new VcvGridConfig(1, 0, 1, 0, false),
                            new VcvGridConfig(1, 1, 1, 0, false)), this, false, offset,
                    null);
            setupVideoGrid(2, 2, 1, true);
            ConstraintLayout.LayoutParams params =
                    (ConstraintLayout.LayoutParams) videoPager.getLayoutParams();
            int[] screen = TPScreenUtils.getScreenSize(this);
            if (screen.length == 2) {
                // Height fits two 9:16 views stacked at the first screen dimension, plus the
                // offset. For example, 1080 gives 1080 * 2 * 0.5625 = 1215 px, plus the offset if
                // present.
                params.height = (int) (screen[0] * 2 * 0.5625f + offset);
            }
            params.topMargin = TPScreenUtils.getStatusBarHeight(this);
            videoPager.setLayoutParams(params);
        } else {
            setupVideoGrid(1, 1, 1, true);
            // Audio-capable single-sensor devices get a tall 9:16 pager with the overlay shown up
            // front; others sit below the status bar and use 3:4 when snapshots are supported.
            if (deviceInfo().isSupportDeviceAudio()) {
                ConstraintLayout.LayoutParams params =
                        (ConstraintLayout.LayoutParams) videoPager.getLayoutParams();
                params.dimensionRatio = "9:16";
                videoPager.setLayoutParams(params);
                TPViewUtils.setVisibility(View.VISIBLE, overlayView);
            } else {
                ConstraintLayout.LayoutParams params =
                        (ConstraintLayout.LayoutParams) videoPager.getLayoutParams();
                params.topMargin = TPScreenUtils.getStatusBarHeight(this);
                if (deviceInfo().isSupportDeviceSnapshot()) {
                    params.dimensionRatio = "3:4";
                }
                videoPager.setLayoutParams(params);
            }
        }
        videoPager.setMeasureType(1);
        MethodTrace.end(79790);
    }

    @Override
    public void onAuthCancel() {
        MethodTrace.begin(79915);
        super.onAuthCancel();
        finishPendingCall();
        MethodTrace.end(79915);
    }

    @Override
    public void onDisplayModeChanged(int mode) {
        MethodTrace.begin(79889);
        super.onDisplayModeChanged(mode);
        // Leaving fish-eye (mode 6) for mode 0 hides the fish-eye layout. The previous mode must
        // be read before setOptionMode overwrites it.
        if (mode == 0) {
            if (((DoorbellCallViewModel) getViewModel()).getOptionMode() == 6) {
                TPViewUtils.setVisibility(View.GONE, fishEyeLayout);
            }
        } else if (mode == 6) {
            handleFishEyeMode();
        }
        ((DoorbellCallViewModel) getViewModel()).setOptionMode(mode);
        MethodTrace.end(79889);
    }

    /**
     * Clears the pending-auth flag and completes a stored end request, if one exists and the
     * activity is not already finishing, using the success flag and message saved by
     * requestEndCall.
     */
    public final void finishPendingCall() {
        MethodTrace.begin(79918);
        isAuthPending = false;
        if (!isFinishing() && isFinishRequested) {
            finishCallWithDelay(pendingFinishSuccess, pendingFinishMessage);
        }
        MethodTrace.end(79918);
    }

    /**
     * The single entry point for ending the call. The first request wins, and during auth it is
     * parked until finishPendingCall. The success flag is passed on as finishCallWithDelay's
     * showAction.
     */
    public final void requestEndCall(boolean success, String message) {
        MethodTrace.begin(79825);
        if (isFinishRequested) {
            MethodTrace.end(79825);
            return;
        }
        isFinishRequested = true;
        if (isAuthPending) {
            pendingFinishSuccess = success;
            pendingFinishMessage = message;
        } else {
            finishCallWithDelay(success, message);
        }
        MethodTrace.end(79825);
    }

    public final void finishCallWithDelay(boolean showAction, String message) {
        MethodTrace.begin(79834);
        // Both flags are computed before the delay so the runnable uses the device state at
        // request time; if both are true, battery-doorbell playback takes precedence.
        final boolean batteryDoorbell =
                showAction && ((DoorbellCallViewModel) getViewModel()).getCurrentDevice()
                        .isBatteryDoorbell();
        final boolean smartLock = showAction && ((DoorbellCallViewModel) getViewModel()).getCurrentDevice().isSmartLock();
        if (message != null) {
            showToast(message);
        }
        // Controls and the current cell are disabled at once, so the user cannot act during the
        // one-second delay before finishing.
        TPViewUtils.setEnabled(false, answerButton, refuseButton, hangupButton, moreButton);
        TPViewUtils.setChildViewEnabled(false, getCellView(getCurrentWindowIndex()));
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MethodTrace.begin(79591);
                // The result code 1702 is set before finish() so the caller receives it; the
                // follow-up screen is launched after finish, from this activity's context.
                setResult(1702);
                DoorbellCallActivity.this.finish();
                overridePendingTransition(0, AnimRes.doorbell_call_exit);
                if (batteryDoorbell) {
                    openSytaTo();
                } else if (smartLock) {
                    openDeviceAction();
                }
                MethodTrace.end(79591);
            }
        }, 1000);
        MethodTrace.end(79834);
    }

    public final void openSytaTo() {
        MethodTrace.begin(79839);
        // Opens event playback starting 5000 before the call id. For example, a call id of
        // 1,000,000 seeks to 995,000 on channel 0 of the current device's stream list.
        long seekTime = ((DoorbellCallViewModel) getViewModel()).getCallId() - 5000;
        ServiceRegistry.INSTANCE.getFileListService().openEventPlayback(this,
                ((DoorbellCallViewModel) getViewModel()).getCurrentDevice().getCloudDeviceID(),
                ((DoorbellCallViewModel) getViewModel()).getCurrentDevice().getChannelID(), 0,
                seekTime);
        MethodTrace.end(79839);
    }

    public final void openDeviceAction() {
        MethodTrace.begin(79843);
        // Launches the lock plugin with the current device's MAC and the fixed value 9 as base
        // info.
        LaunchOptions options = new LaunchOptions();
        options.setBaseInfo(true, ((DoorbellCallViewModel) getViewModel()).getCurrentDevice().getMac(), 9);
        RnPluginLauncher.openSmartLock(this, options);
        MethodTrace.end(79843);
    }

    @Override
    public void onCellPlayFailed(TorbeTixView torbeTixView) {
        MethodTrace.begin(79941);
        super.onCellPlayFailed(torbeTixView);
        // A playback failure ends the call with the action flag set, so the follow-up screen may
        // still open.
        requestEndCall(true, getString(StringRes.doorbell_call_play_failed));
        MethodTrace.end(79941);
    }

    @Override
    public void gotoSetPassword() {
        MethodTrace.begin(79943);
        super.gotoSetPassword();
        // Marks auth as pending so that an end request arriving during password setup is deferred.
        isAuthPending = true;
        MethodTrace.end(79943);
    }

    @Override
    public void onAuth(TorbeTixView torbeTixView,
                       int channelIndex) {
        MethodTrace.begin(79910);
        super.onAuth(torbeTixView, channelIndex);
        isAuthPending = true;
        MethodTrace.end(79910);
    }

    @Override
    public void onAuthSuccess() {
        MethodTrace.begin(79911);
        super.onAuthSuccess();
        finishPendingCall();
        MethodTrace.end(79911);
    }

    @Override
    public void onAuthFailed() {
        MethodTrace.begin(79913);
        super.onAuthFailed();
        finishPendingCall();
        MethodTrace.end(79913);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.begin(79735);
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes restart playback on the selected window and release any deferred end
        // request; code 407 also closes an open dialog fragment first.
        if (requestCode == 407) {
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
            ((DoorbellCallViewModel) getViewModel()).startPlay(
                    new int[]{((DoorbellCallViewModel) getViewModel()).getSelectedWindow2()});
            finishPendingCall();
        }
        if (requestCode == 508) {
            ((DoorbellCallViewModel) getViewModel()).startPlay(
                    new int[]{((DoorbellCallViewModel) getViewModel()).getSelectedWindow2()});
            finishPendingCall();
        }
        MethodTrace.end(79735);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.begin(79907);
        // Ringing is stopped only before answering. The base back behaviour is not called, so back
        // goes through the same delayed finish as hang-up.
        if (!((DoorbellCallViewModel) getViewModel()).isAnswered()) {
            ((DoorbellCallViewModel) getViewModel()).stopRingSound();
        }
        requestEndCall(false, getString(StringRes.doorbell_call_hung_up));
        MethodTrace.end(79907);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(79721);
        // Assigns and tests in one step; when recovery handles the launch, super.onCreate is
        // skipped and isBlocked tells onDestroy to skip cleanup too.
        if (isBlocked = AppRecoveryUtils.INSTANCE.recoverAndFinish(this)) {
            MethodTrace.end(79721);
            return;
        }
        super.onCreate(savedInstanceState);

        // Any floating video window is closed so it does not compete with the call's stream.
        FloatWindowController floatWindow = (StartPage) StartPage.Companion.getInstance();
        if (floatWindow.isWindowShowing()) {
            floatWindow.closeWindow();
        }
        // Rotation is locked out by disabling the orientation listener; the call can show over the
        // lock screen and turns the screen on.
        orientationListener.disable();
        setShowWhenLocked(true);
        setTurnScreenOn(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        wakeUpScreen();

        // The slide-from-bottom enter transition is applied only when the caller asks for it
        // through the "is_show_animation" extra.
        if (getIntent().getBooleanExtra("is_show_animation", false)) {
            supportRequestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            Transition transition =
                    TransitionInflater.from(this).inflateTransition(android.R.transition.slide_bottom);
            getWindow().setEnterTransition(transition);
        }
        // An expired or zero duration ends the call immediately with the action flag set;
        // otherwise playback starts.
        if (((DoorbellCallViewModel) getViewModel()).getPlayDuration() <= 0) {
            requestEndCall(true, getString(StringRes.doorbell_call_expired));
        } else {
            ((DoorbellCallViewModel) getViewModel()).initPlayback();
        }
        // The ringtone list is reset to empty before loading, so the popup never shows stale
        // entries.
        if (((DoorbellCallViewModel) getViewModel()).getCurrentDevice().isSupportQuickAudioPlay()) {
            ((DoorbellCallViewModel) getViewModel()).setRingtones(new ArrayList<>());
            ((DoorbellCallViewModel) getViewModel()).loadRingtones();
        }
        // Special-subtype devices without shadow support get a hang-up request right at creation.
        if (((DoorbellCallViewModel) getViewModel()).isSpecialSubType() && !((DoorbellCallViewModel) getViewModel()).getCurrentDevice().isSupportShadow()) {
            ((DoorbellCallViewModel) getViewModel()).requestHangUpCall();
        }
        MethodTrace.end(79721);
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(79728);
        // Mirrors the onCreate check; a recovered launch never registered observers, so cleanup is
        // skipped.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, isBlocked)) {
            MethodTrace.end(79728);
            return;
        }
        ((DoorbellCallViewModel) getViewModel()).stopRingSound();
        ((DoorbellCallViewModel) getViewModel()).cancelTimeoutTask();
        ((DoorbellCallViewModel) getViewModel()).cancelDurationTask();
        ((DoorbellCallViewModel) getViewModel()).getSoundFinished().removeObserver(sessionEndObserver);
        // Broadcasts "door_bell_call_over" within the app after local cleanup and before the base
        // teardown.
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent("door_bell_call_over"));
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        MethodTrace.end(79728);
    }

    @Override
    public int onGetScaleMode(TorbeTixView view) {
        MethodTrace.begin(79894);
        // Devices without fish-eye get scale mode 1; fish-eye devices get 0.
        if (!deviceInfo().isSupportFishEye()) {
            MethodTrace.end(79894);
            return 1;
        }
        MethodTrace.end(79894);
        return 0;
    }

    @Override
    public float onGetVideoDisplayRatio(TorbeTixView view) {
        MethodTrace.begin(79898);
        // Devices reporting time-zone support always use 0.5625 (9:16); others fall back to the
        // base ratio.
        if (deviceInfo().isSupportDeviceTimeZone()) {
            MethodTrace.end(79898);
            return 0.5625f;
        }
        float ratio = super.onGetVideoDisplayRatio(view);
        MethodTrace.end(79898);
        return ratio;
    }

    @Override
    public void onPause() {
        MethodTrace.begin(79723);
        super.onPause();
        // Volume is applied only when the activity is actually closing, not on a plain pause.
        if (isFinishing()) {
            ((DoorbellCallViewModel) getViewModel()).applyVolume();
        }
        MethodTrace.end(79723);
    }

    @Override
    public void refreshDeviceViews() {
        MethodTrace.begin(79884);
        super.refreshDeviceViews();
        DeviceInfo2 device = deviceInfo();
        if (device != null) {
            // The display-mode button is shown and its fish-eye views set up only for fish-eye
            // devices.
            boolean supportFishEye = device.isSupportFishEye();
            TPViewUtils.setVisibility(supportFishEye ? View.VISIBLE : View.GONE, fishEyeButton);
            if (supportFishEye) {
                initFishEyeViews();
            }
        }
        MethodTrace.end(79884);
    }

    @Override
    public void updateGlobalStatus(int channelIndex, boolean isFullScreen,
                      IPCAppBaseConstants.PlayerAllStatus status) {
        MethodTrace.begin(79924);
        super.updateGlobalStatus(channelIndex, isFullScreen, status);
        // Status for any channel other than the current window is ignored after the base class
        // handles it.
        if (getCurrentWindowIndex() != channelIndex) {
            MethodTrace.end(79924);
            return;
        }
        TPLog.d(TAG, "updateGlobalStatus::" + status.channelStatus);
        switch (status.channelStatus) {
            case 2:
                // On the first move to status 2, if the call is already answered, the microphone
                // starts here, because answerCall skipped it while the channel was not ready.
                if (!isChannelReady) {
                    isChannelReady = true;
                    if (((DoorbellCallViewModel) getViewModel()).isAnswered()) {
                        requestRecordPermission();
                    }
                }
                // Clears the connect-timeout message only if it is the text currently shown,
                // leaving other messages in place.
                if (TextUtils.equals(statusText.getText()
                        .toString(), getString(StringRes.doorbell_call_connect_timeout))) {
                    statusText.setVisibility(View.GONE);
                }
                ((DoorbellCallViewModel) getViewModel()).cancelTimeoutTask();
                updateStatusView(getDisplayMode(channelIndex), true);
                break;
            case 0:
            case 4:
            case 5:
                isChannelReady = false;
                TPLog.d(TAG, "updateGlobalStatus, failReason::" + status.channelFinishReason);
                // Reason 9 shows the timeout text and schedules a 10000 ms timeout task, which is
                // cancelled when status 2 returns. Reason 63 ends the call, and other reasons only
                // disable the display-mode control.
                if (status.channelFinishReason == 9) {
                    statusText.setText(StringRes.doorbell_call_connect_timeout);
                    statusText.setVisibility(View.VISIBLE);
                    ((DoorbellCallViewModel) getViewModel()).scheduleTimeout(10000L);
                } else if (status.channelFinishReason == 63) {
                    requestEndCall(false, getString(StringRes.doorbell_call_channel_closed));
                }
                updateStatusView(getDisplayMode(channelIndex), false);
                break;
            default:
                isChannelReady = false;
                break;
        }MethodTrace.end(79924);
    }

    /**
     * Enables or disables the display-mode button and label together, and sets icon and text from
     * the base class for the given mode; the label colour is always reset to normal.
     */
    public final void updateStatusView(int windowId, boolean enabled) {
        MethodTrace.begin(79892);
        TPViewUtils.setEnabled(enabled, fishEyeButton, fishEyeLabel);
        TPViewUtils.setImageSource(fishEyeIcon, getDisplayModeIcon(windowId, enabled));
        TPViewUtils.setText(fishEyeLabel, getDisplayModeText(windowId));
        TPViewUtils.setTextColor(fishEyeLabel,
                ContextCompat.getColor(this,ColorRes.doorbell_call_option_normal));MethodTrace.end(79892);
    }

    @Override
    public void handleMicrophonePlayerStatus(int channelIndex, boolean isFullScreen,
                                     IPCAppBaseConstants.PlayerAllStatus status, boolean force) {
        MethodTrace.begin(79939);
        if (!isFullScreen) {
            MethodTrace.end(79939);
            return;
        }
        // Updates when forced or when bit 2 of statusChangeModule is set. For example, a value of
        // 3 gives 3 & 2 = 2 and updates, while a value of 1 gives 0 and skips.
        boolean shouldUpdate = force;
        if (!shouldUpdate) {
            shouldUpdate = status.statusChangeModule > 0
                    && (status.statusChangeModule
                    & 2) > 0;
        }
        if (shouldUpdate) {
            // VAD mode applies when the device voice-call mode equals 1; the flag is passed to the
            // view model when the microphone starts.
            boolean isVadMode = deviceInfo().getDeviceVoiceCallMode()==1;
            TPLog.d(TAG, "handleMicrophonePlayerStatus::" + status.channelStatus
                    + "; isVadMode = " + isVadMode);
            switch (status.channelStatus) {
                case 2:
                    ((DoorbellCallViewModel) getViewModel()).handleMicrophoneStart(channelIndex,
                            isVadMode);
                    isStreamStarted = true;
                    if (TextUtils.equals(statusText.getText()
                            .toString(), getString(StringRes.doorbell_call_microphone_failed))) {
                        TPViewUtils.setVisibility(View.GONE, statusText);
                    }
                    // Mesh-call devices hide the voice-change controls, so their enabled state is
                    // not toggled.
                    if(!((DoorbellCallViewModel) getViewModel()).isSupportMeshCall()){
                    if(!isMicOpen){
                        setCallEnabled(true);
                    }}
                    break;
                case 5:
                    if(!((DoorbellCallViewModel) getViewModel()).isSupportMeshCall()){
                    if(isMicOpen){
                        setCallEnabled(false);
                    }}
                    // Forced updates only disable the controls; the end and retry logic runs only
                    // for real status changes.
                    if (!force)  {
                        TPLog.d(TAG,
                                "handleMicrophonePlayerStatus, failReason::" + status.channelFinishReason);
                        // Reason 5 before any successful stream start ends the call. Other
                        // failures retry the microphone twice (retryCount 0 and 1) and then show
                        // the failure text.
                        if (status.channelFinishReason == 5
                                && !isStreamStarted) {
                            requestEndCall(true, getString(StringRes.doorbell_call_microphone_unavailable));
                        } else {
                            if (retryCount < 2) {
                                startMicrophone();
                                retryCount++;
                            } else {
                                statusText.setText(StringRes.doorbell_call_microphone_failed);
                                statusText.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                case 6:
                    // Status 6 ends the call silently with no toast and no follow-up screen.
                    requestEndCall(false, null);
                    break;
                default:
                    if(!((DoorbellCallViewModel) getViewModel()).isSupportMeshCall()){
                    if(isMicOpen){
                        setCallEnabled(false);
                    }}
                    break;
            }
        }MethodTrace.end(79939);
    }


}
