/*
 * Runs an APK download through a bound download service and mirrors its state into a popup.
 * initService must run before downloadApk. The service handle and the client listener registration
 * only exist after onServiceConnected, and downloadApk does nothing while the handle is null.
 * Service callbacks arrive on DownloadClientListener, which writes progress and status into
 * atomics, saves the task id in preferences and pushes the values to the popup. Popup taps go back
 * to the service using that saved id. A finished task ends with an install intent handed to
 * apkDownloadCallback.
 */
package com.jaltatia.apkdownload

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import androidx.core.content.FileProvider
import com.jaltatia.log.TPLog
import com.jaltatia.phone.network.TPNetworkUtils
import com.jaltatia.storage.SPUtils
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

class ApkDownloadManager (private val context: Context) {

    var apkDownloadCallback : ApkDownloadCallback? = null
    private var popupWindow : ApkDownloadPopupWindow? = null
    private var forceUpgrade = false
    /**
     * Percentage from 0 to 100 as reported by the service; written from service callbacks and from
     * popup taps.
     */
    private var progress = AtomicInteger(0)
    /**
     * Set when downloadApk is called again during a running download, so the next progress update
     * refreshes the popup even if it is hidden; cleared right after that update.
     */
    private var ignoreNextProgress = false
    private var userName = ""
    private var apkSize = 0
    private var service : ApkDownloadServiceInterface ? = null
    private var authorities = context.getString(R.string.authorities)
    /**
     * Starts as CANCEL, so isDownloading stays false until the service reports a task start.
     */
    private var downloadStatus = AtomicInteger(DOWNLOAD_STATUS_CANCEL)
    private var downloadPath : String = ""
    private var downloadListener: ApkDownloadManager.DownloadClientListener? =
        DownloadClientListener()


