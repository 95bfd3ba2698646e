/*
 * Checks that JumpUtils.positionInParent re-anchors a 100×100 view inside a measured 500×1000
 * ConstraintLayout so that its centre sits at 38.2% of the parent's height. The view starts tied
 * to the parent's bottom with a 0.5 vertical bias. After the call and a main-looper idle, the test
 * reads back the view's layout params for the new margin, anchors and bias.
 */
package app.common.util

import android.app.Activity
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class JumpUtilsTest {
    @Test
    fun positionInParentPinsAViewInAConstraintLayoutAtTheGoldenLine() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = ConstraintLayout(activity)
        val view = View(activity)
        parent.addView(view, ConstraintLayout.LayoutParams(100, 100).apply {
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            verticalBias = 0.5f
        })
        activity.setContentView(parent, ViewGroup.LayoutParams(500, 1000))
        // Measuring with EXACTLY specs gives the parent a known 1000 px height, and the expected
        // margin is derived from that height.
        parent.measure(MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY))

        JumpUtils.positionInParent(view, parent)
        // Runs any work positionInParent posted to the main looper, so the params are final before
        // they are read.
        ShadowLooper.idleMainLooper()

        val lp = view.layoutParams as ConstraintLayout.LayoutParams
        // centre at 38.2% of 1000: 382 - 50
        assertEquals(332, lp.topMargin)
        // Left, right and top are tied to the parent, whose id is 0 (PARENT_ID). The earlier
        // bottom anchor and bias are cleared, so only the top margin places the view.
        assertEquals(listOf(0, 0, 0), listOf(lp.leftToLeft, lp.rightToRight, lp.topToTop))
        assertEquals(ConstraintLayout.LayoutParams.UNSET, lp.bottomToBottom)
        assertEquals(0f, lp.verticalBias, 0f)
    }
}
