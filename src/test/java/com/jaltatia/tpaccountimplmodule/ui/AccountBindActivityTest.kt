/*
 * Walks the account-binding activity through its three fragments against CloudAnswer, a local
 * cloud built to answer with error_code 0 that records each request's path and body. The test
 * types the email code into the first fragment, then enters the mobile and taps next on the
 * second. It types the mobile's code into the third, waiting on the cloud helper after each
 * network step. Finally it checks the first and last requests the cloud saw and the activity's
 * result.
 */
package com.jaltatia.tpaccountimplmodule.ui

import android.Manifest
import android.content.Intent
import android.view.View
import account2.ViewIds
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
import org.robolectric.shadows.ShadowLooper

/**
 * Binding a mobile to the account: the code the account's email got (step 0), the new mobile,
 * whose code the cloud sends with step 0's code (step 1), and that mobile's code (step 2) add the
 * mobile; the screen closes with result 1 and the new mobile.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class AccountBindActivityTest {
    private val cloud = CloudAnswer("""{"error_code":0}""")

    @After
    fun tearDown() = cloud.stop()

    /**
     * Fills the six single-digit boxes with one character each, so the code needs at least six
     * characters or substring throws.
     */
    private fun AccountVerifyCodeView.type(code: String) =
        listOf(firstDigitBox, secondDigitBox, thirdDigitBox, fourthDigitBox, fifthDigitBox, sixthDigitBox)
            .forEachIndexed { i, box -> box.setText(code.substring(i, i + 1)) }

    @Test
    fun theThreeStepsAddTheMobileAndCloseTheScreen() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val intent = Intent(app, AccountBindActivity::class.java)
            .putExtra("account_id", "user@example.com")
            .putExtra("account_verify_type", 1)
        val activity = Robolectric.buildActivity(AccountBindActivity::class.java, intent).setup().get()
        val fragments = activity.supportFragmentManager

        fragments.fragments.filterIsInstance<AccountBindVerifyIdentityFragment>().single().codeInputView.type("654321")
        // Runs the fragment change posted after the sixth digit, so the input fragment exists
        // before it is looked up.
        ShadowLooper.idleMainLooper()
        val input = fragments.fragments.filterIsInstance<AccountBindInputBindingFragment>().single()
        input.editText.clearEditText.setText("13800138000")
        input.requireView().findViewById<View>(ViewIds.register_next_tv).performClick()
        cloud.waitFor { fragments.fragments.any { it is AccountBindVerifyBingdingFragment } }

        val (sendPath, sendBody) = cloud.requests.first()
        assertEquals("/biz/v1/getMobileVC4MobileAdd", sendPath)
        assertEquals("13800138000", sendBody.getString("mobile"))
        assertEquals("654321", sendBody.getString("veriCode"))

        fragments.fragments.filterIsInstance<AccountBindVerifyBingdingFragment>().single().codeInputView.type("112233")
        cloud.waitFor { activity.isFinishing }

        // The last request is the add call, which carries the mobile's own code rather than the
        // email code.
        val (addPath, addBody) = cloud.requests.last()
        assertEquals("/biz/v1/addMobile", addPath)
        assertEquals("112233", addBody.getString("veriCode"))
        assertEquals(1, shadowOf(activity).resultCode)
        assertEquals("13800138000", shadowOf(activity).resultIntent.getStringExtra("account_mobile"))
    }
}
