/*
 * Holds the pixel spacing used by the grid decoration, each value converted from dp once when the
 * object is first accessed and read only through the getters.
 */
package app.ui.decor

import com.jaltatia.phone.screen.TPScreenUtils
import tracelog.MethodTrace

object SpacingDimens {
    init {
        MethodTrace.begin(56077)
    }

    private val leftEdge: Int = TPScreenUtils.dp2px(15f)
    private val topEdge: Int = TPScreenUtils.dp2px(12f)
    private val bottomGap: Int = TPScreenUtils.dp2px(12f)
    private val rightEdge: Int = TPScreenUtils.dp2px(20f)
    private val innerGap: Int = TPScreenUtils.dp2px(6f)
    private val endEdge: Int = TPScreenUtils.dp2px(20f)

    init {
        MethodTrace.end(56077)
    }

    fun getBottomGap(): Int {
        return bottomGap
    }

    /**
     * Returns the 20 dp value, equal in size to getRightEdge.
     */
    fun getLeftEdge(): Int {
        return rightEdge
    }

    fun getInnerGap(): Int {
        return innerGap
    }

    fun getRightEdge(): Int {
        return endEdge
    }

    fun getTopEdge(): Int {
        return topEdge
    }

}
