package playback

import app.constants.StoragePaths

/** Where the SD card event covers that the web page asks for (BridgeDownloadMethod) are kept. */
object IncludeInfoBinding {
    @JvmStatic
    fun getCoverCacheDir(): String = StoragePaths.COVER_DIR
}
