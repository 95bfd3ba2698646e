/*
 * Feeds MediaPlayerTorbeTixViewModel one player status report in which the microphone channel has
 * finished, then checks what it emits on its two flows. Both collectors start UNDISPATCHED, so
 * they are subscribed before updateStatus runs. They are then cancelled so that runBlocking can
 * return.
 */
package app.playback

import app.torbetix.CellActions
import app.video.event.PlayState
import app.video.event.UiEvent
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaPlayerTorbeTixViewModelTest {

    @Test
    fun aTalkTheDeviceEndsAsksThePageForTheVoiceCallFailure() = runBlocking {
        val viewModel = MediaPlayerTorbeTixViewModel("test")
        val actions = mutableListOf<CellActions>()
        val events = mutableListOf<UiEvent>()
        // UNDISPATCHED runs the collector at once up to its first suspension. A normal launch
        // would not start until the test body suspends, and an emission made before that could be
        // missed.
        val actionJob = launch(start = CoroutineStart.UNDISPATCHED) {
            viewModel.getCellActionFlow().collect { actions += it }
        }
        val eventJob = launch(start = CoroutineStart.UNDISPATCHED) {
            viewModel.getVideoEventFlow().collect { events += it }
        }

        // The microphone's channel (module bit 2) finished, for reason 4: the device ended the talk.
        val status = IPCAppBaseConstants.PlayerAllStatus().apply {
            statusChangeModule = 2
            channelStatus = 5
            channelFinishReason = 4
        }
        viewModel.updateStatus(status, 0L, true)
        // Lets the collectors take the emitted values before they are cancelled.
        yield()
        actionJob.cancel()
        eventJob.cancel()

        // Exactly one stop action and one microphone-stopped event.
        assertEquals(listOf<CellActions>(CellActions.StopAction), actions)
        assertEquals(listOf<UiEvent>(UiEvent.UpdateMicrophoneStatus(PlayState.stopped)), events)
    }
}
