/*
 * Shows a settings page with an on/off switch and up to three selectable areas, identified by the
 * indices 0, 1 and 6. The area rows are shown only when the view model reports that index as
 * supported. A click on a row or a toggle of the switch is passed to the view model. The view
 * updates only through LiveData observers: the switch status shows or hides the area list, and
 * each area's selected flag shows or hides its check icon. A mode change stores the new mode
 * index, reloads the data and then recomputes which area rows are visible.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import click.ViewClickHook
import com.jaltatia.tpdevicesettingimplmodule.R
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace
import viewmodel.SettingSmartMarkBoxViewModel

class SettingSmartMarkBoxFragment : BaseDeviceDetailSettingVMFragment(false), View.OnClickListener, SettingItemView.OnItemViewClickListener, DeviceSettingModifyActivity.ModeChangeListener {

    init {
        // Most methods wrap their body in MethodTrace begin and end calls with the same number. A
        // new method needs its own matching pair.
        MethodTrace.begin(70020)
        MethodTrace.end(70020)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_setting_smart_mark_box
    }

    override fun createViewModel(): SettingSmartMarkBoxViewModel {
        MethodTrace.begin(70021)
        // The provider is scoped to this fragment, so repeated calls return the same view model
        // instance for as long as the fragment lives.
        val ret = ViewModelProvider(this).get(SettingSmartMarkBoxViewModel::class.java)
        MethodTrace.end(70021)
        return ret
    }

    override fun initView() {
        MethodTrace.begin(70022)
        // Only multi-sensor strict IPC devices get sensor tabs from the host activity.
        if (mDevice.isMultiSensorStrictIPC()) {
            modifyActivity?.initMultiSensorTabs()
        }
        initTopBar()
        // Each area row gets VISIBLE or GONE from getVisibilityFor. This same three-row block is
        // repeated in onModeChanged, so any area added here must be added there too.
        TPViewUtils.setVisibility(
            getVisibilityFor(0),
            requireView().findViewById<ConstraintLayout>(R.id.smart_mark_box_area_0_layout)
        )
        TPViewUtils.setVisibility(
            getVisibilityFor(1),
            requireView().findViewById<ConstraintLayout>(R.id.smart_mark_box_area_1_layout)
        )
        TPViewUtils.setVisibility(
            getVisibilityFor(6),
            requireView().findViewById<ConstraintLayout>(R.id.smart_mark_box_area_6_layout)
        )
        requireView().findViewById<SettingItemView>(R.id.smart_mark_box_switch_item).setOnItemViewClickListener(this)
        // The initial switch style uses the current LiveData value and falls back to on (true) if
        // nothing has loaded yet. Later changes arrive through the observer registered in
        // startObserve.
        requireView().findViewById<SettingItemView>(R.id.smart_mark_box_switch_item).setSingleLineWithSwitchStyle(
            (viewModel as SettingSmartMarkBoxViewModel).getSwitchStatus().value ?: true
        )
        // All three area rows send clicks to onClick, which maps each view id to its area index.
        TPViewUtils.setOnClickListenerTo(this, requireView().findViewById<ConstraintLayout>(R.id.smart_mark_box_area_1_layout),
            requireView().findViewById<ConstraintLayout>(R.id.smart_mark_box_area_0_layout), requireView().findViewById<ConstraintLayout>(R.id.smart_mark_box_area_6_layout))
        MethodTrace.end(70022)
    }

    override fun initData() {
        MethodTrace.begin(70023)
        (viewModel as SettingSmartMarkBoxViewModel).loadData()
        MethodTrace.end(70023)
    }

    fun initTopBar() {
        MethodTrace.begin(70025)
        topBar.updateCenterText(getString(R.string.setting_smart_mark_box_title))
        topBar.updateLeftImage(R.drawable.titlebar_back_icon) {
            modifyActivity.finish()
        }
        MethodTrace.end(70025)
    }

    override fun onClick(v: View) {
        MethodTrace.begin(70026)
        ViewClickHook.onViewClick(v)
        // A click on any view whose id is not listed here does nothing.
        when (v.id) {
            R.id.smart_mark_box_area_1_layout -> {
                (viewModel as SettingSmartMarkBoxViewModel).changeAreaIndex(1)
            }
            R.id.smart_mark_box_area_0_layout -> {
                (viewModel as SettingSmartMarkBoxViewModel).changeAreaIndex(0)
            }
            R.id.smart_mark_box_area_6_layout -> {
                (viewModel as SettingSmartMarkBoxViewModel).changeAreaIndex(6)
            }
        }
        MethodTrace.end(70026)
    }

    /**
     * Plain clicks on the row are ignored; only the switch toggle changes state.
     */
    override fun onItemViewClicked(itemView: SettingItemView) {
        MethodTrace.begin(70027)
        MethodTrace.end(70027)
    }

    override fun onItemSwitchClicked(itemView: SettingItemView) {
        MethodTrace.begin(70028)
        // This only asks the view model to flip the status. The switch and the area list change
        // later, when the LiveData observer calls updateSwitchState.
        when (itemView.id) {
            R.id.smart_mark_box_switch_item -> {
                (viewModel as SettingSmartMarkBoxViewModel).changeSwitchStatus()
            }
        }
        MethodTrace.end(70028)
    }

    /**
     * An unsupported area becomes GONE, so the row is removed from the layout instead of leaving
     * an empty gap.
     */
    fun getVisibilityFor(areaId: Int): Int {
        MethodTrace.begin(70029)
        val ret = if ((viewModel as SettingSmartMarkBoxViewModel).isAreaSupported(areaId)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        MethodTrace.end(70029)
        return ret
    }

    /**
     * When the switch is on, the area list and its tip are shown and the switch is checked. When
     * it is off, both are hidden and the switch is unchecked.
     */
    fun updateSwitchState(isOpen: Boolean) {
        MethodTrace.begin(70030)
        if (isOpen) {
            TPViewUtils.setVisibility(View.VISIBLE, requireView().findViewById<LinearLayout>(R.id.smart_mark_box_area_layout), requireView().findViewById<TextView>(R.id.smart_mark_box_area_tip_tv))
            requireView().findViewById<SettingItemView>(R.id.smart_mark_box_switch_item).updateSwitchStatus(true)
        } else {
            TPViewUtils.setVisibility(View.GONE, requireView().findViewById<LinearLayout>(R.id.smart_mark_box_area_layout), requireView().findViewById<TextView>(R.id.smart_mark_box_area_tip_tv))
            requireView().findViewById<SettingItemView>(R.id.smart_mark_box_switch_item).updateSwitchStatus(false)
        }
        MethodTrace.end(70030)
    }

    override fun onModeChanged(index: Int) {
        MethodTrace.begin(70031)
        (viewModel as SettingSmartMarkBoxViewModel).setModeIndex(index)
        // The mode index is set before initData so that loadData runs for the new mode. Row
        // visibility is then recomputed for that mode.
        initData()
        TPViewUtils.setVisibility(
            getVisibilityFor(0),
            requireView().findViewById<ConstraintLayout>(R.id.smart_mark_box_area_0_layout)
        )
        TPViewUtils.setVisibility(
            getVisibilityFor(1),
            requireView().findViewById<ConstraintLayout>(R.id.smart_mark_box_area_1_layout)
        )
        TPViewUtils.setVisibility(
            getVisibilityFor(6),
            requireView().findViewById<ConstraintLayout>(R.id.smart_mark_box_area_6_layout)
        )
        MethodTrace.end(70031)
    }

    override fun startObserve() {
        MethodTrace.begin(70024)
        // The observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and can safely call requireView.
        super.startObserve()
        (viewModel as SettingSmartMarkBoxViewModel).getSwitchStatus().observe(this.viewLifecycleOwner, ::updateSwitchState)
        (viewModel as SettingSmartMarkBoxViewModel).getArea1Selected().observe(viewLifecycleOwner) {
            TPViewUtils.setVisibility(
                if (it) { View.VISIBLE } else { View.GONE },
                requireView().findViewById<ImageView>(R.id.smart_mark_box_area_1_selected_iv)
            )
        }
        (viewModel as SettingSmartMarkBoxViewModel).getArea0Selected().observe(viewLifecycleOwner) {
            TPViewUtils.setVisibility(
                if (it) { View.VISIBLE } else { View.GONE },
                requireView().findViewById<ImageView>(R.id.smart_mark_box_area_0_selected_iv)
            )
        }
        (viewModel as SettingSmartMarkBoxViewModel).getArea6Selected().observe(viewLifecycleOwner) {
            TPViewUtils.setVisibility(
                if (it) { View.VISIBLE } else { View.GONE },
                requireView().findViewById<ImageView>(R.id.smart_mark_box_area_6_selected_iv)
            )
        }
        MethodTrace.end(70024)
    }
}
