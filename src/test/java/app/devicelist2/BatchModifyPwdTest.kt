/*
 * Covers the batch password change at three levels. The first test registers PwdService as the
 * ARouter provider on the device setting path, so ModifyPwdViewModel's requests land in it. Each
 * request is logged to the shared sent list and answered with the code stored in answers for that
 * device. The second test loads two online cameras into the device list manager, lays out the
 * select activity's list, taps a row and reads the extra of the activity that the title bar's
 * right button starts. The third types two different passwords and checks that the confirm button
 * stays disabled. sent and answers live in the companion so that the instance ARouter creates
 * writes where the test reads.
 */
package app.devicelist2

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callback2.LoadCallback
import app.callback3.SimpleCallback
import app.channel.DeviceForListWrapper
import app.deviceadd.IdRes
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.DeviceBean
import com.jaltatia.devmanager.ui.DeviceListServiceImp
import com.jaltatia.devmanager.ui.bean.ModifyPwdDeviceBean
import com.jaltatia.devmanager.ui.devicelist.BatchModifyPwdModifyActivity
import com.jaltatia.devmanager.ui.devicelist.BatchModifyPwdSelectDeviceActivity
import com.jaltatia.devmanager.ui.devicelist.StartedTestApp
import com.jaltatia.ipc.R
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine
import devicelist.DeviceListManagerImplement
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The batch password change (BatchModifyPwdModifyActivity's view model): what each selected device is sent, and the count.
 * The device select list (BatchModifyPwdSelectDeviceActivity): a tap on a device's row chooses that device alone.
 * The new password page (BatchModifyPwdModifyActivity): its confirm button stays off while the two passwords differ.
 */
@RunWith(RobolectricTestRunner::class)
class BatchModifyPwdTest {

    /** The setting service the view model finds through ARouter: records each modify and answers [answers]' code. */
    class PwdService : DeviceSettingService by unanswered() {
        override fun init(context: Context?) {}
        /**
         * Channel requests are logged as "channel dev/channel type N old>new", so the assertion
         * can tell channel and device paths apart.
         */
        override fun devReqModifyPwd(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, type: Int, newPwd: String, oldPwd: String, callback: LoadCallback) {
            sent += "channel $devID/$channelID type $type $oldPwd>$newPwd"
            // getValue throws for a device without an entry, so every device given to the view
            // model needs a code in answers.
            callback.onFinish(answers.getValue(devID))
        }
        /**
         * Device-level requests use this member and are logged as "device id old>new".
         */
        override fun devReqSetStringsFive(scope: CoroutineScope, devId: String, method: Int, s: String, s2: String, callback: SimpleCallback) {
            sent += "device $devId $s>$s2"
            callback.onFinish(answers.getValue(devId))
        }
    }

    companion object {
        val sent = mutableListOf<String>()
        val answers = mutableMapOf<String, Int>()
    }

    @Before
    fun routeService() {
        // Only sent is reset here. Entries in answers stay from earlier tests in the same run.
        sent.clear()
        RouteFiles.init(RuntimeEnvironment.getApplication())
        val path = "/DeviceSetting/DeviceSettingService"
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas[path] = RouteMeta.build(RouteType.PROVIDER, PwdService::class.java, path, "DeviceSetting", null, -1, Int.MIN_VALUE)
        }
    }

    @Test
    fun aChannelAndADeviceEachGetTheirModifyAndOnlyAcceptedOnesCount() {
        // Codes per device: 0 for the NVR channel, -20571 and -60512 for the two cameras.
        answers += mapOf("nvr" to 0, "cam" to -20571, "cam2" to -60512)
        val viewModel = ModifyPwdViewModel()
        // The NVR entry is a channel (isChannel, channel 2), so it goes through devReqModifyPwd.
        // The cameras have channel -1 and go through devReqSetStringsFive.
        viewModel.devices = arrayListOf(
            ModifyPwdDeviceBean("nvr", 1L, 2, 0, isChannel = true, oldPwd = "old1"),
            ModifyPwdDeviceBean("cam", 2L, -1, 0, oldPwd = "old2"),
            ModifyPwdDeviceBean("cam2", 3L, -1, 0, oldPwd = "old3"))

        // 3 is passed through as the request type and shows up as "type 3" in the channel log
        // line.
        viewModel.modifyPassword("new", 3)
        // Runs the view model's main-thread work, including the callbacks' results, before sent
        // and the results are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("channel nvr/2 type 3 old1>new", "device cam old2>new", "device cam2 old3>new"), sent)
        // accepted, wrong old password, locked (the result page's statuses 2, 3, 5)
        assertEquals(listOf(2, 3, 5), viewModel.completedDevices.map { it.modifyStatus })
        // One of the three devices was accepted, and the result is 1.
        assertEquals(1, viewModel.modifyResult.value)
    }

    @Test
    @Config(application = StartedTestApp::class)
    fun aTapOnADevicesRowChoosesThatDeviceAloneForTheVerifyPage() {
        // The select activity reaches the device list through this provider path, which is
        // registered like the setting service.
        val path = "/DeviceListManager/ServicePath"
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas[path] = RouteMeta.build(RouteType.PROVIDER, DeviceListServiceImp::class.java, path, "DeviceListManager", null, -1, Int.MIN_VALUE)
        }
        // two online cameras of the shown home (the setting service's empty-password check answers none: both are listed)
        val manager = DeviceListManagerImplement.instance
        manager.setDevices(listOf("Hall camera", "Doorbell").map { name ->
            DeviceForListWrapper(DeviceBean().apply {
                alias = name; cloudDeviceID = name; isOnline = true; setSettingInfo(null, null, 80, name, 0, null, null, null) }) })
        // The finally block empties the shared manager, so later tests start with no devices.
        try {
            val activity = Robolectric.buildActivity(BatchModifyPwdSelectDeviceActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val list = activity.findViewById<RecyclerView>(IdRes.checkable_list_recycler_view)
            // Gives the list a fixed 1080×6000 frame so both rows are laid out as child views
            // whose name fields can be read.
            list.measure(0, 0)
            list.layout(0, 0, 1080, 6000)
            val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(IdRes.batch_modify_pwd_device_name_tv) }
            assertEquals(listOf("Hall camera", "Doorbell"), names.map { it.text.toString() })

            (names[1].parent as View).performClick()    // the row the name shows in
            shadowOf(Looper.getMainLooper()).idle()
            // The title bar's right button confirms the choice and starts the next activity with
            // the chosen devices as an extra.
            activity.findViewById<View>(IdRes.title_bar_right_tv).performClick()

            // The extra is a serialized ArrayList of ModifyPwdDeviceBean; only the tapped Doorbell
            // is in it.
            val chosen = shadowOf(activity).nextStartedActivity.getSerializableExtra("extra_batch_modify_pwd_device_list") as ArrayList<*>
            assertEquals(listOf("Doorbell"), chosen.map { (it as ModifyPwdDeviceBean).cloudDeviceID })
        } finally {
            manager.setDevices(emptyList())
        }
    }

    @Test
    @Config(application = StartedTestApp::class)
    fun aConfirmationTypedLastThatDiffersFromTheNewPasswordLeavesConfirmOff() {
        val activity = Robolectric.buildActivity(BatchModifyPwdModifyActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // The new password is typed first and the confirmation second, so the check runs on the
        // last edit.
        activity.findViewById<TPCommonEditTextCombine>(R.id.batch_modify_pwd_modify_etc).setText("Garden2024")
        activity.findViewById<TPCommonEditTextCombine>(R.id.batch_modify_pwd_new_pwd_affirm_etc).setText("Garden2025")
        shadowOf(Looper.getMainLooper()).idle()

        // The two texts differ in one character, and the confirm button stays disabled.
        assertFalse(activity.findViewById<View>(IdRes.title_bar_right_tv).isEnabled)
    }
}

/** Answers every other service call with nothing: the modify job calls only the two members above. */
private fun unanswered(): DeviceSettingService = Proxy.newProxyInstance(
    DeviceSettingService::class.java.classLoader, arrayOf<Class<*>>(DeviceSettingService::class.java)
) { _, _, _ -> null } as DeviceSettingService
