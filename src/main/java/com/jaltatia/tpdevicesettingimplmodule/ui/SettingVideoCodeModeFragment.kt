/*
 * Lists video encoding modes as options for one device channel and reports whether the custom mode
 * is active. newInstance packs the device id, channel id and event type into the arguments.
 * initData reads them back, using -1 for any missing key, and passes them to
 * VideoCodeModeViewModel.init. initView builds an OptionListAdapter whose titles, subtitles and
 * clicks are delegated to the view model, then fills it from getVideoCodeModeRangeList2.
 * startObserve follows the mode LiveData: each value marks the selected option and goes to an
 * activity-scoped SettingVideoCodeModeExportViewModel as an UpdateVideoCodeMode event.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialog.OptionListAdapter
import app.devicesetting.viewmodel.VideoCodeModeViewModel
import app.nightvision.event.SettingVideoCodeModeExportViewModel
import app.nightvision.event.VideoCodeModeEvent
import app.res.VideoCodeMode
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import tracelog.MethodTrace
import ui.binding2.LinearRecyclerBinding

/**
 * Registers the fragment for ARouter navigation under this path.
 */
@Route(path = "/DeviceSetting/SettingVideoCodeModeFragment")
class SettingVideoCodeModeFragment : BaseVMFragment<VideoCodeModeViewModel,
        LinearRecyclerBinding>() {

    companion object {
        /**
         * 16 dp is converted to pixels once, when the companion is initialised, and used as the
         * divider margin.
         */
        private val itemSpacingPx = TPScreenUtils.dp2px(16)

        /**
         * The bundle keys must match the ones read in initData.
         */
        fun newInstance(
            cloudDeviceId: Long,
            channelId: Int,
            eventType: Int
        ): SettingVideoCodeModeFragment {
            MethodTrace.enter(103974)
            val fragment = SettingVideoCodeModeFragment()
            val bundle = Bundle().apply {
                putLong("extra_device_id", cloudDeviceId)
                putInt("extra_channel_id", channelId)
                putInt("extra_list_type", eventType)
            }
            fragment.arguments = bundle
            MethodTrace.exit(103974)
            return fragment
        }
    }

    private var optionAdapter: OptionListAdapter<String>? = null
    private var sharedViewModel: SettingVideoCodeModeExportViewModel? = null
    /**
     * Fetches the view model scoped to the host activity, so fragments in the same activity share
     * one instance. While the fragment is detached it returns null without caching it, so a later
     * call tries again.
     */
    private fun getSharedViewModel(): SettingVideoCodeModeExportViewModel? {
        MethodTrace.enter(103981)
        var vm = sharedViewModel
        if (vm == null) {
            vm = activity?.let {
                ViewModelProvider(it)[SettingVideoCodeModeExportViewModel::class.java]
            }
            sharedViewModel = vm
        }
        MethodTrace.exit(103981)
        return vm
    }

    override fun initVB(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LinearRecyclerBinding {
        MethodTrace.enter(103982)
        val binding = LinearRecyclerBinding.inflate(inflater, container, false)
        MethodTrace.exit(103982)
        return binding
    }

    fun createViewModel(): VideoCodeModeViewModel {
        MethodTrace.enter(103983)
        // Scoped to this fragment, unlike the activity-scoped shared view model.
        val viewModel = ViewModelProvider(this)[VideoCodeModeViewModel::class.java]
        MethodTrace.exit(103983)
        return viewModel
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(103984)
        // When arguments are absent, viewModel.init is never called.
        arguments?.apply {
            val cloudDeviceId = getLong("extra_device_id", -1L)
            val channelId = getInt("extra_channel_id", -1)
            val eventType = getInt("extra_list_type", -1)
            viewModel.init(cloudDeviceId, channelId, eventType)
        }
        MethodTrace.exit(103984)
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.enter(103985)
        activity?.also { act ->
            val adapter = OptionListAdapter<String>(
                act,
                childFragmentManager,
                "option_dialog_tag",
                act,
                null,
                "",
                true,
                titleProvider = { _, value -> viewModel.encodeMode(value.orEmpty()) },
                subtitleProvider = { _, nameStr -> viewModel.decodeMode(nameStr.orEmpty()) },
                onItemClick = { _, value -> viewModel.setMode(value.orEmpty()) },
            )
            adapter.setDividerMargin(itemSpacingPx)
            optionAdapter = adapter

            binding?.listView?.apply {
                layoutManager = LinearLayoutManager(act)
                this.adapter = optionAdapter
            }
            // The data is set after the adapter is attached, so the rows appear immediately.
            optionAdapter?.setData(viewModel.getVideoCodeModeRangeList2())
        }
        MethodTrace.exit(103985)
    }

    override fun initVM(): VideoCodeModeViewModel {
        MethodTrace.enter(103989)
        val viewModel = createViewModel()
        MethodTrace.exit(103989)
        return viewModel
    }

    override fun startObserve() {
        MethodTrace.enter(103986)
        super.startObserve()
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed while the
        // fragment lives on.
        viewModel.getModeLiveData().observe(viewLifecycleOwner) {
            optionAdapter?.setSelectedValue(it)
            getSharedViewModel()?.sendEventFromSettingVideoCodeMode(
                VideoCodeModeEvent.UpdateVideoCodeMode(it == VideoCodeMode.CUSTOM.value)
            )
        }
        MethodTrace.exit(103986)
    }
}
