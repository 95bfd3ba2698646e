/*
 * Receives block events from the SDK started in configure and routes each one by the configured
 * cache policies. An event can be written as a JSON file in the crash directory, sent as an
 * analytics event, or both. configure must run first, because it installs dataCallback and sets
 * the threshold, policy list and background flag that the callback reads. File writes stop once
 * the number of .blockInfo files reaches the threshold.
 */
package app.monitor

import android.app.ActivityManager
import android.text.TextUtils
import app.bootstrap.SdkBootstrap
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.BlockCanaryConfig
import tracelog.MethodTrace
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CopyOnWriteArrayList
import report.ReportData as AutoWakeupAdapter

/**
 * Block 监控上报
 */
object BlockCanaryReporter {

    private const val FILE_SUFFIX = ".blockInfo"

    /**
     * FdMonitorManager builds the same crash path, so other files can sit here; the file count
     * therefore filters by suffix.
     */
    private val crashDirectory = "${BaseApplication.getInstance().filesDir}${File.separator}crash"

    /**
     * Null means no limit on the number of block files.
     */
    private var reportFileThreshold: Int? = null
    /**
     * Refilled by each configure call; an empty list makes the callback do nothing.
     */
    private val cachePolicies = CopyOnWriteArrayList<String>()
    /**
     * Defaults to true, and configure resets it to true when the config leaves it null.
     */
    private var uploadBackgroundBlock = true

    private val dataCallback: (AutoWakeupAdapter) -> Unit = { blockEvent ->
        MethodTrace.begin(71577)
        if (cachePolicies.contains(ChannelItemWrapper.FILE.value)) {
            // With uploadBackgroundBlock false, files are written only while Wi-Fi is not
            // connected.
            if (uploadBackgroundBlock || !BaseApplication.getInstance().isWifiConnected) {
                dispatchToFile(blockEvent)
            }
        }
        if (cachePolicies.contains(ChannelItemWrapper.DATABASE.value)) {
            dispatchToDatabase(blockEvent)
        }
        MethodTrace.end(71577)
    }

    fun configure(config: BlockCanaryConfig) {
        MethodTrace.begin(71596)
        reportFileThreshold = config.reportFileThreshold
        // Clearing first means that a config without cachePolicy turns off both channels instead
        // of keeping the old ones.
        cachePolicies.clear()
        config.cachePolicy?.let {
            cachePolicies.addAll(it)
        }
        uploadBackgroundBlock = config.ifUploadBackgroundBlock ?: true
        // The SDK is initialized on every configure call, with dataCallback bound into its config.
        SdkBootstrap.initialize(
            BaseApplication.getInstance(),
            false,
            config.toTPBlockCanaryConfig(dataCallback),
        )
        MethodTrace.end(71596)
    }

    fun dispatchToFile(blockEvent: AutoWakeupAdapter) {
        MethodTrace.begin(71648)
        writeBlockInfoFile(blockEvent)
        MethodTrace.end(71648)
    }

    fun dispatchToDatabase(blockEvent: AutoWakeupAdapter) {
        MethodTrace.begin(71651)
        reportToDatabase(blockEvent)
        MethodTrace.end(71651)
    }

    fun writeBlockInfoFile(blockEvent: AutoWakeupAdapter) {
        MethodTrace.begin(71628)
        if (!TextUtils.isEmpty(crashDirectory)) {
            // No more block files are written once their count reaches the threshold
            var limitReached = false
            reportFileThreshold?.let { threshold ->
                val crashDir = File(crashDirectory)
                // listFiles returns null for a missing directory, which counts as 0. With a
                // threshold of 5 and five .blockInfo files already present, limitReached becomes
                // true and the event is dropped.
                val fileCount = crashDir.listFiles { file, name -> isBlockInfoFile(file, name) }?.size ?: 0
                limitReached = fileCount >= threshold
            }
            if (!limitReached) {
                // The millisecond timestamp keeps names distinct; a 250 ms block gives a name
                // ending in -250ms.blockInfo.
                val crashFileName = "${System.currentTimeMillis()}-${blockEvent.cost}ms$FILE_SUFFIX"
                val crashFile = File("$crashDirectory${File.separator}$crashFileName")
                crashFile.parentFile?.let { parentDir ->
                    if (!parentDir.exists()) {
                        parentDir.mkdirs()
                    }
                }
                // Creates or truncates the file; if Gson yields null, the file is left empty.
                FileOutputStream(crashFile).use { stream ->
                    val content = TPGson.toJson(blockEvent)?.toByteArray()
                    content?.let { stream.write(it) }
                }
            }
        }
        MethodTrace.end(71628)
    }

    fun reportToDatabase(blockEvent: AutoWakeupAdapter) {
        MethodTrace.begin(71642)
        // The "background" value is taken from the process importance.
        val dbParams = hashMapOf(
            "cost" to blockEvent.cost.toString(),
            "key_method_info" to blockEvent.methodStack.orEmpty().joinToString("|"),
            "background" to isAppInBackground().toString(),
        )
        // The event is recorded under "Exception.block". Method-stack entries are joined with "|",
        // and a null stack gives an empty string.
        DataRecordUtils.trackEventWithPath("Exception.block", "", dbParams)
        MethodTrace.end(71642)
    }

    private fun isAppInBackground(): Boolean {
        val info = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(info)
        // Any importance other than foreground, including visible, counts as background.
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    /**
     * Matching is by name suffix only.
     */
    private fun isBlockInfoFile(dir: File, fileName: String): Boolean {
        MethodTrace.begin(71644)
        val blockFile = fileName.endsWith(FILE_SUFFIX)
        MethodTrace.end(71644)
        return blockFile
    }
}
