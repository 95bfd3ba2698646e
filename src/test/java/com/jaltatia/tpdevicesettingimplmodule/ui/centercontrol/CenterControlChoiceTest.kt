/*
 * Checks that the devices selected on the choice view model reach a separately built send-message
 * view model. The device list service is registered with ARouter by hand for this. The devices are
 * interface proxies, so no real device objects are built, and the whole test runs on one thread
 * without any network.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.centercontrol

import app.devicesetting.viewmodel.DeviceListViewModel
import app.devicesetting.viewmodel.SettingCenterControlSendMessageViewModel
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devmanager.ui.DeviceListServiceImp
import com.jaltatia.devmanager.ui.devicelist.StartedTestApp
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The centre control: the devices ticked on its choice page are the ones its send page lists and sends to. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class CenterControlChoiceTest {

    /**
     * Builds a DeviceForList proxy whose alias and cloud device id are both the given name; equals
     * and hashCode go by identity, so two devices with the same alias stay distinct.
     */
    private fun device(alias: String): DeviceForList =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeviceForList::class.java)) { proxy, m, args ->
            when (m.name) {
                "getAlias", "getCloudDeviceID" -> alias
                "equals" -> args[0] === proxy
                "hashCode" -> System.identityHashCode(proxy)
                else -> null
            }
        } as DeviceForList

    @Test
    fun theSendPageListsTheChosenDevices() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        // the device-list route group is not built yet: its service by hand
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas["/DeviceListManager/ServicePath"] = RouteMeta.build(RouteType.PROVIDER, DeviceListServiceImp::class.java,
                "/DeviceListManager/ServicePath", "DeviceListManager", null, -1, Int.MIN_VALUE)
        }
        val choice = DeviceListViewModel()
        choice.postDeviceList(listOf(device("Hall"), device("Gate"), device("Yard")))
        // Indexes into the posted list: 0 and 2 pick Hall and Yard and leave Gate out.
        choice.selectDevices(listOf(0, 2))

        // The send view model is given no reference to choice, so what it loads has to come
        // through state they share.
        val send = SettingCenterControlSendMessageViewModel()
        send.loadDeviceList()

        // Both the aliases and the count are checked, so a list padded with unselected devices
        // would fail.
        assertEquals(listOf("Hall", "Yard"), send.getDeviceList().map { it.alias })
        assertEquals(2, send.getDeviceCount())
    }
}
