/*
 * Checks the terminal-binding code step against a CloudAnswer server that answers with success.
 * The test builds the screen with the verify type, account and mobile extras, fills the six digit
 * boxes of the fragment's code input and waits for the screen to finish. Then it checks the first
 * request and the result code.
 */
package com.jaltatia.tpaccountimplmodule.ui

import android.Manifest
import android.content.Intent
import com.jaltatia.devmanager.ui.devicelist.StartedTestApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Terminal binding's code step: the six digits typed go to the cloud's enableTerminalBind with the account; an accepted code closes the screen with result 1. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class AccountTerminalBindVerifyActivityTest {
    private val cloud = CloudAnswer("""{"error_code":0}""")

    @After
    fun tearDown() = cloud.stop()

    @Test
    fun anAcceptedCodeEnablesTheBindingAndClosesTheScreen() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val intent = Intent(app, AccountTerminalBindVerifyActivity::class.java)
            .putExtra("extra_terminal_bind_verify_type", 0)
            .putExtra("account_id", "user@example.com")
            .putExtra("account_mobile", "13800138000")
        val activity = Robolectric.buildActivity(AccountTerminalBindVerifyActivity::class.java, intent).setup().get()
        val step = activity.supportFragmentManager.fragments.filterIsInstance<AccountTerminalBindVerifyFragment>().single()

        // Fills the boxes in order with "1" to "6", so the expected code is "123456". No submit is
        // called, so filling the boxes alone must send the request.
        step.codeInputView.run { listOf(firstDigitBox, secondDigitBox, thirdDigitBox, fourthDigitBox, fifthDigitBox, sixthDigitBox) }
            .forEachIndexed { i, box -> box.setText("${i + 1}") }
        // Waits for up to 10 s. If the screen never finishes, the request list may be empty and
        // first() throws.
        cloud.waitFor { activity.isFinishing }

        val (path, body) = cloud.requests.first()
        assertEquals("/biz/v1/enableTerminalBind", path)
        assertEquals("user@example.com", body.getString("cloudUserName"))
        assertEquals("123456", body.getString("veriCode"))
        // 1 is RESULT_FIRST_USER, not RESULT_OK.
        assertEquals(1, shadowOf(activity).resultCode)
    }
}
