/*
 * Keeps the video outputs in a map keyed by output id, and runs all of them from one worker
 * thread. Public calls look up an output by id and pass the setting or query on to it. Most of
 * them then signal the shared condition, so a worker blocked in its timed wait wakes and runs
 * another pass. addProgram and changeProgram create, restart or remove an output, and the first
 * creation starts the worker. The worker calls execute on each output, drops the ones that report
 * completion, then waits until an output needs work or the shortest timeout passes. release
 * interrupts the worker and frees every output.
 */
package com.jaltatia.media.rendercomponent.video;

import android.content.Context;

import com.jaltatia.applibs.util.TPByteArrayJNI;
import com.jaltatia.applibs.util.TPCondMutexJNI;
import com.jaltatia.log.TPLog;
import com.jaltatia.media.VideoDisplayController;
import com.jaltatia.media.common.MirrorParameter;
import com.jaltatia.media.common.SyncInfo;
import com.jaltatia.media.jni.JNIDewarpParameter;
import com.jaltatia.media.jni.JNISmartDataQueue;
import com.jaltatia.media.jni.JNITPAVFrameGroupQueue;
import com.jaltatia.media.jni.JNITPAVFrameQueue;
import com.jaltatia.media.jni.TPTouchEvent;
import com.jaltatia.media.rendercomponent.AVSyncContext;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tracelog.MethodTrace;

public class TPVideoOutManager {
    /**
     * Null until notifyVideoThread first runs, and set back to null by release; it is written
     * under mVideoOutLock when created.
     */
    private TPVideoOutThread mVideoOutThread;
    /**
     * Outputs keyed by outId. The API threads and the worker thread both read and change this map.
     * The concurrent map lets the worker iterate and remove entries while other threads add or
     * remove outputs.
     */
    private final ConcurrentHashMap<Long, TPVideoOut> mTpVideoOuts;
    private final Object mVideoOutLock = new Object();
    /**
     * One condition shared by the manager and every TPVideoOut, since it is passed into each one's
     * constructor. The worker waits on it, and signalling it wakes the worker early.
     */
    private final TPCondMutexJNI mCondMutex4Data;

    public TPVideoOutManager() {
        MethodTrace.enter(59875);
        this.mTpVideoOuts = new ConcurrentHashMap<>();
        this.mCondMutex4Data = new TPCondMutexJNI();
        MethodTrace.exit(59875);
    }

    /**
     * Follows the same path as addProgram. Both call initVideoOut, which chooses to create,
     * restart or remove the output, and both then wake the worker.
     */
    public void changeProgram(long outId, long videoFrameQueue, long smartQueue, long videoImageGroupQueue, String url, int bufCnt, int bufSize, long bufSystem, AVSyncContext avSyncContext, TPVideoOut.TPVideoOutCallback cb) {
        MethodTrace.enter(59887);
        initVideoOut(outId, videoFrameQueue, smartQueue, videoImageGroupQueue, url, bufCnt, bufSize, bufSystem, avSyncContext, cb);
        this.mCondMutex4Data.condVarSafeSignal();
        MethodTrace.exit(59887);
    }

    public void addProgram(long outId, long videoFrameQueue, long smartQueue, long videoImageGroupQueue, String url, int bufCnt, int bufSize, long bufSystem, AVSyncContext avSyncContext, TPVideoOut.TPVideoOutCallback cb) {
        MethodTrace.enter(59881);
        initVideoOut(outId, videoFrameQueue, smartQueue, videoImageGroupQueue, url, bufCnt, bufSize, bufSystem, avSyncContext, cb);
        this.mCondMutex4Data.condVarSafeSignal();
        MethodTrace.exit(59881);
    }

