/*
 * Connects the native media engine to Java audio and video outputs, keyed by a per-player handle,
 * and is normally used through a lazily created shared instance. addProgram or changeProgram
 * builds one AVSyncContext per handle and passes it, with the frame-queue pointers, to the video
 * and audio output managers. Events from those outputs come back through three callback objects:
 * view questions go to a registered OnProgramChangeListener, and playback and statistics events go
 * to the native side. Flush and stop finish asynchronously: the call returns -600814 at once, and
 * renderFlushedNative or renderFinishNative fires only after both outputs report done.
 */
package com.jaltatia.media.rendercomponent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jaltatia.applibs.util.TPByteArrayJNI;
import com.jaltatia.applibs.util.TPCondMutexJNI;
import com.jaltatia.log.TPLog;
import com.jaltatia.media.VideoDisplayController;
import com.jaltatia.media.common.AudioFrameInfo;
import com.jaltatia.media.common.PlayRateStatisticRule;
import com.jaltatia.media.jni.JNIDewarpParameter;
import com.jaltatia.media.jni.JNITPAVFrameQueue;
import com.jaltatia.media.jni.TPAVFrame;
import com.jaltatia.media.jni.TPTouchEvent;
import com.jaltatia.media.rendercomponent.audio.TPAudioOut;
import com.jaltatia.media.rendercomponent.audio.TPAudioOutManager;
import com.jaltatia.media.rendercomponent.video.TPVideoOut;
import com.jaltatia.media.rendercomponent.video.TPVideoOutManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import tracelog.MethodTrace;

/**
 * 渲染管理类
 */
public class TPRenderManager {

    /**
     * Same value as the map key that the handle-less registerProgramChangeListener uses for its
     * fallback listener.
     */
    public static final long UNDEFINE_RENDER_HANDLE = -1L;
    public static final int VIDEO_FRAME_TYPE_MAP = 1;
    public static final int VIDEO_FRAME_TYPE_ROUTE = 2;
    /**
     * This value of 0 matches the default that the video callback returns from getVideoFrameType
     * when no listener is found.
     */
    public static final int VIDEO_FRAME_TYPE_VIDEO = 0;

    private static final String TAG = TPRenderManager.class.getSimpleName();

    static {
        // Runs once at class initialisation, so the C++ runtime, the codec libraries and
        // TPMediaKit are loaded before the first instance calls constructNative.
        MethodTrace.enter(58541);
        RenderManagerNative.loadLibrary("c++_shared");
        RenderManagerNative.loadLibrary("avutil");
        RenderManagerNative.loadLibrary("avcodec");
        RenderManagerNative.loadLibrary("swscale");
        RenderManagerNative.loadLibrary("swresample");
        RenderManagerNative.loadLibrary("TPMediaKit");
        MethodTrace.exit(58541);
    }

    //单例
    private static volatile TPRenderManager INSTANCE = null;

    /**
     * Synchronized map; callbacks read it through getProgramChangeListener while register and
     * remove write it, so each single access is guarded against concurrent use.
     */
    private final Map<Long, OnProgramChangeListener> mProgramChangeListenerMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * One sync context per player handle. The same instance is handed to both the video and audio
     * managers for that handle. Entries are added by addProgram or changeProgram and dropped by
     * removeProgram or a completed stop in renderFinished.
     */
    private final ConcurrentHashMap<Long, AVSyncContext> mMapSyncContext = new ConcurrentHashMap<>();

    private final TPAudioOutManager mAudioOutManager = new TPAudioOutManager();
    private final TPVideoOutManager mVideoOutManager = new TPVideoOutManager();

