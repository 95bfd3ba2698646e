/*
 * Shows a reminder bar for one device channel above a cloud video event list, and sends taps on it
 * to settings pages, service pages or enable calls on its view model. Arguments from newInstance
 * reach the view model in initData; each update event from that model runs refreshRemindBar, which
 * walks a priority chain of service states to pick the bar's text, button, backgrounds and coupon
 * panel. The bar's visibility is never set here: every branch ends in updateRemindState, which
 * posts an UpdateReminderVisibility event through a shared CloudReminderViewModel. That shared
 * model is taken from the parent list fragment or, failing that, from the activity under a key
 * built from the activity's class name. Layout events collected from the same shared model point
 * the bar at another device, change the highlight type, or resend the last visibility on Idle.
 */
package com.jaltatia.filelistplaybackimpl.filelist.cloudstorage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.devicehelper.AppUtils
import app.res.ids4.ServiceLocator
import app.track2.TrackProxy
import app.ui.binding6.ImageItemBinding
import app.ui.highlight.buildHighlightedText
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.util.TPViewUtils
import filelist.cloudstorage.CloudReminderViewModel
import filelist.cloudstorage.CloudVideoReminderViewModel
import filelist.cloudstorage.ReminderLayoutEvent
import filelist.cloudstorage.ReminderPreviewEvent
import filelist.cloudstorage.ReminderViewModelFactory
import kotlinx.coroutines.launch
import tracelog.MethodTrace
import app.ui.highlightres.HighlightColorIds
import v7.HighlightLayoutIds
import v7.HighlightStringIds

class CloudVideoReminderFragment : BaseVMFragment<CloudVideoReminderViewModel, ImageItemBinding>(), View.OnClickListener {
    /**
     * Cached on the first lookup that finds one; while it is null, each call to getSharedViewModel
     * tries again, and visibility events sent through it with ?. are dropped.
     */
    private var sharedViewModel: CloudReminderViewModel? = null
    /**
     * Set once the view model delivers message text; until then openCloudServicePage skips its
     * tracking event.
     */
    private var reminderTextLoaded = false
    /**
     * Channel IDs whose bar the user closed, held only in memory for this fragment instance;
     * entries are only ever added, never removed.
     */
    private val dismissedChannels = HashMap<Int, Boolean>()
    /**
     * Last visibility computed by updateRemindState, kept so an Idle layout event can send it
     * again; null means nothing was sent since the bar was last pointed at another device.
     */
    private var pendingRemindState: Boolean? = null

    companion object {
        /**
         * The four keys written here are the ones initData reads back, so a renamed key silently
         * falls back to initData's defaults.
         */
        fun newInstance(deviceID: String, channelId: Int, listType: Int, deviceType: Int): CloudVideoReminderFragment {
            MethodTrace.enter(86744)
            val fragment = CloudVideoReminderFragment()
            val bundle = Bundle()
            bundle.putString("extra_device_id", deviceID)
            bundle.putInt("extra_channel_id", channelId)
            bundle.putInt("extra_list_type", listType)
            bundle.putInt("extra_device_type", deviceType)
            fragment.arguments = bundle
            MethodTrace.exit(86744)
            return fragment
        }
    }

    /**
     * Resolves once and caches: the parent list fragment's model wins, then an activity-scoped
     * one, else null when the fragment has neither.
     */
    private fun getSharedViewModel(): CloudReminderViewModel? {
        MethodTrace.enter(86790)
        sharedViewModel?.let {
            MethodTrace.exit(86790)
            return it
        }
        // Prefer the parent list's view model, otherwise share one through the activity
        sharedViewModel = (parentFragment as? CloudStorageEventListFragment)?.getCloudVideoViewModel()
            ?: activity?.let { act ->
                val owner = act.javaClass.simpleName
                // The key depends only on the activity's class name, so every fragment in the same
                // activity that builds it this way gets the same instance from the activity's
                // store.
                val key = ReminderViewModelFactory.buildKey(owner)
                val shaVMProvider = ViewModelProvider(act, ReminderViewModelFactory(key))
                // ViewModelProvider returns the instance already stored under this key, and calls
                // the factory only when there is none.
                shaVMProvider.get(key, CloudReminderViewModel::class.java)
            }
        MethodTrace.exit(86790)
        return sharedViewModel
    }

