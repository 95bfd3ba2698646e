/*
 * Runs NVRDetectViewModel against an NVR stored in a temporary local database, with the NVR's
 * channel diagnosis preloaded into SettingManagerContext. Setup routes the setting device provider
 * through ARouter, stores the device and seeds one connected and one refused channel. Each
 * detection test then sets the alarm countdown to the number of items the NVR has finished and
 * checks progress, per-item status and the final grade. The last test calls ItemDescCallback
 * directly to see how a disk row is labelled.
 */
package app.devicesetting.viewmodel

import app.nav.RouteFiles
import app.res.StringRes
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForSettingImpl
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.ChnConnStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.ChnConnectStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.ContentBtnType
import com.jaltatia.tpdevicesettingimplmodule.bean.ItemWithDesc
import com.jaltatia.tpdevicesettingimplmodule.bean.NVRDetectResult
import com.jaltatia.tpdevicesettingimplmodule.bean.NVRDetectionStatus
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp

@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)   // the detect texts read BaseApplication's strings
class NVRDetectViewModelTest {
    /**
     * Holds local.db. The folder is new for every test, so no stored device carries over.
     */
    @get:Rule val dir = TemporaryFolder()
    private lateinit var vm: NVRDetectViewModel

    @Before
    fun nvrFromTheLocalStore() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        val path = "/DevInfoManager/DevInfoForSetting"
        // The provider is registered by hand on this path, so the view model's ARouter lookup
        // resolves to DevInfoServiceForSettingImpl backed by the local database.
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas[path] = RouteMeta.build(RouteType.PROVIDER, DevInfoServiceForSettingImpl::class.java, path, "DevInfoManager", null, -1, Int.MIN_VALUE)
        }
        TPDeviceInfoStorageContext.initHandle()
        TPDeviceInfoStorageContext.setupLocalDb(dir.root.absolutePath + "/local.db")
        // The MAC AA-BB is read back in the first test, which shows the view model loaded this
        // stored device by its deviceID.
        val added = TPDeviceInfoStorageContext.addLocalDevice("10.0.0.8", 80, "admin", "pw", "AA-BB", 4, 443, 0, 0, "NVR-4")
        vm = NVRDetectViewModel().apply { deviceId = added.deviceID; streamId = 0 }
        // the NVR's diagnosis answer: channel 1 connects, channel 3 refuses the saved password
        SettingManagerContext.nvrChannelConnStatus.addAll(listOf(
            ChnConnStatus(0, "10.0.0.20", "Front%20door", ChnConnectStatus.CONNECTED.value, 0),
            ChnConnStatus(2, "10.0.0.22", "Back%20yard", ChnConnectStatus.USER_NAME_OR_PASSWORD_INCORRECT.value, 0)))
        SettingManagerContext.setMotionConfigChanged(false)
    }

    /**
     * nvrChannelConnStatus is shared static state and setup appends with addAll, so it is emptied
     * after each test to keep the channel count at two.
     */
    @After
    fun clear() = SettingManagerContext.nvrChannelConnStatus.clear()

    @Test
    fun theItemsTheNvrHasDoneShowTheChannelsState() {
        SettingManagerContext.setAlarmCountdown(4)   // network, channel connection, channel network, IP conflict done
        vm.resetAndStartDetect()

        assertEquals("AA-BB", vm.deviceForSetting.getMac())
        assertEquals(NVRDetectResult.DETECTING, vm.getDetectResult().value)
        // With four items done the progress reads 25. With 16, as in the second test, the run is
        // finished.
        assertEquals(25, vm.getProgressData().value)
        assertEquals(NVRDetectionStatus.NORMAL, vm.getNetworkStatusLive().value)
        assertEquals(NVRDetectionStatus.NORMAL, vm.getIpConflictStatus().value)
        // One refused channel out of two is enough to mark the whole channel connection item
        // ABNORMAL.
        assertEquals(NVRDetectionStatus.ABNORMAL, vm.getChnConnStatus().value)
        // Only the refused channel yields a row; the connected channel 0 is not listed.
        val rows = vm.getChnConnBtnItems().value!!
        // The stored name Back%20yard comes back decoded as Back yard.
        assertEquals(listOf("Back yard"), rows.map { it.name })
        // A wrong password on the channel maps to a REVALIDATE_IPC button, and the row keeps the
        // NVR's channel id 2.
        assertEquals(ContentBtnType.REVALIDATE_IPC, rows[0].contentBtnType)
        assertEquals(2, rows[0].chnID)
        // the next item is shown as being detected
        assertEquals(NVRDetectionStatus.DETECTING, vm.getHardDiskStatus().value)
    }

    @Test
    fun aFinishedRunWithAnAbnormalItemIsGradedOptimizable() {
        // 16 marks every item done. The refused channel still leaves an abnormal item, so the
        // grade is OPTIMIZABLE.
        SettingManagerContext.setAlarmCountdown(16)
        vm.resetAndStartDetect()
        assertEquals(NVRDetectResult.OPTIMIZABLE, vm.getDetectResult().value)
    }

    @Test
    fun aDiskTheNvrFormatsIsLabelledFormatted() {
        // The description starts empty, so the assertion shows that onResponse wrote it.
        val rows = arrayListOf(ItemWithDesc("HDD 1", ""))
        // Error code 0 is a successful format of the row at index 0, named HDD 1.
        ItemDescCallback(rows, 0, "HDD 1", vm).onResponse(DevResponse(0))
        assertEquals(vm.appContext.getString(StringRes.format_success), rows[0].desc)
    }
}
