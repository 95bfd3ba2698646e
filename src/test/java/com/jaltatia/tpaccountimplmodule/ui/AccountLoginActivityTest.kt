package com.jaltatia.tpaccountimplmodule.ui

import account2.AccountManager
import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.view.View
import com.jaltatia.cloudrouter.widget.AccountAutoCompleteView
import com.jaltatia.foundation.input.TPCommonEditTextCombine
import com.jaltatia.ipc.R
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.jaltatia.uifoundation.toast.ToastManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The sign-in screen: the account and password go to the cloud's secure login; a refused sign-in keeps the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class AccountLoginActivityTest {
    private val cloud = CloudAnswer("""{"error_code":-20601,"msg":"wrong password"}""")

    @After
    fun tearDown() = cloud.stop()

    @Test
    fun theSignInIsSentAndARefusalKeepsTheScreen() {
        // What the install grants (the manifest's network state) and the start sets up (IPCApplication inits the toasts).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE)
        val activity = Robolectric.buildActivity(AccountLoginActivity::class.java).setup().get()
        ToastManager.init(activity, object : ToastManager.ToastListener {
            override val topActivity: Activity get() = activity
        })
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).setNotificationsEnabled(true)
        (activity.findViewById<View>(R.id.account_login_id_autotv) as AccountAutoCompleteView).setText("user@example.com")
        (activity.findViewById<View>(R.id.account_login_pwd_et) as TPCommonEditTextCombine).setText("Secret123")

        activity.onClick(activity.findViewById<View>(R.id.account_login_login_tv))
        cloud.waitFor { ShadowToast.getLatestToast() != null }

        val (path, body) = cloud.requests.single()
        assertEquals("/biz/v1/secureLogin", path)
        assertEquals("user@example.com", body.getString("cloudUserName"))
        assertEquals("Secret123", body.getString("cloudPassword"))
        assertNotNull(ShadowToast.getLatestToast())
        assertFalse(activity.isFinishing)
        assertFalse(AccountManager.isLogin())
    }
}
