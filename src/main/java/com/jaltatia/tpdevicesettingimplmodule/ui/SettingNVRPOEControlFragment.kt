/*
 * Shows an NVR's PoE power budget and a list of its ports, and lets the user open a port for
 * editing. onViewCreated asks PoeControlViewModel for PoE info. When poeInfoSuccess emits true,
 * the observer fills in the used and remaining power texts, sets the actionButton progress and
 * replaces the adapter's port list. Tapping a port sends that port's parcelable to
 * DeviceSettingModifyActivity with request code 6801. A result of 1 for that code, like
 * hideActivityProgress, calls requestPoeInfo(false, true), so the screen refreshes through the
 * same observer.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import devicesetting.adapter.PoePortAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.binding2.ProgressScrollBinding
import com.jaltatia.uifoundation.list.itemdecoration.TPDividerItemDecoration
import app.res.ColorRes
import app.res.ResourceIds
import app.res.StringRes
import tracelog.MethodTrace
import app.devicesetting.viewmodel.PoeControlViewModel

class SettingNVRPOEControlFragment : BaseDeviceDetailSettingVMFragment<PoeControlViewModel, ProgressScrollBinding>(false), PoePortAdapter.PortClickListener {

    /**
     * Created in initData from the view model's port list and given to the RecyclerView in
     * initView; it stays null until initData runs, and initView attaches whatever value it holds
     * at that moment.
     */
    @JvmField
    var poePortAdapter: PoePortAdapter? = null

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ProgressScrollBinding {
        MethodTrace.enter(102130)
        val vb = inflateBinding(inflater, container)
        MethodTrace.exit(102130)
        return vb
    }

    fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ProgressScrollBinding {
        MethodTrace.enter(102119)
        val vb = ProgressScrollBinding.inflate(inflater, container, false)
        MethodTrace.exit(102119)
        return vb
    }

    override fun createViewModel(): PoeControlViewModel {
        MethodTrace.enter(102131)
        val vm = obtainViewModel()
        MethodTrace.exit(102131)
        return vm
    }

    fun obtainViewModel(): PoeControlViewModel {
        MethodTrace.enter(102120)
        // Scoped to this fragment, so the same PoeControlViewModel instance comes back for as long
        // as the fragment's ViewModelStore lives.
        val vm = ViewModelProvider(this).get(PoeControlViewModel::class.java)
        MethodTrace.exit(102120)
        return vm
    }

    override fun initData() {
        MethodTrace.enter(102121)
        poePortAdapter = PoePortAdapter((viewModel as PoeControlViewModel).getPoePortList())
        // The fragment itself receives row taps through onItemClick.
        poePortAdapter?.setItemClickListener(this)
        MethodTrace.exit(102121)
    }

    override fun initView() {
        MethodTrace.enter(102122)
        initTitleBar()

        (binding as ProgressScrollBinding?)?.footerText?.text =
            getString(StringRes.poe_total_power, (viewModel as PoeControlViewModel).getPoeTotalPowerLimitWatts())

        (binding as ProgressScrollBinding?)?.actionButton?.setActiveColor(ColorRes.poe_progress_active)

        (binding as ProgressScrollBinding?)?.itemList?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = poePortAdapter

            val itemDecoration = TPDividerItemDecoration(activity, RecyclerView.VERTICAL, androidx.core.content.ContextCompat.getDrawable(requireContext(), ResourceIds.list_divider))
            // Hides the divider after the final row, so the list does not end with a separator
            // line.
            itemDecoration.setLastItemDividerVisible(false)
            addItemDecoration(itemDecoration)
        }
        MethodTrace.exit(102122)
    }

    fun initTitleBar() {
        MethodTrace.enter(102123)
        titleBar.updateCenterText(getString(StringRes.poe_control_title))
        titleBar.updateDividerVisibility(View.VISIBLE)
        titleBar.updateLeftImage { _ ->
            MethodTrace.enter(102128)
            // The back arrow finishes the whole host activity, not just this fragment.
            settingActivity.finish()
            MethodTrace.exit(102128)
        }
        MethodTrace.exit(102123)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(102118)
        super.onViewCreated(view, savedInstanceState)
        (viewModel as PoeControlViewModel).requestPoeInfo()
        MethodTrace.exit(102118)
    }

    override fun onItemClick(position: Int) {
        MethodTrace.enter(102124)
        val bundle = Bundle()
        // position indexes the view model's current list, which is the same list the observer
        // gives the adapter, so it must fall within that list's bounds when the tap arrives.
        bundle.putParcelable("extra_poe_port_info", (viewModel as PoeControlViewModel).getPoePortList()[position])
        // 6801 is the request code that onActivityResult matches in order to refresh after the
        // modify screen returns.
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(activity, this, deviceForSetting.getDeviceID(), deviceChannelId, deviceSettingCategory, 6801, bundle)
        MethodTrace.exit(102124)
    }

    override fun startObserve() {
        MethodTrace.enter(102125)
        super.startObserve()
        (viewModel as PoeControlViewModel).poeInfoSuccess.observe(viewLifecycleOwner) {
            MethodTrace.enter(102129)
            // Only a true emission updates the views; false leaves the previous figures and list
            // on screen. Remaining power is the total limit minus totalCostPower, so a limit of
            // 120 and a cost of 45 give 75.
            if (it) {
                (binding as ProgressScrollBinding?)?.subtitleText?.text =
                    getString(StringRes.poe_used_power, (viewModel as PoeControlViewModel).totalCostPower)
                (binding as ProgressScrollBinding?)?.titleText?.text =
                    getString(StringRes.poe_remaining_power, (viewModel as PoeControlViewModel).getPoeTotalPowerLimitWatts() - (viewModel as PoeControlViewModel).totalCostPower)
                (binding as ProgressScrollBinding?)?.actionButton?.setProgress((viewModel as PoeControlViewModel).poeUsagePercent, false)
                // Replaces the adapter's list so the rows match the refreshed view model data.
                poePortAdapter?.setPortList((viewModel as PoeControlViewModel).getPoePortList())
            }
            MethodTrace.exit(102129)
        }
        MethodTrace.exit(102125)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(102127)
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and the result code 1 must match; any other result code leaves the
        // data unrefreshed.
        if (requestCode == 6801 && resultCode == 1) {
            (viewModel as PoeControlViewModel).requestPoeInfo(false, true)
        }
        MethodTrace.exit(102127)
    }

    override fun hideActivityProgress() {
        MethodTrace.enter(102126)
        (viewModel as PoeControlViewModel).requestPoeInfo(false, true)
        MethodTrace.exit(102126)
    }


}
