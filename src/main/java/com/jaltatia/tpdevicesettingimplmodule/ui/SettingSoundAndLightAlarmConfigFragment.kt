/*
 * Shows the sound and light alarm settings for one detection type, in either a pet layout or a
 * normal layout. initData reads the detection type and a title flag from the arguments, takes the
 * device and channel from the host activity, then asks the view model to refresh. When
 * loadCompleteLiveData emits true, initView builds one layout, binds its rows and registers this
 * fragment as each row's listener. Switch taps go to viewModel.setAlarmState; audio rows open
 * DeviceSettingModifyActivity, and onActivityResult writes the new audio names back. Per-alarm
 * LiveData observers keep the switches and their audio rows in step afterwards.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPViewUtils
import ui.binding2.SettingsListBinding2
import devicesetting.DeviceSettingManagerImpl
import app.res.ColorRes
import app.res.ResourceIds
import app.res.StringRes
import app.res.ViewIds
import tracelog.MethodTrace
import app.devicesetting.viewmodel.SoundAndLightAlarmViewModel

/**
 * The view model and binding types are fixed through the base class generics. The fragment is its
 * own OnItemViewClickListener, so row taps and switch taps from every bound item arrive in
 * onItemViewClicked and onItemSwitchClicked.
 */
class SettingSoundAndLightAlarmConfigFragment : BaseDeviceDetailSettingVMFragment<SoundAndLightAlarmViewModel, SettingsListBinding2>(false),
    SettingItemView.OnItemViewClickListener {
    companion object {
        /**
         * Simple class name, usable as a log or fragment tag.
         */
        val TAG: String = SettingSoundAndLightAlarmConfigFragment::class.java.simpleName
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SettingsListBinding2 {
        // Each method wraps its body in MethodTrace enter and exit calls with its own number; the
        // exit call is not reached if the body throws.
        MethodTrace.enter(103596)
        // Inflation is delegated so initVB and inflateBinding share one path, which attaches
        // nothing to the container.
        val settingsBinding = inflateBinding(inflater, container)
        MethodTrace.exit(103596)
        return settingsBinding
    }

    /**
     * Missing arguments and missing keys both give the same defaults, -1 and false. With no
     * bundle, alarmType is -1, so setAlarmTitleByType later takes its else branch and shows
     * alarmTypeTitle0.
     */
    override fun initData() {
        MethodTrace.enter(103572)
        val soundAndLightAlarmViewModel = viewModel
        val arguments = this.arguments
        if (arguments != null) {
            val alarmType = arguments.getInt("setting_detection_type", -1)
            val useDefaultTitle = arguments.getBoolean("setting_entrance_is_alarm", false)
            soundAndLightAlarmViewModel.alarmType = alarmType
            soundAndLightAlarmViewModel.useDefaultTitle = useDefaultTitle
        } else {
            soundAndLightAlarmViewModel.alarmType = -1
            soundAndLightAlarmViewModel.useDefaultTitle = false
        }
        // settingActivity is null when the host is not a DeviceSettingModifyActivity. In that case
        // deviceForSetting and deviceChannelId keep their previous values. startModifyActivity and
        // onBackClicked then do nothing.
        this.settingActivity = activity as? DeviceSettingModifyActivity
        val settingActivity = this.settingActivity
        settingActivity?.let {
            this.deviceForSetting = it.deviceForSetting
            this.deviceChannelId = it.listType
        }
        // Runs only after alarmType and useDefaultTitle are stored on the view model for this
        // screen.
        viewModel.refreshAlarmStates()
        MethodTrace.exit(103572)
    }

    /**
     * When user-defined audio is supported, the progress indicator is not hidden here;
     * fetchUserDefineAudio(false) is started instead. Otherwise the progress is hidden at once.
     */
    override fun hideActivityProgress() {
        MethodTrace.enter(103571)
        if (viewModel.isUserDefAudioSupported) {
            viewModel.fetchUserDefineAudio(false)
        } else {
            setActivityProgress(false)
        }
        MethodTrace.exit(103571)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        MethodTrace.enter(103570)
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes come from startModifyActivity, and results for any other code are ignored.
        // Support flags are refreshed before the names are read. All three audio rows are updated
        // whichever layout is showing, and a null binding makes each update a no-op.
        if (requestCode == 401 || requestCode == 1503) {
            viewModel.updateSupportFlags()
            binding?.itemT?.updateRightTv(viewModel.defaultAudioName)
            binding?.itemH?.updateRightTv(viewModel.petAudioName)
            binding?.itemL?.updateRightTv(viewModel.doorwayAudioName)
        }
        MethodTrace.exit(103570)
    }

    /**
     * The switch shows the emitted value, but whether itemT is shown depends on
     * viewModel.enableSoundAlarm(), not on that value.
     */
    private fun handleSoundAlarm(enabled: Boolean) {
        MethodTrace.enter(103588)
        binding?.itemS?.updateSwitchStatus(enabled)
        val visibility = if (viewModel.enableSoundAlarm()) VISIBLE else GONE
        TPViewUtils.setVisibility(visibility, binding?.itemT)
        MethodTrace.exit(103588)
    }

    /**
     * A light alarm has no dependent audio row, so only the switch changes.
     */
    private fun handleLightAlarm(enabled: Boolean) {
        MethodTrace.enter(103589)
        binding?.itemV?.updateSwitchStatus(enabled)
        MethodTrace.exit(103589)
    }

    private fun handleRbLightAlarm(enabled: Boolean) {
        MethodTrace.enter(103590)
        binding?.itemW?.updateSwitchStatus(enabled)
        MethodTrace.exit(103590)
    }

    /**
     * Pet version of handleSoundAlarm: itemG takes the emitted value, and itemH visibility follows
     * enablePetSoundAlarm().
     */
    private fun handlePetSoundAlarm(enabled: Boolean) {
        MethodTrace.enter(103591)
        binding?.itemG?.updateSwitchStatus(enabled)
        val visibility = if (viewModel.enablePetSoundAlarm()) VISIBLE else GONE
        TPViewUtils.setVisibility(visibility, binding?.itemH)
        MethodTrace.exit(103591)
    }

    private fun handlePetLightAlarm(enabled: Boolean) {
        MethodTrace.enter(103592)
        binding?.itemP?.updateSwitchStatus(enabled)
        MethodTrace.exit(103592)
    }

    /**
     * Doorway version: itemK takes the emitted value, and itemL visibility follows
     * enableDoorwaySoundAlarm().
     */
    private fun handleDoorwaySoundAlarm(enabled: Boolean) {
        MethodTrace.enter(103593)
        binding?.itemK?.updateSwitchStatus(enabled)
        val visibility = if (viewModel.enableDoorwaySoundAlarm()) VISIBLE else GONE
        TPViewUtils.setVisibility(visibility, binding?.itemL)
        MethodTrace.exit(103593)
    }

    private fun handleDoorwayLightAlarm(enabled: Boolean) {
        MethodTrace.enter(103594)
        binding?.itemQ?.updateSwitchStatus(enabled)
        MethodTrace.exit(103594)
    }

    /**
     * Picks the request code and the detection type to send. For example, alarmType 101 without
     * personalized audio opens with code 401; 101 with it, or any other type, opens with 1503 and
     * the current type. Pet and doorway rows always send 102 and 105. A null view or any other id
     * does nothing.
     */
    override fun onItemViewClicked(view: SettingItemView?) {
        MethodTrace.enter(103575)
        when (view?.id) {
            ViewIds.alarmAudioItem -> {
                if (viewModel.alarmType == 101) {
                    if (!viewModel.isPersonalizedAudioSupported) {
                        startModifyActivity(401, viewModel.alarmType)
                    } else {
                        startModifyActivity(1503, viewModel.alarmType)
                    }
                } else {
                    startModifyActivity(1503, viewModel.alarmType)
                }
            }

            ViewIds.petAudioItem -> {
                startModifyActivity(1503, 102)
            }

            ViewIds.doorwayAudioItem -> {
                startModifyActivity(1503, 105)
            }
        }
        MethodTrace.exit(103575)
    }

    /**
     * Sends mode 2 without a detection type, unlike the typed light and sound setters.
     */
    fun toggleDefaultAlarm() {
        MethodTrace.enter(103585)
        viewModel.setAlarmState(2)
        MethodTrace.exit(103585)
    }

    /**
     * Sends mode 0 with the given detection type.
     */
    fun setLightAlarmState(type: Int) {
        MethodTrace.enter(103583)
        viewModel.setAlarmState(0, type)
        MethodTrace.exit(103583)
    }

    /**
     * Sends mode 1 with the given detection type.
     */
    fun setSoundAlarmState(type: Int) {
        MethodTrace.enter(103584)
        viewModel.setAlarmState(1, type)
        MethodTrace.exit(103584)
    }

    /**
     * The type goes under the same "setting_detection_type" key that initData reads. Nothing is
     * launched when settingActivity is null. currentDeviceForSetting can throw if no device is
     * available.
     */
    fun startModifyActivity(
        requestCode: Int,
        type: Int
    ) {
        MethodTrace.enter(103582)
        val bundle = Bundle()
        bundle.putInt("setting_detection_type", type)
        this.settingActivity?.let {
            DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                it, this, currentDeviceForSetting().getDeviceID(),
                deviceSettingCategory, deviceChannelId, requestCode, bundle
            )
        }
        MethodTrace.exit(103582)
    }

    /**
     * The main light and sound switches use the screen's alarmType. Pet and doorway switches use
     * the fixed types 102 and 105, the same types their audio rows send in onItemViewClicked.
     */
    override fun onItemSwitchClicked(view: SettingItemView?) {
        MethodTrace.enter(103576)
        when (view?.id) {
            ViewIds.lightAlarmSwitch -> {
                setLightAlarmState(viewModel.alarmType)
            }

            ViewIds.soundAlarmSwitch -> {
                setSoundAlarmState(viewModel.alarmType)
            }

            ViewIds.defaultAlarmSwitch -> {
                toggleDefaultAlarm()
            }

            ViewIds.petLightAlarmSwitch -> {
                setLightAlarmState(102)
            }

            ViewIds.petSoundAlarmSwitch -> {
                setSoundAlarmState(102)
            }

            ViewIds.doorwayLightAlarmSwitch -> {
                setLightAlarmState(105)
            }

            ViewIds.doorwaySoundAlarmSwitch -> {
                setSoundAlarmState(105)
            }
        }
        MethodTrace.exit(103576)
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so updates stop when the view is destroyed
     * and are not delivered to a stale binding.
     */
    override fun startObserve() {
        MethodTrace.enter(103574)
        super.startObserve()
        // Every true emission rebuilds the whole view through initView, which rebinds rows and
        // listeners; false is ignored.
        viewModel.loadCompleteLiveData.observe(this.viewLifecycleOwner) { loadingComplete ->
            handleLoadingComplete(loadingComplete)
        }
        viewModel.getSoundAlarmLiveData().observe(
            this.viewLifecycleOwner
        ) { enabled ->
            handleSoundAlarm(
                enabled
            )
        }
        viewModel.getLightAlarmLiveData().observe(
            this.viewLifecycleOwner
        ) { enabled ->
            handleLightAlarm(
                enabled
            )
        }
        viewModel.getRbLightAlarmLiveData().observe(
            this.viewLifecycleOwner
        ) { enabled ->
            handleRbLightAlarm(
                enabled
            )
        }
        viewModel.getPetSoundAlarmLiveData().observe(
            this.viewLifecycleOwner
        ) { enabled ->
            handlePetSoundAlarm(
                enabled
            )
        }
        viewModel.getPetLightAlarmLiveData().observe(
            this.viewLifecycleOwner
        ) { enabled ->
            handlePetLightAlarm(
                enabled
            )
        }
        viewModel.getDoorwaySoundAlarmLiveData().observe(this.viewLifecycleOwner) { enabled ->
            handleDoorwaySoundAlarm(
                enabled
            )
        }
        viewModel.getDoorwayLightAlarmLiveData().observe(this.viewLifecycleOwner) { enabled ->
            handleDoorwayLightAlarm(
                enabled
            )
        }
        MethodTrace.exit(103574)
    }

    /**
     * Only a completed load triggers the build; a false value leaves the current view as it is.
     */
    private fun handleLoadingComplete(loadingComplete: Boolean) {
        MethodTrace.enter(103587)
        if (loadingComplete) {
            initView()
        }
        MethodTrace.exit(103587)
    }

    /**
     * The title bar is set up first, then exactly one layout is built. For example, type 40 on a
     * device with pet care shows rowC with pet items. Type 40 without pet care shows rowU, with
     * title alarmTypeTitle40 and the normal items.
     */
    override fun initView() {
        MethodTrace.enter(103573)
        initTitleBar()

        // Detection type 40 on pet care devices uses the pet layout
        val usePetLayout = viewModel.alarmType == 40
                && currentDeviceForSetting().isSupportPetCare()
        // rowU and rowC always get opposite visibility, so only one layout is on screen.
        TPViewUtils.setVisibility(if (usePetLayout) GONE else VISIBLE, binding?.rowU)
        TPViewUtils.setVisibility(if (usePetLayout) VISIBLE else GONE, binding?.rowC)

        if (usePetLayout) {
            updatePetVisibility()
            bindPetModeItems()
        } else {
            setAlarmTitleByType(viewModel.alarmType)
            updateNormalVisibility()
            bindNormalModeItems()
        }
        MethodTrace.exit(103573)
    }

    /**
     * The centre text comes from viewModel.alarmTitle. This text is separate from labelE, which
     * setAlarmTitleByType sets only in the normal layout.
     */
    fun initTitleBar() {
        MethodTrace.enter(103577)
        titleBar?.apply {
            updateDividerVisibility(VISIBLE)
            updateLeftImage(ResourceIds.titleBarBackIcon) { view -> onBackClicked(view) }
            updateCenterText(viewModel.alarmTitle)
        }
        MethodTrace.exit(103577)
    }

    /**
     * Finishes the host activity rather than popping the fragment; with no
     * DeviceSettingModifyActivity host it does nothing.
     */
    private fun onBackClicked(view: View?) {
        MethodTrace.enter(103595)
        settingActivity?.finish()
        MethodTrace.exit(103595)
    }

    /**
     * labelR and itemS share the sound-support flag. itemT additionally needs enableSoundAlarm(),
     * the same check handleSoundAlarm repeats on each switch update.
     */
    fun updateNormalVisibility() {
        MethodTrace.enter(103578)
        TPViewUtils.setVisibility(
            if (viewModel.isSoundAlarmSupported()) VISIBLE else GONE, binding?.labelR,
            binding?.itemS
        )
        TPViewUtils.setVisibility(
            if (viewModel.enableSoundAlarm()) VISIBLE else GONE,
            binding?.itemT
        )
        TPViewUtils.setVisibility(
            if (viewModel.isLightAlarmSupported()) VISIBLE else GONE,
            binding?.itemV
        )
        TPViewUtils.setVisibility(
            if (viewModel.isRbLightAlarmSupported()) VISIBLE else GONE,
            binding?.itemW
        )
        MethodTrace.exit(103578)
    }

    /**
     * One sound-support flag shows or hides itemF, itemG and itemK together, and one light-support
     * flag does the same for itemO, itemP and itemQ. itemH and itemL follow their own enable
     * checks.
     */
    fun updatePetVisibility() {
        MethodTrace.enter(103579)
        TPViewUtils.setVisibility(
            if (viewModel.isSoundAlarmSupported()) VISIBLE else GONE, binding?.itemF,
            binding?.itemG, binding?.itemK
        )
        TPViewUtils.setVisibility(if (viewModel.enablePetSoundAlarm()) VISIBLE else GONE, binding?.itemH)
        TPViewUtils.setVisibility(if (viewModel.enableDoorwaySoundAlarm()) VISIBLE else GONE, binding?.itemL)

        TPViewUtils.setVisibility(
            if (viewModel.isLightAlarmSupported()) VISIBLE else GONE, binding?.itemO,
            binding?.itemP, binding?.itemQ
        )
        MethodTrace.exit(103579)
    }

    /**
     * Skipped entirely when binding is null. itemS takes its background from
     * ColorRes.itemBackground, while itemV and itemW use ResourceIds.itemBackgroundDrawable; itemT
     * keeps its default background.
     */
    fun bindNormalModeItems() {
        MethodTrace.enter(103580)
        binding?.run {
            itemS.setSingleLineWithSwitchStyle(viewModel.isSoundAlarmEnabled).setOnItemViewClickListener(
                this@SettingSoundAndLightAlarmConfigFragment
            )
                .updateBackground(
                    ContextCompat.getDrawable(BaseApplication.instance, ColorRes.itemBackground)
                )
            itemT.setSingleLineWithRightTextStyle(viewModel.defaultAudioName)
                .setOnItemViewClickListener(this@SettingSoundAndLightAlarmConfigFragment)
            itemV.setSingleLineWithSwitchStyle(viewModel.isLightAlarmEnabled).setOnItemViewClickListener(
                this@SettingSoundAndLightAlarmConfigFragment
            ).updateBackground(
                ContextCompat.getDrawable(
                    BaseApplication.instance,
                    ResourceIds.itemBackgroundDrawable
                )
            )

            itemW.setSingleLineWithSwitchStyle(viewModel.isRbLightAlarmEnabled)
                .setOnItemViewClickListener(this@SettingSoundAndLightAlarmConfigFragment)
                .updateBackground(
                    ContextCompat.getDrawable(BaseApplication.instance, ResourceIds.itemBackgroundDrawable)
                )
        }
        MethodTrace.exit(103580)
    }

    /**
     * itemF and itemO are read-only summaries, with no arrow and no listener set here. A summary
     * shows "off" only when both the people flag and the solo flag are false. For example, people
     * false and solo true shows "on".
     */
    fun bindPetModeItems() {
        MethodTrace.enter(103581)
        binding?.run {
            itemF.setSingleLineWithRightTextStyle(
                if (!viewModel.isPeopleSoundAlarmEnabled && !viewModel.isSoloSoundAlarmEnabled)
                    getString(StringRes.alarmStatusOff) else getString(StringRes.alarmStatusOn)
            )
                .setNextIvVisibility(false)
            itemO.setSingleLineWithRightTextStyle(
                if (!viewModel.isPeopleLightAlarmEnabled && !viewModel.isSoloLightAlarmEnabled) getString(
                    StringRes.alarmStatusOff
                ) else getString(StringRes.alarmStatusOn)
            )
                .setNextIvVisibility(false)
            // The pet and doorway switches and audio rows register this fragment, so their taps
            // reach the typed 102 and 105 branches.
            itemG.setSingleLineWithSwitchStyle(viewModel.isPetSoundAlarmEnabled).setOnItemViewClickListener(
                this@SettingSoundAndLightAlarmConfigFragment
            )
            itemH.setSingleLineWithRightTextStyle(viewModel.petAudioName)
                .setOnItemViewClickListener(this@SettingSoundAndLightAlarmConfigFragment)
            itemP.setSingleLineWithSwitchStyle(viewModel.isPetLightAlarmEnabled).setOnItemViewClickListener(
                this@SettingSoundAndLightAlarmConfigFragment
            )
            itemK.setSingleLineWithSwitchStyle(viewModel.isDoorwaySoundAlarmEnabled)
                .setOnItemViewClickListener(this@SettingSoundAndLightAlarmConfigFragment)
            itemL.setSingleLineWithRightTextStyle(viewModel.doorwayAudioName)
                .setOnItemViewClickListener(this@SettingSoundAndLightAlarmConfigFragment)
            itemQ.setSingleLineWithSwitchStyle(viewModel.isDoorwayLightAlarmEnabled)
                .setOnItemViewClickListener(this@SettingSoundAndLightAlarmConfigFragment)
        }
        MethodTrace.exit(103581)
    }

    /**
     * Writes the title resource into labelE. Types 41 and 42 share alarmTypeTitle41, and any
     * unlisted type, including the -1 default, falls back to alarmTypeTitle0.
     */
    fun setAlarmTitleByType(alarmType: Int) {
        MethodTrace.enter(103586)
        // Title text for each detection type
        TPViewUtils.setText(
            binding?.labelE, when (alarmType) {
                24 -> {
                    StringRes.alarmTypeTitle24
                }

                25 -> {
                    StringRes.alarmTypeTitle25
                }

                32 -> {
                    StringRes.alarmTypeTitle32
                }

                100 -> {
                    StringRes.alarmTypeTitle100
                }

                101 -> {
                    StringRes.alarmTypeTitle101
                }

                0 -> {
                    StringRes.alarmTypeTitle0
                }

                1 -> {
                    StringRes.alarmTypeTitle1
                }

                2 -> {
                    StringRes.alarmTypeTitle2
                }

                3 -> {
                    StringRes.alarmTypeTitle3
                }

                4 -> {
                    StringRes.alarmTypeTitle4
                }

                5 -> {
                    StringRes.alarmTypeTitle5
                }

                6 -> {
                    StringRes.alarmTypeTitle6
                }

                7 -> {
                    StringRes.alarmTypeTitle7
                }

                8 -> {
                    StringRes.alarmTypeTitle8
                }

                9 -> {
                    StringRes.alarmTypeTitle9
                }

                10 -> {
                    StringRes.alarmTypeTitle10
                }

                11 -> {
                    StringRes.alarmTypeTitle11
                }

                12 -> {
                    StringRes.alarmTypeTitle12
                }

                13 -> {
                    StringRes.alarmTypeTitle13
                }

                14 -> {
                    StringRes.alarmTypeTitle14
                }

                15 -> {
                    StringRes.alarmTypeTitle15
                }

                16 -> {
                    StringRes.alarmTypeTitle16
                }

                17 -> {
                    StringRes.alarmTypeTitle17
                }

                18 -> {
                    StringRes.alarmTypeTitle18
                }

                19 -> {
                    StringRes.alarmTypeTitle19
                }

                20 -> {
                    StringRes.alarmTypeTitle20
                }

                39 -> {
                    StringRes.alarmTypeTitle39
                }

                40 -> {
                    StringRes.alarmTypeTitle40
                }

                41, 42 -> {
                    StringRes.alarmTypeTitle41
                }

                else -> {
                    StringRes.alarmTypeTitle0
                }
            }
        )
        MethodTrace.exit(103586)
    }

    /**
     * The base class gets its view model through obtainViewModel.
     */
    override fun createViewModel(): SoundAndLightAlarmViewModel {
        MethodTrace.enter(103597)
        val obtainViewModel = obtainViewModel()
        MethodTrace.exit(103597)
        return obtainViewModel
    }

    fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SettingsListBinding2 {
        MethodTrace.enter(103568)
        val settingsBinding = SettingsListBinding2.inflate(inflater, container, false)
        MethodTrace.exit(103568)
        return settingsBinding
    }

    fun obtainViewModel(): SoundAndLightAlarmViewModel {
        MethodTrace.enter(103569)
        // ViewModelProvider(this) scopes the view model to this fragment, so it is kept across
        // configuration changes but is not shared with the activity.
        val obtainViewModel = ViewModelProvider(this).get(SoundAndLightAlarmViewModel::class.java)
        MethodTrace.exit(103569)
        return obtainViewModel
    }

    /**
     * Prefers the device taken from the host activity and falls back to the manager's own device.
     * The !! throws NullPointerException when both are missing. initView and startModifyActivity
     * depend on this.
     */
    fun currentDeviceForSetting(): DeviceForSetting {
        MethodTrace.enter(103567)
        val currentDeviceForSetting = this.deviceForSetting ?: DeviceSettingManagerImpl.getDeviceSettingForSelf()!!
        MethodTrace.exit(103567)
        return currentDeviceForSetting
    }
}
