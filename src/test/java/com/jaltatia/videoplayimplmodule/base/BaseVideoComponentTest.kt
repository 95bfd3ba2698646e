/*
 * Checks that BaseVideoComponent forwards a window event to its registered child components only
 * when its own handlePlayerStatus returns false. Cell records the cell index of every status it
 * handles and returns a fixed claim result. The recorded lists therefore show which components saw
 * the event.
 */
package com.jaltatia.videoplayimplmodule.base

import android.view.ViewGroup
import android.widget.FrameLayout
import app.playback.TorbeTixPlayerStatus
import app.video.event.TorbeTixConfig
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseVideoComponentTest {
    private class Cell(container: ViewGroup, private val claims: Boolean) : BaseVideoComponent(container) {
        val seen = mutableListOf<Int?>()

        override fun handlePlayerStatus(playerStatus: TorbeTixPlayerStatus): Boolean {
            seen += playerStatus.cellIndex
            return claims
        }
    }

    @Test
    fun aPlayerStatusReachesTheRegisteredChildrenOnlyWhenTheirParentDoesNotClaimIt() {
        val container = FrameLayout(RuntimeEnvironment.getApplication())
        // Cell index 3 is the value each receiving component records.
        val status = TorbeTixPlayerStatus(3, IPCAppBaseConstants.PlayerAllStatus(), TorbeTixConfig())

        val passing = Cell(container, claims = false)
        val childOfPassing = Cell(container, claims = false)
        passing.registerComponent(childOfPassing)
        passing.onWindowEvent(status)
        assertEquals(listOf(3), passing.seen)
        assertEquals(listOf(3), childOfPassing.seen)

        val claiming = Cell(container, claims = true)
        val childOfClaiming = Cell(container, claims = false)
        claiming.registerComponent(childOfClaiming)
        claiming.onWindowEvent(status)
        assertEquals(listOf(3), claiming.seen)
        // The claiming parent returned true, so its child never saw the status.
        assertEquals(emptyList<Int?>(), childOfClaiming.seen)
    }
}
