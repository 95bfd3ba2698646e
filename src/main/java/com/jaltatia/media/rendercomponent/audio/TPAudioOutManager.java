/*
 * Keeps one audio output per long id in a concurrent map and drives all of them from one worker
 * thread. Callers register outputs with startAudioOut or changeFrameQueue, then start that thread
 * with startAudioThread. Each pass of the thread runs every output's execute step and drops
 * outputs whose result is 4 or 5. The thread then sleeps on a condition variable while every
 * output reports idle. That condition mutex is handed to each output at build time, and
 * startAudioThread and release signal it to wake the thread.
 */
package com.jaltatia.media.rendercomponent.audio;

import com.jaltatia.applibs.util.TPCondMutexJNI;
import com.jaltatia.log.TPLog;
import com.jaltatia.media.common.SyncInfo;
import com.jaltatia.media.common.TPAVFrameQueue;
import com.jaltatia.media.jni.JNITPAVFrameQueue;
import com.jaltatia.media.rendercomponent.AVSyncContext;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TPAudioOutManager {
    private static final String TAG = TPAudioOutManager.class.getSimpleName();
    private static final int ADD_AUDIO = 0x0000;
    private static final int RENDER = 0x0001;
    private static final int STOP_AUDIO = 0x0002;
    private TPAudioOutThread audioOutThread = null;
    /**
     * Read by caller threads and iterated by the worker thread at the same time, so every lookup
     * here treats a missing id as a normal case rather than an error.
     */
    private final ConcurrentHashMap<Long, TPAudioOut> mTpAudioOuts = new ConcurrentHashMap<>();
    /**
     * Returned by getSyncInfo for ids with no output; every field is -1.
     */
    private final SyncInfo invalidSyncInfo = new SyncInfo(-1L, -1, -1L, -1);
    private Long longCache = 0L;

    /**
     * Always true, so the idle wait in the worker loop and the wake-up signal in startAudioThread
     * both always run.
     */
    private final boolean mRunInternal = true;
    private final TPCondMutexJNI mCondMutex4Data = new TPCondMutexJNI();

    /**
     * A zero frameQueue handle means "detach": it releases an existing output and does nothing for
     * an unknown id. A non-zero handle swaps the queue of an existing output, or creates a new
     * output in render mode 1 for an unknown id.
     */
    public void changeFrameQueue(long id, long frameQueue, AVSyncContext mAVSyncContext,
                                 TPAudioOut.TPAudioOutCallback callback) {
        TPAudioOut tpAudioOut = mTpAudioOuts.get(id);
        if (tpAudioOut != null) {
            if (frameQueue == 0) {
                releaseAudioOut(id);
            } else {
                tpAudioOut.setFrameQueue(frameQueue);
            }
        } else if (frameQueue != 0) {
            startAudioOut(id, new JNITPAVFrameQueue(frameQueue), mAVSyncContext, callback);
            setRenderMode(id, 1);
        }
    }

    public void flush(long id) {
        TPAudioOut tpAudioOut = mTpAudioOuts.get(id);
        if (tpAudioOut != null) {
            tpAudioOut.flush();
        }
    }

    /**
     * The id is stored in longCache before the lookup, so the field always holds the last id asked
     * for.
     */
    public SyncInfo getSyncInfo(long id) {
        if (longCache != id) {
            longCache = id;
        }
        TPAudioOut tpAudioOut = mTpAudioOuts.get(longCache);
        if (tpAudioOut != null) {
            return tpAudioOut.getSyncInfo();
        }
        return invalidSyncInfo;
    }

    public boolean isFlushing(long id) {
        TPAudioOut tpAudioOut = mTpAudioOuts.get(id);
        if (tpAudioOut != null) {
            return tpAudioOut.isFlushing();
        }
        return false;
    }

    /**
     * An id with no output counts as stopped, unlike isFlushing, which reports false for it.
     */
    public boolean isStopped(long id) {
        TPAudioOut tpAudioOut = mTpAudioOuts.get(id);
        if (tpAudioOut != null) {
            return tpAudioOut.isStopped();
        }
        return true;
    }

    /**
     * The interrupt alone would not end a thread blocked in condVarWait, so the signal follows it.
     * The outputs are then released here and the map is cleared, which the thread's own exit path
     * also does.
     */
    public void release() {
        if (audioOutThread != null) {
            audioOutThread.interrupt();
            mCondMutex4Data.condVarSafeSignal();
            audioOutThread = null;
        }
        Collection<TPAudioOut> values = mTpAudioOuts.values();
        for (TPAudioOut tpAudioOut : values) {
            tpAudioOut.release();
        }
        mTpAudioOuts.clear();
    }

    /**
     * Clears the callback before switching to render mode 4 and removing the entry, so the output
     * no longer reports back through it. release is not called on the output here.
     */
    public void releaseAudioOut(long id) {
        TPAudioOut tpAudioOut = mTpAudioOuts.get(id);
        if (tpAudioOut != null) {
            tpAudioOut.setAudioOutCallback(null);
            tpAudioOut.setRenderMode(4);
            mTpAudioOuts.remove(id);
        }
    }

    public void setRenderMode(long id, int renderMode) {
        TPAudioOut tpAudioOut = mTpAudioOuts.get(id);
        if (tpAudioOut != null) {
            tpAudioOut.setRenderMode(renderMode);
        }
    }

    public int setSpeed(long id, int speed, int options) {
        // Returned as is when no output is registered for id; otherwise the output's own result is
        // passed through.
        int ret = -600804;
        TPAudioOut tpAudioOut = mTpAudioOuts.get(id);
        if (tpAudioOut != null) {
            ret = tpAudioOut.setSpeed(speed, options);
        }
        return ret;
    }

    public void setVolume(long id, float volume, boolean audioFadeOut) {
        TPAudioOut tpAudioOut = mTpAudioOuts.get(id);
        if (tpAudioOut != null) {
            tpAudioOut.requestSetVolume(volume, audioFadeOut);
        }
    }

    public int setAudioShortage(long id, boolean haveSubsequentDataSegment) {
        int ret = -600804;
        TPAudioOut tpAudioOut = mTpAudioOuts.get(id);
        if (tpAudioOut != null) {
            tpAudioOut.setDataShortage(haveSubsequentDataSegment);
            ret = 0;
        }
        return ret;
    }

    public void startAudioOut(long id, TPAVFrameQueue frameQueue, AVSyncContext avSyncContext,
                              TPAudioOut.TPAudioOutCallback callback) {
        TPAudioOut tpAudioOut = TPAudioOut.buildInstance(id, frameQueue, true, avSyncContext, mCondMutex4Data,
                callback);
        // put replaces any output already stored under the same id without releasing it.
        mTpAudioOuts.put(id, tpAudioOut);
    }

    /**
     * The first call creates and starts the worker. Later calls only signal the condition variable
     * to cut short an idle wait.
     */
    public void startAudioThread() {
        if (audioOutThread == null) {
            audioOutThread = new TPAudioOutThread();
            audioOutThread.start();
        } else {
            if (mRunInternal) {
                mCondMutex4Data.condVarSafeSignal();
            }
        }
    }

    public class TPAudioOutThread extends Thread {
        public TPAudioOutThread() {
            super("TPAudioOutThread");
        }

        @Override
        public void run() {
            TPLog.d(TAG, "TPAudioOutThread start");
            // Each pass runs every output once, optionally sleeps while all are idle, then yields
            // for 1 ms.
            while (!Thread.currentThread().isInterrupted()) {
                Iterator<Map.Entry<Long, TPAudioOut>> iterator = mTpAudioOuts.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Long, TPAudioOut> entry = iterator.next();

                    int ret = entry.getValue().execute();
                    // Removing through the iterator is allowed on a ConcurrentHashMap view while
                    // other threads add or remove entries.
                    if (ret == 4 || ret == 5) {
                        iterator.remove();
                    }
                }
                if (mRunInternal) {
                    // Wait while every output is idle, up to the shortest wait time they report
                    mCondMutex4Data.condLock();
                    // With two idle outputs reporting 20 and 5, minWaitTime becomes 5 and the
                    // thread waits at most 5. If one output is busy, there is no wait at all. An
                    // empty map leaves Long.MAX_VALUE, so the thread waits until a signal arrives.
                    Iterator<Map.Entry<Long, TPAudioOut>> idleCheckIterator = mTpAudioOuts.entrySet().iterator();
                    boolean allIdle = true;
                    long minWaitTime = Long.MAX_VALUE;
                    while (idleCheckIterator.hasNext()) {
                        Map.Entry<Long, TPAudioOut> entry = idleCheckIterator.next();
                        if (entry.getValue().isIdle()) {
                            if (minWaitTime > entry.getValue().getWaitTime()) {
                                minWaitTime = entry.getValue().getWaitTime();
                            }
                        } else {
                            allIdle = false;
                            break;
                        }
                    }
                    // The interrupt check keeps the thread from going to sleep after release has
                    // already asked it to stop.
                    if (allIdle && !isInterrupted()) {
                        if (minWaitTime > 0) {
                            mCondMutex4Data.condVarTimedWait(minWaitTime);
                        } else {
                            // A reported wait of zero or less means no deadline, so only a signal
                            // wakes the thread.
                            mCondMutex4Data.condVarWait();
                        }
                    }
                    mCondMutex4Data.condUnlock();
                }

                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    // Catching InterruptedException clears the interrupt flag, so it is set again
                    // for the loop condition to see.
                    Thread.currentThread().interrupt();
                }
            }
            TPLog.d(TAG, "TPAudioOutThread quit");
            Collection<TPAudioOut> values = mTpAudioOuts.values();
            for (TPAudioOut tpAudioOut : values) {
                tpAudioOut.release();
            }
            mTpAudioOuts.clear();
        }
    }
}
