/*
 * Drives long-press drag reordering in a device list whose adapter positions are offset by one
 * leading row, one more row when a header exists, the device entries, one row after them, then the
 * IPC entries. ItemTouchHelper asks getMovementFlags which rows may move. canDropOver checks
 * through isMoveValid that source and target are in the same group and stores the answer in
 * moveAllowed, which onChildDraw reads to hold the view still when the target is refused. Each
 * accepted onMove reorders ContentBinding's lists in place and widens a touched range that
 * clearView reports once. onSelectedChanged runs a wobble animation and tells dragStateListener
 * when dragging starts and stops.
 */
package app.devicelist2

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.devicelist3.DeviceListAdapter
import app.devicelist3.DeviceListItemViewHolder
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import tracelog.MethodTrace
import java.util.Collections
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * adapterCallback supplies the device, IPC and combined lists that onMove mutates in place, plus
 * the header items and the change notifications.
 */
class DeviceDragCallback(private val adapterCallback: ContentBinding) :
    ItemTouchHelper.Callback() {

    /**
     * Holds the row whose drag started the wobble and stays set until the idle state, so a
     * repeated drag callback in the same drag starts no second animation.
     */
    private var selectedViewHolder: RecyclerView.ViewHolder? = null
    private var rotationAnimator: ObjectAnimator? = null
    /**
     * Read by ItemTouchHelper through isLongPressDragEnabled; false turns off long-press dragging.
     */
    var dragEnabled = true
    /**
     * Last result of canDropOver; reset to true whenever a drag starts or ends so a refusal from
     * one drag cannot hold the next one still.
     */
    private var moveAllowed = true
    /**
     * fromPosition and toPosition are -1 before any move; afterwards they are the lowest and
     * highest adapter positions touched during the current drag.
     */
    private var fromPosition = -1
    private var toPosition = -1
    var dragStateListener: OnDragStateListener? = null

    override fun isLongPressDragEnabled() = dragEnabled

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        MethodTrace.enter(54523)
        // While the current target is refused and the finger is still down, the view is drawn with
        // zero offset so it stays in its slot; once released, the real offsets let the return
        // animation play.
        if (moveAllowed || !isCurrentlyActive) {
            super.onChildDraw(
                c,
                recyclerView,
                viewHolder,
                dX,
                dY,
                actionState,
                isCurrentlyActive
            )
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, 0f, 0f, actionState, true)
        }
        MethodTrace.exit(54523)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        targetViewHolder: RecyclerView.ViewHolder
    ): Boolean {
        MethodTrace.enter(54441)
        val deviceList = adapterCallback.getDeviceList()
        val ipcList = adapterCallback.getIpcList()
        val allList = adapterCallback.getAllDeviceList()
        val hasHeader = adapterCallback.getHeaderItems().isNotEmpty()

        val from = viewHolder.adapterPosition
        val to = targetViewHolder.adapterPosition
        // Dropping onto itself changes nothing; false tells ItemTouchHelper no move happened, and
        // the trace exit is recorded before returning.
        if (from == to) return MethodTrace.exit(54441).let { false }

        // Widens the touched range across moves, e.g. moves 5→4 then 4→3 give fromPosition 3 and
        // toPosition 5.
        fromPosition = if (fromPosition == -1) min(from, to) else min(min(from, to), fromPosition)
        toPosition = if (toPosition == -1) max(from, to) else max(max(from, to), toPosition)

        val deviceSize = deviceList.size
        // Removes the leading row and the optional header to get a device-list index; an index
        // below deviceSize means the dragged row is a device.
        val fromRelative = from - 1 - (if (hasHeader) 1 else 0)
        val toRelative = to - 1 - (if (hasHeader) 1 else 0)

        if (fromRelative < deviceSize) {
            reorderList(deviceList, fromRelative, toRelative)
        } else {
            // Also removes every device row and the row after them; e.g. no header, deviceSize 3
            // and from 6 give fromRef 1, and 0 with a DeviceListAdapter, which has one more row
            // before the IPC entries.
            var fromRef = (from - 1 - deviceSize - 1) - (if (hasHeader) 1 else 0)
            var toRef = (to - 1 - deviceSize - 1) - (if (hasHeader) 1 else 0)
            if (recyclerView.adapter is DeviceListAdapter) {
                fromRef -= 1
                toRef -= 1
            }
            // The combined-list indexes are looked up before ipcList is reordered, because
            // afterwards ipcList[fromRef] would name a different entry.
            val fromAll = allList.indexOf(ipcList[fromRef])
            val toAll = allList.indexOf(ipcList[toRef])
            reorderList(ipcList, fromRef, toRef)
            reorderList(allList, fromAll, toAll)
        }

        // The adapter is notified only after the backing lists already hold the new order.
        adapterCallback.onItemMoved(from, to)
        return MethodTrace.exit(54441).let { true }
    }

    /**
     * Moves the element at fromIndex to toIndex by adjacent swaps, shifting the elements between
     * them one step; e.g. [a,b,c,d] from 1 to 3 becomes [a,c,d,b]. Equal indexes leave the list
     * unchanged.
     */
    private fun reorderList(
        list: MutableList<DeviceForList>,
        fromIndex: Int,
        toIndex: Int
    ) {
        MethodTrace.enter(54458)
        if (fromIndex < toIndex) {
            for (i in fromIndex until toIndex) {
                Collections.swap(list, i, i + 1)
            }
        } else if (fromIndex > toIndex) {
            for (i in fromIndex downTo toIndex + 1) {
                Collections.swap(list, i, i - 1)
            }
        }
        MethodTrace.exit(54458)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        MethodTrace.enter(54475)
        MethodTrace.exit(54475)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        MethodTrace.enter(54474)
        super.clearView(recyclerView, viewHolder)
        // Sends one range change covering every row touched during the drag, e.g. fromPosition 3
        // and toPosition 5 refresh 3 rows starting at 3, then clears the range for the next drag.
        if (fromPosition != -1 && toPosition != -1) {
            adapterCallback.onItemRangeChanged(
                minOf(fromPosition, toPosition),
                abs(fromPosition - toPosition) + 1
            )
            fromPosition = -1
            toPosition = -1
        }
        MethodTrace.exit(54474)
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        MethodTrace.enter(54402)
        // Only DeviceListItemViewHolder rows can be dragged. GridLayoutManager is tested first
        // because it extends LinearLayoutManager; grids drag in four directions with no swipe.
        val flags = if (viewHolder is DeviceListItemViewHolder) {
            when (val layoutManager = recyclerView.layoutManager) {
                is GridLayoutManager -> {
                    makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
                }
                is LinearLayoutManager -> {
                    val (dragFlags, swipeFlags) = when (layoutManager.orientation) {
                        // Horizontal lists also report up/down swipe flags, while vertical lists
                        // drag up/down and report no swipe.
                        RecyclerView.HORIZONTAL -> (ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) to
                                (ItemTouchHelper.UP or ItemTouchHelper.DOWN)
                        RecyclerView.VERTICAL -> (ItemTouchHelper.UP or ItemTouchHelper.DOWN) to
                                0
                        else -> 0 to 0
                    }
                    makeMovementFlags(dragFlags, swipeFlags)
                }
                else -> 0
            }
        } else 0
        MethodTrace.exit(54402)
        return flags
    }

    override fun canDropOver(
        recyclerView: RecyclerView,
        current: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        MethodTrace.enter(54513)
        // ItemTouchHelper calls this for candidate targets during a drag; the result is kept so
        // onChildDraw can hold the view when the target is refused.
        moveAllowed =
            isMoveValid(current.adapterPosition, target.adapterPosition, recyclerView)
        return MethodTrace.exit(54513).let { moveAllowed }
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        MethodTrace.enter(54500)
        when (actionState) {
            ItemTouchHelper.ACTION_STATE_DRAG -> {
                moveAllowed = true
                // Only the first drag callback with a view starts the wobble and reports dragging,
                // because selectedViewHolder stays set until idle.
                if (selectedViewHolder == null && viewHolder != null) {
                    selectedViewHolder = viewHolder
                    startRotationAnimation(viewHolder.itemView)
                    dragStateListener?.onDragStateChanged(true)
                }
            }
            ItemTouchHelper.ACTION_STATE_IDLE -> {
                moveAllowed = true
                if (selectedViewHolder != null) {
                    // Setting repeatCount to 0 stops further repeats of the infinite animator;
                    // each cycle ends at 0 degrees.
                    rotationAnimator?.repeatCount = 0
                    rotationAnimator = null
                    selectedViewHolder = null
                }
                // The listener is told false on every idle state, even when no drag was recorded.
                dragStateListener?.onDragStateChanged(false)
            }
        }
        MethodTrace.exit(54500)
    }

    private fun isMoveValid(
        fromPos: Int,
        toPos: Int,
        recyclerView: RecyclerView
    ): Boolean {
        MethodTrace.enter(54562)
        val adapter = recyclerView.adapter
        val deviceSize = adapterCallback.getDeviceList().size
        val ipcSize = adapterCallback.getIpcList().size
        val hasHeader = adapterCallback.getHeaderItems().isNotEmpty()
        // Counts positions up to the last valid one: devices, IPC entries plus one row when any
        // exist, one row for DeviceListAdapter and one for the header; e.g. deviceSize 3, ipcSize
        // 2, no header and another adapter give 6.
        val itemCount =
            deviceSize + (if (ipcSize > 0) ipcSize + 1 else 0) + (if (adapter is DeviceListAdapter) 1 else 0) + (if (hasHeader) 1 else 0)

        if (!isInRange(fromPos, itemCount, if (hasHeader) 1 else 0) ||
            !isInRange(toPos, itemCount, if (hasHeader) 1 else 0)
        ) {
            return MethodTrace.exit(54562).let { false }
        }

        // 拖动的起止位置必须在同一分组内
        if (ipcSize > 0) {
            if (adapter is DeviceListAdapter) {
                // With DeviceListAdapter both positions must exceed deviceSize + 2; e.g.
                // deviceSize 3 accepts only positions 6 and above, so only rows after the device
                // group pass.
                if (fromPos - 2 <= deviceSize || toPos - 2 <= deviceSize) return MethodTrace.exit(54562).let { false }
            } else {
                val fromIndex = fromPos - 1 - (if (hasHeader) 1 else 0)
                val toIndex = toPos - 1 - (if (hasHeader) 1 else 0)
                // Refuses a move when one index is in the device range and the other is not, or
                // when either is index deviceSize; e.g. deviceSize 3: 0→2 and 4→5 pass, 1→4 and
                // 3→5 fail.
                if ((fromIndex >= deviceSize || toIndex >= deviceSize) &&
                    (fromIndex <= deviceSize || toIndex <= deviceSize)
                ) {
                    return MethodTrace.exit(54562).let { false }
                }
            }
        }
        return MethodTrace.exit(54562).let { true }
    }

    private fun isInRange(pos: Int, itemCount: Int, headerCount: Int): Boolean {
        // Valid positions run from headerCount + 1 to itemCount inclusive, so position 0, and
        // position 1 when a header exists, are never accepted.
        return pos in (headerCount + 1)..itemCount
    }

    private fun startRotationAnimation(view: View) {
        MethodTrace.enter(54586)
        // Sways the row 0→3→0→-3→0 degrees every 300 ms, repeating until the idle state stops it.
        rotationAnimator = ObjectAnimator.ofFloat(
            view, "rotation", 0f, 3f, 0f, -3f, 0f
        ).apply {
            duration = 300
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            start()
        }
        MethodTrace.exit(54586)
    }

    interface OnDragStateListener {
        fun onDragStateChanged(isDragging: Boolean)
    }
}
