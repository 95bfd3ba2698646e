/*
 * Wraps a native media engine for playback, recording, talk-back, audio processing and display,
 * and passes each call through to MediaPlayerV2Native with the handle returned by constructNative.
 * Sources are set first (by URI, custom type or data-source pointer). Render handles are then
 * bound, and the player also registers itself with TPRenderManager as a program change listener
 * for each of them. Status messages from the engine arrive in onMediaPlayerCallback, which reads
 * times and states on the calling thread and posts listener callbacks to the main looper. When a
 * program is added, the render view gets a touch listener whose gesture and touch handlers share
 * the player's zoom, scroll-seek and tap state.
 */
package com.jaltatia.media.jni;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jaltatia.applibs.util.TPByteArrayJNI;
import com.jaltatia.log.TPLog;
import com.jaltatia.media.TPAudioRecorderV2;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.media.VideoDisplayController;
import com.jaltatia.media.common.TPGLTouchHandler;
import com.jaltatia.media.rendercomponent.TPRenderManager;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import tracelog.MethodTrace;

/**
 * media player V2
 * 媒体的播放、停止、暂停、恢复，以及视频和音频相关的处理
 */
public class TPMediaPlayerV2 implements TPRenderManager.OnProgramChangeListener {

    static {
        // Loads the shared C++ runtime first, then avutil, avcodec, swscale and swresample, with
        // TPMediaKit last; this runs once when the class is initialised, before any instance can
        // call into MediaPlayerV2Native.
        MethodTrace.enter(56927);
        MediaPlayerV2Native.loadLibrary("c++_shared");

        MediaPlayerV2Native.loadLibrary("avutil");
        MediaPlayerV2Native.loadLibrary("avcodec");
        MediaPlayerV2Native.loadLibrary("swscale");
        MediaPlayerV2Native.loadLibrary("swresample");
        MediaPlayerV2Native.loadLibrary("TPMediaKit");
        MethodTrace.exit(56927);
    }

    public static final String TAG = TPMediaPlayerV2.class.getSimpleName();

    /**
     * Message types delivered as msgType to onMediaPlayerCallback. Only PLAYER, PLAY_TIME,
     * LOADING_PROGRESS and DURATION trigger work there; every other type is logged and then
     * ignored.
     */
    public static class StatusType {
        public final static int TPPLAYER_ST_PLAYER = 1;
        public final static int TPPLAYER_ST_PROGRAM = 2;
        public final static int TPPLAYER_ST_RECORD = 3;
        public final static int TPPLAYER_ST_SNAPSHOT = 4;
        public final static int TPPLAYER_ST_PLAY_TIME = 5;
        public final static int TPPLAYER_ST_RECORD_TIME = 6;
        public final static int TPPLAYER_ST_VOLUME = 7;
        public final static int TPPLAYER_ST_CAPTURE_IMAGE = 8;
        public final static int TPPLAYER_ST_ZOOM = 9;
        public final static int TPPLAYER_ST_LOADING_PROGRESS = 10;
        public final static int TPPLAYER_ST_DURATION = 11;
        public final static int TPPLAYER_ST_DATA_INFO = 12;
        public final static int TPPLAYER_ST_RECORD_SPLIT = 13;
    }

    /**
     * Values are only unique within one kind of status, so they must be read together with the
     * status type. For example, 0 means stopped, record idle or snapshot idle, and 4 is both
     * LOADING_COMPLETE and NO_STREAM.
     */
    public static class Status {
        public final static int TPPLAYER_STATUS_PLAYER_STOPPED = 0;
        public final static int TPPLAYER_STATUS_PLAYER_PLAYING = 2;
        public final static int TPPLAYER_STATUS_PLAYER_PAUSED = 3;
        public final static int TPPLAYER_STATUS_PLAYER_LOADING = 1;
        public final static int TPPLAYER_STATUS_PLAYER_LOADING_COMPLETE = 4;
        public final static int TPPLAYER_STATUS_RECORD_IDLE = 0;
        public final static int TPPLAYER_STATUS_RECORDING = 1;
        public final static int TPPLAYER_STATUS_SNAPSHOT_IDLE = 0;
        public final static int TPPLAYER_STATUS_SNAPSHOTING = 1;
        public final static int TPPLAYER_STATUS_PLAYER_NO_STREAM = 4;
    }

    /**
     * DEFAULT (-1) equals the literal -1 that the no-argument play, pause, resume, stop, seek and
     * time overloads pass. ALL (-2) is what isInStopStatus() and release() pass so that every
     * stream is covered.
     */
    public static class DataId {
        public final static int TPPLAYER_DATA_ID_DEFAULT = -1;
        public final static int TPPLAYER_DATA_ID_ALL = -2;
    }

    public static class PlayReadyMode {
        public final static int AUDIO_OR_VIDEO = 0;
        public final static int VIDEO = 1;
    }

    /**
     * One entry per render handle in configPlayStitch; the two arrays are passed to native side by
     * side, so the entry at index i belongs to renderHandles[i].
     */
    public static class TPMediaStitchConfig {
        public String stitchKey;
        public int[] dataIds;
        public int[] programIds;
        public int mainIndex = 0;
        public boolean sourceFile = false;
        public boolean preview = false;
        /**
         * Defaults to 0, the same value as StitchType.HORIZONTAL.
         */
        public int type = 0;
    }

    public static class StitchType {
        public final static int HORIZONTAL = 0;
        public final static int VERTICAL = 1;
    }

    /**
     * Last dataTypeList or format value given to a set*DataSource method; it is only stored here
     * and not read back in this class.
     */
    protected int mFormat;
    /**
     * Handle from constructNative that every native call takes. finalize resets it to 0 after
     * finalizeNative, so the object must not be used afterwards.
     */
    protected long mNativePointer;

    /**
     * Every render handle this player has registered as a program change listener for. release()
     * unregisters and clears all of them, and the stop path of onMediaPlayerCallback removes the
     * handle it reports.
     */
    protected final Set<Long> mRenderHandles;

    protected OnVideoChangeListener mVideoViewChangeListener;
    protected TPRenderManager mRenderManager;

    private String mUri;
    private int mDataID;
    private long mDataSourcePointer;

    private Context mContext;

    private OnSingleTapListener mOnSingleTabListener;
    private OnDoubleTapListener mOnDoubleTabListener;
    private OnScrollSeekListener mOnScrollSeekListener;

