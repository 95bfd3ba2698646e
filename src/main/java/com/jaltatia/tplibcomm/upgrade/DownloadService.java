/*
 * Bound service that exposes a DownloadManager to clients over an AIDL binder. Clients start,
 * stop, remove and query tasks by id through DownloadBinder, and register one remote callback. A
 * single listener is passed with every download; it logs each manager event and forwards it to
 * whichever callback is registered at that moment. onCreate gets and starts the manager and
 * subscribes to network status events, which stop all tasks when the network becomes unavailable.
 * onDestroy unsubscribes and stops the manager.
 */
package com.jaltatia.tplibcomm.upgrade;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.jaltatia.download.DownloadManager;
import com.jaltatia.download.DownloadTask;
import com.jaltatia.log.TPLog;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.NetworkConnectedStatus;

public class DownloadService extends Service implements eventbus.EventListener<NetworkConnectedStatus> {

    public static final String TAG = DownloadService.class.getSimpleName();
    public Context context;
    public DownloadManager downloadManager;
    /**
     * Volatile so a callback stored by a binder thread is seen by whatever thread runs the
     * listener. It holds one callback, and a later registration replaces the earlier one.
     */
    public volatile aidl.DownloadCallback remoteCallback;

    public DownloadManager.DownloadListener downloadListener = new DownloadManager.DownloadListener() {
        @Override
        public void onTaskStart(long id, int task_size) {
            TPLog.d(TAG, "---taskStart : " + task_size);

            try {
                // Reads the field once so the null check and the call use the same reference even
                // if registerCallback replaces it meanwhile.
                aidl.DownloadCallback cb = remoteCallback;
                if (cb != null) {
                    cb.onTaskStart(id, task_size);
                }
            } catch (RemoteException e) {
                // A failed remote call is printed and dropped, so the download itself carries on.
                e.printStackTrace();
            }
        }

        @Override
        public void onProgressUpdate(long id, int progress) {
            TPLog.d(TAG, "----taskProgress: " + id + " " + progress);

            try {
                aidl.DownloadCallback cb = remoteCallback;
                if (cb != null) {
                    cb.onProgressUpdate(id, progress);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTaskError(long id, int error_code) {
            TPLog.d(TAG, "---taskError: " + id + " " + error_code);

            try {
                aidl.DownloadCallback cb = remoteCallback;
                if (cb != null) {
                    cb.onTaskError(id, error_code);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTaskFinish(long id) {
            TPLog.d(TAG, "---taskFinish");

            try {
                aidl.DownloadCallback cb = remoteCallback;
                if (cb != null) {
                    cb.onTaskFinish(id);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTaskPause(long id) {
            TPLog.d(TAG, "---taskPause");

            try {
                aidl.DownloadCallback cb = remoteCallback;
                if (cb != null) {
                    cb.onTaskPause(id);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTaskStopping(long id) {
            TPLog.d(TAG, "---taskStopping");

            try {
                aidl.DownloadCallback cb = remoteCallback;
                if (cb != null) {
                    cb.onTaskStopping(id);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTaskWaiting(long id) {
            // The waiting event is only logged with the task's current state and is not forwarded
            // to the remote callback.
            DownloadTask task = downloadManager.getDownloadTask(id);
            if (task != null) {
                int result = task.getDownloadState();
                TPLog.d(TAG, "---taskWait" + result);
            } else {
                TPLog.d(TAG, "---taskWait can not find task with id.");
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, but every binder shares this service's manager and
        // callback field.
        return new DownloadBinder();
    }

    @Override
    public void onCreate() {
        TPLog.d(TAG, "onCreate");

        context = this;
        // The manager must be set before the event bus registration below, because onReceiveEvent
        // dereferences it.
        downloadManager = DownloadManager.getInstance(this);
        downloadManager.start();
        BaseApplication.instance.getEventBus().register(NetworkConnectedStatus.class, this);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseApplication.instance.getEventBus().unregister(NetworkConnectedStatus.class, this);
        // Stops the manager obtained again through getInstance rather than through the field.
        DownloadManager.getInstance(this).stop();
    }

    /**
     * Only checks for null, guarding the binder queries against ids the manager does not know.
     */
    public final boolean isValidTask(DownloadTask task) {
        if (task == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onReceiveEvent(NetworkConnectedStatus networkConnectedStatus) {
        // Any other status is ignored, so tasks are not restarted when the network returns.
        if (networkConnectedStatus == NetworkConnectedStatus.UNAVAILABLE_NETWORK) {
            downloadManager.stopAllTask();
        }
    }

    public class DownloadBinder extends aidl.DownloadServiceInterface.Stub {

        @Override
        public long download(String remoteUrl, String downloadFolder) {
            TPLog.d(TAG, "---download: " + remoteUrl);
            // Returns the manager's id for the new task. Every task reports through the same
            // shared listener.
            return downloadManager.download(remoteUrl, downloadFolder, downloadListener);
        }

        @Override
        public void removeTask(long id) {
            downloadManager.removeTask(id);
        }

        @Override
        public void stopTask(long id) {
            downloadManager.stopTask(id);
        }

        @Override
        public void restartTask(long id) {
            downloadManager.restartTask(id);
        }

        @Override
        public boolean isDownloading(long id) {
            DownloadTask task = downloadManager.getDownloadTask(id);

            // An unknown id gives false instead of a NullPointerException, because && skips the
            // second call.
            return isValidTask(task) && task.isDownloading();
        }

        @Override
        public boolean isPause(long id) {
            DownloadTask task = downloadManager.getDownloadTask(id);

            return isValidTask(task) && task.isPause();
        }

        @Override
        public boolean isError(long id) {
            DownloadTask task = downloadManager.getDownloadTask(id);

            return isValidTask(task) && task.isError();
        }

        @Override
        public int getProgress(long id) {
            DownloadTask task = downloadManager.getDownloadTask(id);

            // An unknown id gives 0, which cannot be told apart from a real progress of 0.
            return isValidTask(task) ? task.getProgress() : 0;
        }

        @Override
        public int getDownloadState(long id) {
            DownloadTask task = downloadManager.getDownloadTask(id);

            return isValidTask(task) ? task.getDownloadState() : 0;
        }

        @Override
        public void registerCallback(aidl.DownloadCallback callback) {
            // Passing null stops forwarding, because every listener method skips a null callback.
            remoteCallback = callback;
        }
    }
}
