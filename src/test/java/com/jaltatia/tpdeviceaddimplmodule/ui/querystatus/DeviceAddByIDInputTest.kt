/*
 * Drives the add-by-ID screen under Robolectric and checks what it hands on. submit builds the
 * activity with list type 0, sets up toasts the way the application would, fills the fragment's
 * four segment fields, clicks confirm, then drains the main looper so the screen's posted work has
 * run. The tests then read the result from DevAddContext and LoadingStateHelper, which keep their
 * values between tests, or from the latest toast.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.querystatus

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.widget.TextView
import app.loadstate.LoadingStateHelper
import app.res.StringRes
import com.jaltatia.tpdepositimplmodule.DepositTestApp
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext
import com.jaltatia.uifoundation.toast.ToastManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The add-by-ID screen: a typed device ID is wrapped into the QR code the adding step works on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DepositTestApp::class)
class DeviceAddByIDInputTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Opens the screen, types the four segments and taps confirm. */
    private fun submit(vararg segments: String) {
        val intent = Intent(app, DeviceAddByIDInputActivity::class.java).putExtra("extra_list_type", 0)
        val activity = Robolectric.buildActivity(DeviceAddByIDInputActivity::class.java, intent).setup().get()
        // What the start sets up: IPCApplication inits the toasts, which show while notifications are on.
        ToastManager.init(activity, object : ToastManager.ToastListener {
            override val topActivity: Activity get() = activity
        })
        shadowOf(activity.getSystemService(Activity.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(true)
        // single() fails the test unless the activity holds exactly one fragment of this type.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<DeviceAddByIDInputFragment>().single()
        // zip pairs fields with segments in order and stops at the shorter list, so fewer than
        // four segments leave the later fields empty and any extra segments are dropped.
        listOf(fragment.firstSegmentEdit, fragment.secondSegmentEdit, fragment.thirdSegmentEdit, fragment.fourthSegmentEdit)
            .zip(segments).forEach { (edit, text) -> edit.setText(text) }
        fragment.confirmButton.performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aSeventeenCharacterIdIsHandedOnAsATypeOneQrCode() {
        // 5 + 5 + 5 + 2 = 17 characters; the expected code holds them unchanged between a TP1
        // prefix and a 000 suffix.
        submit("ABCDE", "FGHIJ", "KLMNO", "PQ")
        assertEquals("TP1ABCDEFGHIJKLMNOPQ000", DevAddContext.getQrCode())
        assertEquals("TP1ABCDEFGHIJKLMNOPQ000", LoadingStateHelper.getInstance().deviceInfo.name)
    }

    @Test
    fun anIdOfTheWrongLengthIsRefusedAndNothingIsHandedOn() {
        // DevAddContext keeps its code between tests, so it is cleared first; otherwise a code
        // left by the other test would make the last check fail even if nothing was stored here.
        DevAddContext.setQrCode("")
        // Sixteen characters, one short of the seventeen that pass.
        submit("ABCDE", "FGHIJ", "KLMNO", "P")
        assertEquals(
            app.getString(StringRes.z5),
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(com.jaltatia.uifoundation.R.id.dialog_toast_tv).text.toString()
        )
        assertEquals("", DevAddContext.getQrCode())
    }
}
