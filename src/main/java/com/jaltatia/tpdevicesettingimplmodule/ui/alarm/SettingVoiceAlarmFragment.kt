/*
 * Shows a device's voice alarm times as a list with switches, and lets the user add, edit, delete
 * and toggle them, up to four. An AudioAlarmClockViewModel scoped to this fragment owns the list.
 * The fragment asks it to sort and fetch, and reacts to its three LiveData streams by redrawing
 * the adapter, the empty state and the add button. Adding and editing open a separate modify
 * screen with request code 44 and pass it the whole list; its result goes through the same redraw
 * path. The adapter reports edit, delete and switch events back through the listener methods.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.alarm

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.devicesetting.viewmodel.AudioAlarmClockViewModel
import res.AnimRes
import app.res.ColorRes
import app.res.ids4.LayoutRes
import app.res.ResourceIds
import app.res.StringRes
import app.res.ViewIds
import app.track2.TrackProxy
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseDeviceDetailSettingVMFragment
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingModifyActivity
import com.jaltatia.uifoundation.list.itemdecoration.TPDividerItemDecoration
import com.jaltatia.util.TPViewUtils
import androidx.core.content.ContextCompat
import tracelog.MethodTrace
import ui.binding2.ActionPanelBinding
import weathercity.TimeAlarmAdapter

class SettingVoiceAlarmFragment : BaseDeviceDetailSettingVMFragment<AudioAlarmClockViewModel, ActionPanelBinding>(false), View.OnClickListener, TimeAlarmAdapter.OnTimeItemListener {

    /**
     * Created in initRecyclerView only when the fragment has an activity, so it may stay null and
     * every use is null-safe.
     */
    private var adapter: TimeAlarmAdapter? = null
    /**
     * Last checked value reported by an item's switch; onSelectedPositionChanged applies its
     * inverse to the row the view model points at.
     */
    private var switchState = false

    override fun createViewModel(): AudioAlarmClockViewModel {
        MethodTrace.enter(104453)
        val viewModel = obtainViewModel()
        MethodTrace.exit(104453)
        return viewModel
    }

    override fun initData() {
        MethodTrace.enter(104435)
        settingActivity = activity as? DeviceSettingModifyActivity
        viewModel.sortAudioClocks()
        viewModel.fetchAudioClocks(true)
        MethodTrace.exit(104435)
    }

    override fun initView() {
        MethodTrace.enter(104436)
        initTitleBar()
        updateEmptyState()
        updateAddButton()
        TPViewUtils.setOnClickListenerTo(this, binding?.primaryButton, binding?.secondaryButton)
        initRecyclerView()
        MethodTrace.exit(104436)
    }

    override fun startObserve() {
        MethodTrace.enter(104437)
        super.startObserve()
        // The index stream sets a row's switch, the enabled stream drives a sorted reload, and the
        // updated stream redraws without sorting.
        viewModel.getIndexLiveData().observe(viewLifecycleOwner, Observer(::onSelectedPositionChanged))
        viewModel.getEnabledLiveData().observe(viewLifecycleOwner, Observer(::onRefreshRequested))
        viewModel.getUpdatedLiveData().observe(viewLifecycleOwner, Observer(::onDataLoaded))
        MethodTrace.exit(104437)
    }

    private fun initTitleBar() {
        MethodTrace.enter(104438)
        titleBar?.apply {
            updateDividerVisibility(View.GONE)
            updateLeftImage { onTitleBarLeftClick(it) }
        }
        MethodTrace.exit(104438)
    }

    private fun initRecyclerView() {
        MethodTrace.enter(104439)
        val activity = activity ?: run {
            MethodTrace.exit(104439)
            return
        }
        // The adapter gets the view model's list at creation; later changes are pushed with
        // setData and notifyDataSetChanged.
        adapter = TimeAlarmAdapter(activity, LayoutRes.alarmTimeItem, this, viewModel.getAudioClockList())
        binding?.itemRecycler?.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@SettingVoiceAlarmFragment.adapter
            // No divider is drawn below the last row.
            addItemDecoration(TPDividerItemDecoration(activity, 1, ContextCompat.getDrawable(context, ResourceIds.listDivider)).apply {
                setLastItemDividerVisible(false)
            })
        }
        MethodTrace.exit(104439)
    }

    private fun updateEmptyState() {
        MethodTrace.enter(104440)
        // With at least one alarm, the list panel and list background show. With none, the footer
        // layout and empty background show instead.
        val hasAlarm = viewModel.getAudioClockList().size > 0
        binding?.bottomLayout?.let {
            it.background = ContextCompat.getDrawable(it.context, if (hasAlarm) ResourceIds.alarmListBackground else ColorRes.emptyBackground)
        }
        TPViewUtils.setVisibility(if (hasAlarm) View.VISIBLE else View.GONE, binding?.panelLayout)
        TPViewUtils.setVisibility(if (hasAlarm) View.GONE else View.VISIBLE, binding?.footerLayout)
        MethodTrace.exit(104440)
    }

    // At most four alarm times can be added
    private fun updateAddButton() {
        // Example: three alarms leave the button enabled and footerTitle hidden; a fourth disables
        // the button and shows footerTitle.
        MethodTrace.enter(104442)
        val alarmCount = viewModel.getAudioClockList().size
        TPViewUtils.setVisibility(if (alarmCount >= 4) View.VISIBLE else View.GONE, binding?.footerTitle)
        TPViewUtils.setEnabled(alarmCount < 4, binding?.primaryButton)
        MethodTrace.exit(104442)
    }

    private fun obtainViewModel(): AudioAlarmClockViewModel {
        MethodTrace.enter(104432)
        // ViewModelProvider(this) scopes the view model to this fragment, so the list survives
        // configuration changes but is cleared when the fragment is finally destroyed.
        val viewModel = ViewModelProvider(this).get(AudioAlarmClockViewModel::class.java)
        MethodTrace.exit(104432)
        return viewModel
    }

    private fun reloadTimeList() {
        MethodTrace.enter(104441)
        // Sorts before handing the list to the adapter, so rows follow the view model's order
        // after an add or edit. onDataLoaded skips this sort.
        viewModel.sortAudioClocks()
        adapter?.setData(viewModel.getAudioClockList())
        adapter?.notifyDataSetChanged()
        updateEmptyState()
        MethodTrace.exit(104441)
    }

    override fun onClick(view: View?) {
        MethodTrace.enter(104444)
        view?.let { TrackProxy.instance.onViewClicked(it) }
        // Both ids open the editor in add mode, marked by index -1.
        if (view?.id == ViewIds.addTimeButton || view?.id == ViewIds.addTimeLayout) {
            openTimeEditor(-1)
        }
        MethodTrace.exit(104444)
    }

    override fun onItemEdit(position: Int) {
        MethodTrace.enter(104445)
        openTimeEditor(position)
        MethodTrace.exit(104445)
    }

    override fun onItemDelete(position: Int) {
        MethodTrace.enter(104446)
        viewModel.deleteAudioClock(position)
        MethodTrace.exit(104446)
    }

    override fun onItemCheckedChanged(position: Int, checked: Boolean) {
        MethodTrace.enter(104447)
        // Recorded before toggling, so onSelectedPositionChanged reads the new value if the index
        // stream fires.
        switchState = checked
        viewModel.toggleAudioClock(position)
        MethodTrace.exit(104447)
    }

    private fun openTimeEditor(index: Int) {
        MethodTrace.enter(104443)
        val bundle = Bundle().apply {
            // The editor receives the whole list, the position (-1 for add) and alarm type value
            // 1. It is opened for result with request code 44, the code onActivityResult checks.
            putParcelableArrayList("setting_alarm_time_list", viewModel.getAudioClockList())
            putInt("setting_alarm_time_position", index)
            putInt("setting_alarm_type", 1)
        }
        settingActivity?.let {
            DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(it, this, deviceForSetting.getDeviceID(), deviceSettingCategory, deviceChannelId, 44, bundle)
            it.overridePendingTransition(AnimRes.enter, AnimRes.exit)
        }
        MethodTrace.exit(104443)
    }

    private fun onTitleBarLeftClick(view: View?) {
        MethodTrace.enter(104451)
        settingActivity?.finish()
        MethodTrace.exit(104451)
    }

    private fun onSelectedPositionChanged(position: Int?) {
        MethodTrace.enter(104448)
        adapter?.let {
            // Positions outside the adapter's range, such as 4 in a four-row list, are ignored, so
            // a stale index cannot reach a missing row.
            if (position != null && position in 0 until it.itemCount) {
                it.setItemChecked(position, !switchState)
            }
        }
        MethodTrace.exit(104448)
    }

    private fun onRefreshRequested(ready: Boolean?) {
        MethodTrace.enter(104449)
        if (true == ready) {
            reloadTimeList()
            updateAddButton()
        }
        MethodTrace.exit(104449)
    }

    private fun onDataLoaded(success: Boolean?) {
        MethodTrace.enter(104450)
        if (true == success) {
            updateEmptyState()
            updateAddButton()
            adapter?.setData(viewModel.getAudioClockList())
            adapter?.notifyDataSetChanged()
        }
        MethodTrace.exit(104450)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(104433)
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 from request 44 redraws. Position -1 means an alarm was added and
        // shows a toast. If data is null, position is null rather than -1, so no toast appears but
        // the list still reloads.
        if (requestCode == 44 && resultCode == 1) {
            val position = data?.getIntExtra("setting_alarm_time_position", -1)
            if (position == -1) {
                showToast(getString(StringRes.alarmTimeAddedToast))
            }
            reloadTimeList()
            updateAddButton()
        }
        MethodTrace.exit(104433)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ActionPanelBinding {
        MethodTrace.enter(104452)
        val binding = inflateBinding(inflater, container)
        MethodTrace.exit(104452)
        return binding
    }

    private fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ActionPanelBinding {
        MethodTrace.enter(104431)
        val binding = ActionPanelBinding.inflate(inflater, container, false)
        MethodTrace.exit(104431)
        return binding
    }

    override fun hideActivityProgress() {
        MethodTrace.enter(104434)
        // Overridden to refetch the alarm list, with the flag false where initData passes true.
        viewModel.fetchAudioClocks(false)
        MethodTrace.exit(104434)
    }
}
