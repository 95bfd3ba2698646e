/*
 * Shows and edits a battery doorbell's ring settings: indoor ring schedule, indoor ringtone and
 * volume, and outdoor ringtone and volume. The rows shown are chosen once in initView from
 * viewModel.capability, while initData asks the view model to reload capability and ring settings.
 * startObserve binds the view model's LiveData to the rows. Tapping a row packs the current
 * LiveData values into a Bundle and opens DeviceSettingModifyActivity. The picked values come back
 * through onActivityResult, go into view model setters, and the observers then redraw the rows.
 * The volume bars update the level while dragging and commit it only when the finger lifts.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import app.devicesetting.viewmodel.BatteryDoorbellSettingRingViewModel

import app.res.R

import com.jaltatia.tpdevicesettingexportmodule.bean.AudioRingtoneAdjustBean
import com.jaltatia.tpdevicesettingimplmodule.bean.DoorbellRingScheduleBean
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseDeviceDetailSettingVMFragment
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingModifyActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar

import ui.binding2.VolumeSettingsBinding

import tracelog.MethodTrace

import app.devicehelper.AppUtils

/**
 * Acts as its own OnItemViewClickListener, so every row registered in the setup methods is handled
 * by onItemViewClicked; switch clicks are ignored.
 */
class BatteryDoorbellSettingRingFragment : BaseDeviceDetailSettingVMFragment<BatteryDoorbellSettingRingViewModel, VolumeSettingsBinding>(false), SettingItemView.OnItemViewClickListener {

    /**
     * This base-class hook does not hide anything here; it reloads the ring settings with false,
     * where initData's first load passes true.
     */
    override fun hideActivityProgress() {
        MethodTrace.begin(104839)
        viewModel.refreshRingSettings(false)
        MethodTrace.end(104839)
    }

    /**
     * Delegates to newViewModel, which scopes the view model to this fragment.
     */
    override fun createViewModel(): BatteryDoorbellSettingRingViewModel {
        MethodTrace.begin(104855)
        val viewModel = newViewModel()
        MethodTrace.end(104855)
        return viewModel
    }

    /**
     * Capability is refreshed before the ring settings, in that order.
     */
    public override fun initData() {
        MethodTrace.begin(104826)
        viewModel.refreshCapability()
        viewModel.refreshRingSettings(true)
        MethodTrace.end(104826)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): VolumeSettingsBinding {
        MethodTrace.begin(104856)
        val binding = inflateBinding(inflater, container)
        MethodTrace.end(104856)
        return binding
    }

    /**
     * Each side is either removed as a whole (firstLayout for indoor, fourthLayout for outdoor) or
     * has its rows set up one by one by the capability checks below.
     */
    public override fun initView() {
        MethodTrace.begin(104827)
        initTitleBar()
        if (viewModel.capability.isSupportIndoorSetting()) {
            setupIndoorRingtoneItem()
            setupRingScheduleItem()
            updateRingVolumeVisibility()
        } else {
            binding?.firstLayout?.visibility = View.GONE
        }
        if (viewModel.capability.isSupportOutdoorSetting()) {
            setupOutdoorRingtoneItem()
            setupOutdoorVolumeItem()
        } else {
            binding?.fourthLayout?.visibility = View.GONE
        }
        MethodTrace.end(104827)
    }

