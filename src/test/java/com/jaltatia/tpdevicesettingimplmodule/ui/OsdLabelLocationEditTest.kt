/*
 * Tests the OSD label location screen with ShadowDeviceRequests answering the save. Before each
 * test, the shared state is reset: the provider route, the shadow's request and answer lists and
 * the toasts. SettingManagerContext.videoOsdInfo is then seeded with a date label at 100, 200 and
 * one custom label "Gate" at 0, 0. The helper drags "Gate" by half the area, taps save and pumps
 * the main looper until the page finishes, a toast appears or five seconds pass. One test checks a
 * successful save's request, result and stored place. The other makes the device refuse and checks
 * that nothing moves.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForSettingImpl
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.R
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoOSDInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.VideoOSDLabelInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import devicesetting.ShadowDeviceRequests
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The OSD label location screen: a dragged label is sent at its new place as the channel's OSD set, and handed back only when the device accepts it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class OsdLabelLocationEditTest {

    /**
     * Runs before each test, so a test may still override the answer afterwards, as the refused
     * case does.
     */
    @Before
    fun reset() {
        // saving looks the channel's device up in the device store over ARouter; no device is stored, so it answers an empty one
        RouteFiles.init(RuntimeEnvironment.getApplication())
        val path = "/DevInfoManager/DevInfoForSetting"
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas[path] = RouteMeta.build(RouteType.PROVIDER, DevInfoServiceForSettingImpl::class.java, path, "DevInfoManager", null, -1, Int.MIN_VALUE)
        }
        ShadowDeviceRequests.sent.clear()
        ShadowDeviceRequests.answers.clear()
        ShadowDeviceRequests.answer = DevResponse()
        ShadowToast.reset()
        // videoOsdInfo is shared static state; the page reads its labels from it, and a successful
        // save writes the new place back into it.
        SettingManagerContext.videoOsdInfo = DeviceVideoOSDInfo(
            dateLabelInfo = VideoOSDLabelInfo(100, 200, true),
            labelStrList = arrayListOf("Gate"),
            customLabelInfoList = arrayListOf(VideoOSDLabelInfo(0, 0, true))
        )
    }

    /** Drags the "Gate" label to the middle of the area, taps save and waits for the device's answer. */
    private fun dragGateToTheMiddleAndSave(): Activity {
        // Device id 7 is not in any store; the intent also carries list type 0 and channel 0.
        val intent = Intent(RuntimeEnvironment.getApplication(), SettingOsdLabelLocationTextViewEditActivity::class.java)
            .putExtra("extra_device_id", 7L).putExtra("extra_list_type", 0).putExtra("extra_channel_id", 0)
        val activity = Robolectric.buildActivity(SettingOsdLabelLocationTextViewEditActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val area = activity.findViewById<FrameLayout>(R.id.osd_label_area)
        // single() fails unless exactly one label in the area reads "Gate".
        val gate = (0 until area.childCount).map { area.getChildAt(it) as TextView }.single { it.text == "Gate" }
        val width = activity.resources.displayMetrics.widthPixels
        // Integer arithmetic: a width of 320 gives a height of 180.
        val height = width * 9 / 16
        // Down and event times are 0 and meta state 0; the coordinates are relative to the label
        // view.
        fun touch(action: Int, x: Float, y: Float) = gate.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        // The label is moved by half the width and half the height; the first test expects this
        // move from x 0 to be sent as 5000.
        touch(MotionEvent.ACTION_DOWN, 1f, 1f)
        touch(MotionEvent.ACTION_MOVE, 1f + width / 2f, 1f + height / 2f)
        touch(MotionEvent.ACTION_UP, 1f + width / 2f, 1f + height / 2f)
        activity.findViewById<Button>(R.id.osd_label_save).performClick()
        val end = System.currentTimeMillis() + 5000
        // Stops at whichever comes first: the page finishing, any toast, or 5000 ms.
        while (!activity.isFinishing && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return activity
    }

    @Test
    fun theDraggedLabelIsSavedAtItsNewPlaceAndHandedBack() {
        val activity = dragGateToTheMiddleAndSave()
        // single() fails unless exactly one request went out for the save.
        val request = ShadowDeviceRequests.sent.single()
        // Checks the exact JSON fragment for the moved label; on failure the message shows the
        // whole request.
        assertTrue(request, request.contains("\"label_info_1\":{\"x_coor\":5000,\"y_coor\":5000,\"enabled\":\"on\",\"text\":\"Gate\"}"))
        // The date label, which was not dragged, is still sent at its seeded 100, 200.
        assertTrue(request, request.contains("\"date\":{\"x_coor\":100,\"y_coor\":200,\"enabled\":\"on\"}"))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
        // A successful save writes the new x back into the shared OSD info.
        assertEquals(5000, SettingManagerContext.videoOsdInfo?.customLabelInfoList?.single()?.xCoordinate)
    }

    @Test
    fun aRefusedSaveStaysAndKeepsTheOldPlace() {
        // Overrides the answer set in reset, so the save gets code -1.
        ShadowDeviceRequests.answer = DevResponse(-1)
        val activity = dragGateToTheMiddleAndSave()
        // The refused save still sends exactly one request.
        assertEquals(1, ShadowDeviceRequests.sent.size)
        assertEquals(false, activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        // The shared OSD info keeps the label's seeded x of 0.
        assertEquals(0, SettingManagerContext.videoOsdInfo?.customLabelInfoList?.single()?.xCoordinate)
    }
}
