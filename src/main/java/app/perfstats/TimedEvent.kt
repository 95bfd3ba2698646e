/*
 * Tracks one analytics event. The constructor begins tracking and keeps the returned code.
 * startPhase and finish time a named phase between them, and report ends the event. finish stores
 * its result code, so a later report without a code reuses it.
 */
package app.perfstats

import com.jaltatia.tpdatastatistics.DataRecordUtils
import tracelog.MethodTrace

class TimedEvent(val eventId: String) {

    var eventCode: Int = 0
    var resultCode: Int = 0
    /**
     * Holds milliseconds from System.currentTimeMillis() and stays 0 until startPhase runs.
     */
    var phaseStartTime: Long = 0
    var phaseName: String = ""

    /**
     * eventId事件埋点初始化.
     */
    init {
        MethodTrace.enter(44097)
        eventCode = DataRecordUtils.beginTrackEvent(eventId)
        MethodTrace.exit(44097)
    }

    /**
     * 上报事件数据 可重复使用.
     */
    fun report(resultCode: Int? = null, params: Map<String, String> = HashMap()) {
        MethodTrace.enter(44139)
        DataRecordUtils.endTrackEvent(eventCode, resultCode ?: this.resultCode, params)
        MethodTrace.exit(44139)
    }

    /**
     * 设置事件阶段名称，并标记事件阶段开始时间.
     */
    fun startPhase(phaseName: String) {
        MethodTrace.enter(44104)
        this.phaseName = phaseName
        this.phaseStartTime = System.currentTimeMillis()
        MethodTrace.exit(44104)
    }

    /**
     * 结算事件阶段.
     */
    fun finish(resultCode: Int, success: Boolean = true, cloudIP: String = "", params: Map<String, String> = HashMap()) {
        MethodTrace.enter(44118)
        this.resultCode = resultCode
        // Uses wall-clock time, so a phase started at 1000 and finished at 1350 reports 350 ms.
        // The start time is not reset, so calling finish again measures from the same start.
        DataRecordUtils.trackPhase(eventCode, success, phaseName, System.currentTimeMillis() - phaseStartTime, resultCode, cloudIP, params)
        MethodTrace.exit(44118)
    }
}
