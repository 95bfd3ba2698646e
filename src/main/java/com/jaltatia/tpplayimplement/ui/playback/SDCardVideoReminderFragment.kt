/*
 * Shows a reminder panel about a device's SD card and storage inside a host screen, and tells the
 * host through a shared view model whether that panel should be visible. The fragment reads the
 * device id, channel and list type from its arguments into its own view model. It then observes
 * two LiveData values: any reminderTrigger emission reruns refreshView, and reminderEnabled
 * switches the panel to its closed state. refreshView runs the shared notice, the storage-status
 * view and the checking view in a fixed order, so later steps overwrite earlier ones, and then
 * publishes reminderPending. Clicks on the title button open a settings screen chosen by the
 * current state, and the left icon dismisses the panel.
 */
package com.jaltatia.tpplayimplement.ui.playback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.motor.ServiceRegistry
import app.ui.binding3.ConstraintPanelBinding
import app.devicehelper.AppUtils
import app.devicehelper.UiHelper
import app.track2.TrackProxy
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.util.TPViewUtils
import playback2.KeyedViewModelFactory
import playback2.ReminderUpdate
import playback2.SDCardVideoReminderExportViewModel
import playback2.SDCardVideoReminderViewModel
import playback2.SdcardStatus
import androidx.core.content.ContextCompat
import tracelog.MethodTrace
import v7.HighlightLayoutIds
import v7.HighlightStringIds

/**
 * Implements OnClickListener itself, so the title button and the dismiss icon both route to
 * onClick once initView has registered them.
 */
