/*
 * Holds one thread's identity, CPU ticks and per-cluster time at each frequency, filled by
 * takeCpuSnapshot or subtract.
 */
package app.cpu

import tracelog.MethodTrace

/**
 * 线程运行时信息记录
 */
class ThreadCpuRecord {
    var threadId: Int = 0
    var label: String = ""
    var threadName: String? = null
    var jiffies: Long = 0
    /**  线程的实际运行状态归一化换算的最大数值  */
    var normalizedJiffies: Long = 0
        /**
         * Set only by computeNormalizedJiffies.
         */
        private set
    /** 线程的实际运行状态集合  */
    var threadCpuCoreStates: ArrayList<ArrayList<Long>>
    /** 在起始快照中未找到匹配线程时为 true  */
    var unmatched: Boolean = false

    init {
        MethodTrace.enter(2531)
        threadCpuCoreStates = ArrayList<ArrayList<Long>>()
        MethodTrace.exit(2531)
    }

    fun computeNormalizedJiffies(cpuClusterFreqsList: ArrayList<CpuCoreInfo>) {
        MethodTrace.enter(2539)
        // Returns 0 when the cluster count differs from the number of state groups.
        this.normalizedJiffies =
            calculateNormalizedJiffies(cpuClusterFreqsList, this.threadCpuCoreStates)
        MethodTrace.exit(2539)
    }
}