    /**
     * Handles whose flush was started by flush() and whose completion has not yet been reported.
     * It is a concurrent set, so flush() and the output callbacks can both modify it without an
     * outer lock.
     */
    private final Set<Long> mFlushingHandles = new CopyOnWriteArraySet<>();
    /**
     * Handles with a pending stop requested through setRenderMode with mode 4 or 5. renderFinished
     * reports completion only for handles in this set.
     */
    private final Set<Long> mStoppingHandles = new CopyOnWriteArraySet<>();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Video output events for every handle. View and frame questions resolve a listener through
     * getProgramChangeListener and fall back to false, 0 or null when none exists. flushed and
     * renderFinished feed the manager's completion checks, and PTS and play-time updates go
     * straight to native.
     */
    private final TPVideoOut.TPVideoOutCallback mVideoOutCallback = new TPVideoOut.TPVideoOutCallback() {
        @Override
        public boolean createSubVideoView(long handle) {
            MethodTrace.enter(58154);
            OnProgramChangeListener listener = getProgramChangeListener(handle);
            if (listener != null) {
                boolean ret = listener.createSubVideoView(handle);
                MethodTrace.exit(58154);
                return ret;
            }
            MethodTrace.exit(58154);
            return false;
        }

        @Override
        public void flushed(long handle) {
            MethodTrace.enter(58133);
            TPRenderManager.LogD(handle, "video render flushed");
            // Audio reports through the same method, and the manager decides whether both sides
            // have finished.
            TPRenderManager.this.flushed(handle);
            MethodTrace.exit(58133);
        }

        @Override
        public int getVideoFrameType(long handle) {
            MethodTrace.enter(58150);
            OnProgramChangeListener listener = getProgramChangeListener(handle);
            if (listener != null) {
                int type = listener.getVideoFrameType(handle);
                MethodTrace.exit(58150);
                return type;
            }
            MethodTrace.exit(58150);
            return 0;
        }

        @Override
        public boolean isNeedToSetSubViewVertexCoordinatesUpdateListener(long handle) {
            MethodTrace.enter(58168);
            OnProgramChangeListener listener = getProgramChangeListener(handle);
            if (listener != null) {
                boolean ret = listener.isNeedToSetSubViewVertexCoordinatesUpdateListener(handle);
                MethodTrace.exit(58168);
                return ret;
            }
            MethodTrace.exit(58168);
            return false;
        }

        @Override
        public boolean isNeedToSetVertexCoordinatesUpdateListener(long handle) {
            MethodTrace.enter(58160);
            OnProgramChangeListener listener = getProgramChangeListener(handle);
            if (listener != null) {
                boolean ret = listener.isNeedToSetVertexCoordinatesUpdateListener(handle);
                MethodTrace.exit(58160);
                return ret;
            }
            MethodTrace.exit(58160);
            return false;
        }

        @Override
        public boolean isVideoOutStopped(long handle) {
            MethodTrace.enter(58141);
            // Answered from the video manager's own state, not from a listener.
            boolean ret = TPRenderManager.this.mVideoOutManager.isStopped(handle);
            MethodTrace.exit(58141);
            return ret;
        }

        @Override
        public void onFrameCached(long handle, TPAVFrame tpAVFrame) {
            MethodTrace.enter(58174);
            OnProgramChangeListener listener = getProgramChangeListener(handle);
            if (listener != null) {
                listener.onFrameCached(handle, tpAVFrame);
            }
            MethodTrace.exit(58174);
        }

        @Override
        public Context onGetContext(long handle) {
            MethodTrace.enter(58146);
            OnProgramChangeListener listener = getProgramChangeListener(handle);
            if (listener != null) {
                Context ret = listener.onGetContext(handle);
                MethodTrace.exit(58146);
                return ret;
            }
            MethodTrace.exit(58146);
            return null;
        }

        @Override
        public void renderFinished(long handle) {
            MethodTrace.enter(58139);
            TPRenderManager.LogD(handle, "video render finish");
            TPRenderManager.this.renderFinished(handle);
            MethodTrace.exit(58139);
        }

        @Override
        public void updatePlayPTS(long handle, long pts) {
            MethodTrace.enter(58129);
            TPRenderManager.this.updateVideoPTSNative(handle, pts);
            MethodTrace.exit(58129);
        }

        @Override
        public void updatePlayTime(long handle, long playTime, long playScale) {
            MethodTrace.enter(58124);
            TPRenderManager.this.updatePlayTimeNative(handle, playTime, playScale);
            MethodTrace.exit(58124);
        }
    };

    /**
     * Audio output events. Played frames are passed to native by their underlying native frame
     * pointer, and silence is passed as its AudioFrameInfo description.
     */
    private final TPAudioOut.TPAudioOutCallback mAudioOutCallback = new TPAudioOut.TPAudioOutCallback() {
        @Override
        public void flushed(long handle) {
            MethodTrace.enter(58183);
            TPRenderManager.LogD(handle, "audio render flushed");
            TPRenderManager.this.flushed(handle);
            MethodTrace.exit(58183);
        }

        @Override
        public void playNotify(long handle, TPAVFrame avFrame) {
            MethodTrace.enter(58190);
            TPRenderManager.this.playAudioFrameNative(handle, avFrame.getNativeAVFramePointer());
            MethodTrace.exit(58190);
        }

        @Override
        public void playSilenceNotify(long handle, AudioFrameInfo audioFrameInfo) {
            MethodTrace.enter(58194);
            TPRenderManager.this.playSilenceDataNative(handle, audioFrameInfo);
            MethodTrace.exit(58194);
        }

        @Override
        public void renderFinished(long handle) {
            MethodTrace.enter(58187);
            TPRenderManager.LogD(handle, "audio render finish");
            TPRenderManager.this.renderFinished(handle);
            MethodTrace.exit(58187);
        }
    };

    /**
     * Attached to every AVSyncContext this class creates, so rate, low-FPS, abnormal-FPS and stuck
     * reports from any handle reach the matching native report call.
     */
    private final AVSyncContext.PlayStatisticCallback mStatisticCallback = new AVSyncContext.PlayStatisticCallback() {
        @Override
        public void reportAbnormalFPS(long handle) {
            MethodTrace.enter(58209);
            TPRenderManager.this.reportAbnormalFPSNative(handle);
            MethodTrace.exit(58209);
        }

        @Override
        public void reportLowFPS(long handle, double lowPlayRate) {
            MethodTrace.enter(58205);
            TPRenderManager.this.reportLowPFSRateNative(handle, lowPlayRate);
            MethodTrace.exit(58205);
        }

        @Override
        public void reportPlayRate(long handle, int playRate) {
            MethodTrace.enter(58202);
            TPRenderManager.this.reportPlayRateNative(handle, playRate);
            MethodTrace.exit(58202);
        }

        @Override
        public void reportPlayStuck(long handle) {
            MethodTrace.enter(58213);
            TPRenderManager.this.reportPlayStuckNative(handle);
            MethodTrace.exit(58213);
        }
    };

