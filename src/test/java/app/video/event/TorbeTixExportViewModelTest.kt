/*
 * Exercises the TorbeTix export view model in both directions. Status events come in from the
 * player, events go out to the player's collectors, and a cell's player status becomes the
 * exported play state. Robolectric's main looper is idled after each send, so work posted to the
 * main thread runs before the assertions read the view model.
 */
package app.video.event

import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.playback.TorbeTixPlayerStatus
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TorbeTixExportViewModelTest {

    /**
     * Runs every task queued on Robolectric's paused main looper, which is how posted work
     * advances in these tests.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun microphoneStatusFromThePlayerIsWhatTheViewModelReports() {
        val vm = TorbeTixExportViewModel()
        // The test expects a loading speaker status to count as playing or loading, and to be held
        // in subPlayState.
        vm.sendEventFromTorbeTix(UiEvent.UpdateMicrophoneStatus(PlayState.loading, isSpeaker = true))
        idle()
        assertTrue(vm.isPlayingOrLoading())
        assertEquals(PlayState.loading, vm.subPlayState)

        // A stopped status for the same speaker clears the playing-or-loading answer.
        vm.sendEventFromTorbeTix(UiEvent.UpdateMicrophoneStatus(PlayState.stopped, isSpeaker = true))
        idle()
        assertFalse(vm.isPlayingOrLoading())
    }

    @Test
    fun eventsSentToThePlayerReachItsCollectors() {
        val vm = TorbeTixExportViewModel()
        val got = ArrayList<PlayerEvent>()
        // The collector is launched and the looper idled before anything is sent, so it is already
        // subscribed when the two events go out.
        vm.viewModelScope.launch { vm.torbeTixEvents.collect { got += it } }
        idle()
        vm.sendEventToTorbeTix(PlayerEvent.SetQuality(VideoQuality.CLEAR))
        vm.sendEventToTorbeTix(PlayerEvent.Pause)
        idle()
        // Both events reach the collector, in the order they were sent.
        assertEquals(listOf(PlayerEvent.SetQuality(VideoQuality.CLEAR), PlayerEvent.Pause), got)
    }

    @Test
    fun aCellsChannelStatusBecomesTheExportedPlayState() {
        // Builds a player status for cell 0 that carries only the given channel status, and
        // converts it with toTorbeTixPlayerState as the export path does.
        fun exported(channelStatus: Int) = TorbeTixPlayerStatus(
            cellIndex = 0,
            playerAllStatus = IPCAppBaseConstants.PlayerAllStatus().apply { this.channelStatus = channelStatus },
            torbeTixConfig = TorbeTixConfig()
        ).toTorbeTixPlayerState()

        val vm = TorbeTixExportViewModel()
        // The test expects channel status 2 to become playing and busy, and 6 to become stopped
        // and not busy.
        vm.updateExportPlayerStatus(exported(2))
        assertTrue(vm.playerStatus.isPlaying)
        assertTrue(vm.isPlayerBusy())

        vm.updateExportPlayerStatus(exported(6))
        assertTrue(vm.playerStatus.isStopped)
        assertFalse(vm.isPlayerBusy())
    }
}
