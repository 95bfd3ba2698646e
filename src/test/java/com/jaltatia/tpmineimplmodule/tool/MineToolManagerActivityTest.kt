/*
 * Tests the tool manager and the local storage mode select through the saved preference key. The
 * "mine_general_tool_setting" extra picks the screen: 5 shows the local storage row and 1 the data
 * limit list. The row's text follows the saved value, and clicking it starts the select screen
 * with the key in KEY_SETTING_TYPE. The select screen writes the tapped card's value back under
 * that key.
 */
package com.jaltatia.tpmineimplmodule.tool

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import app.res2.ViewIds2
import com.jaltatia.ipc.R
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The mine tools' local storage tool: its row shows the saved download mode and opens the mode select, whose cards store the mode. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class MineToolManagerActivityTest {
    /**
     * The key the manager reads and the select screen writes; it is passed between them as an
     * extra.
     */
    private val key = "mine_tool_local_storage_mode"

    @Test
    fun localStorageToolShowsTheSavedModeAndOpensTheModeSelect() {
        val app = RuntimeEnvironment.getApplication()
        // The value 1 is expected to show the fast download mode text.
        SPUtils.putInt(app, key, 1)
        val intent = Intent(app, MineToolManagerActivity::class.java).putExtra("mine_general_tool_setting", 5)
        val activity = Robolectric.buildActivity(MineToolManagerActivity::class.java, intent).setup().get()
        // Runs the work the activity posted before the views are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(app.getString(R.string.general_local_storage_download_mode_fast),
            activity.findViewById<TextView>(R.id.mine_tool_download_mode_tv).text.toString())
        activity.findViewById<View>(R.id.ll_local_storage_mode).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MineToolLocalStorageModeSelectActivity::class.java.name, started.component?.className)
        // The key is passed along, so the select screen writes the same preference the row reads.
        assertEquals(key, started.getStringExtra(MineToolLocalStorageModeSelectActivity.KEY_SETTING_TYPE))
    }

    @Test
    fun dataLimitListStillShowsSixRowsAfterRecreate() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, MineToolManagerActivity::class.java).putExtra("mine_general_tool_setting", 1)
        val controller = Robolectric.buildActivity(MineToolManagerActivity::class.java, intent).setup()
        // recreate destroys the activity and builds it again from the same intent; the list has to
        // refill itself.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        val list = controller.get().findViewById<ListView>(ViewIds2.listPageList)
        assertEquals(6, list.adapter.count)
    }

    @Test
    fun modeSelectStoresTheChosenCard() {
        val app = RuntimeEnvironment.getApplication()
        // Starts from 0, so the write by the tap can be seen.
        SPUtils.putInt(app, key, 0)
        val intent = Intent(app, MineToolLocalStorageModeSelectActivity::class.java)
            .putExtra(MineToolLocalStorageModeSelectActivity.KEY_SETTING_TYPE, key)
        val activity = Robolectric.buildActivity(MineToolLocalStorageModeSelectActivity::class.java, intent).setup().get()

        // Tapping the third card stores 2, so cards map to zero-based values.
        activity.findViewById<View>(ViewIds2.threeCardThird).performClick()
        assertEquals(2, SPUtils.getInt(app, key, 0))
    }
}