    /**
     * 与CPP绑定的指针
     */
    private final long mNativePointer = constructNative();

    private final TPCondMutexJNI mCondMutex4Data = new TPCondMutexJNI();
    private final TPCondMutexJNI mCondMutex4Display = new TPCondMutexJNI();

    /**
     * Double-checked locking. INSTANCE is volatile, so a thread that sees it non-null also sees a
     * fully constructed object, and the lock is taken only while it is still null.
     */
    public static TPRenderManager getInstance() {
        MethodTrace.enter(58244);
        //双重校验锁单例
        if (INSTANCE == null) {
            try {
                synchronized (TPRenderManager.class) {
                    if (INSTANCE == null) {
                        INSTANCE = new TPRenderManager();
                    }
                }
            } catch (Throwable e) {
                MethodTrace.exit(58244);
                // INSTANCE is assigned only after the constructor returns, so if construction
                // throws it stays null and the next call tries again. The rethrow keeps the trace
                // enter/exit pair balanced.
                throw e;
            }
        }
        TPRenderManager tPRenderManager = INSTANCE;
        MethodTrace.exit(58244);
        return tPRenderManager;
    }

    public static void LogD(long handle, String s) {
        MethodTrace.enter(58322);
        // Prefixes every debug line with the handle, for example "player handle: 42, flush".
        TPLog.d(TAG, "player handle: " + handle + ", " + s);
        MethodTrace.exit(58322);
    }

    /**
     * Looked up per handle, with the listener registered under -1 used as the fallback.
     * onSubViewAdd has an empty default, so implementers that do not use sub-views can ignore it.
     */
    public interface OnProgramChangeListener {
        boolean createSubVideoView(long handle);

        int getVideoFrameType(long handle);

        boolean isNeedToSetSubViewVertexCoordinatesUpdateListener(long handle);

        boolean isNeedToSetVertexCoordinatesUpdateListener(long handle);

        default void onSubViewAdd(long handle, TPRenderManager renderManager) {
        }

        void onFrameCached(long handle, TPAVFrame frame);

        /**
         * Receives the main view that the video manager created for the handle. It is called only
         * when addProgram set up video.
         */
        void onProgramAdd(VideoDisplayController videoDisplayController, long handle, TPRenderManager renderManager);

        Context onGetContext(long handle);
    }

    public TPRenderManager() {
        MethodTrace.enter(58280);
        MethodTrace.exit(58280);
    }

    /**
     * Stores the listener under key -1, which makes it the fallback for any handle that has no
     * listener of its own. A later call replaces the previous fallback.
     */
    public void registerProgramChangeListener(OnProgramChangeListener onProgramChangeListener) {
        MethodTrace.enter(58283);
        this.mProgramChangeListenerMap.put(-1L, onProgramChangeListener);
        MethodTrace.exit(58283);
    }

    public void removeProgramChangeListener(OnProgramChangeListener onProgramChangeListener) {
        MethodTrace.enter(58287);
        // Matches by identity, not equals, and removes every entry holding this instance: the
        // fallback entry and any per-handle entries.
        this.mProgramChangeListenerMap.entrySet().removeIf(longOnProgramChangeListenerEntry -> {
            MethodTrace.enter(58527);
            boolean matched = longOnProgramChangeListenerEntry.getValue() == onProgramChangeListener;
            MethodTrace.exit(58527);
            return matched;
        });
        MethodTrace.exit(58287);
    }

    /**
     * A per-handle listener takes precedence over the fallback for that handle. Registering again
     * for the same handle replaces the earlier one.
     */
    public void registerProgramChangeListener(long handle, OnProgramChangeListener onProgramChangeListener) {
        MethodTrace.enter(58286);
        this.mProgramChangeListenerMap.put(handle, onProgramChangeListener);
        MethodTrace.exit(58286);
    }

    public void removeProgramChangeListener(long player, OnProgramChangeListener listener) {
        MethodTrace.enter(58291);
        // Removes only if the same instance is still registered, so a listener registered later
        // for this handle is left alone. If nothing is registered and the argument is null, the
        // remove call is a no-op.
        if (listener == this.mProgramChangeListenerMap.get(player)) {
            this.mProgramChangeListenerMap.remove(player);
        }
        MethodTrace.exit(58291);
    }

    public void updateImageCacheConfig(long player, int maxCacheCount, int maxCacheSize) {
        MethodTrace.enter(58293);
        this.mVideoOutManager.updateImageCacheConfig(player, maxCacheCount, maxCacheSize);
        MethodTrace.exit(58293);
    }

