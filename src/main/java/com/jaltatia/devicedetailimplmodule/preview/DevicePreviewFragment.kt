package com.jaltatia.devicedetailimplmodule.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.devicedetail.PlaybackManager2
import app.devicepreview.DevicePreviewExportViewModel
import app.devicepreview.PreviewEvent
import app.devicepreview.VideoPreviewViewModel
import app.previewoption.PreviewOptionMode
import app.video.event.PlayMode
import com.jaltatia.devicedetailimplmodule.preview.card.DeviceDetailOperationFragment
import com.jaltatia.ipc.R
import com.jaltatia.devicedetailimplmodule.base.BaseDetailPlayFragment
import com.jaltatia.devicedetailimplmodule.preview.motor.BaseDevicePreviewAddPresetFragment
import com.jaltatia.devicedetailimplmodule.preview.motor.DevicePreviewMotorFragment
import com.jaltatia.devicedetailimplmodule.preview.motor.DevicePreviewPresetFragment
import detailtab.DeviceDetailTab
import kotlinx.coroutines.launch

/**
 * The detail screen's preview tab: the device's live view, on the detail page's shared play
 * fragment base. The video cell sits at the top, in a container at the display ratio. Its panels (fish-eye, image stitch, camera switch) open as the base's floating
 * layout; their close asks the page to exit, which hides that layout again. The preview's option
 * mode, as the panels and the page send it on the shared DevicePreviewExportViewModel, opens the
 * motor pad or the preset list there, and the plain preview closes it. The operation card sits
 * at the bottom.
 */
class DevicePreviewFragment : BaseDetailPlayFragment<VideoPreviewViewModel, ViewBinding>() {
    companion object {
        fun create(): DevicePreviewFragment = DevicePreviewFragment()

        private const val OPERATION_TAG = "DeviceDetailOperation"
    }

    private var panelLayout: FrameLayout? = null
    private var videoLayout: FrameLayout? = null

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val root = ConstraintLayout(inflater.context)
        fun params(height: Int) = ConstraintLayout.LayoutParams(0, height).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
        // The video cell's container along the top, 16:9 until the base sets its height.
        val video = FrameLayout(inflater.context)
        video.id = R.id.videoContainer
        root.addView(video, params(0).apply { topToTop = ConstraintLayout.LayoutParams.PARENT_ID; dimensionRatio = "16:9" })
        videoLayout = video
        // The operation card (DeviceDetailOperationFragment: the motor pad, the speaker, cloud
        // storage and AR tag cards) along the page's bottom, under the floating panels.
        val card = FrameLayout(inflater.context)
        card.id = R.id.previewOperationLayout
        root.addView(card, params(-2).apply { bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID })
        // The floating layout the panels open in, along the page's bottom; hidden until one opens.
        val panel = FrameLayout(inflater.context)
        panel.id = View.generateViewId()
        panel.visibility = View.GONE
        root.addView(panel, params(-2).apply { bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID })
        panelLayout = panel
        return ViewBinding { root }
    }

    override fun initVM(): VideoPreviewViewModel = ViewModelProvider(this)[VideoPreviewViewModel::class.java]

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * The video cell and the operation card come in once, as the first load; after a recreation the
     * fragment manager brings them back.
     */
    override fun initView(savedInstanceState: Bundle?) {
        showVideoCell(PlayMode.PREVIEW)
        if (childFragmentManager.findFragmentByTag(OPERATION_TAG) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.previewOperationLayout, DeviceDetailOperationFragment.newInstance(true), OPERATION_TAG)
                .commit()
        }
    }

    override fun getPlayMode(): DeviceDetailTab = DeviceDetailTab.PREVIEW

    override fun getFloatingLayout(type: Int): View? = panelLayout

    override fun getVideoContainer(): View? = videoLayout

    private fun getPreviewViewModel(): DevicePreviewExportViewModel? =
        activity?.let { ViewModelProvider(it)[DevicePreviewExportViewModel::class.java] }

    override fun startObserve() {
        super.startObserve()
        viewLifecycleOwner.lifecycleScope.launch {
            getPreviewViewModel()?.eventFlow?.flowWithLifecycle(viewLifecycleOwner.lifecycle)?.collect { event ->
                if (event is PreviewEvent.ChangeOptionMode) {
                    changeOptionMode(event.optionMode)
                }
            }
        }
    }

    /**
     * MOTOR and PRESET put their panel into the floating layout and show it; NORMAL and the AR tag
     * list (a page of its own) hide it. The mode is kept on the shared view model, which the motor
     * pad reads before it asks again.
     */
    private fun changeOptionMode(mode: PreviewOptionMode) {
        getPreviewViewModel()?.previewOptionMode = mode
        val layout = panelLayout
        val panel: BaseDevicePreviewAddPresetFragment<*, *>? = when (mode) {
            PreviewOptionMode.MOTOR -> DevicePreviewMotorFragment.newInstance(
                viewModel.getDeviceId(), viewModel.getChannelId(), viewModel.getStreamType(),
                viewModel.isCloudStorageActive(), PlaybackManager2.getPreviewRatio(), isLandscape()
            )
            PreviewOptionMode.PRESET -> DevicePreviewPresetFragment.newInstance(
                viewModel.getDeviceId(), viewModel.getChannelId(), viewModel.getStreamType()
            )
            else -> null
        }
        if (panel == null || layout == null) {
            onExitRequested()
            return
        }
        // The panels drive this tab's video cell: its action view model, keyed by the play mode.
        panel.viewModelKey = getPlayModeName()
        val tag = if (mode == PreviewOptionMode.MOTOR) DevicePreviewMotorFragment.TAG else DevicePreviewPresetFragment.TAG
        childFragmentManager.beginTransaction().replace(layout.id, panel, tag).commit()
        showFloatingLayout(mode.ordinal)
    }
}
