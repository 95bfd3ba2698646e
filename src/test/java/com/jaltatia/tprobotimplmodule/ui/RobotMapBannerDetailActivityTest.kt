/*
 * Tests of the robot push-message beans in RobotPushMessages. Message 19 has a detail page:
 * start() launches RobotMapBannerDetailActivity, whose visible texts include that page's title and
 * whose web view loads the manual URL. Only listed messages convert to dialogs: 97 does and 19
 * gets msgID -1. Content colour depends on whether a jump target exists. texts() walks the decor
 * view to gather every TextView's text.
 */
package com.jaltatia.tprobotimplmodule.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import app.res.ViewIds
import app.res.text.RobotPushMessages
import app.resid.ColorIds
import app.resid.ServiceRegistry
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForRobotImpl
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A robot push message with a detail page opens the manual at that page; which messages become dialogs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class RobotMapBannerDetailActivityTest {

    /**
     * Depth-first walk. TextView is tested first and is not a ViewGroup, so each text is collected
     * once and groups are recursed into.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aMessagesDetailOpensTheManualTitledWithItsPage() {
        // The robot service is registered before the screen is built, so it is in place when the
        // screen reads it.
        ServiceRegistry.robotService = DevInfoServiceForRobotImpl()
        // The bare Activity only hosts start(), so the launched intent can be captured.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val message = RobotPushMessages.messageBeans.getValue(19)
        RobotMapBannerDetailActivity.start(host, "robot1", 0, 0, message.jumpTo)

        val intent = shadowOf(host).nextStartedActivity
        val screen = Robolectric.buildActivity(RobotMapBannerDetailActivity::class.java, intent).setup().get()
        assertTrue(texts(screen.window.decorView).contains(RobotPushMessages.installDustBin.second))
        val web = screen.findViewById<WebView>(ViewIds.web_page_web_view)
        // lastLoadedUrl is the last URL passed to the web view's loadUrl.
        assertEquals("https://manual.example/fwlink/linkid2212001", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun onlyTheListedMessagesBecomeDialogsAndLinkedOnesShowTheJumpColour() {
        // Message 97 is on the dialog list: rank 0, grouped as a clean-sink message, with its own
        // title string.
        val sinkBlocked = RobotPushMessages.messageBeans.getValue(97).convertToDialog()
        assertEquals(0, sinkBlocked.rank)
        assertTrue(sinkBlocked.isGroupCleanSink())
        assertEquals(RuntimeEnvironment.getApplication().getString(com.jaltatia.ipc.R.string.titleForMsg97), sinkBlocked.msgTitle)
        // Message 19 is not on the list, so its converted dialog has msgID -1.
        assertEquals(-1, RobotPushMessages.messageBeans.getValue(19).convertToDialog().msgID)

        assertEquals(ColorIds.contentWithJump, RobotPushMessages.messageBeans.getValue(19).getContentColor())
        assertEquals(ColorIds.contentWithoutJump, RobotPushMessages.messageBeans.getValue(97).getContentColor())
    }
}
