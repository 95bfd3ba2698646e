/*
 * Builds a single-wheel dialog over three items and drags the wheel up by one row with synthetic
 * touch events. It then taps confirm and expects the second item in the confirm callback. The
 * wheel is measured by hand first, because the row height used for the drag is derived from its
 * measured height.
 */
package com.jaltatia.uifoundation.wheelpicker

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.jaltatia.uifoundation.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A value is picked by turning the single wheel one row and confirming. */
@RunWith(RobolectricTestRunner::class)
class TPSingleWheelDialogTest {

    @Test
    fun turningTheWheelOneRowConfirmsTheNextItem() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val confirmed = mutableListOf<String>()
        val dialog = TPSingleWheelDialog.Builder(activity)
            .add(arrayListOf("5", "10", "15"), false, 0)
            .setOnTitleClickListener(object : TPSingleWheelDialog.OnTitleClickListener {
                override fun onCancelClicked() {}
                override fun onConfirmClicked(currentText: String) {
                    confirmed += currentText
                }
            })
            .build()
        dialog.show()
        val wheel = dialog.findViewById<WheelPicker>(R.id.dialog_single_wheel_wheelpicker)
        wheel.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // The row height is taken as a seventh of the measured height. Moving the finger up by
        // that much should turn the wheel one item, from "5" to "10".
        val row = wheel.measuredHeight / 7f
        val t = SystemClock.uptimeMillis()
        // Down, move and up at x 10, each a second after the last, so the drag covers exactly one
        // row at a slow pace.
        for ((dt, action, y) in listOf(Triple(0L, MotionEvent.ACTION_DOWN, 300f),
                Triple(1000L, MotionEvent.ACTION_MOVE, 300f - row),
                Triple(2000L, MotionEvent.ACTION_UP, 300f - row))) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + dt, action, 10f, y, 0))
        }
        dialog.findViewById<View>(R.id.dialog_single_wheel_confirm_tv).performClick()
        assertEquals(listOf("10"), confirmed)
    }
}