    /**
     * When false, onTouch returns false without feeding the gesture detector or touch handler.
     */
    private boolean mIfHandleTouchEvent;
    /**
     * Read only when an OnTouchListener is constructed, so a change after setOnTouchListener
     * affects only listeners created later.
     */
    private boolean mAlwaysSendActionDown;
    /**
     * Set by onScroll when a scroll-seek listener exists; onTouch clears it on UP or CANCEL and
     * fires onScrollEnd once per gesture.
     */
    private boolean mIsScrollSeeking;
    private boolean mIsZoomEnable;
    /**
     * Decides which path destroys the engine: release() does it when true, and the stopped-player
     * callback does it when false.
     */
    private boolean mIsRecyclable;
    /**
     * Final zoom type passed to startZoom on a double tap.
     */
    private int mZoomFinalTypeByDoubleClick;

    /**
     * Main-looper handler used to post callbacks from onMediaPlayerCallback; only the
     * three-argument constructor creates it.
     */
    private Handler mMainHandler;

    /**
     * Last status returned by the render view's touch, viewport or zoom calls. A new
     * OnTouchListener resets it to 0.
     */
    private int mZoomStatus;
    private OnlineVideoStatusListener mOnlineVideoStatusListener;

    /**
     * Creates the native object only. It does not call initNative, and it sets no context,
     * listener, main handler or render manager. setRenderHandle, configPlayStitch and the
     * main-thread callbacks rely on those, so they need the other constructor.
     */
    public TPMediaPlayerV2(boolean useSurface) {
        MethodTrace.enter(56490);
        mUri = null;
        mDataID = -1;
        mDataSourcePointer = -1;
        mIfHandleTouchEvent = true;
        mAlwaysSendActionDown = false;
        mIsScrollSeeking = false;
        mIsZoomEnable = true;
        mIsRecyclable = false;
        mZoomFinalTypeByDoubleClick = 0;
        mZoomStatus = 0;
        mRenderHandles = new HashSet<>();
        mNativePointer = constructNative(useSurface);
        MethodTrace.exit(56490);
    }

    /**
     * Full setup: the main handler and render manager are assigned before initNative, so both
     * exist by the time the native engine is initialised.
     */
    public TPMediaPlayerV2(OnVideoChangeListener videoChangeListener, Context context, boolean useSurface) {
        MethodTrace.enter(56505);
        mUri = null;
        mDataID = -1;
        mDataSourcePointer = -1;
        mIfHandleTouchEvent = true;
        mAlwaysSendActionDown = false;
        mIsScrollSeeking = false;
        mIsZoomEnable = true;
        mIsRecyclable = false;
        mZoomFinalTypeByDoubleClick = 0;
        mZoomStatus = 0;
        mRenderHandles = new HashSet<>();
        mMainHandler = new Handler(Looper.getMainLooper());
        this.mVideoViewChangeListener = videoChangeListener;
        this.mContext = context;
        mNativePointer = constructNative(useSurface);
        mRenderManager = TPRenderManager.getInstance();
        this.initNative(mNativePointer);
        MethodTrace.exit(56505);
    }

    @Override
    public void finalize() throws Throwable {
        MethodTrace.enter(56576);
        // Frees the native object when the Java object is collected; the pointer is zeroed only
        // afterwards.
        finalizeNative(this.mNativePointer);
        this.mNativePointer = 0L;
        super.finalize();
        MethodTrace.exit(56576);
    }

    /**
     * Tears down in a fixed order. It tells the view listener first, then destroys the engine only
     * if recyclable, and stops every stream with DataId ALL. Next it unregisters from the render
     * manager for each tracked handle, and deinitialises the native side last. A non-recyclable
     * engine is instead destroyed by the stopped-player callback.
     */
    public void release() {
        MethodTrace.enter(56591);
        if (mVideoViewChangeListener != null) {
            mVideoViewChangeListener.onVideoViewRemove();
        }
        if (mIsRecyclable) {
            destroyPlayerEngine(this.mNativePointer);
        }
        stop(DataId.TPPLAYER_DATA_ID_ALL);
        if (mRenderManager != null) {
            // Unregistering uses the same set that setRenderHandle and configPlayStitch filled, so
            // each registration made by this player is undone.
            for (long renderHandle : mRenderHandles) {
                mRenderManager.removeProgramChangeListener(renderHandle, this);
            }
        }
        mRenderHandles.clear();
        deinitNative(this.mNativePointer);
        MethodTrace.exit(56591);
    }

    /**
     * Must be set before the player stops or is released, because both teardown paths read the
     * flag when they run.
     */
    public void setRecyclable(boolean recyclable) {
        mIsRecyclable = recyclable;
    }

    /**
     * Stores dataTypeList as mFormat and processMode as mDataID, then passes needKeyFrame to
     * native as the boolean argument.
     */
    public void setCustomDataSource(boolean needKeyFrame, int dataTypeList, int processMode) {
        MethodTrace.enter(56513);
        this.mFormat = dataTypeList;
        this.mDataID = processMode;
        setCustomDataSourceNative(this.mNativePointer, dataTypeList, needKeyFrame, processMode);
        MethodTrace.exit(56513);
    }

    /**
     * Only processMode2 reaches the native call as the process mode. The first processMode is kept
     * in mFormat, and the render binding is not applied immediately (setRenderNow is false).
     */
    public void setDataSource(long dataSourcePointer, int processMode, boolean playNow, int processMode2) {
        MethodTrace.enter(56510);
        this.mDataSourcePointer = dataSourcePointer;
        this.mFormat = processMode;
        this.mDataID = processMode2;
        setDataSourceNative(this.mNativePointer, dataSourcePointer, playNow, processMode2, false);
        MethodTrace.exit(56510);
    }

    /**
     * Normalises the URI the same way as setDataSourceUri and passes encodeAudioInfo's native
     * pointer along, so encodeAudioInfo must not be null.
     */
    public void setAudioDataSource(String videoUri, int dataTypeList, TPAudioInfo encodeAudioInfo, boolean playNow, int processMode) {
        MethodTrace.enter(56551);
        String finalAudioUri = null;
        if (videoUri != null) {
            if (!videoUri.contains("rtsp://") && !videoUri.contains("http://") && !videoUri.contains("file://")
                    && !videoUri.contains("https://")) {
                TPLog.d(TAG, "uri = " + videoUri);
                finalAudioUri = "file://" + videoUri;
                File f = new File(videoUri);
                // The existence check is only logged; a missing file is still passed to native.
                TPLog.d(TAG, "fileUri = " + finalAudioUri + "; isExist: " + f.exists());
            } else {
                finalAudioUri = videoUri;
            }
            // A null argument leaves mUri unchanged, so the native call below receives the
            // previously stored URI, or null if none was ever set.
            this.mUri = finalAudioUri;
        }
        this.mFormat = dataTypeList;
        this.mDataID = processMode;
        setAudioDataSourceNative(this.mNativePointer, this.mUri, dataTypeList, encodeAudioInfo.getNativePointer(), playNow, processMode);
        MethodTrace.exit(56551);
    }

