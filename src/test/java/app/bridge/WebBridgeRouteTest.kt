package app.bridge

import bridge2.BridgeRouter
import com.google.gson.JsonParser
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.jaltatia.tsbridge.bridges.TSBridge_Group_app_surv
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The web page keeps a value in the app's preferences and reads it back
 * (surv/data/setLocalStorageKeyValue/sync, surv/data/getLocalStorageKeyValue/sync): the router
 * finds WebBridge's static method by the surv group's route, as it does for the page's calls.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)   // the values are kept in BaseApplication's preferences
class WebBridgeRouteTest {

    private val router = BridgeRouter.getInstance().apply { TSBridge_Group_app_surv().loadInto(routes) }

    private fun call(route: String, request: String) =
        JsonParser.parseString(router.handleSyncRequest(route, request)).asJsonObject

    @Test
    fun aValueThePageKeepsIsReadBack() {
        val set = call("surv/data/setLocalStorageKeyValue/sync", "{\"type\":\"hasShowTimeSyncGuide\",\"value\":true}")
        assertEquals(0, set["error_code"].asInt)
        val got = call("surv/data/getLocalStorageKeyValue/sync", "{\"type\":\"hasShowTimeSyncGuide\"}")
        assertEquals(0, got["error_code"].asInt)
        assertEquals(true, got["result"].asBoolean)
    }

    @Test
    fun aKeyThePageDoesNotKnowIsRefused() {
        val set = call("surv/data/setLocalStorageKeyValue/sync", "{\"type\":\"noSuchKey\",\"value\":1}")
        assertEquals(-601701, set["error_code"].asInt)
    }
}
