/*
 * Exercises SettingDetectionViewModel for a camera stored in a temporary database, with
 * ShadowDeviceRequests standing between the view model and the device. The password test sets the
 * password the shadow accepts and waits for each verdict. The storage tests feed one SD card
 * status as JSON and read back the StorageStatus shown on the row. waitFor pumps the main looper
 * until a value appears.
 */
package app.devicesetting.viewmodel

import android.os.Looper
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForSettingImpl
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import devicesetting.ShadowDeviceRequests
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
import viewmodel.StorageStatus

@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class, shadows = [ShadowDeviceRequests::class],
    instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class SettingDetectionViewModelTest {
    /**
     * Holds local.db for the camera. It is new for every test.
     */
    @get:Rule val dir = TemporaryFolder()
    private lateinit var vm: SettingDetectionViewModel

    @Before
    fun cameraFromTheLocalStore() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        val path = "/DevInfoManager/DevInfoForSetting"
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas[path] = RouteMeta.build(RouteType.PROVIDER, DevInfoServiceForSettingImpl::class.java, path, "DevInfoManager", null, -1, Int.MIN_VALUE)
        }
        TPDeviceInfoStorageContext.initHandle()
        TPDeviceInfoStorageContext.setupLocalDb(dir.root.absolutePath + "/local.db")
        val added = TPDeviceInfoStorageContext.addLocalDevice("10.0.0.9", 80, "admin", "pw", "CC-DD", 1, 443, 0, 0, "IPC")
        vm = SettingDetectionViewModel().apply { deviceId = added.deviceID; streamId = 0 }
    }

    /**
     * Polls read for up to 5 s while idling the main looper. It returns the last read, which is
     * still null on timeout.
     */
    private fun <T> waitFor(read: () -> T?): T? {
        val until = System.currentTimeMillis() + 5000
        while (read() == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return read()
    }

    @Test
    fun thePasswordUnlocksTheScreenOnlyWhenTheDeviceAcceptsIt() {
        ShadowDeviceRequests.acceptedPwd = "right"
        vm.verifyDevicePassword("wrong")
        // A wrong password yields false, not null, so this wait ends on the first verdict.
        assertEquals(false, waitFor { vm.pwdVerifiedLiveData.value })
        vm.verifyDevicePassword("right")
        // takeIf turns the earlier false into null, so waitFor keeps waiting for the second
        // verdict. Without it, the stale false would be returned at once.
        assertEquals(true, waitFor { vm.pwdVerifiedLiveData.value?.takeIf { it } })
    }

    /** The people recognition page's storage row, as the device reports its card. */
    private fun storageFor(answer: String): StorageStatus {
        // This answer is what the shadow returns for the next request.
        ShadowDeviceRequests.answer = DevResponse(0, answer)
        // Remembering the request count lets the wait below end only when refreshStorageStatus has
        // actually sent a new request.
        val asked = ShadowDeviceRequests.sent.size
        vm.refreshStorageStatus()
        waitFor { if (ShadowDeviceRequests.sent.size > asked) true else null }
        // There is no signal for when the reply has been handled, so 20 rounds of 10 ms sleep plus
        // idle give it time to reach storageStatus.
        repeat(20) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return vm.storageStatus
    }

    /**
     * A single card, sd_info_1, whose status is passed as a string.
     */
    private fun card(status: Int) = """{"sd_manage":{"sd_info":[{"sd_info_1":{"disk_name":"1","status":"$status"}}]}}"""

    @Test
    fun theStorageRowTellsAMissingAFullAndAnAbnormalCardApart() {
        // Per these assertions, status 7 reads as full, 6 as abnormal, 2 as normal and 8 as no
        // card.
        assertEquals(StorageStatus.SD_CARD_FULL, storageFor(card(7)))
        assertEquals(StorageStatus.SD_CARD_ABNORMAL, storageFor(card(6)))
        assertEquals(StorageStatus.NORMAL, storageFor(card(2)))
        assertEquals(StorageStatus.NO_SD_CARD, storageFor(card(8)))
    }
}
