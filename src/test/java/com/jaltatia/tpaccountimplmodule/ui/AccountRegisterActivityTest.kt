/*
 * Checks registration's first step against a CloudAnswer server that answers with status 1. The
 * test types a number into the account fragment and submits it, then waits for a toast. It asserts
 * the single request's path and body, the toast text and that the screen stays on tab 0.
 */
package com.jaltatia.tpaccountimplmodule.ui

import account2.ResourceIds
import android.Manifest
import android.app.Activity
import android.widget.TextView
import com.jaltatia.devmanager.ui.devicelist.StartedTestApp
import com.jaltatia.uifoundation.toast.ToastManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Registration's first step: the typed number goes to the cloud's account-status check; an account already registered stays on that step. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class AccountRegisterActivityTest {
    /**
     * The screen treats status 1 as an account that is already registered. That is what makes the
     * toast and the stay on step one expected.
     */
    private val cloud = CloudAnswer("""{"error_code":0,"result":{"status":1}}""")

    @After
    fun tearDown() = cloud.stop()

    @Test
    fun aRegisteredNumberIsRefusedOnTheFirstStep() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val activity = Robolectric.buildActivity(AccountRegisterActivity::class.java).setup().get()
        // Toasts need a top activity, and the wait below ends only when a toast appears.
        ToastManager.init(activity, object : ToastManager.ToastListener {
            override val topActivity: Activity get() = activity
        })
        // single() requires exactly one instance of the first-step fragment.
        val step = activity.supportFragmentManager.fragments.filterIsInstance<AccountRegisterAccountFragment>().single()
        step.editText.setText("13800138000")

        step.submitInput()
        cloud.waitFor { ShadowToast.getLatestToast() != null }

        // single() also proves that no second request followed the status check.
        val (path, body) = cloud.requests.single()
        assertEquals("/biz/v1/getCloudAccountStatus", path)
        assertEquals("13800138000", body.getString("cloudUserName"))
        assertEquals(activity.getString(ResourceIds.account_registered_toast),
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(com.jaltatia.uifoundation.R.id.dialog_toast_tv).text.toString())
        // Tab 0 is the first step. Moving on would change this value.
        assertEquals(0, activity.currentTab)
        assertFalse(activity.isFinishing)
    }
}