    /**
     * Picks one of four cases. If both queue handles are 0, the existing output is torn down. If
     * there is no output yet, one is created. Otherwise the existing output is restarted on the
     * new frame queue, or on the group queue when the frame queue handle is 0.
     */
    private void initVideoOut(long outId, long videoFrameQueue, long smartQueue, long videoImageGroupQueue, String url, int bufCnt, int bufSize, long bufSystem, AVSyncContext avSyncContext, TPVideoOut.TPVideoOutCallback cb) {
        MethodTrace.enter(59900);
        TPVideoOut videoOut = this.mTpVideoOuts.get(Long.valueOf(outId));
        // A zero handle for both queues means there is no video source. An unknown id with both
        // handles zero is simply ignored.
        if (videoFrameQueue == 0 && videoImageGroupQueue == 0) {
            if (videoOut != null) {
                videoOut.release();
                this.mTpVideoOuts.remove(Long.valueOf(outId));
            }
        } else if (videoOut == null) {
            Context androidContext = cb.onGetContext(outId);
            // Without an Android context no output can be built, so the call returns with nothing
            // registered and the worker is not notified.
            if (androidContext == null) {
                MethodTrace.exit(59900);
                return;
            }
            // A frame queue or group queue wrapper is made only for a non-zero handle, so one of
            // them may be null. The smart queue and byte buffer are always wrapped, whatever their
            // values.
            TPVideoOut video = new TPVideoOut(androidContext, videoFrameQueue != 0 ? new JNITPAVFrameQueue(videoFrameQueue) : null, new JNISmartDataQueue(smartQueue), videoImageGroupQueue != 0 ? new JNITPAVFrameGroupQueue(videoImageGroupQueue) : null, url, outId, bufCnt, new TPByteArrayJNI(bufSystem, bufSize), this.mCondMutex4Data, avSyncContext, cb);
            // If another thread registered this id first, the output built here is discarded and
            // the existing one stays in place. Only a successful insert starts or wakes the
            // worker.
            if (this.mTpVideoOuts.putIfAbsent(Long.valueOf(outId), video) == null) {
                notifyVideoThread();
            }
        } else if (videoFrameQueue != 0) {
            videoOut.restart(new JNITPAVFrameQueue(videoFrameQueue));
        } else {
            videoOut.restart(new JNITPAVFrameGroupQueue(videoImageGroupQueue));
        }
        MethodTrace.exit(59900);
    }

    /**
     * The worker thread is created lazily the first time an output is added, and is signalled on
     * later calls. mVideoOutThread is checked and set under mVideoOutLock, so only one worker is
     * started.
     */
    public void notifyVideoThread() {
        MethodTrace.enter(59909);
        synchronized (this.mVideoOutLock) {
            TPVideoOutThread videoOutThread = this.mVideoOutThread;
            if (videoOutThread == null) {
                this.mVideoOutThread = new TPVideoOutThread();
                this.mVideoOutThread.start();
            } else {
                // The worker already exists, so the signal wakes it from its timed wait and the
                // next pass picks up the new output.
                this.mCondMutex4Data.condVarSafeSignal();
            }
        }
        MethodTrace.exit(59909);
    }

    /**
     * Stops the worker first, then frees every output that is left. After this, the next output
     * that is added starts a fresh worker.
     */
    public void release() {
        MethodTrace.enter(59918);
        Thread thread = this.mVideoOutThread;
        if (thread != null) {
            // The interrupt alone may not end a condition wait, so the signal also wakes the
            // worker. The worker checks the interrupt flag before it waits again and before each
            // new pass.
            thread.interrupt();
            this.mCondMutex4Data.condVarSafeSignal();
            this.mVideoOutThread = null;
        }
        // The worker may still be finishing a pass while this runs. The map's weakly consistent
        // iterator does not throw if entries change during the loop.
        for (TPVideoOut videoOut : this.mTpVideoOuts.values()) {
            videoOut.release();
        }
        this.mTpVideoOuts.clear();
        MethodTrace.exit(59918);
    }

    public VideoDisplayController getView(long outId) {
        MethodTrace.enter(59922);
        TPVideoOut videoOut = this.mTpVideoOuts.get(Long.valueOf(outId));
        VideoDisplayController view = null;
        if (videoOut != null) {
            view = videoOut.getView();
        }
        MethodTrace.exit(59922);
        return view;
    }