    public void setDataSourceUri(String uri, int dataTypeList, boolean playNow, int processMode) {
        MethodTrace.enter(56536);
        String finalUri = null;
        if (uri != null) {
            if (!uri.contains("rtsp://") && !uri.contains("http://") && !uri.contains("file://")
                    && !uri.contains("https://")) {
                TPLog.d(TAG, "uri = " + uri);
                finalUri = "file://" + uri;
                File f = new File(uri);
                TPLog.d(TAG, "fileUri = " + finalUri + "; isExist: " + f.exists());
            } else {
                finalUri = uri;
            }
            // Only a non-null argument replaces mUri; otherwise the earlier value is sent to
            // setUriNative.
            this.mUri = finalUri;
        }
        this.mFormat = dataTypeList;
        this.mDataID = processMode;
        setUriNative(this.mNativePointer, this.mUri, dataTypeList, playNow, processMode);
        MethodTrace.exit(56536);
    }

    /**
     * decModes and renderHandles are passed to native together for one dataId. Each handle is
     * tracked and registered with the render manager before native sees it, so onProgramAdd can
     * reach this player. A repeated handle is kept once in the set, but it is registered again.
     */
    public void setRenderHandle(int dataId, int[] decModes, long[] renderHandles) {
        MethodTrace.enter(56561);
        for (long renderHandle : renderHandles) {
            mRenderHandles.add(renderHandle);
            mRenderManager.registerProgramChangeListener(renderHandle, this);
        }
        setRenderHandleNative(this.mNativePointer, dataId, decModes, renderHandles);
        MethodTrace.exit(56561);
    }

    public void configPlayStitch(long[] renderHandles, TPMediaStitchConfig[] renderStitchConfig) {
        MethodTrace.enter(56856);
        // Rejects null arrays, arrays of different lengths and empty arrays; it only logs a
        // warning and makes no native call or registration.
        if (renderHandles == null || renderStitchConfig == null || renderHandles.length != renderStitchConfig.length ||
                renderHandles.length <= 0) {
            TPLog.w(TAG, "configPlayStitch with invalid param");
            MethodTrace.exit(56856);
            return;
        }
        // Native is configured before the listeners are registered, which is the reverse of the
        // order in setRenderHandle.
        this.configPlayStitchNative(this.mNativePointer, renderHandles, renderStitchConfig);
        for (long renderHandle: renderHandles) {
            mRenderHandles.add(renderHandle);
            mRenderManager.registerProgramChangeListener(renderHandle, this);
        }
        MethodTrace.exit(56856);
    }

    public void configPlaySync(int streamId, int streamType, long renderHandle) {
        MethodTrace.enter(56838);
        configPlaySyncNative(this.mNativePointer, streamId, streamType, renderHandle);
        MethodTrace.exit(56838);
    }

    /**
     * Checks all streams at once by passing DataId ALL (-2); the stopped-player callback uses this
     * form as well.
     */
    public boolean isInStopStatus() {
        MethodTrace.enter(56859);
        boolean stopped = isInStoppedStatusNative(this.mNativePointer, DataId.TPPLAYER_DATA_ID_ALL);
        MethodTrace.exit(56859);
        return stopped;
    }

    public boolean isInStopStatus(int dataId) {
        MethodTrace.enter(56861);
        boolean stopped = isInStoppedStatusNative(this.mNativePointer, dataId);
        MethodTrace.exit(56861);
        return stopped;
    }

    /**
     * Takes effect only for touch listeners created after this call.
     */
    public void setAlwaysSendActionDown(boolean alwaysSendActionDown) {
        this.mAlwaysSendActionDown = alwaysSendActionDown;
    }

    public void setZoomEnable(boolean zoomEnable) {
        this.mIsZoomEnable = zoomEnable;
    }

    public void setZoomFinalTypeByDoubleClick(int zoomFinalType) {
        this.mZoomFinalTypeByDoubleClick = zoomFinalType;
    }

    /**
     * Receives view, finish and progress events; the player calls all of them on the main looper.
     */
    public interface OnVideoChangeListener {
        void onVideoViewAdd(TPTextureGLRenderView textureGLRenderView,
                                                TPMediaPlayerV2 mediaPlayer, int videoFrameMode);

        void onVideoViewRemove();

        void onVideoFinished(int finishCode);

        /**
         * Called with the relative time first and the absolute play time second.
         */
        void onVideoProgressUpdate(long relativeMillis, long standardMillis);

        void onVideoUTCTimeUpdate(long time);
    }

    /**
     * A null info is sent to native as pointer 0.
     */
    public void encodeSetMediaInfo(TPAudioInfo audioInfo, TPVideoInfo videoInfo) {
        MethodTrace.enter(56629);
        encodeSetMediaInfoNative(this.mNativePointer, audioInfo == null ? 0L : audioInfo.getNativePointer(),
                                                videoInfo == null ? 0L : videoInfo.getNativePointer());
        MethodTrace.exit(56629);
    }

    public void encoderConfigSpeech(int enable, int _param) {
        MethodTrace.enter(56632);
        encoderConfigSpeechNative(this.mNativePointer, enable, _param);
        MethodTrace.exit(56632);
    }

    /**
     * The play overloads differ only in the arguments they fill. A missing render handle or
     * process mode becomes -1, and the decodeOnly form passes no handle. Cover defaults to false.
     */
    public void play(boolean decodeOnly) {
        MethodTrace.enter(56635);
        playNative(this.mNativePointer, decodeOnly, -1, false, -1);
        MethodTrace.exit(56635);
    }

    public void play(boolean decodeOnly, int processMode) {
        MethodTrace.enter(56640);
        playNative(this.mNativePointer, decodeOnly, -1, false, processMode);
        MethodTrace.exit(56640);
    }

    /**
     * A render-handle form always passes decodeOnly as false.
     */
    public void play(long renderHandle) {
        MethodTrace.enter(56645);
        playNative(this.mNativePointer, false, renderHandle, false, -1);
        MethodTrace.exit(56645);
    }

    public void play(long renderHandle, int processMode) {
        MethodTrace.enter(56652);
        playNative(this.mNativePointer, false, renderHandle, false, processMode);
        MethodTrace.exit(56652);
    }

    public void playWithCover(boolean decodeOnly, boolean needCover) {
        MethodTrace.enter(56659);
        playNative(this.mNativePointer, decodeOnly, -1, needCover, -1);
        MethodTrace.exit(56659);
    }

