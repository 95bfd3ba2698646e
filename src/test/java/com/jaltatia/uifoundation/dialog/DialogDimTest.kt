/*
 * Shows dialogs on a Robolectric activity and inspects their windows and views. One test compares
 * the dim-behind flag of the loading dialog with that of the tips dialog. The other taps the tips
 * dialog's sub-content text and checks that the check box listener runs once and the box ends
 * checked. Each show is followed by idling the main looper, so the dialog's window and view exist
 * before they are read.
 */
package com.jaltatia.uifoundation.dialog

import android.os.Looper
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.jaltatia.uifoundation.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The loading dialog that base activities show leaves the screen behind undimmed; tips dialogs dim it. */
@RunWith(RobolectricTestRunner::class)
class DialogDimTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * Shows the dialog under the tag, lets the fragment transaction run, then masks the window
     * flags down to FLAG_DIM_BEHIND. A result of 0 means no dimming; any other value means dimming
     * is on.
     */
    private fun dimFlag(dialog: SafeStateDialogFragment, tag: String): Int {
        dialog.show(activity.supportFragmentManager, tag)
        shadowOf(Looper.getMainLooper()).idle()
        return dialog.dialog!!.window!!.attributes.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND
    }

    @Test
    fun loadingDialogDoesNotDimWhileTipsDialogDoes() {
        assertEquals(0, dimFlag(LoadingDialog.newInstance("Loading"), "LoadingDialog"))
        assertNotEquals(0, dimFlag(TipsDialog.newInstance("Title", "Content", false, false), "TipsDialog"))
    }

    @Test
    fun tappingSubContentTextNotifiesCheckBoxStatusListener() {
        val dialog = TipsDialog.newInstance("Title", "Content", "Don't show again", false, false)
        var calls = 0
        // The listener itself calls updateCheckBoxStatus, so the checked state asserted below
        // depends on this call as well as on the tap reaching the listener.
        dialog.setUpdateCheckBoxStatusListener {
            calls++
            dialog.updateCheckBoxStatus()
        }
        dialog.show(activity.supportFragmentManager, "TipsDialog")
        shadowOf(Looper.getMainLooper()).idle()

        dialog.requireView().findViewById<TextView>(R.id.dialog_tips_sub_content_tv).performClick()

        assertEquals(1, calls)
        assertTrue(dialog.requireView().findViewById<CheckBox>(R.id.dialog_tips_sub_content_checkbox).isChecked)
    }
}