    public VideoDisplayController getSubView(long outId) {
        MethodTrace.enter(59925);
        TPVideoOut videoOut = this.mTpVideoOuts.get(Long.valueOf(outId));
        VideoDisplayController subView = null;
        if (videoOut != null) {
            subView = videoOut.getSubView();
        }
        MethodTrace.exit(59925);
        return subView;
    }

    /**
     * Frees and removes the output if it exists, and signals the worker even when the id is
     * unknown.
     */
    public void releaseVideoOut(long outId) {
        MethodTrace.enter(59905);
        TPVideoOut videoOut = this.mTpVideoOuts.get(Long.valueOf(outId));
        if (videoOut != null) {
            videoOut.release();
            this.mTpVideoOuts.remove(Long.valueOf(outId));
        }
        // Wakes the worker so that it recomputes its wait from the outputs that remain.
        this.mCondMutex4Data.condVarSafeSignal();
        MethodTrace.exit(59905);
    }

    public int setAVSyncMode(long outId, int avSync) {
        MethodTrace.enter(59944);
        this.mCondMutex4Data.condVarSafeSignal();
        MethodTrace.exit(59944);
        return 0;
    }

    public SyncInfo getSyncInfo(long outId) {
        MethodTrace.enter(59935);
        TPVideoOut videoOut = this.mTpVideoOuts.get(Long.valueOf(outId));
        if (videoOut != null) {
            videoOut.getSyncInfo().updateFromSyncInfo(videoOut.getSyncInfo(), 0);
            SyncInfo ret = videoOut.getSyncInfo();
            MethodTrace.exit(59935);
            return ret;
        }
        MethodTrace.exit(59935);
        return null;
    }

    public int setRenderMode(long outId, int mode) {
        MethodTrace.enter(59941);
        TPVideoOut videoOut = this.mTpVideoOuts.get(Long.valueOf(outId));
        if (videoOut != null) {
            videoOut.setRenderMode(mode);
        }
        this.mCondMutex4Data.condVarSafeSignal();
        MethodTrace.exit(59941);
        return 0;
    }

    public int setFirstPlayPTS(long outId, long pts) {
        MethodTrace.enter(59949);
        TPVideoOut videoOut = this.mTpVideoOuts.get(Long.valueOf(outId));
        if (videoOut != null) {
            videoOut.setFirstPlayPTS(pts);
        }
        MethodTrace.exit(59949);
        return 0;
    }

    public int setHazerm(long outId, int enable) {
        MethodTrace.enter(59957);
        TPVideoOut videoOut = this.mTpVideoOuts.get(Long.valueOf(outId));
        if (videoOut != null) {
            videoOut.setHazerm(enable != 0);
        }
        this.mCondMutex4Data.condVarSafeSignal();
        MethodTrace.exit(59957);
        return 0;
    }

    public int setMirroring(long outId, int value) {
        MethodTrace.enter(59963);
        TPVideoOut videoOut = this.mTpVideoOuts.get(Long.valueOf(outId));
        // For example, value 2 gives left/right false and up/down true. Value 3 sets both, and
        // bits above bit 1 are ignored.
        if (videoOut != null) {
            // bit 0: left/right mirror, bit 1: up/down mirror
            videoOut.setMirroring(new MirrorParameter(((value >> 0) & 1) == 1, ((value >> 1) & 1) == 1));
        }
        this.mCondMutex4Data.condVarSafeSignal();
        MethodTrace.exit(59963);
        return 0;
    }

    public int setDewarping(long outId, int enable) {
        MethodTrace.enter(59967);
        TPVideoOut videoOut = this.mTpVideoOuts.get(Long.valueOf(outId));
        if (videoOut != null) {
            videoOut.setDewarping(enable != 0);
        }
        this.mCondMutex4Data.condVarSafeSignal();
        MethodTrace.exit(59967);
        return 0;
    }