    public void playWithCover(boolean decodeOnly, boolean needCover, int processMode) {
        MethodTrace.enter(56664);
        playNative(this.mNativePointer, decodeOnly, -1, needCover, processMode);
        MethodTrace.exit(56664);
    }

    public void playWithCover(long renderHandle, boolean needCover) {
        MethodTrace.enter(56668);
        playNative(this.mNativePointer, false, renderHandle, needCover, -1);
        MethodTrace.exit(56668);
    }

    public void playWithCover(long renderHandle, boolean needCover, int processMode) {
        MethodTrace.enter(56672);
        playNative(this.mNativePointer, false, renderHandle, needCover, processMode);
        MethodTrace.exit(56672);
    }

    public void pause() {
        MethodTrace.enter(56677);
        pauseNative(this.mNativePointer, -1);
        MethodTrace.exit(56677);
    }

    public void pause(int processMode) {
        MethodTrace.enter(56680);
        pauseNative(this.mNativePointer, processMode);
        MethodTrace.exit(56680);
    }

    /**
     * Pauses by render handle through a separate native call, rather than by process mode.
     */
    public void pause(long renderHandle) {
        MethodTrace.enter(56682);
        pauseByHandleNative(this.mNativePointer, renderHandle);
        MethodTrace.exit(56682);
    }

    public void resume() {
        MethodTrace.enter(56687);
        resumeNative(this.mNativePointer, -1);
        MethodTrace.exit(56687);
    }

    public void resume(int processMode) {
        MethodTrace.enter(56691);
        resumeNative(this.mNativePointer, processMode);
        MethodTrace.exit(56691);
    }

    public void resume(long renderHandle) {
        MethodTrace.enter(56694);
        resumeByHandleNative(this.mNativePointer, renderHandle);
        MethodTrace.exit(56694);
    }

    /**
     * Stops the default stream (-1); release() uses stop(DataId ALL) to stop every stream.
     */
    public void stop() {
        MethodTrace.enter(56697);
        stopNative(this.mNativePointer, -1);
        MethodTrace.exit(56697);
    }

    public void stop(int processMode) {
        MethodTrace.enter(56700);
        stopNative(this.mNativePointer, processMode);
        MethodTrace.exit(56700);
    }

    /**
     * seekTime is passed unchanged to native for the default stream.
     */
    public void seek(long seekTime) {
        MethodTrace.enter(56705);
        seekNative(this.mNativePointer, seekTime, -1);
        MethodTrace.exit(56705);
    }

    public void seek(long seekTime, int processMode) {
        MethodTrace.enter(56703);
        seekNative(this.mNativePointer, seekTime, processMode);
        MethodTrace.exit(56703);
    }

    /**
     * The stopped-player and play-time callbacks read this per dataId. A value of -1 makes the
     * play-time path report the relative time as the UTC time.
     */
    public long getPlayTime() {
        MethodTrace.enter(56714);
        long playTime = getPlayTimeNative(this.mNativePointer, -1);
        MethodTrace.exit(56714);
        return playTime;
    }

    public long getPlayTime(int processMode) {
        MethodTrace.enter(56709);
        long playTime = getPlayTimeNative(this.mNativePointer, processMode);
        MethodTrace.exit(56709);
        return playTime;
    }

    public long getRelativeTime() {
        MethodTrace.enter(56717);
        long relativeTime = getRelativeTimeNative(this.mNativePointer, -1);
        MethodTrace.exit(56717);
        return relativeTime;
    }

    public long getRelativeTime(int processMode) {
        MethodTrace.enter(56721);
        long relativeTime = getRelativeTimeNative(this.mNativePointer, processMode);
        MethodTrace.exit(56721);
        return relativeTime;
    }

    /**
     * Arguments reach native in the order vFormat, renderHandle, url, urlFormat.
     */
    public void recordStart(int vFormat, long renderHandle, String url, int urlFormat) {
        MethodTrace.enter(56724);
        recordStartNative(this.mNativePointer, vFormat, renderHandle, url, urlFormat);
        MethodTrace.exit(56724);
    }

    public void talkStart(int dataId, int audioType, int audioChannel, int samplerate) {
        MethodTrace.enter(56734);
        // The recorder reference is set before the native talk starts; soundRecordStart follows
        // the same order.
        TPAudioRecorderV2.setRefToNative();
        talkStartNative(this.mNativePointer, dataId, audioType, audioChannel, samplerate);
        MethodTrace.exit(56734);
    }

    public void talkStop() {
        MethodTrace.enter(56736);
        talkStopNative(this.mNativePointer);
        MethodTrace.exit(56736);
    }

    public void exportStart(String exportPath, int dataId) {
        MethodTrace.enter(56740);
        exportStartNative(this.mNativePointer, exportPath, dataId);
        MethodTrace.exit(56740);
    }

    /**
     * Returns the native result unchanged.
     */
    public int setDecodeMode(int decode) {
        MethodTrace.enter(56743);
        int ret = setDecodeModeNative(this.mNativePointer, decode);
        MethodTrace.exit(56743);
        return ret;
    }

    public void setAVSyncMode(int avSyncMode, int renderHandle) {
        MethodTrace.enter(56752);
        // A mode of 0 is dropped without a native call, so neither overload can pass 0 to native.
        if (avSyncMode != 0) {
            setAVSyncModeNative(this.mNativePointer, avSyncMode, renderHandle);
        }
        MethodTrace.exit(56752);
    }

    public void setAVSyncMode(int avSyncMode) {
        MethodTrace.enter(56749);
        if (avSyncMode != 0) {
            setAVSyncModeNative(this.mNativePointer, avSyncMode, -1);
        }
        MethodTrace.exit(56749);
    }

    public void recordStop(int dataId, long renderHandle) {
        MethodTrace.enter(56730);
        recordStopNative(this.mNativePointer, dataId, renderHandle);
        MethodTrace.exit(56730);
    }

    public void procSetHowlingSuppressing(int dataId, long renderHandle, int processMode, boolean enable) {
        MethodTrace.enter(56759);
        procSetHowlingSuppressingNative(this.mNativePointer, dataId, renderHandle, processMode, enable);
        MethodTrace.exit(56759);
    }

    public void procSetAGC(int dataId, long renderHandle, int processMode, boolean enable) {
        MethodTrace.enter(56763);
        procSetAGCNative(this.mNativePointer, dataId, renderHandle, processMode, enable);
        MethodTrace.exit(56763);
    }

    public void procSetNS(int dataId, long renderHandle, int processMode, boolean enable) {
        MethodTrace.enter(56764);
        procSetNSNative(this.mNativePointer, dataId, renderHandle, processMode, enable);
        MethodTrace.exit(56764);
    }

