/*
 * Closed set of commands sent to a camera preview: singleton start, stop and reset commands, plus
 * one value command for image-data export.
 */
package camera.export

import tracelog.MethodTrace

sealed class CameraPreviewCommand {

    object StartExport : CameraPreviewCommand() {
        init {
            MethodTrace.enter(37908)
            MethodTrace.exit(37908)
        }
    }

    object StopExport : CameraPreviewCommand() {
        init {
            MethodTrace.enter(37922)
            MethodTrace.exit(37922)
        }
    }

    object ResetExport : CameraPreviewCommand() {
        init {
            MethodTrace.enter(37897)
            MethodTrace.exit(37897)
        }
    }

    /**
     * Data class, so two commands with equal enable and fps compare equal; fps is null when
     * omitted.
     */
    data class EnableExportImageData(val enable: Boolean, val fps: Int? = null) : CameraPreviewCommand() {
        init {
            MethodTrace.enter(37811)
            MethodTrace.exit(37811)
        }
    }
}