    /**
     * Passes the video manager's status code through unchanged.
     */
    public int setStitchConfig(long player, boolean needSwitchStitchParams, String stitchParams) {
        MethodTrace.enter(58299);
        LogD(player, "setStitchConfig");
        int ret = this.mVideoOutManager.setStitchConfig(player, needSwitchStitchParams, stitchParams);
        MethodTrace.exit(58299);
        return ret;
    }

    public int updateStitchMap(long player, String stitchMapJsonStr) {
        MethodTrace.enter(58303);
        LogD(player, "updateStitchMap");
        int ret = this.mVideoOutManager.updateStitchMap(player, stitchMapJsonStr);
        MethodTrace.exit(58303);
        return ret;
    }

    /**
     * Static, so a render handle can be obtained before or without an instance.
     */
    private static long createRenderHandleNative() { return RenderManagerNative.createRenderHandleNative(); }

    public static long createRenderHandle() {
        MethodTrace.enter(58317);
        long handle = createRenderHandleNative();
        MethodTrace.exit(58317);
        return handle;
    }

    private long constructNative() { return RenderManagerNative.constructNative(); }

    /**
     * Notifies the listener only when the video manager's check returns true. The result is always
     * 0, whatever the check found.
     */
    public int checkAndCreateSubView(long player) {
        MethodTrace.enter(58308);
        LogD(player, "checkAndCreateSubView");
        if (this.mVideoOutManager.checkAndCreateSubView(player)) {
            OnProgramChangeListener listener = getProgramChangeListener(player);
            if (listener != null) {
                listener.onSubViewAdd(player, this);
            }
        }
        MethodTrace.exit(58308);
        return 0;
    }

    /**
     * Lookup order is exact handle first, then the -1 fallback, then null. For example, with
     * listeners for 5 and -1, handle 5 gets its own listener, handle 7 gets the fallback, and with
     * no -1 entry handle 7 gets null.
     */
    private OnProgramChangeListener getProgramChangeListener(long player) {
        MethodTrace.enter(58329);
        if (this.mProgramChangeListenerMap.containsKey(player)) {
            OnProgramChangeListener onProgramChangeListener = this.mProgramChangeListenerMap.get(player);
            MethodTrace.exit(58329);
            return onProgramChangeListener;
        } else if (this.mProgramChangeListenerMap.containsKey(-1L)) {
            OnProgramChangeListener fallbackListener = this.mProgramChangeListenerMap.get(-1L);
            MethodTrace.exit(58329);
            return fallbackListener;
        } else {
            MethodTrace.exit(58329);
            return null;
        }
    }

    /**
     * Listeners are cleared first, so callbacks raised while the managers release see no listener
     * and take the defaults.
     */
    public void release() {
        MethodTrace.enter(58313);
        this.mProgramChangeListenerMap.clear();
        TPLog.d(TAG, "begin releasing TPRenderManager");
        this.mAudioOutManager.release();
        this.mVideoOutManager.release();
        MethodTrace.exit(58313);
    }

    /**
     * The isSubView flag selects the sub-view over the main view for the same handle.
     */
    public VideoDisplayController getVideoView(long player, boolean isSubView) {
        MethodTrace.enter(58315);
        if (isSubView) {
            VideoDisplayController subView = this.mVideoOutManager.getSubView(player);
            MethodTrace.exit(58315);
            return subView;
        }
        VideoDisplayController videoView = this.mVideoOutManager.getView(player);
        MethodTrace.exit(58315);
        return videoView;
    }

    /**
     * Creates a fresh sync context and wires the outputs. A zero queue pointer means that stream
     * is absent. For example, vFrameQueue=0 and vFrameGroupQueue=0 with a non-zero aFrameQueue
     * starts audio only, and the listener's onProgramAdd is not called.
     */
    private int addProgram(
            long player,
            long vFrameQueue,
            long aFrameQueue,
            long vFrameSubQueue,
            long vFrameGroupQueue,
            String stitchParams,
            int type,
            int videoFrameType,
            long nativeRenderer) {
        MethodTrace.enter(58352);
        LogD(player, "addProgram, vframeQueue: " + vFrameQueue + ", aFrameQueue: " + aFrameQueue + ", vGroupQ:" + vFrameGroupQueue + " stitch key:" + (stitchParams != null ? stitchParams : ""));
        AVSyncContext context = new AVSyncContext(player);
        context.setPlayStatisticCallback(this.mStatisticCallback);
        // Video is set up when either the main queue or the group queue exists. The sub queue
        // alone does not trigger it.
        if (vFrameQueue != 0 || vFrameGroupQueue != 0) {
            this.mVideoOutManager.addProgram(
                    player,
                    vFrameQueue,
                    vFrameSubQueue,
                    vFrameGroupQueue,
                    stitchParams,
                    type,
                    videoFrameType,
                    nativeRenderer,
                    context,
                    this.mVideoOutCallback);
            OnProgramChangeListener listener = getProgramChangeListener(player);
            if (listener != null) {
                listener.onProgramAdd(this.mVideoOutManager.getView(player), player, this);
            }
        }
        if (aFrameQueue != 0) {
            // The raw audio queue pointer is wrapped in JNITPAVFrameQueue before it is handed to
            // the audio manager.
            this.mAudioOutManager.startAudioOut(player, new JNITPAVFrameQueue(aFrameQueue), context, this.mAudioOutCallback);
        }
        // put replaces any context already stored for this handle.
        this.mMapSyncContext.put(player, context);
        MethodTrace.exit(58352);
        return 0;
    }