    public void procSetEqualizer(int dataId, long renderHandle, int processMode, boolean enable) {
        MethodTrace.enter(56770);
        procSetEqualizerNative(this.mNativePointer, dataId, renderHandle, processMode, enable);
        MethodTrace.exit(56770);
    }

    /**
     * Same as the six-argument form, but with a fixed 4 as the final native argument.
     */
    public void soundRecordStart(String savePath, int type, int audioChannel, int samplerate, int sampleFormat) {
        MethodTrace.enter(56778);
        TPAudioRecorderV2.setRefToNative();
        soundRecordStartNative(this.mNativePointer, savePath, type, audioChannel, samplerate, sampleFormat, 4);
        MethodTrace.exit(56778);
    }

    public void soundRecordStart(String savePath, int type, int audioChannel, int samplerate, int sampleFormat, int processMode) {
        MethodTrace.enter(56782);
        TPAudioRecorderV2.setRefToNative();
        soundRecordStartNative(this.mNativePointer, savePath, type, audioChannel, samplerate, sampleFormat, processMode);
        MethodTrace.exit(56782);
    }

    public void soundRecordStop() {
        MethodTrace.enter(56786);
        soundRecordStopNative(this.mNativePointer);
        MethodTrace.exit(56786);
    }

    public void setVolume(int type, long renderHandle, float volume) {
        MethodTrace.enter(56790);
        setVolumeNative(this.mNativePointer, type, renderHandle, volume);
        MethodTrace.exit(56790);
    }

    public void setInitialDisplayMode(int initialDisplayMode, TPByteArrayJNI zoomInfo) {
        MethodTrace.enter(56601);
        // A null zoomInfo is sent as buffer pointer 0 with length 0.
        if (zoomInfo != null) {
            setInitialDisplayModeNative(this.mNativePointer, initialDisplayMode, zoomInfo.getBufferPointer(), zoomInfo.size());
        } else {
            setInitialDisplayModeNative(this.mNativePointer, initialDisplayMode, 0, 0);
        }
        MethodTrace.exit(56601);
    }

    /**
     * displayInfo must not be null; its native pointer and length are passed as a pair.
     */
    public void setDisplayInfo(AbstractDisplayInfo displayInfo) {
        MethodTrace.enter(56605);
        setDisplayInfoNative(this.mNativePointer, displayInfo.getNativePointer(), displayInfo.getNativeLength());
        MethodTrace.exit(56605);
    }

    public void setRepeatMode(boolean repeat, int dataId) {
        MethodTrace.enter(56606);
        setRepeatModeNative(this.mNativePointer, repeat, dataId);
        MethodTrace.exit(56606);
    }

    /**
     * The stopped-player callback calls the native stop and then join on the main looper.
     * updateDataSourceUri calls the native start after the source is set.
     */
    public void startThread() {
        MethodTrace.enter(56609);
        startThreadNative(this.mNativePointer);
        MethodTrace.exit(56609);
    }

    public void joinThread() {
        MethodTrace.enter(56612);
        joinThreadNative(this.mNativePointer);
        MethodTrace.exit(56612);
    }

    public void stopThread() {
        MethodTrace.enter(56611);
        stopThreadNative(this.mNativePointer);
        MethodTrace.exit(56611);
    }

    public void setPlayMode(int playMode) {
        MethodTrace.enter(56615);
        setPlayModeNative(this.mNativePointer, playMode);
        MethodTrace.exit(56615);
    }

    public void setPlayReadyMode(int businessId, int playReadyMode) {
        MethodTrace.enter(56835);
        setPlayReadyModeNative(this.mNativePointer, businessId, playReadyMode);
        MethodTrace.exit(56835);
    }

    public void setOnSingleTabListener(OnSingleTapListener onSingleTabListener) {
        this.mOnSingleTabListener = onSingleTabListener;
    }

    public void setOnDoubleTabListener(OnDoubleTapListener onDoubleTabListener) {
        this.mOnDoubleTabListener = onDoubleTabListener;
    }

    public void setOnScrollSeekListener(OnScrollSeekListener onScrollListener) {
        this.mOnScrollSeekListener = onScrollListener;
    }

    /**
     * Restarts playback with a new source on one render handle. It stops the default stream if any
     * stream is still running and binds the handle under processMode. It then sets the URI, with
     * commandProtocol as the data type and realtime as playNow, and starts the native thread last.
     */
    public void updateDataSourceUri(String uri, int commandProtocol, boolean realtime, long renderHandle,
                                    int processMode, int decMode) {
        MethodTrace.enter(56833);
        if (!isInStopStatus()) {
            this.stop();
        }
        // Wraps the single decMode and renderHandle in one-element arrays, the shape
        // setRenderHandle expects.
        int[] decModes = new int[1];
        decModes[0] = decMode;
        long[] renderHandles = new long[1];
        renderHandles[0] = renderHandle;
        setRenderHandle(processMode, decModes, renderHandles);
        setDataSourceUri(uri, commandProtocol, realtime, processMode);
        startThreadNative(this.mNativePointer);
        MethodTrace.exit(56833);
    }

