/*
 * Hosts the operation area under a device preview and keeps its child fragments and layouts in
 * step: a motor fragment, a speaker fragment, a cloud storage card fragment and a NortaTro layout.
 * initView builds the children first. setMotorLayoutVisible then works out three things from which
 * children are visible: the visibility of the motor layout, the visibility of the card area, and
 * the bottom padding. After setup, two flows collected in startObserve drive updates:
 * DetailCardEvent values rebuild or re-show parts, and CloudStorageCardEvent values toggle the
 * cloud storage frame. Fragment-scoped view models answer device questions, while activity-scoped
 * export view models carry commands to the preview, motor and cloud storage card.
 */
package com.jaltatia.devicedetailimplmodule.preview.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.command.DevicePreviewMotorExportViewModel
import app.command.PlayerCommand
import res.LayoutIds
import app.devicedetail.RouterServices
import app.devicepreview.DevicePreviewExportViewModel
import app.devicepreview.PreviewEvent
import app.ui.binding4.DeviceDetailOperationBinding
import app.track2.TrackProxy
import cloudstorage.export.viewmodel.CloudStorageCardEvent
import cloudstorage.export.viewmodel.CloudStorageRowEvent
import cloudstorage.export.viewmodel.DetailCloudStorageCardExportViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.devicedetailimplmodule.preview.motor.DevicePreviewMotorFragment
import com.jaltatia.devicedetailimplmodule.preview.speaker.DevicePreviewSpeakerPlayFragment
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.uifoundation.animation.TPAnimationUtils
import com.jaltatia.util.TPViewUtils
import detailtab.DeviceDetailTab
import devicedetail.card.DetailCardEvent
import devicedetail.card.DeviceDetailOperationExportViewModel
import devicedetail.card.DeviceDetailViewModel
import devicedetail.preview.DevicePreviewViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.previewoption.PreviewOptionMode as DrawableResolver
import tracelog.MethodTrace

/**
 * Acts as the click listener only for the NortaTro layout, which initView registers.
 */
class DeviceDetailOperationFragment : BaseVMFragment<DeviceDetailViewModel, DeviceDetailOperationBinding>(), View.OnClickListener {

    /**
     * Scoped to this fragment, unlike the export view models below. Its capability checks (motor,
     * speaker, cloud storage, blocked preview) decide which children are built and how the layout
     * is padded.
     */
    private val devicePreviewViewModel: DevicePreviewViewModel by lazy {
        MethodTrace.begin(53670)
        val vm = ViewModelProvider(this).get(DevicePreviewViewModel::class.java)
        MethodTrace.end(53670)
        vm
    }
    /**
     * Activity-scoped caches filled by the matching ForFragment getters below. They stay null
     * until the fragment has an activity.
     */
    private var nortaTroViewModel: DeviceDetailOperationExportViewModel? = null

    private var previewViewModel: DevicePreviewExportViewModel? = null

    private var motorViewModel: DevicePreviewMotorExportViewModel? = null

    private var cloudStorageViewModel: DetailCloudStorageCardExportViewModel? = null

    /**
     * Set through setReadyCallback and invoked once per initView, after the view setup work. Null
     * means nothing runs.
     */
    private var readyCallback: (() -> Unit)? = null

    val deviceDetail: DeviceForDetail
        get() {
            MethodTrace.begin(54035)
            val detail = viewModel.getDeviceDetail()
            MethodTrace.end(54035)
            return detail
        }

    /**
     * Creates the activity-scoped view model on first access and caches it, so other fragments of
     * the same activity share this instance. While detached it returns null, and the lookup is
     * tried again on the next call. The cloud storage, motor and preview getters below follow the
     * same pattern.
     */
    val nortaTroViewModelForFragment: DeviceDetailOperationExportViewModel?
        get() {
            MethodTrace.begin(53967)
            if (nortaTroViewModel == null) {
                activity?.let {
                    nortaTroViewModel = ViewModelProvider(it).get(DeviceDetailOperationExportViewModel::class.java)
                }
            }
            MethodTrace.end(53967)
            return nortaTroViewModel
        }