    /**
     * Video is stopped by switching it to render mode 4, while audio is released immediately. The
     * handle is not added to mStoppingHandles, so renderFinished will not send renderFinishNative
     * for this removal.
     */
    private int removeProgram(long player) {
        MethodTrace.enter(58371);
        LogD(player, "removeProgram");
        this.mVideoOutManager.setRenderMode(player, 4);
        this.mAudioOutManager.releaseAudioOut(player);
        this.mMapSyncContext.remove(player);
        MethodTrace.exit(58371);
        return 0;
    }

    /**
     * Unknown handles are ignored. The flag tells the context whether it is the audio stream or
     * the video stream that ended.
     */
    private int streamFinish(long player, boolean audioStreamFinish) {
        MethodTrace.enter(58499);
        LogD(player, "streamFinish " + player);
        AVSyncContext context = this.mMapSyncContext.get(player);
        if (context != null) {
            context.streamFinished(audioStreamFinish);
        }
        MethodTrace.exit(58499);
        return 0;
    }

    /**
     * Keeps an existing sync context, so sync and statistics state carry across the switch. Unlike
     * addProgram, both managers are always called, even with zero queue pointers, and the audio
     * manager receives the raw pointer.
     */
    private int changeProgram(
            long player,
            long vFrameQueue,
            long aFrameQueue,
            long vFrameSubQueue,
            long vFrameGroupQueue,
            String stitchParams,
            int type,
            int videoFrameType,
            long nativeRenderer) {
        MethodTrace.enter(58366);
        LogD(player, "changeProgram, vframeQueue: " + vFrameQueue + ", aFrameQueue: " + aFrameQueue + ", vGroupQ:" + vFrameGroupQueue + " stitch key:" + (stitchParams != null ? stitchParams : ""));
        AVSyncContext context = this.mMapSyncContext.get(player);
        if (context == null) {
            AVSyncContext mapContext = new AVSyncContext(player);
            mapContext.setPlayStatisticCallback(this.mStatisticCallback);
            // putIfAbsent returns the value another thread inserted first, or null if ours went
            // in. Using the winner keeps one context per handle.
            AVSyncContext temp = this.mMapSyncContext.putIfAbsent(player, mapContext);
            context = temp != null ? temp : mapContext;
        }
        this.mVideoOutManager.changeProgram(
                player,
                vFrameQueue,
                vFrameSubQueue,
                vFrameGroupQueue,
                stitchParams,
                type,
                videoFrameType,
                nativeRenderer,
                context,
                this.mVideoOutCallback);
        this.mAudioOutManager.changeFrameQueue(player, aFrameQueue, context, this.mAudioOutCallback);
        MethodTrace.exit(58366);
        return 0;
    }

    /**
     * Both outputs call this when they finish flushing. For example, if video finishes first while
     * audio is still flushing, nothing happens; when audio finishes, both are idle and remove
     * returns true, so sync is reset and native is told exactly once. A flushed event with no
     * prior flush() fails the remove and is ignored.
     */
    public void flushed(long player) {
        MethodTrace.enter(58255);
        if (!this.mAudioOutManager.isFlushing(player) && !this.mVideoOutManager.isFlushing(player) && this.mFlushingHandles.remove(player)) {
            resetAVSync(player);
            renderFlushedNative(player);
        }
        MethodTrace.exit(58255);
    }

    public void renderFinished(long player) {
        MethodTrace.enter(58265);
        // Requires a stop requested through setRenderMode and both outputs stopped, so whichever
        // output finishes second triggers the cleanup.
        if (this.mStoppingHandles.contains(player) && this.mAudioOutManager.isStopped(player) && this.mVideoOutManager.isStopped(player)) {
            // The handle leaves the stopping set before the outputs and context are released and
            // native is notified.
            this.mStoppingHandles.remove(player);
            this.mVideoOutManager.releaseVideoOut(player);
            this.mAudioOutManager.releaseAudioOut(player);
            AVSyncContext avSyncContext = this.mMapSyncContext.get(player);
            if (avSyncContext != null) {
                avSyncContext.reset();
                this.mMapSyncContext.remove(player);
            }
            renderFinishNative(player);
        }
        MethodTrace.exit(58265);
    }

    /**
     * Unknown player handles are ignored. Modes 3 and 6 link this context to the context of
     * syncHandle, which is null if that handle has none. Every other mode clears the external
     * link.
     */
    private int setAVSyncMode(long player, int syncMode, long syncHandle) {
        MethodTrace.enter(58400);
        LogD(player, "setAVSyncMode: " + syncMode);
        AVSyncContext context = this.mMapSyncContext.get(player);
        if (context != null) {
            context.updateSyncMode(syncMode);
            if (syncMode == 3 || syncMode == 6) {
                AVSyncContext syncContext = this.mMapSyncContext.get(syncHandle);
                context.setExternalSyncContext(syncContext);
            } else {
                context.setExternalSyncContext(null);
            }
        }
        MethodTrace.exit(58400);
        return 0;
    }

