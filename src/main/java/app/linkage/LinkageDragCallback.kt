/*
 * Lets linkage rows in a RecyclerView be reordered by long-press drag, keeping scenes and rules in
 * separate blocks. The adapter layout it assumes puts scenes at positions 1..sceneList.size and
 * rules from sceneList.size+2, so onMove converts adapter positions to list indexes and
 * canDropOver refuses drops across blocks. onSelectedChanged starts a wobble animation when a drag
 * begins, stops it when the drag ends, and reports the drag's first and last positions to the
 * DragListener. clearView then resets those positions for the next drag.
 */
package app.linkage

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.tplinkageexportmodule.bean.LinkageSceneListBean
import com.jaltatia.tplinkageimplmodule.bean.LinkageRuleListBean
import linkage.LinkageUtils
import tracelog.MethodTrace

/**
 * description: 联动列表拖拽回调
 */
class LinkageDragCallback(
    private val sceneList: List<LinkageSceneListBean>,
    private val ruleList: List<LinkageRuleListBean>
) : ItemTouchHelper.Callback() {

    private var dragEnabled = true
    private var dragListener: DragListener? = null
    private var draggingViewHolder: RecyclerView.ViewHolder? = null
    private var rotateAnimator: ObjectAnimator? = null
    private var moveAccepted = true
    /**
     * -1 means no move has been recorded yet; onMove sets both positions together and clearView
     * clears both together.
     */
    private var dragStartPosition = -1
    private var dragTargetPosition = -1

    interface DragListener {
        fun onDragChanged(isDragging: Boolean, startPos: Int, targetPos: Int)
    }

    /**
     * Only LinkageViewHolder rows may be dragged, up or down only; the swipe flags are 0, so
     * swiping never happens.
     */
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        MethodTrace.enter(6797)
        val dragFlags = if (
            viewHolder is LinkageViewHolder
        )
            makeMovementFlags(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0
            )
        else 0
        MethodTrace.exit(6797)
        return dragFlags
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        MethodTrace.enter(6812)
        val fromPos = viewHolder.adapterPosition
        val toPos = target.adapterPosition
        if (fromPos == toPos) {
            MethodTrace.exit(6812)
            return false
        }
        // Only the first move of a drag sets the start, while the target follows every step, so
        // the listener sees the whole drag as one move.
        if (dragStartPosition == -1) {
            dragStartPosition = fromPos
        }
        dragTargetPosition = toPos
        // Example with 3 scenes: scenes sit at positions 1..3, so position 2 is scene index 1 and
        // position 5 is rule index 0 (5 - 3 - 2).
        if (sceneList.isNotEmpty()) {
            if (LinkageUtils.isInRange(fromPos, toPos, 1, sceneList.size)) {
                LinkageUtils.moveItem(sceneList, fromPos - 1, toPos - 1)
            } else {
                LinkageUtils.moveItem(
                    ruleList, fromPos - sceneList.size - 2, toPos - sceneList.size - 2
                )
            }
        } else {
            // With no scenes, rules start at position 1, so the offset is only 1.
            LinkageUtils.moveItem(ruleList, fromPos - 1, toPos - 1)
        }
        // The list is moved before the adapter is told, so the next bind reads data that already
        // matches the new order.
        recyclerView.adapter?.notifyItemMoved(fromPos, toPos)
        MethodTrace.exit(6812)
        return true
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        MethodTrace.enter(6818)
        super.clearView(recyclerView, viewHolder)
        if (dragStartPosition != -1 && dragTargetPosition != -1) {
            dragStartPosition = -1
            dragTargetPosition = -1
        }
        MethodTrace.exit(6818)
    }

    override fun isLongPressDragEnabled(): Boolean {
        return dragEnabled
    }

    /**
     * Empty because getMovementFlags grants no swipe directions.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        MethodTrace.enter(6820)
        MethodTrace.exit(6820)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        MethodTrace.enter(6841)
        when (actionState) {
            ItemTouchHelper.ACTION_STATE_DRAG -> {
                moveAccepted = true
                // Starting the animation only when no holder is stored keeps a second DRAG
                // callback from stacking another animator on the same row.
                if (draggingViewHolder == null && viewHolder != null) {
                    draggingViewHolder = viewHolder
                    val itemView = viewHolder.itemView
                    startRotateAnimation(itemView)
                    // No move has happened yet at the start of a drag, so the positions sent here
                    // are normally -1.
                    dragListener?.onDragChanged(true, dragStartPosition, dragTargetPosition)
                }
            }

            ItemTouchHelper.ACTION_STATE_IDLE -> {
                moveAccepted = true
                if (draggingViewHolder != null) {
                    // Setting repeatCount to 0 lets the running cycle finish instead of cutting it
                    // off, and because the keyframes end at 0f the row comes back upright.
                    rotateAnimator?.repeatCount = 0
                    rotateAnimator = null
                    draggingViewHolder = null
                }
                dragListener?.onDragChanged(false, dragStartPosition, dragTargetPosition)
            }
        }
        MethodTrace.exit(6841)
    }

    override fun canDropOver(
        recyclerView: RecyclerView,
        current: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        MethodTrace.enter(6849)
        // Calls the same-block check below to decide whether the drop is allowed.
        moveAccepted = isValidDropPosition(current.adapterPosition, target.adapterPosition)
        val canDrop = moveAccepted
        MethodTrace.exit(6849)
        return canDrop
    }

    /**
     * 只能在同一类型之间移动，不可以场景上拖到联动上面
     */
    private fun isValidDropPosition(fromPos: Int, toPos: Int): Boolean {
        MethodTrace.enter(6856)
        val sceneRange = sceneList.size
        val ruleRange = ruleList.size
        // Example with 3 scenes and 2 rules: scenes cover 1..3 and rules cover 5..6, so a drag
        // from 2 to 5 is refused while a drag from 5 to 6 is allowed.
        val result = if (sceneRange > 0) {
            LinkageUtils.isInRange(fromPos, toPos, 1, sceneRange) || LinkageUtils.isInRange(
                fromPos,
                toPos,
                sceneRange + 2,
                sceneRange + ruleRange + 1
            )
        } else {
            LinkageUtils.isInRange(fromPos, toPos, 1, ruleRange)
        }
        MethodTrace.exit(6856)
        return result
    }

    private fun startRotateAnimation(targetView: View) {
        MethodTrace.enter(6871)
        // Rocks the row between +3 and -3 degrees every 300 ms and repeats without end until the
        // IDLE state stops it.
        rotateAnimator = ObjectAnimator.ofFloat(
            targetView, "rotation", 0f, 3f, 0f, -3f, 0f
        ).apply {
            duration = 300
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            start()
        }
        MethodTrace.exit(6871)
    }

    /**
     * 配置拖拽状态
     */
    fun setDragEnabled(enabled: Boolean) {
        dragEnabled = enabled
    }

    /**
     * 设置拖拽监听器
     */
    fun setDragListener(listener: DragListener?) {
        dragListener = listener
    }

}