    /**
     * A ringtone row's name needs both the selected id and the ringtone list, which may arrive in
     * either order. So the id observers and the list observers each check the other value, and
     * whichever arrives second fills in the name. While call mode is true, the names are left
     * alone and the callMode observer's text is kept instead.
     */
    public override fun startObserve() {
        MethodTrace.begin(104840)
        super.startObserve()
        viewModel.getRingIdLiveData().observe(viewLifecycleOwner) { ringId ->
            if (viewModel.getIndoorRingtoneLiveData().value != null && viewModel.getCallModeLiveData().value != true) {
                binding?.secondSetting?.let {
                    // If no ringtone has this id, the lookup gives null, and updateRightTv
                    // receives null.
                    it.updateRightTv(viewModel.findIndoorRingtoneById(ringId)?.audioName)
                }
            }
        }
        viewModel.getScheduleLiveData().observe(viewLifecycleOwner) { scheduleList ->
            if (scheduleList.size == 1) {
                binding?.firstSetting?.let {
                    it.updateRightTv(viewModel.formatScheduleText(scheduleList.first()))
                }
            } else {
                binding?.firstSetting?.let {
                    it.updateRightTv(getString(R.string.doorbell_n_schedules_tips, scheduleList.size))
                }
            }
        }
        // The label and the bar are set from the same value, so the shown number and the bar
        // position stay in step.
        viewModel.getIndoorVolumeLiveData().observe(viewLifecycleOwner) { volume ->
            binding?.let {
                it.firstText.text = getString(R.string.volume_desc, volume)
                it.firstSeekBar.setProgress(volume)
            }
        }
        // Outdoor counterpart of the indoor id observer; it needs the outdoor list and writes to
        // thirdSetting.
        viewModel.getOutdoorRingIdLiveData().observe(viewLifecycleOwner) { ringId ->
            if (viewModel.getOutdoorRingtoneLiveData().value != null && viewModel.getCallModeLiveData().value != true) {
                binding?.thirdSetting?.let {
                    it.updateRightTv(viewModel.findOutdoorRingtoneById(ringId)?.audioName)
                }
            }
        }
        // Outdoor counterpart of the indoor volume observer, using secondText and secondSeekBar.
        viewModel.getOutdoorVolumeLiveData().observe(viewLifecycleOwner) { volume ->
            binding?.let {
                it.secondText.text = getString(R.string.volume_desc, volume)
                it.secondSeekBar.setProgress(volume)
            }
        }
        // When the list arrives after the id, this is where the indoor name gets resolved.
        viewModel.getIndoorRingtoneLiveData().observe(viewLifecycleOwner) { ringtoneList ->
            val ringId = viewModel.getRingIdLiveData().value
            if (ringId != null && viewModel.getCallModeLiveData().value != true) {
                binding?.secondSetting?.let {
                    it.updateRightTv(viewModel.findIndoorRingtoneById(ringId)?.audioName)
                }
            }
        }
        viewModel.getOutdoorRingtoneLiveData().observe(viewLifecycleOwner) { ringtoneList ->
            val ringId = viewModel.getOutdoorRingIdLiveData().value
            if (ringId != null && viewModel.getCallModeLiveData().value != true) {
                binding?.thirdSetting?.let {
                    it.updateRightTv(viewModel.findOutdoorRingtoneById(ringId)?.audioName)
                }
            }
        }
        // A change to the custom ringtone list also re-resolves the indoor row's name, with the
        // same id and call-mode checks.
        viewModel.getUserRingtoneLiveData().observe(viewLifecycleOwner) { userRingtoneList ->
            val ringId = viewModel.getRingIdLiveData().value
            if (ringId != null && viewModel.getCallModeLiveData().value != true) {
                binding?.secondSetting?.let {
                    it.updateRightTv(viewModel.findIndoorRingtoneById(ringId)?.audioName)
                }
            }
        }
        // The dialog is shown each time online emits true, using workNextTimeDialogTag as its
        // fragment tag.
        viewModel.getOnlineLiveData().observe(viewLifecycleOwner) { online ->
            if (online) {
                AppUtils.showWorkNextTimeDialog(requireFragmentManager(), workNextTimeDialogTag, viewModel.isPirDetectionSupported())
            }
        }
        // Both ringtone rows switch to the selecting text. Nothing here restores the names when
        // callMode turns false; they change back only when an id or list observer fires again.
        viewModel.getCallModeLiveData().observe(viewLifecycleOwner) { callMode ->
            if (callMode) {
                binding?.let {
                    it.secondSetting.updateRightTv(getString(R.string.selecting_1))
                    it.thirdSetting.updateRightTv(getString(R.string.selecting_1))
                }
            }
        }
        MethodTrace.end(104840)
    }

    /**
     * The back arrow finishes the hosting activity instead of popping this fragment.
     */
    fun initTitleBar() {
        MethodTrace.begin(104828)
        titleBar.updateCenterText(getString(R.string.ring_settings_title))
        titleBar.updateDividerVisibility(View.VISIBLE)
        val onClickListener = View.OnClickListener { settingActivity.finish() }
        titleBar.updateLeftImage(onClickListener)
        MethodTrace.end(104828)
    }

