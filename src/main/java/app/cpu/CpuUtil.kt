/*
 * Takes and compares CPU usage snapshots for the current process from Linux sysfs and procfs
 * files. takeCpuSnapshot reads each frequency policy's maximum and available frequencies, each
 * CPU's time at each frequency, the process's total ticks and every thread's per-cluster time at
 * each frequency into a CpuUsageRecord. subtract turns two snapshots into per-thread and
 * per-cluster deltas. calculateNormalizedJiffies weights a thread's per-frequency times by those
 * frequencies. All of it relies on clusters, CPUs and frequency steps keeping the same order and
 * counts across the files it reads.
 */
package app.cpu

import android.os.Process
import android.text.TextUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileFilter
import java.io.FileReader
import java.io.IOException
import java.io.RandomAccessFile
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern
import logging.Logger
import tracelog.MethodTrace

/**
 * Created on first use with no locking (LazyThreadSafetyMode.NONE), and one formatter instance is
 * shared by every caller.
 */
val dateFormat by lazy(LazyThreadSafetyMode.NONE) {
    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
}

/**
 * 将线程在各频点的运行时间按各 cluster 的平均最大频率归一化为 jiffies 表示
 */
fun calculateNormalizedJiffies(
    cpuClusterFreqsList: ArrayList<CpuCoreInfo>,  //各 cluster 频点信息
    cpuCoreStates: ArrayList<ArrayList<Long>>     //各 cluster 频点时间
): Long {
    // Each return path below calls MethodTrace.exit with the same id passed to enter.
    MethodTrace.enter(2398)
    // Clusters and per-cluster state lists are paired by index, so a count mismatch returns 0
    // rather than pairing the wrong clusters.
    if (cpuClusterFreqsList.size != cpuCoreStates.size) {
        //cpu cluster not equal
        Logger.log("TPAPM CpuUtil", "calculateNormalizedJiffies not equal")
        MethodTrace.exit(2398)
        return 0
    }
    var normalizedJiffies: Long = 0
    var maxFreq: Long = 0
    for (i in cpuCoreStates.indices) {
        // takeCpuSnapshot stores the cluster's maximum frequency in MHz in coreId. It is added
        // before the step-count check, so a skipped cluster still counts toward the average.
        maxFreq += cpuClusterFreqsList[i].coreId
        val cpuCoreInfo = cpuClusterFreqsList[i]
        val startStates: IntArray = cpuCoreInfo.values
        val endStates = cpuCoreStates[i]
        // values holds the cluster's available frequencies in MHz, paired by index with the time
        // spent at each one.
        if (endStates.size != startStates.size) {
            //speed steps num not equal
            Logger.log("TPAPM CpuUtil", "speed steps num of cluster$i are different")
            continue
        }
        for (j in endStates.indices) {
            // Weights time by frequency. Example: frequencies [1000, 2000] with times [10, 5] give
            // 10*1000 + 5*2000 = 20000.
            normalizedJiffies += endStates[j] * startStates[j]
        }
    }
    if (cpuClusterFreqsList.size != 0) {
        // Integer division by the mean of the cluster maxima. With maxima 1000 and 2000 the mean
        // is 1500, so 30000 becomes 20. If the mean is 0, the weighted sum is returned unscaled.
        val averageFreq = maxFreq / cpuClusterFreqsList.size.toLong()
        if (averageFreq != 0L) {
            normalizedJiffies /= averageFreq
        }
    }
    MethodTrace.exit(2398)
    return normalizedJiffies
}

/**
 * 读取文件第一行
 * @param filePath the file path.
 * @return the first line content.
 */
private fun readFirstLine(filePath: String): String? {
    MethodTrace.enter(2509)
    // An empty path, a missing or unreadable file and any read error all give null. An empty file
    // also yields null from readLine.
    if (TextUtils.isEmpty(filePath)) {
        MethodTrace.exit(2509)
        return null
    }
    return try {
        RandomAccessFile(filePath, "r").use {
            return@use it.readLine()
        }
    } catch (tr: Throwable) {
        null
    }.also {
        MethodTrace.exit(2509)
    }
}