    private val serviceConnection : ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // Wraps the raw binder in the AIDL proxy, then registers the listener so callbacks
            // begin; any call made before this point sees a null service.
            this@ApkDownloadManager.service = ApkDownloadServiceInterface.Stub.asInterface(service)
            try {
                this@ApkDownloadManager.service?.setDownloadListener(downloadListener)
            } catch (e: RemoteException) {
                TPLog.e(TAG, e.toString())
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
        }
    }


    /**
     * Builds a FileProvider content URI with the configured authority. The read grant lets the
     * receiving installer open it, and NEW_TASK allows a launch from a non-activity context. The
     * intent is only handed to the callback, not started here.
     */
    private fun installApk(path: String) {
        val installIntent = Intent(Intent.ACTION_VIEW)
        val apkUri = FileProvider.getUriForFile(
            context, authorities,
            File(path)
        )
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        apkDownloadCallback?.onApkInstall(installIntent)
    }

    /**
     * The popup is created but not shown; it appears on the first updateDownloadPopupInfo call. It
     * can be dismissed only when the upgrade is not forced.
     */
    private fun showPopupWindow(activity: Activity, isForceUpgrade: Boolean) {
        popupWindow = ApkDownloadPopupWindow(activity, !isForceUpgrade, object : ApkDownloadPopupWindowListener {
            override fun onCancelClicked() {
                // Resets progress and notifies the callback only; the service task and the popup
                // are left as they are.
                apkDownloadCallback?.onDownloadCancel()
                setProgress(0)
            }

            override fun onPauseClicked() {
                // Uses the id saved by onTaskStart, or -1 if none was saved; taps in COMPLETE or
                // CANCEL state do nothing.
                val taskId = getStoredTaskId()

                if (getDownloadStatus() == DOWNLOAD_STATUS_PAUSE) {
                    restartDownload(taskId)

                } else if (getDownloadStatus() == DOWNLOAD_STATUS_RUNNING) {
                    stopDownload(taskId)
                }
            }
        })
    }

    private fun restartDownload(taskId: Long) {
        // Without a network connection the resume request is dropped silently and the status stays
        // PAUSE.
        if (TPNetworkUtils.hasNetworkConnection(context)) {
            try {
                service?.restartDownload(taskId)

            } catch (e: RemoteException) {
                TPLog.e(TAG, e.toString())
            }
        }
    }

    private fun stopDownload(taskId: Long) {
        try {
            service?.stopDownload(taskId)

        } catch (e: RemoteException) {
            TPLog.e(TAG, e.toString())
        }
    }

    private fun dismissPopupWindow() {
        popupWindow?.clearDownloadPopupInfo()
        popupWindow = null
    }

    private fun storeTaskId(taskId: Long) {
        SPUtils.putLong(context, DOWNLOAD_TASK_ID_KEY, taskId)
    }

    private fun getStoredTaskId() : Long  {
        return SPUtils.getLong(context, DOWNLOAD_TASK_ID_KEY, -1)
    }

    private fun removeTask(taskId: Long) {
        try {
            service?.removeTask(taskId)
        } catch (e: RemoteException) {
            TPLog.e(TAG, e.toString())
        }
    }

    /**
     * A progress of 100 promotes the status to COMPLETE before the popup sees it. With forceUpdate
     * true, only an already visible popup is refreshed. With false, the update always goes
     * through, which also shows a hidden popup again.
     */
    private fun updateDownloadStatus(forceUpdate : Boolean = false) {
        if (getProgress() == PROGRESS_COMPLETED) {
            setDownloadStatus(DOWNLOAD_STATUS_COMPLETE)
        }
        if (forceUpdate && !(popupWindow?.isPopupWindowShowing() ?: false)) {
            return
        }

        popupWindow?.updateDownloadPopupInfo(getProgress(), apkSize, getDownloadStatus())
    }

    /**
     * The compare-and-set loop retries until it succeeds, so the final value is always the
     * argument, whatever other threads wrote meanwhile.
     */
    fun setProgress(progress : Int) {
        var current :Int
        do {
            current = this.progress.get()
        } while(!this.progress.compareAndSet(current, progress))
    }

    fun getProgress() : Int {
        return progress.get()
    }

    fun setDownloadStatus(downloadStatus: Int) {
        var current :Int
        do {
            current = this.downloadStatus.get()
        } while(!this.downloadStatus.compareAndSet(current, downloadStatus))
    }

    fun getDownloadStatus() : Int {
        return downloadStatus.get()
    }

    /**
     * Starts the service as well as binding it, so the service keeps running independently of this
     * binding; failures are logged, not thrown.
     */
    fun initService() {
        val intent = Intent(context, ApkDownloadService::class.java)

        try {
            context.startService(intent)
        } catch (e: IllegalStateException) {
            TPLog.e(TAG, e.toString())
        } catch (e: SecurityException) {
            TPLog.e(TAG, e.toString())
        }

        try {
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        } catch (e: SecurityException) {
            TPLog.e(TAG, e.toString())
        }
    }

    /**
     * Unregisters the listener before unbinding so the service stops calling into this object,
     * then stops the service.
     */
    fun deInitService() {
        try {
            service?.setDownloadListener(null)
        } catch (e: RemoteException) {
            TPLog.e(TAG, e.toString())
        }

        downloadListener = null

        try {
            context.unbindService(serviceConnection)
        } catch (e: IllegalArgumentException) {
            TPLog.e(TAG, e.toString())
        }

        try {
            context.stopService(Intent(context, ApkDownloadService::class.java))
        } catch (e: IllegalStateException) {
            TPLog.e(TAG, e.toString())
        } catch (e: SecurityException) {
            TPLog.e(TAG, e.toString())
        }
    }

    fun setUserName(userName: String) {
        this.userName = userName
    }

    fun setApkSize(apkSize: Int) {
        this.apkSize = apkSize
    }

    fun setProviderAuthorities(authorities: String) {
        this.authorities = authorities
    }

    fun setIsForceUpgrade(isForceUpgrade: Boolean) {
        this.forceUpgrade = isForceUpgrade
    }

    /**
     * Removes the saved task from the service, hides the popup and marks the state CANCEL, so
     * isDownloading turns false.
     */
    fun cancelDownload() {
        removeTask(getStoredTaskId())
        dismissPopupWindow()
        setDownloadStatus(DOWNLOAD_STATUS_CANCEL)
    }

    /**
     * True for RUNNING, PAUSE and COMPLETE.
     */
    fun isDownloading() : Boolean {
        return getDownloadStatus() != DOWNLOAD_STATUS_CANCEL
    }

    fun downloadApk(activity: Activity, url: String?, downloadPath : String) {
        // A repeated call during a running download makes the next progress update force the popup
        // back on screen.
        if (getDownloadStatus() == DOWNLOAD_STATUS_RUNNING) {
            ignoreNextProgress = true
        }
        // Stored even before the service is bound, so onTaskFinish installs from the newest path.
        this.downloadPath = downloadPath
        if (service == null) {
            return
        }

        // With no network, nothing is requested and no popup is created.
        if (TPNetworkUtils.hasNetworkConnection(context)) {
            try {
                service?.download(url, downloadPath)
            } catch (e: RemoteException) {
                TPLog.e(TAG, e.toString())
                // A failed request returns before the popup is created.
                return
            }

            showPopupWindow(activity, forceUpgrade)
        }
    }

    fun isPopupWindowShowing() : Boolean {
        return popupWindow?.isPopupWindowShowing() ?: false
    }

    /**
     * The implementation of {@link ApkDownloadClientInterface} callback methods. This receives the
     * status of {@link ApkDownloadService} and updates the download state.
     */
    inner class DownloadClientListener : ApkDownloadClientInterface.Stub() {

        override fun onTaskFinish(taskId: Long) {
            // cancelDownload runs first, so after a finished task the state is CANCEL, not
            // COMPLETE, and the popup is dismissed before the install intent goes out.
            cancelDownload()

            if (downloadPath.isNotEmpty()) {
                installApk(downloadPath)
            }
        }

        override fun onTaskStart(taskId: Long, downloadPercentage: Int) {
            setProgress(downloadPercentage)
            // Saved here so later pause, resume and cancel requests can address this task.
            storeTaskId(taskId)
            setDownloadStatus(DOWNLOAD_STATUS_RUNNING)
            updateDownloadStatus()
        }

        override fun onTaskPause(taskId: Long) {
            setDownloadStatus(DOWNLOAD_STATUS_PAUSE)
            updateDownloadStatus()
        }

        override fun onTaskError(taskId: Long, errorCode: Int) {
            // Errors are shown the same way as a pause, so the resume icon can retry the task.
            setDownloadStatus(DOWNLOAD_STATUS_PAUSE)
            updateDownloadStatus()
        }

        override fun onTaskStopping(taskId: Long) {
            setDownloadStatus(DOWNLOAD_STATUS_PAUSE)
            updateDownloadStatus()
        }

        override fun onProgressUpdate(taskId: Long, downloadPercentage: Int) {
            setProgress(downloadPercentage)
            // Normally passes true, refreshing only a visible popup; right after a repeated
            // downloadApk it passes false once.
            updateDownloadStatus(!ignoreNextProgress)
            ignoreNextProgress = false
        }
    }

    companion object {
        private val TAG = ApkDownloadManager::class.java.simpleName
    }
}
