/*
 * Plays one video message inside the message detail screen. It reads the message arguments,
 * configures a MessageDetailVideoViewModel and its player, and places a TorbeTixView cell in the
 * video container unless the host activity reports playback disabled. Observers registered in
 * observeViewModel carry player status, play time, speed, errors and download values back into the
 * cell, the record-time label and the VideoFragmentCallback, tagged with this fragment's position.
 * Taps on the cell flip the host's static full-screen flag. A five-second countdown started on
 * playback switches to full screen unless no stream was reported. initView depends on the view
 * model that initData creates, so initData must run first.
 */
package com.jaltatia.tpmsgimplmodule.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.jaltatia.constant.TimeConstants;
import com.jaltatia.ipc.bean.MessageBean;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpalbumexportmodule.ui.SnapshotAnimatorView;
import com.jaltatia.tplibcomm.bean.CloudStorageEvent;
import com.jaltatia.tplibcomm.bean.PlaybackEventListItemBean;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.view.TorbeTixView;
import com.jaltatia.tpmsgimplmodule.bean.SDCardVideoType;
import com.jaltatia.uifoundation.view.DragableLocator;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;
import com.jaltatia.util.timer.AbstractCountDownTimer;

import app.monitor.VideoScaleModePrefs;

import app.res.ColorRes;
import app.devmsg.ops.ImageResIds;
import res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;

import app.track2.TrackProxy;

import app.devicehelper.UiHelper;

import tracelog.MethodTrace;

public class MessageDetailVideoFragment extends BaseMessageDetailFragment implements View.OnClickListener, MessageDetailVideoViewModel.PlaybackListener, TorbeTixView.CellViewCallback {
    /**
     * Set to true only by onGetNoStreamResource and never cleared in this class. Once it is set,
     * taps, double clicks and the countdown's finish no longer switch to full screen.
     */
    public boolean noStream;
    /**
     * Set on the first status whose channelStatus is 2 and reset only by initData.
     * applyPlayerStatus rewrites a channelStatus of 4 to 6 only after this is set.
     */
    public boolean channelReady;
    /**
     * Scale mode handed to the cell through onGetScaleMode and to the snapshot view. initData sets
     * it to 1, and onPositionChanged replaces it with the result of resolveScaleMode.
     */
    public int scaleMode;
    public final String logTag;
    /**
     * Created in initView only when the host reports playback enabled, so it stays null in the
     * placeholder case and most callers null-check it.
     */
    public TorbeTixView torbeTixView;
    public MessageDetailVideoViewModel viewModel;
    public FrameLayout videoContainer;
    public View playButton;
    public TextView recordTimeText;
    public SnapshotAnimatorView snapshotAnimator;
    /**
     * Assigned by the host through setCallback and may stay null; every use below checks it before
     * calling.
     */
    public VideoFragmentCallback callback;
    /**
     * Latest video view published by the view model. applyPlayerStatus copies its last frame into
     * snapshotRenderView when playback stops.
     */
    public TPTextureGLRenderView mainRenderView;
    /**
     * Created lazily on the first stop that has a last frame, then reused. It holds that frozen
     * frame in the cell after the stop.
     */
    public TPTextureGLRenderView snapshotRenderView;
    /**
     * Five-second countdown whose finish switches to full screen. It stays null when playback is
     * disabled, which turns restartAutoStopTimer into a no-op.
     */
    public AbstractCountDownTimer autoStopTimer;

    /**
     * Public no-argument constructor, as the fragment framework requires for recreation.
     * newInstance also attaches the argument bundle.
     */
    public MessageDetailVideoFragment() {
        MethodTrace.enter(24803);
        this.logTag = getClass().getSimpleName();
        this.noStream = false;
        MethodTrace.exit(24803);
    }

    /**
     * Acts only on a true value, and only while the host detail screen is active and a callback is
     * set. It resumes from the current point and reports elapsed milliseconds divided by 1000, so
     * 12,900 ms is reported as 12.
     */
    private void resumeIfVisible(Boolean restart) {
        MethodTrace.enter(25254);
        if (restart.booleanValue() && isHostDetailActive() && this.callback != null) {
            this.viewModel.resumeFromCurrent();
            this.callback.onPlayProgress(this.position, this.viewModel.getElapsedPlaybackTime() / 1000);
        }
        MethodTrace.exit(25254);
    }

    /**
     * All values go into the argument bundle through createArguments, so they outlast recreation.
     * initData reads them back through readArguments.
     */
    public static MessageDetailVideoFragment newInstance(long time, String deviceId, int channelId, boolean videoPet, boolean videoTimeMiniature, MessageBean messageBean, int position, boolean cloudStorage) {
        MethodTrace.enter(24810);
        MessageDetailVideoFragment fragment = new MessageDetailVideoFragment();
        fragment.setArguments(createArguments(time, deviceId, channelId, videoPet, videoTimeMiniature, messageBean, position, cloudStorage));
        MethodTrace.exit(24810);
        return fragment;
    }

