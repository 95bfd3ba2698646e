/*
 * Base for battery statistics fragments: initData copies the device id, channel id and list type
 * from a hosting BatteryStatisticsDetailsActivity into the view model, then calls refreshState.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.oblavik

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import oblavik.OblaVikStatisticViewModel

abstract class BaseBatteryStatusFragment<VM : OblaVikStatisticViewModel, VB : ViewBinding>
    : BaseVMFragment<VM, VB>(true) {

    private var activity: BatteryStatisticsDetailsActivity? = null

    fun getDetailsActivity(): BatteryStatisticsDetailsActivity? {
        return activity
    }

    override fun initData(bundle: Bundle?) {
        val detailsActivity = getActivity() as? BatteryStatisticsDetailsActivity
        this.activity = detailsActivity
        if (detailsActivity != null) {
            this.viewModel.deviceId = detailsActivity.deviceId
            this.viewModel.channelId = detailsActivity.channelId
            this.viewModel.componentId = detailsActivity.listType
        }
        // Runs even when the host is another activity, leaving the view model's ids as they were.
        this.viewModel.refreshState()
    }

    companion object {
        val TAG: String = BaseBatteryStatusFragment::class.java.simpleName
    }
}