    /**
     * thirdLayout holds the indoor volume bar. Its touch handlers are attached only when ring
     * volume is supported.
     */
    fun updateRingVolumeVisibility() {
        MethodTrace.begin(104831)
        val supportRingVolume = viewModel.capability.isSupportRingVolume
        binding?.thirdLayout?.let { it.visibility = if (supportRingVolume) View.VISIBLE else View.GONE }
        if (supportRingVolume) {
            setupIndoorVolumeBar()
        }
        MethodTrace.end(104831)
    }

    /**
     * The touch listener returns false, so the seek bar still gets every event. MOVE calls
     * displayActivityProgress(false), while UP and CANCEL call displayActivityProgress(true).
     * Dragging only calls setIndoorVolume; finishing the touch calls setIndoorVolume and then
     * setIndoorRingVolume.
     */
    fun setupIndoorVolumeBar() {
        MethodTrace.begin(104832)
        binding?.let {
            it.firstSeekBar.let { seekBar ->
                seekBar.setOnTouchListener { view, event ->
                    when (event.action) {
                        MotionEvent.ACTION_MOVE -> displayActivityProgress(false)
                        MotionEvent.ACTION_UP  -> displayActivityProgress(true)
                        MotionEvent.ACTION_CANCEL -> displayActivityProgress(true)
                    }
                    false
                }
                seekBar.setResponseOnTouch(object : VolumeSeekBar.ResponseOnTouch {
                    // Runs when the finger lifts; this is the only path that calls
                    // setIndoorRingVolume.
                    override fun onTouchFinish(progress: Int) {
                        MethodTrace.begin(104820)
                        viewModel.setIndoorVolume(progress)
                        viewModel.setIndoorRingVolume(progress)
                        MethodTrace.end(104820)
                    }

                    // Runs while dragging, so only setIndoorVolume is called with each progress
                    // value.
                    override fun onTouchResponse(progress: Int) {
                        MethodTrace.begin(104819)
                        viewModel.setIndoorVolume(progress)
                        MethodTrace.end(104819)
                    }
                })
            }
        }
        MethodTrace.end(104832)
    }

    /**
     * Unlike the indoor row, this row depends on isSupportRingOutdoorType; either flag is enough
     * to show it. Its title changes when the device is a no-repeater battery doorbell.
     */
    fun setupOutdoorRingtoneItem() {
        MethodTrace.begin(104833)
        val capability = viewModel.capability
        if (capability.isSupportRingAudioLib || capability.isSupportRingOutdoorType) {
            binding?.let { it.thirdSetting.let { item ->
                item.setOnItemViewClickListener(this)
                item.titleTv.text = if (capability.isNoRepeaterBatteryDoorbell()){
                    getString(R.string.ring_type_guest_all)
                } else {
                    getString(R.string.battery_doorbell_ring_settings_outdoor)
                }
                item.visibility = View.VISIBLE
            } }
        } else {
            binding?.let { it.thirdSetting.visibility = View.GONE }
        }
        MethodTrace.end(104833)
    }

    /**
     * fifthLayout holds the outdoor volume. thirdText gets the same device-dependent choice of
     * label as the outdoor ringtone title.
     */
    fun setupOutdoorVolumeItem() {
        MethodTrace.begin(104834)
        val capability = viewModel.capability
        if (capability.isSupportRingOutdoorVolume) {
            binding?.let {
                it.fifthLayout.visibility = View.VISIBLE
                it.thirdText.text = getString(
                    if (capability.isNoRepeaterBatteryDoorbell()){
                        R.string.volume_guest
                    } else {
                        R.string.battery_doorbell_ring_settings_outdoor
                    }
                )
            }
            setupOutdoorVolumeBar()
        } else {
            binding?.fifthLayout?.visibility = View.GONE
        }
        MethodTrace.end(104834)
    }

