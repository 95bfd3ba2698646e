/*
 * Checks the account page against a CloudAnswer server that answers every request with success and
 * an empty result. One test builds the screen from intent extras and checks the email row, the
 * masked mobile and the first request. The other test clicks log out, confirms in the TipsDialog
 * and checks the logout request and the main-screen intent that follows. Each test waits on the
 * recorded requests before asserting.
 */
package com.jaltatia.tpaccountimplmodule.ui

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.nav.RouteFiles
import com.jaltatia.ipc.R
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.devmanager.ui.devicelist.StartedTestApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The account page shows the account's email and its mobile with the middle four digits hidden, and asks the cloud for the bound WeChat; its log out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class AccountMineActivityTest {
    /**
     * Creating the server also points BASIC_CLOUD at it, so the screen's requests reach this
     * server. A new server is made for each test instance.
     */
    private val cloud = CloudAnswer("""{"error_code":0,"result":{}}""")

    @After
    fun tearDown() = cloud.stop()

    @Test
    fun theAccountRowsShowTheEmailAndTheMaskedMobile() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val intent = Intent(app, AccountMineActivity::class.java)
            .putExtra("account_id", "user@example.com")
            .putExtra("account_email", "user@example.com")
            .putExtra("account_mobile", "13800138000")
        val activity = Robolectric.buildActivity(AccountMineActivity::class.java, intent).setup().get()
        // The screen is read only after its first request has been recorded.
        cloud.waitFor { cloud.requests.isNotEmpty() }

        assertEquals("user@example.com", activity.emailText.text.toString())
        // "13800138000" keeps its first three digits and last four digits: "138" + "****" +
        // "8000".
        assertEquals("138****8000", activity.mobileText.text.toString())
        assertEquals("/biz/v1/getWeChatUserInfo", cloud.requests.first().first)
    }

    /** Log out: the row's confirmation, the cloud's logout, then the main screen on the mine tab, told that the account logged out. */
    @Test
    fun logOutConfirmedAsksTheCloudThenOpensTheMineTabSignedOut() {
        val app = RuntimeEnvironment.getApplication()
        // Only this test initialises RouteFiles. It is also the only test that ends by starting
        // another screen.
        RouteFiles.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val intent = Intent(app, AccountMineActivity::class.java).putExtra("account_id", "user@example.com")
        val activity = Robolectric.buildActivity(AccountMineActivity::class.java, intent).setup().get()
        cloud.waitFor { cloud.requests.isNotEmpty() }
        // Drops whatever was started during creation, so the later peek sees only what the logout
        // starts.
        shadowOf(app).clearNextStartedActivities()

        activity.findViewById<View>(R.id.account_mine_logout_layout).performClick()
        // Lets the dialog fragment attach before it is looked up. single() fails unless exactly
        // one TipsDialog is open.
        shadowOf(Looper.getMainLooper()).idle()
        activity.supportFragmentManager.fragments.filterIsInstance<TipsDialog>().single().dialog!!
            .findViewById<TextView>(R.id.dialog_select_confirm_tv)!!.performClick()
        // Waits for both the logout request and a started activity, because the intent is checked
        // right after.
        cloud.waitFor { cloud.requests.any { it.first == "/biz/v1/logout" } && shadowOf(app).peekNextStartedActivity() != null }

        val main = shadowOf(app).nextStartedActivity
        assertEquals("com.jaltatia.superapp.ui.main.MainActivity", main.component!!.className)
        // The default of 0 makes a missing tab_index extra fail the check. The expected value is
        // 3.
        assertEquals(3, main.getIntExtra("tab_index", 0))
        assertTrue(main.getBooleanExtra("account_logout_success", false))
    }
}
