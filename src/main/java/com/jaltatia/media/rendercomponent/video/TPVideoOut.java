/*
 * Drives video output for one playback handle: each execute pass applies any pending flush or
 * cache change, then takes the head frame or frame group from its queue. It asks the shared sync
 * context whether that entry is due, skips late entries, and pushes the chosen one to a main
 * display view and an optional sub view. Snapshot, zoom, dewarp and display-parameter calls are
 * passed on to the main view, and play position, cached frames and flush completion are reported
 * through TPVideoOutCallback. The frame queues and the GL message callbacks share one condition
 * variable, and render mode decides whether execute consumes frames at all.
 */
package com.jaltatia.media.rendercomponent.video;

import android.content.Context;

import com.jaltatia.applibs.util.TPBasicUtil;
import com.jaltatia.applibs.util.TPByteArrayJNI;
import com.jaltatia.applibs.util.TPCondMutexJNI;
import com.jaltatia.log.TPLog;
import com.jaltatia.media.RobotMapView;
import com.jaltatia.media.TPTextureGLRenderView;
import com.jaltatia.media.VideoDisplayController;
import com.jaltatia.media.common.MirrorParameter;
import com.jaltatia.media.common.SmartData;
import com.jaltatia.media.common.SnapshotInfo;
import com.jaltatia.media.common.SyncInfo;
import com.jaltatia.media.common.TPAVFrameQueue;
import com.jaltatia.media.common.TPGLRenderer;
import com.jaltatia.media.common.TPTextureVideoView;
import com.jaltatia.media.jni.JNIDewarpParameter;
import com.jaltatia.media.jni.JNIGLProgram;
import com.jaltatia.media.jni.JNITPAVFrameGroupQueue;
import com.jaltatia.media.jni.TPAVFrame;
import com.jaltatia.media.jni.TPAVFrameGroup;
import com.jaltatia.media.jni.TPSmartDataQueue;
import com.jaltatia.media.rendercomponent.AVSyncContext;
import com.jaltatia.media.rendercomponent.TPRenderManager;
import com.jaltatia.media.util.SmartDataUtilsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import tracelog.MethodTrace;

/**
 * One instance serves one handle; the handle is passed back on every TPVideoOutCallback call, so
 * the callback can tell several outputs apart.
 */