    public int setDewarpParamList(long outId, JNIDewarpParameter[] paramList) {
        MethodTrace.enter(59974);
        TPVideoOut videoOut = this.mTpVideoOuts.get(Long.valueOf(outId));
        if (videoOut != null) {
            videoOut.setDewarpParameterList(paramList);
        }
        this.mCondMutex4Data.condVarSafeSignal();
        MethodTrace.exit(59974);
        return 0;
    }

    public int updateStitchMap(long outId, String mapName) {
        MethodTrace.enter(59997);
        TPVideoOut videoOut = this.mTpVideoOuts.get(Long.valueOf(outId));
        if (videoOut != null) {
            videoOut.updateStitchMap(mapName);
        }
        this.mCondMutex4Data.condVarSafeSignal();
        MethodTrace.exit(59997);
        return 0;
    }

    public int setStitchConfig(long outId, boolean enableStitch, String hemisphereConfig) {
        MethodTrace.enter(59993);
        TPVideoOut videoOut = this.mTpVideoOuts.get(Long.valueOf(outId));
        if (videoOut != null) {
            videoOut.setStitchConfig(enableStitch, hemisphereConfig);
        }
        this.mCondMutex4Data.condVarSafeSignal();
        MethodTrace.exit(59993);
        return 0;
    }

    public int setCruise(long outId, boolean enable) {
        MethodTrace.enter(59984);
        TPVideoOut videoOut = this.mTpVideoOuts.get(Long.valueOf(outId));
        if (videoOut != null) {
            videoOut.setFishEyeCruise(enable ? 1 : 0);
        }
        this.mCondMutex4Data.condVarSafeSignal();
        MethodTrace.exit(59984);
        return 0;
    }

    /**
     * Sends the event to one of three handlers based on its touch type. If the touch type is not
     * 0, 1 or 2, or the id is unknown, the method returns 0. The worker is signalled in every
     * case.
     */
    public int touchEvent(long outId, TPTouchEvent event) {
        MethodTrace.enter(60012);
        TPVideoOut videoOut = this.mTpVideoOuts.get(Long.valueOf(outId));
        int ret = 0;
        if (videoOut != null) {
            int touchType = event.getTouchType();
            // Type 0 uses one point and its touch time. Type 1 uses two points. Type 2 is a double
            // click, using one point and the final zoom type.
            if (touchType == 0) {
                ret = videoOut.singleTouch(event.getAction(), event.getP1x(), event.getP1y(), event.getSingleTouchTime());
            } else if (touchType == 1) {
                ret = videoOut.doubleTouch(event.getAction(), event.getP1x(), event.getP1y(), event.getP2x(), event.getP2y());
            } else if (touchType == 2) {
                ret = videoOut.doubleClick(event.getP1x(), event.getP1y(), event.getZoomFinalType());
            }
        }
        this.mCondMutex4Data.condVarSafeSignal();
        MethodTrace.exit(60012);
        return ret;
    }

    public int cancelZoom(long outId) {
        MethodTrace.enter(60004);
        TPVideoOut videoOut = this.mTpVideoOuts.get(Long.valueOf(outId));
        if (videoOut != null) {
            videoOut.cancelZoom();
        }
        this.mCondMutex4Data.condVarSafeSignal();
        MethodTrace.exit(60004);
        return 0;
    }

    public boolean checkAndCreateSubView(long outId) {
        MethodTrace.enter(60003);
        TPVideoOut videoOut = this.mTpVideoOuts.get(Long.valueOf(outId));
        boolean ret = false;
        if (videoOut != null) {
            ret = videoOut.checkAndCreateSubView(outId);
        }
        this.mCondMutex4Data.condVarSafeSignal();
        MethodTrace.exit(60003);
        return ret;
    }

