/*
 * Runs an Android bound service that exposes the download manager to clients through an AIDL
 * binder and relays task events back to one registered client callback. onCreate obtains and
 * starts the manager and subscribes to network status on the bus, and onDestroy reverses both and
 * clears the manager. Binder calls delegate to the manager by task id. The listener passed with
 * each download forwards progress and state changes to the client interface that the binder sets.
 * Every method brackets its body with paired trace enter and exit calls.
 */
package com.jaltatia.apkdownload

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.RemoteException
import com.jaltatia.busevent.BusEvent
import com.jaltatia.busevent.TPBusManager
import com.jaltatia.busevent.TPBusManagerHandlerImpl
import com.jaltatia.constant.NetworkConnectedStatus
import com.jaltatia.download.DownloadManager
import com.jaltatia.log.TPLog
import tracelog.MethodTrace

class ApkDownloadService : Service(), BusEvent<NetworkConnectedStatus> {

    /**
     * Null before onCreate and after onDestroy; every use goes through a safe call, so binder
     * requests in those windows do nothing or return a fallback value.
     */
    private var downloadManager: DownloadManager? = null
    @Volatile
    private var clientInterface: ApkDownloadClientInterface? = null

    /**
     * Casts the shared handler instance to the bus manager type; the trace exit sits in apply so
     * it fires after the instance is obtained, just before returning it.
     */
    private fun getBusManager(): TPBusManager {
        MethodTrace.enter(799)
        return (TPBusManagerHandlerImpl.getInstance() as TPBusManager)
            .apply { MethodTrace.exit(799) }
    }

    /**
     * Each bind creates a fresh binder, but all binders share this service's manager and its
     * single client field.
     */
    override fun onBind(intent: Intent): IBinder? {
        MethodTrace.enter(820)
        return DownloadBinder().apply { MethodTrace.exit(820) }
    }

    override fun onCreate() {
        MethodTrace.enter(818)
        TPLog.d(TAG, "onCreate")
        // getInstance may yield null, hence the safe start; the manager is set and started before
        // bus registration, so a network event arriving at once already finds it.
        downloadManager = DownloadManager.getInstance(this).apply {
            this?.start()
        }
        getBusManager().register(NetworkConnectedStatus::class.java, this);
        super.onCreate()
        MethodTrace.exit(818)
    }

    override fun onDestroy() {
        MethodTrace.enter(825)
        super.onDestroy()
        // Unregisters before stopping the manager so no network event reaches a manager being
        // stopped; clearing the field afterwards turns later binder calls into no-ops.
        getBusManager().unregister(NetworkConnectedStatus::class.java, this);
        downloadManager?.stop()
        downloadManager = null
        MethodTrace.exit(825)
    }

    override fun onReceiveEvent(event: NetworkConnectedStatus) {
        MethodTrace.enter(829)
        // Only loss of network stops all tasks; other statuses are ignored, and nothing here
        // resumes tasks when the network returns.
        if(event == NetworkConnectedStatus.UNAVAILABLE_NETWORK) {
            downloadManager?.stopAllTask()
        }
        MethodTrace.exit(829)
    }

