/*
 * Checks that the terminal id screen's title equals UiHelper.getTerminalUUID for the same
 * activity, whatever value that id has.
 */
package com.jaltatia.tpaccountimplmodule.ui

import app.devicehelper.UiHelper
import com.jaltatia.devmanager.ui.devicelist.StartedTestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The security page's terminal id screen shows the id this phone signs in with. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class MineTerminalIdCheckoutActivityTest {
    @Test
    fun itShowsThisPhonesTerminalId() {
        val activity = Robolectric.buildActivity(MineTerminalIdCheckoutActivity::class.java).setup().get()
        assertEquals(UiHelper.getTerminalUUID(activity), activity.binding.titleText.text.toString())
    }
}