    private int setPlayTimeMode(long player, int nPlayBackTimeMode) {
        MethodTrace.enter(58386);
        LogD(player, "setPlayTimeMode");
        MethodTrace.exit(58386);
        return 0;
    }

    /**
     * Like the display setters that follow, this forwards to the video manager and reports 0
     * whatever the manager does.
     */
    private int setFirstPlayPTS(long player, long firstPTS) {
        MethodTrace.enter(58404);
        LogD(player, "setFirstPlayPTS");
        this.mVideoOutManager.setFirstPlayPTS(player, firstPTS);
        MethodTrace.exit(58404);
        return 0;
    }

    private int setHazerm(long player, int hazerm) {
        MethodTrace.enter(58419);
        LogD(player, "setHazerm");
        this.mVideoOutManager.setHazerm(player, hazerm);
        MethodTrace.exit(58419);
        return 0;
    }

    private int setMirroring(long player, int mirroringMode) {
        MethodTrace.enter(58422);
        LogD(player, "setMirroring");
        this.mVideoOutManager.setMirroring(player, mirroringMode);
        MethodTrace.exit(58422);
        return 0;
    }

    private int setDewarping(long player, int ability) {
        MethodTrace.enter(58425);
        LogD(player, "setDewarping");
        this.mVideoOutManager.setDewarping(player, ability);
        MethodTrace.exit(58425);
        return 0;
    }

    private int setDewarpParamList(long player, JNIDewarpParameter[] dewarpParamList) {
        MethodTrace.enter(58428);
        LogD(player, "setDewarpParamList");
        this.mVideoOutManager.setDewarpParamList(player, dewarpParamList);
        MethodTrace.exit(58428);
        return 0;
    }

    private int setCruise(long player, boolean on) {
        MethodTrace.enter(58430);
        LogD(player, "setCruise");
        this.mVideoOutManager.setCruise(player, on);
        MethodTrace.exit(58430);
        return 0;
    }

    /**
     * Unlike the setters, this returns the video manager's result.
     */
    private int cancelZoom(long player) {
        MethodTrace.enter(58431);
        LogD(player, "cancelZoom");
        int ret = this.mVideoOutManager.cancelZoom(player);
        MethodTrace.exit(58431);
        return ret;
    }

    private int setScaleMode(long player, int scaleMode, double scaleRatio) {
        MethodTrace.enter(58415);
        LogD(player, "setScaleMode");
        MethodTrace.exit(58415);
        return 0;
    }

    /**
     * Zero in either argument returns 0 without touching the context, which avoids dividing by
     * zero or setting a zero scale. Otherwise the scale is first divided by second in float, for
     * example 3 and 2 give 1.5 and 1 and 4 give 0.25. Only the sync context receives it, not the
     * audio manager's speed.
     */
    private int setSpeed(long player, int fenzi, int fenmu) {
        MethodTrace.enter(58413);
        LogD(player, "setSpeed " + fenzi + "/" + fenmu);
        if (fenzi == 0 || fenmu == 0) {
            MethodTrace.exit(58413);
            return 0;
        }
        AVSyncContext context = this.mMapSyncContext.get(player);
        if (context != null) {
            float playScale = ((float) fenzi) / ((float) fenmu);
            context.setPlayScale(playScale);
        }
        MethodTrace.exit(58413);
        return 0;
    }

    private int touchEvent(long player, int actionType, int pointIndex, int pointX, int pointY, int screenX, int screenY, int vectorOrAngle, long duration) {
        MethodTrace.enter(58438);
        LogD(player, "touchEvent");
        // Packs the raw touch coordinates, vector or angle and duration into one TPTouchEvent for
        // the video manager.
        int ret = this.mVideoOutManager.touchEvent(player, new TPTouchEvent(actionType, pointIndex, pointX, pointY, screenX, screenY, vectorOrAngle, duration));
        MethodTrace.exit(58438);
        return ret;
    }

    /**
     * Copies interval into mReportInterval, stuckTime into mReportStartTime, slowDownThreshold
     * into mReportEndTime and lowPlayRateThreshold into mLowFPSPercent. It applies only if a
     * context already exists, so a rule set before addProgram or changeProgram is dropped.
     */
    private int configPlayRateRule(long player, int interval, int stuckTime, int slowDownThreshold, int lowPlayRateThreshold) {
        MethodTrace.enter(58447);
        LogD(player, "configPlayRateRule");
        AVSyncContext context = this.mMapSyncContext.get(player);
        if (context != null) {
            PlayRateStatisticRule rateRule = new PlayRateStatisticRule();
            rateRule.mReportInterval = interval;
            rateRule.mReportStartTime = stuckTime;
            rateRule.mReportEndTime = slowDownThreshold;
            rateRule.mLowFPSPercent = lowPlayRateThreshold;
            context.setStatisticRateRule(rateRule);
        }
        MethodTrace.exit(58447);
        return 0;
    }