    /**
     * Registers one observer per view model stream, each bound to the view lifecycle, so they stop
     * with the view and are added again on the next initView. getViewLifecycleOwner throws when no
     * view exists, and viewModel must already be set by setupViewModel.
     */
    public final void observeViewModel() {
        MethodTrace.enter(24900);
        this.viewModel.getVideoViewLiveData().observe(getViewLifecycleOwner(), new Observer() {
            // A non-null view is placed in the cell without margin, and null releases the cell's
            // current view. mainRenderView is updated in both cases, even when no cell exists.
            public void onVideoViewChanged(TPTextureGLRenderView videoView) {
                MethodTrace.enter(24682);
                if (videoView != null && MessageDetailVideoFragment.this.torbeTixView != null) {
                    MessageDetailVideoFragment.this.torbeTixView.setIsCellViewHasMargin(false);
                    MessageDetailVideoFragment.this.torbeTixView.setVideoView(videoView);
                } else if (MessageDetailVideoFragment.this.torbeTixView != null) {
                    MessageDetailVideoFragment.this.torbeTixView.releaseVideoView();
                }
                MessageDetailVideoFragment.this.mainRenderView = videoView;
                MethodTrace.exit(24682);
            }

            @Override
            public void onChanged(Object value) {
                MethodTrace.enter(24685);
                onVideoViewChanged((TPTextureGLRenderView) value);
                MethodTrace.exit(24685);
            }
        });
        // Statuses take the same path as refreshStatus, through applyPlayerStatus.
        this.viewModel.getPlayerStatusLiveData().observe(getViewLifecycleOwner(), new Observer() {
            public void onPlayerStatusChanged(IPCAppBaseConstants.PlayerAllStatus playerAllStatus) {
                MethodTrace.enter(24693);
                MessageDetailVideoFragment.this.applyPlayerStatus(playerAllStatus);
                MethodTrace.exit(24693);
            }

            @Override
            public void onChanged(Object value) {
                MethodTrace.enter(24696);
                onPlayerStatusChanged((IPCAppBaseConstants.PlayerAllStatus) value);
                MethodTrace.exit(24696);
            }
        });
        // The Boolean itself is ignored. Any change makes the current speed be read from the view
        // model and passed on, but only while the fragment is attached.
        this.viewModel.getDataReceivedLiveData().observe(getViewLifecycleOwner(), new Observer() {
            public void onDataReceived(Boolean received) {
                MethodTrace.enter(24710);
                if (MessageDetailVideoFragment.this.callback != null && MessageDetailVideoFragment.this.isAdded()) {
                    MessageDetailVideoFragment.this.callback.setSpeed(MessageDetailVideoFragment.this.viewModel.getDataReceivedSpeed());
                }
                MethodTrace.exit(24710);
            }

            @Override
            public void onChanged(Object value) {
                MethodTrace.enter(24711);
                onDataReceived((Boolean) value);
                MethodTrace.exit(24711);
            }
        });
        // Play times go through updatePlaybackTime, which reports whole seconds relative to the
        // view model's start time.
        this.viewModel.getPlayTimeLiveData().observe(getViewLifecycleOwner(), new Observer() {
            public void onPlayTimeChanged(Long playTime) {
                MethodTrace.enter(24720);
                MessageDetailVideoFragment.this.updatePlaybackTime(playTime);
                MethodTrace.exit(24720);
            }

            @Override
            public void onChanged(Object value) {
                MethodTrace.enter(24724);
                onPlayTimeChanged((Long) value);
                MethodTrace.exit(24724);
            }
        });
        // Only a true value reports a stop for this position; false is ignored.
        this.viewModel.getErrorStateLiveData().observe(getViewLifecycleOwner(), new Observer() {
            public void onErrorStateChanged(Boolean isError) {
                MethodTrace.enter(24735);
                if (isError.booleanValue() && MessageDetailVideoFragment.this.callback != null) {
                    MessageDetailVideoFragment.this.callback.onPlayStopped(MessageDetailVideoFragment.this.position);
                }
                MethodTrace.exit(24735);
            }

            @Override
            public void onChanged(Object value) {
                MethodTrace.enter(24736);
                onErrorStateChanged((Boolean) value);
                MethodTrace.exit(24736);
            }
        });
        // The download status integer is passed unchanged to onQualityChanged.
        this.viewModel.getDownloadStatusLiveData().observe(getViewLifecycleOwner(), new Observer() {
            public void onDownloadStatusChanged(Integer status) {
                MethodTrace.enter(24744);
                if (MessageDetailVideoFragment.this.callback != null) {
                    MessageDetailVideoFragment.this.callback.onQualityChanged(status.intValue());
                }
                MethodTrace.exit(24744);
            }

            @Override
            public void onChanged(Object value) {
                MethodTrace.enter(24749);
                onDownloadStatusChanged((Integer) value);
                MethodTrace.exit(24749);
            }
        });
        // The download progress integer is passed unchanged to onScaleChanged.
        this.viewModel.getDownloadProgressLiveData().observe(getViewLifecycleOwner(), new Observer() {
            public void onDownloadProgressChanged(Integer progress) {
                MethodTrace.enter(24761);
                if (MessageDetailVideoFragment.this.callback != null) {
                    MessageDetailVideoFragment.this.callback.onScaleChanged(progress.intValue());
                }
                MethodTrace.exit(24761);
            }

            @Override
            public void onChanged(Object value) {
                MethodTrace.enter(24763);
                onDownloadProgressChanged((Integer) value);
                MethodTrace.exit(24763);
            }
        });
        // Restart values go through resumeIfVisible, which ignores false.
        this.viewModel.getRestartPlayLiveData().observe(getViewLifecycleOwner(), value -> resumeIfVisible((Boolean) value));
        MethodTrace.exit(24900);
    }

