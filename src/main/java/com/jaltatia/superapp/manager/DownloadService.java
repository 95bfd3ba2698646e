/*
 * Bound Android service that exposes a DownloadManager to other processes through the
 * IDownloadService binder. onCreate takes the manager from DownloadManager.getInstance, attaches
 * listener, starts the manager and registers a connectivity receiver. The listener forwards task
 * events to whichever single remote callback a client last set. The receiver pauses every task
 * when the network drops or Wi-Fi disconnects. Binder calls go to the manager and report 0 or
 * false for an index with no task. onDestroy unregisters the receiver and destroys the manager.
 */
package com.jaltatia.superapp.manager;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import download.DownloadManager;

import download.DownloadTask;

import logging.Logger;

import remote.DownloadCallback;

import remote.IDownloadService;

public class DownloadService extends Service {
    public static final String TAG = DownloadService.class.getSimpleName();
    /**
     * Written by setCallback on a binder thread and read by listener methods. Each method copies
     * it to a local first, so a setCallback(null) between the null check and the call cannot cause
     * a null dereference.
     */
    public volatile DownloadCallback callback;
    public Context context;
    public DownloadManager manager;

    /**
     * Only a null check; a null from manager.getTask is how the binder methods detect an unknown
     * index.
     */
    public final boolean isValidTask(DownloadTask task) {
        return task != null;
    }

    public DownloadManager.DownloadListener listener = new DownloadManager.DownloadListener() {
        @Override
        public void onTaskStart(long index, int remainingTasks) {
            Logger.log(TAG, "---taskStart : " + remainingTasks);
            // RemoteException is thrown when the client side of the callback has gone away. It is
            // printed and swallowed, so it never propagates into the manager that raised the
            // event.
            try {
                DownloadCallback cb = callback;
                if (cb != null){
                    cb.onTaskStart(index,remainingTasks);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onTaskFinish(long index) {
            Logger.log(TAG, "---taskFinish");
            try {
                DownloadCallback cb = callback;
                if (cb != null){
                    cb.onTaskFinish(index);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTaskPause(long index) {
            Logger.log(TAG, "---taskPause");
            try {
                DownloadCallback cb = callback;
                if (cb != null){
                    cb.onTaskPause(index);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTaskStopping(long index) {
            Logger.log(TAG, "---taskStopping");
            try {
                DownloadCallback cb = callback;
                if (cb != null){
                    cb.onTaskStopping(index);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTaskError(long index, int errorCode) {
            Logger.log(TAG, "---taskError: " + index + " " + errorCode);
            try {
                DownloadCallback cb = callback;
                if (cb != null){
                    cb.onTaskError(index,errorCode);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTaskProgress(long index, int progress) {
            Logger.log(TAG, "----taskProgress: " + index + " " + progress);
            try {
                DownloadCallback cb = callback;
                if (cb != null){
                    cb.onTaskProgress(index,progress);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTaskWait(long index) {
            // Wait events are only logged and are not forwarded to the client callback.
            Logger.log(TAG, "---taskWait" + manager.getTask(index).getStatus());
        }

    };

    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // EXTRA_NO_CONNECTIVITY is true when no network remains at all, so every task is
            // paused.
            if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                Logger.log(TAG,"network has lost");
                manager.pauseAll();
            } else {
                Bundle bundle = intent.getExtras();
                if (bundle != null && (bundle.get(ConnectivityManager.EXTRA_NETWORK_INFO) instanceof NetworkInfo)) {
                    NetworkInfo info = (NetworkInfo) bundle.get(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (info != null) {
                        Logger.log(TAG,info.getType() + " isConnected = " + info.isConnected());
                        // Only a disconnected Wi-Fi network pauses tasks. For example, a
                        // TYPE_MOBILE network going down while connectivity remains leaves
                        // downloads running.
                        if (info.getType() == ConnectivityManager.TYPE_WIFI && !info.isConnected()) {
                            manager.pauseAll();
                        }
                    }
                }
            }

        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is made per bind, but all of them share this service's manager and callback
        // field.
        return new DownloadBinder();
    }

    @Override
    public void onCreate() {
        Logger.log(TAG,"onCreate");
        context = this;
        // The listener is set before start so that early task events are delivered. The manager is
        // assigned before the receiver is registered because onReceive uses it.
        manager = DownloadManager.getInstance(this);
        manager.setListener(listener);
        manager.start();

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        // Destroys the instance returned by DownloadManager.getInstance, after the receiver is
        // unregistered so that it can no longer call pauseAll.
        DownloadManager.getInstance(this).destroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public class DownloadBinder extends IDownloadService.Stub {

        @Override
        public void setCallback(DownloadCallback callback) {
            // This replaces any earlier callback, so only the last client to call it receives
            // events; passing null stops forwarding.
            DownloadService.this.callback = callback;
        }

        @Override
        public void removeTask(long index) {
            manager.removeTask(index);
        }

        @Override
        public int getStatus(long index) {
            DownloadTask task = manager.getTask(index);
            if (isValidTask(task)) {
                return task.getStatus();
            }
            // 0 is returned for an unknown index and cannot be told apart from a task whose status
            // is 0.
            return 0;
        }

        @Override
        public boolean isFinished(long t) {
            DownloadTask task = manager.getTask(t);
            return isValidTask(task) && task.isFinished();
        }

        @Override
        public boolean isPaused(long t) {
            DownloadTask task = manager.getTask(t);
            return isValidTask(task) && task.isPaused();
        }

        @Override
        public boolean isStopping(long t) {
            DownloadTask task = manager.getTask(t);
            return isValidTask(task) && task.isStopping();
        }

        @Override
        public void startTask(long index) {
            manager.startTask(index);
        }

        @Override
        public void stopTask(long t) {
            manager.stopTask(t);
        }

        @Override
        public long createTask(String url, String name) {
            Logger.log(TAG,"---download: " + url);
            // The returned value is the index that the other binder methods take to address this
            // task.
            return manager.createTask(url, name);
        }

        @Override
        public int getProgress(long index) {
            DownloadTask task = manager.getTask(index);
            if (isValidTask(task)) {
                return task.getProgress();
            }
            // An unknown index reports 0 progress, the same as a task that has not started.
            return 0;
        }
    }
}
