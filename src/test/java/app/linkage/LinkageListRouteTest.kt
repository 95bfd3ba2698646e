/*
 * Looks up the linkage list provider through ARouter after RouteFiles.init, then saves scenes for
 * one room and reads them back both for that room and for a room that has none.
 */
package app.linkage

import app.nav.RouteFiles
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tplinkageexportmodule.bean.LinkageSceneInHomeBean
import com.jaltatia.tplinkageexportmodule.service.LinkageListService
import com.jaltatia.tplinkageimplmodule.LinkageListServiceImp
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The home page keeps a room's linkage scenes through the linkage module's provider
 * ("/LinkageListManager/ServicePath", registered by the tplinkageimplmodule root) and reads them
 * back from the linkage manager's room cache.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class LinkageListRouteTest {

    @Test
    fun aRoomsScenesAreKeptAndReadBackThroughTheRoute() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        val service = ARouter.getInstance().build("/LinkageListManager/ServicePath").navigation() as LinkageListService
        // Shows that the path resolves to the implementation module's provider and not to another
        // LinkageListService.
        assertTrue(service is LinkageListServiceImp)

        val scenes = listOf(
            LinkageSceneInHomeBean("s2", "Away", "3", "1", 5, false, null),
            LinkageSceneInHomeBean("s1", "Home", "1", "1", 2, true, null)
        )
        // The scenes are stored under room-7, with s2 listed before s1.
        service.saveLinkageList("room-7", scenes)

        // List equality checks order, so this also shows that the saved order, s2 before s1, is
        // kept.
        assertEquals(scenes, service.getHomeLinkageScenes("room-7"))
        // A room with nothing saved gives an empty list rather than null.
        assertEquals(emptyList<LinkageSceneInHomeBean>(), service.getHomeLinkageScenes("room-8"))
    }
}
