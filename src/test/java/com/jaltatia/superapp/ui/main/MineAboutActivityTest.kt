/*
 * Runs the about screen under CallTestApp and checks three behaviours in one pass: the version
 * label, the toast that follows repeated icon taps, and where the account row leads. ToastManager
 * gets the activity as its top activity and notifications are enabled before the taps, so that the
 * custom toast can be shown and read back.
 */
package com.jaltatia.superapp.ui.main

import android.widget.TextView
import com.jaltatia.phone.system.TPAppsUtils
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertEquals
import android.app.Activity
import android.app.NotificationManager
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import com.jaltatia.uifoundation.toast.ToastManager
import org.robolectric.Shadows.shadowOf
import w9.MineToolRegisterViewIds

/** The about screen of the Mine tab: the installed version, and five quick taps on the icon for its full form; the account row opens the log-off page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class MineAboutActivityTest {
    @Test
    fun showsTheAppVersionAndFiveQuickTapsGiveTheFullVersion() {
        val activity = Robolectric.buildActivity(MineAboutActivity::class.java).setup().get()
        ToastManager.init(activity, object : ToastManager.ToastListener {
            override val topActivity: Activity get() = activity
        })
        shadowOf(activity.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(true)
        var expected = "V" + TPAppsUtils.getAppVersionName(activity)
        // The label adds the version code only in a debug build; otherwise it shows just V
        // followed by the version name.
        if (TPAppsUtils.isApkInDebug(activity)) expected += "." + TPAppsUtils.getAppVersionCode(activity)
        assertEquals(expected, activity.findViewById<TextView>(MineToolRegisterViewIds.about_version_tv).text.toString())

        val icon = activity.findViewById<android.view.View>(MineToolRegisterViewIds.about_app_icon_iv)
        repeat(4) { activity.onClick(icon) }
        assertNull(ShadowToast.getLatestToast())
        activity.onClick(icon)
        // The toast is a custom view, so its text is read from dialog_toast_tv. Unlike the label,
        // it always includes the version code.
        assertEquals(
            activity.getString(com.jaltatia.ipc.R.string.about_current_app_version) + TPAppsUtils.getAppVersionName(activity) +
                "." + TPAppsUtils.getAppVersionCode(activity),
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(com.jaltatia.uifoundation.R.id.dialog_toast_tv).text.toString()
        )

        // The account row is checked by the class name of the activity it starts, without
        // launching that activity.
        activity.onClick(activity.findViewById(MineToolRegisterViewIds.about_account_layout))
        assertEquals(
            "com.jaltatia.tpaccountimplmodule.ui.AccountLogOffActivity",
            shadowOf(activity).nextStartedActivity.component!!.className
        )
    }
}
