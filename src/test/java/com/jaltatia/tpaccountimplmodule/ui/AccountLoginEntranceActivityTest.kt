/*
 * Checks the state the sign-in entrance screen opens in, and that clicking its footer with the
 * agreement box unchecked shows one TipsDialog instead of leaving the screen.
 */
package com.jaltatia.tpaccountimplmodule.ui

import android.view.View
import com.jaltatia.devmanager.ui.devicelist.StartedTestApp
import com.jaltatia.uifoundation.dialog.TipsDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The sign-in entrance: it offers the account sign-in and WeChat's, and WeChat's first asks for the privacy agreement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class AccountLoginEntranceActivityTest {

    @Test
    fun theWeChatSignInAsksForThePrivacyAgreementFirst() {
        val activity = Robolectric.buildActivity(AccountLoginEntranceActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.binding.listContainer.visibility)
        // An unchecked box is the precondition for the dialog that the next click is expected to
        // raise.
        assertFalse(activity.binding.checkBox.isChecked)

        activity.binding.footerLayout.performClick()
        // Runs the queued fragment transaction, so the dialog is attached before the fragments are
        // counted.
        ShadowLooper.idleMainLooper()

        // Exactly one dialog is expected. A second click handler that stacked dialogs would fail
        // this check.
        assertEquals(1, activity.supportFragmentManager.fragments.filterIsInstance<TipsDialog>().size)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun withNoAccountChosenTheNameCanBeTyped() {
        val activity = Robolectric.buildActivity(AccountLoginEntranceActivity::class.java).setup().get()
        // The account-name field is visible on a fresh start, with nothing chosen.
        assertEquals(View.VISIBLE, activity.binding.autoCompleteView.visibility)
    }
}
