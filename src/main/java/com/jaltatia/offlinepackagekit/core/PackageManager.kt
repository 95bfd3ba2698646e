/*
 * Serves web resource requests from local files that a native library finds, as a process-wide
 * singleton. init must run first. It makes sure the storage and temp directories exist, copies the
 * named assets into the temp directory and stores the handle returned by nativeInit. getResource
 * passes that handle, a plugin ID and a URL to the native lookup, then wraps the local file it
 * names in a WebResourceResponse.
 */
package com.jaltatia.offlinepackagekit.core

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.webkit.WebResourceResponse
import com.jaltatia.offlinepackagekit.core.util.FileUtils
import java.io.File
import java.io.InputStream
import tracelog.MethodTrace

object PackageManager {

    /**
     * Both are copied from the configs by init once the directories exist, and stay empty if init
     * stops earlier.
     */
    var packageName : String = ""
    var terminalUUID : String = ""

    /**
     * Handle from nativeInit; null means init has not finished, and getResource also treats 0 as
     * no handle.
     */
    private var nativeContextPointer : Long? = null

    private var packageThread : HandlerThread? = null

    private var packageHandler : Handler? = null

    /**
     * Runs on first access to the object, so both libraries are requested before any native call,
     * with the C++ runtime first.
     */
    init {
        OfflinePackageNative.loadLibrary("c++_shared")
        OfflinePackageNative.loadLibrary("offlinepackage")
    }

    private fun createDirectory(filePath: String): Boolean {
        MethodTrace.enter(162)
        var isSuccess = FileUtils.makeDir(filePath)
        MethodTrace.exit(162)
        return isSuccess
    }

    private fun deleteFile(filePath: String): Boolean {
        MethodTrace.enter(165)
        var isSuccess = FileUtils.deleteDir(File(filePath))
        MethodTrace.exit(165)
        return isSuccess
    }

    private fun isFileExist(filePath: String): Boolean {
        MethodTrace.enter(159)
        val isExist = File(filePath).exists()
        MethodTrace.exit(159)
        return isExist
    }

    /**
     * Copies each named asset to tempDir under its own name, for example "a.zip" to tempDir/a.zip.
     * Files already there are skipped, so later runs copy nothing twice, and an asset that cannot
     * be opened is skipped silently.
     */
    private fun performLoadAssets(context: Context, tempDir: String, assetsFileNameArray : Array<String>) {
        MethodTrace.enter(152)
        assetsFileNameArray.forEach { fileName ->
            val filePath = tempDir + File.separator + fileName
            if(!isFileExist(filePath)){
                var inputStream : InputStream ?= null
                try {
                    inputStream = context.assets.open(fileName)
                }catch (e : Exception) {
                    inputStream = null
                }
                inputStream?.let {
                    FileUtils.copyFile(it, filePath)
                    FileUtils.safeCloseFile(it)
                }
            }
        }
        MethodTrace.exit(152)
    }

    private fun unzipFile(filePath: String, zipPath: String): Boolean {
        MethodTrace.enter(156)
        var isSuccess = FileUtils.unZipFolder(filePath, zipPath)
        MethodTrace.exit(156)
        return isSuccess
    }

    /**
     * Returns at once if a handle is already stored. If a directory is missing and cannot be made,
     * it returns with nothing recorded, so a later call can try again.
     */
    fun init(context: Context, configs: OfflinePackageConfigs) {
        MethodTrace.enter(120)
        if (nativeContextPointer != null) {
            MethodTrace.exit(120)
            return
        }
        val storageDir = configs.storageDir
        val tempDir = configs.assetsTempDir

        if (!isFileExist(storageDir) && !createDirectory(storageDir)){
            MethodTrace.exit(120)
            return
        }

        if (!isFileExist(tempDir) && !createDirectory(tempDir)) {
            MethodTrace.exit(120)
            return
        }

        this.packageName = configs.packageName
        this.terminalUUID = configs.terminalUUID

        performLoadAssets(context = context, tempDir, configs.assetsFileNameArray)
        nativeContextPointer = nativeInit(storageDir, configs.pluginIDArray, configs.packageProvider)

        MethodTrace.exit(120)
    }

    private fun nativeInit(storageDir : String, pluginIDArray: Array<String>, packageProvider: PackageProviderInterface) : Long =
        OfflinePackageNative.nativeInit(storageDir, pluginIDArray, packageProvider)
    private fun resourceForPluginWithURL(contextPointer: Long, pluginName :String, originUrl : String) : ResourceInfo? =
        OfflinePackageNative.resourceForPluginWithURL(contextPointer, pluginName, originUrl)

    fun getResource(pluginID :String, url : String) : WebResourceResponse? {
        MethodTrace.enter(139)
        // The ?: 0L only satisfies the compiler, since a mutable property cannot be smart-cast;
        // the same line's check has already ruled out null.
        val resourceInfo = if (nativeContextPointer != null && nativeContextPointer != 0L) {
            resourceForPluginWithURL(nativeContextPointer ?: 0L, pluginID, url)
        } else {
            null
        }
        // A null info, an empty local path or a file that cannot be opened all give null.
        // Otherwise the answer is 200 OK in UTF-8, with headers allowing any origin and a
        // Content-Type request header.
        if (resourceInfo?.urlLocalPath?.isNotEmpty() == true) {
            Log.d("PackageManager", "getResource: ${resourceInfo}?.urlLocalPath")
            var mimeType = resourceInfo.mimeType
            var inputStream = FileUtils.getInputStream(resourceInfo.urlLocalPath)

            var webResourceResponse : WebResourceResponse ?= null

            if (inputStream != null) {
                var headerMap = HashMap<String, String>(2)
                headerMap["Access-Control-Allow-Origin"] = "*"
                headerMap["Access-Control-Allow-Headers"] = "Content-Type"
                webResourceResponse = WebResourceResponse(mimeType, "UTF-8", 200, "OK", headerMap, inputStream)
            }
            MethodTrace.exit(139)
            return webResourceResponse
        }
        MethodTrace.exit(139)
        return null
    }
}
