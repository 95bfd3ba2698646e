/*
 * Builds a layout dialog whose convert listener writes the title, asks for bottom placement, and
 * shows it on a Robolectric activity. It then checks that the title text came from the listener
 * and that the window gravity is BOTTOM. The listener can only fill the view once the dialog's
 * view exists, so the checks come after the looper is idled.
 */
package com.jaltatia.uifoundation.dialog

import android.os.Looper
import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.jaltatia.uifoundation.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A layout dialog is filled through its convert listener and, shown at the bottom, sits there. */
@RunWith(RobolectricTestRunner::class)
class CustomLayoutDialogTest {

    @Test
    fun convertListenerFillsTheLayoutOfABottomDialog() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = CustomLayoutDialog.init()
            .setLayoutId(R.layout.dialog_single_wheel)
            .setConvertViewHolder { holder, _ ->
                holder.getView<TextView>(R.id.dialog_single_wheel_title_tv).text = "Pick one"
            }
            .setShowBottom(true)
        dialog.show(activity.supportFragmentManager, "custom")
        // show commits the fragment transaction asynchronously. Idling the main looper runs it, so
        // requireView and dialog are non-null below.
        shadowOf(Looper.getMainLooper()).idle()
        val shown = dialog as CustomLayoutDialog
        assertEquals("Pick one", shown.requireView().findViewById<TextView>(R.id.dialog_single_wheel_title_tv).text)
        assertEquals(Gravity.BOTTOM, shown.dialog!!.window!!.attributes.gravity)
    }
}
