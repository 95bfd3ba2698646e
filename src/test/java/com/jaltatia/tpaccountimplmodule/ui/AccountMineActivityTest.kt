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

/** The account page shows the account's email and its mobile with the middle four digits hidden, and asks the cloud for the bound WeChat. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class AccountMineActivityTest {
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
        cloud.waitFor { cloud.requests.isNotEmpty() }

        assertEquals("user@example.com", activity.emailText.text.toString())
        assertEquals("138****8000", activity.mobileText.text.toString())
        assertEquals("/biz/v1/getWeChatUserInfo", cloud.requests.first().first)
    }
}