    public int changeDisplayParam(long outId, int displayMode, int displayParamLength, TPByteArrayJNI displayParam, boolean isRefreshBlank) {
        MethodTrace.enter(60023);
        TPVideoOut videoOut = this.mTpVideoOuts.get(Long.valueOf(outId));
        if (videoOut != null) {
            videoOut.setDisplayParams(displayMode, displayParamLength, displayParam);
        }
        this.mCondMutex4Data.condVarSafeSignal();
        MethodTrace.exit(60023);
        return 0;
    }

    public int flush(long outId) {
        MethodTrace.enter(60038);
        TPVideoOut videoOut = this.mTpVideoOuts.get(Long.valueOf(outId));
        if (videoOut != null) {
            videoOut.flush();
        }
        this.mCondMutex4Data.condVarSafeSignal();
        MethodTrace.exit(60038);
        return 0;
    }

    public boolean isFlushing(long outId) {
        MethodTrace.enter(60045);
        TPVideoOut videoOut = this.mTpVideoOuts.get(Long.valueOf(outId));
        if (videoOut != null) {
            boolean ret = videoOut.isFlushing();
            MethodTrace.exit(60045);
            return ret;
        }
        MethodTrace.exit(60045);
        return false;
    }

    /**
     * Returns true for an unknown id, so an output that was removed reads as stopped.
     */
    public boolean isStopped(long outId) {
        MethodTrace.enter(60050);
        TPVideoOut videoOut = this.mTpVideoOuts.get(Long.valueOf(outId));
        boolean ret = true;
        if (videoOut != null) {
            ret = videoOut.isStopped();
        }
        MethodTrace.exit(60050);
        return ret;
    }

    public int snapshot(long outId, String path, int count) {
        MethodTrace.enter(60055);
        this.mCondMutex4Data.condVarSafeSignal();
        MethodTrace.exit(60055);
        return 0;
    }

    public int resetAVSync(long outId) {
        MethodTrace.enter(60058);
        this.mCondMutex4Data.condVarSafeSignal();
        MethodTrace.exit(60058);
        return 0;
    }

    public int resetAVSync4PendingPTS(long outId, boolean resetAudio, long videoPendingPTS) {
        MethodTrace.enter(60062);
        this.mCondMutex4Data.condVarSafeSignal();
        MethodTrace.exit(60062);
        return 0;
    }

    public int avBufferAbnormal(long outId, int type, int level) {
        MethodTrace.enter(60066);
        this.mCondMutex4Data.condVarSafeSignal();
        MethodTrace.exit(60066);
        return 0;
    }

    public TPByteArrayJNI getDisplayParam(long outId) {
        MethodTrace.enter(60071);
        TPVideoOut videoOut = this.mTpVideoOuts.get(Long.valueOf(outId));
        if (videoOut != null) {
            TPByteArrayJNI ret = videoOut.getDisplayParams();
            MethodTrace.exit(60071);
            return ret;
        }
        MethodTrace.exit(60071);
        return null;
    }

    /**
     * Returns -1 when no output has this id.
     */
    public int getDisplayMode(long outId) {
        MethodTrace.enter(60077);
        TPVideoOut videoOut = this.mTpVideoOuts.get(Long.valueOf(outId));
        if (videoOut != null) {
            int ret = videoOut.getDisplayMode();
            MethodTrace.exit(60077);
            return ret;
        }
        MethodTrace.exit(60077);
        return -1;
    }

    /**
     * Unlike most setters here, this one signals the worker only when the output exists.
     */
    public void updateImageCacheConfig(long outId, int cacheCount, int dropEvenFrameCount) {
        MethodTrace.enter(60084);
        TPVideoOut videoOut = this.mTpVideoOuts.get(Long.valueOf(outId));
        if (videoOut != null) {
            videoOut.updateImageCacheConfig(cacheCount, dropEvenFrameCount);
            this.mCondMutex4Data.condVarSafeSignal();
        }
        MethodTrace.exit(60084);
    }

