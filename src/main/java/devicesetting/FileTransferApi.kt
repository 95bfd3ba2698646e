package devicesetting

/**
 * Uploads a local audio file to the cloud in slices, reporting progress and the end (an exception
 * on failure, null on success) through separate callbacks; the token cancels it.
 */
interface FileTransferApi {
    /**
     * Progress arrives as a Double; errors come as exceptions instead of result codes.
     */
    fun transferFile(
        filePath: String,
        fileName: String,
        fileExtension: String,
        duration: Int,
        groupId: String,
        cancelToken: CancelToken?,
        onProgress: (Double) -> Unit,
        onCompletion: (Exception?) -> Unit
    )
}
