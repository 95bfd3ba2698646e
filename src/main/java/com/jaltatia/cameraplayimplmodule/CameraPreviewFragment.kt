/*
 * Hosts a camera preview and connects a camera controller to a view model that is shared with the
 * host activity. initData creates the controller and registers this fragment as its listener, so
 * frames and camera state changes arrive through the listener callbacks. Each frame is processed
 * by the fragment's own view model, and the result is forwarded to the shared view model as a
 * FrameReceived event. Commands and frame-size settings go the other way, through collectors
 * started in startObserve that drive the preview view model. Camera state callbacks become
 * ExportStatus values that update the shared model and set which views are visible.
 */
package com.jaltatia.cameraplayimplmodule

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.media.Image
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import camera.CameraFactory
import camera.CameraListener
import camera.export.CameraPreviewCommand
import camera.export.CameraPreviewEvent
import camera.export.CameraPreviewExportViewModel
import camera.export.ExportStatus
import app.preview2.CameraPreviewViewModel
import app.view.binding.ItemBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.log.TPLog
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.util.TPViewUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import tracelog.MethodTrace

@Route(path = "/CameraPlay/CameraPreviewFragment")
class CameraPreviewFragment : BaseVMFragment<CameraPreviewViewModel, ItemBinding>(), CameraListener {

    // View model shared with the host activity, created on first access
    private var sharedViewModel: CameraPreviewExportViewModel? = null
        get() {
            MethodTrace.enter(36802)
            // While the fragment has no activity, the field stays null and the next access tries
            // again; callers use safe calls, so they do nothing in that case.
            if (field == null) {
                field = activity?.let {
                    // The provider is scoped to the activity, so every fragment of that activity
                    // gets the same instance.
                    ViewModelProvider(it)[CameraPreviewExportViewModel::class.java]
                }
            }
            MethodTrace.exit(36802)
            return field
        }

    /**
     * Collects (visibility flag, bitmap) pairs for the image view. For example, (null, bmp) swaps
     * the image without changing visibility, and (false, null) hides the view and clears its
     * drawable.
     */
    private class LastImageCollector(private val fragment: CameraPreviewFragment) : FlowCollector<Pair<Boolean?, Bitmap?>> {
        override suspend fun emit(value: Pair<Boolean?, Bitmap?>) = fragment.run {
            MethodTrace.enter(36687)
            val (update, bitmap) = value
            if (update != null) {
                TPViewUtils.setVisibility(if (update) View.VISIBLE else View.GONE, binding?.imageView)
                TPLog.d(TAG, "updateLastRemainImage visible: $update")
            }
            TPViewUtils.setImageDrawable(binding?.imageView, bitmap?.let {
                BitmapDrawable(resources, it)
            })
            MethodTrace.exit(36687)
        }
    }

    /**
     * Applies the enabled flag and target size from the shared model to the preview view model;
     * the size it stores is what getTargetResolution later returns to the controller.
     */
    private class ResolutionCollector(private val fragment: CameraPreviewFragment) : FlowCollector<Pair<Boolean, Size?>> {
        override suspend fun emit(value: Pair<Boolean, Size?>) = fragment.run {
            MethodTrace.enter(36556)
            val (enable, size) = value
            with(viewModel as CameraPreviewViewModel) {
                // The preview is toggled only when the flag differs from the current state. If
                // isRunning is true, (true, size) only updates the size and (false, null) toggles
                // once; repeated emissions cannot flip it back.
                if (enable != isRunning) {
                    togglePreview()
                }
                size?.let { targetSize = it }
            }
            MethodTrace.exit(36556)
        }
    }

    /**
     * Each command from the shared model leads to exactly one call on the preview view model.
     */
    private class PreviewStateCollector(private val fragment: CameraPreviewFragment) : FlowCollector<CameraPreviewCommand> {
        override suspend fun emit(value: CameraPreviewCommand) = fragment.run {
            MethodTrace.enter(36477)
            when (value) {
                is CameraPreviewCommand.StopExport -> {
                    with(viewModel as CameraPreviewViewModel) {
                        togglePreview()
                    }
                }

                is CameraPreviewCommand.StartExport -> {
                    with(viewModel as CameraPreviewViewModel) {
                        toggleMirror()
                    }
                }

                is CameraPreviewCommand.ResetExport -> {
                    with(viewModel as CameraPreviewViewModel) {
                        pausePreview()
                    }
                }

                is CameraPreviewCommand.EnableExportImageData -> {
                    with(viewModel as CameraPreviewViewModel) {
                        // The enable flag and fps come from the command itself.
                        setFpsLimit(value.enable, value.fps)
                    }
                }
            }
            MethodTrace.exit(36477)
            // Makes Unit the result of the run block, so it matches the return type of emit.
            Unit
        }
    }