    /**
     * Depends on readArguments having filled deviceId, device, channelId, messageBean and the
     * video-type flags, and device must be non-null. Event playback is chosen only for cloud
     * storage messages that are neither short videos (message type 1 with sub-type 20 listed) nor
     * local pet messages. For example, a cloud message of type 1 listing 20 gets false.
     */
    public final void setupViewModel() {
        MethodTrace.enter(24864);
        boolean eventPlayback = false;
        this.viewModel = new ViewModelProvider(this).get(MessageDetailVideoViewModel.class);
        this.viewModel.setDeviceId(this.deviceId);
        this.viewModel.setPlaybackId(this.device.getMac());
        this.viewModel.setChannelId(this.channelId);
        boolean isShortVideo = this.messageBean != null && this.messageBean.getMessageType() == 1 && UiHelper.containsInt(this.messageBean.messageSubType, 20);
        boolean isSpecialEvent;
        if (!(this.messageBean == null || !this.messageBean.isLocalPetMessage())) {
            isSpecialEvent = true;
        } else {
            isSpecialEvent = false;
        }
        if (this.cloudStorage && !isShortVideo && !isSpecialEvent) {
            eventPlayback = true;
        }
        this.viewModel.setEventPlayback(eventPlayback);
        this.viewModel.setHighlightMode(this.videoTypePet);
        this.viewModel.setSpecifiedEvent(isSpecialEvent);
        this.viewModel.setTimeMiniature(this.videoTypeTimeMiniature);
        this.viewModel.setStudyMiniature(this.videoTypeStudyMiniature);
        if (this.messageBean != null) {
            // Study miniature videos start at the miniature timestamp from the message extension;
            // all others start at the device time of the message (in seconds: the view model takes
            // milliseconds). Without a message no start time is set.
            this.viewModel.setCurrentTimestamp(this.videoTypeStudyMiniature ? this.messageBean.getMessageExtend().getMiniatureTimestamp() : this.messageBean.devTime * 1000);
        }
        // The listener is set before the player is created. With no attached context, no player is
        // created here.
        this.viewModel.setListener(this);
        if (getContext() != null) {
            this.viewModel.createPlayer(getContext());
        }
        MethodTrace.exit(24864);
    }

    /**
     * Returns the host MessageDetailActivity's isPlaybackDisabled result, or false for any other
     * host or no host. A true result makes initView show the placeholder instead of the cell and
     * keeps onVisibilityChanged from starting playback.
     */
    public final boolean isActivityFullScreen() {
        MethodTrace.enter(25178);
        if (!(getActivity() instanceof MessageDetailActivity)) {
            MethodTrace.exit(25178);
            return false;
        }
        boolean isPlaybackDisabled = ((MessageDetailActivity) getActivity()).isPlaybackDisabled();
        MethodTrace.exit(25178);
        return isPlaybackDisabled;
    }

    public boolean isNoStream() {
        return this.noStream;
    }

    public boolean isPlaybackReady() {
        MethodTrace.enter(24910);
        boolean isPlayerReady = this.viewModel.isPlayerReady();
        MethodTrace.exit(24910);
        return isPlayerReady;
    }

    @Override
    public void buySdcard() {
    }

    @Override
    public void gotoBuyFlow() {
    }

    @Override
    public void goSdcardStatus() {
    }

    @Override
    public void gotoDoorbellHostOfflineHelp() {
    }

    @Override
    public void gotoEnableCloudStorage() {
    }

    @Override
    public void gotoFlowCardRecharge(String iccID) {
    }

    @Override
    public void gotoLensMaskSchedule() {
    }

    @Override
    public void gotoOfflineHelp() {
    }

    @Override
    public void gotoSetPassword() {
    }

    @Override
    public int getInfoPosition() {
        return 0;
    }

    @Override
    public String getCustomProgressText(int progress) {
        return null;
    }

