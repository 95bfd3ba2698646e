/*
 * Shows a list of tags that the user reorders by dragging, then saves the new order through the
 * view model. A caller starts it with start, passing the tag list as an extra. initData reads that
 * list into sortedTagList, and initViews hands it to SortAdapter, which sorts it by order, then
 * attaches an ItemTouchHelper driven by DragCallback. A drag begins in the row's touch listener,
 * DragCallback.onMove calls moveItem, and moveItem makes items and sortedTagList one reordered
 * list. Finish turns sortedTagList into TagOrderBean ranks, and a true value from the order
 * LiveData sets the result and closes the screen.
 */
package com.jaltatia.filelistplaybackimpl.dalrania

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.binding6.RecyclerTitleBinding
import app.devicehelper.AppRecoveryUtils
import app.devicehelper.UiHelper
import app.dalrania.TagOrderViewModel

import com.jaltatia.filelistplaybackimpl.R
import com.jaltatia.filelistplaybackimpl.bean.TagOrderBean
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.bean.DalraNiaTagInfo
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPViewUtils

import tracelog.MethodTrace

class DalraNiaTagSortActivity : BaseVMActivity<TagOrderViewModel, RecyclerTitleBinding>() {

    companion object {
        /**
         * Launches the screen for a result with request code 2404, so the caller gets the outcome
         * in onActivityResult; the list travels under the extra key that initData reads back.
         */
        fun start(activity: Activity,tagInfoList:ArrayList<DalraNiaTagInfo>) {
            MethodTrace.enter(65884)
            val intent = Intent(activity, DalraNiaTagSortActivity::class.java)
            intent.putExtra("extra_tag_info_list",tagInfoList)
            activity.startActivityForResult(intent, 2404)
            MethodTrace.exit(65884)
        }
    }

    /**
     * Set in onCreate from recoverAndFinish and passed to restoreActivity in onDestroy, so both
     * hooks agree on whether the normal lifecycle was skipped.
     */
    private var intercepted = false
    private var itemTouchHelper: ItemTouchHelper? = null
    private val adapter = SortAdapter(this, R.layout.cloud_space_tag_sort_item)
    /**
     * The order that Finish saves. initData replaces it with the intent list, and each moveItem
     * call replaces it again, after which it is the same list object as the adapter's items.
     */
    private var sortedTagList = ArrayList<DalraNiaTagInfo>()
    override fun createBinding(): RecyclerTitleBinding {
        MethodTrace.enter(65926)
        val binding = RecyclerTitleBinding.inflate(layoutInflater)
        MethodTrace.exit(65926)
        return binding
    }

    override fun createViewModel(): TagOrderViewModel {
        MethodTrace.enter(65931)
        val viewModel = ViewModelProvider(this).get(TagOrderViewModel::class.java)
        MethodTrace.exit(65931)
        return viewModel
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(65935)
        // A missing extra yields an empty list, so the screen shows no rows and Finish sends an
        // empty order list.
        sortedTagList = intent.getParcelableArrayListExtra("extra_tag_info_list")?: ArrayList()
        MethodTrace.exit(65935)

    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(65956)
        val binding = binding as RecyclerTitleBinding
        binding.titleBar.apply {
            updateLeftImage(-1, null)
            updateCenterText(getString(R.string.cloud_storage_content_sort))
            // Cancel finishes without calling setResult, so the caller sees no saved order.
            updateLeftText(getString(R.string.common_cancel)) {
                MethodTrace.enter(65965)
                finish()
                MethodTrace.exit(65965)
            }
            updateRightText(
                getString(R.string.common_finish),
                getColor(R.color.title_bar_right_text)
            ) {
                MethodTrace.enter(65987)
                val tagOrderBeanList = ArrayList<TagOrderBean>()
                // Ranks start at 1 and follow the current list position: for tags A, B, C the
                // beans are (A,1), (B,2), (C,3). A tag whose tagId is null is skipped but still
                // uses up a rank, so if B's id is null the result is (A,1), (C,3).
                for ((index, tag) in sortedTagList.withIndex()) {
                    tag.tagId?.let { tagOrderBeanList.add(TagOrderBean(tagId = it,(index+1))) }
                }
                // The screen stays open here; it closes only when the order LiveData observed in
                // observeViewModel reports true.
                viewModel.updateTagOrder(tagOrderBeanList)
                MethodTrace.exit(65987)
            }
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@DalraNiaTagSortActivity)
            adapter = this@DalraNiaTagSortActivity.adapter
            // setData sorts by order before storing, so rows appear in order while sortedTagList
            // keeps the intent order until the first move.
            this@DalraNiaTagSortActivity.adapter.setData(sortedTagList)
        }

        // Drags are started by hand from the row touch listener in SortAdapter.convert, because
        // DragCallback turns long-press dragging off.
        itemTouchHelper = ItemTouchHelper(DragCallback())
        itemTouchHelper?.attachToRecyclerView(binding.recyclerView)

