/*
 * Drives OsdSettingViewModel while ShadowDeviceRequests records every device request and replies
 * with a preset answer. Setup clears the shadow's shared state and seeds the cached OSD info in
 * SettingManagerContext. toggle then builds a view model from that cache, applies one switch
 * action and pumps the main looper until saveResult arrives. Each test compares the switch
 * LiveData, the cache and the JSON text that was sent.
 */
package app.devicesetting.viewmodel

import android.os.Looper
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForSettingImpl
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoOSDInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.VideoOSDLabelInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import devicesetting.ShadowDeviceRequests
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The OSD screen's switches: each toggle is sent as the device's OSD set, and the switch follows only what the device accepts. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class OsdSettingViewModelTest {

    @Before
    fun reset() {
        // saving looks the channel's device up in the device store over ARouter; no device is stored, so it answers an empty one
        RouteFiles.init(RuntimeEnvironment.getApplication())
        val path = "/DevInfoManager/DevInfoForSetting"
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas[path] = RouteMeta.build(RouteType.PROVIDER, DevInfoServiceForSettingImpl::class.java, path, "DevInfoManager", null, -1, Int.MIN_VALUE)
        }
        // The shadow's lists and answer are static, so they are reset here. The default
        // DevResponse() counts as an accepted save in the first test.
        ShadowDeviceRequests.sent.clear()
        ShadowDeviceRequests.answers.clear()
        ShadowDeviceRequests.answer = DevResponse()
        // The week label is on at 10,20 and custom label 1 is off at 5,6 with the text Gate. No
        // date label is set, so the first test expects the date to be sent at 0,0.
        SettingManagerContext.videoOsdInfo = DeviceVideoOSDInfo(
            weekLabelInfo = VideoOSDLabelInfo(10, 20, true),
            labelStrList = arrayListOf("Gate"),
            customLabelInfoList = arrayListOf(VideoOSDLabelInfo(5, 6, false))
        )
    }

    private fun toggle(action: OsdSettingViewModel.() -> Unit): Pair<OsdSettingViewModel, Boolean?> {
        // refreshOsdState loads the switches from the cached OSD info before any action runs.
        val vm = OsdSettingViewModel().apply { channelId = 0; streamId = 0; refreshOsdState() }
        var saved: Boolean? = null
        // observeForever is used because the test has no lifecycle owner.
        vm.saveResult.observeForever { saved = it }
        vm.action()
        // The loop waits at most 5 s, idling posted main-thread work and sleeping to let
        // background work go on. On timeout saved stays null, and the equality checks then fail.
        val end = System.currentTimeMillis() + 5000
        while (saved == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return vm to saved
    }

    @Test
    fun theDateSwitchIsSavedAsTheOsdSet() {
        val (vm, saved) = toggle { toggleDateLabel() }
        assertEquals(true, saved)
        assertEquals(true, vm.dateEnabled.value)
        // Turning on the date leaves the week switch as it was cached.
        assertEquals(true, vm.weekEnabled.value)
        val request = ShadowDeviceRequests.sent.single()
        // The whole OSD set is sent: date, week and the custom label with its text. Each enabled
        // flag is the string on or off.
        assertEquals(true, request.contains("\"date\":{\"x_coor\":0,\"y_coor\":0,\"enabled\":\"on\"}"))
        assertEquals(true, request.contains("\"week\":{\"x_coor\":10,\"y_coor\":20,\"enabled\":\"on\"}"))
        assertEquals(true, request.contains("\"label_info_1\":{\"x_coor\":5,\"y_coor\":6,\"enabled\":\"off\",\"text\":\"Gate\"}"))
    }

    @Test
    fun aRefusedSaveKeepsTheSwitches() {
        // -1 is refused by the device, so saveResult must turn false.
        ShadowDeviceRequests.answer = DevResponse(-1)
        val (vm, saved) = toggle { toggleWeekLabel() }
        assertEquals(false, saved)
        assertEquals(true, vm.weekEnabled.value)
        // The cache keeps the week label on, so a redraw from it matches the switch.
        assertEquals(true, SettingManagerContext.videoOsdInfo?.weekLabelInfo?.enabled)
    }

    @Test
    fun theCustomLabelSwitchSendsOnlyThatLabel() {
        val (vm, saved) = toggle { toggleCustomLabel(0) }
        assertEquals(true, saved)
        assertEquals(true, vm.customLabel1Enabled.value)
        // The enclosing braces require label_info_1 to be the only member of its object. The label
        // text is not sent with it.
        assertEquals(true, ShadowDeviceRequests.sent.single().contains("{\"label_info_1\":{\"x_coor\":5,\"y_coor\":6,\"enabled\":\"on\"}}"))
    }
}
