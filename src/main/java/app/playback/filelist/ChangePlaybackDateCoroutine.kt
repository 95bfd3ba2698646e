package app.playback.filelist

import com.jaltatia.log.TPLog
import kotlinx.coroutines.withContext
import tracelog.MethodTrace
import kotlinx.coroutines.Dispatchers

/**
 * Runs the date change for one selected playback day, then reloads events on the Dispatchers.Main context in
 * both branches.
 */
class ChangePlaybackDateCoroutine(
    private val playbackTime: Long,
    private val vm: FileListBaseViewModel
) {
    suspend fun run() {
        MethodTrace.enter(22479)
        TPLog.d(FileListBaseViewModel.TAG, "changePlaybackDate: Dispatchers.SearchVideoThread, date = $playbackTime")
        // The selected date changed meanwhile: only refresh, skip the date change
        if (this.playbackTime != vm.pendingIndex) {
            withContext(Dispatchers.Main) {
                vm.reloadEvents()
            }
        } else {
            // playbackTime is in milliseconds and the planner takes seconds, so 1700000000000
            // becomes 1700000000.
            vm.playbackPlanner.changePlaybackDate(playbackTime / 1000, intArrayOf(vm.channelId))
            withContext(Dispatchers.Main) {
                vm.reloadEvents()
            }
        }
        MethodTrace.exit(22479)
    }
}