        val keyCloudTagPortraitMove = "cloud_space_tag_item_sort_guide"
        // The flag is written before the popup is shown, so the guide appears at most once while
        // the stored flag remains, even if the screen closes at once.
        if (!SPUtils.getBoolean(this, keyCloudTagPortraitMove, false)) {
            SPUtils.putBoolean(this, keyCloudTagPortraitMove, true)
            UiHelper.showImagePopup(this, binding.titleBar, 0, TPScreenUtils.dp2px(-12),
                Gravity.END or Gravity.BOTTOM, R.drawable.cloud_space_tag_sort_guide, null)
        }
        MethodTrace.exit(65956)
    }

    override fun observeViewModel() {
        MethodTrace.enter(65960)
        super.observeViewModel()
        viewModel.getOrderLiveData().observe(this) {
            MethodTrace.enter(65993)
            // A false value is ignored, which leaves the user on the screen to press Finish again.
            if (it) {
                setResult(1)
                finish()
            }
            MethodTrace.exit(65993)
        }
        MethodTrace.exit(65960)

    }

    private inner class SortAdapter(context: Context, layoutId: Int) : BaseRecyclerAdapter<DalraNiaTagInfo>(context, layoutId) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
            MethodTrace.enter(65832)
            val baseRecyclerViewHolder =  BaseRecyclerViewHolder(
                LayoutInflater.from(context).inflate(
                    layoutRes,
                    parent,
                    false
                )
            )
            MethodTrace.exit(65832)
            return baseRecyclerViewHolder
        }

        override fun convert(holder: BaseRecyclerViewHolder?, position: Int) {
            MethodTrace.enter(65845)
            // A position outside items returns before any binding, so the holder keeps whatever it
            // showed before.
            if (position < 0 || position >= items.size) {
                MethodTrace.exit(65845)
                return
            }
            val tagItem = items[position]
            if (holder != null) {
                TPViewUtils.setText(holder.getView<TextView>(R.id.cloud_space_tag_sort_item_name_tv), tagItem.tagName)
                TPViewUtils.setText(
                    holder.getView<TextView>(R.id.cloud_space_tag_sort_item_file_count_tv),
                    getString(R.string.cloud_space_tag_file_count, tagItem.tagCount)
                )

                // The listener is replaced on every bind. Any MOVE event on the row starts a drag
                // for this holder, and returning false lets the row's other touch handling go on.
                holder.itemView.setOnTouchListener { _, event ->
                    MethodTrace.enter(65871)
                    if (event.action == MotionEvent.ACTION_MOVE) {
                        itemTouchHelper?.startDrag(holder)
                    }
                    MethodTrace.exit(65871)
                    false
                }
            }
            MethodTrace.exit(65845)
        }

        override fun setData(datas: List<DalraNiaTagInfo>?) {
            MethodTrace.enter(65852)
            // A null list passes null to the base class. Otherwise a new list sorted ascending by
            // order is stored, so orders 3, 1, 2 display as 1, 2, 3.
            super.setData(datas?.sortedBy { it.order })
            MethodTrace.exit(65852)
        }

        /**
         * 移动
         */
        fun moveItem(fromPosition: Int, toPosition: Int) {
            MethodTrace.enter(65866)
            // Any position outside items, including NO_POSITION (-1) from a holder that is being
            // removed, leaves the list unchanged.
            if(toPosition < 0 || toPosition >= items.size || fromPosition < 0 || fromPosition >= items.size){
                MethodTrace.exit(65866)
                return
            }
            // Moves the row in a copy of items (setData sorted them by order into a fixed-size
            // list), which then serves as both items and sortedTagList, so Finish saves what is
            // shown.
            sortedTagList = ArrayList(items)
            val removingTagInfo = sortedTagList.removeAt(fromPosition)
            sortedTagList.add(toPosition, removingTagInfo)
            items = sortedTagList
            // Only the moved row is animated. Rows are not rebound, so their touch listeners stay
            // attached.
            notifyItemMoved(fromPosition, toPosition)
            MethodTrace.exit(65866)
        }


    }

    inner class DragCallback : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            MethodTrace.enter(65895)
            // Drags are limited to vertical moves, and the swipe flags are 0, so getMovementFlags
            // allows no swipe direction.
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            val swipeFlags = 0
            val makeMovementFlags = makeMovementFlags(dragFlags, swipeFlags)
            MethodTrace.exit(65895)
            return makeMovementFlags
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            MethodTrace.enter(65903)
            MethodTrace.exit(65903)
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            MethodTrace.enter(65899)
            // Called each time the dragged row passes another row. Returning true tells
            // ItemTouchHelper that the adapter has moved the item.
            adapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
            MethodTrace.exit(65899)
            return true
        }

        //拖动手指选定一个新的Item的时候，会回调此方法
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            MethodTrace.enter(65910)
            super.onSelectedChanged(viewHolder, actionState)
            // Raises the picked-up row above its neighbours while a drag is active; clearView sets
            // it back to 0.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder != null) {
                val itemView: View? = viewHolder.itemView
                itemView?.let {
                    ViewCompat.setElevation(it, itemView.resources.getDimensionPixelOffset(R.dimen.drag_item_elevation).toFloat())
                }
            }
            MethodTrace.exit(65910)

        }

        //当一个拖动或滑动动作完成并且用户手指已经放开Item的时候，会回调此方法
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            MethodTrace.enter(65912)
            super.clearView(recyclerView, viewHolder)
            // Without this reset, a recycled view would keep the raised elevation.
            ViewCompat.setElevation(viewHolder.itemView, 0F)
            MethodTrace.exit(65912)
        }

        /**
         * 返回false，拖拽不通过长按触发，而是在 OnTouchListener 中调用 startDrag(ViewHolder) 触发
         */
        override fun isLongPressDragEnabled(): Boolean {
            return false
        }

        /**
         * 与 isLongPressDragEnabled() 类似，此方法用于 SWIPE 滑动
         */
        override fun isItemViewSwipeEnabled(): Boolean {
            return true
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(66011)
        // recoverAndFinish runs before super.onCreate. When it returns true, super.onCreate is
        // skipped and the flag is kept for onDestroy.
        intercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (intercepted) {
            MethodTrace.exit(66011)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(66011)
    }

    override fun onDestroy() {
        MethodTrace.enter(66013)
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, intercepted)) {
            MethodTrace.exit(66013)
            return
        }
        super.onDestroy()
        MethodTrace.exit(66013)
    }


}
