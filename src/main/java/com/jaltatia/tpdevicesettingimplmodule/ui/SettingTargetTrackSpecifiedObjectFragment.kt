/*
 * Renders and edits a camera's target-tracking settings: a master switch, one checkable row each
 * for people, vehicles, non-vehicles and pets, cat and dog chips under the pet row, and a people
 * zoom-track switch. initData asks the view model to load the stored settings, and initView draws
 * the screen from the view model's flags and the device capability. Every tap is turned into one
 * saveTargetTrackInfo call that carries only the changed fields. The save-result observer set up
 * in startObserve then reloads the settings and redraws both the object rows and the zoom switch,
 * so the views are always rebuilt from view-model state rather than changed directly by the click
 * handlers.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import app.track2.TrackProxy
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPViewUtils
import ui.binding2.ImageSettingsBinding
import app.res.StringRes
import tracelog.MethodTrace
import app.devicesetting.viewmodel.DeviceSettingViewModel
import app.devicesetting.viewmodel.TargetTrackViewModel

/**
 * One instance handles all plain row clicks through onClick and all switch toggles through
 * onItemSwitchClicked.
 */
class SettingTargetTrackSpecifiedObjectFragment :
    BaseDeviceDetailSettingVMFragment<TargetTrackViewModel, ImageSettingsBinding>(false),
    View.OnClickListener, SettingItemView.OnItemViewClickListener {

    fun newViewModel(): TargetTrackViewModel {
        MethodTrace.enter(103807)
        // Passing this fragment as the ViewModelProvider owner scopes the view model to the
        // fragment, so it is reused across configuration changes for as long as the fragment
        // lives.
        val result = ViewModelProvider(this).get(TargetTrackViewModel::class.java)
        MethodTrace.exit(103807)
        return result
    }

    override fun initData() {
        MethodTrace.enter(103809)
        viewModel.loadTargetTrackInfo()
        MethodTrace.exit(103809)
    }

    fun initTitleBar() {
        MethodTrace.enter(103811)
        titleBar.updateLeftImage {
            // The safe call means nothing happens if the fragment has no hosting settings
            // activity.
            settingActivity?.finish()
        }
        titleBar.updateCenterText(getString(StringRes.setting_human_detection))
        MethodTrace.exit(103811)
    }

    override fun initView() {
        MethodTrace.enter(103810)
        initTitleBar()

        // Object rows are drawn before the zoom switch; both read only view-model state, so they
        // do not depend on each other's results.
        updateTrackItemVisibility()
        updateZoomSwitch()
        MethodTrace.exit(103810)
    }

    fun updateZoomSwitch() {
        MethodTrace.enter(103813)
        // The switch state comes from isPeopleZoomTrackEnabled even when the row ends up hidden
        // below.
        binding?.settingLayout2?.setOnItemViewClickListener(this)?.setTwoLineWithSwitchStyle(viewModel.isPeopleZoomTrackEnabled)?.updateBackgroundWithVerticalDivider()

        // All four must hold for the zoom row to show. For example, with tracking on and people
        // checked but a device lacking people zoom support, the row and its caption text1 are
        // hidden.
        val anyObjectSelected = viewModel.isAnyTargetEnabled
                && viewModel.capability.isSupportTargetTrackPeopleEnhance
                && viewModel.capability.isSupportPeopleZoomTrack
                && viewModel.isPeopleEnabled

        TPViewUtils.setVisibility(
            if (anyObjectSelected) View.VISIBLE else View.GONE,
            binding?.settingLayout2,
            binding?.text1
        )
        MethodTrace.exit(103813)
    }

    fun updateTrackItemVisibility() {
        MethodTrace.enter(103812)
        // 更新总开关
        binding?.settingLayout1?.setOnItemViewClickListener(this)?.setTwoLineWithSwitchStyle(
            viewModel.isAnyTargetEnabled
        )?.updateBackgroundWithVerticalDivider()

        // With the master switch off, every object row, the pet row and the text4/firstLayout
        // section are hidden together, whatever the per-object flags are.
        if (!viewModel.isAnyTargetEnabled) {
            TPViewUtils.setVisibility(
                View.GONE,
                binding?.text4,
                binding?.firstLayout,
                binding?.secondRelative,
                binding?.thirdRelative,
                binding?.firstRelative,
                binding?.constraintLayout
            )
        } else {
            // 更新人形勾选状态
            if (viewModel.capability.isSupportTargetTrackPeopleEnhance) {
                TPViewUtils.setVisibility(
                    View.VISIBLE,
                    binding?.secondRelative
                )
                TPViewUtils.setVisibility(
                    if (viewModel.isPeopleEnabled) View.VISIBLE else View.GONE,
                    binding?.secondImage
                )
            } else {
                TPViewUtils.setVisibility(View.GONE, binding?.secondRelative)
            }
            // 更新车辆勾选状态
            if (viewModel.capability.isSupportTargetTrackVehicleEnhance) {
                TPViewUtils.setVisibility(
                    View.VISIBLE,
                    binding?.thirdRelative
                )
                TPViewUtils.setVisibility(
                    if (viewModel.isVehicleEnabled) View.VISIBLE else View.GONE,
                    binding?.fourthImage
                )
            } else {
                TPViewUtils.setVisibility(View.GONE, binding?.thirdRelative)
            }
            // 更新其他勾选状态
            if (viewModel.capability.isSupportTargetTrackNonVehicleEnhance) {
                TPViewUtils.setVisibility(
                    View.VISIBLE,
                    binding?.firstRelative
                )
                TPViewUtils.setVisibility(
                    if (viewModel.isNonVehicleEnabled) View.VISIBLE else View.GONE,
                    binding?.firstImage
                )
            } else {
                TPViewUtils.setVisibility(View.GONE, binding?.firstRelative)
            }
            // 更新宠物勾选状态
            if (viewModel.capability.isSupportTargetTrackPetEnhance) {
                TPViewUtils.setVisibility(
                    View.VISIBLE,
                    binding?.constraintLayout
                )
                TPViewUtils.setVisibility(
                    if (viewModel.isPetEnabled) View.VISIBLE else View.GONE,
                    binding?.thirdImage
                )
                // The pet chips are refreshed only when the pet row is supported. Otherwise the
                // whole constraintLayout containing them is hidden.
                updatePetTypeViews()
            } else {
                TPViewUtils.setVisibility(View.GONE, binding?.constraintLayout)
            }

            // This section depends only on isEnhanceSupported and not on any single object
            // capability.
            TPViewUtils.setVisibility(
                if (viewModel.isEnhanceSupported) View.VISIBLE else View.GONE,
                binding?.text4,
                binding?.firstLayout
            )
        }

        // Listeners are attached on every redraw, including to hidden rows, so a later redraw that
        // shows a row does not need to add a handler.
        TPViewUtils.setOnClickListenerTo(
            this,
            binding?.secondRelative,
            binding?.thirdRelative,
            binding?.firstRelative,
            binding?.constraintLayout,
            binding?.text2,
            binding?.text3
        )
        MethodTrace.exit(103812)
    }

    override fun createViewModel(): TargetTrackViewModel {
        MethodTrace.enter(103820)
        val result = newViewModel()
        MethodTrace.exit(103820)
        return result
    }

    override fun initVB(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): ImageSettingsBinding {
        MethodTrace.enter(103819)
        val result = createBinding(layoutInflater, container)
        MethodTrace.exit(103819)
        return result
    }

    fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ImageSettingsBinding {
        MethodTrace.enter(103806)
        // attachToRoot is false so the base fragment decides where the root view is added.
        val result = ImageSettingsBinding.inflate(inflater, container, false)
        MethodTrace.exit(103806)
        return result
    }

    // Pet type is a bit mask: 1 = cat, 2 = dog
    override fun onClick(v: View?) {
        MethodTrace.enter(103815)
        v?.let { TrackProxy.onViewClicked(it) }
        when (v) {
            // Turning people on also turns zoom tracking on when the device supports it. Turning
            // people off sends only peopleEnabled, so the zoom flag is not changed here.
            binding?.secondRelative -> {
                if (viewModel.isPeopleEnabled) {
                    viewModel.saveTargetTrackInfo(peopleEnabled = false)
                } else {
                    if (deviceForSetting.isSupportPeopleZoomTrack()) {
                        viewModel.saveTargetTrackInfo(peopleEnabled = true, peopleZoomTrackEnabled = true)
                    } else {
                        viewModel.saveTargetTrackInfo(peopleEnabled = true)
                    }
                }
            }
            binding?.thirdRelative -> {
                val newValue = !viewModel.isVehicleEnabled
                viewModel.saveTargetTrackInfo(vehicleEnabled = newValue)
            }
            binding?.firstRelative -> {
                val newValue = !viewModel.isNonVehicleEnabled
                viewModel.saveTargetTrackInfo(nonVehicleEnabled = newValue)
            }
            binding?.constraintLayout -> {
                with(viewModel) {
                    val newValue = !isPetEnabled
                    // Enabling pets selects every supported pet type. Cat and dog support gives 1
                    // + 2 = 3, and dog-only support gives 2. Disabling sends a null mask together
                    // with petEnabled = false.
                    val newTypeValue = if (newValue) {
                        capability.let {
                            (if (it.isSupportPetTypeCat()) 1 else 0) +
                                    (if (it.isSupportPetTypeDog()) 2 else 0)
                        }
                    } else {
                        null
                    }
                    viewModel.saveTargetTrackInfo(petEnabled = newValue, petTypeMap = newTypeValue)
                }

            }
            binding?.text2 -> {
                with(viewModel) {
                    // Tapping the cat chip flips bit 1 and keeps bit 2 only if dog is supported
                    // and currently set. Mask 3 becomes 2, and mask 2 becomes 3.
                    var newTypeValue = 0
                    if (!isPetTypeEnabled(1)) {
                        newTypeValue += 1
                    }
                    if (capability.isSupportPetTypeDog() && isPetTypeEnabled(2)) {
                        newTypeValue += 2
                    }

                    // If the new mask is 0, for example when the cat chip is tapped with only cat
                    // selected, pets are switched off in the same save.
                    viewModel.saveTargetTrackInfo(petTypeMap = newTypeValue, petEnabled = newTypeValue != 0)

                }
            }
            binding?.text3 -> {
                with(viewModel) {
                    // This mirrors the cat chip with the bits swapped. Mask 3 becomes 1, and mask
                    // 1 becomes 3 when cat is supported.
                    var newTypeValue = 0
                    if (!isPetTypeEnabled(2)) {
                        newTypeValue += 2
                    }
                    if (capability.isSupportPetTypeCat() && isPetTypeEnabled(1)) {
                        newTypeValue += 1
                    }
                    viewModel.saveTargetTrackInfo(petTypeMap = newTypeValue, petEnabled = newTypeValue != 0)

                }
            }
        }
        MethodTrace.exit(103815)
    }

    override fun onItemSwitchClicked(view: SettingItemView?) {
        MethodTrace.enter(103816)
        when (view) {
            binding?.settingLayout1 -> {
                // The new value is the inverse of isAnyTargetEnabled and is applied to every
                // supported object type at once. Unsupported types are sent as null so the save
                // does not set them.
                val newValue = !viewModel.isAnyTargetEnabled
                with(viewModel) {
                    val peopleTrackValue = if(capability.isSupportTargetTrackPeopleEnhance) newValue else null
                    val vehicleTrackValue = if (capability.isSupportTargetTrackVehicleEnhance) newValue else null
                    val nonVehicleTrackValue = if (capability.isSupportTargetTrackNonVehicleEnhance) newValue else null
                    val petEnabledValue =  if (capability.isSupportTargetTrackPetEnhance) newValue else null
                    // Switching on selects all supported pet types, the same way tapping the pet
                    // row does. Switching off sends a null mask.
                    val petTypeValue = if (newValue) {
                        (if (capability.isSupportPetTypeCat()) 1 else 0) +
                                (if (capability.isSupportPetTypeDog()) 2 else 0)
                    } else {
                        null
                    }
                    saveTargetTrackInfo(
                        peopleEnabled = peopleTrackValue,
                        vehicleEnabled = vehicleTrackValue,
                        nonVehicleEnabled = nonVehicleTrackValue,
                        petTypeMap = petTypeValue,
                        petEnabled = petEnabledValue
                    )
                }
            }
            binding?.settingLayout2 -> {
                viewModel.saveTargetTrackInfo(peopleZoomTrackEnabled = !viewModel.isPeopleZoomTrackEnabled)
            }
        }
        MethodTrace.exit(103816)
    }

    /**
     * Taps on the body of a SettingItemView are ignored; only the switch inside it acts.
     */
    override fun onItemViewClicked(view: SettingItemView?) {
    }

    fun updatePetTypeViews() {
        MethodTrace.enter(103814)
        binding?.let { binding ->
            val capability = viewModel.capability
            val petEnabled = viewModel.isPetEnabled
            // When pets are enabled, each chip is shown only if its type is supported. When pets
            // are disabled, both chips are hidden.
            if (petEnabled) {
                if (capability.isSupportPetTypeCat()) {
                    TPViewUtils.setVisibility(
                        View.VISIBLE, binding.text2
                    )
                }
                if (capability.isSupportPetTypeDog()) {
                    TPViewUtils.setVisibility(
                        View.VISIBLE, binding.text3
                    )
                }
            } else {
                TPViewUtils.setVisibility(
                    View.GONE, binding.text2, binding.text3
                )
            }
            // Selected state and bold text follow the cat bit of the mask, whether or not the chip
            // is visible.
            binding.text2.let {
                val catEnabled = viewModel.isPetTypeEnabled(1)
                if (catEnabled) {
                    TPViewUtils.setSelected(true, it)
                    it.setTypeface(null, Typeface.BOLD)
                } else {
                    TPViewUtils.setSelected(false, it)
                    it.setTypeface(null, Typeface.NORMAL)
                }
            }

            binding.text3.let {
                val dogEnabled = viewModel.isPetTypeEnabled(2)
                if (dogEnabled) {
                    TPViewUtils.setSelected(true, it)
                    it.setTypeface(null, Typeface.BOLD)
                } else {
                    TPViewUtils.setSelected(false, it)
                    it.setTypeface(null, Typeface.NORMAL)
                }
            }

        }
        MethodTrace.exit(103814)
    }

    override fun startObserve() {
        MethodTrace.enter(103808)
        super.startObserve()
        // The observer is bound to viewLifecycleOwner, so redraws stop once the view is destroyed.
        // It reloads first and then redraws the rows and the zoom switch, because a single save
        // can change both, for example enabling people also enables zoom.
        viewModel.getSaveResult().observe(viewLifecycleOwner) {
            initData()
            updateTrackItemVisibility()
            updateZoomSwitch()
        }
        MethodTrace.exit(103808)
    }

    companion object {

        private val TAG = SettingTargetTrackSpecifiedObjectFragment::class.java.simpleName
    }
}