    val cloudStorageViewModelForFragment: DetailCloudStorageCardExportViewModel?
        get() {
            MethodTrace.begin(54005)
            if (cloudStorageViewModel == null) {
                activity?.let {
                    cloudStorageViewModel = ViewModelProvider(it).get(DetailCloudStorageCardExportViewModel::class.java)
                }
            }
            MethodTrace.end(54005)
            return cloudStorageViewModel
        }

    /**
     * Found by the tag used in updateCloudStorageCard. Null if the card was never added or has
     * been removed.
     */
    val cloudStorageCardFragment: Fragment?
        get() {
            MethodTrace.begin(54040)
            val result = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_CLOUD_STORAGE)
            MethodTrace.end(54040)
            return result
        }

    val motorViewModelForFragment: DevicePreviewMotorExportViewModel?
        get() {
            MethodTrace.begin(53992)
            if (motorViewModel == null) {
                activity?.let {
                    motorViewModel = ViewModelProvider(it).get(DevicePreviewMotorExportViewModel::class.java)
                }
            }
            MethodTrace.end(53992)
            return motorViewModel
        }

    val motorFragment: Fragment?
        get() {
            MethodTrace.begin(54037)
            val result = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_MOTOR)
            MethodTrace.end(54037)
            return result
        }

    val previewViewModelForFragment: DevicePreviewExportViewModel?
        get() {
            MethodTrace.begin(53982)
            if (previewViewModel == null) {
                activity?.let {
                    previewViewModel = ViewModelProvider(it).get(DevicePreviewExportViewModel::class.java)
                }
            }
            MethodTrace.end(53982)
            return previewViewModel
        }

    val speakerFragment: Fragment?
        get() {
            MethodTrace.begin(54039)
            val result = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_SKPEAKER)
            MethodTrace.end(54039)
            return result
        }

    /**
     * Falls back to the application context when detached, so the check can still answer.
     */
    val isLandscape: Boolean
        get() {
            MethodTrace.begin(54032)
            val result = TPScreenUtils.isLandscape(activity ?: BaseApplication.getInstance())
            MethodTrace.end(54032)
            return result
        }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initVB(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
    ): DeviceDetailOperationBinding {
        MethodTrace.begin(54343)
        val binding = inflateBinding(layoutInflater, parent)
        MethodTrace.end(54343)
        return binding
    }

    override fun initVM(): DeviceDetailViewModel {
        MethodTrace.begin(54347)
        val vm = createViewModel()
        MethodTrace.end(54347)
        return vm
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.begin(54064)
        // Missing arguments or a missing key are treated as true, meaning an initial show.
        val isInit = arguments?.getBoolean(BUNDLE_IS_INIT, true) ?: true
        // The order matters here. The speaker and cloud storage updates set their frames'
        // visibility first, so the final setMotorLayoutVisible call reads current values when it
        // decides on the card area and padding.
        updateMotorFragment(isInit)
        updateSpeakerFragment()
        updateCloudStorageCard()
        setMotorLayoutVisible()
        TPViewUtils.setOnClickListenerTo(this, binding?.previewNortaTroLayout)
        // Posted to the root view so the callback runs after initView has returned. Whatever
        // callback is set at the moment the posted message runs is the one used.
        binding?.root?.post {
            MethodTrace.begin(54338)
            readyCallback?.invoke()
            MethodTrace.end(54338)
        }
        MethodTrace.end(54064)
    }

    fun setReadyCallback(callback: (() -> Unit)?) {
        readyCallback = callback
    }

    /**
     * Each flow is collected in its own coroutine in the view lifecycle scope. flowWithLifecycle
     * stops collecting below STARTED and restarts when the view is started again. With no
     * activity, the safe-call chain ends the coroutine without collecting anything.
     */
    override fun startObserve() {
        MethodTrace.begin(54077)
        super.startObserve()
        viewLifecycleOwner.lifecycleScope.launch {
            nortaTroViewModelForFragment?.eventsFlow
                ?.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                ?.collect(OperationStateObserver.PreviewStateCollector(this@DeviceDetailOperationFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            cloudStorageViewModelForFragment?.cardShowEventFlow
                ?.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                ?.collect(CloudStorageStateObserver.CloudStorageStateCollector(this@DeviceDetailOperationFragment))
        }
        MethodTrace.end(54077)
    }

    /**
     * When the motor feature is supported, the result is the preview export view model's flag,
     * which is false if that model is unavailable. Otherwise it depends only on whether the motor
     * is enabled for the current orientation.
     */
    fun isPreviewCardShown(): Boolean {
        MethodTrace.begin(54019)
        val shown = if (devicePreviewViewModel.isMotorFeatureSupported()) {
            previewViewModelForFragment?.motorFeature() == true
        } else {
            devicePreviewViewModel.isMotorEnabled(isLandscape)
        }
        MethodTrace.end(54019)
        return shown
    }

    /**
     * Stores the flag that isPreviewCardShown reads when the motor feature is supported, then asks
     * the preview to refresh so it picks up the change.
     */
    fun setPreviewEnabled(enabled: Boolean) {
        MethodTrace.begin(54025)
        previewViewModelForFragment?.setMotorFeature(enabled)
        previewViewModelForFragment?.sendEventToDevicePreview(PreviewEvent.RefreshEvent)
        MethodTrace.end(54025)
    }

    fun inflateBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
    ): DeviceDetailOperationBinding {
        MethodTrace.begin(54042)
        val binding = DeviceDetailOperationBinding.inflate(layoutInflater, parent, false)
        MethodTrace.end(54042)
        return binding
    }

    fun createViewModel(): DeviceDetailViewModel {
        MethodTrace.begin(54045)
        val vm = ViewModelProvider(this).get(DeviceDetailViewModel::class.java)
        MethodTrace.end(54045)
        return vm
    }

    /**
     * The click is reported to tracking first. The binding is nullable, so it is checked before
     * the views are compared.
     */
    override fun onClick(view: View) {
        MethodTrace.begin(54330)
        TrackProxy.onViewClicked(view)
        val operationBinding = binding
        if (operationBinding != null && view == operationBinding.previewNortaTroLayout) {
            // Opens the list for this channel, then switches the preview to the AR_TAG_LIST option
            // mode.
            RouterServices.getArModeService().openNortaTroList(viewModel.getChannelId(), null)
            previewViewModelForFragment?.sendEventToDevicePreview(PreviewEvent.ChangeOptionMode(DrawableResolver.AR_TAG_LIST))
        }
        MethodTrace.end(54330)
    }

    /**
     * The preview flag is set first so that later isPreviewCardShown calls see it. In landscape
     * the layout visibility is just recomputed, with no animation. In portrait nothing more
     * happens unless a motor fragment exists.
     */
    fun animatePreviewVisibility(show: Boolean, animate: Boolean) {
        MethodTrace.begin(54280)
        setPreviewEnabled(show)
        if (isLandscape) {
            setMotorLayoutVisible()
            MethodTrace.end(54280)
            return
        }
        if (motorFragment == null) {
            MethodTrace.end(54280)
            return
        }
        // The preview is stopped before the motor layout fades in or out.
        previewViewModelForFragment?.sendEventToDevicePreview(PreviewEvent.StopEvent)
        // On show, the layout is made visible before the fade begins so the animation has
        // something to reveal. On hide, removal waits for the end action.
        if (show) {
            setMotorLayoutVisible(visible = true)
        }
        val start: () -> Unit = {
            MethodTrace.begin(53721)
            sendMotorStatus()
            MethodTrace.end(53721)
        }
        val end = AlphaEndAction(show, this@DeviceDetailOperationFragment)
        // Without animation, start and end run at once and in the same order. The motor status is
        // still sent, and a hide takes effect immediately.
        if (animate) {
            TPAnimationUtils.startAlphaAnimation(binding?.previewMotorLayout, show, start, end)
        } else {
            start()
            end()
        }
        MethodTrace.end(54280)
    }

    // Hides the motor layout and restores its alpha once a fade-out has finished.
    private class AlphaEndAction(
        private val visible: Boolean,
        private val fragment: DeviceDetailOperationFragment,
    ) : () -> Unit {
        override fun invoke() {
            MethodTrace.begin(53710)
            onAlphaAnimationEnd()
            MethodTrace.end(53710)
        }

        /**
         * When visible is true nothing is done, because the layout was already shown before the
         * fade-in started.
         */
        private fun onAlphaAnimationEnd() {
            MethodTrace.begin(53708)
            if (!visible) {
                fragment.setMotorLayoutVisible(visible = false)
                TPViewUtils.setAlpha(1.0f, fragment.binding?.previewMotorLayout)
            }
            MethodTrace.end(53708)
        }
    }


    /**
     * Skipped in landscape. Any existing card fragment is removed, and when cloud storage should
     * be shown, a new fragment from the router replaces it in the same transaction. Within this
     * class, only CloudStorageStateCollector makes the frame visible, so this method can hide the
     * frame but never shows it.
     */
    private fun updateCloudStorageCard() {
        MethodTrace.begin(54314)
        if (isLandscape) {
            MethodTrace.end(54314)
            return
        }
        val frameLayout = binding?.previewCloudStorageCardLayout
        if (frameLayout == null) {
            MethodTrace.end(54314)
            return
        }
        val transaction = childFragmentManager.beginTransaction()
        cloudStorageCardFragment?.let {
            transaction.remove(it)
        }
        // The removal of the old card is still committed before the frame is hidden.
        if (!devicePreviewViewModel.shouldShowCloudStorage()) {
            transaction.commit()
            frameLayout.visibility = View.GONE
            MethodTrace.end(54314)
            return
        }
        // If the route yields no Fragment, only the removal of the old card is committed.
        val fragment = ARouter.getInstance().build("/CloudStorage/DetailCloudStorageCardFragment")
            .navigation() as? Fragment
        fragment?.let {
            val bundle = Bundle()
            bundle.putString("extra_device_id", viewModel.getDeviceId())
            bundle.putInt("extra_channel_id", viewModel.getChannelId())
            // Repeats the shouldShowCloudStorage check that just passed.
            bundle.putBoolean("extra_is_support_cloud_storage", devicePreviewViewModel.shouldShowCloudStorage())
            it.arguments = bundle
            transaction.replace(frameLayout.id, it, FRAGMENT_TAG_CLOUD_STORAGE)
        }
        transaction.commit()
        MethodTrace.end(54314)
    }

    private fun updateMotorFragment(isInit: Boolean) {
        MethodTrace.begin(54117)
        // isInit false marks a rebuild. For an offline device, or one that needs recalibration,
        // the preview flag is cleared first so the isPreviewCardShown check below sees it.
        if (!isInit && (viewModel.isDeviceOffline() || deviceDetail.isSupportNeedReCalibrate())) {
            setPreviewEnabled(false)
        }
        val frameLayout = binding?.previewMotorLayout
        if (frameLayout == null) {
            MethodTrace.end(54117)
            return
        }
        val transaction = childFragmentManager.beginTransaction()
        // A new motor fragment is created on every call, and any old one is removed in the same
        // transaction.
        if (devicePreviewViewModel.isMotorEnabled(isLandscape)) {
            // In portrait, when the preview card is not shown, the layout is hidden before the new
            // motor fragment is attached.
            if (!isLandscape && !isPreviewCardShown()) {
                setMotorLayoutVisible(visible = false)
            }
            motorFragment?.let {
                transaction.remove(it)
            }
            val motor = DevicePreviewMotorFragment.newInstance(
                viewModel.getDeviceId(),
                viewModel.getChannelId(),
                viewModel.getStreamType(),
                devicePreviewViewModel.isCloudStorageActive(),
                devicePreviewViewModel.selectedAreaRatio,
                isLandscape
            )
            motor.viewModelKey = DeviceDetailTab.PREVIEW.name
            // Once the motor fragment is shown it receives the current zoom status. In landscape
            // the preview is also stopped.
            motor.setPostShowCallback {
                MethodTrace.begin(53684)
                sendMotorStatus()
                if (isLandscape) {
                    previewViewModelForFragment?.sendEventToDevicePreview(PreviewEvent.StopEvent)
                }
                MethodTrace.end(53684)
            }
            transaction.replace(LayoutIds.motorContainer, motor, FRAGMENT_TAG_MOTOR)
            transaction.commit()
        } else {
            // With the motor disabled, the transaction is committed only if there is a motor
            // fragment to remove.
            motorFragment?.let {
                transaction.remove(it).commit()
            }
        }
        MethodTrace.end(54117)
    }

    /**
     * Follows the same remove-then-replace pattern as the cloud storage card and is skipped in
     * landscape. Unlike the card, the frame's visibility is set here directly from speaker
     * support.
     */
    private fun updateSpeakerFragment() {
        MethodTrace.begin(54155)
        if (isLandscape) {
            MethodTrace.end(54155)
            return
        }
        val frameLayout = binding?.previewSpeakerLayout
        if (frameLayout == null) {
            MethodTrace.end(54155)
            return
        }
        val transaction = childFragmentManager.beginTransaction()
        speakerFragment?.let {
            transaction.remove(it)
        }
        if (!devicePreviewViewModel.isSpeakerSupported()) {
            frameLayout.visibility = View.GONE
        } else {
            frameLayout.visibility = View.VISIBLE
            val fragment = DevicePreviewSpeakerPlayFragment.createFragment()
            transaction.replace(frameLayout.id, fragment, FRAGMENT_TAG_SKPEAKER)
        }
        transaction.commit()
        MethodTrace.end(54155)
    }

    /**
     * The default argument re-runs isPreviewCardShown on each call. Showing the motor layout also
     * resets the motor. In landscape nothing else changes.
     */
    private fun setMotorLayoutVisible(visible: Boolean = isPreviewCardShown()) {
        MethodTrace.begin(54232)
        binding?.let { binding ->
            val shouldShowCard: Boolean
            val motorContainer = binding.previewMotorLayout
            motorContainer.visibility = if (visible) View.VISIBLE else View.GONE
            if (visible) {
                motorViewModelForFragment?.sendEventToMotor(PlayerCommand.ResetMotor)
            }
            if (isLandscape) {
                MethodTrace.end(54232)
                return
            }
            // The card area is shown only while the motor layout is hidden and at least one of the
            // speaker, cloud storage or NortaTro frames is visible.
            shouldShowCard = if (visible) {
                false
            } else {
                anyVisible(
                    binding.previewSpeakerLayout,
                    binding.previewCloudStorageCardLayout,
                    binding.previewNortaTroLayout
                )
            }
            binding.previewCardLayout?.visibility = if (shouldShowCard) View.VISIBLE else View.GONE
            // Bottom padding is applied only when the preview is not blocked: motorPaddingLarge
            // for a visible motor layout, motorPaddingSmall for a shown card, otherwise 0.
            // Example: motor hidden, only the cloud storage frame visible, preview not blocked.
            // The card is shown and the padding is motorPaddingSmall.
            var padding = 0
            if (!devicePreviewViewModel.isPreviewBlocked()) {
                if (visible) {
                    padding = motorPaddingLarge
                } else if (shouldShowCard) {
                    padding = motorPaddingSmall
                }
            }
            binding.root.setPadding(
                binding.root.paddingLeft,
                binding.root.paddingTop,
                binding.root.paddingRight,
                padding
            )

            // Tells the cloud storage card whether other rows share the card area. The value is
            // true if the speaker or NortaTro frame is visible, or if the preview is blocked. In
            // the example above the value is false.
            if (shouldShowCard) {
                cloudStorageViewModelForFragment?.sendCardRowEvent(
                    CloudStorageRowEvent.UpdateCloudStorageCardRow(
                        anyVisible(
                            binding.previewSpeakerLayout,
                            binding.previewNortaTroLayout
                        ) || devicePreviewViewModel.isPreviewBlocked()
                    )
                )
            }
        }
        MethodTrace.end(54232)
    }

    /**
     * Null views count as not visible, and passing no views gives false. The loop stops at the
     * first visible view.
     */
    private fun anyVisible(vararg views: View?): Boolean {
        MethodTrace.begin(54254)
        var any = false
        for (view in views) {
            if (view != null && view.visibility == View.VISIBLE) {
                any = true
                break
            }
        }
        MethodTrace.end(54254)
        return any
    }

    /**
     * Sends the cloud storage state and the selected area ratio to the motor. It is called when a
     * motor fragment is shown and at the start of every show or hide in animatePreviewVisibility.
     */
    private fun sendMotorStatus() {
        MethodTrace.begin(54288)
        motorViewModelForFragment?.sendEventToMotor(
            PlayerCommand.UpdateObvaZoZoom(
                devicePreviewViewModel.isCloudStorageActive(),
                devicePreviewViewModel.selectedAreaRatio
            )
        )
        MethodTrace.end(54288)
    }

    private class OperationStateObserver {
        class PreviewStateCollector(private val fragment: DeviceDetailOperationFragment) :
            FlowCollector<DetailCardEvent> {
            override suspend fun emit(value: DetailCardEvent) {
                MethodTrace.begin(53765)
                // isShowMotor picks show or hide, and isOperationLayoutVisible picks whether to
                // fade.
                if (value is DetailCardEvent.ShowMotorLayout) {
                    fragment.animatePreviewVisibility(value.isShowMotor, value.isOperationLayoutVisible)
                } else if (value is DetailCardEvent.EmptyEvent) {
                    // Rebuilds the cloud storage card, then recomputes layout visibility and
                    // padding.
                    fragment.updateCloudStorageCard()
                    fragment.setMotorLayoutVisible()
                } else if (value is DetailCardEvent.ShowNortaTroLayout) {
                    // The NortaTro layout's visibility is changed first so that
                    // setMotorLayoutVisible counts it.
                    fragment.binding?.previewNortaTroLayout?.let {
                        it.visibility = if (value.isShowNortaTroLayout) View.VISIBLE else View.GONE
                    }
                    fragment.setMotorLayoutVisible()
                }
                MethodTrace.end(53765)
            }
        }
    }



    private class CloudStorageStateObserver {
        class CloudStorageStateCollector(private val fragment: DeviceDetailOperationFragment) :
            FlowCollector<CloudStorageCardEvent> {
            override suspend fun emit(value: CloudStorageCardEvent) {
                MethodTrace.begin(53862)
                // Other event types are ignored. The frame's visibility is updated before
                // setMotorLayoutVisible runs, so the card area and padding reflect it.
                if (value is CloudStorageCardEvent.UpdateCloudStorageCardShow) {
                    fragment.binding?.previewCloudStorageCardLayout?.let {
                        it.visibility = if (value.isShow) View.VISIBLE else View.GONE
                    }
                    fragment.setMotorLayoutVisible()
                }
                MethodTrace.end(53862)
            }
        }
    }

    companion object {
        private val FRAGMENT_TAG_MOTOR = "motor"
        private val FRAGMENT_TAG_CLOUD_STORAGE = "CloudStorageCard"
        private val FRAGMENT_TAG_SKPEAKER = "SpeakerPlay"

        private val BUNDLE_IS_INIT = "bundle_is_init"

        /**
         * Computed once when the companion object is initialized. setMotorLayoutVisible uses these
         * values as bottom padding.
         */
        val motorPaddingLarge = TPScreenUtils.dp2px(16)
        val motorPaddingSmall = TPScreenUtils.dp2px(8)

        /**
         * initView reads this flag. False marks a rebuild, in which case updateMotorFragment may
         * clear the preview flag.
         */
        fun newInstance(isInit: Boolean): DeviceDetailOperationFragment {
            MethodTrace.begin(53661)
            val fragment = DeviceDetailOperationFragment()
            val bundle = Bundle()
            bundle.putBoolean(BUNDLE_IS_INIT, isInit)
            fragment.arguments = bundle
            MethodTrace.end(53661)
            return fragment
        }
    }
}
