/*
 * Opens the Wi-Fi direct help activities under Robolectric and checks their views by resource ID.
 * With list type 5 in the intent, the help page must show the Wi-Fi direct hint and sub-hint
 * strings and keep its third text invisible rather than gone, so that text still takes up its
 * space. A click on the title bar's left icon must finish the activity. The unsupported-device
 * page is built without extras and is checked only for closing on that same click.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.wifidirect

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.deviceadd.IdRes
import app.res.StringRes
import com.jaltatia.tpdepositimplmodule.DepositTestApp
import com.jaltatia.uifoundation.view.TitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The Wi-Fi direct help pages of the device add: list type 5's texts, and back closing each page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DepositTestApp::class)
class WiFiDirectHelpActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun listTypeFiveShowsTheWiFiDirectHintsAndBackClosesThePage() {
        val intent = Intent(app, WiFiDirectHelpActivity::class.java).putExtra("extra_list_type", 5)
        val activity = Robolectric.buildActivity(WiFiDirectHelpActivity::class.java, intent).setup().get()

        assertEquals(app.getString(StringRes.wifiDirectHelpHint), activity.window.decorView.findViewById<TextView>(IdRes.helpHintText).text.toString())
        assertEquals(app.getString(StringRes.wifiDirectHelpSubHint), activity.window.decorView.findViewById<TextView>(IdRes.helpSubHintText).text.toString())
        assertEquals(View.INVISIBLE, activity.window.decorView.findViewById<View>(IdRes.helpHiddenText).visibility)

        // leftIv is the title bar's left image, and a click on it is the back action tested here.
        activity.window.decorView.findViewById<TitleBar>(IdRes.helpTitleBar).leftIv.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unsupportedDevicePageClosesOnBack() {
        // No intent is passed, so this page must come up without an extra_list_type.
        val activity = Robolectric.buildActivity(WiFiDirectUnsupportedDeviceActivity::class.java).setup().get()
        activity.window.decorView.findViewById<TitleBar>(IdRes.title_bar).leftIv.performClick()
        assertTrue(activity.isFinishing)
    }
}
