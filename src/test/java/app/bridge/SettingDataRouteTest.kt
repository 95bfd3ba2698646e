/*
 * Round-trips a value through the router's sync entry points and checks the error code and result
 * of each reply.
 */
package app.bridge

import bridge2.BridgeRouter
import com.google.gson.JsonParser
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.jaltatia.tsbridge.bridges.TSBridge_Group_app_superApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The setting page sets a channel's speaker volume and reads it back
 * (superApp/deviceSetting/setSettingData/sync, getSettingData/sync): the router finds
 * SelleRiaBridge's static methods by the superApp group's routes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class SettingDataRouteTest {

    /**
     * The router is a shared instance; loading the superApp group's routes into it is what lets
     * the routes below resolve.
     */
    private val router = BridgeRouter.getInstance().apply { TSBridge_Group_app_superApp().loadInto(routes) }

    private fun call(route: String, request: String) =
        JsonParser.parseString(router.handleSyncRequest(route, request)).asJsonObject

    @Test
    fun aVolumeThePageSetsIsReadBack() {
        val set = call("superApp/deviceSetting/setSettingData/sync", "{\"type\":\"speakerVolume\",\"channelID\":3,\"value\":40}")
        assertEquals(0, set["error_code"].asInt)
        // This uses the same type and channelID as the set request, so the result must be the 40
        // written before.
        val got = call("superApp/deviceSetting/getSettingData/sync", "{\"type\":\"speakerVolume\",\"channelID\":3}")
        assertEquals(0, got["error_code"].asInt)
        assertEquals(40, got["result"].asInt)
    }
}
