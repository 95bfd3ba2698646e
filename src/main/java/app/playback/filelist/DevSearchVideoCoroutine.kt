package app.playback.filelist

import com.jaltatia.log.TPLog
import kotlinx.coroutines.withContext
import tracelog.MethodTrace
import kotlinx.coroutines.Dispatchers

/**
 * Searches recordings for one playback day, then reloads events on the Dispatchers.Main context either way.
 */
class DevSearchVideoCoroutine(
    private val playbackTime: Long,
    private val vm: FileListBaseViewModel
) {
    suspend fun run() {
        MethodTrace.enter(22682)
        TPLog.d(FileListBaseViewModel.TAG, "devSearchVideo: Dispatchers.SearchVideoThread, date = $playbackTime")
        // The selected date changed meanwhile: only refresh, skip the search
        if (this.playbackTime != vm.pendingIndex) {
            withContext(Dispatchers.Main) {
                vm.reloadEvents()
            }
        } else {
            // Seconds are passed, so a 1700000000000 ms date searches from 1700000000.
            vm.playbackPlanner.fetchEventList(playbackTime / 1000, intArrayOf(vm.channelId), vm.isTimeLineSupported())
            withContext(Dispatchers.Main) {
                vm.reloadEvents()
            }
        }
        MethodTrace.exit(22682)
    }
}
