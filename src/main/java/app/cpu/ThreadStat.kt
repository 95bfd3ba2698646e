/*
 * Reads one thread's CPU figures by parsing its Linux /proc stat line. Set pid and tid first, then
 * call loadProcStat, then read name, state and CPU time.
 */
package app.cpu

import java.io.File
import logging.Logger
import tracelog.MethodTrace

class ThreadStat() {

    @JvmField
    var pid: Int = 0
    @JvmField
    var tid: Int = 0
    @JvmField
    var cpuTime: Long = 0
    @JvmField
    var threadName: String = ""
    @JvmField
    var state: String = ""

    fun getCpuTime(): Long {
        return cpuTime
    }

    fun getThreadName(): String {
        return threadName
    }

    fun getState(): String {
        return state
    }

    fun getTid(): Int {
        return tid
    }

    fun loadProcStat() {
        MethodTrace.enter(2554)
        val statPath = "/proc/$pid/task/$tid/stat"

        try {
            val file = File(statPath)
            // index ends on the name's last token; every later field is read relative to it.
            var index = 1
            val fields = (file.readLines()[0] as CharSequence).split(" ")
            var name = fields[1] as String
            // The thread name is wrapped in parentheses and may itself contain spaces
            while (!(fields[index] as CharSequence).endsWith(')')) {
                index++
                name = name + " " + fields[index] as String
            }
            // The stored name keeps its parentheses.
            threadName = name
            // A one-token name leaves index 1, so state is field 2 and the times are fields 13 to
            // 16; a name such as (Binder 1) shifts each by one.
            state = fields[index + 1] as String
            // utime + stime + cutime + cstime
            val time = (fields[index + 12] as String).toLong() + (fields[index + 13] as String).toLong() +
                (fields[index + 14] as String).toLong()
            index += 15
            this.cpuTime = time + (fields[index] as String).toLong()
        } catch (e: Exception) {
            // On failure, such as a thread that has exited, the earlier values are kept.
            Logger.error("ThreadInfo", "loadProcStat failed. $e")
        }

        MethodTrace.exit(2554)
    }

    fun setPid(pid: Int) {
        this.pid = pid
    }

    fun setTid(tid: Int) {
        this.tid = tid
    }
}
