/*
 * Checks where ToastManager sends a message, depending on the notification setting and the options
 * given. setUp builds a fresh activity before each test and hands it to ToastManager.init as the
 * top activity. Each test then sets the notification state through the shadow NotificationManager.
 * With notifications on, plain text becomes a system toast using the custom layout. With them off,
 * one toast dialog per tag is added and then reused, and null text removes it. An icon always
 * gives a middle dialog.
 */
package com.jaltatia.uifoundation.toast

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.jaltatia.uifoundation.R
import com.jaltatia.uifoundation.dialog.SafeStateDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The dialog toast reads the app's instance, which the test host sets. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class ToastManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // init must run before any showToast. The listener's getter reads the lateinit activity on
        // each call, so it returns the activity built in this setUp.
        ToastManager.init(context, object : ToastManager.ToastListener {
            override val topActivity: Activity get() = activity
        })
    }

    private fun notificationsEnabled(enabled: Boolean) =
        shadowOf(context.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(enabled)

    /**
     * Toast dialogs are the activity's SafeStateDialogFragment fragments, so an empty list means
     * no dialog toast is showing.
     */
    private fun toastDialogs() = activity.supportFragmentManager.fragments.filterIsInstance<SafeStateDialogFragment>()

    @Test
    fun textGoesToASystemToastWhileNotificationsAreOn() {
        notificationsEnabled(true)
        ToastManager.showToast("saved", ToastManager.TOAST_LONG_DURATION, activity, null)
        val toast = ShadowToast.getLatestToast()
        assertEquals("saved", toast.view!!.findViewById<TextView>(R.id.dialog_toast_tv)!!.text.toString())
        assertEquals(Toast.LENGTH_LONG, toast.duration)
        assertTrue(toastDialogs().isEmpty())
    }

    @Test
    fun withoutNotificationsOneDialogPerTagIsShownAndUpdated() {
        notificationsEnabled(false)
        ToastManager.showToast("first", activity, null, "t")
        // Idling runs the fragment transaction. The second call with tag "t" then finds the first
        // dialog already added and updates its text instead of adding another.
        ShadowLooper.idleMainLooper()
        ToastManager.showToast("second", activity, null, "t")
        ShadowLooper.idleMainLooper()
        val dialogs = toastDialogs()
        assertEquals(1, dialogs.size)
        assertTrue(dialogs[0] is com.jaltatia.tplibcomm.ui.dialog.ToastDialogFragment)
        assertEquals("second", dialogs[0].requireView().findViewById<TextView>(R.id.tv_toast)!!.text.toString())

        // Null text for the same tag dismisses that tag's dialog.
        ToastManager.showToast(null, activity, null, "t")
        ShadowLooper.idleMainLooper()
        assertTrue(toastDialogs().isEmpty())
    }

    @Test
    fun anIconToastIsAMiddleDialogEvenWithNotificationsOn() {
        notificationsEnabled(true)
        ToastManager.showToast("done", 2000, activity, null, "i", resId = android.R.drawable.ic_dialog_info)
        ShadowLooper.idleMainLooper()
        val dialog = toastDialogs().single()
        assertTrue(dialog is MiddleToastDialogFragment)
        val text = dialog.requireView().findViewById<TextView>(R.id.tv_toast)!!
        // Index 1 of compoundDrawables is the top drawable, so the icon sits above the text.
        assertTrue(text.compoundDrawables[1] != null)
    }
}
