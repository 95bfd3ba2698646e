package app.devicelist2

import android.os.Looper
import app.nav.RouteFiles
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The local device list (device manager, add a device) is read on IO and shown from the main thread. */
@RunWith(RobolectricTestRunner::class)
class LocalDeviceListViewModelTest {
    @Test
    fun theStoredLocalDevicesAreShown() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        TPDeviceInfoStorageContext.initHandle()
        TPDeviceInfoStorageContext.addLocalDevice("10.0.0.7", 80, "admin", "pw", "AA-BB-07", 1, 443, 0, 0, "IPC")
        val vm = LocalDeviceListViewModel()
        vm.loadDeviceList()
        // the read runs on an IO worker; its steps come back through the main looper
        val deadline = System.currentTimeMillis() + 10_000
        while (vm.getDeviceListLiveData().value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals(listOf("AA-BB-07"), vm.getDeviceListLiveData().value?.map { it.mac })
    }
}