    /**
     * Like the rule above, this has effect only on a handle that already has a sync context.
     */
    private int enablePlayRateStatistics(long player, boolean enable) {
        MethodTrace.enter(58451);
        LogD(player, "enablePlayRateStatistics " + enable);
        AVSyncContext context = this.mMapSyncContext.get(player);
        if (context != null) {
            context.setEnableRateStatistic(enable);
        }
        MethodTrace.exit(58451);
        return 0;
    }

    /**
     * reportLowFPS runs on the current statistics before resetRateStatistic, so the order of the
     * two calls matters.
     */
    private int resetPlayRateStatistics(long player) {
        MethodTrace.enter(58457);
        LogD(player, "resetPlayRateStatistics");
        AVSyncContext context = this.mMapSyncContext.get(player);
        if (context != null) {
            context.reportLowFPS();
            context.resetRateStatistic();
        }
        MethodTrace.exit(58457);
        return 0;
    }

    private int changeDisplayParam(long player, int param, int cmdSize, long cmdPtr, boolean local) {
        MethodTrace.enter(58463);
        LogD(player, "changeDisplayParam");
        // The native buffer pointer and cmdSize are wrapped together in TPByteArrayJNI. The size
        // is also passed separately to the manager.
        this.mVideoOutManager.changeDisplayParam(player, param, cmdSize, new TPByteArrayJNI(cmdPtr, cmdSize), local);
        MethodTrace.exit(58463);
        return 0;
    }

    /**
     * The boolean goes to the audio manager unchanged, and the log labels it as the coefficient
     * flag.
     */
    private int setVolume(long nativePlayHandler, float volume, boolean factor) {
        MethodTrace.enter(58470);
        LogD(nativePlayHandler, "setVolume: " + volume + ", isCoefficient" + factor);
        this.mAudioOutManager.setVolume(nativePlayHandler, volume, factor);
        MethodTrace.exit(58470);
        return 0;
    }

    /**
     * Starts the flush on both outputs, clears the external sync info and marks the handle as
     * flushing. Completion arrives later through the flushed callbacks, which then call
     * resetAVSync and renderFlushedNative.
     */
    private int flush(long nativePlayHandler) {
        MethodTrace.enter(58478);
        LogD(nativePlayHandler, "flush");
        this.mVideoOutManager.flush(nativePlayHandler);
        this.mAudioOutManager.flush(nativePlayHandler);
        AVSyncContext context = this.mMapSyncContext.get(nativePlayHandler);
        if (context != null) {
            context.resetExternalSyncInfo();
        }
        this.mFlushingHandles.add(nativePlayHandler);
        MethodTrace.exit(58478);
        // 刷新异步完成，结果经 renderFlushedNative 回调
        return -600814;
    }

    private int snapshot(long player, String picPath, int picSize) {
        MethodTrace.enter(58479);
        LogD(player, "snapshot");
        // Returns the video manager's status unchanged.
        int ret = this.mVideoOutManager.snapshot(player, picPath, picSize);
        MethodTrace.exit(58479);
        return ret;
    }

    /**
     * Called when a flush completes. It undoes what avBufferAbnormal may have set, putting audio
     * speed back to 1/1 and clearing the shortage flag, along with resetting the sync context.
     */
    private int resetAVSync(long player) {
        MethodTrace.enter(58483);
        AVSyncContext context = this.mMapSyncContext.get(player);
        if (context != null) {
            context.reset();
        }
        this.mAudioOutManager.setSpeed(player, 1, 1);
        this.mAudioOutManager.setAudioShortage(player, false);
        MethodTrace.exit(58483);
        return 0;
    }

    /**
     * The pending PTS goes to the video manager even when isPendingPTSSet is false. The context
     * receives both values and the flag.
     */
    private int resetAVSync4PendingPTS(long player, boolean isPendingPTSSet, long pendingPTS) {
        MethodTrace.enter(58493);
        LogD(player, "resetAVSync4PendingPTS " + player);
        this.mVideoOutManager.setVideoPendingPTS(player, pendingPTS);
        AVSyncContext context = this.mMapSyncContext.get(player);
        if (context != null) {
            context.setResetPendingPTS(pendingPTS, isPendingPTSSet);
        }
        MethodTrace.exit(58493);
        return 0;
    }

    /**
     * Audio above 200 plays at 12/10, for example 350 gives 1.2x, while 1 to 200 gives 11/10, for
     * example 150 gives 1.1x. Exactly 0 marks an audio shortage and clears the overflow flag, and
     * a negative value changes nothing. These speeds persist until resetAVSync restores 1/1.
     */
    private int avBufferAbnormal(long player, int videoBufferedDuration, int audioBufferedDuration) {
        MethodTrace.enter(58513);
        LogD(player, "avBufferAbnormal v:" + videoBufferedDuration + " a:" + audioBufferedDuration);
        AVSyncContext context = this.mMapSyncContext.get(player);
        if (audioBufferedDuration > 0) {
            if (audioBufferedDuration > 200) {
                // 音频缓存帧时长过大，需要追帧
                this.mAudioOutManager.setSpeed(player, 12, 10);
            } else {
                // 音频缓存帧时长偏大
                this.mAudioOutManager.setSpeed(player, 11, 10);
            }
            if (context != null) {
                context.audioOverflow(true);
            }
        } else {
            if (audioBufferedDuration == 0) {
                // 音频缓存不足
                this.mAudioOutManager.setAudioShortage(player, true);
                if (context != null) {
                    context.audioOverflow(false);
                }
            }
        }
        // Video is only ever flagged as overflowing here. A zero or negative duration does not
        // clear the flag.
        if (videoBufferedDuration > 0) {
            // 视频缓存帧时长过大
            if (context != null) {
                context.videoOverflow(true);
            }
        }
        MethodTrace.exit(58513);
        return 0;
    }

