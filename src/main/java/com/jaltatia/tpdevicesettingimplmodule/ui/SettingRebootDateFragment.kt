/*
 * Lets the user pick a single day of the week for a reboot schedule and save it. A ListView shows
 * labels and selection flags taken from RebootSettingViewModel, and tapping a row moves the only
 * check mark to that row. Confirm writes the selected day into the view model's rebootInfo and
 * calls updateRebootInfo. A successful update, delivered through getRebootInfoUpdated, sets result
 * code 1 on the host activity and finishes it. Cancel finishes without setting a result.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.devicesetting.viewmodel.DeviceSettingViewModel
import app.devicesetting.viewmodel.RebootSettingViewModel
import app.res.ColorRes
import app.res.ResourceIds2
import app.res.StringRes
import app.res.ViewIds
import tracelog.MethodTrace
import ui.binding2.ListViewBinding

class SettingRebootDateFragment : BaseDeviceDetailSettingVMFragment<DeviceSettingViewModel, ListViewBinding>(false) {

    /**
     * Looks up the row's label, check mark and divider views once. getView stores the holder as
     * the row's tag so recycled rows skip these lookups.
     */
    private class DayOfWeekViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dayOfWeekTv: TextView
        val selectedIv: ImageView
        val dividerView: View

        init {
            MethodTrace.enter(103069)
            dayOfWeekTv = view.findViewById(ViewIds.day_of_week_tv)
            selectedIv = view.findViewById(ViewIds.day_of_week_selected_iv)
            dividerView = view.findViewById(ViewIds.item_divider_view)
            MethodTrace.exit(103069)
        }
    }

    /**
     * Adapts two parallel arrays: stringDates gives each row's label, and intDates holds a flag
     * per row where 1 means checked. intDates needs at least as many entries as stringDates,
     * because getView indexes it by every position up to the label count.
     */
    private class DayOfWeekAdapter(context: Context, stringDates: List<String>, intDates: IntArray) :
        BaseAdapter() {

        private val stringDates: List<String>
        private var intDates: IntArray
        private val inflater: LayoutInflater

        override fun getCount(): Int {
            MethodTrace.enter(103067)
            val size = stringDates.size
            MethodTrace.exit(103067)
            return size
        }

        /**
         * The list is driven by position only, so no item object or stable id is supplied.
         */
        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            MethodTrace.enter(103068)
            // Reuses convertView only when its tag is a DayOfWeekViewHolder. Otherwise it inflates
            // a new row and attaches a fresh holder.
            var view = convertView
            var holder: DayOfWeekViewHolder? = null
            if (view != null) {
                holder = view.tag as? DayOfWeekViewHolder
            }
            if (holder == null) {
                view = inflater.inflate(ResourceIds2.item_day_of_week, parent, false)
                holder = view?.let { DayOfWeekViewHolder(it) }
            }
            view?.tag = holder
            // The label is set only when the position has one; the check mark and divider are
            // always updated.
            if (stringDates.size > position) {
                holder?.dayOfWeekTv?.text = stringDates[position]
            }
            holder?.selectedIv?.visibility = if (intDates[position] == 1) View.VISIBLE else View.GONE
            // Hides the divider on the last row only. Example: with seven labels, row 6 has no
            // divider and rows 0 to 5 show one.
            holder?.dividerView?.visibility = if (position == count - 1) View.GONE else View.VISIBLE
            MethodTrace.exit(103068)
            return view
        }

        init {
            MethodTrace.enter(103065)
            this.stringDates = stringDates
            this.intDates = intDates
            inflater = LayoutInflater.from(context)
            MethodTrace.exit(103065)
        }

        /**
         * Returns the adapter's own flag array rather than a copy. Writes made through it, as in
         * onItemClicked, change what getView draws.
         */
        val selectedDays: IntArray
            get() = intDates
    }

    /**
     * Null until initView runs with an attached activity. The confirm and row-click handlers do
     * nothing with it while it is null.
     */
    private var adapter: DayOfWeekAdapter? = null

    override fun createViewModel(): DeviceSettingViewModel {
        MethodTrace.enter(103081)
        val createViewModel = newViewModel()
        MethodTrace.exit(103081)
        return createViewModel
    }

    override fun initData() {
        MethodTrace.enter(103073)
        (viewModel as RebootSettingViewModel).refreshWeekdays()
        MethodTrace.exit(103073)
    }

    fun initTitleBar() {
        MethodTrace.enter(103075)
        titleBar.apply {
            updateCenterText(getString(StringRes.reboot_date_title))
            // Cancel on the left and confirm on the right replace the usual back arrow, so leaving
            // this screen goes through one of these handlers.
            updateLeftText(
                getString(StringRes.cancel),
                ContextCompat.getColor(requireContext(), ColorRes.cancel_text)
            ) { onCancelClicked(it) }
            updateRightText(
                getString(StringRes.confirm),
                ContextCompat.getColor(requireContext(), ColorRes.confirm_text)
            ) { onConfirmClicked(it) }
        }
        MethodTrace.exit(103075)
    }

    override fun initVB(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ListViewBinding {
        MethodTrace.enter(103080)
        val binding = inflateBinding(inflater, container)
        MethodTrace.exit(103080)
        return binding
    }

    fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ListViewBinding {
        MethodTrace.enter(103070)
        val binding = ListViewBinding.inflateWithParent(inflater, container, false)
        MethodTrace.exit(103070)
        return binding
    }

    override fun initView() {
        MethodTrace.enter(103074)
        initTitleBar()
        // The adapter is built only when the fragment has an activity for its context. Otherwise
        // the list receives a null adapter.
        activity?.let {
            adapter = DayOfWeekAdapter(
                it,
                (viewModel as RebootSettingViewModel).getWeekdayLabels(),
                (viewModel as RebootSettingViewModel).getWeekdayChecked()
            )
        }
        (binding as ListViewBinding?)?.listView?.apply {
            adapter = this@SettingRebootDateFragment.adapter
            setOnItemClickListener { parent, view, position, id -> onItemClicked(parent, view, position, id) }
        }
        MethodTrace.exit(103074)
    }

    override fun startObserve() {
        MethodTrace.enter(103072)
        super.startObserve()
        (viewModel as RebootSettingViewModel).getRebootInfoUpdated().observe(viewLifecycleOwner) { isSucceed ->
            onSetResult(isSucceed)
        }
        MethodTrace.exit(103072)
    }

    fun newViewModel(): RebootSettingViewModel {
        MethodTrace.enter(103071)
        val rebootSettingViewModel = ViewModelProvider(this)[RebootSettingViewModel::class.java]
        MethodTrace.exit(103071)
        return rebootSettingViewModel
    }

    private fun onCancelClicked(v: View) {
        MethodTrace.enter(103078)
        // Finishes without calling setResult, so the caller sees no result code 1.
        settingActivity.finish()
        MethodTrace.exit(103078)
    }

    private fun onConfirmClicked(v: View) {
        MethodTrace.enter(103079)
        // Passes the flag array to selectedDayIndex and stores the returned value through setDay.
        // updateRebootInfo is called even when the adapter is null, and the outcome arrives
        // through the observer set in startObserve.
        adapter?.also {
            (viewModel as RebootSettingViewModel).rebootInfo.setDay(
                (viewModel as RebootSettingViewModel).selectedDayIndex(it.selectedDays)
            )
        }
        (viewModel as RebootSettingViewModel).updateRebootInfo()
        MethodTrace.exit(103079)
    }

    private fun onItemClicked(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        MethodTrace.enter(103077)
        adapter?.also {
            // Clears every flag before setting the tapped one, which keeps at most one day
            // checked. Example: flags 0,1,0,0,0,0,0 and a tap on row 3 give 0,0,0,1,0,0,0.
            for (i in it.selectedDays.indices) {
                it.selectedDays[i] = 0
            }
            it.selectedDays[position] = 1
            // Redraws the rows so the check mark moves at once, before anything is saved.
            it.notifyDataSetChanged()
        }
        MethodTrace.exit(103077)
    }

    private fun onSetResult(isSucceed: Boolean) {
        MethodTrace.enter(103076)
        // A failed update leaves the screen open so the user can retry or cancel.
        if (isSucceed) {
            val intent = Intent()
            // Sets result code 1 with an empty Intent before finishing, so the caller can tell a
            // saved change from a cancel.
            settingActivity.setResult(1, intent)
            settingActivity.finish()
        }
        MethodTrace.exit(103076)
    }
}
