/*
 * Checks that the password controller's old-password check accepts only the password stored on the
 * current cloud account, comparing case-sensitively. tearDown clears the stored password so that
 * later tests do not see it.
 */
package com.jaltatia.tpaccountimplmodule

import app.async.ResponseCallback
import com.jaltatia.devmanager.ui.devicelist.StartedTestApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The password screen's old-password check through the account's controller: only the stored password passes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class AccountModifyPwdControllerTest {
    @After
    fun tearDown() {
        CloudLoginContext.currentAccount.password = ""
    }

    private fun check(pwd: String): Int {
        var code = Int.MIN_VALUE
        // The callback must run before fetchVerifyCode returns; otherwise check returns
        // Int.MIN_VALUE and the assertion fails.
        AccountModifyPwdController().fetchVerifyCode("", 0, 0, pwd, object : ResponseCallback<String> {
            override fun callback(errorCode: Int, data: String, error: String) {
                code = errorCode
            }
        })
        return code
    }

    @Test
    fun onlyTheStoredPasswordPasses() {
        CloudLoginContext.currentAccount.password = "Secret123"
        assertEquals(0, check("Secret123"))
        assertEquals(-1, check("secret123"))
    }
}
