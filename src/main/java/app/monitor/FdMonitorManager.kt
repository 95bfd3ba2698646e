/*
 * Compares the process FD count with the limit. On a warning, it logs, reports usage and
 * optionally dumps FD info into the crash directory. Callers set the public vars, and checks run
 * only when the monitor is enabled and the caller's source is in recordSources.
 */
package app.monitor

import app.perfstats.FdUsageReporter
import com.jaltatia.commonfd.FDMonitor
import com.jaltatia.log.TPLog
import com.jaltatia.tplibcomm.app.BaseApplication
import tracelog.MethodTrace
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * FD 相关监控
 */
object FdMonitorManager {

    var fdMonitorEnabled = false
    var fdDumpEnabled = false
    /**
     * Warns when fewer than this many descriptors remain below the limit.
     */
    var fdHeadroom = 128
    var fdLimitThreshold = 1000
    var recordSources = ArrayList<String>()
    private val fdDumpDirectory = "${BaseApplication.getInstance().filesDir}${File.separator}crash"

    @Throws(IOException::class)
    fun checkFdLimit(recordFrom: String) {
        MethodTrace.begin(71883)
        if (fdMonitorEnabled && recordSources.contains(recordFrom)) {
            val maxFdCount = FDMonitor.getFdLimit()
            val currentFdCount = FDMonitor.getFdCount()
            // Either condition triggers a warning. With a limit of 1024 and a count of 900, the
            // count stays under 1000, but 1024 - 900 = 124 < 128, so it warns.
            if (currentFdCount > fdLimitThreshold || maxFdCount - currentFdCount < fdHeadroom) {
                TPLog.d("TPAPM.FD", "FD count warning, fdLimit: $maxFdCount, fdCount: $currentFdCount")
                FdUsageReporter.reportFdUsage(maxFdCount, currentFdCount)
                // Runs inside the check, so an IOException from writing reaches the caller of
                // checkFdLimit.
                dumpFdInfo()
            }
        }
        MethodTrace.end(71883)
    }

    @Throws(IOException::class)
    fun dumpFdInfo() {
        MethodTrace.begin(71906)
        if (fdDumpEnabled) {
            val fdInfo = FDMonitor.getFdInfo()
            // An empty dump writes no file.
            if (fdInfo.isNotEmpty()) {
                // The .fdInfo suffix keeps these files out of the block-file count in the shared
                // directory.
                val fdFileName = "fdInfo-${System.currentTimeMillis()}.fdInfo"
                val fdFile = File("$fdDumpDirectory${File.separator}$fdFileName")
                fdFile.parentFile?.let { parentDir ->
                    if (!parentDir.exists()) {
                        parentDir.mkdirs()
                    }
                }
                FileOutputStream(fdFile).use { stream ->
                    stream.write(fdInfo.toByteArray())
                }
            }
        }
        MethodTrace.end(71906)
    }
}