/**
 * Builds one snapshot. Clusters are read first, because the per-CPU and per-thread reads are sized
 * by each cluster's frequency count.
 */
fun takeCpuSnapshot(): CpuUsageRecord {
    MethodTrace.enter(2423)
    val record = CpuUsageRecord()

    //获取各个 cluster 的 CPU 最大频率以及可用频点
    val clusterNum: Int = countPolicies()
    for (i in 0 until clusterNum) {
        val coreInfo = CpuCoreInfo()
        val coreId: Int = getPolicyNumber(i)
        // coreId is used here to hold the policy's maximum frequency in MHz (-1 if it could not be
        // read), not a core number.
        coreInfo.coreId = readMaxFreq(coreId)
        val speeds: ArrayList<Int> = readAvailableFreqs(coreId)
        coreInfo.values = IntArray(speeds.size)
        for (j in speeds.indices) {
            coreInfo.values[j] = speeds[j]
        }
        record.coreStats.add(coreInfo)
    }
    //获取各个 CPU 核心总的运行时间
    val cpuCoreNum: Int = countCpus()
    for (i in 0 until cpuCoreNum) {
        // Each CPU's array is sized by the frequency count of the policy that findPolicyForCpu
        // assigns to it. An IOException from readCpuTimeInState is not caught here and leaves this
        // function.
        record.coreStates.add(
            readCpuTimeInState(
                i,
                record.coreStats[findPolicyForCpu(i)].values.size
            )
        )
    }
    // Per-cluster totals of time at each frequency, summed over all threads that were read
    // successfully.
    val cpuCoreStates: ArrayList<LongArray> = ArrayList()
    val speedNums = IntArray(record.coreStats.size)
    for (i in speedNums.indices) {
        speedNums[i] = record.coreStats[i].values.size
        cpuCoreStates.add(LongArray(speedNums[i]))
    }
    // Sum of the process's user, system and waited-for-children ticks, or -1 on failure. subtract
    // treats it as elapsed process CPU time.
    record.timestamp = readProcessJiffies()
    val threadList = listThreads()
    for (ts in threadList) {
        // An IOException while reading one thread drops only that thread, both from processRecords
        // and from the cluster totals, because accumulation happens after the read succeeds.
        try {
            val threadRecord = ThreadCpuRecord()
            threadRecord.threadId = ts.tid
            ts.loadProcStat()
            threadRecord.label = ts.threadName
            threadRecord.threadName = ts.threadName
            threadRecord.jiffies = ts.cpuTime
            val currentStates: ArrayList<LongArray> =
                readThreadTimeInState(Process.myPid(), ts.tid, speedNums)
            for (i in currentStates.indices) {
                val states = currentStates[i]
                val list: ArrayList<Long> = ArrayList()
                for (state in states) {
                    list.add(state)
                }
                threadRecord.threadCpuCoreStates.add(list)
                // Groups past the number of clusters are kept in the thread record but not added
                // to the totals. accumulateArrays also ignores a group whose length differs.
                if (i < cpuCoreStates.size) {
                    accumulateArrays(cpuCoreStates[i], states)
                }
            }
            record.processRecords.add(threadRecord)
        } catch (e: IOException) {
            Logger.log("TPAPM CpuUtil", "currentCpuShot $e")
        }
    }
    // Holds the number of thread records read, not a core count.
    record.cpuCoreCount = record.processRecords.size
    // The per-cluster totals are copied into history as boxed lists.
    for (lArray in cpuCoreStates) {
        val single: ArrayList<Long> = ArrayList()
        for (l in lArray) {
            single.add(l)
        }
        record.history.add(single)
    }
    MethodTrace.exit(2423)
    return record
}

