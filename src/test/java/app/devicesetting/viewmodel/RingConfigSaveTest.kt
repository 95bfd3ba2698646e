/*
 * Saves doorbell ring settings through two view models against a local HttpServer that answers
 * every request with error_code 0. Setup stores a doorbell in a temporary database, routes the
 * setting provider, starts the server on a free port and points TPNetworkContext's bizCloud URL
 * and client info at it. Teardown shuts the network layer down and then stops the server. Each
 * test seeds the cached RingPeopleVisitConfig, issues one save and idles the main looper until the
 * view model reports the result.
 */
package app.devicesetting.viewmodel

import android.os.Looper
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForSettingImpl
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.RingPeopleVisitConfigBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.ClientInfoBean
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
/** A ring config the cloud accepts is kept in the cached config that the doorbell's switches redraw from. */
class RingConfigSaveTest {
    @get:Rule val dir = TemporaryFolder()
    private lateinit var server: HttpServer
    /**
     * Set from the stored device in setup and copied into each view model's deviceId.
     */
    private var deviceId = 0L

    @Before
    fun doorbellAndTheCloud() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        val path = "/DevInfoManager/DevInfoForSetting"
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas[path] = RouteMeta.build(RouteType.PROVIDER, DevInfoServiceForSettingImpl::class.java, path, "DevInfoManager", null, -1, Int.MIN_VALUE)
        }
        TPDeviceInfoStorageContext.initHandle()
        TPDeviceInfoStorageContext.setupLocalDb(dir.root.absolutePath + "/local.db")
        val added = TPDeviceInfoStorageContext.addLocalDevice("10.0.0.9", 80, "admin", "pw", "CC-DD", 1, 443, 0, 0, "Doorbell")
        deviceId = added.deviceID
        // the cloud accepts every request
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            exchange.requestBody.readBytes()
            val bytes = """{"error_code":0}""".toByteArray()
            // The length is the exact byte count, so the reply is sent with a fixed length.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            // use closes the response body, which ends the exchange.
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // The network layer is set up before the URL and client info are assigned to it.
        TPNetworkContext.initNetWork()
        TPNetworkContext.updateServiceUrl("service.bizCloud", "http://127.0.0.1:${server.address.port}")
        TPNetworkContext.clientInfo = ClientInfoBean(appType = "Android", terminalId = "term-1")
    }

    @After
    fun tearDown() {
        TPNetworkContext.deInit()
        server.stop(0)
    }

    /**
     * Pumps the main looper for up to 5 s until done holds. It returns quietly on timeout and
     * leaves the caller's assertions to fail.
     */
    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun peopleVisitTheCloudTurnsOnIsKeptForTheSwitches() {
        val vm = VisitorDetailViewModel().apply { deviceId = this@RingConfigSaveTest.deviceId; streamId = 0 }
        // The cache starts disabled, so reading true afterwards can only come from the accepted
        // save.
        SettingManagerContext.setRingPeopleVisitConfig(RingPeopleVisitConfigBean(isEnabled = false))
        // Only the ring switch is changed; the nulls leave the two notification settings out of
        // this save.
        vm.reqSaveRingConfig(isNeedRing = true, isNeedStrangeNotify = null, isNeedVisitNotify = null)
        idleUntil { vm.operationResultLiveData.value != null }
        // 1 is the result this view model reports for the accepted save.
        assertEquals(1, vm.operationResultLiveData.value)
        // The cached config now shows the ring on, which is what the doorbell's switches redraw
        // from.
        assertEquals(true, SettingManagerContext.getRingPeopleVisitConfig().isEnabled)
    }

    @Test
    fun aStrangerAlarmTheCloudTurnsOnShowsOn() {
        val vm = SettingBatteryDoorbellMsgNotificationViewModel().apply { deviceId = this@RingConfigSaveTest.deviceId; streamId = 0 }
        SettingManagerContext.setRingPeopleVisitConfig(RingPeopleVisitConfigBean(isEnabled = true))
        vm.reqSetStrangeNotifyEnabled(true)
        // The wait is for true specifically. If the switch never turns on, the loop runs its full
        // 5 s and the assertion fails.
        idleUntil { vm.getStrangeAlarmEnabled().value == true }
        assertEquals(true, vm.getStrangeAlarmEnabled().value)
    }
}
