package devicesetting

import app.doorbell.DoorbellLogViewModel

/**
 * Moves a local file to a path on the device, reporting progress and failures through separate
 * callbacks.
 */
interface FileTransferApi {
    /**
     * Progress arrives as a Double; errors come as exceptions instead of result codes.
     */
    fun transferFile(
        deviceId: String,
        localPath: String,
        targetPath: String,
        index: Int,
        name: String?,
        viewModel: DoorbellLogViewModel,
        uploadCallback: (Double) -> Unit,
        errorCallback: (Exception) -> Unit
    )
}
