package com.jaltatia.tpdeviceaddimplmodule.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.deviceadd.DeviceAddRepository
import app.res.StringRes
import com.jaltatia.devmanager.ui.devicelist.LocalDeviceListActivity
import com.jaltatia.ipc.R
import com.jaltatia.tpdeviceaddimplmodule.ui.password.AddAutoDiscoverDevPwdActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.querystatus.DeviceAddByQrcodeActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.success.DeviceAddSuccessCloudTipActivity
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.view.TitleBar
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
import java.io.File
import org.robolectric.shadows.ShadowToast
import start.HostApp
import stubs.cloud.StandInCloud
import stubs.device.DeviceLink

/**
 * The device add's LAN way as the program joins it: the local device list's add icon opens the discovery page, where
 * with no devices' stand-in no device answers (the device-add library's discovery finds none); its manual add shows the help page, whose
 * contact support offers the service numbers. The detail input adds the device at the typed address, which the devices'
 * stand-in answers; the discovery lists the LAN camera that no account holds and adds it with its password.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApp::class)
class DeviceAddLanTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** A booted app, as AppBootActivity leaves it: no screen is sent back through recovery. */
    @Before
    fun booted() = (app as HostApp).setSkipCheck(true)

    /** The discovery page, opened from the local device list's add icon, once its (IO-thread) discovery has ended (its list or empty state shown). */
    private fun discovery(): DeviceAddEntranceActivity {
        val list = Robolectric.buildActivity(LocalDeviceListActivity::class.java).setup().get()
        list.findViewById<TitleBar>(R.id.titleListTitleBar).rightImage.performClick()
        val started = shadowOf(list).nextStartedActivityForResult
        assertEquals(DeviceAddEntranceActivity::class.java.name, started.intent.component?.className)
        val page = Robolectric.buildActivity(DeviceAddEntranceActivity::class.java, started.intent).setup().get()
        val empty = page.findViewById<View>(R.id.emptyText) as TextView
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (empty.visibility != View.VISIBLE || empty.text.toString() == app.getString(StringRes.noDeviceFoundTip)) return page
            Thread.sleep(50)
        }
        return page
    }

    @Test
    fun aLocalAddThatFindsNoDeviceShowsItsEmptyStateAndTheManualAddItsHelpPage() {
        val page = discovery()
        assertEquals(app.getString(StringRes.noDeviceFoundTip), (page.findViewById<View>(R.id.emptyText) as TextView).text.toString())

        page.findViewById<View>(R.id.manualAddButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val help = page.supportFragmentManager.fragments.filterIsInstance<DeviceAddAutoDiscoverErrorFragment>().single()
        val firstReason = help.requireView().findViewById<View>(R.id.relativeListGroupOne)
        assertEquals("1", firstReason.findViewById<TextView>(R.id.errorReasonIndex).text.toString())
        assertEquals(app.getString(StringRes.errorReason1), firstReason.findViewById<TextView>(R.id.errorReasonText).text.toString())

        // its contact support: the dialog with the two service numbers
        help.requireView().findViewById<View>(R.id.contactSupport).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val contact = help.childFragmentManager.fragments.filterIsInstance<CustomLayoutDialog>().single()
        assertTrue(contact.requireView().findViewById<View>(R.id.secondPhoneButton).hasOnClickListeners())
    }

    @Test
    fun theDiscoveryTitleBarOpensTheDetailInputAndTheQrPage() {
        val page = discovery()
        val titleBar = page.findViewById<View>(R.id.frameTitleBar) as TitleBar
        titleBar.findViewById<View>(R.id.title_bar_second_right_iv).performClick()
        assertEquals(DeviceAddByQrcodeActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)

        titleBar.rightImage.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.supportFragmentManager.fragments.any { it is DeviceAddByDeviceDetailInputFragment })

        // the detail input's back image (uifoundation's TitleBar: title_bar_left_back_iv) goes back to the discovery
        titleBar.findViewById<View>(R.id.title_bar_left_back_iv).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.supportFragmentManager.fragments.none { it is DeviceAddByDeviceDetailInputFragment })
    }

    @Test
    fun theDetailInputAddsTheDeviceAtTheTypedAddressOnceItTakesThePassword() {
        val cloud = StandInCloud(File("stubs/cloud/cloud.json").readText())
        System.setProperty(DeviceLink.PROPERTY, cloud.start())
        try {
            val page = discovery()
            (page.findViewById<View>(R.id.frameTitleBar) as TitleBar).rightImage.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            (page.findViewById<View>(R.id.new_device_address_setting_ip) as TPCommonEditTextCombine).clearEditText.setText("192.168.0.60")
            (page.findViewById<View>(R.id.new_device_address_setting_port) as TPCommonEditTextCombine).clearEditText.setText("80")
            val password = (page.findViewById<View>(R.id.new_device_address_setting_pwd) as TPCommonEditTextCombine).clearEditText
            val successPage = DeviceAddSuccessCloudTipActivity::class.java.name
            var started: Intent? = null
            fun add(typed: String) {
                password.setText(typed)
                page.findViewById<View>(R.id.next).performClick()
                repeat(100) {   // the add runs on an IO thread and answers on the main one (the list's start of this page goes first)
                    if (started?.component?.className != successPage) {
                        shadowOf(Looper.getMainLooper()).idle()
                        started = shadowOf(page).nextStartedActivity ?: null.also { Thread.sleep(20) }
                    }
                }
            }

            // the camera at that address refuses a wrong password: the page says so and stays
            add("Wrong#123")
            assertEquals(null, started)
            assertTrue(app.getString(StringRes.message_setting_authentication_failed) in texts(ShadowToast.getLatestToast().view))
            add("Admin#123")
            assertEquals(successPage, started?.component?.className)
            // the store keeps the typed address and password, and the camera's own MAC
            val device = DeviceAddRepository.getDeviceForAdd(started!!.getLongExtra("extra_device_id", -1), 1)
            assertEquals(listOf("192.168.0.60", "Admin#123", "00-0A-EB-00-00-06"), listOf(device.getIP(), device.getPassword(), device.getMac()))
        } finally {
            System.clearProperty(DeviceLink.PROPERTY)
            cloud.stop()
        }
    }

    @Test
    fun theDiscoveryListsTheLanCameraNoAccountHoldsAndAddsItOnceItTakesThePassword() {
        val cloud = StandInCloud(File("stubs/cloud/cloud.json").readText())
        System.setProperty(DeviceLink.PROPERTY, cloud.start())
        try {
            val page = discovery()
            val rows = page.findViewById<View>(R.id.deviceRecyclerView) as ViewGroup
            val hall = (0 until rows.childCount).map { rows.getChildAt(it) }
                .single { it.findViewById<TextView>(R.id.onvif_device_ip_tv).text.toString() == "192.168.0.60" }
            assertEquals("C100", hall.findViewById<TextView>(R.id.onvif_device_name_tv).text.toString())
            // it holds a password: its add asks for it
            hall.findViewById<View>(R.id.onvif_device_add_btn).performClick()
            val pwdPage = Robolectric.buildActivity(AddAutoDiscoverDevPwdActivity::class.java,
                shadowOf(page).nextStartedActivityForResult.intent).setup().get()
            val successPage = DeviceAddSuccessCloudTipActivity::class.java.name
            fun submit(typed: String): Intent? {
                val toasts = ShadowToast.shownToastCount()
                (pwdPage.findViewById<View>(R.id.device_add_password_input) as TPCommonEditTextCombine).clearEditText.setText(typed)
                pwdPage.findViewById<View>(R.id.device_add_confirm_btn_for_password_input).performClick()
                repeat(100) {   // the add runs on an IO thread and answers on the main one
                    shadowOf(Looper.getMainLooper()).idle()
                    shadowOf(pwdPage).nextStartedActivity?.takeIf { it.component?.className == successPage }?.let { return it }
                    if (ShadowToast.shownToastCount() > toasts) return null
                    Thread.sleep(20)
                }
                return null
            }

            // the camera refuses a wrong password (-40401): the page says so
            assertEquals(null, submit("Wrong#123"))
            assertTrue(app.getString(StringRes.common_password_error_default) in texts(ShadowToast.getLatestToast().view))
            assertEquals(successPage, submit("Admin#123")?.component?.className)
            val device = DeviceAddRepository.getDeviceForAddByDevId("00-0A-EB-00-00-06", 1, -1)
            assertEquals(listOf("192.168.0.60", "Admin#123"), listOf(device.getIP(), device.getPassword()))
        } finally {
            System.clearProperty(DeviceLink.PROPERTY)
            cloud.stop()
        }
    }

    private fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    @Test
    fun addByTypeShowsItsAddWays() {
        val intent = Intent(app, DeviceAddByTypeActivity::class.java).putExtra("extra_list_type", 1)
        val page = Robolectric.buildActivity(DeviceAddByTypeActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.softApEntry).visibility)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.smartConfigEntry).visibility)
    }
}