/**
 * Returns this snapshot minus bgn, where this is the later snapshot. bgn must have at least as
 * many per-CPU arrays as this, and each must be at least as long, or the indexing below throws.
 */
fun CpuUsageRecord.subtract(bgn: CpuUsageRecord): CpuUsageRecord {
    MethodTrace.enter(2468)
    val result = CpuUsageRecord()
    // Same list reference as this snapshot's, not a copy.
    result.coreStats = coreStats
    result.timestamp = timestamp - bgn.timestamp
    for (i in 0 until coreStates.size) {
        val cpuStateBegin: LongArray = bgn.coreStates[i]
        val cpuStateEnd: LongArray = coreStates[i]
        // subtractArrays returns its second argument minus its first, so this is end minus begin
        // for each frequency.
        result.coreStates.add(subtractArrays(cpuStateBegin, cpuStateEnd))
    }
    val cpuCoreTimes: ArrayList<LongArray> = ArrayList()
    if (this.processRecords.size > 0) {
        for (te in this.processRecords) {
            val item = ThreadCpuRecord()
            item.unmatched = true
            item.label = te.label
            item.threadId = te.threadId
            item.threadName = te.threadName
            item.threadCpuCoreStates = ArrayList()
            for (tb in bgn.processRecords) {
                // Threads are matched on both label and id. Only the first match is used, because
                // of the break below.
                if (tb.label == te.label && tb.threadId == te.threadId) {
                    // A matching thread whose cluster group count changed stays unmatched and
                    // falls through to the full-value path.
                    if (tb.threadCpuCoreStates.size == te.threadCpuCoreStates.size) {
                        item.unmatched = false
                        item.jiffies = te.jiffies - tb.jiffies
                        for (i in 0 until te.threadCpuCoreStates.size) {
                            item.threadCpuCoreStates
                                .add(subtractLists(tb.threadCpuCoreStates[i], te.threadCpuCoreStates[i]))
                        }
                    }
                    break
                }
            }
            // For a thread new since bgn, its whole cumulative time is taken as the delta.
            // Subtracting a list of zeros copies the values.
            if (item.unmatched) {
                item.jiffies = te.jiffies
                for (i in 0 until te.threadCpuCoreStates.size) {
                    item.threadCpuCoreStates
                        .add(subtractLists(ArrayList(List(te.threadCpuCoreStates[i].size) { 0L }), te.threadCpuCoreStates[i]))
                }
            }
            result.processRecords.add(item)

            // The first thread fixes the shape of the cluster totals. Later threads are added only
            // where their groups and steps overlap that shape.
            if (cpuCoreTimes.size == 0) {
                for (i in 0 until item.threadCpuCoreStates.size) {
                    val singleCoreArray = LongArray(item.threadCpuCoreStates[i].size)
                    for (j in singleCoreArray.indices) {
                        singleCoreArray[j] = item.threadCpuCoreStates[i][j]
                    }
                    cpuCoreTimes.add(singleCoreArray)
                }
            } else {
                for (i in 0 until Math.min(item.threadCpuCoreStates.size, cpuCoreTimes.size)) {
                    val singleCoreArray = cpuCoreTimes[i]
                    for (j in 0 until Math.min(
                        item.threadCpuCoreStates[i].size,
                        singleCoreArray.size
                    )) {
                        cpuCoreTimes[i][j] += item.threadCpuCoreStates[i][j]
                    }
                }
            }
        }

        for (singleCoreArray in cpuCoreTimes) {
            val singleCoreList: ArrayList<Long> = ArrayList()
            for (j in singleCoreArray) {
                singleCoreList.add(j)
            }
            result.history.add(singleCoreList)
        }
    }
    // bgn threads whose id is absent from the result have ended since the first snapshot and are
    // kept unchanged in recordsSnapshot. Here only the id is compared, not the label.
    if (bgn.processRecords.size > 0) {
        for (tbItem in bgn.processRecords) {
            var matched = false
            for (trItem in result.processRecords) {
                if (trItem.threadId == tbItem.threadId) {
                    matched = true
                    break
                }
            }
            if (!matched) {
                result.recordsSnapshot.add(tbItem)
            }
        }
    }
    MethodTrace.exit(2468)
    return result
}

