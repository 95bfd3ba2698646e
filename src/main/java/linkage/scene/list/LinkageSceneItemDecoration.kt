/*
 * Adds an 11dp horizontal offset on the outer sides of the scene grid, choosing a rule set by the
 * provider's current count. getItemOffsets picks the flags and setItemOffsets applies them to the
 * item's position. Sides that are never set keep the zero offsets from the base call.
 */
package linkage.scene.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.phone.screen.TPScreenUtils

/**
 * 场景列表间距装饰（Spacing decoration for scene grid）
 */
class LinkageSceneItemDecoration(
    private val adapterCallback: LinkageSceneProvider
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        val itemCount = adapterCallback.getLinkageScenes().size
        when {
            // With an even count above 2, for example 4, positions 0 and 1 get a left offset and
            // positions 2 and 3 get a right offset.
            itemCount > 2 && itemCount % 2 == 0 -> setItemOffsets(outRect, childAdapterPosition, itemCount)
            // With an odd count above 2, for example 5, positions 0 and 1 get a left offset and
            // only position 4 gets a right offset.
            itemCount > 2 -> setItemOffsets(
                outRect,
                childAdapterPosition,
                itemCount,
                skipSecondLastRight = true
            )

            else -> setItemOffsets(
                outRect,
                childAdapterPosition,
                itemCount,
                forceRightEdge = true,
                skipSecondLastRight = true
            )
        }
    }

    private fun setItemOffsets(
        outRect: Rect,
        position: Int,
        itemCount: Int,
        forceRightEdge: Boolean = false,
        skipSecondLastRight: Boolean = false
    ) {
        // Forcing the right edge stops the last item from also taking the left offset meant for
        // position 1.
        if (forceRightEdge && position == itemCount - 1){
            outRect.right = TPScreenUtils.dp2px(11)
        } else {
            if (position == 1) {
                outRect.left = TPScreenUtils.dp2px(11)
            } else if (position == itemCount - 1) {
                outRect.right = TPScreenUtils.dp2px(11)
            }
            if (!skipSecondLastRight && position == itemCount - 2) {
                outRect.right = TPScreenUtils.dp2px(11)
            }
        }

        if (position == 0) {
            outRect.left = TPScreenUtils.dp2px(11)
        }
    }
}
