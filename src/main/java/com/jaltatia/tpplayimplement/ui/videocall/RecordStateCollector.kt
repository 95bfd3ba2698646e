package com.jaltatia.tpplayimplement.ui.videocall

import camera.export.CameraPreviewCommand
import camera.export.CameraPreviewEvent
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
        MethodTrace.v(88294)
        
        // Only status changes and frames are handled; other events are ignored.
        when (value) {
            is CameraPreviewEvent.StatusChanged -> {
                // Update export status
                activity.setExportStatus(value.status)
                
                // Handle different export statuses
                when (value.status) {
                    CameraPreviewEvent.ExportStatus.Starting -> {}
                    // Frame export is paced at the media frame rate while exporting.
                    CameraPreviewEvent.ExportStatus.Exporting -> {
                        // Enable image data export with frame rate
                        activity.getCameraViewModel().sendCommand(
                            CameraPreviewCommand.EnableExportImageData(
                                true,
                                activity.getPresenter().getMediaInfo().getFrameRate()
                            )
                        )
                    }
                    CameraPreviewEvent.ExportStatus.Stopping -> {}
                    // Only the final stopped state disables frame export; Stopping and Canceled
                    // leave it as it is.
                    CameraPreviewEvent.ExportStatus.Stoped -> {
                        // Disable image data export
                        activity.getCameraViewModel().sendCommand(
                            CameraPreviewCommand.EnableExportImageData(false)
                        )
                    }
                    CameraPreviewEvent.ExportStatus.Canceled -> {}
                }
                
                // Runs for every status change, including those with no branch of their own.
                activity.toggleVideoPush()
            }
            is CameraPreviewEvent.FrameReceived -> {
                // Push video frame data to video recorder
                TPVideoRecorder.getInstance()?.pushVideoFrameData(
                    value.timestamp,
                    value.imageData,
                    value.imageSize.getWidth(),
                    value.imageSize.getHeight()
                )
            }
            else -> {}
        }
        
        MethodTrace.y(88294)
    }
}
