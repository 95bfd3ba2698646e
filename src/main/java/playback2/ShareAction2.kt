/*
 * Share command that carries a download status update to apply.
 */
package playback2

import app.devicehelper.DownloadStatusEvent

sealed class ShareAction2 {
    data class UpdateShareStatus(val shareStatus: DownloadStatusEvent): ShareAction2()
}
