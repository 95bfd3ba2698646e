package devicesetting

/**
 * The states of one audio material upload (DownloadTask2), with the name the web page is sent
 * (AudioUploadInfo4Web.state).
 */
enum class DownloadState(val stateName: String) {
    WAITING("waiting"),
    UPLOADING("uploading"),
    SUCCESS("success"),
    FAILED("failed")
}
