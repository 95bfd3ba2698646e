/*
 * Checks the first page of the forget-password flow against CloudAnswer, set up to report status
 * 1. An input that is not an account shows the invalid-input hint under the field and sends
 * nothing. A valid email sends a single account-status request whose body contains that email.
 */
package com.jaltatia.tpaccountimplmodule.ui

import account2.ResourceIds
import account2.ViewIds
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The forget-password flow's first step: the account is checked before the cloud is asked about it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class AccountForgetActivityTest {
    private val cloud = CloudAnswer("""{"error_code":0,"result":{"status":1}}""")

    @After
    fun tearDown() = cloud.stop()

    @Test
    fun anInvalidAccountIsRefusedAndAValidOneIsLookedUp() {
        val activity = Robolectric.buildActivity(AccountForgetActivity::class.java).setup().get()
        assertTrue(activity.shownFragment is AccountForgetAccountFragment)
        val input = activity.findViewById<android.view.View>(ViewIds.forget_account_input) as TPCommonEditTextCombine
        val next = activity.findViewById<android.view.View>(ViewIds.forget_account_next_btn)

        input.clearEditText.setText("not an account")
        next.performClick()
        assertEquals(activity.getString(ResourceIds.forget_account_invalid_input), input.underHintTv.text.toString())
        // The refusal happens locally and at once, so the empty request list can be checked right
        // after the click.
        assertTrue(cloud.requests.isEmpty())

        input.clearEditText.setText("user@example.com")
        next.performClick()
        // The lookup goes out asynchronously, so the test waits on the cloud helper before it
        // reads the single request.
        cloud.waitFor { cloud.requests.isNotEmpty() }
        val (path, body) = cloud.requests.single()
        assertEquals("/biz/v1/getCloudAccountStatus", path)
        assertTrue(body.toString(), body.toString().contains("user@example.com"))
    }
}
