/*
 * Tests the resume hooks of the main tab base with a Host whose sign-in state is a settable user
 * and a Tab that counts login changes and refreshes. hosted() adds the tab with commitNow, so its
 * first resume has run when it returns. resumeAgain replays pause and resume to trigger the checks
 * again. The tests show that a login change is reported on the first resume and on every user
 * change, and that a "setting_need_refresh" argument brings one refresh on a later resume and is
 * then cleared.
 */
package com.jaltatia.tplibcomm.ui.fragment.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import app.base.AbstractUiViewModel
import app.base.BaseView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The main screen's tabs learn of sign-in changes and refresh requests through this base. */
@RunWith(RobolectricTestRunner::class)
class BaseCommonMainActivityFragmentTest {

    /**
     * A null user means signed out, and getUserName then gives "".
     */
    class Host : FragmentActivity(), BaseCommonMainActivityFragment.MainActivityCallback {
        var user: String? = null
        override fun isUserLoggedIn(): Boolean = user != null
        override fun getUserName(): String = user ?: ""
        override fun setBottomTabLayoutVisible(isShow: Boolean) {}
        override fun onFragmentEvent(eventID: Int, mBundle: Bundle?) {}
        override fun onUserLogout() {}
    }

    class VM : AbstractUiViewModel()

    /**
     * Only the two counting hooks do anything; the other overrides are empty.
     */
    class Tab : BaseCommonMainActivityFragment<BaseView, VM, ViewBinding>(), BaseView {
        var loginChanges = 0
        var refreshes = 0
        override fun checkIViewInstance(): BaseView = this
        override fun initVM() = VM()
        override fun initData(savedInstanceState: Bundle?) {}
        override fun initView(savedInstanceState: Bundle?) {}
        override fun onLoginStatusChanged() { loginChanges++ }
        override fun onTriggerRefresh() { refreshes++ }
    }

    private fun hosted(tab: Tab): Pair<Host, Tab> {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // commitNow runs the tab up to resumed at once, which gives the first login change.
        host.supportFragmentManager.beginTransaction().add(tab, "tab").commitNow()
        return host to tab
    }

    private fun resumeAgain(tab: Tab) {
        // Calls the lifecycle methods directly instead of going through the fragment manager.
        tab.onPause()
        tab.onResume()
    }

    @Test
    fun firstResumeAndEachUserChangeReportALoginChange() {
        val (host, tab) = hosted(Tab())
        assertEquals("first resume counts, even signed out", 1, tab.loginChanges)
        resumeAgain(tab)
        // The same signed-out user again reports nothing.
        assertEquals(1, tab.loginChanges)
        host.user = "alice"
        resumeAgain(tab)
        // null to "alice" counts as a change.
        assertEquals(2, tab.loginChanges)
        assertTrue(tab.isLogin)
        host.user = null
        resumeAgain(tab)
        // "alice" back to null counts too.
        assertEquals(3, tab.loginChanges)
        assertFalse(tab.isLogin)
    }

    @Test
    fun refreshFlagInArgumentsRefreshesOnceOnALaterResume() {
        val tab = Tab().apply { arguments = Bundle().apply { putBoolean("setting_need_refresh", true) } }
        hosted(tab)
        // The flag is already true, but the first resume reports the login only.
        assertEquals("the first resume reports the login instead", 0, tab.refreshes)
        resumeAgain(tab)
        assertEquals(1, tab.refreshes)
        // The flag is written back as false in the arguments, so the next resume does not refresh
        // again.
        assertFalse(tab.requireArguments().getBoolean("setting_need_refresh"))
        resumeAgain(tab)
        assertEquals(1, tab.refreshes)
    }
}
