/*
 * Lets the user switch target tracking on or off for one channel and edit up to three tracking
 * parameters: scale, track time and back time. initData reads the channel index from the arguments
 * and starts a load. initView then reads per-channel support flags into fields, and
 * updateItemVisibility uses those flags to show or hide the parameter rows. LiveData observers
 * refresh the switch and row texts only when the view model reports success. Each parameter dialog
 * saves all three values through saveTrackParams, with only the edited one changed.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog
import com.jaltatia.uifoundation.dialog.PicEditTextDialog
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.uifoundation.wheelpicker.TPSingleWheelDialog
import databinding.FragmentSmartTargetTrackBinding
import app.res.ResourceIds
import app.res.StringRes
import devicesetting.adapter.SmartTargetTrackTags
import devicesetting.adapter.TargetTrackViewModel

class SettingSmartTargetTrackFragment : BaseDeviceDetailSettingVMFragment<TargetTrackViewModel, FragmentSmartTargetTrackBinding>(false), SettingItemView.OnItemViewClickListener {

    /**
     * Set only in initEventTrackItems and read by updateItemVisibility, so initView must wire the
     * items before it computes visibility; all three stay false when no linkage capability is
     * found, which keeps every parameter row hidden.
     */
    private var scaleSupported = false
    private var trackTimeSupported = false
    private var backTimeSupported = false

    override fun createViewModel(): TargetTrackViewModel = newViewModel()

    override fun initData() {
        // Falls back to -1 both when arguments is null and when the key is absent.
        viewModel.setChannelIndex(arguments?.getInt("setting_detection_type", -1) ?: -1)
        viewModel.loadTargetTrack()
    }

    override fun hideActivityProgress() {
        // Overrides the base behaviour without calling super: instead it reloads the target-track
        // settings with the flag false.
        viewModel.loadTargetTrack(false)
    }

    fun initTitleBar() {
        titleBar.updateCenterText(getString(StringRes.targetTrackTitle))
            .updateLeftImage {
                // The back arrow finishes the whole hosting activity, not just this fragment.
                settingActivity.finish()
            }
    }

    override fun initView() {
        initTitleBar()
        initEventTrackItems()
        updateItemVisibility()
    }

    private fun initEventTrackItems() {
        binding?.targetTrackSwitchItem?.run {
            setTwoLineWithSwitchStyle(viewModel.isTargetTrackEnabled())
            setOnItemViewClickListener(this@SettingSmartTargetTrackFragment)
            context?.let {
                background = ContextCompat.getDrawable(it, ResourceIds.settingItemBackground)
            }
        }
        // When this is null, the three flags stay false and the parameter rows get no click
        // listeners.
        val linkageCapability = SettingManagerContext.getLinkageCapability(deviceSettingCategory)
        // The capability queries take the converted value, not the raw channel index that the view
        // model holds.
        val channelId = SettingUtil.convertValue(viewModel.getChannelIndex())
        linkageCapability?.let {
            scaleSupported = it.isSupportEventTrackScale(channelId)
            trackTimeSupported = it.isSupportEventTrackTime(channelId)
            backTimeSupported = it.isSupportEventTrackBackTime(channelId)
            binding?.trackScaleItem?.setOnItemViewClickListener(this)
            binding?.trackTimeItem?.run {
                setOnItemViewClickListener(this@SettingSmartTargetTrackFragment)
                setSubTitleTvSingleLine(false)
            }
            binding?.trackBackTimeItem?.setOnItemViewClickListener(this)
        }
    }

    override fun startObserve() {
        super.startObserve()
        // Visibility is recomputed here because every parameter row also depends on the enabled
        // state.
        viewModel.enabledLiveData.observe(viewLifecycleOwner) { isSuccess ->
            if (isSuccess) {
                binding?.targetTrackSwitchItem?.updateSwitchStatus(viewModel.isTargetTrackEnabled())
                updateItemVisibility()
            }
        }
        viewModel.saveResultLiveData.observe(viewLifecycleOwner) { isSuccess ->
            if (isSuccess) {
                binding?.trackScaleItem?.updateRightTv(viewModel.getTrackScaleText())
            }
        }
        viewModel.trackLiveData.observe(viewLifecycleOwner) { isSuccess ->
            if (isSuccess) {
                binding?.trackTimeItem?.updateRightTv(getString(StringRes.trackTimeValueFormat, viewModel.getTrackTime()))
            }
        }
        viewModel.trackParamsLiveData.observe(viewLifecycleOwner) { isSuccess ->
            if (isSuccess) {
                // Back time uses the same format string as track time.
                binding?.trackBackTimeItem?.updateRightTv(getString(StringRes.trackTimeValueFormat, viewModel.getTrackBackTime()))
            }
        }
    }

    /**
     * Example: with only scaleSupported true and tracking enabled, only the scale row and the
     * params layout are visible; with tracking disabled, all four are GONE whatever the flags are.
     */
    private fun updateItemVisibility() {
        val showScale = scaleSupported && viewModel.isTargetTrackEnabled()
        val showTrackTime = trackTimeSupported && viewModel.isTargetTrackEnabled()
        val showBackTime = backTimeSupported && viewModel.isTargetTrackEnabled()
        binding?.trackScaleItem?.visibility = if (showScale) View.VISIBLE else View.GONE
        binding?.trackTimeItem?.visibility = if (showTrackTime) View.VISIBLE else View.GONE
        binding?.trackBackTimeItem?.visibility = if (showBackTime) View.VISIBLE else View.GONE
        binding?.trackParamsLayout?.visibility = if (showScale || showTrackTime || showBackTime) View.VISIBLE else View.GONE
    }

    override fun onItemViewClicked(itemView: SettingItemView?) {
        when (itemView) {
            binding?.trackScaleItem -> {
                showScaleWheelDialog()
            }
            binding?.trackTimeItem -> {
                showTrackTimeDialog()
            }
            binding?.trackBackTimeItem -> {
                showBackTimeDialog()
            }
        }
    }

    override fun onItemSwitchClicked(itemView: SettingItemView?) {
        if (itemView == binding?.targetTrackSwitchItem) {
            // Only switching on is checked against the other target track, so switching off always
            // goes straight to the toggle.
            if (!viewModel.isTargetTrackEnabled()) {
                val targetTrackInfo = SettingManagerContext.getTargetTrackInfo(
                    deviceSettingCategory
                )
                // Enabling is refused with a tip while this other target track is on
                if (targetTrackInfo?.enabled == true) {
                    showTargetTrackConflictDialog()
                    return
                }
            }
            viewModel.toggleTargetTrack()
        }
    }

    private fun showTargetTrackConflictDialog() {
        // The dialog's only button just dismisses it and changes no setting.
        val tipsDialog = TipsDialog.newInstance(
            getString(StringRes.targetTrackConflictTipTitle), getString(
                StringRes.targetTrackConflictTipContent
            ), true, true
        )
            .addButton(2, getString(StringRes.tipsButtonText))
            .setOnClickListener { _, tipsDialog ->
                dismissTipsDialog(tipsDialog)
            }
        // Shown with the child fragment manager, unlike the edit dialogs, which use the activity's
        // manager.
        tipsDialog.show(childFragmentManager)
    }

    private fun dismissTipsDialog(tipsDialog: TipsDialog) {
        tipsDialog.dismiss()
    }

    /**
     * Passes false for attachToParent, so the fragment machinery adds the inflated root to the
     * container.
     */
    override fun initVB(inflater: LayoutInflater, container: ViewGroup?) = inflateBinding(
        inflater, container
    )

    private fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSmartTargetTrackBinding =
        FragmentSmartTargetTrackBinding.inflate(inflater, container, false)

    /**
     * Scoped to this fragment, so the view model lives as long as the fragment does and is not
     * shared with the activity.
     */
    private fun newViewModel(): TargetTrackViewModel = ViewModelProvider(this).get(TargetTrackViewModel::class.java)

    private fun showScaleWheelDialog() {
        if (activity == null) {
            return
        }
        // indexOf gives -1 for the initial selection when the current scale text is not among the
        // options.
        val pList = viewModel.getTrackLevelOptions()
        TPSingleWheelDialog.Builder(activity)
            .add(pList, false, pList.indexOf(viewModel.getTrackScaleText()))
            .setTitle(getString(StringRes.trackScaleTitle))
            .setOnTitleClickListener(object : TPSingleWheelDialog.OnTitleClickListener {
                override fun onCancelClicked() {}

                override fun onConfirmClicked(label: String) {
                    // Labels hold the scale multiplied by ten
                    viewModel.saveTrackParams(
                        label.toIntSafe() / 10.0f,
                        viewModel.getTrackTime(),
                        viewModel.getTrackBackTime()
                    )
                }
            }).build().showFromBottom()
    }

    /**
     * The dialog is dismissed before saving, and the saved value then arrives through the
     * observers in startObserve.
     */
    private fun onTrackTimeConfirmed(dialog: PicEditTextDialog) {
        dialog.dismiss()
        // The typed text replaces only the track time; scale and back time are read back from the
        // view model so they are not overwritten.
        viewModel.saveTrackParams(viewModel.getTrackScale(), dialog.editText.text.toIntSafe(), viewModel.getTrackBackTime())
    }

    private fun showTrackTimeDialog() {
        val trackTimeDialog = CommonWithPicEditTextDialog.newInstanceWithContent(
            getString(StringRes.trackTimeTitle),
            true, false, 15, viewModel.getTrackTime().toString()
        )
        trackTimeDialog.setOnConfirmClickListener {
            onTrackTimeConfirmed(it)
        }
        // The dialog is shown only while the fragment is attached to an activity and that
        // activity's supportFragmentManager is non-null; otherwise the click does nothing.
        activity?.run {
            supportFragmentManager?.run {
                trackTimeDialog.show(this, SmartTargetTrackTags.trackTimeDialogTag)
            }
        }
    }

    private fun onBackTimeConfirmed(dialog: PicEditTextDialog) {
        dialog.dismiss()
        // Mirrors onTrackTimeConfirmed, but the typed text replaces the back time instead.
        viewModel.saveTrackParams(viewModel.getTrackScale(), viewModel.getTrackTime(), dialog.editText.text.toIntSafe())
    }

    private fun showBackTimeDialog() {
        val backTimeDialog = CommonWithPicEditTextDialog.newInstanceWithContent(
            getString(StringRes.trackBackTimeTitle), true, false,
            16, viewModel.getTrackBackTime().toString()
        )
        backTimeDialog.setOnConfirmClickListener {
            onBackTimeConfirmed(it)
        }
        activity?.run {
            supportFragmentManager?.run {
                // The back-time dialog gets its own tag from SmartTargetTrackTags, separate from
                // the track-time dialog's tag.
                backTimeDialog.show(this, SmartTargetTrackTags.trackBackTimeDialogTag)
            }
        }
    }
}
