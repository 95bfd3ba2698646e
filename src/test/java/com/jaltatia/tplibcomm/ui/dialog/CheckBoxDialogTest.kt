/*
 * Shows CheckBoxDialog in a plain FragmentActivity and drives its check row and confirm button by
 * clicks. Each listener call is recorded in order, and the dialog's checked state is compared with
 * it.
 */
package com.jaltatia.tplibcomm.ui.dialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.jaltatia.tplibcomm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CheckBoxDialogTest {
    @Test
    fun tappingTheCheckRowTogglesItsStateAndTellsTheListener() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val heard = mutableListOf<String>()
        val dialog = CheckBoxDialog.newInstance("Delete?", "Also delete its files", "OK", "Cancel")
            .setListener(object : CheckBoxDialog.CheckBoxListener {
                override fun onUnchecked() { heard += "unchecked" }
                override fun onChecked() { heard += "checked" }
                override fun onConfirm() { heard += "confirm" }
                override fun onCancel() { heard += "cancel" }
            })
        dialog.show(activity.supportFragmentManager, "check")
        // show() commits its transaction later; idling the main looper runs it, so requireView has
        // a view to return.
        shadowOf(Looper.getMainLooper()).idle()
        val root = dialog.requireView()
        assertEquals("Also delete its files", root.findViewById<TextView>(R.id.dialog_checkbox_check_tv)!!.text.toString())

        // First tap: unchecked becomes checked, and the listener hears "checked".
        root.findViewById<View>(R.id.dialog_checkbox_check_layout)!!.performClick()
        assertTrue(dialog.isChecked())
        // Second tap returns the row to unchecked and reports "unchecked".
        root.findViewById<View>(R.id.dialog_checkbox_check_layout)!!.performClick()
        root.findViewById<View>(R.id.dialog_checkbox_confirm_tv)!!.performClick()
        // Confirm leaves the state as the taps left it.
        assertFalse(dialog.isChecked())
        // onCancel is never called, and the order of the calls is part of the check.
        assertEquals(listOf("checked", "unchecked", "confirm"), heard)
    }
}
