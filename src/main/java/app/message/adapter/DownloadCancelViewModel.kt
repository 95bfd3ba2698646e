/*
 * Collects thumbnail download ids while the view model lives, then cancels all of those cloud
 * thumb requests when it is cleared.
 */
package app.message.adapter

import app.base.BaseUiViewModel
import com.jaltatia.tpdownloader.TPDownloadManager

class DownloadCancelViewModel : BaseUiViewModel() {

    val downloadIds = HashSet<Long>()

    override fun onCleared() {
        super.onCleared()
        TPDownloadManager.cancelCloudThumbRequests(downloadIds)
    }

}