/**
 * Result length follows the later array. minuend must be at least that long.
 */
private fun subtractArrays(minuend: LongArray, subtrahend: LongArray): LongArray {
    val difference = LongArray(subtrahend.size)
    for (i in difference.indices) {
        difference[i] = subtrahend[i] - minuend[i]
    }
    return difference
}

private fun subtractLists(minuend: ArrayList<Long>, subtrahend: ArrayList<Long>): ArrayList<Long> {
    MethodTrace.enter(2480)
    val result = ArrayList<Long>()
    // Truncates to the shorter list. Example: begin [3, 4] and end [5, 9, 2] give [2, 5].
    for (i in 0 until subtrahend.size.coerceAtMost(minuend.size)) {
        result.add(subtrahend[i] - minuend[i])
    }
    MethodTrace.exit(2480)
    return result
}

/**
 * Returns index of cpu core-frequency policy for given **zero** based
 * *cpu* number
 */
private fun findPolicyForCpu(cpu: Int): Int {
    MethodTrace.enter(2506)
    if (cpu < 0) {
        MethodTrace.exit(2506)
        return -1
    }
    // Policies are compared by the first CPU number in their directory name. Listed as policy0,
    // policy4, policy7, cpu 5 passes 4, stops at 7 and gets index 1, while cpu 8 falls through to
    // count - 1 = 2.
    val count: Int = countPolicies()
    for (i in 1 until count) {
        val policyCpu: Int = getPolicyNumber(i)
        if (cpu < policyCpu) {
            MethodTrace.exit(2506)
            return i - 1
        }
    }
    MethodTrace.exit(2506)
    return count - 1
}

private fun readAvailableFreqs(cpu: Int): ArrayList<Int> {
    MethodTrace.enter(2499)
    // The policy number is used as a CPU number in this path. Each line starts with a frequency in
    // kHz.
    val fileName =
        "/sys/devices/system/cpu/cpu$cpu/cpufreq/stats/time_in_state"
    val values = ArrayList<Int>()
    val splitter = TextUtils.SimpleStringSplitter(' ')
    try {
        val reader = FileReader(fileName)
        BufferedReader(reader).use { bufferedReader ->
            while (true) {
                val line = bufferedReader.readLine()
                if (line != null) {
                    splitter.setString(line)
                    // Only the first space-separated token is read. Example: "1804800 123" gives
                    // 1804.
                    val freq: Int = splitter.next().toInt() / 1000 // KHz -> MHz
                    values.add(freq)
                } else {
                    break
                }
            }
        }
    } catch (tr: Exception) {
        // A failure part way through returns the frequencies parsed so far, possibly none.
        MethodTrace.exit(2499)
        return values
    }
    MethodTrace.exit(2499)
    return values
}

private fun readMaxFreq(policy: Int): Int {
    MethodTrace.enter(2494)
    val fileName = "/sys/devices/system/cpu/cpufreq/policy$policy/cpuinfo_max_freq"
    val value: String? = readFirstLine(fileName)
    var result = -1
    // A missing, empty or non-numeric file gives -1, which then lands in coreId and in the
    // frequency average.
    if (!TextUtils.isEmpty(value) && value != null) {
        try {
            result = value.toInt() / 1000 // KHz -> MHz
        } catch (ex: Exception) {
            //return -1
        }
    }
    MethodTrace.exit(2494)
    return result
}

private fun countCpus(): Int {
    MethodTrace.enter(2502)
    try {
        // Only entries named cpu followed by digits count, so names like cpufreq or cpuidle are
        // excluded.
        val files = File("/sys/devices/system/cpu/").listFiles(object : FileFilter {
            override fun accept(file: File): Boolean {
                return isCpuDirectory(file)
            }
        })
        // Falls back to 1 when the directory cannot be listed.
        if (files == null) {
            MethodTrace.exit(2502)
            return 1
        }
        MethodTrace.exit(2502)
        return files.size
    } catch (e: Exception) {
        // ignore
    }

    MethodTrace.exit(2502)
    return 1
}

