/*
 * Finishes a host image download. With a non-null file, it caches the file in a freshly recreated
 * directory and shows the cached copy in the view. With a null file, it calls onFail instead.
 */
package app.devicelist.util

import android.widget.ImageView
import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.log.TPLog
import com.jaltatia.tplibcomm.app.BaseApplication
import java.io.File
import tracelog.MethodTrace

internal inline fun downloadHostImgContinuation(
    file: File?,
    url: String,
    dir: String,
    name: String,
    view: ImageView,
    onFail: () -> Unit,
) {
    MethodTrace.enter(78028)
    if (file != null) {
        TPLog.d("DeviceListUtils", "downloadHostImg success, url...$url")
        // Replace any previously cached image directory
        val fileDir = File(dir)
        // Deleting first leaves the new image as the only file in dir, and mkdirs recreates the
        // directory so the copy target exists.
        if (fileDir.exists()) {
            fileDir.deleteRecursively()
        }
        fileDir.mkdirs()
        TPFileUtils.copyFile(file, File("$dir/$name"))
        // The view loads the copied file at dir/name, not the downloaded file.
        TPImageLoaderUtil.getInstance().loadImg(BaseApplication.getInstance(), "$dir/$name", view, TPImageLoaderOptions())
    } else {
        onFail()
    }
    MethodTrace.exit(78028)
}
