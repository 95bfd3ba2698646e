package com.jaltatia.tpdevicesettingimplmodule.ui.oblavik

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.uifoundation.view.CommonRefreshHeader
import oblavik.OblaVikStatisticsDataViewModel
import ui.binding2.OblaVikBinding

/**
 * The data statistics tab of the battery details screen: the charts of the device's statistics
 * (fragment_solar_controller_data_statistics, bound to the view model), refreshed by a pull.
 */
open class OblaVikStatisticsDataFragment :
    BaseVMFragment<OblaVikStatisticsDataViewModel, OblaVikBinding>(true) {

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): OblaVikBinding =
        OblaVikBinding.inflate(inflater, container, false)

    open fun createViewModel(): OblaVikStatisticsDataViewModel =
        ViewModelProvider(this)[OblaVikStatisticsDataViewModel::class.java]

    override fun initVM(): OblaVikStatisticsDataViewModel = createViewModel()

    override fun initData(savedInstanceState: Bundle?) {
        // The host's device, channel and list type select the device whose statistics are read.
        val host = activity as? BatteryStatisticsDetailsActivity ?: return
        viewModel.deviceId = host.deviceId
        viewModel.channelId = host.channelId
        viewModel.batteryId = host.listType
    }

    override fun initView(savedInstanceState: Bundle?) {
        val binding = binding ?: return
        binding.setViewModel(viewModel)
        binding.refreshLayout.setRefreshHeader(CommonRefreshHeader(requireContext()))
        binding.refreshLayout.setOnRefreshListener { viewModel.reqGetOblaVikDataStatistics() }
        viewModel.reqGetOblaVikDataStatistics()
    }

    override fun startObserve() {
        super.startObserve()
        viewModel.uiStateLiveData.observe(viewLifecycleOwner) { state ->
            // A state that is no longer loading ends the pull-to-refresh.
            if (!state.setRefreshing) {
                binding?.refreshLayout?.finishRefresh()
            }
        }
    }

    companion object {
        val TAG: String = OblaVikStatisticsDataFragment::class.java.simpleName
    }
}
