/*
 * Lets the user pick which of the seven weekdays a lens mask schedule repeats on, starting from a
 * 7-bit mask and handing back an edited one. On view creation, initData rotates the incoming mask
 * so bit i lines up with label row i (Monday first), splits it into selectedDays and loads the day
 * names. setupViews then builds the title bar and a RecyclerView whose DayAdapter edits that same
 * array in place. Title bar taps go to the Listener, and the host reads the result through
 * getSelectedWeekdays, which packs the array and undoes the rotation.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import app.track2.TrackProxy
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.view.TitleBar
import app.res.ColorRes
import app.res.ids4.LayoutRes
import app.res.StringRes
import app.res.ViewIds
import tracelog.MethodTrace

/**
 * 重复日期选择对话框,可多选
 */
class SettingDeviceLensMaskScheduleRepeatDaysDialog(
    private val weekdays: Int
) : CustomLayoutDialog(), View.OnClickListener {

    // 回调接口
    interface Listener {
        fun onConfirmClicked()
        fun onCancelClicked()
    }

    /**
     * Set by setListener; while it is null, title bar taps do nothing.
     */
    private var listener: Listener? = null

    init {
        MethodTrace.enter(100578)
    }

    // 每个元素代表一天是否选中
    private val selectedDays = IntArray(7)

    // 星期文本
    private val dayNames = mutableListOf<String>()

    // 星期文本资源
    private var stringWeekdayResourceId = intArrayOf(
        StringRes.monday, // 周一
        StringRes.tuesday, // 周二
        StringRes.wednesday, // 周三
        StringRes.thursday, // 周四
        StringRes.friday, // 周五
        StringRes.saturday, // 周六
        StringRes.sunday  // 周日
    )

    init {
        MethodTrace.exit(100578)
    }

    // 列表控件
    private var recyclerView: RecyclerView? = null

    // 适配器
    private var adapter: DayAdapter? = null

    companion object {
        init {
            MethodTrace.enter(100588)
        }

        // 每天对应的bit位
        private val DAY_BITS = intArrayOf(1, 2, 4, 8, 16, 32, 64)

        init {
            MethodTrace.exit(100588)
        }
    }

    /**
     * 初始化数据
     */

    private fun initData() {
        // Must run before setupViews, because the adapter is built over dayNames and selectedDays;
        // the constructor mask is rotated first so Monday lands at index 0.
        MethodTrace.enter(100582)
        dayNames.clear()
        val temp = rotateWeekdays(weekdays)
        loadDays(temp)
        MethodTrace.exit(100582)
    }

    /**
     * 标题栏
     */

    private fun setupTitleBar(view: View?) {
        MethodTrace.enter(100581)
        view?.findViewById<TitleBar>(ViewIds.repeat_days_selector_titlebar)?.let {
            it.updateLeftText(getString(StringRes.cancel), this)
            it.updateLeftImage(0, null)
            it.updateCenterText(getString(StringRes.repeat_days_title))
            it.updateRightText(
                getString(StringRes.confirm),
                ContextCompat.getColor(requireContext(), ColorRes.title_bar_confirm_text),
                this
            )
        }
        MethodTrace.exit(100581)
    }

    /**
     * 初始化页面视图
     */
    private fun setupViews(view: View?) {
        MethodTrace.enter(100580)
        setupTitleBar(view)
        setupRecyclerView(view)
        MethodTrace.exit(100580)
    }

    private fun setupRecyclerView(view: View?) {
        MethodTrace.enter(100584)
        // A null view leaves recyclerView null and skips the block below, but the adapter is still
        // created, so getSelectedWeekdays still works.
        recyclerView = view?.findViewById(ViewIds.repeat_days_selector_recyclerview)
        val layoutManager = LinearLayoutManager(context)
        adapter = DayAdapter(dayNames, selectedDays)

        recyclerView?.let { recycler ->
            recycler.layoutManager = layoutManager
            recycler.adapter = adapter
            // item动画时长设为0
            recycler.itemAnimator?.changeDuration = 0L
        }
        MethodTrace.exit(100584)
    }

    /**
     * 按位拆分到selectedDays,并加载星期文本
     */
    private fun loadDays(weekdays: Int) {
        MethodTrace.enter(100586)
        // Example: rotated mask 65 (binary 1000001) gives selectedDays [1,0,0,0,0,0,1], so Monday
        // and Sunday start checked. Uses resources, so the fragment must be attached; this is only
        // reached from onCreateView.
        for (i in 0 until 7) {
            selectedDays[i] = (weekdays shr i) and 0x01
            // 取0x01,决定是否保留该日
            dayNames.add(resources.getString(stringWeekdayResourceId[i]))
        }
        MethodTrace.exit(100586)
    }

    fun setListener(listener: Listener) {
        MethodTrace.enter(100587)
        this.listener = listener
        MethodTrace.exit(100587)
    }

    /**
     * 获取当前星期
     */
    fun getSelectedWeekdays(): Int {
        MethodTrace.enter(100583)
        // The adapter's array is selectedDays itself, so this reflects every tap since the view
        // was created; with no view yet the result is 0.
        val result = adapter?.getSelectedDays()?.let {
            val tempWeekdays = packDays(it)
            return@let unrotateWeekdays(tempWeekdays)
        } ?: 0
        MethodTrace.exit(100583)
        return result
    }

    private fun packDays(days: IntArray): Int {
        // Inverse of the split in loadDays: entry i becomes bit i. Example [1,0,0,0,0,0,1] gives 1
        // + 64 = 65, and the 0x7f mask keeps only the seven day bits.
        var result = 0
        for (i in 0 until 7) {
            result = result or (days[i] shl i)
        }
        return result and 0x7f
    }

    /**
     * bit0移到bit6,其余位右移一位
     */
    private fun rotateWeekdays(weekdays: Int): Int {
        // Kotlin infix operators apply left to right, so the first term is (weekdays and 0x01) shl
        // 6. Example: input 3 (bits 0 and 1) gives 64 + (2 shr 1) = 65, so incoming bit1 becomes
        // the Monday row and bit0 the Sunday row; bits above bit6 are dropped.
        return (weekdays and 0x01 shl 6) + ((weekdays and 0x7E) shr 1)
    }

    /**
     * rotateWeekdays的逆变换
     */
    private fun unrotateWeekdays(weekdays: Int): Int {
        // Example: 65 gives ((65 and 0x3f) shl 1) + (65 shr 6) = 2 + 1 = 3, the mask
        // rotateWeekdays started from; the Sunday row (bit6) returns to bit0.
        return (weekdays and 0x3f shl 1) + ((weekdays and 0x7f) shr 6)
    }

    /**
     * 点击
     */
    override fun onClick(view: View?) {
        MethodTrace.enter(100585)
        // The tap is reported to TrackProxy before dispatch; the dialog never dismisses itself
        // here, it leaves that to the listener, and other ids are ignored.
        view?.let { TrackProxy.instance.onViewClicked(it) }
        when (view?.id) {
            ViewIds.title_bar_left -> listener?.onCancelClicked()
            ViewIds.title_bar_right -> listener?.onConfirmClicked()
        }
        MethodTrace.exit(100585)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        MethodTrace.enter(100591)
        // Visibility is reported to TrackProxy before the superclass handles the change; onPause
        // and onResume below do the same for hidden and shown.
        TrackProxy.instance.onFragmentVisibilityChanged(this, hidden)
        super.onHiddenChanged(hidden)
        MethodTrace.exit(100591)
    }

    override fun onPause() {
        MethodTrace.enter(100590)
        TrackProxy.instance.onFragmentHidden(this)
        super.onPause()
        MethodTrace.exit(100590)
    }

    override fun onResume() {
        MethodTrace.enter(100589)
        TrackProxy.instance.onFragmentShown(this)
        super.onResume()
        MethodTrace.exit(100589)
    }

    override fun intLayoutId(): Int {
        // Layout inflated by the CustomLayoutDialog base in super.onCreateView; it must contain
        // the title bar and RecyclerView ids looked up in setupViews.
        return LayoutRes.repeat_days_dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        MethodTrace.enter(100579)
        val dialogView = super.onCreateView(inflater, container, savedInstanceState)
        initData()
        setupViews(dialogView)
        MethodTrace.exit(100579)
        return dialogView
    }

    // 自定义List适配器
    inner class DayAdapter(
        private val dateNameList: List<String>,
        private var currentSelectedDate: IntArray
    ) : RecyclerView.Adapter<DayViewHolder>() {

        init {
            MethodTrace.enter(100564)
            MethodTrace.exit(100564)
        }

        // 当前选择状态
        fun getSelectedDays(): IntArray = currentSelectedDate

        // onCreateViewHolder Phase 创建ViewHolder
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
            MethodTrace.enter(100567)
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutRes.day_of_week_item, parent, false)
            val dayViewHolder = DayViewHolder(view)
            MethodTrace.exit(100567)
            return dayViewHolder
        }

        // onBindViewHolder Phase 绑定View
        override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
            MethodTrace.enter(100568)
            holder.getDayLabel().text = dateNameList[position]
            // Only the value 1 shows the check icon; any other value hides it with GONE.
            if (currentSelectedDate[position] == 1) {
                holder.getCheckIcon().visibility = View.VISIBLE
            } else {
                holder.getCheckIcon().visibility = View.GONE
            }
            // The last row hides its divider.
            val divider = if (position == itemCount - 1) View.GONE else View.VISIBLE
            holder.getDivider().apply { visibility = divider }
            // item点击,可多选
            val clickListener = View.OnClickListener { _ ->
                MethodTrace.enter(100570)
                // arr is the same array as currentSelectedDate and the dialog's selectedDays, so
                // the writes below reach getSelectedWeekdays without any copy.
                val arr = currentSelectedDate
                // 至少选中一个
                if (countSelected(arr) <= 1) {
                    // With zero or one day selected, a tap only sets its row, so the lone checked
                    // day cannot be cleared. Example: [1,0,0,0,0,0,0], tapping row 0 leaves it
                    // unchanged, tapping row 2 gives [1,0,1,0,0,0,0].
                    arr[position] = 1
                } else if (arr[position] == 1) {
                    // With two or more selected, the tap toggles its row.
                    arr[position] = 0
                } else if (arr[position] == 0) {
                    arr[position] = 1
                }
                currentSelectedDate = arr
                // Rebinds every row so the check icons follow the array; each bind reattaches a
                // listener that captures that row's position.
                notifyDataSetChanged()
                MethodTrace.exit(100570)
            }
            holder.getDayLayout().setOnClickListener(clickListener)
            MethodTrace.exit(100568)
        }

        override fun getItemCount(): Int {
            MethodTrace.enter(100569)
            val size = dateNameList.size
            MethodTrace.exit(100569)
            return size
        }

        // 当前选中星期数量
        fun countSelected(intDates: IntArray): Int {
            MethodTrace.enter(100566)
            // Counts the 1 entries in the first seven slots, so the array must hold at least
            // seven.
            var count = 0
            for (i in 0 until 7) {
                if (intDates[i] == 1) count++
            }
            MethodTrace.exit(100566)
            return count
        }
    }

    inner class DayViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val dayLabel: TextView
        private val checkIcon: ImageView
        private val divider: View
        private val dayLayout: View

        fun getDivider(): View {
            return divider
        }

        fun getDayLayout(): View {
            return dayLayout
        }

        fun getCheckIcon(): ImageView {
            return checkIcon
        }

        fun getDayLabel(): TextView {
            return dayLabel
        }

        init {
            MethodTrace.enter(100573)
            // Looked up once per holder so rebinding reuses them; the row layout inflated in
            // onCreateViewHolder must provide all four ids.
            dayLabel = view.findViewById(ViewIds.day_of_week_tv)
            checkIcon = view.findViewById(ViewIds.day_of_week_selected_iv)
            divider = view.findViewById(ViewIds.item_divider_view)
            dayLayout = view.findViewById(ViewIds.day_of_week_layout)
            MethodTrace.exit(100573)
        }
    }
}