    /**
     * The controller is created only while the fragment is attached. Its listener is set before it
     * is stored in the view model, so all of its callbacks reach this fragment.
     */
    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(36828)
        activity?.let {
            with(viewModel as CameraPreviewViewModel) {
                val create = CameraFactory.create(it)
                create.setListener(this@CameraPreviewFragment)
                cameraController = create
            }
        }
        MethodTrace.exit(36828)
    }

    fun createViewModel(): CameraPreviewViewModel {
        MethodTrace.enter(36809)
        // Scoped to this fragment, so it is a different instance from the activity-scoped shared
        // model.
        return ViewModelProvider(this)[CameraPreviewViewModel::class.java]
            .also { MethodTrace.exit(36809) }
    }

    override fun startObserve() {
        MethodTrace.enter(36860)
        super.startObserve()
        // Each flow gets its own coroutine because collect suspends until cancelled.
        // flowWithLifecycle pauses collection while the view lifecycle is below STARTED. If
        // sharedViewModel is null here, the coroutine ends without collecting and is not started
        // again.
        viewLifecycleOwner.lifecycleScope.launch {
            sharedViewModel?.getEventToCameraPreviewFlow()?.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                ?.collect(PreviewStateCollector(this@CameraPreviewFragment))
        }

        viewLifecycleOwner.lifecycleScope.launch {
            sharedViewModel?.getFrameSizeFlow()?.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                ?.collect(ResolutionCollector(this@CameraPreviewFragment))

        }

        viewLifecycleOwner.lifecycleScope.launch {
            with(viewModel as CameraPreviewViewModel) {
                imageFlow
                    .flowWithLifecycle(viewLifecycleOwner.lifecycle)
                    .collect(LastImageCollector(this@CameraPreviewFragment))

            }
        }
        MethodTrace.exit(36860)
    }


    override fun getLifecycleOwner(): LifecycleOwner {
        MethodTrace.enter(36866)
        // Falls back to the fragment itself when it is not attached to an activity.
        return (activity ?: this)
            .also { MethodTrace.exit(36866) }
    }

    override fun getPreviewContainer(): ViewGroup? {
        MethodTrace.enter(36872)
        // Is null whenever there is no binding.
        return (binding?.container)
            .also { MethodTrace.exit(36872) }
    }

    override fun getTargetResolution(): Size {
        MethodTrace.enter(36876)
        // Returns the size last set by ResolutionCollector.
        return (viewModel as CameraPreviewViewModel).targetSize
            .also { MethodTrace.exit(36876) }
    }

    override fun onImageAvailable(
        frameId: Long,
        image: Image,
        orientation: Int,
    ) {
        MethodTrace.enter(36892)
        TPLog.d(
            TAG,
            "onGetImage ptc: $frameId, origin size: ${image.width} x ${image.height}, rotationDegrees: $orientation"
        )
        with(viewModel as CameraPreviewViewModel) {
            // The callback copies the processed data into a new ArrayList, so the event holds its
            // own list.
            handleImage(
                frameId,
                image,
                orientation
            ) { data, size ->
                TPLog.d(TAG, "sendImageData ptc: $frameId, output size: ${size.width} x ${size.height}")
                sharedViewModel?.sendEventFromCameraPreview(
                    CameraPreviewEvent.FrameReceived(
                        timestamp = frameId,
                        imageData = ArrayList(data),
                        imageSize = size,
                    )
                )
            }
        }
        MethodTrace.exit(36892)
    }

    override fun onCameraStarted() {
        MethodTrace.enter(36913)
        // States follow the camera: Opening on start, On at the first frame, Off on error or stop,
        // and Invalid when the camera is unavailable.
        applyState(ExportStatus.Opening)
        MethodTrace.exit(36913)
    }

    override fun onError() {
        MethodTrace.enter(36918)
        applyState(ExportStatus.Off)
        MethodTrace.exit(36918)
    }

    override fun onCameraStopped(cameraClose: Boolean) {
        MethodTrace.enter(36924)
        // A stop reported with cameraClose set to true leaves the status unchanged.
        if (!cameraClose) {
            applyState(ExportStatus.Off)
        }
        MethodTrace.exit(36924)
    }

    override fun onCameraUnavailable() {
        MethodTrace.enter(36920)
        applyState(ExportStatus.Invalid)
        MethodTrace.exit(36920)
    }

    override fun onPreviewFrame(ptc: Long, imageData: ByteArray?, size: Size?, rotation: Int) {
        MethodTrace.enter(36909)
        TPLog.d(
            TAG, "onGetNV21Data sendImageData ptc: $ptc, output size: ${size?.width} x ${size?.height}," +
                    " orientation: $rotation"
        )
        with(viewModel as CameraPreviewViewModel) {
            // The !! operators throw NullPointerException if the controller passes null data or a
            // null size; otherwise the flow is the same as in onImageAvailable.
            handleNv21Image(
                ptc,
                imageData!!,
                size!!,
                rotation
            ) { data, size ->
                TPLog.d(
                    TAG,
                    "sendImageData ptc: $ptc, output size: ${size.width} x ${size.height}"
                )
                sharedViewModel?.sendEventFromCameraPreview(
                    CameraPreviewEvent.FrameReceived(
                        timestamp = ptc,
                        imageData = ArrayList(data),
                        imageSize = size,
                    )
                )
            }
        }
        MethodTrace.exit(36909)
    }

    override fun onFirstFrame() {
        MethodTrace.enter(36916)
        applyState(ExportStatus.On)
        MethodTrace.exit(36916)
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ItemBinding {
        MethodTrace.enter(36837)
        // Passing false for attachToParent leaves attaching the view to the fragment framework.
        val inflate = ItemBinding.inflate(inflater, container, false)
            .also { MethodTrace.exit(36837) }
        return inflate
    }

    override fun initVM(): CameraPreviewViewModel {
        MethodTrace.enter(36963)
        return createViewModel()
            .also { MethodTrace.exit(36963) }
    }

    /**
     * Sets the status in the shared model and shows or hides views based on it. For example, On
     * hides the title and shows the container; Opening hides both; Off or Invalid shows the title
     * and hides the container.
     */
    private fun applyState(state: ExportStatus) {
        MethodTrace.enter(36959)
        sharedViewModel?.updateStatus(state)
        TPViewUtils.setVisibility(
            if (state != ExportStatus.Off && state != ExportStatus.Invalid)
                View.INVISIBLE
            else View.VISIBLE, binding?.titleText
        )
        TPViewUtils.setVisibility(
            if (state == ExportStatus.On)
                View.VISIBLE
            else View.INVISIBLE,
            binding?.container
        )
        MethodTrace.exit(36959)
    }
}
