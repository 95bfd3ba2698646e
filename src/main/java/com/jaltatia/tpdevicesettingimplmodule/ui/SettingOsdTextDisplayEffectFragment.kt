/*
 * Lets the user pick an OSD text display mode from a vertical list and applies or stores the
 * choice through OsdSettingViewModel. initData reads the multi-channel flag and channel ids from
 * the hosting activity's intent bundle and refreshes the OSD state. initView builds the adapter
 * from the view model's mode names with the current mode preselected. Selecting an item either
 * records the mode on the view model or sends it right away, depending on multi-channel mode. True
 * save or loading results re-read the state and resync the list, and a true loading result also
 * closes the activity.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.devicesetting.viewmodel.OsdSettingViewModel
import app.res.StringRes
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import devicesetting.adapter.OsdTextDisplayEffectAdapter
import tracelog.MethodTrace
import ui.binding2.RecyclerListBinding8

class SettingOsdTextDisplayEffectFragment:
    BaseDeviceDetailSettingVMFragment<OsdSettingViewModel, RecyclerListBinding8>(false) {

    /**
     * Created in initView; until then the safe calls in refreshDisplayList leave the list
     * untouched.
     */
    private var adapter: OsdTextDisplayEffectAdapter? = null

    override fun hideActivityProgress() {
        MethodTrace.enter(102711)
        viewModel.requestOsdCapability(false)
        MethodTrace.exit(102711)
    }

    override fun initData() {
        MethodTrace.enter(102714)
        (activity as? DeviceSettingModifyActivity)?.intent?.getBundleExtra(
            "setting_device_bundle"
        )?.let { bundle ->
            viewModel.multiChannelMode = bundle.getBoolean("extra_edit_type", false)
            // A missing array is replaced by an empty one, so channelIds is never set to null
            // here.
            viewModel.channelIds = bundle.getIntArray("extra_tester_ipc_list") ?: intArrayOf()
        }
        viewModel.refreshOsdState()
        MethodTrace.exit(102714)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): RecyclerListBinding8 {
        MethodTrace.enter(102720)
        return RecyclerListBinding8.inflate(inflater, container, false).also {
            MethodTrace.exit(102720)
        }
    }

    override fun initView() {
        MethodTrace.enter(102713)
        titleBar.updateLeftImage { settingActivity.finish() }.updateCenterText(getString(
            StringRes.setting_osd_text_display_effect))
            .updateDividerVisibility(View.VISIBLE)
        adapter = OsdTextDisplayEffectAdapter(
            settingActivity,
            viewModel.displayModeNames.indexOf(viewModel.displayModeText.value),
            object : OsdTextDisplayEffectAdapter.OnItemSelectedListener {
                override fun onItemSelected(position: Int) {
                    MethodTrace.enter(102708)
                    // The position indexes displayModes, so that list must line up with
                    // displayModeNames, which is the adapter data. In multi-channel mode the mode
                    // is only kept in fontSize; otherwise setOsdDisplayMode is called at once.
                    if (viewModel.multiChannelMode) {
                        viewModel.fontSize = viewModel.displayModes[position]
                    } else {
                        viewModel.setOsdDisplayMode(viewModel.displayModes[position])
                    }
                    MethodTrace.exit(102708)
                }
            })
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(settingActivity, RecyclerView.VERTICAL, false)
            // The qualified this is needed because inside apply a bare adapter would name the
            // RecyclerView's own property.
            adapter = this@SettingOsdTextDisplayEffectFragment.adapter
        }
        adapter?.data = viewModel.displayModeNames
        viewModel.requestOsdCapability(true)
        MethodTrace.exit(102713)
    }

    override fun createViewModel(): OsdSettingViewModel {
        MethodTrace.enter(102721)
        return ViewModelProvider(this).get(OsdSettingViewModel::class.java).also {
            MethodTrace.exit(102721)
        }
    }

    override fun startObserve() {
        MethodTrace.enter(102712)
        super.startObserve()
        viewModel.saveResult.observe(viewLifecycleOwner) {
            if (it) {
                refreshDisplayList()
            }
        }
        viewModel.loadingVisible.observe(viewLifecycleOwner) {
            if (it) {
                // Only a true value acts, and the list is resynced before the activity is
                // finished.
                refreshDisplayList()
                settingActivity.finish()
            }
        }
        viewModel.multiSensorWarningLive.observe(viewLifecycleOwner) {
            if (it) {
                SettingUtil.showEventDialog(childFragmentManager, "SettingOsdTextDisplayEffectFragment_dialog")
            }
        }
        MethodTrace.exit(102712)
    }

    private fun refreshDisplayList() {
        MethodTrace.enter(102715)
        viewModel.refreshOsdState()
        adapter?.data = viewModel.displayModeNames
        // The selection is recomputed from the refreshed text, giving -1 when it no longer matches
        // any name.
        adapter?.selectedPosition = viewModel.displayModeNames.indexOf(viewModel.displayModeText.value)
        MethodTrace.exit(102715)
    }

}
