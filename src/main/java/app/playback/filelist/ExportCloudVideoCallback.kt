/*
 * Handles the result code of a cloud video export: codes -3 to 0 finish the task, post a result to
 * the render view and refresh the album count, and code 0 also sets the playback URL and deletes
 * dirPath.
 */
package app.playback.filelist

import app.devicehelper.DownloadStatusEvent
import com.jaltatia.filemanager.TPFileUtils
import tracelog.MethodTrace

class ExportCloudVideoCallback(
    private val code: Int,
    private val vm: FileListBaseViewModel,
    private val url: String,
    private val dirPath: String
) {
    fun invoke() {
        MethodTrace.enter(22794)
        // Any code outside -3 to 0 leaves saveTask set and posts nothing.
        if (code != -3 && code != -2 && code != -1 && code != 0) {
            if (code == 3) {
                DownloadStatusEvent.Invalid
            }
        } else {
            if (code == 0) {
                vm.setPlaybackUrl(url)
                TPFileUtils.deleteDirectory(dirPath)
            }
            // Cleared for every finishing code, including the failures -3 to -1.
            vm.saveTask = null
            vm.mainRenderViewLive.postValue(vm.exportResultFor(code))
            vm.albumService.getAlbumCount()
        }
        MethodTrace.exit(22794)
    }
}
