/*
 * Runs ShareManagerImpl against a StandInCloud loaded from stubs/cloud/cloud.json, reading the
 * cloud's state back to check it. The test follows one sequence in order: load the account's
 * shares and friends, share the recorder's channel 0 to the friend Sam, be refused for an unknown
 * account, then end Sam's share. Each request reports back through a callback that sets a local
 * var, and waitFor pumps the main looper until that var is set. The share count in the cloud's
 * state moves from 2 to 2 and then back to 1.
 */
package com.jaltatia.tpshareimplmodule.core

import android.os.Looper
import app.nav.RouteFiles
import com.jaltatia.tplibcomm.bean.ShareContactsBean
import com.jaltatia.tplibcomm.bean.SharePeriodBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.jaltatia.tpshareexportmodule.ShareReqCallback
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceBean
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceListByGroupResponse
import com.jaltatia.tpshareimplmodule.bean.ShareInfoDeviceBean
import kotlinx.coroutines.MainScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.cloud.StandInCloud
import java.io.File

/** Sharing against the stand-in cloud: the account's shares and friends, a recorder channel shared to the second account and ended, one to an unknown account refused. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class ShareManagerCloudTest {
    /**
     * Each test instance reads the state file again, so changes made by a test stay within that
     * test.
     */
    private val cloud = StandInCloud(File("stubs/cloud/cloud.json").readText())
    /**
     * The recorder's cloud id; the assertions also look for it in the cloud state's shares.
     */
    private val recorder = "80A1C0FFEE000000000000000000000000000002"

    @After
    fun tearDown() {
        // The network context is released before the cloud stops.
        TPNetworkContext.deInit()
        cloud.stop()
    }

    @Test
    fun theSharesAreListedAndAChannelSharedToAnotherAccountIsHeldUntilEndedWhileAnUnknownAccountIsRefused() {
        TPNetworkContext.initNetWork()
        TPNetworkContext.updateServiceUrl(TPNetworkContext.BIZ_CLOUD, cloud.start())
        RouteFiles.init(RuntimeEnvironment.getApplication())
        val manager = ShareManagerImpl.instance
        // Gives the manager its local share store, keyed by this account, before any request is
        // made.
        manager.setShareInfoDB("user@example.com")
        var loaded: Int? = null
        manager.shareReqGetShareListAndFriendList(MainScope(), true, object : ShareReqCallback {
            override fun onLoading() {}
            override fun onFinish(errorCode: Int) { loaded = errorCode }
        })
        waitFor { loaded != null }
        assertEquals(0, loaded)
        // The device name and its sharer count come from the cloud state file.
        assertEquals(listOf("Front door camera" to 1), manager.getShareListByDevice().map { it.name to it.sharerCount })
        val sam = manager.getSharedIDs().single()
        assertEquals("sam@example.com" to "Sam", sam.getTPLinkID() to sam.contactName)

        var shared: ShareDeviceListByGroupResponse? = null
        // The V2 call returns one result per share; a single errorCode of 0 means the one channel
        // share was accepted.
        manager.shareReqAddDeviceShareV2(arrayOf(channelShare(sam.getTPLinkID()))) { shared = it }
        waitFor { shared != null }
        assertEquals(listOf(0), shared!!.result!!.shareResultList!!.map { it.errorCode })
        assertEquals(listOf("sam@example.com"), manager.getShareInfoByDeviceID(recorder, 0, true).map { (it as ShareInfoDeviceBean).sharer.getTPLinkID() })
        // The state is read under the cloud's lock because the cloud's request threads change it.
        assertTrue(synchronized(cloud) { cloud.state.getAsJsonArray("shares") }.any {
            it.asJsonObject["deviceId"].asString == recorder && it.asJsonObject["sharer"].asString == "sam@example.com"
        })

        var refused: Int? = null
        manager.shareReqAddDeviceShare(arrayOf(channelShare("nobody@example.com"))) { refused = it }
        waitFor { refused != null }
        // The refusal arrives as an int error code, equal to the cloud's NO_ACCOUNT.
        assertEquals(StandInCloud.NO_ACCOUNT, refused)
        // The count is still 2 (the share from the state file plus Sam's), so the refusal added
        // nothing.
        assertEquals(2, synchronized(cloud) { cloud.state.getAsJsonArray("shares") }.size())

        var ended: Int? = null
        manager.shareReqCancelShareInfoByDeviceChannel(true, recorder, 0, object : ShareReqCallback {
            override fun onLoading() {}
            override fun onFinish(errorCode: Int) { ended = errorCode }
        })
        waitFor { ended != null }
        assertEquals(0, ended)
        assertTrue(manager.getShareInfoByDeviceID(recorder, 0, true).isEmpty())
        // Ending Sam's share brings the count back to the single share from the state file.
        assertEquals(1, synchronized(cloud) { cloud.state.getAsJsonArray("shares") }.size())
    }

    /** Channel 0 of the recorder, shared all day every day with preview, as the share pages build it. */
    private fun channelShare(account: String): ShareInfoDeviceBean {
        // Channel 0 of the recorder, labelled "Channel 1".
        val channel = ShareDeviceBean(recorder, 2, 0, "Channel 1", 1, 1, "Garage recorder", false, false, false, 0, false)
        return ShareInfoDeviceBean.buildLocalBean(channel, ShareContactsBean("", account),
            SharePeriodBean.getDefaultSharePeriodList(), ShareInfoDeviceBean.getDefaultWeekday(), ShareInfoDeviceBean.getDefaultPermission())
    }

    /** Runs the main looper until [done] holds (the share service's answer came back), 10 s at most. */
    private fun waitFor(done: () -> Boolean) {
        // After the loop, the assertTrue makes a timeout fail at this point rather than at a later
        // null check.
        val deadline = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }
}