public class TPVideoOut implements
        TPTextureVideoView.GetSnapshotListener,
        JNIGLProgram.OnWinPlaneParamsUpdateListener,
        TPTextureVideoView.OnVideoAreaListener,
        TPGLRenderer.OnRenderListener {

    private static final String TAG;
    /**
     * The value 10 set for this is the same bound that execute uses to clamp the cache size and to
     * size the cache queue.
     */
    private final int IMAGE_CACHE_SIZE;
    /**
     * The value 100 set for this matches the cap that getWaitTimeOut applies to the wait time.
     */
    private final int MAX_WAIT;
    /**
     * Set by flush from any caller; execute does the actual queue and cache reset on its next pass
     * and then clears it.
     */
    private boolean mFlush;
    /**
     * -1 means no base yet; updatePlayTime takes the first pts it sees unless setFirstPlayPTS set
     * one first.
     */
    private long mFirstPTS;
    /**
     * Pts of the last frame pushed to the main view, kept so onGLProgramCreate can re-apply smart
     * data boxes for it; stays -1 until a frame is shown.
     */
    private long mLastDisplayFramePTS;
    private long mRelativeTime;
    /**
     * -1 means no reference yet; updatePlayTime reports again once utc moves at least 500 past
     * this value.
     */
    private long mUTCTime;
    private int mImageCacheSize;
    private int mCacheShowIndex;
    /**
     * Created lazily by execute the first time a positive cache size is applied. Holds at most 10
     * frames, oldest at the head and newest at the tail.
     */
    private LinkedBlockingQueue<TPAVFrame> mImageCacheQueue;
    /**
     * Volatile so execute can test the flag without the lock; the two new values themselves are
     * read under the lock.
     */
    private volatile boolean mUpdateCache;
    private int mNewImageCacheSize;
    private int mNewCacheShowIndex;
    /**
     * -1 when nothing is pending; when the frame with this pts is reached or skipped, its smart
     * data is dropped and this resets to -1.
     */
    private long mVideoPendingPTS;
    private final TPGLRenderer.OnRenderListener mSubViewRenderListener;
    /**
     * Opaque id of this output, used only to tag log lines and callback calls.
     */
    private final long mHandle;
    private TPAVFrameQueue mFrameQueue;
    private JNITPAVFrameGroupQueue mVideoGroupQueue;
    private final TPSmartDataQueue mSmartDataQueue;
    private int mRenderMode;
    private final SyncInfo mSyncInfo;
    private boolean mIsMainStopped;
    private boolean mIsSubStopped;
    private final SnapshotInfo mSnapshotInfo;
    private final TPCondMutexJNI mCondMutex4Data;
    private final AVSyncContext mSyncContext;
    /**
     * Result of the last syncVideo call or of isWaitFrame. Positive means the head entry is not
     * due yet, -1 marks a late entry or no decision, and execute resets it to -1 on each pass.
     */
    private long mWaitTime;
    private final VideoDisplayController mVideoView;
    private VideoDisplayController mSubVideoView;
    private final TPVideoOutCallback mCallback;
    private int mHasClearColorCount;

    static {
        MethodTrace.enter(59834);
        TAG = TPVideoOut.class.getSimpleName();
        MethodTrace.exit(59834);
    }

    /**
     * The callback must be non-null here, since getVideoFrameType is called on it before any null
     * check; later code checks mCallback for null before each use.
     */
    public TPVideoOut(Context context, TPAVFrameQueue frameQueue, TPSmartDataQueue smartDataQueue, JNITPAVFrameGroupQueue groupQueue, String stitchMapPath, long handle, int paramType, TPByteArrayJNI paramData, TPCondMutexJNI condMutex, AVSyncContext syncContext, TPVideoOutCallback callback) {
        MethodTrace.enter(59489);
        this.IMAGE_CACHE_SIZE = 10;
        this.MAX_WAIT = 100;
        this.mFlush = false;
        this.mFirstPTS = -1;
        this.mLastDisplayFramePTS = -1;
        this.mRelativeTime = 0;
        this.mUTCTime = -1;
        this.mImageCacheSize = 0;
        this.mCacheShowIndex = 0;
        this.mImageCacheQueue = null;
        this.mUpdateCache = false;
        this.mNewImageCacheSize = 0;
        this.mNewCacheShowIndex = 0;
        this.mVideoPendingPTS = -1;
        // This listener has to exist before createSubView runs below, because that method installs
        // it on the new sub view.
        this.mSubViewRenderListener = new TPGLRenderer.OnRenderListener() {
            @Override
            public boolean onViewAvailable() {
                // Reports the sub view as available only when a callback exists and it says this
                // output is not stopped.
                MethodTrace.enter(59417);
                TPVideoOutCallback videoOutCallback = TPVideoOut.this.mCallback;
                boolean flag = false;
                if (videoOutCallback != null) {
                    if (!TPVideoOut.this.mCallback.isVideoOutStopped(TPVideoOut.this.mHandle)) {
                        flag = true;
                    }
                    MethodTrace.exit(59417);
                    return flag;
                }
                MethodTrace.exit(59417);
                return false;
            }

            @Override
            public void onGLProgramCreate(GLProgram handle) {
                // Hooks the sub view up to vertex coordinate updates only when the program is a
                // JNIGLProgram, the sub view is a TPTextureGLRenderView and the callback asks for
                // it.
                MethodTrace.enter(59407);
                if (handle instanceof JNIGLProgram && (TPVideoOut.this.mSubVideoView instanceof TPTextureGLRenderView) && TPVideoOut.this.mCallback != null && TPVideoOut.this.mCallback.isNeedToSetSubViewVertexCoordinatesUpdateListener(TPVideoOut.this.mHandle)) {
                    ((JNIGLProgram) handle).setVertexCoordinatesUpdateListener((TPTextureGLRenderView) TPVideoOut.this.mSubVideoView);
                }
                MethodTrace.exit(59407);
            }

            @Override
            public void onRenderFrame() {
            }

            @Override
            public void onRenderFrameFinish(int idx) {
            }

            @Override
            public void onGLMessageEnqueue() {
                // Wakes whatever waits on the condition variable shared with the frame queues when
                // the sub view queues a GL message.
                MethodTrace.enter(59411);
                TPVideoOut.this.mCondMutex4Data.condVarSafeSignal();
                MethodTrace.exit(59411);
            }
        };
        this.mHandle = handle;
        this.mFrameQueue = frameQueue;
        this.mVideoGroupQueue = groupQueue;
        this.mSmartDataQueue = smartDataQueue;
        this.mRenderMode = 0;
        // Every field of the sync info starts at -1, so it holds no video position until the first
        // frame is processed.
        this.mSyncInfo = new SyncInfo(-1, -1, -1, -1);
        this.mIsMainStopped = false;
        this.mIsSubStopped = false;
        // Frame type 1 gets a RobotMapView and any other type a TPTextureGLRenderView. Only the
        // latter keeps its EGL context on temporary detach, and only when a group queue is
        // present.
        if (callback.getVideoFrameType(handle) == 1) {
            this.mVideoView = new RobotMapView(context);
        } else {
            this.mVideoView = new TPTextureGLRenderView(context);
            ((TPTextureGLRenderView) this.mVideoView).setPreserveEGLContextOnTemporaryDetach(this.mVideoGroupQueue != null);
        }
        this.mVideoView.updateDisplayParams(paramType, paramData);
        this.mVideoView.setRenderListener(this);
        this.mVideoView.setUseGLThreadInternal(false);
        this.mVideoView.setGetSnapshotListener(this);
        this.mVideoView.setOnVideoAreaListener(this);
        // Runs before the stitch config below so that setStitchConfig can reach a sub view created
        // here; it uses the callback parameter because mCallback is assigned later.
        createSubView(context, handle, callback);
        // A group queue marks stitched input, so the stitch map is applied at once with the
        // 180-camera flag set.
        if (this.mVideoGroupQueue != null) {
            setStitchConfig(true, stitchMapPath);
        }
        TPRenderManager.LogD(this.mHandle, "GLSurfaceView set renderer.");
        this.mSnapshotInfo = new SnapshotInfo();
        this.mCondMutex4Data = condMutex;
        TPCondMutexJNI condMutex4Data = this.mCondMutex4Data;
        // Both queues get the same native condition variable that the GL message callbacks signal,
        // so one wait can be woken by new data or by a GL message.
        if (condMutex4Data != null) {
            TPAVFrameQueue videoFrameQueue = this.mFrameQueue;
            if (videoFrameQueue != null) {
                videoFrameQueue.setCondMutex(condMutex4Data.getPointer());
            }
            JNITPAVFrameGroupQueue videoGroupQueue = this.mVideoGroupQueue;
            if (videoGroupQueue != null) {
                videoGroupQueue.setCondMutex(this.mCondMutex4Data.getPointer());
            }
        }
        this.mSyncContext = syncContext;
        this.mWaitTime = -1;
        this.mCallback = callback;
        MethodTrace.exit(59489);
    }

    /**
     * Keeps the newest frames in a bounded FIFO by evicting from the head and reusing the last
     * evicted frame object. With a cache size of 3 and 3 frames queued, a new frame lowers the
     * limit to 2, so one frame is evicted, its object takes a reference to the new frame, and it
     * goes to the tail. A null frame only trims the queue to the current size, which execute uses
     * after the size shrinks.
     */
    private void cacheImage(TPAVFrame frame) {
        MethodTrace.enter(59751);
        if (this.mImageCacheQueue == null) {
            MethodTrace.exit(59751);
            return;
        }
        int maxCacheSize = this.mImageCacheSize;
        if (frame != null) {
            // leave room for the incoming frame
            maxCacheSize--;
        }
        TPAVFrame reusedFrame = null;
        // Only the last removed object is kept for reuse; any earlier ones removed in the same
        // loop are let go.
        while (this.mImageCacheQueue.size() > maxCacheSize) {
            reusedFrame = this.mImageCacheQueue.remove();
        }
        if (frame == null) {
            MethodTrace.exit(59751);
            return;
        }
        if (reusedFrame == null) {
            reusedFrame = new TPAVFrame();
        }
        reusedFrame.RefFrom(frame);
        this.mImageCacheQueue.add(reusedFrame);
        TPVideoOutCallback videoOutCallback = this.mCallback;
        // Render mode 3 caches frames without telling the callback.
        if (videoOutCallback != null && this.mRenderMode != 3) {
            videoOutCallback.onFrameCached(this.mHandle, frame);
        }
        MethodTrace.exit(59751);
    }

    /**
     * Returns false without touching state when context or callback is missing. When the callback
     * declines a sub view, the sub side is marked stopped, so isStopped can become true with only
     * the main view stopped.
     */
    private final boolean createSubView(Context context, long handle, TPVideoOutCallback callback) {
        MethodTrace.enter(59507);
        if (context == null || callback == null) {
            MethodTrace.exit(59507);
            return false;
        }
        if (!callback.createSubVideoView(handle)) {
            this.mIsSubStopped = true;
            MethodTrace.exit(59507);
            return false;
        }
        // An existing sub view is released before it is replaced, so two sub views never coexist.
        VideoDisplayController oldSubVideoView = this.mSubVideoView;
        if (oldSubVideoView != null) {
            oldSubVideoView.release();
        }
        TPTextureGLRenderView subRenderView = new TPTextureGLRenderView(context);
        this.mSubVideoView = subRenderView;
        subRenderView.setPreserveEGLContextOnTemporaryDetach(this.mVideoGroupQueue != null);
        this.mSubVideoView.setUseGLThreadInternal(false);
        this.mSubVideoView.setRenderListener(this.mSubViewRenderListener);
        this.mIsSubStopped = false;
        MethodTrace.exit(59507);
        return true;
    }

    /**
     * Each view takes the frame only when it reports ready; otherwise that view skips it. The main
     * view also gets the smart data boxes for the frame's pts, while the sub view gets the bare
     * frame.
     */
    private void display(TPAVFrame frame) {
        MethodTrace.enter(59725);
        if (this.mVideoView.isFrameReady()) {
            // Recorded only when the main view accepts the frame, so onGLProgramCreate later
            // restores boxes for a frame that was really pushed.
            this.mLastDisplayFramePTS = frame.pts;
            ArrayList<SmartData> smartDataList = handleSmartDataList(this.mSmartDataQueue.getSmartDataList(this.mLastDisplayFramePTS), this.mLastDisplayFramePTS);
            this.mVideoView.setBoxInfos(smartDataList);
            this.mVideoView.pushFrame(frame);
        }
        VideoDisplayController subVideoView = this.mSubVideoView;
        if (subVideoView != null && subVideoView.isFrameReady()) {
            this.mSubVideoView.pushFrame(frame);
        }
        MethodTrace.exit(59725);
    }

    /**
     * Same readiness rule as the single-frame overload, but groups carry no smart data boxes.
     */
    private final void display(TPAVFrameGroup group) {
        MethodTrace.enter(59730);
        if (this.mVideoView.isFrameReady()) {
            this.mLastDisplayFramePTS = group.pts;
            this.mVideoView.pushFrameGroup(group);
        }
        VideoDisplayController subVideoView = this.mSubVideoView;
        if (subVideoView != null && subVideoView.isFrameReady()) {
            this.mSubVideoView.pushFrameGroup(group);
        }
        MethodTrace.exit(59730);
    }

    /**
     * Picks the frame mCacheShowIndex places back from the newest: with 10 cached and an index of
     * 3, index is 7, so the walk returns the eighth entry, third from the tail. When the index is
     * at least the size, the oldest frame, or null for an empty queue, is returned. An index of 0
     * on a non-empty queue makes index equal the size, the walk never reaches 0, and null is
     * returned.
     */
    private final TPAVFrame getCacheImageToShow() {
        MethodTrace.enter(59763);
        LinkedBlockingQueue<TPAVFrame> imageCacheQueue = this.mImageCacheQueue;
        if (imageCacheQueue == null) {
            MethodTrace.exit(59763);
            return null;
        }
        int index = imageCacheQueue.size() - this.mCacheShowIndex;
        if (index <= 0) {
            TPAVFrame headFrame = this.mImageCacheQueue.peek();
            MethodTrace.exit(59763);
            return headFrame;
        }
        for (TPAVFrame cachedFrame : this.mImageCacheQueue) {
            if (index == 0) {
                MethodTrace.exit(59763);
                return cachedFrame;
            }
            index--;
        }
        MethodTrace.exit(59763);
        return null;
    }

    /**
     * Merges the previously cached smart data into the current list through the helper, then
     * stores the current list as the cache for the next call. The returned list is the same object
     * that was passed in.
     */
    private final ArrayList<SmartData> handleSmartDataList(ArrayList<SmartData> curSmartDataList, long curPlayPts) {
        MethodTrace.enter(59594);
        SmartDataUtilsKt.mergeCachedSmartData(curPlayPts, curSmartDataList, this.mSyncInfo.getCachedSmartDataList());
        this.mSyncInfo.setCachedSmartDataList(curSmartDataList);
        MethodTrace.exit(59594);
        return curSmartDataList;
    }

    /**
     * True while either view still holds a pending frame; execute uses this in mode 5 to decide
     * whether stopping can wait.
     */
    private final boolean isCurFrameDisplayed() {
        MethodTrace.enter(59624);
        boolean bool = true;
        if (!this.mVideoView.hasPendingFrame()) {
            VideoDisplayController subVideoView = this.mSubVideoView;
            if (subVideoView == null || !subVideoView.hasPendingFrame()) {
                bool = false;
            }
        }
        MethodTrace.exit(59624);
        return bool;
    }

    /**
     * True while either view is displaying; execute takes no new entry from the queues while this
     * holds.
     */
    private final boolean isCurFrameInUse() {
        MethodTrace.enter(59621);
        boolean bool = true;
        if (!this.mVideoView.isDisplaying()) {
            VideoDisplayController subVideoView = this.mSubVideoView;
            if (subVideoView == null || !subVideoView.isDisplaying()) {
                bool = false;
            }
        }
        MethodTrace.exit(59621);
        return bool;
    }

    /**
     * A missing sub view counts as idle, so checks that need both views idle depend on the main
     * view alone.
     */
    private final boolean isSubViewIdle() {
        MethodTrace.enter(59582);
        VideoDisplayController subVideoView = this.mSubVideoView;
        boolean isIdle = subVideoView != null ? subVideoView.isIdle() : true;
        MethodTrace.exit(59582);
        return isIdle;
    }

    /**
     * Consumes the head frame only when the sync context says it is due. A positive wait returns
     * early and leaves the frame at the head for a later pass; otherwise late frames are skipped,
     * the survivor updates sync info, play time and cache, it is displayed, and the queue advances
     * past it.
     */
    private final void processFrame(TPAVFrame frame) {
        MethodTrace.enter(59652);
        this.mSyncContext.setVideoTimeScale(frame.ptsTimeScale);
        this.mWaitTime = this.mSyncContext.syncVideo(frame.pts, frame.utc);
        if (this.mWaitTime > 0) {
            MethodTrace.exit(59652);
            return;
        }
        // The start time is recorded once, on the first frame that is due, and is then kept.
        if (this.mSyncInfo.getAVStartTime(0) == 0) {
            this.mSyncInfo.setAVStartTime(TPBasicUtil.tpgettime(), 0);
        }
        TPAVFrame currentFrame = frame;
        // skip late frames while enough frames are queued behind them
        while (this.mWaitTime == -1 && this.mFrameQueue.numberFrames() > 2) {
            TPRenderManager.LogD(this.mHandle, "video refresh delay too much, just advance one frame " + currentFrame.pts);
            if (this.mImageCacheSize > 0) {
                cacheImage(currentFrame);
            }
            long pendingPts = this.mVideoPendingPTS;
            // A skipped frame still drops the smart data tied to the pending pts, so that data
            // does not wait for a frame that will never be shown.
            if (pendingPts != -1 && currentFrame.pts == pendingPts) {
                this.mSmartDataQueue.dropSmartData(currentFrame.pts, currentFrame.ptsTimeScale);
                this.mVideoPendingPTS = -1;
            }
            this.mFrameQueue.advance();
            TPAVFrame nextFrame = this.mFrameQueue.firstFrame();
            if (nextFrame == null) {
                break;
            }
            this.mWaitTime = this.mSyncContext.syncVideo(nextFrame.pts, nextFrame.utc);
            currentFrame = nextFrame;
        }
        this.mSyncInfo.updateVideoInfo(currentFrame.pts, currentFrame.utc, 0);
        long pendingPts = this.mVideoPendingPTS;
        if (pendingPts != -1 && currentFrame.pts == pendingPts) {
            this.mSmartDataQueue.dropSmartData(currentFrame.pts, currentFrame.ptsTimeScale);
            this.mVideoPendingPTS = -1;
        }
        // The count passed excludes the current frame, which is still at the head until the
        // advance at the end.
        this.mSyncContext.updateVideoPTS(currentFrame.pts, currentFrame.utc, this.mFrameQueue.numberFrames() - 1);
        TPVideoOutCallback videoOutCallback = this.mCallback;
        if (videoOutCallback != null) {
            videoOutCallback.updatePlayPTS(this.mHandle, currentFrame.pts);
        }
        updatePlayTime(currentFrame.utc, currentFrame.pts, currentFrame.ptsTimeScale);
        if (this.mImageCacheSize > 0) {
            cacheImage(currentFrame);
        }
        // Mode 3 runs sync, cache and position updates but shows nothing. A show index above 1
        // swaps in an older cached frame while still advancing the live queue.
        if (this.mRenderMode != 3) {
            if (this.mCacheShowIndex > 1) {
                TPAVFrame cachedFrame = getCacheImageToShow();
                if (cachedFrame != null) {
                    currentFrame = cachedFrame;
                }
            }
            display(currentFrame);
        }
        this.mFrameQueue.advance();
        MethodTrace.exit(59652);
    }

    /**
     * Same flow as processFrame for stitched groups, except that groups are not cached and a
     * skipped or shown group only clears the pending pts without dropping smart data.
     */
    private final void processFrameGroup(TPAVFrameGroup frameGroup) {
        MethodTrace.enter(59677);
        this.mSyncContext.setVideoTimeScale(frameGroup.timeScale);
        this.mWaitTime = this.mSyncContext.syncVideo(frameGroup.pts, frameGroup.utc);
        if (this.mWaitTime > 0) {
            MethodTrace.exit(59677);
            return;
        }
        if (this.mSyncInfo.getAVStartTime(0) == 0) {
            this.mSyncInfo.setAVStartTime(TPBasicUtil.tpgettime(), 0);
        }
        TPAVFrameGroup currentGroup = frameGroup;
        // skip late frame groups while enough groups are queued behind them
        while (this.mWaitTime == -1 && this.mVideoGroupQueue.numberFrames() > 2) {
            TPRenderManager.LogD(this.mHandle, "video refresh delay too much, just advance one frame " + currentGroup.pts);
            long pendingPts = this.mVideoPendingPTS;
            if (pendingPts != -1 && currentGroup.pts == pendingPts) {
                this.mVideoPendingPTS = -1;
            }
            this.mVideoGroupQueue.advance();
            TPAVFrameGroup nextGroup = this.mVideoGroupQueue.firstFrameGroup();
            if (nextGroup == null) {
                break;
            }
            this.mWaitTime = this.mSyncContext.syncVideo(nextGroup.pts, nextGroup.utc);
            currentGroup = nextGroup;
        }
        this.mSyncInfo.updateVideoInfo(currentGroup.pts, currentGroup.utc, 0);
        long pendingPts = this.mVideoPendingPTS;
        if (pendingPts != -1 && currentGroup.pts == pendingPts) {
            this.mVideoPendingPTS = -1;
        }
        this.mSyncContext.updateVideoPTS(currentGroup.pts, currentGroup.utc, this.mVideoGroupQueue.numberFrames() - 1);
        TPVideoOutCallback videoOutCallback = this.mCallback;
        if (videoOutCallback != null) {
            videoOutCallback.updatePlayPTS(this.mHandle, currentGroup.pts);
        }
        updatePlayTime(currentGroup.utc, currentGroup.pts, currentGroup.timeScale);
        if (this.mRenderMode != 3) {
            display(currentGroup);
        }
        TPRenderManager.LogD(this.mHandle, "video player render one frame " + currentGroup.pts);
        this.mVideoGroupQueue.advance();
        MethodTrace.exit(59677);
    }

    /**
     * Fills the single shared SnapshotInfo before asking the main view, so a second request
     * overwrites the path and id of the first.
     */
    private final boolean reqGetFileOfSnapshot(String fullPath, long id) {
        MethodTrace.enter(59822);
        this.mSnapshotInfo.setSnapshotUri(fullPath);
        this.mSnapshotInfo.setSnapshotExtraInfo(id);
        boolean requestSnapshot = this.mVideoView.requestSnapshot(this.mSnapshotInfo);
        MethodTrace.exit(59822);
        return requestSnapshot;
    }

    /**
     * Converts pts to milliseconds from the first pts and reports at a limited rate. With a time
     * scale of 90000 and pts 45000 past the first, relativeTime is 45000 * 1000 / 90000 = 500. A
     * non-positive time scale returns at once, which also avoids dividing by zero.
     */
    private final void updatePlayTime(long utc, long pts, int timeScale) {
        MethodTrace.enter(59591);
        if (timeScale <= 0) {
            MethodTrace.exit(59591);
            return;
        }
        if (this.mFirstPTS == -1) {
            this.mFirstPTS = pts;
        }
        if (this.mUTCTime == -1) {
            this.mUTCTime = utc;
        }
        long relativeTime = ((pts - this.mFirstPTS) * 1000) / ((long) timeScale);
        // Reports when utc moves at least 500 since the last report, when relative time moves at
        // least 500 ms, or on the very first frame where relative time is 0; otherwise the report
        // is skipped.
        if (utc - this.mUTCTime >= ((long) 500) || relativeTime - this.mRelativeTime >= ((long) 500) || relativeTime == 0) {
            this.mUTCTime = utc;
            this.mRelativeTime = relativeTime;
            TPVideoOutCallback videoOutCallback = this.mCallback;
            if (videoOutCallback != null) {
                videoOutCallback.updatePlayTime(this.mHandle, utc, relativeTime);
            }
        }
        MethodTrace.exit(59591);
    }

    public void callRenderFinish() {
        MethodTrace.enter(59769);
        TPVideoOutCallback videoOutCallback = this.mCallback;
        if (videoOutCallback != null) {
            videoOutCallback.renderFinished(this.mHandle);
        }
        MethodTrace.exit(59769);
    }

    public void cancelZoom() {
        MethodTrace.enter(59790);
        this.mVideoView.cancelZoom();
        MethodTrace.exit(59790);
    }

    /**
     * Returns true at once if a sub view exists. It retries creation only when a callback is
     * present and the sub side was marked stopped, taking the context from the callback.
     */
    public boolean checkAndCreateSubView(long id) {
        MethodTrace.enter(59493);
        if (this.mSubVideoView != null) {
            MethodTrace.exit(59493);
            return true;
        } else if (this.mCallback == null || !this.mIsSubStopped) {
            MethodTrace.exit(59493);
            return false;
        } else {
            boolean createSubView = createSubView(this.mCallback.onGetContext(id), id, this.mCallback);
            MethodTrace.exit(59493);
            return createSubView;
        }
    }

    public int doubleClick(int x, int y, int isEnvelope) {
        MethodTrace.enter(59784);
        int startZoom = this.mVideoView.startZoom(x, y, isEnvelope);
        MethodTrace.exit(59784);
        return startZoom;
    }

    public int doubleTouch(int startX, int startY, int endX, int endY, int speed) {
        MethodTrace.enter(59779);
        int moveViewport = this.mVideoView.moveViewport(startX, startY, endX, endY, speed);
        MethodTrace.exit(59779);
        return moveViewport;
    }

    /**
     * One pass of the render loop, returning true when this output is finished. The steps run in
     * order: pending flush, pending cache config, one frame or group in modes 1, 3 and 5, then GL
     * message handling for the sub view and the main view.
     */
    public boolean execute() {
        MethodTrace.enter(59718);
        // The flush runs here, on the loop's own thread, so the queues are reset between passes
        // rather than while a frame is being processed.
        if (this.mFlush) {
            TPAVFrameQueue videoFrameQueue = this.mFrameQueue;
            if (videoFrameQueue != null) {
                videoFrameQueue.reset();
            }
            JNITPAVFrameGroupQueue videoGroupQueue = this.mVideoGroupQueue;
            if (videoGroupQueue != null) {
                videoGroupQueue.reset();
            }
            this.mSyncInfo.updateVideoInfo(-1, -1, -1);
            this.mSyncInfo.clearCachedSmartDataInfo();
            this.mSmartDataQueue.clearSmartDataList();
            this.mFlush = false;
            this.mUTCTime = -1;
            this.mRelativeTime = 0;
            LinkedBlockingQueue<TPAVFrame> imageCacheQueue = this.mImageCacheQueue;
            if (imageCacheQueue != null) {
                imageCacheQueue.clear();
            }
            TPVideoOutCallback videoOutCallback = this.mCallback;
            if (videoOutCallback != null) {
                videoOutCallback.flushed(this.mHandle);
            }
        }
        // The new config values are copied under the lock and then applied. The size is clamped to
        // 10 and the show index to the size, so a request of 15 and 12 becomes 10 and 10.
        if (this.mUpdateCache && this.mFrameQueue != null) {
            int newImageCacheSize;
            int newCacheShowIndex;
            synchronized (this) {
                newImageCacheSize = this.mNewImageCacheSize;
                newCacheShowIndex = this.mNewCacheShowIndex;
                this.mUpdateCache = false;
            }
            this.mImageCacheSize = newImageCacheSize;
            if (this.mImageCacheSize > 10) {
                this.mImageCacheSize = 10;
            }
            this.mCacheShowIndex = newCacheShowIndex;
            if (this.mCacheShowIndex > this.mImageCacheSize) {
                this.mCacheShowIndex = this.mImageCacheSize;
            }
            if (this.mImageCacheSize > 0 && this.mImageCacheQueue == null) {
                this.mImageCacheQueue = new LinkedBlockingQueue<>(10);
            }
            // Trims an existing cache down to the new size before anything is shown from it.
            cacheImage(null);
            // In mode 2, or when no live frames are queued, the cached frame chosen by the new
            // show index is shown at once.
            if (this.mRenderMode == 2 || this.mFrameQueue.numberFrames() == 0) {
                TPAVFrame cachedFrame = getCacheImageToShow();
                if (cachedFrame != null) {
                    display(cachedFrame);
                }
            }
        }
        this.mWaitTime = -1;
        switch (this.mRenderMode) {
            case 1:
            case 3:
            case 5:
                // A new entry is taken only when neither view is still displaying the previous
                // one; single frames come before groups when both queues hold data.
                if (!isCurFrameInUse() && (this.mFrameQueue != null || this.mVideoGroupQueue != null)) {
                    TPAVFrameQueue videoFrameQueue = this.mFrameQueue;
                    TPAVFrameGroup firstGroup = null;
                    TPAVFrame firstFrame = videoFrameQueue == null ? null : videoFrameQueue.firstFrame();
                    JNITPAVFrameGroupQueue videoGroupQueue = this.mVideoGroupQueue;
                    if (videoGroupQueue != null) {
                        firstGroup = videoGroupQueue.firstFrameGroup();
                    }
                    if (firstFrame == null && firstGroup == null) {
                        // In mode 5, with both queues empty and no frame pending in either view,
                        // the output switches to mode 4, which stops both views.
                        if (this.mRenderMode == 5 && !isCurFrameDisplayed()) {
                            setRenderMode(4);
                            break;
                        }
                    } else if (firstFrame != null) {
                        processFrame(firstFrame);
                        break;
                    } else if (firstGroup != null) {
                        processFrameGroup(firstGroup);
                        break;
                    }
                }
                break;
        }
        VideoDisplayController videoView = this.mVideoView;
        // Views other than TPTextureGLRenderView have no GL messages to handle here, so the result
        // depends only on the stopped flags.
        if (!(videoView instanceof TPTextureGLRenderView)) {
            boolean isStopped = isStopped();
            MethodTrace.exit(59718);
            return isStopped;
        }
        if (!isSubViewIdle()) {
            VideoDisplayController subVideoView = this.mSubVideoView;
            if (subVideoView != null) {
                subVideoView.handleGLMessage();
            }
        }
        boolean isStopped = isStopped();
        boolean finished = false;
        // An idle main view ends the loop only once both sides are stopped; a busy one ends it
        // when handleGLMessage returns 4.
        if (videoView.isIdle()) {
            finished = isStopped;
        } else if (videoView.handleGLMessage() == 4) {
            finished = true;
        }
        if (!finished) {
            this.mSyncContext.updatePlayStatistic();
        }
        MethodTrace.exit(59718);
        return finished;
    }

    /**
     * Only sets the flag; the reset and the flushed callback happen on the next execute.
     */
    public void flush() {
        this.mFlush = true;
    }

    public int getDisplayMode() {
        MethodTrace.enter(59807);
        int displayMode = this.mVideoView.getDisplayMode();
        MethodTrace.exit(59807);
        return displayMode;
    }

    public TPByteArrayJNI getDisplayParams() {
        MethodTrace.enter(59801);
        TPByteArrayJNI displayParams = this.mVideoView.getDisplayParams();
        MethodTrace.exit(59801);
        return displayParams;
    }

    public SnapshotInfo getSnapshotInfo() {
        return this.mSnapshotInfo;
    }

    public VideoDisplayController getSubView() {
        return this.mSubVideoView;
    }

    public SyncInfo getSyncInfo() {
        return this.mSyncInfo;
    }

    public VideoDisplayController getView() {
        return this.mVideoView;
    }

    /**
     * Caps the wait at 100; the -1 left by execute or a late frame is passed through unchanged.
     */
    public long getWaitTimeOut() {
        MethodTrace.enter(59550);
        long min = Math.min(this.mWaitTime, 100L);
        MethodTrace.exit(59550);
        return min;
    }

    public boolean isFlushing() {
        return this.mFlush;
    }

    @Override // com.jaltatia.media.common.TPTextureVideoView.OnVideoAreaListener
    public boolean isInVideoArea(float x, float y) {
        MethodTrace.enter(59819);
        boolean isInVideoArea = this.mVideoView.isInVideoArea(x, y);
        MethodTrace.exit(59819);
        return isInVideoArea;
    }

    /**
     * True only after both the main and sub sides are marked stopped.
     */
    public boolean isStopped() {
        return this.mIsMainStopped && this.mIsSubStopped;
    }

    /**
     * Tells the caller whether to wait before the next pass and sets mWaitTime to how long. With
     * both views idle and not stopped or flushing, modes other than 1, 3 and 5 always wait. Mode 5
     * never waits, and modes 1 and 3 wait for the head entry's due time.
     */
    public boolean isWaitFrame() {
        MethodTrace.enter(59579);
        if (this.mVideoView.isIdle() && isSubViewIdle() && !isStopped() && this.mRenderMode != 5 && !this.mFlush && this.mRenderMode != 1 && this.mRenderMode != 3) {
            boolean z = false;
            if (this.mVideoView.isIdle() && isSubViewIdle()) {
                z = true;
            }
            MethodTrace.exit(59579);
            return z;
        } else if (!this.mVideoView.isIdle() || !isSubViewIdle() || isStopped() || this.mRenderMode == 5 || this.mFlush) {
            MethodTrace.exit(59579);
            return false;
        } else {
            long periodWaitTime = this.mSyncContext.getPeriodWaitTime();
            TPAVFrameQueue videoFrameQueue = this.mFrameQueue;
            TPAVFrameGroup firstGroup = null;
            TPAVFrame firstFrame = videoFrameQueue == null ? null : videoFrameQueue.firstFrame();
            JNITPAVFrameGroupQueue videoGroupQueue = this.mVideoGroupQueue;
            if (videoGroupQueue != null) {
                firstGroup = videoGroupQueue.firstFrameGroup();
            }
            // With both queues empty, the wait becomes the sync context's period wait time.
            if (firstFrame == null && firstGroup == null) {
                this.mWaitTime = periodWaitTime;
                MethodTrace.exit(59579);
                return true;
            }
            long pts = firstFrame != null ? firstFrame.pts : firstGroup != null ? firstGroup.pts : -1;
            long utc = firstFrame != null ? firstFrame.utc : firstGroup != null ? firstGroup.utc : -1;
            this.mWaitTime = this.mSyncContext.syncVideo(pts, utc);
            // A late head entry, reported as -1, is turned into a wait of 0 so it is processed at
            // once.
            if (this.mWaitTime == -1) {
                this.mWaitTime = 0;
            }
            // A positive period time caps the wait: a sync wait of 40 with a period of 20 gives
            // 20.
            if (periodWaitTime > 0 && periodWaitTime < this.mWaitTime) {
                this.mWaitTime = periodWaitTime;
            }
            boolean isWaiting = this.mWaitTime >= 0;
            MethodTrace.exit(59579);
            return isWaiting;
        }
    }

    @Override // com.jaltatia.media.common.TPGLRenderer.OnRenderListener
    public void onGLMessageEnqueue() {
        MethodTrace.enter(59610);
        this.mCondMutex4Data.condVarSafeSignal();
        MethodTrace.exit(59610);
    }

    /**
     * Registers this as the window plane listener, so updates reach onWinPlaneParamsUpdate. It
     * also re-applies the smart data boxes for the last shown pts when the program is created
     * after a frame has been shown.
     */
    @Override // com.jaltatia.media.common.TPGLRenderer.OnRenderListener
    public void onGLProgramCreate(GLProgram handle) {
        MethodTrace.enter(59607);
        if (handle instanceof JNIGLProgram) {
            ((JNIGLProgram) handle).setOnWinPlaneParamUpdateListener(this);
            TPVideoOutCallback videoOutCallback = this.mCallback;
            if (videoOutCallback != null && videoOutCallback.isNeedToSetVertexCoordinatesUpdateListener(this.mHandle) && (this.mVideoView instanceof TPTextureGLRenderView)) {
                ((JNIGLProgram) handle).setVertexCoordinatesUpdateListener((TPTextureGLRenderView) this.mVideoView);
            }
            if (this.mVideoView != null && this.mLastDisplayFramePTS >= 0) {
                List<SmartData> smartDataList = handleSmartDataList(this.mSmartDataQueue.getSmartDataList(this.mLastDisplayFramePTS), this.mLastDisplayFramePTS);
                // An empty merged list leaves the view's existing boxes as they are.
                if (!smartDataList.isEmpty()) {
                    this.mVideoView.setBoxInfos(smartDataList);
                }
            }
        }
        MethodTrace.exit(59607);
    }

    @Override // com.jaltatia.media.common.TPGLRenderer.OnRenderListener
    public void onRenderFrame() {
        MethodTrace.enter(59608);
        this.mVideoView.setSwap(false);
        MethodTrace.exit(59608);
    }

    @Override // com.jaltatia.media.common.TPGLRenderer.OnRenderListener
    public void onRenderFrameFinish(int idx) {
        MethodTrace.enter(59617);
        this.mVideoView.setSwap(true);
        MethodTrace.exit(59617);
    }

    @Override // com.jaltatia.media.common.TPGLRenderer.OnRenderListener
    public boolean onViewAvailable() {
        MethodTrace.enter(59614);
        TPVideoOutCallback videoOutCallback = this.mCallback;
        if (videoOutCallback != null) {
            boolean z = true;
            if (videoOutCallback.isVideoOutStopped(this.mHandle)) {
                z = false;
            }
            MethodTrace.exit(59614);
            return z;
        }
        MethodTrace.exit(59614);
        return false;
    }

    @Override // com.jaltatia.media.jni.JNIGLProgram.OnWinPlaneParamsUpdateListener
    public void onWinPlaneParamsUpdate(float offsetX, float offsetY, float scale, float rotateDegree) {
        MethodTrace.enter(59813);
        VideoDisplayController videoView = this.mVideoView;
        if (videoView != null) {
            videoView.onGetDisplayParams(offsetX, offsetY, scale, rotateDegree);
        }
        MethodTrace.exit(59813);
    }

    /**
     * Marks both sides stopped before the views are released, so isStopped is true from here on.
     */
    public void release() {
        MethodTrace.enter(59828);
        this.mIsMainStopped = true;
        this.mIsSubStopped = true;
        this.mSyncContext.reportLowFPS();
        this.mVideoView.release();
        VideoDisplayController subVideoView = this.mSubVideoView;
        if (subVideoView != null) {
            subVideoView.release();
        }
        MethodTrace.exit(59828);
    }

    @Override // com.jaltatia.media.common.TPTextureVideoView.GetSnapshotListener
    public boolean reqGetBitmapOfSnapshot() {
        MethodTrace.enter(59815);
        boolean reqGetBitmapOfSnapshot = this.mVideoView.reqGetBitmapOfSnapshot();
        MethodTrace.exit(59815);
        return reqGetBitmapOfSnapshot;
    }

    /**
     * Swaps in a new single-frame queue, clears the main view's in-use flag and marks only the
     * main side running. The queue is not checked for null.
     */
    public void restart(TPAVFrameQueue frameQueue) {
        MethodTrace.enter(59514);
        this.mVideoView.setCurFrameInUse(false);
        this.mFrameQueue = frameQueue;
        TPCondMutexJNI condMutex4Data = this.mCondMutex4Data;
        if (condMutex4Data != null) {
            frameQueue.setCondMutex(condMutex4Data.getPointer());
        }
        this.mIsMainStopped = false;
        this.mWaitTime = -1;
        MethodTrace.exit(59514);
    }

    /**
     * Group-queue counterpart of the other restart; a null queue is ignored and leaves all state
     * as it was.
     */
    public void restart(JNITPAVFrameGroupQueue frameGroupQueue) {
        MethodTrace.enter(59523);
        if (frameGroupQueue == null) {
            MethodTrace.exit(59523);
            return;
        }
        this.mVideoView.setCurFrameInUse(false);
        this.mVideoGroupQueue = frameGroupQueue;
        TPCondMutexJNI condMutex4Data = this.mCondMutex4Data;
        if (condMutex4Data != null) {
            frameGroupQueue.setCondMutex(condMutex4Data.getPointer());
        }
        this.mIsMainStopped = false;
        this.mWaitTime = -1;
        MethodTrace.exit(59523);
    }

    public void setDewarpParameterList(JNIDewarpParameter[] list) {
        MethodTrace.enter(59797);
        this.mVideoView.setDewarpParameterList(list);
        MethodTrace.exit(59797);
    }

    public void setDewarping(boolean isOpen) {
        MethodTrace.enter(59795);
        this.mVideoView.setDewarping(isOpen);
        MethodTrace.exit(59795);
    }

    public void setDisplayInfo(TPByteArrayJNI params) {
        MethodTrace.enter(59526);
        this.mVideoView.setDisplayInfo(params);
        MethodTrace.exit(59526);
    }

    /**
     * Sends only the mode, with zero length and no data.
     */
    public void setDisplayMode(int displayMode) {
        MethodTrace.enter(59805);
        setDisplayParams(displayMode, 0, null);
        MethodTrace.exit(59805);
    }

    public void setDisplayParams(int paramType, int paramLength, TPByteArrayJNI paramData) {
        MethodTrace.enter(59804);
        TPLog.d(TAG, "setDisplayParams::paramsLength = " + paramLength);
        this.mVideoView.fillDisplayParams(paramType, paramLength, paramData);
        MethodTrace.exit(59804);
    }

    /**
     * Sets the base pts for relative play time; it takes effect only if set before updatePlayTime
     * first fills mFirstPTS.
     */
    public void setFirstPlayPTS(long first) {
        this.mFirstPTS = first;
    }

    public void setFishEyeCruise(int isCruise) {
        MethodTrace.enter(59809);
        this.mVideoView.setFishEyeCruise(isCruise);
        MethodTrace.exit(59809);
    }

    public void setHazerm(boolean isHazerm) {
        MethodTrace.enter(59799);
        this.mVideoView.setHazerm(isHazerm);
        MethodTrace.exit(59799);
    }

    public void setMirroring(MirrorParameter mirrorParameter) {
        MethodTrace.enter(59792);
        this.mVideoView.setMirroring(mirrorParameter);
        MethodTrace.exit(59792);
    }

    /**
     * Mode 4 also stops the views at once; any other value is only stored and read by execute and
     * isWaitFrame.
     */
    public void setRenderMode(int mode) {
        MethodTrace.enter(59584);
        this.mRenderMode = mode;
        if (mode == 4) {
            stop();
        }
        MethodTrace.exit(59584);
    }

    public void setStitchConfig(boolean is180Camera, String stitchConfig) {
        MethodTrace.enter(59535);
        VideoDisplayController videoView = this.mVideoView;
        if (videoView instanceof TPTextureGLRenderView) {
            ((TPTextureGLRenderView) videoView).setStitchConfig(is180Camera, stitchConfig);
        }
        VideoDisplayController subVideoView = this.mSubVideoView;
        if (subVideoView instanceof TPTextureGLRenderView) {
            ((TPTextureGLRenderView) subVideoView).setStitchConfig(is180Camera, stitchConfig);
        }
        MethodTrace.exit(59535);
    }

    /**
     * Marks a pts whose smart data is dropped when processFrame reaches or skips that frame.
     */
    public void setVideoPendingPTS(long v) {
        this.mVideoPendingPTS = v;
    }

    public int singleTouch(int paramFir, int paramSec, int paramThir, long duration) {
        MethodTrace.enter(59789);
        int startPlayback = this.mVideoView.startPlayback(paramFir, paramSec, paramThir, duration);
        MethodTrace.exit(59789);
        return startPlayback;
    }

    /**
     * Clears the video sync position first. The sub view is stopped only after the main view's
     * stop succeeds, and a missing sub view counts as stopped.
     */
    public void stop() {
        MethodTrace.enter(59774);
        this.mSyncInfo.updateVideoInfo(-1, -1, -1);
        if (this.mVideoView.stop()) {
            this.mIsMainStopped = true;
            VideoDisplayController subVideoView = this.mSubVideoView;
            if (subVideoView == null || subVideoView.stop()) {
                this.mIsSubStopped = true;
            }
        }
        MethodTrace.exit(59774);
    }

    /**
     * Safe to call from any thread: it only hands the values to execute, which clamps and applies
     * them on its next pass.
     */
    public void updateImageCacheConfig(int cacheSize, int cacheShowIndex) {
        synchronized (this) {
            this.mNewImageCacheSize = cacheSize;
            this.mNewCacheShowIndex = cacheShowIndex;
            this.mUpdateCache = true;
        }
    }

    public void updateStitchMap(String stitchMapPath) {
        MethodTrace.enter(59542);
        VideoDisplayController videoView = this.mVideoView;
        if (videoView instanceof TPTextureGLRenderView) {
            ((TPTextureGLRenderView) videoView).updateStitchMap(stitchMapPath);
        }
        VideoDisplayController subVideoView = this.mSubVideoView;
        if (subVideoView instanceof TPTextureGLRenderView) {
            ((TPTextureGLRenderView) subVideoView).updateStitchMap(stitchMapPath);
        }
        MethodTrace.exit(59542);
    }

    /**
     * Each method takes the handle of the output that calls it. createSubVideoView decides whether
     * a sub view exists, and isVideoOutStopped controls what both render listeners report as
     * available.
     */
    public interface TPVideoOutCallback {
        boolean createSubVideoView(long handle);

        void flushed(long handle);

        int getVideoFrameType(long handle);

        boolean isNeedToSetSubViewVertexCoordinatesUpdateListener(long handle);

        boolean isNeedToSetVertexCoordinatesUpdateListener(long handle);

        boolean isVideoOutStopped(long handle);

        void onFrameCached(long handle, TPAVFrame frame);

        Context onGetContext(long handle);

        void renderFinished(long handle);

        void updatePlayPTS(long handle, long pts);

        void updatePlayTime(long handle, long utcTime, long relativeTime);
    }
}
