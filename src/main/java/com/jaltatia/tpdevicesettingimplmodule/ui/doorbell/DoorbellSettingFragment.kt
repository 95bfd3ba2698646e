/*
 * Shows and edits a doorbell's ring schedule and ring volume, plus a ring type row that is hidden
 * here. The view model supplies capability flags, which decide at view setup which rows appear. It
 * also supplies LiveData for schedule, ring type and volume, which the observers render into the
 * rows. Schedule edits leave through DeviceSettingModifyActivity and come back through
 * onActivityResult into the view model, while volume edits go straight from the seek bar to the
 * view model. Whenever the activity progress indicator is hidden, ring info is requested again.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.doorbell

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.tpdevicesettingimplmodule.bean.DoorbellRingScheduleBean
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseDeviceDetailSettingVMFragment
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingModifyActivity
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar
import ui.binding2.VolumeSettingBinding
import doorbell.DoorbellSettingViewModel
import app.res.StringRes
import app.devicesetting.viewmodel.DeviceSettingViewModel

open class DoorbellSettingFragment : BaseDeviceDetailSettingVMFragment<DoorbellSettingViewModel, VolumeSettingBinding>(false),
    SettingItemView.OnItemViewClickListener {

    /**
     * Every time the progress indicator goes away, ring info is reloaded with false, unlike the
     * true used for the first load in initData.
     */
    override fun hideActivityProgress() {
        super.hideActivityProgress()

        viewModel.requestRingInfo(false)
    }

    override fun createViewModel(): DoorbellSettingViewModel {
        return newViewModel()
    }

    override fun initData() {
        // Capability is refreshed before the first ring info request.
        viewModel.refreshCapability()
        viewModel.requestRingInfo(true)
    }

    private fun initTitleBar() {
        with(titleBar) {
            updateCenterText(getString(StringRes.doorbell_setting))
            updateDividerVisibility(View.VISIBLE)
            updateLeftImage { settingActivity.finish() }
        }
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): VolumeSettingBinding {
        return inflateBinding(inflater, container)
    }

    override fun initView() {
        initTitleBar()
        // Hides secondSetting, the row that the ring type observer fills.
        hideFirstItem()
        updateRingScheduleVisibility()
        updateRingVolumeVisibility()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result code of 1 with extras is applied; any other result leaves the settings
        // unchanged.
        if (resultCode != 1 || data == null) {
            return
        }

        when (requestCode) {
            REQUEST_CODE_RING_TYPE -> {
                // A missing ring_type extra gives 0.
                val ringType = data.getIntExtra("ring_type", 0)
                viewModel.setRingType(ringType)
            }

            REQUEST_CODE_RING_SCHEDULE -> {
                // The list sits inside a nested bundle; if either the bundle or the list is
                // missing, an empty list is passed to setRingSchedule.
                val list = data.getBundleExtra("ring_schedule_list_bundle")
                    ?.getParcelableArrayList<DoorbellRingScheduleBean>("ring_schedule_list")
                    ?: arrayListOf()
                viewModel.setRingSchedule(list)
            }
        }
    }

    override fun onItemViewClicked(itemView: SettingItemView) {
        when(itemView) {
            // Opens the schedule editor with the current list, which is empty when the LiveData
            // has no value yet, and the device's maximum schedule count, under the request code
            // that onActivityResult matches.
            binding?.firstSetting -> {
                val bundle = Bundle()
                bundle.putParcelableArrayList(
                    "ring_schedule_list",
                    viewModel.getRingSchedule().value ?: arrayListOf()
                )
                bundle.putInt(
                    "ring_schedule_max_num",
                    viewModel.getCapability().maxRingScheduleNum
                )
                startModifyActivity(REQUEST_CODE_RING_SCHEDULE, bundle)
            }
        }
    }

    override fun onItemSwitchClicked(itemView: SettingItemView) {}

    override fun startObserve() {
        super.startObserve()
        viewModel.getRingType().observe(viewLifecycleOwner) { ringTypeId ->
            binding?.secondSetting?.updateRightTv(getString(StringRes.doorbell_ring_volume_format,ringTypeId))

        }

        viewModel.getRingSchedule().observe(viewLifecycleOwner) { list ->
            if (list.size == 1) {
                binding?.firstSetting?.updateRightTv(viewModel.formatSchedule(list.first()))
            } else {
                binding?.firstSetting?.updateRightTv(
                    getString(
                        StringRes.doorbell_ring_schedule_format,
                        list.size
                    )
                )
            }
        }

        viewModel.getRingVolume().observe(viewLifecycleOwner) { volume ->
            binding?.titleText?.text = getString(StringRes.doorbell_ring_volume_with_value, volume)
            // Seek bar changes come back through this LiveData, so the title and the bar are both
            // driven by its value.
            binding?.volumeSeekBar?.setProgress(volume)
        }
    }

    private fun inflateBinding(layoutInflater: LayoutInflater, container: ViewGroup?): VolumeSettingBinding {
        return VolumeSettingBinding.inflate(layoutInflater, container, false)
    }

    /**
     * Scoped to this fragment, so the view model is not shared with other fragments of the
     * activity.
     */
    private fun newViewModel() = ViewModelProvider(this).get(DoorbellSettingViewModel::class.java)

    private fun updateRingScheduleVisibility() {
        // Click handling is only attached when the schedule row is shown.
        if (viewModel.getCapability().isSupportRingSchedule) {
            binding?.firstSetting?.visibility = View.VISIBLE
            binding?.firstSetting?.setOnItemViewClickListener(this)
        } else {
            binding?.firstSetting?.visibility = View.GONE
        }
    }

    private fun hideFirstItem() {
        binding?.secondSetting?.visibility = View.GONE
    }

    private fun updateRingVolumeVisibility() {
        // The seek bar listeners are only installed when ring volume is supported.
        if (viewModel.getCapability().isSupportRingVolume) {
            binding?.groupLayout?.visibility = View.VISIBLE
            setupVolumeSeekBar()
        } else {
            binding?.groupLayout?.visibility = View.GONE
        }
    }

    private fun setupVolumeSeekBar() {
        binding?.volumeSeekBar?.apply {
            // Returning false lets the seek bar still handle each event; the listener only calls
            // displayActivityProgress with true on release or cancel and false while dragging.
            setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> displayActivityProgress(true)
                    MotionEvent.ACTION_MOVE -> displayActivityProgress(false)
                }
                false
            }
            setResponseOnTouch(object : VolumeSeekBar.ResponseOnTouch {
                // During a drag only the LiveData value changes; saving happens once, in
                // onTouchFinish, with the final percent.
                override fun onTouchResponse(percent: Int) {
                    viewModel.setRingVolume(percent)
                }

                override fun onTouchFinish(percent: Int) {
                    viewModel.setRingVolume(percent)
                    viewModel.saveRingVolume(percent)
                }
            })
        }
    }

    private fun startModifyActivity(requestCode: Int, bundle: Bundle) {
        // deviceId, channelId and streamId come from the view model through with(viewModel); the
        // fragment is named with this@DoorbellSettingFragment because a bare this would be the
        // view model.
        with(viewModel) {
            DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                activity,
                this@DoorbellSettingFragment,
                deviceId,
                channelId,
                streamId,
                requestCode,
                bundle,
            )
        }
    }

    companion object {
        /**
         * Request codes matched in onActivityResult; only 5106 is sent from this fragment.
         */
        private const val REQUEST_CODE_RING_TYPE = 5101
        private const val REQUEST_CODE_RING_SCHEDULE = 5106
    }
}