    /**
     * Handles engine status messages and always returns 0. Values are read on the calling thread
     * where shown, and listener work is posted to the main looper through mMainHandler.
     */
    private int onMediaPlayerCallback(int msgType, int dataId, int extraValue, long renderHandle) {
        MethodTrace.enter(56897);
        TPLog.d(TAG, "statusType = " + msgType + ", dataId = " + dataId);
        switch (msgType) {
            case StatusType.TPPLAYER_ST_PLAYER:
                // Teardown starts only when every stream is stopped, not just the reported dataId.
                if (isInStopStatus()) {
                    TPLog.d(TAG, "player is stopped");
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            MethodTrace.enter(56329);
                            // The native thread is stopped, then joined, before anything is
                            // unregistered or destroyed.
                            stopThreadNative(mNativePointer);
                            joinThreadNative(mNativePointer);
                            if (mRenderManager != null) {
                                mRenderHandles.remove(renderHandle);
                                mRenderManager.removeProgramChangeListener(renderHandle, TPMediaPlayerV2.this);
                            }
                            // Mirrors release(): a recyclable engine survives this path and is
                            // destroyed there instead.
                            if (!mIsRecyclable) {
                                destroyPlayerEngine(mNativePointer);
                            }
                            if (mVideoViewChangeListener != null) {
                                // The finish code is read for the dataId from the message.
                                mVideoViewChangeListener.onVideoFinished(getFinishCodeNative(mNativePointer, dataId));
                            }
                            MethodTrace.exit(56329);
                        }
                    });
                }
                break;
            case StatusType.TPPLAYER_ST_PLAY_TIME:
                // Both times are sampled now, before posting, so the posted update shows the
                // values at callback time.
                long playTime = getPlayTime(dataId);
                long progressTime = getRelativeTime(dataId);
                TPLog.v(TAG, " playTime = " + playTime + ", progressTime = " + progressTime);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MethodTrace.enter(56342);
                        mVideoViewChangeListener.onVideoProgressUpdate(progressTime, playTime);
                        // A play time of -1 falls back to the relative time. For example, with
                        // playTime -1 and progressTime 5000, the UTC update receives 5000.
                        if(playTime == -1) {
                            mVideoViewChangeListener.onVideoUTCTimeUpdate(progressTime);
                        } else {
                            mVideoViewChangeListener.onVideoUTCTimeUpdate(playTime);
                        }
                        MethodTrace.exit(56342);
                    }
                });
                break;
            case StatusType.TPPLAYER_ST_LOADING_PROGRESS:
                if (mOnlineVideoStatusListener != null) {
                    // The loading state is read before posting and reduced to a boolean: true only
                    // for LOADING_COMPLETE (4).
                    boolean loadingComplete = getLoadingStatusNative(mNativePointer, dataId)
                            == Status.TPPLAYER_STATUS_PLAYER_LOADING_COMPLETE;
                    mMainHandler.post(() -> {
                        MethodTrace.enter(56902);
                        mOnlineVideoStatusListener.onLoadingStatusChange(loadingComplete);
                        MethodTrace.exit(56902);
                    });
                }
                break;
            case StatusType.TPPLAYER_ST_DURATION:
                if (mOnlineVideoStatusListener != null) {
                    mMainHandler.post(() -> {
                        MethodTrace.enter(56901);
                        // The duration is read when the posted task runs on the main looper, not
                        // when the message arrives.
                        mOnlineVideoStatusListener.onGetDuration(getDurationNative(mNativePointer, dataId));
                        MethodTrace.exit(56901);
                    });
                }
                break;
        }
        MethodTrace.exit(56897);
        return 0;
    }

    /**
     * Each *Native method below forwards its arguments unchanged to the static method of the same
     * name on MediaPlayerV2Native; some are public and take the pointer explicitly.
     */
    private long constructNative(boolean useSurface) { return MediaPlayerV2Native.constructNative(useSurface); }

    private void initNative(long nativePointer) { MediaPlayerV2Native.initNative(nativePointer); }

    private void deinitNative(long nativePointer) { MediaPlayerV2Native.deinitNative(nativePointer); }

    private void destroyPlayerEngine(long nativePointer) { MediaPlayerV2Native.destroyPlayerEngine(nativePointer); }

    private void setDisplayInfoNative(long nativePointer, long displayInfoPointer, int length) { MediaPlayerV2Native.setDisplayInfoNative(nativePointer, displayInfoPointer, length); }

    private void setInitialDisplayModeNative(long nativePointer, int initialDisplayMode, long buffer, int length) { MediaPlayerV2Native.setInitialDisplayModeNative(nativePointer, initialDisplayMode, buffer, length); }

    private void setRenderHandleNative(long nativePointer,  int dataId, int[] decModes, long[] renderHandles) { MediaPlayerV2Native.setRenderHandleNative(nativePointer, dataId, decModes, renderHandles); }

    /**
     * Not called by this class; callers supply the native pointer themselves.
     */
    public void setSyncRenderHandleNative(long nativePointer, int[] dataIds,  int[] decModes, long[] renderHandles) { MediaPlayerV2Native.setSyncRenderHandleNative(nativePointer, dataIds, decModes, renderHandles); }

    private void setCustomDataSourceNative(long nativePointer, int dataTypeList, boolean playNow, int processMode) { MediaPlayerV2Native.setCustomDataSourceNative(nativePointer, dataTypeList, playNow, processMode); }

    private void setUriNative(long nativePointer, String uri, int dataTypeList, boolean playNow, int processMode) { MediaPlayerV2Native.setUriNative(nativePointer, uri, dataTypeList, playNow, processMode); }

    private void setAudioDataSourceNative(long nativePointer, String uri, int dataTypeList, long encodeAudioPointer, 
                                                                            boolean playNow, int processMode) { MediaPlayerV2Native.setAudioDataSourceNative(nativePointer, uri, dataTypeList, encodeAudioPointer, playNow, processMode); }

    private void finalizeNative(long nativePointer) { MediaPlayerV2Native.finalizeNative(nativePointer); }

    private void encodeSetMediaInfoNative(long nativePointer, long encodeAudioPointer, long encodeVideoPointer) { MediaPlayerV2Native.encodeSetMediaInfoNative(nativePointer, encodeAudioPointer, encodeVideoPointer); }

    private void encoderConfigSpeechNative(long nativePointer, int enable, int _param) { MediaPlayerV2Native.encoderConfigSpeechNative(nativePointer, enable, _param); }

    public void playNative(long nativePointer, boolean decodeOnly, long renderHandle, boolean needCover, int processMode) { MediaPlayerV2Native.playNative(nativePointer, decodeOnly, renderHandle, needCover, processMode); }

    public void pauseNative(long nativePointer, int processMode) { MediaPlayerV2Native.pauseNative(nativePointer, processMode); }

    public void pauseByHandleNative(long nativePointer, long renderHandle) { MediaPlayerV2Native.pauseByHandleNative(nativePointer, renderHandle); }

    public void resumeNative(long nativePointer, int processMode) { MediaPlayerV2Native.resumeNative(nativePointer, processMode); }

    public void resumeByHandleNative(long nativePointer, long renderHandle) { MediaPlayerV2Native.resumeByHandleNative(nativePointer, renderHandle); }

    public void stopNative(long nativePointer, int processMode) { MediaPlayerV2Native.stopNative(nativePointer, processMode); }

    public void seekNative(long nativePointer, long seekTime, int processMode) { MediaPlayerV2Native.seekNative(nativePointer, seekTime, processMode); }

    public long getPlayTimeNative(long nativePointer, int processMode) { return MediaPlayerV2Native.getPlayTimeNative(nativePointer, processMode); }

    public long getRelativeTimeNative(long nativePointer, int processMode) { return MediaPlayerV2Native.getRelativeTimeNative(nativePointer, processMode); }

    private void recordStartNative(long nativePointer, int dataId, long renderHandle, String url, int vFormat) { MediaPlayerV2Native.recordStartNative(nativePointer, dataId, renderHandle, url, vFormat); }

    private void recordStopNative(long nativePointer, int dataId, long renderHandle) { MediaPlayerV2Native.recordStopNative(nativePointer, dataId, renderHandle); }

    private void talkStartNative(long nativePointer, int dataId, int audioType, int audioChannel, int samplerate) { MediaPlayerV2Native.talkStartNative(nativePointer, dataId, audioType, audioChannel, samplerate); }

    private void talkStopNative(long nativePointer) { MediaPlayerV2Native.talkStopNative(nativePointer); }

    private void exportStartNative(long nativePointer, String exportPath, int dataId) { MediaPlayerV2Native.exportStartNative(nativePointer, exportPath, dataId); }

    private int setDecodeModeNative(long nativePointer, int decode) { return MediaPlayerV2Native.setDecodeModeNative(nativePointer, decode); }

    public void setAVSyncModeNative(long nativePointer, int avSyncMode, int renderHandle) { MediaPlayerV2Native.setAVSyncModeNative(nativePointer, avSyncMode, renderHandle); }

    private void procSetHowlingSuppressingNative(long nativePointer, int dataId, long renderHandle, int processMode, boolean enable) { MediaPlayerV2Native.procSetHowlingSuppressingNative(nativePointer, dataId, renderHandle, processMode, enable); }

    private void procSetAGCNative(long nativePointer, int dataId, long renderHandle, int processMode, boolean enable) { MediaPlayerV2Native.procSetAGCNative(nativePointer, dataId, renderHandle, processMode, enable); }

    private void procSetNSNative(long nativePointer, int dataId, long renderHandle, int processMode, boolean enable) { MediaPlayerV2Native.procSetNSNative(nativePointer, dataId, renderHandle, processMode, enable); }

    private void procSetEqualizerNative(long nativePointer, int dataId, long renderHandle, int processMode, boolean enable) { MediaPlayerV2Native.procSetEqualizerNative(nativePointer, dataId, renderHandle, processMode, enable); }

    private void soundRecordStartNative(long nativePointer, String savePath, int type, int audioChannel, int samplerate,
                                                                    int sampleFormat, int dataId) { MediaPlayerV2Native.soundRecordStartNative(nativePointer, savePath, type, audioChannel, samplerate, sampleFormat, dataId); }

    private void soundRecordStopNative(long nativePointer) { MediaPlayerV2Native.soundRecordStopNative(nativePointer); }

    private void setVolumeNative(long nativePointer, int type, long renderHandle, float volume) { MediaPlayerV2Native.setVolumeNative(nativePointer, type, renderHandle, volume); }

    private void startThreadNative(long nativePointer) { MediaPlayerV2Native.startThreadNative(nativePointer); }

    private void joinThreadNative(long nativePointer) { MediaPlayerV2Native.joinThreadNative(nativePointer); }

    private void stopThreadNative(long nativePointer) { MediaPlayerV2Native.stopThreadNative(nativePointer); }

    private void setRepeatModeNative(long nativePointer, boolean repeat, int dataId) { MediaPlayerV2Native.setRepeatModeNative(nativePointer, repeat, dataId); }

    private void setPlayModeNative(long nativePointer, int playMode) { MediaPlayerV2Native.setPlayModeNative(nativePointer, playMode); }

    private int setPlayReadyModeNative(long nativePointer, int businessId, int playReadyMode) { return MediaPlayerV2Native.setPlayReadyModeNative(nativePointer, businessId, playReadyMode); }

    private int getPlayStatusNative(long nativePointer, int streamId) { return MediaPlayerV2Native.getPlayStatusNative(nativePointer, streamId); }

    private long getDurationNative(long nativePointer , int streamId) { return MediaPlayerV2Native.getDurationNative(nativePointer, streamId); }

    private int getLoadingStatusNative(long nativePointer, int streamId) { return MediaPlayerV2Native.getLoadingStatusNative(nativePointer, streamId); }

    private boolean isInStoppedStatusNative(long nativePointer, int streamId) { return MediaPlayerV2Native.isInStoppedStatusNative(nativePointer, streamId); }

    private int getFinishCodeNative(long nativePointer, int streamId) { return MediaPlayerV2Native.getFinishCodeNative(nativePointer, streamId); }

    private void configPlayStitchNative(long nativePointer, long[] renderHandles, TPMediaStitchConfig[] renderStitchConfig) { MediaPlayerV2Native.configPlayStitchNative(nativePointer, renderHandles, renderStitchConfig); }

    private void configPlaySyncNative(long nativePointer, int streamId, int streamType, long renderHandle) { MediaPlayerV2Native.configPlaySyncNative(nativePointer, streamId, streamType, renderHandle); }

    public void initPlaySynchronizerNative(long nativePointer) { MediaPlayerV2Native.initPlaySynchronizerNative(nativePointer); }

    /**
     * setDataSource calls this with setRenderNow false.
     */
    public void setDataSourceNative(long nativePointer, long dataSourceCallback, boolean playNow,
                                                                                int processMode, boolean setRenderNow) { MediaPlayerV2Native.setDataSourceNative(nativePointer, dataSourceCallback, playNow, processMode, setRenderNow); }

    /**
     * Always false, so no sub video view is requested for any program.
     */
    @Override
    public boolean createSubVideoView(long programHandle) {
        return false;
    }

    @Override
    public int getVideoFrameType(long programHandle) {
        return 0;
    }

    @Override
    public Context onGetContext(long programHandle) {
        // Returns null when the one-argument constructor was used.
        return mContext;
    }

    @Override
    public void onFrameCached(long programHandle, TPAVFrame avFrame) {
    }

    @Override
    public boolean isNeedToSetSubViewVertexCoordinatesUpdateListener(long programHandle) {
        return false;
    }

    @Override
    public boolean isNeedToSetVertexCoordinatesUpdateListener(long programHandle) {
        return false;
    }


    /**
     * Fired from onSingleTapConfirmed, which runs only after the detector has ruled out a double
     * tap.
     */
    public interface OnSingleTapListener {
        void onSingleTapEvent();
    }

    /**
     * needHandleDoubleTap decides, per tap position, whether the player handles that double tap at
     * all.
     */
    public interface OnDoubleTapListener {
        boolean needHandleDoubleTap(float x, float y);

        void onDoubleTapEvent();

        void onDoubleTouchZoom();
    }

    /**
     * Deltas come straight from GestureDetector.onScroll, where distance is the previous position
     * minus the current one. onScrollEnd follows on the next UP or CANCEL.
     */
    public interface OnScrollSeekListener {
        void onScrollSeek(float deltaX, float deltaY);
        void onScrollEnd();
    }

    /**
     * Called for a newly added program. The touch listener is attached before the view is
     * reported, so the receiver gets a view that already handles gestures.
     */
    @Override
    public void onProgramAdd(VideoDisplayController displayController, long renderHandle, TPRenderManager renderManager) {
        MethodTrace.enter(56813);
        TPLog.d(TAG, "onProgramAdd, view = " + displayController + ", renderHandle = " + renderHandle);
        // Posts through a new main-looper handler rather than mMainHandler.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(56298);
                // The cast requires the controller to be a TPTextureGLRenderView; any other type
                // throws here on the main thread.
                TPTextureGLRenderView renderView = (TPTextureGLRenderView) displayController;
                setOnTouchListener(renderView);
                mVideoViewChangeListener.onVideoViewAdd(renderView, TPMediaPlayerV2.this, -1);
                MethodTrace.exit(56298);
            }
        });
        MethodTrace.exit(56813);
    }

    /**
     * A null view is ignored. Each call installs a fresh listener, which also resets the shared
     * zoom status to 0.
     */
    public void setOnTouchListener(TPTextureGLRenderView textureGLRenderView) {
        MethodTrace.enter(56802);
        if (textureGLRenderView != null) {
            textureGLRenderView.setOnTouchListener(new OnTouchListener(mContext, textureGLRenderView));
        }
        MethodTrace.exit(56802);
    }

    /**
     * Read on every touch event, so it takes effect immediately for existing listeners.
     */
    public void setIfHandleTouchEvent(boolean ifHandle) {
        this.mIfHandleTouchEvent = ifHandle;
    }

    /**
     * Feeds every touch event to a GestureDetector for taps and scrolls, and to a TPGLTouchHandler
     * for single- and two-finger movement. Both write into the enclosing player's flags and zoom
     * status.
     */
    public class OnTouchListener implements View.OnTouchListener {

        private final TPGLTouchHandler mTouchHandler;
        private final GestureDetector mGestureDetector;
        private final TPTextureGLRenderView mGLRenderView;

        public OnTouchListener(Context context, TPTextureGLRenderView renderView) {
            MethodTrace.enter(56431);
            this.mGLRenderView = renderView;
            // Resets the player-wide zoom status because a new view starts unzoomed.
            mZoomStatus = 0;
            mTouchHandler = new TPGLTouchHandler(context, new OnGLTouchHandler());
            // The flag is copied once; later setter calls do not update this handler.
            mTouchHandler.setAlwaysSendActionDown(mAlwaysSendActionDown);
            mGestureDetector = new GestureDetector(context, new OnGestureListener());
            MethodTrace.exit(56431);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            MethodTrace.enter(56442);
            if (mIfHandleTouchEvent) {
                // The gesture detector sees each event before the touch handler.
                mGestureDetector.onTouchEvent(event);
                mTouchHandler.onTouchEvent(event);
                // Compares the raw action, so only a full UP or CANCEL ends a scroll seek.
                boolean isTouchUp = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
                if (isTouchUp && mOnScrollSeekListener != null && mIsScrollSeeking) {
                    mIsScrollSeeking = false;
                    mOnScrollSeekListener.onScrollEnd();
                }
                MethodTrace.exit(56442);
                // Returning true consumes the event, so the view keeps receiving the rest of the
                // gesture.
                return true;
            } else {
                MethodTrace.exit(56442);
                // Returning false means Android will not deliver the rest of a gesture that began
                // while handling was off.
                return false;
            }
        }

        public class OnGLTouchHandler implements TPGLTouchHandler.OnTouchListener {
            private OnGLTouchHandler() {
            }

            @Override
            public void onSingleTouch(int type, int x, int y) {
                MethodTrace.enter(56362);
                // The render view does the movement and returns the new zoom status.
                mZoomStatus = mGLRenderView.handleSingleTouch(type, x, y);
                MethodTrace.exit(56362);
            }

            @Override
            public void onDoubleTouch(int fx, int fy, int sx, int sy, int type) {
                MethodTrace.enter(56374);
                // With zoom disabled, two-finger moves neither move the viewport nor notify the
                // listener.
                if (!mIsZoomEnable) {
                    MethodTrace.exit(56374);
                    return;
                }
                // The listener is notified only after the viewport has moved.
                mZoomStatus = mGLRenderView.moveViewport(fx, fy, sx, sy, type);
                if (mOnDoubleTabListener != null) {
                    mOnDoubleTabListener.onDoubleTouchZoom();
                }
                MethodTrace.exit(56374);
            }
        }

        public class OnGestureListener extends GestureDetector.SimpleOnGestureListener {
            private OnGestureListener() {
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                MethodTrace.enter(56394);
                if (mOnSingleTabListener != null) {
                    mOnSingleTabListener.onSingleTapEvent();
                }
                MethodTrace.exit(56394);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                MethodTrace.enter(56408);
                if (mOnDoubleTabListener != null) {
                    if (mOnDoubleTabListener.needHandleDoubleTap(event.getX(), event.getY())) {
                        if (mIsZoomEnable) {
                            // Coordinates are truncated to int, so a tap at (120.7, 64.2) zooms
                            // around (120, 64).
                            mZoomStatus = mGLRenderView.startZoom((int) event.getX(), (int) event.getY(), mZoomFinalTypeByDoubleClick);
                        }
                        mOnDoubleTabListener.onDoubleTapEvent();
                    }
                } else {
                    mZoomStatus = mGLRenderView.startZoom((int) event.getX(), (int) event.getY(), mZoomFinalTypeByDoubleClick);
                }
                MethodTrace.exit(56408);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                MethodTrace.enter(56417);
                if (mOnScrollSeekListener != null) {
                    // The flag is only set when a listener exists, so onScrollEnd fires only for
                    // listeners that saw a scroll.
                    mIsScrollSeeking = true;
                    mOnScrollSeekListener.onScrollSeek(distanceX, distanceY);
                }
                // The return value comes from SimpleOnGestureListener rather than from the seek
                // handling above.
                boolean handled = super.onScroll(e1, e2, distanceX, distanceY);
                MethodTrace.exit(56417);
                return handled;
            }
        }

    }

    /**
     * Returns 0 until a touch, viewport or zoom call sets it, and again after a new touch listener
     * is created.
     */
    public int getZoomStatus() {
        return mZoomStatus;
    }

    /**
     * Both methods run on the main looper, posted from onMediaPlayerCallback for LOADING_PROGRESS
     * and DURATION messages.
     */
    public interface OnlineVideoStatusListener {
        void onGetDuration(long duration);
        void onLoadingStatusChange(boolean isLoaded);
    }

    /**
     * Read when a message arrives; while it is null, loading and duration messages are dropped.
     */
    public void setOnlineVideoStatusListener(OnlineVideoStatusListener mOnlineVideoStatusListener) {
        this.mOnlineVideoStatusListener = mOnlineVideoStatusListener;
    }
}
