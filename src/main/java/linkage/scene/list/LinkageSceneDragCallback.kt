/*
 * Lets the user long-press scene cards and drag them up, down, left or right to reorder; swiping
 * is disabled. getMovementFlags recomputes the drag limit from the card height. onChildDraw clamps
 * the drawn vertical offset depending on whether the item's position is even or odd. onMove
 * reorders the provider's list in place and then reports the move through onItemMoved.
 * onSelectedChanged raises the picked card's elevation during a drag, and on release it resets the
 * elevation and tells swipeStateListener that dragging stopped.
 */
package linkage.scene.list

import android.graphics.Canvas
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import app.resources.DimenRes
import com.jaltatia.tplinkageexportmodule.bean.LinkageSceneInHomeBean
import androidx.core.view.ViewCompat
import java.util.Collections

/**
 * 场景列表拖拽排序处理（Drag to reorder scene list）
 */
class LinkageSceneDragCallback(
    private val adapterCallback: LinkageSceneProvider
) : ItemTouchHelper.Callback() {

    /**
     * This holds the card whose elevation was raised; only a holder picked while it is null gets
     * tracked.
     */
    private var selectedViewHolder: RecyclerView.ViewHolder? = null
    private var isIdle = true
    var swipeStateListener: DragStateListener? = null

    /**
     * 限制一下滑动距离
     */
    private var maxSwipeOffset = 0f
    /**
     * Even positions may only move forward, within 0..max, and odd positions only backward, within
     * -max..0. With max 420, an even item at -30 becomes 0 and at 500 becomes 420. Position -1
     * gives -1 % 2 = -1, which matches neither branch, so its offset is returned unchanged.
     */
    private fun clampSwipeOffset(viewHolder: RecyclerView.ViewHolder, dX: Float): Float {
        var dX = dX
        when (viewHolder.adapterPosition % 2) {
            0 -> {
                dX = if (dX <= 0) {
                    0f
                } else if (dX >= maxSwipeOffset) {
                    maxSwipeOffset
                } else {
                    dX
                }
            }
            1 -> dX = if (dX >= 0) {
                0f
            } else if (dX <= -maxSwipeOffset) {
                -maxSwipeOffset
            } else {
                dX
            }
        }
        return dX
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        when (actionState) {
            ItemTouchHelper.ACTION_STATE_DRAG -> {
                isIdle = true
                // If a holder is already tracked, or the holder is null, the elevation is left
                // alone.
                if (selectedViewHolder == null && viewHolder != null) {
                    selectedViewHolder = viewHolder
                    val itemView = viewHolder.itemView
                    ViewCompat.setElevation(
                        itemView,
                        itemView.resources.getDimensionPixelOffset(DimenRes.linkage_drag_item_elevation).toFloat()
                    )
                }
            }

            ItemTouchHelper.ACTION_STATE_IDLE -> {
                isIdle = true
                //松手取消选中时还原
                selectedViewHolder?.let {
                    selectedViewHolder = null
                    ViewCompat.setElevation(it.itemView, 0f)
                }
                // The listener is told false on every idle transition, even when no card was
                // tracked.
                swipeStateListener?.onSwipeStateChanged(false)
            }
        }
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        //根据卡片高度计算最大拖动距离
        val layoutManager = recyclerView.layoutManager
        // When the layout is not a two-span grid of scene holders, the previous limit is kept. It
        // starts at 0, which clamps every offset to 0.
        if (layoutManager is GridLayoutManager && layoutManager.spanCount == 2 && viewHolder is LinkageSceneViewHolder) {
            val marginLayoutParams = viewHolder.cardView.layoutParams as? ViewGroup.MarginLayoutParams
            // The limit spans two cards plus their bottom margins; for example, a height of 200
            // and a margin of 10 give 2 × 210 = 420.
            maxSwipeOffset = 2f * (viewHolder.itemView.height.toFloat() + (marginLayoutParams?.bottomMargin ?: 0).toFloat())
        }
        // Swipe flags are 0, so no swipe is ever started and onSwiped has nothing to handle.
        return ItemTouchHelper.Callback.makeMovementFlags(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
            0
        )
    }

    override fun isLongPressDragEnabled(): Boolean = true

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // The horizontal offset passes through unchanged, and only dY is clamped before drawing.
        super.onChildDraw(
            c,
            recyclerView,
            viewHolder,
            dX,
            clampSwipeOffset(viewHolder, dY),
            actionState,
            isCurrentlyActive
        )
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // The provider's list is reordered first, and then onItemMoved is given the same pair of
        // adapter positions.
        moveInList(adapterCallback.getLinkageScenes(), viewHolder.adapterPosition, target.adapterPosition)
        adapterCallback.onItemMoved(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    /**
     * 移动列表位置
     * @param list List<LinkageSceneInHomeBean>
     * @param fromPosition Int
     * @param toPosition Int
     */
    private fun moveInList(list: List<LinkageSceneInHomeBean>, fromPosition: Int, toPosition: Int) {
        // The element moves by adjacent swaps. Moving from 1 to 3 swaps (1,2) and then (2,3), so
        // the element lands at 3 and the elements at 2 and 3 each shift back one place.
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                //从前往后移动位置
                Collections.swap(list, i, i + 1)
            }
        } else if (fromPosition > toPosition) {
            for (i in fromPosition downTo toPosition + 1) {
                //从后往前移动位置
                Collections.swap(list, i, i - 1)
            }
        }
    }

    interface DragStateListener {
        fun onSwipeStateChanged(isDragging: Boolean)
    }

}