    inner class DownloadBinder : ApkDownloadServiceInterface.Stub() {

        init {
            MethodTrace.enter(696)
            MethodTrace.exit(696)
        }

        /**
         * Returns the manager's task id, or 0 when the service has no manager, for example after
         * onDestroy; the shared listener is attached so this task's events reach the client.
         */
        override fun download(url: String, path: String): Long {
            MethodTrace.enter(704)
            TPLog.d(TAG, "---download: $url")
            val result =
                downloadManager?.download(url, path, downloadListener) ?: 0L
            MethodTrace.exit(704)
            return result
        }

        override fun stopDownload(taskId: Long) {
            MethodTrace.enter(711)
            downloadManager?.stopTask(taskId)
            MethodTrace.exit(711)
        }

        override fun restartDownload(taskId: Long) {
            MethodTrace.enter(708)
            downloadManager?.restartTask(taskId)
            MethodTrace.exit(708)
        }

        override fun setDownloadListener(adci: ApkDownloadClientInterface?) {
            MethodTrace.enter(705)
            clientInterface = adci
            MethodTrace.exit(705)
        }

        /**
         * Falls back to 0 when the manager is gone or no task has this id.
         */
        override fun getDownloadState(taskId: Long): Int {
            MethodTrace.enter(722)
            val result = downloadManager?.getDownloadTask(taskId)?.getDownloadState()
                ?: 0
            MethodTrace.exit(722)
            return result
        }

        /**
         * Like the other status queries below, reports false, or 0 for progress, for an unknown id
         * or a missing manager.
         */
        override fun isDownloading(taskId: Long): Boolean {
            MethodTrace.enter(714)
            val result = downloadManager?.getDownloadTask(taskId)?.isDownloading() ?: false
            MethodTrace.exit(714)
            return result
        }

        override fun isError(taskId: Long): Boolean {
            MethodTrace.enter(718)
            val result = downloadManager?.getDownloadTask(taskId)?.isError() ?: false
            MethodTrace.exit(718)
            return result
        }

        override fun isPause(taskId: Long): Boolean {
            MethodTrace.enter(717)
            val result = downloadManager?.getDownloadTask(taskId)?.isPause() ?: false
            MethodTrace.exit(717)
            return result
        }

        override fun getProgress(taskId: Long): Int {
            MethodTrace.enter(724)
            val result = downloadManager?.getDownloadTask(taskId)?.getProgress() ?: 0
            MethodTrace.exit(724)
            return result
        }

        override fun removeTask(taskId: Long) {
            MethodTrace.enter(727)
            downloadManager?.removeTask(taskId)
            MethodTrace.exit(727)
        }

    }

    /**
     * One listener is shared by all downloads; it is created with the service object, before any
     * binder can pass it to download.
     */
    private val downloadListener = object : DownloadManager.DownloadListener {

        init {
            MethodTrace.enter(739)
            MethodTrace.exit(739)
        }

        override fun onProgressUpdate(taskId: Long, progress: Int) {
            MethodTrace.enter(780)
            TPLog.d(TAG, "----taskProgress: $taskId $progress")
            // A RemoteException from a dead or failing client is logged and swallowed so the
            // manager's callback returns normally; each forwarded event below repeats this
            // pattern.
            try {
                clientInterface?.onProgressUpdate(taskId, progress)
            } catch (e: RemoteException) {
                TPLog.e(TAG, "$e")
            }
            MethodTrace.exit(780)
        }

        override fun onTaskError(taskId: Long, errorCode: Int) {
            MethodTrace.enter(774)
            TPLog.d(TAG, "---taskError: $taskId $errorCode")
            try {
                clientInterface?.onTaskError(taskId, errorCode)
            } catch (e: RemoteException) {
                TPLog.e(TAG, "$e")
            }
            MethodTrace.exit(774)
        }

        override fun onTaskFinish(taskId: Long) {
            MethodTrace.enter(769)
            TPLog.d(TAG, "---taskFinish")
            try {
                clientInterface?.onTaskFinish(taskId)
            } catch (e: RemoteException) {
                TPLog.e(TAG, "$e")
            }
            MethodTrace.exit(769)
        }

        override fun onTaskPause(taskId: Long) {
            MethodTrace.enter(765)
            TPLog.d(TAG, "---taskPause")
            try {
                clientInterface?.onTaskPause(taskId)
            } catch (e: RemoteException) {
                TPLog.e(TAG, "$e")
            }
            MethodTrace.exit(765)
        }

        override fun onTaskStart(taskId: Long, size: Int) {
            MethodTrace.enter(762)
            TPLog.d(TAG, "---taskStart : $size")
            try {
                clientInterface?.onTaskStart(taskId, size)
            } catch (e: RemoteException) {
                TPLog.e(TAG, "$e")
            }
            MethodTrace.exit(762)
        }

        override fun onTaskStopping(taskId: Long) {
            MethodTrace.enter(757)
            TPLog.d(TAG, "---taskStopping")
            try {
                clientInterface?.onTaskStopping(taskId)
            } catch (e: RemoteException) {
                TPLog.e(TAG, "$e")
            }
            MethodTrace.exit(757)
        }

        override fun onTaskWaiting(taskId: Long) {
            MethodTrace.enter(749)
            // Unlike the other events, waiting is only logged with the task's current state and is
            // never forwarded to the client.
            downloadManager?.getDownloadTask(taskId)?.apply {
                val state = getDownloadState()
                TPLog.d(TAG, "---taskWait$state")
            } ?: TPLog.d(TAG, "---taskWait can not find task with id.")
            MethodTrace.exit(749)
        }

    }

    companion object {
        private val TAG = ApkDownloadService::class.java.simpleName
    }

}