    /**
     * Stores the pending PTS without signalling, so the worker sees it on its next pass.
     */
    public void setVideoPendingPTS(long outId, long videoPendingPTS) {
        MethodTrace.enter(60090);
        TPVideoOut videoOut = this.mTpVideoOuts.get(Long.valueOf(outId));
        if (videoOut != null) {
            videoOut.setVideoPendingPTS(videoPendingPTS);
        }
        MethodTrace.exit(60090);
    }

    public int configPlayRateRule(long outId) {
        return 0;
    }

    public int setPlaytimeMode(long outId, int mode) {
        return 0;
    }

    public int setSpeed(long outId, int speed, int mode) {
        return 0;
    }

    public int setScaleMode(long outId, int mode, double scaleDowntime) {
        return 0;
    }

    public int enablePlayRateStatistics(long outId, boolean enable) {
        return 0;
    }

    public int resetPlayRateStatistics(long outId) {
        return 0;
    }

    /**
     * Worker loop, with one instance per manager at a time. Each pass has two phases: drive the
     * outputs, then decide whether to block and for how long.
     */
    public class TPVideoOutThread extends Thread {
        public TPVideoOutThread() {
            super("TPVideoOutThread");
        }

        @Override
        public void run() {
            MethodTrace.enter(59855);
            // The thread runs at video priority, so frame output keeps pace with playback.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_VIDEO);
            // Thread.interrupted clears the flag when it reads it, but the loop exits as soon as
            // it sees the interrupt, so the cleared flag does not matter.
            while (!Thread.interrupted()) {
                Iterator<Map.Entry<Long, TPVideoOut>> it = TPVideoOutManager.this.mTpVideoOuts.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Long, TPVideoOut> entry = it.next();
                    // When execute returns true, the output is finished. It is released and
                    // removed through the iterator, which the concurrent map allows during
                    // iteration.
                    if (entry.getValue().execute()) {
                        TPLog.d("VideoOut", "destroy: " + entry.getKey());
                        entry.getValue().release();
                        it.remove();
                        // This runs after the entry has left the map, so a lookup by this id from
                        // inside the callback finds nothing.
                        entry.getValue().callRenderFinish();
                    }
                }
                // The condition lock is held while scanning the outputs and during the wait.
                // Signals from API threads go to this same object.
                TPVideoOutManager.this.mCondMutex4Data.condLock();
                boolean shouldWait = true;
                Iterator<Map.Entry<Long, TPVideoOut>> waitIterator = TPVideoOutManager.this.mTpVideoOuts.entrySet().iterator();
                long minWaitTime = Long.MAX_VALUE;
                while (true) {
                    if (!waitIterator.hasNext()) {
                        break;
                    }
                    Map.Entry<Long, TPVideoOut> waitEntry = waitIterator.next();
                    // A single output that is not waiting for a frame makes the worker skip the
                    // wait, so it starts the next pass after the 1 ms sleep.
                    if (!waitEntry.getValue().isWaitFrame()) {
                        shouldWait = false;
                        break;
                    } else {
                        long timeout = waitEntry.getValue().getWaitTimeOut();
                        // A negative timeout does not limit the wait. For example, if three
                        // waiting outputs report timeouts of 40, 15 and -1, the worker waits 15.
                        // If every timeout is negative, or the map is empty, the wait stays at
                        // Long.MAX_VALUE until a signal arrives.
                        if (timeout >= 0) {
                            minWaitTime = Math.min(timeout, minWaitTime);
                        }
                    }
                }
                // The interrupt check stops the worker from starting a wait after release has
                // already interrupted it and sent its signal.
                if (shouldWait && !Thread.currentThread().isInterrupted()) {
                    TPVideoOutManager.this.mCondMutex4Data.condVarTimedWait(minWaitTime);
                }
                TPVideoOutManager.this.mCondMutex4Data.condUnlock();
                try {
                    // The short sleep stops the loop from spinning when some output never waits.
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    // An interrupt that arrives during the sleep is set again, so the outer loop
                    // sees it and the thread ends.
                    Thread.currentThread().interrupt();
                }
            }
            MethodTrace.exit(59855);
        }
    }
}