    /**
     * Mirrors setupIndoorVolumeBar on secondSeekBar, committing with setOutdoorRingVolume when the
     * touch finishes.
     */
    fun setupOutdoorVolumeBar() {
        MethodTrace.begin(104835)
        binding?.let {
            it.secondSeekBar.let { seekBar ->
                seekBar.setOnTouchListener { view, event ->
                    when (event.action) {
                        MotionEvent.ACTION_MOVE -> displayActivityProgress(false)
                        MotionEvent.ACTION_UP -> displayActivityProgress(true)
                        MotionEvent.ACTION_CANCEL -> displayActivityProgress(true)
                    }
                    false
                }
                seekBar.setResponseOnTouch(object : VolumeSeekBar.ResponseOnTouch {
                    override fun onTouchFinish(progress: Int) {
                        MethodTrace.begin(104822)
                        viewModel.setOutdoorVolume(progress)
                        viewModel.setOutdoorRingVolume(progress)
                        MethodTrace.end(104822)
                    }

                    override fun onTouchResponse(progress: Int) {
                        MethodTrace.begin(104821)
                        viewModel.setOutdoorVolume(progress)
                        MethodTrace.end(104821)
                    }
                })
            }
        }
        MethodTrace.end(104835)
    }

    override fun onItemSwitchClicked(item: SettingItemView) {}

    /**
     * The tapped row is found by comparing it against the binding's views. Values not loaded yet
     * are sent as "", 0 or an empty list. Only the indoor path can add the custom ringtone list.
     */
    override fun onItemViewClicked(item: SettingItemView) {
        MethodTrace.begin(104836)
        val bundle = Bundle()
        binding?.let {
            if (item == it.secondSetting) {
                // In call mode the ringtone rows show a tip instead of opening the picker; the
                // schedule row is not blocked.
                if (viewModel.getCallModeLiveData().value == true) {
                    showRingInUseTipsDialog()
                } else {
                    bundle.putString("ring_id", viewModel.getRingIdLiveData().value ?: "")
                    bundle.putInt("ring_volume", viewModel.getIndoorVolumeLiveData().value ?: 0)
                    bundle.putParcelableArrayList("ring_type_list", viewModel.getIndoorRingtoneLiveData().value ?: arrayListOf())
                    // onActivityResult reads this list back under the same device check.
                    if (deviceForSetting.isSupportDoorbellUserDefIndoorRingtone()){
                        bundle.putParcelableArrayList("indoor_custom_ringtone_list", viewModel.getUserRingtoneLiveData().value ?: arrayListOf())
                    }
                    bundle.putBoolean("ring_type_is_outdoor", false)
                    // 5105: ringtone selection page
                    launchRingSelection(5105, bundle)
                }
            } else if (item == it.firstSetting) {
                // The schedule page receives the current list and the largest number of schedules
                // the capability allows.
                bundle.putParcelableArrayList("ring_schedule_list", viewModel.getScheduleLiveData().value ?: arrayListOf())
                bundle.putInt("ring_schedule_max_num", viewModel.capability.maxRingScheduleNum)
                // 5106: ring schedule page
                launchRingSelection(5106, bundle)
            } else if (item == it.thirdSetting) {
                if (viewModel.getCallModeLiveData().value == true) {
                    showRingInUseTipsDialog()
                } else {
                    // The outdoor request reuses request code 5105 and the same keys; only
                    // ring_type_is_outdoor is set to true.
                    bundle.putString("ring_id", viewModel.getOutdoorRingIdLiveData().value ?: "")
                    bundle.putInt("ring_volume", viewModel.getOutdoorVolumeLiveData().value ?: 0)
                    bundle.putParcelableArrayList("ring_type_list", viewModel.getOutdoorRingtoneLiveData().value ?: arrayListOf())
                    bundle.putBoolean("ring_type_is_outdoor", true)
                    launchRingSelection(5105, bundle)
                }
            }
        }
        MethodTrace.end(104836)
    }

    /**
     * A single button that only dismisses the dialog; it is shown through childFragmentManager.
     */
    fun showRingInUseTipsDialog() {
        MethodTrace.begin(104838)
        TipsDialog.newInstance(getString(R.string.ringtone_in_use_tips), null, false, false).addButton(2, getString(R.string.common_ok)).setOnClickListener { _, tipsDialog ->
            tipsDialog.dismiss()
        }.show(childFragmentManager)
        MethodTrace.end(104838)
    }

