/*
 * Pixel sizes converted once from dp when the object initialises, used by the scene list adapter
 * for item widths and margins.
 */
package app.scene

import com.jaltatia.phone.screen.TPScreenUtils
import tracelog.MethodTrace

object SceneDimens {

    init {
        MethodTrace.enter(76815)
    }

    @JvmField
    val EDGE_MARGIN = TPScreenUtils.dp2px(16)

    @JvmField
    val ITEM_GAP = TPScreenUtils.dp2px(12)

    @JvmField
    val ICON_WIDTH = TPScreenUtils.dp2px(36)

    @JvmField
    val TEXT_MARGIN = TPScreenUtils.dp2px(12)

    init {
        MethodTrace.exit(76815)
    }
}
