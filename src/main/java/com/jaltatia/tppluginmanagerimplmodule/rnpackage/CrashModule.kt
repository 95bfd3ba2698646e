/*
 * Turns JavaScript error and coverage reports, arriving over the React Native bridge, into saved
 * files and crash-tracking events. Each recording path first sets the shared TPCrashReport date.
 * It then copies the incoming bridge map into a string map, pulling out the plugin id and version,
 * which name the saved file. The file path goes to DataRecordUtils together with that map and an
 * exty tag. The two exception paths then flush the tracking cache, while the coverage path zips
 * the saved file, tracks the zip and deletes the raw file.
 */
package com.jaltatia.tppluginmanagerimplmodule.rnpackage

import android.content.res.Resources
import android.view.Gravity
import android.widget.Toast
import app.zenvolio.ReactNativeSetup
import app.res3.ResourceIds
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.UiThreadUtil
import com.jaltatia.crash.TPCrashReport
import com.jaltatia.crash.tpfileoperate.TPIOUtils
import com.jaltatia.log.TPLog
import com.jaltatia.tpdatastatistics.DataRecordUtils
import tracelog.MethodTrace
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.GregorianCalendar
import java.util.HashMap
import java.util.TimeZone
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

internal class CrashModule(mContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(mContext) {

    /**
     * Guards initCoverageEnv: once true, later calls skip ReactNativeSetup.initDefaults, and
     * nothing in this class sets it back to false.
     */
    var isCoverageEnvInit = false

    init {
        MethodTrace.enter(4168)
        MethodTrace.exit(4168)
    }

    /**
     * Copies every entry of params into paramMap as text and returns (pluginId, pluginVersion),
     * each defaulting to "unknown" when absent or when params is null. Numbers go through
     * getDouble, so {pluginId: "abc", pluginVersion: 2} yields ("abc", "2.0"), and paramMap holds
     * those same two strings.
     */
    private fun combineParamsAndGetPluginInfo(
        params: ReadableMap?,
        paramMap: HashMap<String, String>
    ): Pair<String, String> {
        MethodTrace.enter(4208)
        var pluginId = PARAM_DEFAULT_VALUE
        var pluginVersion = PARAM_DEFAULT_VALUE
        if (params != null) {
            var value: String?
            val it = params.keySetIterator()
            while (it.hasNextKey()) {
                val name = it.nextKey()
                val type = params.getType(name)
                // Null, map and array values are stored as "unknown" rather than skipped.
                when (type) {
                    ReadableType.String -> value = params.getString(name)
                    ReadableType.Number -> value = params.getDouble(name).toString()
                    ReadableType.Boolean -> value = params.getBoolean(name).toString()
                    else -> value = PARAM_DEFAULT_VALUE
                }
                // Only a null from getString is dropped; such a key leaves both paramMap and the
                // plugin defaults untouched.
                if (value != null) {
                    paramMap[name] = value
                    if (name == PARAM_PLUGIN_ID) {
                        pluginId = value
                    } else if (name == PARAM_PLUGIN_VERSION) {
                        pluginVersion = value
                    }
                }
            }
        }
        val pair = Pair(pluginId, pluginVersion)
        MethodTrace.exit(4208)
        return pair
    }

    /**
     * Saves a JS exception report, tracks it as Exception.js and shows a short toast; params
     * defaults to null so recordException can call it without extras.
     */
    private fun recordJSException(
        name: String,
        message: String,
        stack: String,
        params: ReadableMap? = null
    ) {
        MethodTrace.enter(4195)
        // Every recording path sets this shared date before saving.
        TPCrashReport.reportDate = GregorianCalendar(TimeZone.getTimeZone("GMT+8"))

        val paramMap: HashMap<String, String> = HashMap<String, String>(1)
        val pair = combineParamsAndGetPluginInfo(params, paramMap)
        // exty is put after the params are combined, so a caller-supplied exty key is overwritten.
        paramMap.put("exty", "Exception.js")
        val error =
            "JSException.name is $name, JSException.message is $message, JSException.stack is $stack";
        // With pluginId abc and version 2.0, the file name part is abc_2.0_js_crash with the
        // suffix .JSCrash.
        val file = TPIOUtils.saveRNCrashInfo(
            reactApplicationContext,
            error,
            pair.first + "_" + pair.second + "_js_crash",
            ".JSCrash"
        );
        // A null result from saving is still tracked, with an empty path.
        DataRecordUtils
            .trackCrashEvent("Exception.js", file?.path ?: "", paramMap)
        DataRecordUtils.flushCache()
        // The toast is posted to the UI thread because Android shows toasts only from a looper
        // thread, and bridge methods may run elsewhere.
        UiThreadUtil.runOnUiThread {
            MethodTrace.enter(4214)
            // Converts 80 dp to pixels with rounding: a density of 2.0 gives 160.5, which is
            // truncated to 160.
            val yOffset =
                Resources.getSystem().displayMetrics.density * 80 + 0.5
            val toast = Toast.makeText(
                reactApplicationContext,
                reactApplicationContext.getString(ResourceIds.resId),
                Toast.LENGTH_SHORT
            );
            toast.setGravity(Gravity.BOTTOM, 0, yOffset.toInt());
            toast.show();
            MethodTrace.exit(4214)
        }
        MethodTrace.exit(4195)
    }

    /**
     * Follows the same flow as recordJSException, with the Exception.react tag, a _react_crash
     * name and the .ReactCrash suffix, but shows no toast.
     */
    private fun recordJSReactException(
        name: String,
        message: String,
        stack: String,
        params: ReadableMap?
    ) {
        MethodTrace.enter(4201)
        TPCrashReport.reportDate = GregorianCalendar(TimeZone.getTimeZone("GMT+8"))

        val paramMap: HashMap<String, String> = HashMap<String, String>(1)
        val pair = combineParamsAndGetPluginInfo(params, paramMap)
        paramMap.put("exty", "Exception.react")
        val error =
            "ReactException.name is $name, ReactException.message is $message, ReactException.stack is $stack";
        val file = TPIOUtils.saveRNCrashInfo(
            reactApplicationContext,
            error,
            pair.first + "_" + pair.second + "_react_crash",
            ".ReactCrash"
        );
        DataRecordUtils.trackCrashEvent("Exception.react", file?.path ?: "", paramMap)
        DataRecordUtils.flushCache()
        MethodTrace.exit(4201)
    }

    /**
     * Writes jsCoverageFile as the single entry, named after the file, of a new archive at
     * zipPath; any exception is logged and the method returns normally.
     */
    private fun zipFile(jsCoverageFile: File, zipPath: String) {
        MethodTrace.enter(4183)
        try {
            ZipOutputStream(FileOutputStream(zipPath)).use { os ->
                val ze = ZipEntry(jsCoverageFile.name)
                FileInputStream(jsCoverageFile).use { fis ->
                    os.putNextEntry(ze)
                    var length: Int
                    val buffer = ByteArray(INPUT_STREAM_BUFFER_LENGTH)
                    // read returns -1 at end of stream, and each chunk is written with its real
                    // length, so a 2500-byte file goes out as 1024, 1024 and 452 bytes.
                    while (-1 != fis.read(buffer).also { length = it }) {
                        os.write(buffer, 0, length)
                    }
                }
            }
        } catch (e: Exception) {
            TPLog.e(TAG, e.toString())
        }
        MethodTrace.exit(4183)
    }

    /**
     * JavaScript finds this module by this name, not by the class name.
     */
    override fun getName(): String {
        return "TRNCrashModule"
    }

    @ReactMethod
    fun initCoverageEnv() {
        MethodTrace.enter(4186)
        if (!isCoverageEnvInit) {
            ReactNativeSetup.initDefaults()
            isCoverageEnvInit = true
        }
        MethodTrace.exit(4186)
    }

    /**
     * Called without params, so the file name falls back to unknown_unknown_js_crash.
     */
    @ReactMethod
    fun recordException(name: String, message: String, stack: String) {
        MethodTrace.enter(4174)
        recordJSException(name, message, stack)
        MethodTrace.exit(4174)
    }

    /**
     * Same as recordException, except that params feed both the tracked map and the file name.
     */
    @ReactMethod
    fun recordExceptionWithParams(
        name: String,
        message: String,
        stack: String,
        params: ReadableMap
    ) {
        MethodTrace.enter(4176)
        recordJSException(name, message, stack, params)
        MethodTrace.exit(4176)
    }

    /**
     * Coverage files are named pluginId_version_ plus .jscoverage, and the zip sits beside the
     * file as the same path with .zip appended.
     */
    @ReactMethod
    fun recordJSCoverage(coverageData: ReadableMap, params: ReadableMap) {
        MethodTrace.enter(4180)
        TPCrashReport.reportDate = GregorianCalendar(TimeZone.getTimeZone("GMT+8"))

        val paramMap: HashMap<String, String> = HashMap<String, String>(1)
        val pair = combineParamsAndGetPluginInfo(params, paramMap)
        paramMap.put("exty", "Exception.jscoverage")
        val file = TPIOUtils.saveRNCrashInfo(
            reactApplicationContext,
            coverageData.toString().removeSurrounding(
                "{ NativeMap: ",
                " }"
            ),
            pair.first + "_" + pair.second + "_",
            ".jscoverage"
        );
        // Nothing is tracked when saving returns no file; on success the raw file is deleted after
        // tracking, so only the .zip remains.
        if (file != null && file.isFile()) {
            zipFile(file, file.path + ".zip");
            DataRecordUtils
                .trackCrashEvent("Exception.jscoverage", file.path + ".zip", paramMap)
            file.delete()
        }
        MethodTrace.exit(4180)
    }

    @ReactMethod
    fun recordReactException(
        name: String,
        message: String,
        stack: String,
        params: ReadableMap
    ) {
        MethodTrace.enter(4177)
        recordJSReactException(name, message, stack, params)
        MethodTrace.exit(4177)
    }

    companion object {
        private val TAG: String

        // 插件Id
        const val PARAM_PLUGIN_ID = "pluginId"

        // 插件版本
        const val PARAM_PLUGIN_VERSION = "pluginVersion"

        // 参数默认值
        const val PARAM_DEFAULT_VALUE = "unknown"

        /**
         * Chunk size in bytes for copying the coverage file into the zip.
         */
        const val INPUT_STREAM_BUFFER_LENGTH = 1024

        init {
            MethodTrace.enter(4215)
            // Holds the simple class name CrashModule, used as the log tag in zipFile.
            TAG = CrashModule::class.java.getSimpleName()
            MethodTrace.exit(4215)
        }
    }
}
