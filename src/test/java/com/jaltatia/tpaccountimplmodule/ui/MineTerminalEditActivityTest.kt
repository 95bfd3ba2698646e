/*
 * Checks the terminal rename screen over a two-item AccountManager.terminalInfos list. The test
 * first enters the name of the other terminal and expects a synchronous refusal with no request.
 * It then enters a new name and waits for the screen to finish. It checks the single request, the
 * updated list entry and the result intent. terminalInfos is shared across tests, so it is cleared
 * both before and after.
 */
package com.jaltatia.tpaccountimplmodule.ui

import account2.AccountManager
import account2.ResourceIds
import account2.ViewIds
import android.content.Intent
import com.jaltatia.tpaccountimplmodule.bean.TerminalInfo
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The terminal rename: a name another terminal has is refused; a new one is sent to the cloud, kept and handed back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class MineTerminalEditActivityTest {
    private val cloud = CloudAnswer("""{"error_code":0,"result":{}}""")

    @After
    fun tearDown() {
        cloud.stop()
        // Leaves the shared list empty for whatever test runs next.
        AccountManager.terminalInfos.clear()
    }

    @Test
    fun aDuplicateNameIsRefusedAndANewNameIsSaved() {
        // Clears first in case an earlier test left entries, so the indexes below are certain.
        AccountManager.terminalInfos.clear()
        AccountManager.terminalInfos += TerminalInfo("t1", "Old phone", "Android", "Pixel", 1L, 1L, "")
        AccountManager.terminalInfos += TerminalInfo("t2", "Tablet", "Android", "Tab", 1L, 1L, "")
        // The screen edits t1, whose current name is passed in as well.
        val intent = Intent().putExtra("extra_device_id", "t1").putExtra("setting_deviceName", "Old phone")
        val activity = Robolectric.buildActivity(MineTerminalEditActivity::class.java, intent).setup().get()
        val name = activity.findViewById<android.view.View>(ViewIds.set_et_modify_name) as TPCommonEditTextCombine
        val save = activity.findViewById<android.view.View>(ViewIds.title_bar_right_tv)

        // "Tablet" is already t2's name, so the duplicate check should block the save.
        name.clearEditText.setText("Tablet")
        activity.onClick(save)
        assertEquals(activity.getString(ResourceIds.terminal_name_duplicated), name.underHintTv.text.toString())
        // The refusal is checked with no wait, so it must happen inside onClick, before any
        // request is sent.
        assertTrue(cloud.requests.isEmpty())

        name.clearEditText.setText("Kitchen phone")
        activity.onClick(save)
        cloud.waitFor { activity.isFinishing }
        // single() across both attempts shows that only the second attempt reached the server.
        val (path, body) = cloud.requests.single()
        assertEquals("/biz/v1/updateTerminalName", path)
        assertEquals("t1", body.getString("terminalUUID"))
        assertEquals("Kitchen phone", body.getString("terminalName"))
        // Entry 0 is t1. Its name is updated in the list, not only sent to the server.
        assertEquals("Kitchen phone", AccountManager.terminalInfos[0].terminalName)
        assertEquals(1, shadowOf(activity).resultCode)
        // The new name comes back under the same key that carried the old name in.
        assertEquals("Kitchen phone", shadowOf(activity).resultIntent.getStringExtra("setting_deviceName"))
    }
}