private fun isCpuDirectory(file: File): Boolean {
    MethodTrace.enter(2523)
    val result = Pattern.matches("cpu[0-9]+", file.name)
    MethodTrace.exit(2523)
    return result
}

private fun getPolicyNumber(policy: Int): Int {
    MethodTrace.enter(2490)
    try {
        val files = File("/sys/devices/system/cpu/cpufreq/").listFiles(object : FileFilter {
            override fun accept(file: File): Boolean {
                return isPolicyDirectory(file)
            }
        })
        if (files == null) {
            MethodTrace.exit(2490)
            return 0
        }
        // The index is a position in the filtered listing. An index out of range throws and gives
        // 0.
        val name = files[policy].name
        MethodTrace.exit(2490)
        // Drops the six-character "policy" prefix, so policy4 gives 4.
        return name.substring(6).toInt()
    } catch (e: Exception) {
        // ignore
    }
    MethodTrace.exit(2490)
    return 0
}

private fun isPolicyDirectory(file: File): Boolean {
    MethodTrace.enter(2522)
    val result = Pattern.matches("policy[0-9]+", file.name)
    MethodTrace.exit(2522)
    return result
}

private fun countPolicies(): Int {
    MethodTrace.enter(2487)
    // Starts at 1, so a missing, empty or unreadable directory still reports one cluster.
    var count = 1
    try {
        val files = File("/sys/devices/system/cpu/cpufreq/").listFiles(object : FileFilter {
            override fun accept(file: File): Boolean {
                return isPolicyDirectoryEntry(file)
            }
        })
        if (files == null) {
            MethodTrace.exit(2487)
            return 1
        }
        if (files.size != 0) {
            count = files.size
        }
    } catch (e: Exception) {
        // ignore
    }
    MethodTrace.exit(2487)
    return count
}

private fun isPolicyDirectoryEntry(file: File): Boolean {
    MethodTrace.enter(2520)
    val result = Pattern.matches("policy[0-9]+", file.name)
    MethodTrace.exit(2520)
    return result
}

private fun accumulateArrays(origin: LongArray, range: LongArray) {
    // Arrays of different lengths are left unchanged, with no error.
    if (origin.size != range.size) {
        return
    }
    for (i in origin.indices) {
        origin[i] += range[i]
    }
}

private fun listThreads(): ArrayList<ThreadStat> {
    MethodTrace.enter(2516)
    val pid = Process.myPid()
    val threadDirPath = "/proc/$pid/task/"
    val dir = File(threadDirPath)
    try {
        if (!dir.isDirectory) {
            MethodTrace.exit(2516)
            return ArrayList()
        }
        // A null listing returns an empty list, just as a missing directory does.
        val threadFiles: Array<File> = dir.listFiles() ?: run {
            MethodTrace.exit(2516)
            return ArrayList()
        }
        val slist: ArrayList<ThreadStat> = ArrayList<ThreadStat>(threadFiles.size)
        for (file in threadFiles) {
            if (!file.isDirectory) {
                continue
            }
            try {
                val astat = ThreadStat()
                astat.pid = pid
                // Each task subdirectory name is a thread id. A name that is not a number is
                // logged and skipped.
                astat.tid = file.name.toInt()
                slist.add(astat)
            } catch (e: Exception) {
                Logger.log("TPAPM CpuUtil", "parse thread error: " + file.name)
            }
        }
        MethodTrace.exit(2516)
        return slist
    } catch (e: Exception) {
        Logger.log("TPAPM CpuUtil", "parse thread error: list thread dir error")
    }
    MethodTrace.exit(2516)
    return ArrayList()
}

