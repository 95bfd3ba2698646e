package com.jaltatia.tpmineimplmodule.tool

import android.content.Intent
import android.view.View
import app.res2.ViewIds2
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The local storage tool's mode select: a tapped card stores its download mode. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class MineToolManagerActivityTest {
    private val key = "mine_tool_local_storage_mode"

    @Test
    fun modeSelectStoresTheChosenCard() {
        val app = RuntimeEnvironment.getApplication()
        SPUtils.putInt(app, key, 0)
        val intent = Intent(app, MineToolLocalStorageModeSelectActivity::class.java)
            .putExtra(MineToolLocalStorageModeSelectActivity.KEY_SETTING_TYPE, key)
        val activity = Robolectric.buildActivity(MineToolLocalStorageModeSelectActivity::class.java, intent).setup().get()

        activity.findViewById<View>(ViewIds2.threeCardThird).performClick()
        assertEquals(2, SPUtils.getInt(app, key, 0))
    }
}