    /**
     * The fragment is passed along with the device, channel and stream ids from the view model, so
     * the result is delivered to this fragment's onActivityResult.
     */
    fun launchRingSelection(requestCode: Int, bundle: Bundle) {
        MethodTrace.begin(104837)
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
            activity,
            this@BatteryDoorbellSettingRingFragment,
            viewModel.deviceId,
            viewModel.channelId,
            viewModel.streamId,
            requestCode,
            bundle
        )
        MethodTrace.end(104837)
    }

    /**
     * Results with any other resultCode, or with no data, leave the view model unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.begin(104825)
        super.onActivityResult(requestCode, resultCode, data)
        // result code 1: the selection page returned with changes
        if (resultCode == 1 && data != null) {
            when (requestCode) {
                5105 -> {
                    val ringId = data.getStringExtra("ring_id") ?: ""
                    // The outdoor flag comes back from the picker and decides which setter runs. A
                    // missing ring_id is stored as "".
                    val isOutdoor = data.getBooleanExtra("ring_type_is_outdoor", false)
                    if (isOutdoor) {
                        viewModel.setOutdoorRingId(ringId)
                    } else {
                        viewModel.setIndoorRingId(ringId)
                        if (deviceForSetting.isSupportDoorbellUserDefIndoorRingtone()){
                            viewModel.setUserRingtoneList(data.getParcelableArrayListExtra<AudioRingtoneAdjustBean>("indoor_custom_ringtone_list") ?: arrayListOf())
                        }
                    }
                }

                5106 -> {
                    // The schedule list comes back inside a nested bundle. If that bundle or its
                    // list is missing, an empty list is set, which removes all schedules.
                    val bundle = data.getBundleExtra("ring_schedule_list_bundle")
                    val scheduleList = bundle?.getParcelableArrayList<DoorbellRingScheduleBean>("ring_schedule_list") ?: arrayListOf()
                    viewModel.setRingScheduleList(scheduleList)
                }
            }
        }
        MethodTrace.end(104825)
    }

    /**
     * Shown when the audio library or ring type is supported. The outdoor row checks
     * isSupportRingOutdoorType instead.
     */
    fun setupIndoorRingtoneItem() {
        MethodTrace.begin(104829)
        val capability = viewModel.capability
        if (capability.isSupportRingAudioLib || capability.isSupportRingType) {
            binding?.secondSetting?.let {
                it.visibility = View.VISIBLE
                it.setOnItemViewClickListener(this@BatteryDoorbellSettingRingFragment)
            }
        } else {
            binding?.secondSetting?.visibility = View.GONE
        }
        MethodTrace.end(104829)
    }

    /**
     * The click listener is registered only when schedules are supported, so a hidden row never
     * reacts to taps.
     */
    fun setupRingScheduleItem() {
        MethodTrace.begin(104830)
        val supportRingSchedule = viewModel.capability.isSupportRingSchedule
        binding?.let {
            it.firstSetting.visibility = if (supportRingSchedule) View.VISIBLE else View.GONE
            if (supportRingSchedule) {
                it.firstSetting.setOnItemViewClickListener(this@BatteryDoorbellSettingRingFragment)
            }
        }
        MethodTrace.end(104830)
    }

    /**
     * attachToRoot is false; the fragment framework adds the returned root view to the container
     * itself.
     */
    fun inflateBinding(layoutInflater: LayoutInflater, container: ViewGroup?): VolumeSettingsBinding {
        MethodTrace.begin(104824)
        val binding = VolumeSettingsBinding.inflate(layoutInflater, container, false)
        MethodTrace.end(104824)
        return binding
    }

    /**
     * ViewModelProvider(this) scopes the instance to this fragment, so it lasts across
     * configuration changes of the fragment.
     */
    fun newViewModel(): BatteryDoorbellSettingRingViewModel {
        MethodTrace.begin(104823)
        val viewModel = ViewModelProvider(this).get(BatteryDoorbellSettingRingViewModel::class.java)
        MethodTrace.end(104823)
        return viewModel
    }

    companion object {
        @JvmField
        val TAG: String = BatteryDoorbellSettingRingFragment::class.java.simpleName
        @JvmField
        val workNextTimeDialogTag = "${TAG}_work_next_time_dialog"
    }

}
