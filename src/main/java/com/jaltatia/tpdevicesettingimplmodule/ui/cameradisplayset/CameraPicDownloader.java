/*
 * Downloads device pictures one at a time and reports each result to registered listeners. enqueue
 * posts each request to the main looper, where it joins the pending queue and downloadNext is
 * tried. downloadNext starts the head task through TPDownloadManager. When the request is refused
 * or served from cache, it reports at once and moves on to the next task. Otherwise it parks the
 * task in active until the manager's callback, re-posted to the main looper, reaches
 * onDownloadFinished, which reports the result, drops the task and starts the next one. A shared
 * static instance created by getOrCreate and cleared by release lets late callbacks see that the
 * downloader is gone.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.cameradisplayset;

import android.database.Observable;
import android.os.Handler;
import android.os.Looper;

import com.jaltatia.log.TPLog;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ScreenSaverCapabilityBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tpdownloader.DownloadCallbackWithID;
import com.jaltatia.tpdownloader.DownloadResponseBean;
import com.jaltatia.tpdownloader.TPDownloadManager;

import devicesetting.DeviceSettingApi2;
import devicesetting.DeviceSettingApi3;
import devicesetting.DeviceSettingManagerImpl;
import devicesetting.SettingDisplayDevManagerImp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Queue;

import tracelog.MethodTrace;

public class CameraPicDownloader {
    public static final String TAG;
    public final String deviceId;
    public final int channel;
    public final Handler mainHandler;
    public final DeviceSettingApi2 settingsRepo =
            DeviceSettingManagerImpl.INSTANCE;
    /**
     * Supplies the directory that every downloaded picture is written into, through
     * getDisplayConfig().getPicPath().
     */
    public final DeviceSettingApi3 deviceManager =
            SettingDisplayDevManagerImp.INSTANCE;

    /**
     * Called with status 6 and an empty path when a request is refused, with 5 and the cache path
     * on a cache hit, and otherwise with the status and path the download manager reports; index
     * is the value passed to enqueue.
     */
    public interface DownloadListener {
        void onDownloadResult(int status, int index, String path);
    }

    /**
     * Assigned only by getOrCreate and reset to null by release; the completion callback checks it
     * so that results arriving after release are dropped.
     */
    public static CameraPicDownloader sInstance;

    static {
        MethodTrace.enter(105492);
        TAG = CameraPicDownloader.class.getSimpleName();
        sInstance = null;
        MethodTrace.exit(105492);
    }

    /**
     * reqId stays 0 while the task waits in pending and is replaced by the manager's request id
     * once the download starts.
     */
    public static class DownloadTask2 {
        public long reqId;
        public int index;
        public String tag;
        public DownloadTask2(long reqId, int index, String tag) {
            this.reqId = reqId;
            this.index = index;
            this.tag = tag;
        }
    }

    /**
     * FIFO of tasks that have not been started yet; tasks leave it in downloadNext in the order
     * enqueue added them.
     */
    public final Queue<DownloadTask2> pending =
            new LinkedList<DownloadTask2>();
    /**
     * Holds at most one task, because downloadNext returns early while it is non-empty;
     * onDownloadFinished matches entries by reqId.
     */
    public final ArrayList<DownloadTask2> active =
            new ArrayList<DownloadTask2>();

    public static class ListenerRegistry
            extends Observable<DownloadListener> {
        public static ArrayList<DownloadListener> snapshotListeners(
                ListenerRegistry registry) {
            MethodTrace.enter(105481);
            // This is the registry's own observer list as held by Observable, so listeners are
            // iterated in the order they registered.
            ArrayList<DownloadListener> snapshot = registry.getObservers();
            MethodTrace.exit(105481);
            return snapshot;
        }

        public final ArrayList<DownloadListener> getObservers() {
            return mObservers;
        }
    }

    public final ListenerRegistry listeners =
            new ListenerRegistry();

    /**
     * The constructor does not publish itself as sInstance; only getOrCreate does that.
     */
    public CameraPicDownloader(String deviceId, int channel) {
        MethodTrace.enter(105482);
        this.deviceId = deviceId;
        this.channel = channel;
        // Bound to the main looper so that queue updates and completion handling run on the UI
        // thread.
        mainHandler = new Handler(Looper.getMainLooper());
        MethodTrace.exit(105482);
    }

    public void release() {
        MethodTrace.enter(105483);
        // Clearing sInstance makes pending completion callbacks skip notifyResult, and
        // unregisterAll stops any further reports reaching listeners.
        sInstance = null;
        listeners.unregisterAll();
        MethodTrace.exit(105483);
    }

    public void enqueue(final int index, final String tag) {
        MethodTrace.enter(105484);
        // Posting instead of queuing directly keeps every change to pending and active on the main
        // thread.
        mainHandler.post(new Runnable(){
            @Override
            public void run() {
                MethodTrace.enter(105478);
                // The 0 request id is a placeholder until downloadNext gets a real id from the
                // manager.
                pending.add(new DownloadTask2(0, index, tag));
                tryDownloadNext();
                MethodTrace.exit(105478);
            }
        });
        MethodTrace.exit(105484);
    }

    public void addListener(DownloadListener l) {
        MethodTrace.enter(105485);
        listeners.registerObserver(l);
        MethodTrace.exit(105485);
    }

    public void removeListener(DownloadListener l) {
        MethodTrace.enter(105486);
        listeners.unregisterObserver(l);
        MethodTrace.exit(105486);
    }

    public final void downloadNext() {
        MethodTrace.enter(105487);
        // only one download runs at a time
        if (active.size() >= 1) {
            // A download is already in flight; its completion through onDownloadFinished will call
            // back into this method.
            MethodTrace.exit(105487);
            return;
        }
        try {
            // Throws NoSuchElementException when the queue is empty, which the catch below treats
            // as the normal end of the queue.
            DownloadTask2 task = pending.remove();

            ScreenSaverCapabilityBean screenSaverCapabilityBean =
                    SettingManagerContext.INSTANCE.getScreenSaverCapability();
            // A missing capability bean falls back to PNG.
            boolean isJpeg = screenSaverCapabilityBean == null ? false
                    : screenSaverCapabilityBean.isImageFormatSupportJpeg();
            String suffix = isJpeg ? ".jpeg" : ".png";

            // For example, with a picture directory d, index 4 and no JPEG support, the target is
            // d/4.png.
            String filePath = deviceManager.getDisplayConfig().getPicPath()
                    + "/" + task.index + suffix;
            DownloadResponseBean responseBean =
                    TPDownloadManager.INSTANCE.requestDevicePhoto(
                            deviceId, -1, channel,
                            System.currentTimeMillis(),
                            filePath,
                            new DownloadCallbackWithID(){
                                @Override
                                public void onCallback(final int status,
                                                       final int progress,
                                                       final long offset,
                                                       final String path,
                                                       final long reqId) {
                                    MethodTrace.enter(105480);
                                    // 5: finished, 6: failed
                                    if (status == 5 || status == 6) {
                                        // The manager may call back on another thread, so terminal
                                        // results are handed to the main looper before shared
                                        // state is read.
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                MethodTrace.enter(105479);
                                                // Skips results that arrive after release has
                                                // cleared the shared instance.
                                                if (CameraPicDownloader.getInstance() !=
                                                        null) {
                                                    notifyResult(reqId, status, path);
                                                }
                                                MethodTrace.exit(105479);
                                            }
                                        });
                                    }
                                    MethodTrace.exit(105480);
                                }
                            }, false, task.tag);
            // A negative request id means no download was started, so the task is reported as
            // status 6 with no path.
            if (responseBean.getReqId() < 0) {
                ArrayList<DownloadListener> obs =
                        ListenerRegistry.snapshotListeners(listeners);
                // Neither this branch nor the cached branch adds to active, so each calls
                // downloadNext itself to start any task still pending.
                for (DownloadListener l : obs) {
                    l.onDownloadResult(6, task.index, "");
                }
                downloadNext();
            } else if (responseBean.isExistInCache()) {
                // A cached picture needs no download, so success is reported at once with the
                // cached file's path.
                ArrayList<DownloadListener> obs =
                        ListenerRegistry.snapshotListeners(listeners);
                for (DownloadListener l : obs) {
                    l.onDownloadResult(5, task.index,
                            responseBean.getCachePath());
                }
                downloadNext();
            } else {
                // Only a real download moves into active, which blocks further starts until its
                // callback arrives.
                task.reqId = responseBean.getReqId();
                active.add(new DownloadTask2(
                        task.reqId, task.index, task.tag));
            }
        } catch (NoSuchElementException e) {
            // Reached when pending is empty, including at the end of the recursive calls made
            // after refused or cached tasks.
            TPLog.e(TAG, "all pic has download finish");
        }
        MethodTrace.exit(105487);
    }

    private void tryDownloadNext() {
        MethodTrace.enter(105490);
        downloadNext();
        MethodTrace.exit(105490);
    }

    private void notifyResult(long reqId, int status, String path) {
        MethodTrace.enter(105491);
        onDownloadFinished(reqId, status, path);
        MethodTrace.exit(105491);
    }

    /**
     * Finds the first active task whose reqId matches and notifies listeners with that task's
     * index. It then removes the task by position and starts the next pending one. Example: if
     * active holds reqId 42 for index 3 and status 5 arrives for 42 with path p, listeners get (5,
     * 3, p), active becomes empty and the next download starts. An id with no match changes
     * nothing.
     */
    public final void onDownloadFinished(long reqId, int status, String path) {
        MethodTrace.enter(105488);
        int id = -1;
        for (DownloadTask2 task : active) {
            if (task.reqId != reqId) {
                continue;
            }
            ArrayList<DownloadListener> obs =
                    ListenerRegistry.snapshotListeners(listeners);
            for (DownloadListener l : obs) {
                l.onDownloadResult(status, task.index, path);
            }
            id = active.indexOf(task);
            break;
        }
        // Removal happens after the loop because removing inside the for-each would disturb its
        // iterator.
        if (id >= 0) {
            active.remove(id);
            downloadNext();
        }
        MethodTrace.exit(105488);
    }

    public static CameraPicDownloader getInstance() {
        return sInstance;
    }

    /**
     * Creates the shared instance only on the first call; later calls return it unchanged and
     * ignore their deviceId and channel until release clears it.
     */
    public static CameraPicDownloader getOrCreate(String deviceId,
                                              int channel) {
        MethodTrace.enter(105489);
        if (sInstance == null) {
            sInstance = new CameraPicDownloader(deviceId, channel);
        }
        CameraPicDownloader instance = sInstance;
        MethodTrace.exit(105489);
        return instance;
    }
}
