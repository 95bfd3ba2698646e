package com.jaltatia.tpplayimplement.ui.videocall

import camera.export.CameraPreviewCommand
import camera.export.CameraPreviewEvent
import camera.export.ExportStatus
import com.jaltatia.media.TPVideoRecorder
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

/**
 * FlowCollector that collects record state changes
 */
class RecordStateCollector(
    private val activity: ScreenIPCVideoCallActivity
) : FlowCollector<CameraPreviewEvent> {
    
    override suspend fun emit(value: CameraPreviewEvent) {
        MethodTrace.enter(88294)
        
        // Only status changes and frames are handled; other events are ignored.
        when (value) {
            is CameraPreviewEvent.StatusChanged -> {
                // Update export status
                activity.setExportStatus(value.status)
                
                // Handle different export statuses
                when (value.status) {
                    ExportStatus.Opening -> {}
                    // Frame export is paced at the media frame rate while exporting.
                    ExportStatus.On -> {
                        // Enable image data export with frame rate
                        activity.getCameraViewModel().sendEventToCameraPreview(
                            CameraPreviewCommand.EnableExportImageData(
                                true,
                                activity.getPresenter().mediaInfo.frameRate
                            )
                        )
                    }
                    // Only the stopped state (Off) disables frame export; Invalid leaves it as it
                    // is.
                    ExportStatus.Off -> {
                        // Disable image data export
                        activity.getCameraViewModel().sendEventToCameraPreview(
                            CameraPreviewCommand.EnableExportImageData(false)
                        )
                    }
                    ExportStatus.Invalid -> {}
                }
                
                // Runs for every status change, including those with no branch of their own.
                activity.toggleVideoPush()
            }
            is CameraPreviewEvent.FrameReceived -> {
                // Push video frame data to video recorder
                TPVideoRecorder.getInstance()?.pushVideoFrameData(
                    value.timestamp,
                    ArrayList(value.imageData.filterNotNull()),
                    value.imageSize.getWidth(),
                    value.imageSize.getHeight()
                )
            }
            else -> {}
        }
        
        MethodTrace.exit(88294)
    }
}
