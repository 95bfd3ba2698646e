/*
 * Opens the password change screen with a controller route path and an account id, after storing a
 * password on the current account. It checks that typing that stored password and verifying it
 * reveals the confirm field. The account is shared state, so tearDown resets its password to "".
 */
package com.jaltatia.tplibcomm.ui.activity

import android.content.Intent
import android.view.View
import app.nav.RouteFiles
import com.jaltatia.devmanager.ui.devicelist.StartedTestApp
import com.jaltatia.tpaccountimplmodule.CloudLoginContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The account's password screen (its controller from the account route group): the stored old password opens the new password's two fields. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class ModifyPwdActivityTest {
    @After
    fun tearDown() {
        CloudLoginContext.currentAccount.password = ""
    }

    @Test
    fun theRightOldPasswordLeadsToTheNewPassword() {
        val app = RuntimeEnvironment.getApplication()
        // Loads the route table before the activity starts, so the "pwd_controller_path" extra can
        // be resolved.
        RouteFiles.init(app)
        CloudLoginContext.currentAccount.password = "Secret123"
        val intent = Intent(app, ModifyPwdActivity::class.java)
            .putExtra("pwd_controller_path", "/Account/ModifyPwdController")
            .putExtra("account_id", "user@example.com")
        val activity = Robolectric.buildActivity(ModifyPwdActivity::class.java, intent).setup().get()
        // The confirm field stays gone until the old password has been verified.
        assertEquals(View.GONE, activity.affirmPwdEditCombine.visibility)

        // The same text that was stored as the account password.
        activity.pwdEditCombine.clearEditText.setText("Secret123")
        activity.verifyOldPassword()

        assertEquals(View.VISIBLE, activity.affirmPwdEditCombine.visibility)
    }
}
