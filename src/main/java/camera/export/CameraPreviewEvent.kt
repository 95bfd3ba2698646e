/*
 * Events a camera preview reports back: either a changed ExportStatus, or a received frame with
 * its timestamp, nullable byte buffers and image size.
 */
package camera.export

import android.util.Size
import tracelog.MethodTrace

sealed class CameraPreviewEvent {

    class StatusChanged(val status: ExportStatus) : CameraPreviewEvent() {
        init {
            MethodTrace.enter(37761)
            MethodTrace.exit(37761)
        }
    }

    class FrameReceived(
        val timestamp: Long,
        val imageData: ArrayList<ByteArray?>,
        val imageSize: Size
    ) : CameraPreviewEvent() {

        init {
            MethodTrace.enter(37775)
            MethodTrace.exit(37775)
        }
    }

}
