/*
 * Drives a button that runs a stitch-map adjustment on the device's player, showing a progress
 * dialog that times out after 20 seconds. Outside the PREVIEW tab a click sends UpdateStitchMap(0,
 * 0) straight away. In PREVIEW a click asks the view model for resolutions; its update leads to
 * confirmAdjust, which either sends the parsed resolution or, after the user confirms, switches
 * quality to CLEAR and starts stitching until stitchReadyData reports ready. Results come back on
 * cellEvents: 0 succeeds, -6 shows an error dialog, -2 and -7 are retried, and any other reason
 * fails. The adjusting flag marks an active run, and finishAdjust clears it, stops the timer,
 * closes the dialog and re-enables export.
 */
package com.jaltatia.devicedetailimplmodule.preview.feature

import app.track2.TrackProxy
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.command.DeviceDetailExportViewModel
import res.DrawableIds
import app.devicedetail.ResourceIds
import app.ui.binding4.ImageTextBinding
import app.video.event.PlayKeyViewModelFactory
import app.video.event.PlayerEvent
import app.video.event.UiEvent
import app.video.event.TorbeTixExportViewModel
import app.video.event.VideoQuality
import com.jaltatia.tplibcomm.ui.dialog.FormatSDCardProgressDialog
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils
import com.jaltatia.util.timer.AbstractCountDownTimer
import devicedetail.preview.ImageStitchViewModel
import detailtab.DeviceDetailTab
import kotlin.math.min
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DevicePreviewImageStitchAdjustBtnFragment : BaseVMFragment<ImageStitchViewModel, ImageTextBinding>(),
    View.OnClickListener {
    /**
     * Resolved on first use and cached, so a deviceId set after the first lookup no longer changes
     * which view model is used.
     */
    private var stitchViewModel: TorbeTixExportViewModel? = null
    private var activityViewModel: DeviceDetailExportViewModel? = null
    private var previewType: DeviceDetailTab? = null
    private var progressDialog: FormatSDCardProgressDialog? = null
    /**
     * Counts retries of the current adjustment and is reset to 0 whenever a new adjustment starts.
     */
    private var retryCount = 0
    /**
     * True from applyAdjustParams until finishAdjust, and player results and pending retries are
     * ignored while it is false.
     */
    private var adjusting = false
    private var deviceId: String? = null

    private val countDownTimer: AbstractCountDownTimer by lazy {
        object : AbstractCountDownTimer() {
            override fun onTick(millisUntilFinished: Long) {
                // Progress climbs to 99% within the first 5 seconds of the 20 second timeout
                val progress = min(((20000 - millisUntilFinished) * 100 / 5000).toInt(), 99)
                updateProgressText(progress)
            }

            override fun onFinish() {
                // A timeout is passed on as -1, which takes the generic failure branch.
                handleAdjustResult(-1)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initView(savedInstanceState: Bundle?) {
        TPViewUtils.setOnClickListenerTo(
            this,
            binding?.root
        )
    }

    private fun getActivityViewModel(): DeviceDetailExportViewModel? {
        if (activityViewModel == null) {
            activityViewModel = activity?.let {
                ViewModelProvider(it).get(DeviceDetailExportViewModel::class.java)
            }
        }
        return activityViewModel
    }

    private fun getStitchViewModel(): TorbeTixExportViewModel? {
        if (stitchViewModel == null) {
            stitchViewModel = activity?.let { activity ->
                val dId = deviceId
                if (dId == null) {
                    ViewModelProvider(this).get(TorbeTixExportViewModel::class.java)
                } else {
                    // Keyed by the device id in the activity's store, so every caller asking the
                    // activity with the same key receives the same instance.
                    ViewModelProvider(activity, PlayKeyViewModelFactory(dId)).get(dId, TorbeTixExportViewModel::class.java)
                        ?: ViewModelProvider(this).get(TorbeTixExportViewModel::class.java)
                }
            }
        }
        return stitchViewModel
    }

    private fun onAdjustClick() {
        if (previewType != DeviceDetailTab.PREVIEW) {
            showAdjustProgress()
            retryCount = 0
            applyAdjustParams()
        } else {
            // PREVIEW continues through resolutionUpdatedData, which calls confirmAdjust.
            viewModel.loadResolutions()
        }
    }

    private fun confirmAdjust() {
        if (viewModel.isReadyToStitch) {
            showAdjustProgress()
            applyAdjustParams(true)
        } else {
            TipsDialog.newInstance(
                getString(ResourceIds.stitchAdjustConfirmTitle), "",
                false,
                false
            )
                .addButton(2, getString(ResourceIds.stitchAdjustConfirmButton))
                .addButton(1, getString(ResourceIds.stitchAdjustCancelButton))
                .setOnClickListener { which, dialog ->
                    dialog.dismiss()
                    // 2 is the id given to the confirm button above, so cancel just closes the
                    // dialog.
                    if (which == 2) {
                        showAdjustProgress()
                        clearAdjust()
                    }
                }
                .show(childFragmentManager)
        }
    }

    fun applyAdjustParams(resetCount: Boolean = false) {
        adjusting = true
        if (previewType == DeviceDetailTab.PREVIEW) {
            // resetCount only matters here, and retries call this without it so the count keeps
            // growing.
            if (resetCount) retryCount = 0
            val (h, v) = viewModel.parseResolution()
            getStitchViewModel()?.sendEventToTorbeTix(PlayerEvent.UpdateStitchMap(h, v))
        } else {
            getStitchViewModel()?.sendEventToTorbeTix(PlayerEvent.UpdateStitchMap(0, 0))
        }
    }

    private fun clearAdjust() {
        // Cleared again by the stitchReadyData observer once stitching reports its outcome.
        viewModel.pendingShow = true
        // status is copied from playerStatusEvents, so the quality change is skipped when the
        // player already reports CLEAR.
        if (viewModel.status != VideoQuality.CLEAR) {
            getStitchViewModel()?.sendEventToTorbeTix(PlayerEvent.SetQuality(VideoQuality.CLEAR))
        }
        viewModel.startStitch()
    }

    fun showAdjustProgress() {
        getActivityViewModel()?.setExportEnabled(false)
        // A second call while the dialog is open only disables export again and leaves the running
        // timer untouched.
        if (progressDialog?.isShowing == true) return
        progressDialog = FormatSDCardProgressDialog.newInstance()
        progressDialog?.apply {
            updateTitle(getString(ResourceIds.stitchAdjustProgressTitle))
            show(childFragmentManager, "adjust_params_dialog")
        }
        updateProgressText(0)
        // 20 second timeout with a tick every 500 ms, which feeds the progress formula above.
        countDownTimer.setTPCountDownTimerParams(20000, 500)
        countDownTimer.start()
    }

    private fun updateProgressText(progress: Int) {
        progressDialog?.updateProgress(getString(ResourceIds.stitchAdjustProgressFormat, progress), progress)
    }

    private fun finishAdjust(success: Boolean = false) {
        adjusting = false
        countDownTimer.cancel()
        // On success the dialog shows 100 just before it is dismissed.
        if (success) updateProgressText(100)
        progressDialog?.dismiss()
        getActivityViewModel()?.setExportEnabled(true)
    }

    private fun handleAdjustResult(result: Int?) {
        // Runs first so the dialog is gone before any toast or error dialog, and a null result
        // counts as failure.
        finishAdjust(result == 0)
        when (result) {
            0 -> showToast(getString(ResourceIds.stitchAdjustSuccessToast), icon = DrawableIds.toastSuccessIcon)
            -6 -> {
                TipsDialog.newInstance(
                    getString(ResourceIds.stitchAdjustErrorTitle),
                    getString(if (previewType == DeviceDetailTab.PREVIEW) ResourceIds.stitchAdjustErrorPreviewMessage else ResourceIds.stitchAdjustErrorMessage),
                    false,
                    false
                )
                    .addButton(2, getString(ResourceIds.dialogOkButton))
                    .setOnClickListener { _, dialog -> dialog.dismiss() }
                    .show(childFragmentManager)
            }
            else -> showToast(getString(ResourceIds.stitchAdjustFailedToast), icon = DrawableIds.toastFailIcon)
        }
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ImageTextBinding {
        return ImageTextBinding.inflate(inflater, container, false)
    }

    override fun initVM(): ImageStitchViewModel {
        return ViewModelProvider(this).get(ImageStitchViewModel::class.java)
    }

    override fun startObserve() {
        super.startObserve()
        viewModel.stitchReadyData.observe(viewLifecycleOwner) { ready ->
            if (ready) {
                // Parameters are sent only if the view model reports it can stitch, otherwise the
                // run stays open until the timeout or a later update.
                if (viewModel.isReadyToStitch) {
                    viewModel.pendingShow = false
                    retryCount = 0
                    applyAdjustParams(true)
                }
            } else {
                viewModel.pendingShow = false
                // A failed stitch ends the run without any result message.
                finishAdjust()
            }
        }
        viewModel.resolutionUpdatedData.observe(viewLifecycleOwner) { confirmAdjust() }
        viewLifecycleOwner.lifecycleScope.launch {
            getStitchViewModel()?.cellEvents
                ?.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                ?.collect { event ->
                    if (event is UiEvent.UpdateStitchMapStatus && adjusting) {
                        if (!event.isDoingUpdateStitchMap) {
                            // -2 and -7 are retried, other results end the adjustment
                            when (val reason = event.finishReason) {
                                -2 -> { retryAdjust() }
                                -7 -> { retryAdjust() }
                                else -> handleAdjustResult(reason)
                            }
                        }
                    }
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            getStitchViewModel()?.playerStatusEvents
                ?.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                ?.collect { status ->
                    if (progressDialog?.isShowing == true && !status.isPlaying) finishAdjust()
                    viewModel.status = status.previewQuality
                    // The button is usable only while playing, not masking the lens and not
                    // recording.
                    val enabled = status.isPlaying && !status.isLensMasking && !status.isRecording
                    TPViewUtils.setEnabled(
                        enabled,
                        binding?.root,
                        binding?.iconView,
                        binding?.textView
                    )
                }
        }
    }

    // Retries up to 5 times, one second apart
    private fun retryAdjust() {
        // With retryCount 0 to 4 another attempt is scheduled; at 5 the run fails as -1, giving
        // six attempts in all.
        if (retryCount >= 5) {
            handleAdjustResult(-1)
            return
        }
        viewLifecycleOwner.lifecycleScope.launch {
            delay(1000)
            // Drops the retry if the run ended during the delay, for example by timeout or stopped
            // playback.
            if (!adjusting) return@launch
            retryCount++
            applyAdjustParams()
        }
    }

    fun setPreviewType(type: DeviceDetailTab?) {
        // A null type is treated the same as any tab other than PREVIEW.
        previewType = type
    }

    fun setDeviceId(id: String?) {
        // Must be set before the first getStitchViewModel call to select the device-keyed view
        // model.
        deviceId = id
    }

    companion object {
        fun newInstance(): DevicePreviewImageStitchAdjustBtnFragment = DevicePreviewImageStitchAdjustBtnFragment()
    }

    override fun onClick(v: View?) {
        v?.let { TrackProxy.onViewClicked(it) }
        // Only clicks on the root view start an adjustment.
        if (binding != null && v == binding?.root) {
            onAdjustClick()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so its onFinish cannot report a failure after the fragment is gone.
        countDownTimer.cancel()
    }
}
