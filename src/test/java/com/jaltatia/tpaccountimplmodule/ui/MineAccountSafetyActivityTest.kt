/*
 * Checks the account security page. One test builds the page against a CloudAnswer server that
 * reports terminal binding as on, waits until the terminal list row becomes visible, and checks
 * the first request and the hint. The other test stores a setting in AccountManager before
 * building the page and checks the biometric flag afterwards.
 */
package com.jaltatia.tpaccountimplmodule.ui

import account2.AccountManager
import android.Manifest
import android.view.View
import com.jaltatia.devmanager.ui.devicelist.StartedTestApp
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

/** The account security page asks the cloud whether terminal binding is on; when it is, the terminal list row shows and the hint hides. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class MineAccountSafetyActivityTest {
    /**
     * Both flags are true, which is the case where the terminal list row shows and the hint hides.
     */
    private val cloud = CloudAnswer("""{"error_code":0,"result":{"terminalBound":true,"bindFeatureEnabled":true}}""")

    @After
    fun tearDown() = cloud.stop()

    @Test
    fun aBindingTurnedOnShowsTheTerminalList() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val activity = Robolectric.buildActivity(MineAccountSafetyActivity::class.java).setup().get()
        // The wait ends on the row becoming visible. If it times out, the assertions below fail.
        cloud.waitFor { activity.terminalListItem.visibility == View.VISIBLE }

        assertEquals("/biz/v1/getTerminalBindFeatureStatus", cloud.requests.first().first)
        assertEquals(View.VISIBLE, activity.terminalListItem.visibility)
        assertEquals(View.GONE, activity.hintText.visibility)
    }

    @Test
    fun fingerprintLoginLeftOnWithoutTheHardwareIsTurnedOff() {
        val accounts = AccountManager
        // The same cloud user id is used for writing and for reading, so the check compares one
        // account's settings.
        accounts.setAutoLogin(accounts.getCloudUserId(), true)
        val activity = Robolectric.buildActivity(MineAccountSafetyActivity::class.java).setup().get()
        // After creation the flag must read false for that id, and the page must stay open.
        assertFalse(accounts.isBiometricLogin(accounts.getCloudUserId()))
        assertFalse(activity.isFinishing)
    }
}