class SDCardVideoReminderFragment : BaseVMFragment<SDCardVideoReminderViewModel, ConstraintPanelBinding>(),
    View.OnClickListener {
    /**
     * Cached by getOrCreateSharedViewModel. It stays null while no activity is attached, so a
     * later call tries again.
     */
    var sharedViewModel: SDCardVideoReminderExportViewModel? = null
    /**
     * Read from the view model on every access rather than cached, so it reflects whatever
     * setDeviceIds last stored.
     */
    val deviceDetail: DeviceForDetail
        get() {
            MethodTrace.begin(78631)
            val deviceDetailInfo = viewModel.getDevice()
            MethodTrace.end(78631)
            return deviceDetailInfo
        }

    fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): ConstraintPanelBinding {
        MethodTrace.begin(78650)
        // attachToParent is false because the fragment base returns the root view and the fragment
        // framework attaches it.
        val inflate = ConstraintPanelBinding.inflate(layoutInflater, parent, false)
        MethodTrace.end(78650)
        return inflate
    }

    fun createViewModel(): SDCardVideoReminderViewModel {
        MethodTrace.begin(78653)
        // Scoped to this fragment, so each fragment instance gets its own view model, which
        // survives configuration changes.
        val viewModel = ViewModelProvider(this).get(SDCardVideoReminderViewModel::class.java)
        MethodTrace.end(78653)
        return viewModel
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.begin(78673)
        // With no arguments setDeviceIds is never called. A missing channel or list type becomes
        // -1, and a missing device id becomes 0 through getLong's default.
        arguments?.let { args ->
            val deviceId = args.getLong("extra_device_id")
            val channelId = args.getInt("extra_channel_id", -1)
            val listType = args.getInt("extra_list_type", -1)
            viewModel.setDeviceIds(deviceId, channelId, listType)
        }
        MethodTrace.end(78673)
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.begin(78663)
        TPViewUtils.setOnClickListenerTo(this,
            binding?.titleText,
            binding?.leftIcon
        )
        MethodTrace.end(78663)
    }

    override fun startObserve() {
        MethodTrace.begin(78681)
        super.startObserve()
        viewModel.apply {
            // The emitted value is ignored; every emission reruns the full refresh.
            reminderTrigger.observe(viewLifecycleOwner) { this@SDCardVideoReminderFragment.refreshView() }
            reminderEnabled.observe(viewLifecycleOwner) { enabled ->
                binding?.let { binding ->
                    if (!enabled) {
                        showDefaultStatus()
                        TPViewUtils.setVisibility(View.VISIBLE, binding.titleText)
                        TPViewUtils.setVisibility(View.GONE, binding.leftIcon)
                        TPViewUtils.setText(binding.titleText, getString(HighlightStringIds.reminderClosedButtonText))
                        TPViewUtils.setText(binding.valueText, getString(HighlightStringIds.reminderClosedTip))
                    }
                    // Runs for both values of enabled. When disabled, showDefaultStatus has just
                    // set reminderPending to true, so the host is told to show the closed panel.
                    updateSharedState(viewModel.reminderPending)
                }
            }
        }
        MethodTrace.end(78681)
    }

    override fun onMyResume() {
        MethodTrace.begin(78675)
        super.onMyResume()
        // Asks for a fresh status on every resume, so changes made in a settings screen opened
        // from here are picked up on return.
        viewModel.updateReminderStatus()
        MethodTrace.end(78675)
    }

    fun isLandscape(): Boolean {
        MethodTrace.begin(78633)
        val isLand = TPScreenUtils.isLandscape(context)
        MethodTrace.end(78633)
        return isLand
    }

    fun refreshView() {
        MethodTrace.begin(78694)
        // In landscape the host is told to hide the panel and no views are touched.
        if (isLandscape()) {
            updateSharedState(false)
            MethodTrace.end(78694)
            return
        }
        // Order matters because each step writes the same views. For example, with the shared
        // notice on and storage status 1, the not-init text and the default background replace the
        // notice tip and its background. If shouldShowReminder is false, the checking view then
        // overwrites both.
        updateSharedNotice()
        updateStatusByCode()
        showCheckingState()
        // None of these steps sets reminderPending to false, so when no step applies, the
        // previously held value is published.
        updateSharedState(viewModel.reminderPending)
        MethodTrace.end(78694)
    }

    fun showCheckingState() {
        MethodTrace.begin(78719)
        // Only acts when shouldShowReminder returns false. In that case the title button serves as
        // the entry to the storage or highlight settings (see onPrimaryButtonClick).
        if (!viewModel.shouldShowReminder()) {
            viewModel.reminderPending = true
            binding?.let { binding ->
                with(binding) {
                    TPViewUtils.setVisibility(View.GONE, leftIcon)
                    TPViewUtils.setVisibility(View.VISIBLE, rightIcon, titleText)
                    TPViewUtils.setText(valueText, getString(
                        if (viewModel.localStorageEnabled) {
                            HighlightStringIds.checkingTipStorageEnabled
                        } else {
                            HighlightStringIds.checkingTipStorageDisabled
                        }
                    ))
                    TPViewUtils.setText(titleText, getString(HighlightStringIds.checkingButtonText))
                    TPViewUtils.setImageSource(rightIcon, HighlightLayoutIds.checkingIcon)
                    // Falls back to the application context when the fragment has no activity, so
                    // the drawable lookup still has a context.
                    val ctx = activity ?: BaseApplication.getInstance().applicationContext
                    TPViewUtils.setBackground(titleText,
                        ContextCompat.getDrawable(ctx, HighlightLayoutIds.checkingButtonBackground)
                    )
                    TPViewUtils.setBackground(contentLayout,
                        ContextCompat.getDrawable(ctx, HighlightLayoutIds.checkingPanelBackground)
                    )
                }
            }
        }
        MethodTrace.end(78719)
    }

    fun updateStatusByCode() {
        MethodTrace.begin(78738)
        binding?.let {
            // Storage status codes reported by the device
            when (viewModel.storageStatus) {
                // Code 2 changes no views here; it only starts a fetch, and only when the reminder
                // should show.
                2 -> {
                    if (viewModel.shouldShowReminder()) {
                        viewModel.fetchReminderStatus()
                    }
                }

                // The no-card case leaves titleText visibility as it was, and onPrimaryButtonClick
                // does nothing for NO_CARD.
                0, 5, 8 -> {
                    showDefaultStatus()
                    TPViewUtils.setText(it.valueText, getString(HighlightStringIds.noCardTip))
                    TPViewUtils.setVisibility(View.VISIBLE, it.leftIcon)
                    viewModel.reminderStatus = SdcardStatus.NO_CARD
                }

                1, 4 -> {
                    showDefaultStatus()
                    TPViewUtils.setText(it.titleText, getString(HighlightStringIds.notInitButtonText))
                    TPViewUtils.setText(it.valueText, getString(HighlightStringIds.notInitTip))
                    TPViewUtils.setVisibility(View.GONE, it.leftIcon)
                    // The button is hidden for devices shared from others, so only the owner can
                    // reach the settings screen.
                    TPViewUtils.setVisibility(
                        if (deviceDetail.isShareFromOthers()) View.GONE
                        else View.VISIBLE, it.titleText
                    )
                    viewModel.reminderStatus = SdcardStatus.NOT_INIT
                }

                6, 9 -> {
                    showDefaultStatus()
                    TPViewUtils.setText(it.titleText, getString(HighlightStringIds.abnormalButtonText))
                    TPViewUtils.setText(it.valueText, getString(HighlightStringIds.abnormalTip))
                    TPViewUtils.setVisibility(View.GONE, it.leftIcon)
                    TPViewUtils.setVisibility(
                        if (deviceDetail.isShareFromOthers()) View.GONE
                        else View.VISIBLE, it.titleText
                    )
                    viewModel.reminderStatus = SdcardStatus.ABNORMAL
                }
            }
        }
        MethodTrace.end(78738)
    }

    fun showDefaultStatus() {
        MethodTrace.begin(78745)
        // Sets only the icon and backgrounds. Every caller sets its own texts and visibilities
        // afterwards.
        viewModel.reminderPending = true
        binding?.let { binding ->
            with(binding) {
                TPViewUtils.setVisibility(View.VISIBLE, rightIcon)
                TPViewUtils.setImageSource(rightIcon, HighlightLayoutIds.defaultStatusIcon)
                val ctx = activity ?: BaseApplication.getInstance().applicationContext
                TPViewUtils.setBackground(titleText,
                    ContextCompat.getDrawable(ctx, HighlightLayoutIds.defaultButtonBackground)
                )
                TPViewUtils.setBackground(contentLayout,
                    ContextCompat.getDrawable(ctx, HighlightLayoutIds.defaultPanelBackground)
                )
            }
        }
        MethodTrace.end(78745)
    }

    fun updateSharedNotice() {
        MethodTrace.begin(78708)
        // With the preference off, neither the views nor reminderPending change.
        if (!viewModel.reminderPreference) {
            MethodTrace.end(78708)
            return
        }
        viewModel.reminderPending = true
        binding?.let { binding ->
            with(binding) {
                TPViewUtils.setVisibility(View.VISIBLE, rightIcon, leftIcon)
                TPViewUtils.setVisibility(View.GONE, titleText)
                TPViewUtils.setText(valueText, getString(HighlightStringIds.sharedNoticeTip))
                TPViewUtils.setBackground(contentLayout,
                    ContextCompat.getDrawable(activity ?: BaseApplication.getInstance().applicationContext,
                        HighlightLayoutIds.checkingPanelBackground
                    )
                )
            }
        }
        MethodTrace.end(78708)
    }

    override fun onClick(v: View) {
        MethodTrace.begin(78689)
        // The click is reported to tracking before it is handled.
        TrackProxy.instance.onViewClicked(v)
        binding?.let { binding ->
            when (v) {
                binding.titleText -> onPrimaryButtonClick()
                binding.leftIcon -> {
                    // The host is told to hide the panel before the view model records the
                    // dismissal.
                    updateSharedState(false)
                    viewModel.dismissReminder()
                }
            }
        }
        MethodTrace.end(78689)
    }

    fun onPrimaryButtonClick() {
        MethodTrace.begin(78753)
        when {
            // While the checking view is shown, the button target depends on localStorageEnabled.
            // Otherwise reminderStatus picks the setting type: NOT_INIT uses 7, NOT_OPEN and
            // ABNORMAL use 26, and NO_CARD and any other value do nothing.
            !viewModel.shouldShowReminder() -> {
                when {
                    !viewModel.localStorageEnabled -> openSdcardSettings()
                    else -> openPetHighlightSetting()
                }
            }

            else -> {
                when (viewModel.reminderStatus) {
                    SdcardStatus.NOT_INIT -> openSdcardSettingWithType(7)
                    SdcardStatus.NOT_OPEN,
                    SdcardStatus.ABNORMAL -> openSdcardSettingWithType(26)
                    SdcardStatus.NO_CARD -> {}
                    else -> {}
                }
            }
        }
        MethodTrace.end(78753)
    }

    fun openSdcardSettingWithType(settingType: Int) {
        MethodTrace.begin(78760)
        // Without an attached activity no screen opens and the click has no effect.
        activity?.let { act ->
            ServiceRegistry.deviceSettingService.startModifyActivityWithBundle(
                act, deviceDetail.getDeviceID(),
                deviceDetail.getListType(), settingType, deviceDetail.getChannelID(),
                Bundle().apply {
                    // Both flags are always passed as true, whatever the device's real state.
                    putBoolean("setting_sdcard_enable_status", true)
                    putBoolean("setting_sdcard_record_enable_status", true)
                }
            )
        }
        MethodTrace.end(78760)
    }

    fun openPetHighlightSetting() {
        MethodTrace.begin(78768)
        activity?.let { act ->
            AppUtils.openBridgeCommon(
                "pet-highlight-setting", act, 429, Bundle().apply {
                    putString("extra_device_mac", deviceDetail.getMac())
                    putInt("extra_channel_id", deviceDetail.getChannelID())
                    putInt("extra_list_type", deviceDetail.getListType())
                    putString("extra_device_uuid", UiHelper.getOrCreateUuid(BaseApplication.getInstance()))
                }
            )
        }
        MethodTrace.end(78768)
    }

    fun openSdcardSettings() {
        MethodTrace.begin(78775)
        activity?.let { act ->
            ServiceRegistry.deviceSettingService.startModifyActivityWithBundle(
                act, deviceDetail.getDeviceID(),
                deviceDetail.getListType(), 15,
                deviceDetail.getChannelID(),
                Bundle().apply {
                    putInt("setting_detection_type", 40)
                }
            )
        }
        MethodTrace.end(78775)
    }

    fun updateSharedState(show: Boolean) {
        MethodTrace.begin(78748)
        // If no shared view model can be obtained because there is no activity, the visibility
        // event is dropped.
        getOrCreateSharedViewModel()?.sendEventFromDevicePreview(ReminderUpdate.UpdateReminderVisibility(show))
        MethodTrace.end(78748)
    }

    fun getOrCreateSharedViewModel(): SDCardVideoReminderExportViewModel? {
        MethodTrace.begin(78645)
        // The key combines the activity class name, or this fragment's class name when detached,
        // with fragment_key, which defaults to 0. Two panels in one activity with keys 1 and 2 get
        // separate shared models, while a host building the same key gets this same instance.
        val simpleName = activity?.javaClass?.simpleName ?: javaClass.simpleName
        val exportKey = KeyedViewModelFactory.buildExportKey(simpleName,
            arguments?.getInt("fragment_key") ?: 0)
        // Created once and scoped to the activity, so the host and this fragment share one
        // instance per key.
        if (sharedViewModel == null) {
            sharedViewModel = activity?.let { owner ->
                ViewModelProvider(owner, KeyedViewModelFactory(exportKey)).get(
                    exportKey,
                    SDCardVideoReminderExportViewModel::class.java
                )
            }
        }
        MethodTrace.end(78645)
        return sharedViewModel
    }

    companion object {
        /**
         * Only records a trace pair when the companion is first initialised.
         */
        init {
            MethodTrace.begin(78795)
            MethodTrace.end(78795)
        }

        fun newInstance(
            deviceId: Long,
            channelId: Int,
            listType: Int,
            fragmentKey: Int,
            requestCode: Int = 0
        ): SDCardVideoReminderFragment {
            MethodTrace.begin(78614)
            // These argument keys are the ones read back by initData and
            // getOrCreateSharedViewModel.
            return SDCardVideoReminderFragment().apply {
                arguments = Bundle().apply {
                    putLong("extra_device_id", deviceId)
                    putInt("extra_channel_id", channelId)
                    putInt("extra_list_type", listType)
                    putInt("fragment_key", fragmentKey)
                }
            }.also {
                MethodTrace.end(78614)
            }
        }
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ConstraintPanelBinding {
        MethodTrace.begin(78790)
        // Delegates to inflateBinding, so the base class gets the panel binding.
        val inflateBinding = inflateBinding(inflater, container)
        MethodTrace.end(78790)
        return inflateBinding
    }

    override fun initVM(): SDCardVideoReminderViewModel {
        MethodTrace.begin(78793)
        // Delegates to createViewModel, so the base class holds the same fragment-scoped instance.
        val viewModel = createViewModel()
        MethodTrace.end(78793)
        return viewModel
    }
}
