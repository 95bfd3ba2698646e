package com.jaltatia.devmanager.ui.devicelist

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicelistmanagerexport.bean.ChannelForList
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tpaccountimplmodule.AccountServiceImp
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import app.devicelist2.NvrOverviewViewModel
import devicelist.DeviceListManagerImplement
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** A started app (not one the system restored), so the screens' recovery check lets them open. */
open class StartedTestApp : CallTestApp() {
    override fun isActivityVisible(activity: AppCompatActivity) = false
}

/** The device list opens the NVR overview: it loads the NVR's channels from the local device store for its channel page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class NVROverviewActivityTest {

    private val manager = DeviceListManagerImplement.instance

    private inline fun <reified T> fake(values: Map<String, Any?>): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { proxy, m, args ->
            when {
                values.containsKey(m.name) -> values[m.name]
                m.name == "equals" -> args[0] === proxy
                m.name == "hashCode" -> System.identityHashCode(proxy)
                m.returnType == Boolean::class.javaPrimitiveType -> false
                m.returnType == Int::class.javaPrimitiveType -> 0
                m.returnType == Long::class.javaPrimitiveType -> 0L
                m.returnType == Float::class.javaPrimitiveType -> 0f
                m.returnType == String::class.java -> ""
                else -> null
            }
        } as T

    private fun channel(id: Int, alias: String): ChannelForList =
        fake(mapOf("getChannelID" to id, "getAlias" to alias, "isActive" to true, "isOnline" to true))

    /** The account service as its route group (not built yet: its account screens are listed) offers it. */
    @Before
    fun routes() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas["/Account/AccountService"] = RouteMeta.build(RouteType.PROVIDER, AccountServiceImp::class.java,
                "/Account/AccountService", "Account", null, -1, Int.MIN_VALUE)
        }
    }

    @After
    fun clearManager() = manager.deviceList.clear()

    @Test
    fun channelPageListsTheNvrsChannels() {
        val channels = CopyOnWriteArrayList(listOf(channel(1, "Gate"), channel(2, "Yard"), channel(3, "Hall")))
        // a shared NVR (isOthers), so no cloud service lookup is made for its channels
        manager.deviceList.add(fake<DeviceForList>(mapOf(
            "getDevID" to "nvr-1", "getCloudDeviceID" to "nvr-1", "getDeviceID" to 7L, "getListType" to 0,
            "getAlias" to "NVR", "isOthers" to true, "isNVR" to true, "getChildren" to channels,
            "getChannelList" to channels)))
        val intent = Intent(RuntimeEnvironment.getApplication(), NVROverviewActivity::class.java)
            .putExtra("extra_device_id", 7L).putExtra("extra_list_type", 0)
        // created, started and resumed but not made visible (so the pager makes no page): measuring the
        // channel page's generated swipe_refresh layout fails on its Guideline, which LayoutGen writes
        // without an orientation
        val activity = Robolectric.buildActivity(NVROverviewActivity::class.java, intent).create().start().resume().get()
        ShadowLooper.idleMainLooper()

        val overview = ViewModelProvider(activity)[NvrOverviewViewModel::class.java]
        assertEquals(listOf("Gate", "Yard", "Hall"), overview.channelList.map { it.getAlias() })
    }
}