private fun readThreadTimeInState(pid: Int, tid: Int, speedNums: IntArray): ArrayList<LongArray> {
    MethodTrace.enter(2519)
    // The file holds a "cpuN" header for each cluster, followed by lines of frequency and time.
    val fileName = "/proc/$pid/task/$tid/time_in_state"
    val list: ArrayList<LongArray> = ArrayList()
    try {
        val splitter = TextUtils.SimpleStringSplitter(' ')
        // Starts at -1 so the first header moves to cluster 0. Each later header stores the
        // finished group before starting the next one.
        var cpuId = -1
        var speedIndex = 0
        var cpuStates: LongArray? = null
        for (line in File(fileName).readLines()) {
            if (line.startsWith("cpu")) {
                if (cpuId >= 0) {
                    if (cpuStates == null) {
                        MethodTrace.exit(2519)
                        return ArrayList()
                    }
                    list.add(cpuStates)
                }
                cpuId += 1
                // More headers than entries in speedNums throw here, and the error is rethrown
                // below as an IOException.
                cpuStates = LongArray(speedNums[cpuId])
                speedIndex = 0
                continue
            }
            // Lines past the expected step count for this cluster are skipped. A cluster with
            // fewer lines keeps zeros in its remaining slots.
            if (speedIndex >= speedNums[cpuId]) {
                continue
            }

            splitter.setString(line)
            // The first token is the frequency. Only the second token, the time, is stored.
            splitter.next() //ignore
            if (cpuStates != null) {
                val time: String = splitter.next()
                cpuStates[speedIndex] = time.toLong()
            }
            speedIndex += 1
        }
        if (cpuStates == null) {
            MethodTrace.exit(2519)
            return ArrayList()
        }
        list.add(cpuStates)
    } catch (tr: Throwable) {
        MethodTrace.exit(2519)
        // Every parse or read error, including index errors, reaches the caller as an IOException.
        throw IOException("Failed to read cpu-freq: " + tr.message, tr)
    }
    MethodTrace.exit(2519)
    return list
}

private fun readProcessJiffies(): Long {
    MethodTrace.enter(2514)
    try {
        val path = "/proc/" + Process.myPid() + "/stat"
        val file = File(path)
        // The comm field is in parentheses and may contain spaces, so the split position of later
        // fields depends on it.
        val hLine = file.readLines()[0]
        val words =
            hLine.split(" ")
        var index = 1
        // The word holding ')' ends field 2, so field n is at index + n - 2.
        while (!words.get(index).contains(')')) {
            index++
        }
        // Fields 14 to 17 (utime, stime, cutime, cstime) are summed, all in clock ticks.
        val uptime =
            (words.get(index + 12).toLong() +
                    words.get(index + 13).toLong() +
                    words.get(index + 14).toLong() +
                    words.get(index + 15).toLong())
        MethodTrace.exit(2514)
        return uptime
    } catch (e: Exception) {
        //ignore
    }
    MethodTrace.exit(2514)
    return -1
}

private fun readCpuTimeInState(cpu: Int, count: Int): LongArray {
    MethodTrace.enter(2511)
    val fileName = "/sys/devices/system/cpu/cpu$cpu/cpufreq/stats/time_in_state"
    val values = LongArray(count)
    val splitter = TextUtils.SimpleStringSplitter(' ')
    try {
        val reader = FileReader(fileName)
        BufferedReader(reader).use { bufferedReader ->
            for (i in 0 until count) {
                val line: String? = bufferedReader.readLine()
                if (line == null) break
                splitter.setString(line) // format: int ' ' int(可变长度)long
                splitter.next() //ignore
                // The second token is the time spent at that frequency.
                val time: String = splitter.next()
                values[i] = time.toLong()
            }
        }
    } catch (tr: Throwable) {
        MethodTrace.exit(2511)
        throw IOException("Failed to read cpu-freq: " + tr.message, tr)
    }
    MethodTrace.exit(2511)
    return values
}
