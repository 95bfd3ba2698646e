package com.jaltatia.tpplayimplement

import app.nav.RouteFiles
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tplibcomm.bean.PlaybackEventListItemBean
import com.jaltatia.tpplayexport.PlaybackServiceManagerService
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import playback2.LocalHighlightEventListModel

/**
 * The SD-card highlights the user selects are dropped through the playback service that the
 * playback group routes at "/playback/ServicePath" (the play module's registered root names the group):
 * the local list and its date groups lose them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class PlaybackServiceRouteTest {

    @Test
    fun selectedHighlightsLeaveTheLocalListAndItsGroups() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        val service = ARouter.getInstance().build("/playback/ServicePath").navigation() as PlaybackServiceManagerService
        LocalHighlightEventListModel.instance.eventListData.updateEvents(arrayListOf(
            PlaybackEventListItemBean(1_700_000_000_000L, 1_700_000_030_000L, id = "a"),
            PlaybackEventListItemBean(1_700_000_100_000L, 1_700_000_130_000L, id = "b")
        ))

        service.setSelectedFiles(listOf("b"))

        assertEquals(listOf("a"), service.getEventList(true).map { it.id })
        assertEquals(listOf("a"), service.getEventGroups().flatMap { it.itemInfos }.map { (it as PlaybackEventListItemBean).id })
    }
}
