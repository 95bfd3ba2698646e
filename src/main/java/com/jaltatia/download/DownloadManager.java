/*
 * Runs downloads as a singleton: callers pass a url and path, get back a task id, and receive
 * progress through a DownloadListener registered for that id. Each task is kept in tasks, saved to
 * the database and queued in waitingTasks; a manager thread started by start() hands waiting tasks
 * to a fixed pool. Tasks report state through the shared TaskListener, which writes changes to the
 * database and posts listener calls to the main looper, so every DownloadListener method runs on
 * the main thread. Unfinished tasks are reloaded from the database on creation but are not queued
 * until restarted.
 */
package com.jaltatia.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jaltatia.log.TPLog;
import com.jaltatia.thread.TPThreadUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tracelog.MethodTrace;

public class DownloadManager {
    public static final int MSG_DOWNLOAD_ERROR = 770;
    public static final int MSG_DOWNLOAD_FINISH = 772;
    public static final int MSG_DOWNLOAD_PAUSED = 769;
    public static final int MSG_DOWNLOAD_START = 768;
    public static final int MSG_DOWNLOAD_UPDATE = 771;
    private static volatile DownloadManager instance;
    /**
     * Read only once, when the constructor sizes the pool; setMaxTask may change it only before
     * the singleton exists.
     */
    private static int maxTaskCount = 3;
    /**
     * Last id handed out by nextTaskId, guarded by the class lock of that synchronized method.
     */
    private static long lastTaskId;
    private ExecutorService executor;
    private Handler handler;
    /**
     * True between start() and stop(); the manager thread loops while it is set.
     */
    private boolean running;
    private Thread thread;
    /**
     * Holds every known task; copy-on-write, so loops in stop and lookups iterate a snapshot while
     * other threads add or remove tasks.
     */
    private final CopyOnWriteArrayList<DownloadTask> tasks;
    /**
     * FIFO of tasks waiting for a pool thread; all access locks on the list itself.
     */
    private final List<DownloadTask> waitingTasks;

    public static class DownloadException extends Exception {
        public DownloadException(String message) {
            super(message);
        }
    }

    public interface DownloadListener {
        void onProgressUpdate(long taskId, int progress);

        void onTaskError(long taskId, int errorCode);

        void onTaskFinish(long taskId);

        void onTaskPause(long taskId);

        void onTaskStart(long taskId, int progress);

        void onTaskStopping(long taskId);

        void onTaskWaiting(long taskId);
    }

    private DownloadDatabaseOpt databaseOpt;
    /**
     * Listeners keyed by task id; addTask moves an entry when a new request merges into an
     * existing task.
     */
    private ConcurrentHashMap<Long, DownloadListener> listeners;
    private DownloadTask.TaskListener taskListener;

