/*
 * Drives the sign-in screen against a StandInCloud loaded from a JSON file. The test points both
 * cloud service URLs at the server before building the activity, types an account and a password,
 * and clicks the login view twice. After each click it pumps the main looper until the screen
 * reacts. It then checks the server's recorded calls and the state of AccountManager. The
 * tear-down resets the login flag, the network context and the server in that order.
 */
package com.jaltatia.tpaccountimplmodule.ui

import account2.AccountManager
import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.os.Looper
import android.view.View
import app.nav.RouteFiles
import com.jaltatia.cloudrouter.widget.AccountAutoCompleteView
import com.jaltatia.foundation.input.TPCommonEditTextCombine
import com.jaltatia.ipc.R
import com.jaltatia.tpaccountimplmodule.CloudLoginContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.jaltatia.uifoundation.toast.ToastManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.cloud.StandInCloud
import java.io.File

/** The sign-in job, against the stand-in cloud: a wrong password is refused and keeps the screen; the right one signs in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class AccountLoginActivityTest {
    /**
     * JUnit builds a new test instance for each test method, so each test reads the file afresh.
     * The path is relative, so it resolves against the JVM's working directory.
     */
    private val cloud = StandInCloud(File("stubs/cloud/cloud.json").readText())

    @After
    fun tearDown() {
        // Without this reset, a later test in the same JVM would start signed in, because
        // AccountManager.isLogin() would still report the success from this test.
        CloudLoginContext.changeLoginStatus(false)   // the account object outlives the test in this JVM
        TPNetworkContext.deInit()
        cloud.stop()
    }

    @Test
    fun aWrongPasswordIsRefusedAndTheRightOneSignsIn() {
        // the cloud's address where the network library held it; what the install grants and the start sets up
        val url = cloud.start()
        // Both service URLs below point at the same server, so the secureLogin call and the
        // getBizToken call both land in the one recorded call list.
        TPNetworkContext.initNetWork()
        TPNetworkContext.updateServiceUrl(TPNetworkContext.BASIC_CLOUD, url)
        TPNetworkContext.updateServiceUrl(TPNetworkContext.BIZ_CLOUD, url)
        RouteFiles.init(RuntimeEnvironment.getApplication())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE)
        // The activity is built only after the URLs are set, so every request it sends reaches the
        // local server.
        val activity = Robolectric.buildActivity(AccountLoginActivity::class.java).setup().get()
        // The first attempt is awaited by a toast appearing, so toasts must have a top activity to
        // show on.
        ToastManager.init(activity, object : ToastManager.ToastListener {
            override val topActivity: Activity get() = activity
        })
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).setNotificationsEnabled(true)
        (activity.findViewById<View>(R.id.account_login_id_autotv) as AccountAutoCompleteView).setText("user@example.com")
        val password = activity.findViewById<View>(R.id.account_login_pwd_et) as TPCommonEditTextCombine

        password.setText("Wrong#123")
        activity.onClick(activity.findViewById<View>(R.id.account_login_login_tv))
        // Each recorded call reads as the method name, a space and the code the server answered,
        // for example "secureLogin 0" when the call succeeds.
        waitFor { ShadowToast.getLatestToast() != null }
        // The failed attempt leaves exactly one call, with no getBizToken call after it. The
        // screen stays open and the account stays signed out.
        assertEquals(listOf("secureLogin ${StandInCloud.WRONG_PASSWORD}"), calls())
        assertFalse(activity.isFinishing)
        assertFalse(AccountManager.isLogin())

        password.setText("Secret#1")
        activity.onClick(activity.findViewById<View>(R.id.account_login_login_tv))
        waitFor { activity.isFinishing }
        // drop(1) skips the failed attempt. take(2) then requires secureLogin followed by
        // getBizToken, in that order, and ignores any later calls.
        assertEquals(listOf("secureLogin 0", "getBizToken 0"), calls().drop(1).take(2))
        assertTrue(AccountManager.isLogin())
        assertEquals("user@example.com", AccountManager.getAccountId())
    }

    /**
     * Copies the calls out while holding the cloud object's lock, so the list is read as one
     * consistent snapshot.
     */
    private fun calls(): List<String> = synchronized(cloud) { cloud.state.getAsJsonArray("calls").map { it.asString } }

    /** Runs the main looper until [done] holds (the cloud's answer came back to the screen), 10 s at most. */
    private fun waitFor(done: () -> Boolean) {
        // The deadline is 10 000 ms. If it passes first, the method just returns and the next
        // assertion reports the failure.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            // Each round runs the main-looper tasks that are due, then sleeps 20 ms so the server
            // and network threads can move on.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