    private TPByteArrayJNI getDisplayParam(long nativePlayHandler) {
        MethodTrace.enter(58515);
        LogD(nativePlayHandler, "getDisplayParam");
        // Returns the video manager's display parameters still wrapped as TPByteArrayJNI.
        TPByteArrayJNI byteArrayJNI = this.mVideoOutManager.getDisplayParam(nativePlayHandler);
        MethodTrace.exit(58515);
        return byteArrayJNI;
    }

    private int getDisplayMode(long nativePlayHandler) {
        MethodTrace.enter(58518);
        LogD(nativePlayHandler, "getDisplayMode");
        int displayMode = this.mVideoOutManager.getDisplayMode(nativePlayHandler);
        MethodTrace.exit(58518);
        return displayMode;
    }

    private int getAudioBufferDuration(long nativePlayHandler) {
        MethodTrace.enter(58520);
        // Read from the audio manager's sync info, not from this class's AVSyncContext map.
        int bufferDuration = this.mAudioOutManager.getSyncInfo(nativePlayHandler).getAudioBufferedDuration();
        MethodTrace.exit(58520);
        return bufferDuration;
    }

    private long getAudioPlayStartTime(long nativePlayHandler) {
        MethodTrace.enter(58523);
        LogD(nativePlayHandler, "getAudioPlayStartTime");
        long pts = this.mAudioOutManager.getSyncInfo(nativePlayHandler).getAVStartTime(1);
        MethodTrace.exit(58523);
        return pts;
    }

    /**
     * Modes 4 and 5 are stops. If both outputs are already stopped the call returns 0 at once.
     * Otherwise the handle is recorded as stopping before the outputs are told, so a completion
     * callback that arrives during the call still finds it, and -600814 signals that
     * renderFinishNative will follow. Other modes apply directly and return 0.
     */
    public int setRenderMode(long handle, int renderMode) {
        MethodTrace.enter(58383);
        LogD(handle, "setRenderMode " + handle + " " + renderMode);
        if (renderMode == 4 || renderMode == 5) {
            if (this.mVideoOutManager.isStopped(handle) && this.mAudioOutManager.isStopped(handle)) {
                MethodTrace.exit(58383);
                return 0;
            }
            // 停止异步完成，结果经 renderFinishNative 回调
            this.mStoppingHandles.add(handle);
            this.mVideoOutManager.setRenderMode(handle, renderMode);
            this.mAudioOutManager.setRenderMode(handle, renderMode);
            MethodTrace.exit(58383);
            return -600814;
        }
        this.mVideoOutManager.setRenderMode(handle, renderMode);
        this.mAudioOutManager.setRenderMode(handle, renderMode);
        MethodTrace.exit(58383);
        return 0;
    }

    /**
     * These are thin instance wrappers over the static native bridge, and the output and
     * statistics callbacks above reach native through them.
     */
    public int renderFinishNative(long mediaHandle) { return RenderManagerNative.renderFinishNative(mediaHandle); }

    public int renderFlushedNative(long mediaHandle) { return RenderManagerNative.renderFlushedNative(mediaHandle); }

    public int updateVideoPTSNative(long player, long ptsUs) { return RenderManagerNative.updateVideoPTSNative(player, ptsUs); }

    public int updatePlayTimeNative(long player, long playTime, long timeStamp) { return RenderManagerNative.updatePlayTimeNative(player, playTime, timeStamp); }

    public void playAudioFrameNative(long player, long avFrame) { RenderManagerNative.playAudioFrameNative(player, avFrame); }

    public void playSilenceDataNative(long player, AudioFrameInfo audioFrameInfo) { RenderManagerNative.playSilenceDataNative(player, audioFrameInfo); }

    public void reportPlayRateNative(long player, int playRate) { RenderManagerNative.reportPlayRateNative(player, playRate); }

    public void reportLowPFSRateNative(long player, double lowPlayRate) { RenderManagerNative.reportLowPFSRateNative(player, lowPlayRate); }

    public void reportAbnormalFPSNative(long player) { RenderManagerNative.reportAbnormalFPSNative(player); }

    public void reportPlayStuckNative(long player) { RenderManagerNative.reportPlayStuckNative(player); }

    public int snapshotFinishedNative(long player, int errorCode, String snapshotPicPath, int totalPicSize) { return RenderManagerNative.snapshotFinishedNative(player, errorCode, snapshotPicPath, totalPicSize); }

}
