package com.jaltatia.deviceinfoliststorage

import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$DevInfoManager`
import com.jaltatia.devicelistmanagerexport.service.DevInfoServiceForList
import com.jaltatia.tpdepositexportmodule.service.DevInfoServiceForDeposit
import com.jaltatia.tpdeviceaddexportmodule.service.DevInfoServiceForDeviceAdd
import com.jaltatia.tpserviceexportmodule.service.DevInfoServiceForService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The device store as the modules reach it: through the DevInfoManager routes, by path. */
@RunWith(RobolectricTestRunner::class)
class DevInfoServicesTest {
    @get:Rule val dir = TemporaryFolder()

    private fun <T> service(path: String) = ARouter.getInstance().build(path).navigation() as T

    @Test
    fun devicesInTheStoreAreWhatEachModuleServiceFinds() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        // ARouter's routes outlive a test: put the store's own services back over other tests' stand-ins
        // (under the group name of the path, which ARouter checks when a group is added)
        val own = HashMap<String, RouteMeta>().apply { `ARouter$$Group$$DevInfoManager`().loadInto(this) }
        ARouter.getInstance().addRouteGroup { atlas ->
            own.forEach { (path, meta) ->
                atlas[path] = RouteMeta.build(meta.type, meta.destination, path, "DevInfoManager", null, -1, Int.MIN_VALUE)
            }
        }
        val store = TPDeviceInfoStorageContext.apply {
            initHandle()
            setupLocalDb(dir.root.absolutePath + "/local.db")
        }
        val nvr = store.addLocalDevice("10.0.0.8", 8080, "admin", "pw", "AA-BB", 2, 443, 0, 0, "NVR-2")
        val cam = store.addLocalDevice("10.0.0.9", 80, "admin", "pw", "CC-DD", 1, 443, 0, 0, "C200")
        store.setAlias("CC-DD", null, -1, 0, "Porch")

        // (the list service's own device wrappers read the share list, whose service is not built yet)
        val list = service<DevInfoServiceForList>("/DevInfoManager/DevInfoForList")
        assertNull(list.findDevice("no-such-uuid", 0))

        val add = service<DevInfoServiceForDeviceAdd>("/DevInfoManager/DevInfoForDeviceAdd")
        assertEquals(setOf("AA-BB", "CC-DD"), add.getDeviceList(0).map { it.getMac() }.toSet())
        assertEquals("Porch", add.getDeviceForAddByDevId("CC-DD", -1, 0).alias)

        val deposit = service<DevInfoServiceForDeposit>("/DevInfoManager/DevInfoForDeposit")
        assertEquals(cam.deviceID, deposit.getDevInfo("CC-DD", -1, 0)!!.getDeviceID())

        // the service module's device names one tab per channel of the whole device
        val forService = service<DevInfoServiceForService>("/DevInfoManager/DevInfoForService")
        val nvrForService = forService.getDevice("AA-BB", -1, 0)
        assertEquals(nvr.deviceID, nvrForService.getDeviceID())
        assertEquals(2, nvrForService.getChannelTabStringList()!!.size)
    }
}
