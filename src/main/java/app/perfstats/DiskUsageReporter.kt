/*
 * Measures device storage and this app's storage and sends them as one analytics event.
 * reportDiskUsage calls the four size getters in turn and turns each result into a two-decimal
 * string. Device figures are in GB (bytes divided by 1024³) and app figures are in MB (bytes
 * divided by 1024²).
 */
package app.perfstats

import android.content.Context
import android.os.Environment
import com.jaltatia.applibs.util.TPFileManagerJNI
import com.jaltatia.tpdatastatistics.DataRecordUtils
import tracelog.MethodTrace

object DiskUsageReporter {

    /**
     * 获取系统磁盘总空间.
     */
    fun getTotalDiskSpace(): Float {
        MethodTrace.enter(45202)
        val dataSpace = Environment.getDataDirectory()
        val rootSpace = Environment.getRootDirectory()
        // The total adds the data and system partitions, so 50 GiB plus 4 GiB of bytes gives 54.0.
        val spaceGb: Float = (dataSpace.totalSpace + rootSpace.totalSpace) / (1024f * 1024 * 1024)

        MethodTrace.exit(45202)
        return spaceGb
    }

    /**
     * 获取系统磁盘剩余空间.
     */
    fun getFreeDiskSpace(): Float {
        MethodTrace.enter(45205)
        val dataSpace = Environment.getDataDirectory()
        // Free space counts only the data partition, so it does not cover the same area as the
        // total above.
        val freeSpaceGb: Float = dataSpace.freeSpace / (1024f * 1024 * 1024)

        MethodTrace.exit(45205)
        return freeSpaceGb
    }

    /**
     * 获取APP所有目录空间占用.
     */
    fun getAppOccupiedSize(context: Context): Float {
        MethodTrace.enter(45221)
        var totalSpace: Long = 0
        // The parent of filesDir is the app's private data directory, so every subfolder in it is
        // counted; the external directory is added only when getExternalFilesDir returns a path.
        context.filesDir.parent?.let {
            totalSpace += TPFileManagerJNI.fileManagerGetDirFilesSize(it, true)
        }
        context.getExternalFilesDir(null)?.parent?.let {
            totalSpace += TPFileManagerJNI.fileManagerGetDirFilesSize(it, true)
        }

        MethodTrace.exit(45221)
        // Converts bytes to MB, so 5,242,880 bytes gives 5.0.
        return totalSpace / (1024f * 1024)
    }

    /**
     * 获取APP缓存数据占用大小.
     */
    fun getAppCacheSize(context: Context): Float {
        MethodTrace.enter(45240)
        var totalSpace: Long = 0
        // cacheDir sits inside the private data directory counted above, so this size is also part
        // of the occupied size.
        context.cacheDir.absolutePath.let {
            totalSpace += TPFileManagerJNI.fileManagerGetDirFilesSize(it, true)
        }
        context.externalCacheDir?.absolutePath?.let {
            totalSpace += TPFileManagerJNI.fileManagerGetDirFilesSize(it, true)
        }

        MethodTrace.exit(45240)
        return totalSpace / (1024f * 1024)
    }

    /**
     * 上报空间占用事件.
     */
    fun reportDiskUsage(context: Context) {
        MethodTrace.enter(45198)
        val kernelPerformanceEventSpaceMessage = HashMap<String, String>()
        // Appends the unit after two decimals, so 54.0 becomes "54.00GB"; format uses the default
        // locale, so the decimal separator can be a comma.
        kernelPerformanceEventSpaceMessage["totalSpace"] = "%.2f%s".format(getTotalDiskSpace(), "GB")
        kernelPerformanceEventSpaceMessage["freeSpace"] = "%.2f%s".format(getFreeDiskSpace(), "GB")
        kernelPerformanceEventSpaceMessage["appOccupiedSpace"] = "%.2f%s".format(getAppOccupiedSize(context), "MB")
        kernelPerformanceEventSpaceMessage["appCacheSpace"] = "%.2f%s".format(getAppCacheSize(context), "MB")
        DataRecordUtils.trackEventWithMap("Kernel.Performance.Disk", kernelPerformanceEventSpaceMessage)

        MethodTrace.exit(45198)
    }
}