    private DownloadManager(Context context) {
        MethodTrace.enter(720);
        // Each callback looks up the listener when the event fires, so a listener set later, or
        // removed by deleteTask, takes effect at once; with none registered the event is dropped.
        this.taskListener = new DownloadTask.TaskListener() {

            @Override
            public void onStart(final long taskId) {
                MethodTrace.enter(630);
                final DownloadListener listener = DownloadManager.this.listeners.get(taskId);
                if (listener != null) {
                    DownloadManager.this.handler.post(new Runnable() {

                        @Override
                        public void run() {
                            MethodTrace.enter(566);
                            // Looked up again on the main thread so the reported progress is
                            // current; if the task was removed in between, no start event is
                            // delivered.
                            DownloadTask task = DownloadManager.this.getDownloadTask(taskId);
                            if (task != null) {
                                listener.onTaskStart(taskId, task.getProgress());
                            }
                            MethodTrace.exit(566);
                        }
                    });
                }
                MethodTrace.exit(630);
            }

            @Override
            public void onPause(final long taskId) {
                MethodTrace.enter(643);
                final DownloadListener listener = DownloadManager.this.listeners.get(taskId);
                if (listener != null) {
                    DownloadManager.this.handler.post(new Runnable() {

                        @Override
                        public void run() {
                            MethodTrace.enter(587);
                            listener.onTaskPause(taskId);
                            MethodTrace.exit(587);
                        }
                    });
                }
                MethodTrace.exit(643);
            }

            @Override
            public void onError(final long taskId, final int errorCode) {
                MethodTrace.enter(637);
                final DownloadListener listener = DownloadManager.this.listeners.get(taskId);
                if (listener != null) {
                    DownloadManager.this.handler.post(new Runnable() {

                        @Override
                        public void run() {
                            MethodTrace.enter(580);
                            listener.onTaskError(taskId, errorCode);
                            MethodTrace.exit(580);
                        }
                    });
                }
                MethodTrace.exit(637);
            }

            @Override
            public void onFinish(final long taskId) {
                MethodTrace.enter(650);
                final DownloadListener listener = DownloadManager.this.listeners.get(taskId);
                if (listener != null) {
                    DownloadManager.this.handler.post(new Runnable() {

                        @Override
                        public void run() {
                            MethodTrace.enter(597);
                            listener.onTaskFinish(taskId);
                            MethodTrace.exit(597);
                        }
                    });
                }
                MethodTrace.exit(650);
            }

            @Override
            public void onUpdate(final long taskId, final int progress) {
                MethodTrace.enter(657);
                final DownloadListener listener = DownloadManager.this.listeners.get(taskId);
                if (listener != null) {
                    DownloadManager.this.handler.post(new Runnable() {

                        @Override
                        public void run() {
                            MethodTrace.enter(609);
                            listener.onProgressUpdate(taskId, progress);
                            MethodTrace.exit(609);
                        }
                    });
                }
                MethodTrace.exit(657);
            }

            @Override
            public void onDataChange(DownloadTask downloadTask, boolean isFinish) {
                MethodTrace.enter(625);
                Log.i("DownloadManager", "onDataChange : " + isFinish);
                // Runs on the calling thread, not the main thread, persisting the task's current
                // fields and finish flag.
                DownloadManager.this.databaseOpt.editDownloadTast(downloadTask, isFinish);
                MethodTrace.exit(625);
            }
        };
        // Must be set before tasks receive taskListener below, because its callbacks post through
        // this handler.
        this.handler = new Handler(Looper.getMainLooper());
        int poolSize = maxTaskCount;
        // Keeps a count outside 1-10 from reaching the pool; setMaxTask already enforces that
        // range.
        if (poolSize <= 0 || poolSize > 10) {
            poolSize = 3;
        }
        // Core and maximum size are equal and the queue is unbounded, so at most poolSize
        // downloads run at once: after setMaxTask(5), five run and any more handed over wait in
        // the executor's queue.
        this.executor = TPThreadUtils.INSTANCE.createCustomThreadPool(poolSize, poolSize, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), "DownloadManager", new ThreadPoolExecutor.AbortPolicy());
        this.databaseOpt = new DownloadDatabaseOpt(context);
        // Only unfinished rows are loaded; they get the listener below but are not queued, so they
        // wait for restartTask.
        this.tasks = new CopyOnWriteArrayList<>(this.databaseOpt.getDownloadTasks(false));
        this.listeners = new ConcurrentHashMap<>();
        Log.i("DownloadManager", "mDownloadTasks : " + this.tasks);
        this.waitingTasks = new ArrayList();
        Iterator<DownloadTask> it = this.tasks.iterator();
        while (it.hasNext()) {
            it.next().setOnTaskListener(this.taskListener);
        }
        MethodTrace.exit(720);
    }

    /**
     * Double-checked locking on the volatile instance; only the first context is used, and once
     * this has returned setMaxTask always throws.
     */
    public static DownloadManager getInstance(Context context) {
        MethodTrace.enter(723);
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }
        DownloadManager downloadManager = instance;
        MethodTrace.exit(723);
        return downloadManager;
    }

    /**
     * Example: setMaxTask(0) or setMaxTask(11) throws the range exception, while setMaxTask(4)
     * before getInstance gives a four-thread pool.
     */
    public static void setMaxTask(int maxTask) throws DownloadException {
        MethodTrace.enter(730);
        if (instance != null) {
            DownloadException downloadException = new DownloadException("Set max task fail! Please set before getInstance!");
            MethodTrace.exit(730);
            throw downloadException;
        } else if (maxTask <= 10 && maxTask >= 1) {
            maxTaskCount = maxTask;
            MethodTrace.exit(730);
        } else {
            DownloadException downloadException = new DownloadException("Set max task fail! MaxTask Should be 1-10!");
            MethodTrace.exit(730);
            throw downloadException;
        }
    }

    private void startThread() {
        MethodTrace.enter(734);
        Log.i("DownloadManager", "manager is going to start");
        // Set before the thread starts so its loop condition already holds and a later start()
        // call sees it and does not launch another thread.
        this.running = true;
        this.thread = new Thread() {

            @Override
            public void run() {
                MethodTrace.enter(553);
                Log.i("DownloadManager", "manager started!");
                // Hands one waiting task to the pool per second while running
                while (DownloadManager.this.running) {
                    synchronized (DownloadManager.this.waitingTasks) {
                        if (!DownloadManager.this.waitingTasks.isEmpty()) {
                            try {
                                // The task leaves the queue before execute; if the pool rejects
                                // it, the exception is logged and the task is not put back.
                                DownloadManager.this.executor.execute(DownloadManager.this.waitingTasks.remove(0));
                            } catch (Exception e) {
                                TPLog.e("DownloadManager", e.toString());
                            }
                        }
                    }
                    // Skips the sleep once stop() has cleared running, so the loop ends without a
                    // further one-second wait.
                    if (DownloadManager.this.running) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            TPLog.e("DownloadManager", e.toString());
                        }
                    }
                }
                Log.i("DownloadManager", "manager stop!");
                MethodTrace.exit(553);
            }
        };
        this.thread.start();
        MethodTrace.exit(734);
    }

    /**
     * Only a paused or errored task is queued again; a task in any other state is left as it is.
     */
    private void resumeTask(DownloadTask downloadTask) {
        MethodTrace.enter(754);
        if (downloadTask.isPause() || downloadTask.isError()) {
            addWaitingTask(downloadTask);
        }
        MethodTrace.exit(754);
    }

    private void addWaitingTask(final DownloadTask downloadTask) {
        MethodTrace.enter(832);
        // The state becomes waiting before the queue is touched, so stopDownloadTask treats the
        // task as waiting; the contains check keeps a task from being queued twice.
        downloadTask.setWaiting();
        synchronized (this.waitingTasks) {
            if (!this.waitingTasks.contains(downloadTask)) {
                this.waitingTasks.add(downloadTask);
            }
        }
        // For a new task, download() has already registered the listener, so the waiting event
        // reaches it.
        final DownloadListener downloadListener = this.listeners.get(downloadTask.getTaskId());
        if (downloadListener != null) {
            this.handler.post(new Runnable() {

                @Override
                public void run() {
                    MethodTrace.enter(668);
                    downloadListener.onTaskWaiting(downloadTask.getTaskId());
                    MethodTrace.exit(668);
                }
            });
        }
        MethodTrace.exit(832);
    }

    /**
     * A downloading task is asked to stop through setStopping and its listener hears
     * onTaskStopping; a task in any state other than downloading or waiting is left unchanged.
     */
    private void stopDownloadTask(final DownloadTask downloadTask) {
        MethodTrace.enter(839);
        final DownloadListener downloadListener = this.listeners.get(downloadTask.getTaskId());
        if (downloadTask.isDownloading()) {
            if (downloadListener != null) {
                this.handler.post(new Runnable() {

                    @Override
                    public void run() {
                        MethodTrace.enter(686);
                        downloadListener.onTaskStopping(downloadTask.getTaskId());
                        MethodTrace.exit(686);
                    }
                });
            }
            downloadTask.setStopping();
        } else if (downloadTask.isWaiting()) {
            synchronized (this.waitingTasks) {
                // The task is paused, so restartTask queues it again, and the pause is reported
                // only if this call actually removed it, so a task the manager thread has just
                // handed to the pool gets no pause callback.
                boolean removed = this.waitingTasks.remove(downloadTask);
                if (removed) {
                    downloadTask.setPause();
                }
                if (removed && downloadListener != null) {
                    this.handler.post(new Runnable() {

                        @Override
                        public void run() {
                            MethodTrace.enter(698);
                            downloadListener.onTaskPause(downloadTask.getTaskId());
                            MethodTrace.exit(698);
                        }
                    });
                }
            }
        }
        MethodTrace.exit(839);
    }

    private void deleteTask(DownloadTask downloadTask) {
        MethodTrace.enter(845);
        // The task is marked removed first, then dropped from memory, the queue, the database and
        // the listener map.
        downloadTask.setRemove();
        this.tasks.remove(downloadTask);
        synchronized (this.waitingTasks) {
            this.waitingTasks.remove(downloadTask);
        }
        this.databaseOpt.removeTask(downloadTask.getTaskId());
        this.listeners.remove(Long.valueOf(downloadTask.getTaskId()));
        MethodTrace.exit(845);
    }

    /**
     * Returns the id the caller must use from now on, which is the existing task's id when an
     * equal task by DownloadTask.equals is already known.
     */
    private long addTask(DownloadTask downloadTask) {
        MethodTrace.enter(746);
        int index = this.tasks.indexOf(downloadTask);
        if (index == -1) {
            downloadTask.setOnTaskListener(this.taskListener);
            // Saved with isFinish false before it is queued, so the row exists even if the task
            // never runs.
            this.databaseOpt.editDownloadTast(downloadTask, false);
            this.tasks.add(downloadTask);
            addWaitingTask(downloadTask);
            long taskId = downloadTask.getTaskId();
            MethodTrace.exit(746);
            return taskId;
        }
        // An equal task already exists: update it and move the listener to its id
        DownloadTask existingTask = this.tasks.get(index);
        existingTask.updateTask(downloadTask);
        // download() registered the listener under the new id, so it is looked up there and
        // rekeyed to the existing task's id.
        DownloadListener downloadListener = this.listeners.get(downloadTask.getTaskId());
        if (downloadListener != null) {
            this.listeners.put(Long.valueOf(existingTask.getTaskId()), downloadListener);
            this.listeners.remove(Long.valueOf(downloadTask.getTaskId()));
        }
        this.databaseOpt.editDownloadTast(existingTask, existingTask.isFinish());
        // The merged task is queued again only if it was paused or errored.
        resumeTask(existingTask);
        long taskId = existingTask.getTaskId();
        MethodTrace.exit(746);
        return taskId;
    }


    /**
     * Example: two calls in the same millisecond 1000 return 1000 and 1001, and a third call while
     * the clock still reads 1000 returns 1002; synchronization keeps concurrent callers from
     * reading the same lastTaskId.
     */
    private static synchronized long nextTaskId() {
        long id = System.currentTimeMillis();
        if (id <= lastTaskId) {
            id = lastTaskId + 1;
        }
        lastTaskId = id;
        return id;
    }

    public long download(String url, String path) {
        MethodTrace.enter(876);
        long newId = nextTaskId();
        // The id is based on the current time in milliseconds, moved forward when needed so each
        // call gets a distinct id.
        long taskId = addTask(new DownloadTask(url, path, newId, 0L, false));
        MethodTrace.exit(876);
        return taskId;
    }

    /**
     * Same as the two-argument form but passes flag as the new task's last constructor argument.
     */
    public long download(String url, String path, boolean flag) {
        MethodTrace.enter(880);
        long newId = nextTaskId();
        long taskId = addTask(new DownloadTask(url, path, newId, 0L, flag));
        MethodTrace.exit(880);
        return taskId;
    }


    public long download(String url, String path, DownloadListener downloadListener) {
        MethodTrace.enter(877);
        long newId = nextTaskId();
        // Registered before addTask so the onTaskWaiting post made while queuing finds the
        // listener.
        this.listeners.put(Long.valueOf(newId), downloadListener);
        long taskId = addTask(new DownloadTask(url, path, newId, 0L, false));
        MethodTrace.exit(877);
        return taskId;
    }

    public long download(String url, String path, boolean flag, DownloadListener downloadListener) {
        MethodTrace.enter(881);
        long newId = nextTaskId();
        this.listeners.put(Long.valueOf(newId), downloadListener);
        long taskId = addTask(new DownloadTask(url, path, newId, 0L, flag));
        MethodTrace.exit(881);
        return taskId;
    }

    /**
     * Linear scan of the current snapshot; returns null when no task has the id.
     */
    public DownloadTask getDownloadTask(long taskId) {
        MethodTrace.enter(910);
        Iterator<DownloadTask> it = this.tasks.iterator();
        while (it.hasNext()) {
            DownloadTask task = it.next();
            if (task.getTaskId() == taskId) {
                MethodTrace.exit(910);
                return task;
            }
        }
        MethodTrace.exit(910);
        return null;
    }

    public List<Long> getDownloadTaskIdList() {
        MethodTrace.enter(895);
        ArrayList arrayList = new ArrayList();
        Iterator<DownloadTask> it = this.tasks.iterator();
        while (it.hasNext()) {
            arrayList.add(Long.valueOf(it.next().getTaskId()));
        }
        MethodTrace.exit(895);
        return arrayList;
    }

    /**
     * Read from the database rather than from tasks, so the result holds new task objects with no
     * listener attached.
     */
    public List<DownloadTask> getFinishTasks() {
        MethodTrace.enter(901);
        List<DownloadTask> downloadTasks = this.databaseOpt.getDownloadTasks(true);
        MethodTrace.exit(901);
        return downloadTasks;
    }

    public void removeTask(long taskId) {
        MethodTrace.enter(892);
        DownloadTask downloadTask = getDownloadTask(taskId);
        if (downloadTask != null) {
            deleteTask(downloadTask);
        }
        MethodTrace.exit(892);
    }

    /**
     * Does nothing for an unknown id or for a task that is not paused or errored.
     */
    public void restartTask(long taskId) {
        MethodTrace.enter(884);
        DownloadTask downloadTask = getDownloadTask(taskId);
        if (downloadTask != null) {
            resumeTask(downloadTask);
        }
        MethodTrace.exit(884);
    }

    /**
     * Replaces any listener already set for the id; the id need not belong to a task yet.
     */
    public void setOnDownloadListener(DownloadListener downloadListener, long taskId) {
        MethodTrace.enter(873);
        this.listeners.put(Long.valueOf(taskId), downloadListener);
        MethodTrace.exit(873);
    }

    /**
     * Does nothing while already running; after stop() it starts a new manager thread.
     */
    public void start() {
        MethodTrace.enter(860);
        if (!this.running) {
            startThread();
        }
        MethodTrace.exit(860);
    }

    /**
     * Ends the manager thread and stops every task; stopAllTask stops tasks but leaves the thread
     * running, so tasks queued afterwards still start.
     */
    public void stop() {
        MethodTrace.enter(868);
        this.running = false;
        Thread managerThread = this.thread;
        if (managerThread != null) {
            managerThread.interrupt();
        }
        CopyOnWriteArrayList<DownloadTask> copyOnWriteArrayList = this.tasks;
        if (copyOnWriteArrayList != null) {
            Iterator<DownloadTask> it = copyOnWriteArrayList.iterator();
            while (it.hasNext()) {
                stopDownloadTask(it.next());
            }
        }
        MethodTrace.exit(868);
    }

    public void stopAllTask() {
        MethodTrace.enter(871);
        CopyOnWriteArrayList<DownloadTask> copyOnWriteArrayList = this.tasks;
        if (copyOnWriteArrayList != null) {
            Iterator<DownloadTask> it = copyOnWriteArrayList.iterator();
            while (it.hasNext()) {
                stopDownloadTask(it.next());
            }
        }
        MethodTrace.exit(871);
    }

    public void stopTask(long taskId) {
        MethodTrace.enter(888);
        DownloadTask downloadTask = getDownloadTask(taskId);
        if (downloadTask != null) {
            stopDownloadTask(downloadTask);
        }
        MethodTrace.exit(888);
    }
}