    @Override
    public int getMessageType() {
        return 0;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getSubType() {
        return 2;
    }

    /**
     * Views are looked up before isActivityFullScreen picks between the placeholder and the cell.
     * The margin and play button setup run in both branches. observeViewModel runs last, so the
     * video-view observer can already reach the cell.
     */
    @Override
    public void initView(View root) {
        MethodTrace.enter(24885);

        // 初始化内部视图引用
        this.videoContainer = (FrameLayout) root.findViewById(ViewIds.videoContainer);
        this.recordTimeText = (TextView) root.findViewById(ViewIds.recordTimeText);
        this.snapshotAnimator = (SnapshotAnimatorView) root.findViewById(ViewIds.snapshotAnimator);

        if (isActivityFullScreen()) {
            // 不可播放：隐藏视频容器，显示占位视图
            TPViewUtils.setVisibility(View.GONE, this.videoContainer);
            TPViewUtils.setVisibility(View.VISIBLE, root.findViewById(ViewIds.playbackDisabledView));
        } else {
            // 普通模式：创建 TorbeTixView，并添加到视频容器中
            this.torbeTixView = new TorbeTixView(getActivity(), true, 0, true, this);
            this.torbeTixView.setVideoViewBackgroundColor(MessageDetailActivity.isFullScreenBackground ? ColorRes.fullScreenVideoBackground : ColorRes.videoBackground);
            this.torbeTixView.setLoadProgressBarColor(ColorRes.loadProgressBar);
            this.videoContainer.addView(this.torbeTixView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            // 创建计时器：结束时若有码流则切换到全屏
            this.autoStopTimer = new AbstractCountDownTimer() {
                @Override
                public void onFinish() {
                    MethodTrace.enter(24660);
                    // noStream is checked when the countdown ends, so a no-stream report during
                    // the five seconds cancels the switch.
                    if (!MessageDetailVideoFragment.this.noStream) {
                        MessageDetailActivity.isFullScreen = true;
                        MessageDetailVideoFragment.this.setupListeners();
                    }
                    MethodTrace.exit(24660);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }
            };
        }

        // Runs in both branches because recordTimeText exists in either layout state.
        setupTimeMargin();

        // 初始化播放按钮，并绑定点击事件
        this.playButton = root.findViewById(ViewIds.playButton);
        this.playButton.setOnClickListener(this);

        // 观察 ViewModel 数据流
        observeViewModel();
        MethodTrace.exit(24885);
    }

    /**
     * readArguments must run before setupViewModel, which reads the argument fields. The handler
     * is bound to the main looper.
     */
    @Override
    public void initData() {
        MethodTrace.enter(24841);

        // 初始化内部状态
        this.torbeTixView = null;
        this.channelReady = false;
        this.scaleMode = 1;

        // 读取 Fragment 的携带的参数
        readArguments();

        // 初始化 ViewModel
        setupViewModel();

        // 创建主线程 Handler
        this.handler = new Handler(Looper.getMainLooper());

        MethodTrace.exit(24841);
    }

    @Override
    public int intLayoutId() {
        return LayoutIds.messageDetailVideoFragment;
    }

    /**
     * A player height-to-width ratio other than exactly 0.5625 (9/16) always yields 1. At 0.5625
     * the saved per-channel mode replaces the argument while the host detail screen is in the
     * foreground, and otherwise the argument is returned. For example, ratio 0.75 with mode 3
     * yields 1.
     */
    public final int resolveScaleMode(int mode) {
        MethodTrace.enter(25248);
        if (this.device.getPlayerHeightWidthRatio() != 0.5625f) {
            MethodTrace.exit(25248);
            return 1;
        }
        if (isHostDetailForeground()) {
            mode = VideoScaleModePrefs.Companion.getInstance().getScaleModeForChannel(this.device.getMac(), this.channelId, false);
        }
        MethodTrace.exit(25248);
        return mode;
    }

    @Override
    public void onAuth(TorbeTixView torbeTixView, int finishReason) {
    }

    @Override
    public Bitmap onAttachCoverBitmap(TorbeTixView torbeTixView) {
        return null;
    }

    /**
     * Returns true while no status has been published. After that, it returns true only when
     * zoomStatus is 0.
     */
    @Override
    public boolean canPlay() {
        MethodTrace.enter(24950);
        IPCAppBaseConstants.PlayerAllStatus currentPlayerStatus = this.viewModel.getCurrentPlayerStatus();
        if (currentPlayerStatus != null) {
            boolean canPlay = currentPlayerStatus.zoomStatus == 0;
            MethodTrace.exit(24950);
            return canPlay;
        }
        MethodTrace.exit(24950);
        return true;
    }

    /**
     * Tracking runs first for every click. The two id checks are independent: a play-control click
     * with no cell returns early, and a play-button click swaps the button for the video container
     * and starts playback through onVisibilityChanged(true).
     */
    @Override
    public void onClick(View v) {
        MethodTrace.enter(25001);
        TrackProxy.instance.onViewClicked(v);
        int viewId = v.getId();
        if (ViewIds.playControl == viewId) {
            if (this.torbeTixView == null) {
                MethodTrace.exit(25001);
                return;
            } else {
                onClickPlay(this.torbeTixView);
            }
        }
        if (ViewIds.playButton == viewId) {
            setPlayButtonVisible(false);
            onVisibilityChanged(true);
        }
        MethodTrace.exit(25001);
    }

    /**
     * A single tap on the cell toggles full screen, starting from the host's static flag.
     */
    @Override
    public void onClick(TorbeTixView torbeTixView, MotionEvent motionEvent) {
        MethodTrace.enter(25008);
        onTouchPlayToggle(MessageDetailActivity.isFullScreen);
        MethodTrace.exit(25008);
    }

    @Override
    public void onClickAddVideo(TorbeTixView torbeTixView) {
    }

    @Override
    public void onClickPlay(TorbeTixView torbeTixView) {
        MethodTrace.enter(25015);
        togglePlayback();
        MethodTrace.exit(25015);
    }

    /**
     * When togglePlay returns true, the elapsed time is reported in whole seconds. When it returns
     * false, a pause is reported for this position.
     */
    public void togglePlayback() {
        MethodTrace.enter(25112);
        if (this.viewModel.togglePlay()) {
            if (this.callback != null) {
                this.callback.onPlayProgress(this.position, this.viewModel.getElapsedPlaybackTime() / 1000);
            }
        } else {
            if (this.callback != null) {
                this.callback.onPlayPaused(this.position);
            }
        }
        MethodTrace.exit(25112);
    }

    @Override
    public void onCreate(Bundle bundle) {
        MethodTrace.enter(24816);
        super.onCreate(bundle);
        MethodTrace.exit(24816);
    }

    /**
     * Repaints the cell background from the host's static flag. setupListeners and refreshUI call
     * this, so the color follows full-screen switches.
     */
    @Override
    public void onDataLoaded() {
        MethodTrace.enter(24975);
        if (this.torbeTixView != null) {
            this.torbeTixView.setVideoViewBackgroundColor(MessageDetailActivity.isFullScreenBackground ? ColorRes.fullScreenVideoBackground : ColorRes.videoBackground);
        }
        MethodTrace.exit(24975);
    }

    @Override
    public void onDeviceOffline(TorbeTixView torbeTixView, int finishCode) {
        MethodTrace.enter(25037);
        this.torbeTixView.showLoadFailed(false, this.device.isNVR());
        MethodTrace.exit(25037);
    }

    /**
     * Cancels the countdown so its onFinish cannot flip full screen after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        MethodTrace.enter(24905);
        super.onDestroy();
        if (this.autoStopTimer != null) {
            this.autoStopTimer.cancel();
        }
        MethodTrace.exit(24905);
    }

    @Override
    public void onDestroyView() {
        MethodTrace.enter(24821);
        super.onDestroyView();
        MethodTrace.exit(24821);
    }

    /**
     * Ignored after a no-stream report. Otherwise it enters full screen first, then hands the tap
     * coordinates to the view model.
     */
    @Override
    public void onDoubleClick(TorbeTixView torbeTixView, int x, int y) {
        MethodTrace.enter(25012);
        if (this.noStream) {
            MethodTrace.exit(25012);
            return;
        }
        MessageDetailActivity.isFullScreen = true;
        setupListeners();
        this.viewModel.doubleClick(x, y);
        MethodTrace.exit(25012);
    }

    /**
     * Unlike onDoubleClick, this does not check noStream. It always enters full screen and
     * forwards the key and the percentage coordinates.
     */
    @Override
    public void onDoubleTouch(TorbeTixView torbeTixView, int key, int x0Percent, int y0Percent, int x1Percent, int y1Percent) {
        MethodTrace.enter(25029);
        MessageDetailActivity.isFullScreen = true;
        setupListeners();
        this.viewModel.multiTouch(key, x0Percent, y0Percent, x1Percent, y1Percent);
        MethodTrace.exit(25029);
    }

    @Override
    public void onDown(TorbeTixView torbeTixView) {
    }

    @Override
    public boolean onDrag(TorbeTixView torbeTixView, DragEvent dragEvent) {
        return false;
    }

    @Override
    public void onFocusChange(TorbeTixView torbeTixView, boolean hasFocus) {
    }

    @Override
    public int onGetCoverMarginTop(TorbeTixView torbeTixView) {
        return 0;
    }

    @Override
    public String onGetCoverRatio(TorbeTixView torbeTixView) {
        return null;
    }

    @Override
    public boolean onGetIfAlwaysSendActionDown(TorbeTixView torbeTixView) {
        return false;
    }

    @Override
    public boolean onGetIfShowAddWhenNotOccupy() {
        return false;
    }

    @Override
    public boolean onGetIsForeground(TorbeTixView torbeTixView) {
        return true;
    }

    /**
     * Besides choosing the text, this resets the host's bottom controls and latches noStream,
     * which later blocks the full-screen toggles. The cast expects a MessageDetailActivity host or
     * no host. When isSytaTo is true, a status image is set and the text is picked by checking
     * highlight first, then time miniature, then whether the event list is finished. Otherwise the
     * local no-stream text is used.
     */
    @Override
    public int onGetNoStreamResource(TorbeTixView torbeTixView) {
        MethodTrace.enter(25060);
        MessageDetailActivity messageDetailActivity = (MessageDetailActivity) getActivity();
        if (messageDetailActivity != null) {
            messageDetailActivity.resetBottomControls();
        }
        this.noStream = true;
        if (this.viewModel.isSytaTo()) {
            torbeTixView.setStatusImage(ImageResIds.noStreamStatusImage);
            if (this.viewModel.isHighlightPlayback()) {
                MethodTrace.exit(25060);
                return StringRes.highlightNoStream;
            } else if (this.viewModel.isTimeMiniaturePlayback()) {
                MethodTrace.exit(25060);
                return StringRes.timeMiniatureNoStream;
            } else {
                int resId = this.viewModel.isEventListFinished() ? StringRes.eventListFinishedNoStream : StringRes.cloudEventNoStream;
                MethodTrace.exit(25060);
                return resId;
            }
        } else {
            int resId = StringRes.localNoStream;
            MethodTrace.exit(25060);
            return resId;
        }
    }

    @Override
    public int onGetScaleMode(TorbeTixView torbeTixView) {
        return this.scaleMode;
    }

    /**
     * The same ratio that resolveScaleMode compares against 0.5625 and that the snapshot view is
     * scaled with.
     */
    @Override
    public float onGetVideoDisplayRatio(TorbeTixView torbeTixView) {
        MethodTrace.enter(25070);
        float playerHeightWidthRatio = this.device.getPlayerHeightWidthRatio();
        MethodTrace.exit(25070);
        return playerHeightWidthRatio;
    }

    @Override
    public int onGetVideoVerticalOffset(TorbeTixView torbeTixView) {
        return 0;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodTrace.enter(25276);
        TrackProxy.instance.onFragmentVisibilityChanged(this, hidden);
        super.onHiddenChanged(hidden);
        MethodTrace.exit(25276);
    }

    @Override
    public void onLocatorTouchDown(TorbeTixView torbeTixView, DragableLocator vcvLocator, float x, float y) {
    }

    @Override
    public void onLocatorTouchUp(TorbeTixView torbeTixView, DragableLocator vcvLocator, float x, float y) {
    }

    @Override
    public void onLongClick(TorbeTixView torbeTixView) {
    }

    @Override
    public void onLongClickUp(TorbeTixView torbeTixView) {
    }

    /**
     * Marks the view model as backgrounded after the base pause; onResume clears the mark.
     */
    @Override
    public void onPause() {
        MethodTrace.enter(24831);
        TrackProxy.instance.onFragmentHidden(this);
        super.onPause();
        this.viewModel.setInBackground(true);
        MethodTrace.exit(24831);
    }

    @Override
    public void onPlayByCellular(TorbeTixView torbeTixView) {
        MethodTrace.enter(25042);
        this.viewModel.allowCellularPlayback();
        MethodTrace.exit(25042);
    }

    /**
     * The position is passed to resolveScaleMode as the fallback mode. The result is stored even
     * without a cell, so onGetScaleMode returns it later.
     */
    @Override
    public void onPositionChanged(int position) {
        MethodTrace.enter(24988);
        this.scaleMode = resolveScaleMode(position);
        if (this.torbeTixView == null) {
            MethodTrace.exit(24988);
            return;
        }
        this.torbeTixView.setScaleMode(this.scaleMode);
        MethodTrace.exit(24988);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(24826);
        TrackProxy.instance.onFragmentShown(this);
        super.onResume();
        this.viewModel.setInBackground(false);
        MethodTrace.exit(24826);
    }

    /**
     * Retry restarts playback the same way as becoming visible.
     */
    @Override
    public void onRetryClicked(TorbeTixView torbeTixView) {
        MethodTrace.enter(25033);
        onVisibilityChanged(true);
        MethodTrace.exit(25033);
    }

    /**
     * Runs whenever full screen is entered: it notifies detailCallback.onDeleted, repaints the
     * background, then reports full screen as true. Callers set MessageDetailActivity.isFullScreen
     * to true before calling it.
     */
    @Override
    public void setupListeners() {
        MethodTrace.enter(24964);
        this.detailCallback.onDeleted();
        onDataLoaded();
        this.detailCallback.onFullScreenChanged(true);
        MethodTrace.exit(24964);
    }

    @Override
    public void onShowBlueTooth(TorbeTixView torbeTixView) {
    }

    @Override
    public void onShowLocator(TorbeTixView torbeTixView, float x, float y, float scaleSquareWidth, float scaleSquareHeight) {
    }

    @Override
    public void onShowNoSdcardLayout(TorbeTixView torbeTixView) {
    }

    @Override
    public void onShowOsd(TorbeTixView torbeTixView) {
    }

    @Override
    public void onShowWakeUpHelp() {
    }

    @Override
    public void onSingleTouch(TorbeTixView torbeTixView, int key, int xPercent, int yPercent) {
        MethodTrace.enter(25024);
        this.viewModel.singleTouch(key, xPercent, yPercent);
        MethodTrace.exit(25024);
    }

    /**
     * Given false, it sets the static flag to true and runs setupListeners. Given true, it sets
     * the flag to false and runs refreshUI, which may restart the countdown. Nothing changes after
     * a no-stream report.
     */
    public void onTouchPlayToggle(boolean isFullScreen) {
        MethodTrace.enter(24942);
        if (this.noStream) {
            MethodTrace.exit(24942);
            return;
        }
        boolean enterFullScreen = !isFullScreen;
        MessageDetailActivity.isFullScreen = enterFullScreen;
        if (enterFullScreen) {
            setupListeners();
        } else {
            refreshUI();
        }
        MethodTrace.exit(24942);
    }

    /**
     * On becoming visible while the host's own player holds this position, the host's playback
     * time in seconds becomes milliseconds. It is used as a seek target only if it lies strictly
     * between 0 and the event duration, and then the host's player is stopped. For example, 7 s
     * becomes 7000 ms, which seeks within a 30000 ms event but not within a 5000 ms one.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        MethodTrace.enter(24936);
        logMessage(this + String.valueOf(visible) + "startPlayOrPause");
        if (visible) {
            if (isHostDetailActive() && (getActivity() instanceof MessageDetailActivity) && ((MessageDetailActivity) getActivity()).isPlayerForPosition(this.position)) {
                long playbackTime = ((MessageDetailActivity) getActivity()).getPlaybackTime(this.position) * 1000;
                if (playbackTime > 0 && playbackTime < this.viewModel.getEventDuration()) {
                    this.viewModel.seekTo(playbackTime);
                }
                ((MessageDetailActivity) getActivity()).stopPlayer();
            }
            // With playback disabled nothing starts, but progress is still reported below.
            if (!isActivityFullScreen()) {
                this.viewModel.playAt(this.viewModel.getCurrentPlayTime());
            }
            if (this.callback != null) {
                this.callback.onPlayProgress(this.position, this.viewModel.getElapsedPlaybackTime() / 1000);
            }
            // The countdown starts only in the foreground detail screen and outside full screen,
            // so five seconds of playback lead to full screen.
            if (isHostDetailForeground() && !MessageDetailActivity.isFullScreen) {
                restartAutoStopTimer(true);
            }
        } else {
            // Hiding stops playback, passing false to stopPlayback, and reports the stop for this
            // position.
            this.viewModel.stopPlayback(false);
            if (this.callback != null) {
                this.callback.onPlayStopped(this.position);
            }
        }
        MethodTrace.exit(24936);
    }

    @Override
    public void onWakeUpClick(TorbeTixView torbeTixView) {
    }

    @Override
    public void onWakeUpFail() {
    }

    public void onPlayPressed() {
        MethodTrace.enter(25137);
        this.viewModel.cancelDownload();
        MethodTrace.exit(25137);
    }

    public void onPauseRequested() {
        MethodTrace.enter(25143);
        this.viewModel.resumeIfPending();
        MethodTrace.exit(25143);
    }

    public void onResumeRequested() {
        MethodTrace.enter(25140);
        this.viewModel.pauseAndRemember();
        MethodTrace.exit(25140);
    }

    /**
     * The fade animation runs only when the view model reports that a snapshot was taken.
     */
    public void refreshSnapshot() {
        MethodTrace.enter(25147);
        if (this.viewModel.takeSnapshot()) {
            playSnapshotAnimation();
        }
        MethodTrace.exit(25147);
    }

    /**
     * Re-applies the latest stored status and play time. Both helpers return early on null, so
     * this does nothing before any value is posted.
     */
    public void refreshStatus() {
        MethodTrace.enter(24909);
        applyPlayerStatus(this.viewModel.getPlayerStatusLiveData().getValue());
        updatePlaybackTime(this.viewModel.getPlayTimeLiveData().getValue());
        MethodTrace.exit(24909);
    }

    /**
     * Runs when full screen is left: it notifies onDeleted, repaints, and reports video play as
     * changed. The countdown then restarts only when the host is in multi mode; otherwise it is
     * only cancelled.
     */
    @Override
    public void refreshUI() {
        MethodTrace.enter(24968);
        this.detailCallback.onDeleted();
        onDataLoaded();
        this.detailCallback.onVideoPlayChanged(true);
        if (getActivity() instanceof MessageDetailActivity) {
            restartAutoStopTimer(((MessageDetailActivity) getActivity()).isMultiMode());
        }
        MethodTrace.exit(24968);
    }

    /**
     * Always cancels first, so calling with false just stops a running countdown. Calling with
     * true starts a fresh 5000 ms countdown with 1000 ms ticks.
     */
    public void restartAutoStopTimer(boolean restart) {
        MethodTrace.enter(24919);
        if (this.autoStopTimer == null) {
            MethodTrace.exit(24919);
            return;
        }
        this.autoStopTimer.cancel();
        if (restart) {
            this.autoStopTimer.setTPCountDownTimerParams(5000L, 1000L);
            this.autoStopTimer.start();
        }
        MethodTrace.exit(24919);
    }

    /**
     * The offset is in seconds and is converted to milliseconds for a relative seek. The callback
     * receives the same offset value, so seekTo(10) seeks by 10000 ms and reports 10.
     */
    public void seekTo(long offsetSeconds) {
        MethodTrace.enter(25128);
        this.viewModel.seekRelative(offsetSeconds * 1000);
        if (this.callback != null) {
            this.callback.onPlayProgress(this.position, offsetSeconds);
        }
        MethodTrace.exit(25128);
    }

    public void setCallback(VideoFragmentCallback videoFragmentCallback) {
        this.callback = videoFragmentCallback;
    }

    /**
     * A null type is ignored; otherwise the view model exports the video as that type.
     */
    public void setSdCardVideoType(SDCardVideoType videoType) {
        MethodTrace.enter(25132);
        if (videoType == null) {
            MethodTrace.exit(25132);
            return;
        }
        this.viewModel.exportVideo(videoType);
        MethodTrace.exit(25132);
    }

    public void setStreamQuality(int quality) {
        MethodTrace.enter(25135);
        this.viewModel.downloadCurrentEvent(quality);
        MethodTrace.exit(25135);
    }

    @Override
    public boolean shouldShowMute() {
        return false;
    }

    @Override
    public boolean shouldShowRecordTime(TorbeTixView torbeTixView) {
        return true;
    }

    @Override
    public void updateLensMaskInfo(TorbeTixView torbeTixView) {
    }

    @Override
    public void onPlaybackEventChanged(PlaybackEventListItemBean playbackEventListItemBean) {
        MethodTrace.enter(25191);
        if (this.callback != null) {
            this.callback.onEventItemSelected(playbackEventListItemBean);
        }
        MethodTrace.exit(25191);
    }

    @Override
    public void onCloudEventChanged(CloudStorageEvent cloudStorageEvent) {
        MethodTrace.enter(25184);
        if (this.callback != null) {
            this.callback.onCloudStorageChanged(cloudStorageEvent);
        }
        MethodTrace.exit(25184);
    }

    public boolean isAudioEnabled() {
        MethodTrace.enter(25150);
        boolean isAudioEnabled = this.viewModel.isAudioEnabled();
        MethodTrace.exit(25150);
        return isAudioEnabled;
    }

    @Override
    public boolean isPetVideo() {
        MethodTrace.enter(24955);
        IPCAppBaseConstants.PlayerAllStatus currentPlayerStatus = this.viewModel.getCurrentPlayerStatus();
        if (currentPlayerStatus != null) {
            boolean isPetVideo = currentPlayerStatus.zoomStatus == 2;
            MethodTrace.exit(24955);
            return isPetVideo;
        }
        MethodTrace.exit(24955);
        return true;
    }

    @Override
    public boolean isTimeMiniature() {
        MethodTrace.enter(24961);
        IPCAppBaseConstants.PlayerAllStatus currentPlayerStatus = this.viewModel.getCurrentPlayerStatus();
        if (currentPlayerStatus != null) {
            boolean isTimeMiniature = currentPlayerStatus.zoomStatus == 3;
            MethodTrace.exit(24961);
            return isTimeMiniature;
        }
        MethodTrace.exit(24961);
        return true;
    }

    /**
     * The play button and the video container are mutually exclusive: exactly one of them is
     * visible after each call.
     */
    public final void setPlayButtonVisible(boolean visible) {
        MethodTrace.enter(25119);
        if (visible) {
            this.playButton.setVisibility(View.VISIBLE);
            this.videoContainer.setVisibility(View.GONE);
        } else {
            this.playButton.setVisibility(View.GONE);
            this.videoContainer.setVisibility(View.VISIBLE);
        }
        MethodTrace.exit(25119);
    }

    public final void playSnapshotAnimation() {
        MethodTrace.enter(25149);
        this.snapshotAnimator.startFadeOut();
        MethodTrace.exit(25149);
    }

    /**
     * Null is ignored. A channelStatus of 2 sets channelReady. A later 4, arriving while
     * channelReady is set, attached and with a callback, is rewritten in place to 6 and reports a
     * play time of 15. Because the object is changed in place, the LiveData's stored value holds 6
     * as well, and refreshStatus reapplies it.
     */
    public final void applyPlayerStatus(IPCAppBaseConstants.PlayerAllStatus playerAllStatus) {
        MethodTrace.enter(25226);
        if (playerAllStatus == null) {
            MethodTrace.exit(25226);
            return;
        }
        if (playerAllStatus.channelStatus == 2) {
            this.channelReady = true;
        }
        if (playerAllStatus.channelStatus == 4 && this.channelReady && this.callback != null && isAdded()) {
            playerAllStatus.channelStatus = 6;
            this.callback.onPlayTimeUpdated(this.position, 15L);
        }
        if (this.torbeTixView == null) {
            MethodTrace.exit(25226);
            return;
        }
        // The cell receives the possibly rewritten status, so a rewritten 4 shows as 6.
        this.torbeTixView.updateStatus(false, true, playerAllStatus);
        // On status 6, the last rendered frame is copied into snapshotRenderView and swapped into
        // the cell, so the cell keeps that frame after the stop. This is skipped when
        // mainRenderView or its last frame is null.
        if (playerAllStatus.channelStatus == 6 && this.callback != null && isAdded()) {
            this.callback.onPlayStopped(this.position);
            if (this.mainRenderView != null && this.mainRenderView.getLastFrame() != null) {
                if (this.snapshotRenderView == null) {
                    this.snapshotRenderView = new TPTextureGLRenderView(getContext());
                    // The view is built once with the scale mode current at that moment; later
                    // scale mode changes are not applied to it.
                    this.snapshotRenderView.setScaleMode(this.scaleMode, this.device.getPlayerHeightWidthRatio(), 0);
                    this.snapshotRenderView.setOpaque(false);
                }
                this.snapshotRenderView.pushFrame(this.mainRenderView.getLastFrame());
                // This null check repeats the one above; torbeTixView cannot become null between
                // the two checks within this call.
                if (this.torbeTixView != null) {
                    this.torbeTixView.setVideoView(this.snapshotRenderView);
                }
            }
        }
        // Reached only when torbeTixView is non-null; when the cell was never created, for
        // example when playback is disabled, the record indicator is not updated.
        updateRecordIndicator(playerAllStatus);
        MethodTrace.exit(25226);
    }

    /**
     * Converts an absolute play time in milliseconds to seconds since the view model's start time,
     * truncating. For example, a start of 1,000,000 and a play time of 1,012,500 give 12. Skipped
     * while detached, without a callback, or for null.
     */
    public final void updatePlaybackTime(Long playTime) {
        MethodTrace.enter(25235);
        if (!(this.callback == null || playTime == null || !isAdded())) {
            this.callback.onPlayTimeUpdated(this.position, (playTime.longValue() - this.viewModel.getStartTime()) / 1000);
        }
        MethodTrace.exit(25235);
    }

    /**
     * The host receives every status, but the label's visibility is changed only when it differs
     * from recordStatus == 1. While recording, the text is refreshed with recordDuration formatted
     * with hours.
     */
    public final void updateRecordIndicator(IPCAppBaseConstants.PlayerAllStatus playerAllStatus) {
        MethodTrace.enter(25158);
        boolean isRecording = playerAllStatus.recordStatus == 1;
        FragmentActivity activity = getActivity();
        if (activity instanceof MessageDetailActivity) {
            ((MessageDetailActivity) activity).onPlayerStatus(playerAllStatus);
        }
        boolean isTimeShown = this.recordTimeText.getVisibility() == View.VISIBLE;
        if (isRecording != isTimeShown) {
            TPViewUtils.setVisibility(isRecording ? View.VISIBLE : View.GONE, this.recordTimeText);
        }
        if (isRecording) {
            TPViewUtils.setText(this.recordTimeText, TPTimeUtils.formatTimeToString(playerAllStatus.recordDuration, TimeConstants.TimeFormat.FORMAT_SHOW_HOUR));
        }
        MethodTrace.exit(25158);
    }

    /**
     * Requires recordTimeText to have ConstraintLayout parameters, as the cast assumes. The top
     * margin is 24 dp when the host detail screen is in the foreground and 140 dp otherwise,
     * converted to pixels.
     */
    public void setupTimeMargin() {
        MethodTrace.enter(25172);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.recordTimeText.getLayoutParams();
        layoutParams.topMargin = TPScreenUtils.dp2px(isHostDetailForeground() ? 24.0f : 140.0f);
        this.recordTimeText.setLayoutParams(layoutParams);
        MethodTrace.exit(25172);
    }

    /**
     * Implemented by the host to follow this fragment's playback. position is the value given to
     * newInstance, and the time values passed in are the seconds computed by the methods above.
     */
    public interface VideoFragmentCallback {
        void onQualityChanged(int quality);

        void onEventItemSelected(PlaybackEventListItemBean playbackEventListItemBean);

        void onPlayProgress(int position, long seconds);

        void onPlayPaused(int position);

        void onPlayStopped(int position);

        void onPlayTimeUpdated(int position, long seconds);

        void setSpeed(double speed);

        void onScaleChanged(int scale);

        void onCloudStorageChanged(CloudStorageEvent cloudStorageEvent);
    }
}
