/*
 * Shows a grid of time-ranged file items from a BaseFileListViewModel in a RecyclerView, next to a
 * SectionAxisBar that marks which parts of a day the items cover. initView builds the adapter,
 * grid layout and spacing, then wires the axis bar and computes its sections. startObserve passes
 * each dataLiveData update to the subclass's onItemsChanged. The adapter, selection and time
 * lookups all read viewModel.dataList through items, which is an empty list until the view model
 * is set. Selection is kept both in each item's isSelected flag and in viewModel.currentItem.
 */
package com.jaltatia.tplibcomm.ui.fragment.base

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFileListViewModel
import app.base.UpdateDataInfo
import app.res.ColorRes
import app.resources.DimenRes
import res.LayoutIds
import app.resources5.ResourceIds
import app.resources5.ResourceIds2
import app.resources5.ResourceIdsB
import app.ui.binding.RecyclerSectionBinding
import app.ui.gallery.FileListAdapter
import app.upgrade.UpgradeProgressListener
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.bean.FileListItemBean
import com.jaltatia.uifoundation.list.viewholder.ViewProducer
import com.jaltatia.uifoundation.view.sectionaxisbar.SectionAxisBar
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

abstract class BaseFileListFragment<K : FileListItemBean, T : BaseFileListViewModel<K>> :
    BaseVMFragment<T, RecyclerSectionBinding>() {

    companion object {
        val TAG: String = BaseFileListFragment::class.java.simpleName
    }

    /**
     * Set in onCreateView; EmptyViewProducer reads its height to place the empty-list hint.
     */
    var rootView: View? = null
        private set
    var adapter: FileListAdapter<K>? = null
        private set
    
    /**
     * Falls back to a new empty list when the view model is not set yet, so callers never touch
     * the uninitialized lateinit.
     */
    val items: ArrayList<K>
        get() {
            val temp = if (isViewModelInitialized()) {
                viewModel.dataList
            } else {
                ArrayList()
            }
            return temp
        }
    open val imageScaleType: ImageView.ScaleType?
        get() = null
    open val sectionListener: UpgradeProgressListener?
        get() = null

    open fun isListReady(): Boolean {
        return isViewModelInitialized()
    }
    
    /**
     * Its result is passed as the adapter's onItemClick; null by default.
     */
    open fun createSizeFunction(): ((K) -> Unit)? {
        return null
    }

    override fun initView(bundle: Bundle?) {
        setupRecyclerView()
        setupSectionAxisBar()
    }

    open fun scrollToAdapterPosition(adapterPosition: Int) {
        adapter?.getAdapterPosition(adapterPosition)?.let { target ->
            binding?.sectionList?.scrollToPosition(target)
        }
    }

    /**
     * When no item matches and select is true, selectItem(-1) clears every selection and sets
     * currentItem to null without scrolling.
     */
    fun scrollToTime(timestamp: Long, select: Boolean) {
        if (items.isEmpty()) return
        val position = findPositionForTime(timestamp)
        if (position >= 0) {
            if (select) {
                selectItem(position)
            }
            scrollToAdapterPosition(position)
        } else if (select) {
            selectItem(position)
        }
    }

    fun setSectionBarVisible(visible: Boolean) {
        binding?.axisBar?.apply {
            updateVisibility(visible)
            isClickable = visible
        }
    }

    /**
     * Needs the binding; if sectionList is absent, adapter stays null and every adapter call below
     * does nothing.
     */
    fun setupRecyclerView() {
        binding?.sectionList?.let { list ->
            adapter = FileListAdapter(
                onItemClick = createSizeFunction(),
                scaleType = imageScaleType
            ).apply {
                setItems(items)
                setEmptyViewProducer(EmptyViewProducer(list, this@BaseFileListFragment))
                setThumbSizeProvider(ThumbnailSizeFunction(list))
            }
            list.adapter = adapter
            list.layoutManager = GridLayoutManager(
                requireContext(),
                list.resources.getInteger(ResourceIdsB.fileListSpanCount)
            ).apply {
                // Header rows span the whole row while type-1 items take one cell (see
                // FileSpanSizeLookup).
                spanSizeLookup = FileSpanSizeLookup(this)
            }
            list.addItemDecoration(SpacingItemDecoration(list))
        }
    }

    fun setupSectionAxisBar() {
        binding?.axisBar?.let { sectionBar ->
            sectionBar.setOnTouchBarListener(object : SectionAxisBar.OnBarTouchListener {
                // Both touch and long press hide the bar before notifying sectionListener.
                override fun onTouch(touchPoint: Float) {
                    MethodTrace.enter(78712)
                    setSectionBarVisible(false)
                    sectionListener?.onProgress(touchPoint)
                    MethodTrace.exit(78712)
                }

                override fun onLongPress() {
                    MethodTrace.enter(78715)
                    setSectionBarVisible(false)
                    sectionListener?.onUpgradeFinished()
                    MethodTrace.exit(78715)
                }
            })
            // Sections are computed once here and again whenever subclasses call refreshIndexList.
            refreshIndexList()
        }
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): RecyclerSectionBinding =
        RecyclerSectionBinding.inflate(inflater, container, false)

    /**
     * Full-end mode uses 16dp on both sides; otherwise 8dp start and 31dp end, which leaves room
     * for the visible axis bar.
     */
    fun updateListMargins(isFullEndMode: Boolean) {
        binding?.sectionList?.apply {
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(
                if (isFullEndMode) TPScreenUtils.dp2px(16) else TPScreenUtils.dp2px(8),
                0,
                if (isFullEndMode) TPScreenUtils.dp2px(16) else TPScreenUtils.dp2px(31),
                0
            )
            layoutParams = params
        }
    }

    /**
     * The return inside forEach exits selectItem itself, because forEach is inline: if the target
     * is already selected, nothing is notified and currentItem is kept. Selected items that come
     * before it in the list stay cleared.
     */
    fun selectItem(index: Int) {
        items.filter { it.isSelected }.forEach { item ->
            val itemIndex = items.indexOf(item)
            if (index == itemIndex) return
            item.isSelected = false
        }
        // An out-of-range index, such as -1, sets currentItem to null and selects nothing.
        viewModel.currentItem = items.getOrNull(index)?.apply {
            isSelected = true
        }
        adapter?.let {
            // Rebinds every row with the selection payload, so only the selection state refreshes
            // and not the whole row.
            it.notifyItemRangeChanged(
                0,
                it.count,
                FileListAdapter.getPayloadSelectedValue()
            )
        }
    }

    fun selectItemAtTime(timestamp: Long) {
        if (items.isEmpty()) return
        selectItem(findPositionForTime(timestamp))
        viewModel.timestamp = timestamp
    }

    /**
     * Walks backwards, so when ranges overlap the last item that contains the timestamp wins.
     * Example: with items [0,10] and [5,15], timestamp 7 gives index 1.
     */
    fun findPositionForTime(timestamp: Long): Int {
        val items = items
        if (items.isEmpty()) return -1
        var position = -1
        val listIterator = items.listIterator(items.size)
        while (listIterator.hasPrevious()) {
            val item = listIterator.previous()
            val startTime = item.startTime
            val endTime = item.endTime
            if (timestamp <= endTime && startTime <= timestamp) {
                // After previous(), nextIndex() is the index of the item just returned.
                position = listIterator.nextIndex()
                break
            }
        }
        if (position >= 0) {
            return position
        }
        // Falls back to the earliest item starting at or after the timestamp; gives -1 when every
        // item starts before it.
        return items.filter { it.startTime >= timestamp }
            .minByOrNull { it.startTime }
            ?.let { items.indexOf(it) } ?: -1
    }

    fun setSectionBarShown(isShow: Boolean) {
        // 0 and 8 are View.VISIBLE and View.GONE.
        val visible = if (isShow) 0 else 8
        binding?.axisBar?.apply {
            TPViewUtils.setVisibility(visible, this)
            updateListMargins(!isShow)
        }
    }

    /**
     * Builds non-overlapping [start, end] day fractions from type-1 items in list order. Example:
     * with previousEnd at 0.5, an item covering 0.4–0.6 adds (0.5, 0.6), and an item covering
     * 0.3–0.45 adds nothing.
     */
    fun refreshIndexList() {
        setSectionBarShown(items.isNotEmpty())
        binding?.axisBar?.let { bar ->
            val sections = ArrayList<Triple<Float, Float, Int>>()
            var previousEnd = 0f
            for (item in items.filter { it.viewType == 1 }) {
                val startFraction = dayFractionOf(item.startTime)
                var endFraction = dayFractionOf(item.endTime)
                // An item that crosses midnight, e.g. 23:00 to 01:00 (0.958 to 0.042), is clamped
                // to end at 1.0.
                if (endFraction < startFraction) {
                    endFraction = 1.0f
                }
                if (endFraction > previousEnd) {
                    val start = if (startFraction > previousEnd) startFraction else previousEnd
                    sections.add(Triple(start, endFraction, 1))
                    previousEnd = endFraction
                }
            }
            bar.updateIndexList(sections)
            sectionListener?.onSpeedSamples(sections)
        }
    }

    /**
     * Milliseconds since the time returned by TPTimeUtils.ignoreTimeInADay, over the 86,400,000 ms
     * in a day. Example: 6 hours later gives 0.25.
     */
    fun dayFractionOf(timeMillis: Long): Float {
        val duration = timeMillis - TPTimeUtils.ignoreTimeInADay(timeMillis).timeInMillis
        return duration.toFloat() / 86400000f
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        rootView = super.onCreateView(inflater, container, bundle)
        return rootView
    }

    override fun onMyResume() {
        super.onMyResume()
        // 重新定位到当前选中项
        viewModel.currentItem?.let { currentItem ->
            val index = items.indexOf(currentItem)
            if (index >= 0) {
                // Posted so the scroll runs after the list has laid out.
                binding?.sectionList?.post {
                    scrollToPositionWithOffset(index)
                }
            }
        }
    }

    /**
     * Converts a data index into an adapter position before scrolling; does nothing when the
     * adapter is null.
     */
    fun scrollToPositionWithOffset(position: Int, offset: Int = 0) {
        adapter?.getAdapterPosition(position)?.let { adapterPosition ->
            (binding?.sectionList?.layoutManager as? GridLayoutManager)
                ?.scrollToPositionWithOffset(adapterPosition, offset)
        }
    }

    override fun startObserve() {
        super.startObserve()
        viewModel.dataLiveData.observe(viewLifecycleOwner) { onItemsChanged(it) }
    }

    abstract fun onItemsChanged(updateInfo: UpdateDataInfo<K>)

    /**
     * Grid SpanSize.
     *
     */
    inner class FileSpanSizeLookup(val layoutManager: GridLayoutManager) :
        GridLayoutManager.SpanSizeLookup() {

        init {
            MethodTrace.enter(78632)
            MethodTrace.exit(78632)
        }

        // A null adapter or any view type other than 1 takes the full span count.
        override fun getSpanSize(position: Int): Int {
            MethodTrace.enter(78637)
            val adapter = adapter
            val temp =
                if (adapter == null || adapter.getItemViewType(position) != 1) {
                    layoutManager.spanCount
                } else {
                    1
                }
            MethodTrace.exit(78637)
            return temp
        }
    }

    /**
     * Inflates the empty-list hint at full width and height, then moves it vertically once sizes
     * are known.
     */
    class EmptyViewProducer(
        private val recyclerView: RecyclerView,
        private val fragment: BaseFileListFragment<*, *>
    ) : ViewProducer {

        override fun onCreateMyViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            MethodTrace.enter(78651)
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.emptyListLayout, parent, false)
                .apply {
                    layoutParams = RecyclerView.LayoutParams(-1, -1)
                }
            // Posted because the view and root heights are still zero until layout.
            recyclerView.post {
                adjustEmptyViewPadding(view)
            }
            val viewHolder = ViewProducer.DefaultEmptyViewHolder(view)
            MethodTrace.exit(78651)
            return viewHolder
        }

        override fun onBindMyViewHolder(viewHolder: RecyclerView.ViewHolder?) {
            MethodTrace.enter(78659)
            viewHolder?.itemView?.findViewById<TextView?>(ResourceIds.emptyTextView)?.apply {
                text = fragment.getString(ResourceIds2.emptyListHint)
                TPViewUtils.setTextColor(this, androidx.core.content.ContextCompat.getColor(fragment.requireContext(), ColorRes.emptyHintColor))
            }
            MethodTrace.exit(78659)
        }

        /**
         * Puts the view's centre at 38% of the fragment root height. Example: root 1000px and view
         * 200px give top padding 280px.
         */
        private fun adjustEmptyViewPadding(view: View) {
            MethodTrace.enter(78666)
            fragment.rootView?.also {
                val totalViewHeight = it.height
                view.setPadding(
                    0,
                    (0.38 * totalViewHeight - view.height / 2).toInt(),
                    0,
                    0
                )
            }
            MethodTrace.exit(78666)
        }
    }

    class ThumbnailSizeFunction(private val recyclerView: RecyclerView) :
        Function1<Context, Pair<Int, Int>?> {

        /**
         * Gives the thumbnail width and height to the adapter, or null when the screen size cannot
         * be read.
         */
        override operator fun invoke(context: Context): Pair<Int, Int>? {
            MethodTrace.enter(78687)
            val result = computeItemSize(context)
            MethodTrace.exit(78687)
            return result
        }

        private fun computeItemSize(context: Context): Pair<Int, Int>? {
            MethodTrace.enter(78685)
            val sizeArray = TPScreenUtils.getScreenSize(context)
            if (sizeArray.size == 0) {
                MethodTrace.exit(78685)
                return null
            }
            val screenWidth = sizeArray[0]
            val margin = TPScreenUtils.dp2px(55, context)

            // Example: a 1080px screen, with 55dp = 165px at density 3, and 3 spans gives a width
            // of 305px and a height of 171px.
            val itemWidth = (screenWidth - margin) / recyclerView.resources.getInteger(ResourceIdsB.fileListSpanCount)
            // 0.5625 makes a 16:9 thumbnail.
            val result = itemWidth to (itemWidth * 0.5625f).toInt()
            MethodTrace.exit(78685)
            return result
        }
    }

    class SpacingItemDecoration(private val recyclerView: RecyclerView) :
        RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            MethodTrace.enter(78703)
            // Half the spacing on every side, so two neighbouring items are a full itemSpacing
            // apart.
            val offset = recyclerView.resources.getDimensionPixelOffset(DimenRes.itemSpacing) / 2
            outRect.set(offset, offset, offset, offset)
            MethodTrace.exit(78703)
        }
    }
}