    /**
     * Typed alias for the base class's view model, which initVM below supplies.
     */
    private val cloudViewModel: CloudVideoReminderViewModel
        get() = viewModel

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ImageItemBinding {
        MethodTrace.enter(86793)
        val binding = ImageItemBinding.inflate(layoutInflater, container, false)
        MethodTrace.exit(86793)
        return binding
    }

    override fun initVM(): CloudVideoReminderViewModel {
        MethodTrace.enter(86794)
        // Scoped to this fragment, so each reminder fragment, and so each channel, keeps its own
        // reminder state.
        val viewModel = ViewModelProvider(this).get(CloudVideoReminderViewModel::class.java)
        MethodTrace.exit(86794)
        return viewModel
    }

    /**
     * Missing arguments fall back to an empty device ID, channel -1, list type -1 and device type
     * 0; with no arguments bundle at all the view model is not updated.
     */
    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(86795)
        arguments?.let {
            val deviceId = it.getString("extra_device_id", "")
            val channelId = it.getInt("extra_channel_id", -1)
            val listType = it.getInt("extra_list_type", -1)
            val deviceType = it.getInt("extra_device_type", 0)
            cloudViewModel.updateDeviceInfo(deviceId, channelId, listType, deviceType)
        }
        MethodTrace.exit(86795)
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.enter(86802)
        binding?.let {
            if (it.eventListRemindBarTv != null) {
                val textLayoutParams = it.eventListRemindBarTv.layoutParams as ConstraintLayout.LayoutParams
                // Starts with a 16dp text margin; showEventListRemindBar later narrows it to 4dp
                // because it shows the icon, and showRemindByDeviceState restores 16dp when it
                // hides the icon.
                textLayoutParams.leftMargin = TPScreenUtils.dp2px(16, BaseApplication.BASEINSTANCE.applicationContext)
                it.eventListRemindBarTv.layoutParams = textLayoutParams
            }
        }
        // These three views are the only click targets, and onClick tells them apart by identity.
        TPViewUtils.setOnClickListenerTo(
            this,
            binding?.eventListRemindBarBtn,
            binding?.eventListRemindBarCouponLayout,
            binding?.eventListRemindBarCloseIv
        )
        MethodTrace.exit(86802)
    }

    fun isLandscape(): Boolean {
        MethodTrace.enter(86792)
        // In landscape refreshRemindBar always hides the bar, whatever the service state.
        val landscape = TPScreenUtils.isLandscape(context)
        MethodTrace.exit(86792)
        return landscape
    }

    override fun startObserve() {
        MethodTrace.enter(86804)
        super.startObserve()
        // Each update event reruns the full state chain; observing with viewLifecycleOwner stops
        // delivery once the view is destroyed.
        cloudViewModel.getUpdateEvent().observe(viewLifecycleOwner) {
            refreshRemindBar()
        }
        // The message is written straight into the bar's text, so whichever comes last, this or a
        // state branch's text, is what stays shown.
        cloudViewModel.getMessageData().observe(viewLifecycleOwner) { message ->
            TPViewUtils.setText(binding?.eventListRemindBarTv, message)
            reminderTextLoaded = true
        }
        startExportObserve()
        MethodTrace.exit(86804)
    }

    private fun startExportObserve() {
        MethodTrace.enter(86806)
        viewLifecycleOwner.lifecycleScope.launch {
            // flowWithLifecycle defaults to STARTED, so collection stops while the view is below
            // STARTED and restarts afterwards; with no shared model nothing is collected.
            getSharedViewModel()?.layoutEvents?.flowWithLifecycle(viewLifecycleOwner.lifecycle)?.collect { event ->
                when (event) {
                    is ReminderLayoutEvent.UpdateReminderLayout -> {
                        // Hides the bar for the current channel before the device info changes, so
                        // the event carries the old channel ID; reversing the order would hide the
                        // new channel instead.
                        getSharedViewModel()?.sendEventFromDevicePreview(
                            ReminderPreviewEvent.UpdateReminderVisibility(
                                false,
                                cloudViewModel.getChannelId(),
                                getSharedViewModel()?.key
                            )
                        )
                        pendingRemindState = null
                        // Device type is not passed here, so the value from initData is not
                        // refreshed by this path.
                        cloudViewModel.updateDeviceInfo(event.deviceId, event.channelId, event.listType)
                    }
                    is ReminderLayoutEvent.ChangeHighlightType -> {
                        cloudViewModel.changeType(event.type)
                    }
                    is ReminderLayoutEvent.Idle -> {
                        // Sends the last computed visibility again; after a retarget
                        // pendingRemindState is null, so nothing is resent until a new state is
                        // computed.
                        val pendingState = pendingRemindState
                        if (pendingState != null) {
                            updateRemindState(pendingState)
                        }
                    }
                }
            }
        }
        MethodTrace.exit(86806)
    }

    private fun refreshRemindBar() {
        MethodTrace.enter(86808)
        // First match wins: landscape, a device that isOtherDevice, or a device not in the list
        // hides the bar; next an active reminder; next the device's service state; otherwise the
        // bar is hidden.
        if (isLandscape() || cloudViewModel.getDevice().isOtherDevice() || cloudViewModel.isDeviceNotInList()) {
            updateRemindState(false)
        } else if (cloudViewModel.isReminderShown()) {
            showEventListRemindBar()
        } else if (cloudViewModel.shouldShowReminder()) {
            showRemindByDeviceState()
        } else {
            updateRemindState(false)
        }
        MethodTrace.exit(86808)
    }

    private fun updateRemindState(isShow: Boolean) {
        MethodTrace.enter(86812)
        // A closed channel stays hidden: for example, after the user closes channel 2, a later
        // call with isShow true for channel 2 still sends false.
        val hasDismissed = dismissedChannels.getOrDefault(cloudViewModel.getChannelId(), false)
        val finalVisible = isShow && !hasDismissed
        // Stored before sending so an Idle event can replay exactly what was last sent.
        pendingRemindState = finalVisible
        getSharedViewModel()?.sendEventFromDevicePreview(
            ReminderPreviewEvent.UpdateReminderVisibility(
                finalVisible,
                cloudViewModel.getChannelId(),
                getSharedViewModel()?.key
            )
        )
        MethodTrace.exit(86812)
    }

    private fun showEventListRemindBar() {
        MethodTrace.enter(86816)
        binding?.let { binding ->
            val isShow = cloudViewModel.isReminderShown()
            updateRemindState(isShow)
            if (!isShow) {
                MethodTrace.exit(86816)
                return
            }
            // Drawables come from the activity when the fragment is attached, else from the
            // application context.
            val context = activity ?: BaseApplication.BASEINSTANCE.applicationContext
            TPViewUtils.setVisibility(View.VISIBLE, binding.eventListRemindBarIconIv, binding.eventListRemindBarBtn)
            TPViewUtils.setBackground(binding.eventListRemindBarBtn, ContextCompat.getDrawable(context, HighlightLayoutIds.remind_bar_btn_bg_event_list))
            TPViewUtils.setBackground(binding.eventListRemindBarLayout, ContextCompat.getDrawable(context, HighlightLayoutIds.remind_bar_bg_event_list))
            val textLayoutParams = binding.eventListRemindBarTv.layoutParams as ConstraintLayout.LayoutParams
            // 4dp because the bar's icon is made visible just above.
            textLayoutParams.leftMargin = TPScreenUtils.dp2px(4, BaseApplication.BASEINSTANCE.applicationContext)
            binding.eventListRemindBarTv.layoutParams = textLayoutParams
            TPViewUtils.setText(binding.eventListRemindBarTv, cloudViewModel.getStatusText())
            TPViewUtils.setText(binding.eventListRemindBarBtn, getString(HighlightStringIds.remind_bar_enable))
            // Reminder mode never offers the coupon panel, only the action button.
            showSubscribeButton()
        }
        MethodTrace.exit(86816)
    }

    private fun showRemindByDeviceState() {
        MethodTrace.enter(86825)
        binding?.let { binding ->
            if (cloudViewModel.getDevice().isOtherDevice() || cloudViewModel.isDeviceNotInList()) {
                updateRemindState(false)
                MethodTrace.exit(86825)
                return
            }
            TPViewUtils.setVisibility(View.GONE, binding.eventListRemindBarIconIv)
            val textLayoutParams = binding.eventListRemindBarTv.layoutParams as ConstraintLayout.LayoutParams
            textLayoutParams.leftMargin = TPScreenUtils.dp2px(16, BaseApplication.BASEINSTANCE.applicationContext)
            binding.eventListRemindBarTv.layoutParams = textLayoutParams
            // Without service info no view changes and no visibility event is sent, so the bar
            // keeps whatever state it had.
            if (cloudViewModel.getCloudStorageServiceInfo() != null) {
                val context = BaseApplication.BASEINSTANCE.applicationContext
                with(binding) {
                    TPViewUtils.setVisibility(View.VISIBLE, eventListRemindBarBtn)
                    TPViewUtils.setVisibility(View.GONE, eventListRemindBarCouponLayout)
                    // Checks run in this order and the first match wins; for example, a device
                    // both in its cloud expiring warning and AI expired gets the cloud warning
                    // text.
                    when {
                        cloudViewModel.isCloudStorageSuspended() -> {
                            // The only branch that asks the view model to check the cloud storage
                            // reminder before drawing.
                            cloudViewModel.checkCloudStorageReminder()
                            TPViewUtils.setText(eventListRemindBarTv, getString(HighlightStringIds.cloud_storage_suspended_tip))
                            TPViewUtils.setText(eventListRemindBarBtn, getString(HighlightStringIds.remind_bar_renew))
                            TPViewUtils.setBackground(eventListRemindBarBtn, ContextCompat.getDrawable(context, HighlightLayoutIds.remind_bar_btn_bg_renew))
                            TPViewUtils.setBackground(eventListRemindBarLayout, ContextCompat.getDrawable(context, HighlightLayoutIds.remind_bar_bg_renew))
                            // May swap the action button for the coupon panel; the suspended state
                            // is one of the two where a coupon can appear.
                            updateCouponBar()
                            updateRemindState(true)
                        }
                        cloudViewModel.isCloudExpiredWarning() -> {
                            showCloudStorageRemind()
                        }
                        cloudViewModel.isCloudStorageExpired() -> {
                            TPViewUtils.setText(eventListRemindBarTv, getString(HighlightStringIds.cloud_storage_expired_tip))
                            TPViewUtils.setText(eventListRemindBarBtn, getString(HighlightStringIds.remind_bar_enable_cloud_storage))
                            TPViewUtils.setBackground(eventListRemindBarBtn, ContextCompat.getDrawable(context, HighlightLayoutIds.remind_bar_btn_bg_expired))
                            TPViewUtils.setBackground(eventListRemindBarLayout, ContextCompat.getDrawable(context, HighlightLayoutIds.remind_bar_bg_expired))
                            showSubscribeButton()
                            updateRemindState(true)
                        }
                        // The AI expired and AI paused branches need isDetectionType, while the AI
                        // expiring warning branch below does not.
                        cloudViewModel.isAiExpired() && cloudViewModel.isDetectionType() -> {
                            showTrialRemindBar()
                        }
                        cloudViewModel.isAiExpiredWarning() -> {
                            showCloudStorageRemind()
                        }
                        cloudViewModel.isAiPaused() && cloudViewModel.isDetectionType() -> {
                            showTrialRemindBar()
                        }
                        else -> {
                            updateRemindState(false)
                        }
                    }
                }
            }
        }
        MethodTrace.exit(86825)
    }

    /**
     * Shows the reminder bar for the AI analysis service state
     */
    private fun showTrialRemindBar() {
        MethodTrace.enter(86831)
        val context = BaseApplication.BASEINSTANCE.applicationContext
        binding?.let { binding ->
            val isExpired = cloudViewModel.isAiExpired()
            TPViewUtils.setText(binding.eventListRemindBarTv, getString(if (isExpired) HighlightStringIds.ai_service_expired_tip else HighlightStringIds.ai_service_paused_tip))
            TPViewUtils.setText(binding.eventListRemindBarBtn, getString(if (isExpired) HighlightStringIds.remind_bar_renew else HighlightStringIds.remind_bar_enable))
            TPViewUtils.setBackground(binding.eventListRemindBarBtn, ContextCompat.getDrawable(context, HighlightLayoutIds.remind_bar_btn_bg_renew))
            TPViewUtils.setBackground(binding.eventListRemindBarLayout, ContextCompat.getDrawable(context, HighlightLayoutIds.remind_bar_bg_renew))
            showSubscribeButton()
            updateRemindState(true)
        }
        MethodTrace.exit(86831)
    }

    /**
     * Shows the reminder bar with the remaining days of the service
     */
    private fun showCloudStorageRemind() {
        MethodTrace.enter(86828)
        // Returns without sending a visibility event when there is no cloud service info, even on
        // the AI warning path.
        val serviceInfo = cloudViewModel.getCloudStorageServiceInfo() ?: run {
            MethodTrace.exit(86828)
            return
        }
        val context = BaseApplication.BASEINSTANCE.applicationContext
        binding?.let { binding ->
            val days = if (cloudViewModel.isCloudExpiredWarning()) {
                serviceInfo.getRemainDay()
            } else {
                cloudViewModel.getAiAnalysisServiceInfo()?.remainDay ?: 0L
            }
            // The day count's text is passed as the part to highlight, with a click handler that
            // does nothing.
            binding.eventListRemindBarTv.text = buildHighlightedText(
                BaseApplication.BASEINSTANCE,
                String.format(
                    if (cloudViewModel.isCloudExpiredWarning()) getString(
                        HighlightStringIds.cloud_storage_expiring_tip
                    ) else getString(HighlightStringIds.ai_service_expiring_tip), days
                ),
                HighlightColorIds.remind_text_color, HighlightColorIds.remind_highlight_color,
                true,
                listOf(Pair(days.toString(), { _: View -> }))
            )
            TPViewUtils.setText(binding.eventListRemindBarBtn, getString(HighlightStringIds.remind_bar_renew))
            TPViewUtils.setBackground(binding.eventListRemindBarBtn, ContextCompat.getDrawable(context, HighlightLayoutIds.remind_bar_btn_bg_renew))
            TPViewUtils.setBackground(binding.eventListRemindBarLayout, ContextCompat.getDrawable(context, HighlightLayoutIds.remind_bar_bg_renew))
            // In the AI warning path neither cloud condition in updateCouponBar holds, so only the
            // plain button is shown there.
            updateCouponBar()
            updateRemindState(true)
        }
        MethodTrace.exit(86828)
    }

    /**
     * Update the coupon bar
     */
    private fun updateCouponBar() {
        MethodTrace.enter(86833)
        // No coupon status means the plain action button.
        val data = cloudViewModel.getCouponStatus() ?: run {
            showSubscribeButton()
            MethodTrace.exit(86833)
            return
        }
        binding?.let { binding ->
            if ((data.isShowCoupon && (cloudViewModel.isCloudExpiredWarning() || cloudViewModel.isCloudStorageSuspended()))) {
                TPViewUtils.setVisibility(View.VISIBLE, binding.eventListRemindBarCouponLayout)
                TPViewUtils.setVisibility(View.GONE, binding.eventListRemindBarBtn)
                TPViewUtils.setText(binding.eventListRemindBarCouponAmountTv, data.couponAmount.toString())
                TPViewUtils.setText(binding.eventListRemindBarCouponEndTimeTv, data.couponEndTime)
                // The urgent tag is chosen by comparing the end time text with a resource string,
                // so it depends on the same locale text.
                if (data.couponEndTime == getString(HighlightStringIds.coupon_end_time_urgent)) {
                    TPViewUtils.setImageSource(binding.eventListRemindBarCouponIv, HighlightLayoutIds.coupon_tag_urgent)
                } else {
                    TPViewUtils.setImageSource(binding.eventListRemindBarCouponIv, HighlightLayoutIds.coupon_tag)
                }
            } else {
                showSubscribeButton()
            }
        }
        MethodTrace.exit(86833)
    }

    /**
     * Show subscribe button
     */
    private fun showSubscribeButton() {
        MethodTrace.enter(86835)
        binding?.let { binding ->
            TPViewUtils.setVisibility(View.GONE, binding.eventListRemindBarCouponLayout)
            TPViewUtils.setVisibility(View.VISIBLE, binding.eventListRemindBarBtn)
        }
        MethodTrace.exit(86835)
    }

    override fun onClick(view: View) {
        MethodTrace.enter(86844)
        // Every click is reported to TrackProxy before it is dispatched.
        TrackProxy.onViewClicked(view)
        binding?.let { binding ->
            when (view) {
                binding.eventListRemindBarBtn -> {
                    when {
                        // First matching state wins; a click on the button when no state matches
                        // does nothing.
                        cloudViewModel.isReminderShown() -> {
                            // Reminder type 7 goes to a bridge page chosen by isReminderOn; every
                            // other type goes through openDetectionSettings, which may open
                            // nothing.
                            if (cloudViewModel.getReminderType() == 7){
                                if (!cloudViewModel.isReminderOn()){
                                    navigateToSettingPage("study-care-setting")
                                }else{
                                    navigateToSettingPage("study-highlight-setting")
                                }
                            }else{
                                openDetectionSettings()
                            }
                        }
                        cloudViewModel.isCloudStorageSuspended() || cloudViewModel.isCloudExpiredWarning() -> {
                            openCloudServicePage()
                        }
                        cloudViewModel.isCloudStorageExpired() -> {
                            // Enables the service only when isCloudPermissionGranted returns
                            // false.
                            if (!ServiceLocator.serviceService.isCloudPermissionGranted(
                                    BaseApplication.BASEINSTANCE.applicationContext,
                                    cloudViewModel.getCloudDeviceId(),
                                    childFragmentManager
                                )
                            ) {
                                cloudViewModel.enableCloudStorageService()
                            }
                        }
                        cloudViewModel.isAiExpired() && cloudViewModel.isDetectionType() -> {
                            // Opens the detail page for this device and channel with an empty last
                            // argument.
                            ServiceLocator.serviceService.openCloudDetailFragment(
                                this,
                                cloudViewModel.getCloudDeviceId(),
                                cloudViewModel.getChannelId(),
                                ""
                            )
                        }
                        cloudViewModel.isAiPaused() && cloudViewModel.isDetectionType() -> {
                            cloudViewModel.enableAiAnalysisService()
                        }
                        cloudViewModel.isAiExpiredWarning() -> {
                            ServiceLocator.serviceService.openCloudDetailFragment(
                                this,
                                cloudViewModel.getCloudDeviceId(),
                                cloudViewModel.getChannelId(),
                                ""
                            )
                        }
                    }
                }
                binding.eventListRemindBarCouponLayout -> openCloudServicePage()
                binding.eventListRemindBarCloseIv -> {
                    // Stored under the current channel, so updateRemindState keeps this channel
                    // hidden from now on while other channels are unaffected.
                    dismissedChannels[cloudViewModel.getChannelId()] = true
                    updateRemindState(false)
                }
            }
        }
        MethodTrace.exit(86844)
    }

    /**
     * Open intelligent analysis setting page
     */
    private fun openDetectionSettings() {
        MethodTrace.enter(86836)
        // Maps the reminder type to the setting detection type
        val detectionType: Int? = when (cloudViewModel.getReminderType()) {
            // Only three reminder types map to a setting detection type; for example type 5 puts
            // 33 in the bundle, and any other type opens nothing.
            3 -> 23
            5 -> 33
            6 -> 35
            else -> null
        }
        detectionType?.let {
            val bundle = Bundle().apply {
                putInt("setting_detection_type", it)
            }
            // Without an attached activity nothing is started.
            activity?.let { activity ->
                ServiceLocator.deviceSettingService.startModifyActivityWithBundle(
                    activity,
                    cloudViewModel.getDevice().getDeviceID(),
                    0,
                    15,
                    cloudViewModel.getChannelId(),
                    bundle
                )
            }
        }
        MethodTrace.exit(86836)
    }

    private fun navigateToSettingPage(path: String) {
        MethodTrace.enter(86837)
        val bundle = Bundle().apply {
            // Uses the same channel key name as newInstance's arguments.
            putString("extra_cloud_device_id", cloudViewModel.getCloudDeviceId())
            putInt("extra_channel_id", cloudViewModel.getChannelId())
        }
        AppUtils.openBridgePage(path, bundle)
        MethodTrace.exit(86837)
    }

    /**
     * Open the page of service center
     */
    private fun openCloudServicePage(checkStatus: Boolean = true) {
        MethodTrace.enter(86840)
        // When this call returns true the page is not opened and no tracking event is sent.
        if (ServiceLocator.serviceService.isCloudPermissionGranted(
                BaseApplication.BASEINSTANCE.applicationContext,
                cloudViewModel.getCloudDeviceId(),
                childFragmentManager
            )
        ) {
            MethodTrace.exit(86840)
            return
        }
        activity?.let {
            val cloudDevice = cloudViewModel.getDevice()
            // A dual doorbell, or a multi-sensor device whose channel is -1, is opened at channel
            // 0; any other device uses its own channel, for example 3 stays 3.
            val channelId = when {
                cloudDevice.isDoorbellDualDevice() || (cloudDevice.isMultiSensorStrictIPC() && cloudDevice.getChannelId() == -1) -> 0
                else -> cloudDevice.getChannelId()
            }
            ServiceLocator.serviceService.startCloudServiceActivity(
                it, this, cloudViewModel.getCloudDeviceId(), channelId, false, checkStatus
            )
            // Tracking is sent only once the reminder message has loaded.
            if (reminderTextLoaded){
                DataRecordUtils.trackEventOnActivity(
                    getString(HighlightStringIds.cloud_video_list_event_id), it, HashMap<String, String>())
            }
        }
        MethodTrace.exit(86840)
    }

    override fun onResume() {
        MethodTrace.enter(86797)
        super.onResume()
        // Reminder status is queried again on every resume, not only when the fragment is created.
        cloudViewModel.updateReminderStatus()
        MethodTrace.exit(86797)
    }

}

/*
 * The reminder bar's views under the names this page gives them. ImageItemBinding names them in its
 * layout's order: the root is the bar; the first text its message; the first panel the coupon area
 * (its tag icon, amount and end time); then the action button's text, the bar's icon and the close icon.
 */
private val ImageItemBinding.eventListRemindBarLayout: ConstraintLayout get() = stripMain
private val ImageItemBinding.eventListRemindBarTv: TextView get() = subtitleLead
private val ImageItemBinding.eventListRemindBarCouponLayout: ConstraintLayout get() = mainPanel
private val ImageItemBinding.eventListRemindBarCouponIv: ImageView get() = summaryIcon
private val ImageItemBinding.eventListRemindBarCouponAmountTv: TextView get() = summaryCaption
private val ImageItemBinding.eventListRemindBarCouponEndTimeTv: TextView get() = summaryBody
private val ImageItemBinding.eventListRemindBarBtn: TextView get() = routerChild
private val ImageItemBinding.eventListRemindBarIconIv: ImageView get() = markerImage
/**
 * onClick matches views through these getters, so changing a mapping here changes which view runs
 * which action.
 */
private val ImageItemBinding.eventListRemindBarCloseIv: ImageView get() = headerImage
