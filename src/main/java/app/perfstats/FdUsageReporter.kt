/*
 * Sends the file-descriptor limit and count, both given by the caller, as one analytics event with
 * each value written as a decimal string.
 */
package app.perfstats

import com.jaltatia.tpdatastatistics.DataRecordUtils
import tracelog.MethodTrace

object FdUsageReporter {

    /**
     * 上报文件描述符使用数量及限制.
     */
    fun reportFdUsage(fdLimit: Int, fdCount: Int) {
        MethodTrace.enter(45265)
        val kernelPerformanceEventFdMessage = HashMap<String, String>()
        kernelPerformanceEventFdMessage["fdLimit"] = fdLimit.toString()
        kernelPerformanceEventFdMessage["fdCount"] = fdCount.toString()
        DataRecordUtils.trackEventWithMap("Kernel.Performance.FD", kernelPerformanceEventFdMessage)
        MethodTrace.exit(45265)
    }
}
