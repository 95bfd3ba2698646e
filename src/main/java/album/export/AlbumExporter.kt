/*
 * Exports album files to device storage and triggers a media scan for each file that exports
 * successfully. The object's init sets the default export path on first access, before any export
 * can run. exportFiles checks the local storage gate, hands the paths to AlbumManagerImpl on a
 * background thread, and registers this object as the listener. A true result means only that the
 * export was queued.
 */
package album.export

import com.jaltatia.image.bitmap.TPBitmapUtils
import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.storage.SPUtils
import com.jaltatia.thread.TPThreadUtils
import com.jaltatia.tpalbumimplmodule.bean.AlbumExportInfo
import com.jaltatia.tpalbumimplmodule.bean.AlbumExportListener
import com.jaltatia.tpalbumimplmodule.core.AlbumManagerImpl
import com.jaltatia.tplibcomm.app.BaseApplication
import tracelog.MethodTrace

object AlbumExporter : AlbumExportListener {

    private val app = BaseApplication.app

    init {
        MethodTrace.enter(8903)
        AlbumManagerImpl.setDefaultExportPath()
        MethodTrace.exit(8903)
    }

    fun exportFile(filePath: String, exportType: Int): Boolean {
        MethodTrace.enter(8889)
        // Wraps the single path in a one-element array, so it follows the same gate and threading.
        val ret = exportFiles(arrayOf(filePath), exportType)
        MethodTrace.exit(8889)
        return ret
    }

    override fun callback(exportInfo: AlbumExportInfo) {
        MethodTrace.enter(8892)
        // Only error code 0 triggers a media scan, and failed exports are ignored.
        if (exportInfo.errorCode == 0) {
            TPBitmapUtils.notifySystemMediaScan(app, exportInfo.filePath)
        }
        MethodTrace.exit(8892)
    }

    fun exportFiles(filePaths: Array<String>, exportType: Int): Boolean {
        MethodTrace.enter(8885)
        if (isLocalStorageEnabled()) {
            TPThreadUtils.execute {
                MethodTrace.enter(8901)
                AlbumManagerImpl.exportItemsByFilePath(filePaths, exportType, false, this)
                MethodTrace.exit(8901)
            }
            MethodTrace.exit(8885)
            // Returns before the export runs, so success or failure is seen only through callback.
            return true
        }
        MethodTrace.exit(8885)
        return false
    }

    fun isLocalStorageEnabled(): Boolean {
        MethodTrace.enter(8898)
        // Without storage permissions the local storage switch is forced off.
        val ret =
            if (
                hasPermissions(
                    app, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"
                )
            )
                // With both permissions granted, the stored switch is returned, defaulting to true
                // when it was never set.
                SPUtils.getBoolean(
                    app,
                    "mine_tool_local_storage",
                    true
                )
            else {
                val localStorage =
                    SPUtils.getBoolean(app, "mine_tool_local_storage", true)
                // Writes only when the stored value is true. Example: stored true without
                // permissions writes false and returns false, and after the permissions are
                // granted the method still returns false until the preference is set again.
                if (localStorage)
                    SPUtils.putBoolean(app, "mine_tool_local_storage", false)
                false
            }
        MethodTrace.exit(8898)
        return ret
    }
}
