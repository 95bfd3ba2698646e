/*
 * Tracks one event through DataRecordUtils, using recordId as the handle of an open tracking
 * session, where 0 means none is open. start opens the session, and reportDuration or stop closes
 * it. Phase timings run from beginPhase: recordPhase buffers results until flushPhases sends them,
 * while reportPhase sends at once. Named sub-records are written by startRecord, finishRecord and
 * addRecord, then drained by collectRecords, which can attach them as "asyncInfo" JSON.
 */
package launch.datarecord

import com.jaltatia.gson.TPGson
import com.jaltatia.tpdatastatistics.DataRecordUtils

class EventRecord(private val eventId: String) {

    /**
     * Set only on the first start, so restarts keep the original start and reportDuration measures
     * from it.
     */
    private var startTime = 0L
    private var phaseStartTime = 0L
    private var recordId = 0
    /**
     * Keyed by phase id, so recording the same phase twice keeps only the last result until
     * flushPhases empties the map.
     */
    private val recordPhaseInfoMap = hashMapOf<String, RecordDataInfo>()
    /**
     * Cleared by beginPhase and emptied by collectRecords, so sub-records belong to the current
     * phase only.
     */
    private val recordInfoMap = hashMapOf<String, RecordDataInfo>()

    fun start() {
        // A second start cancels the open session first, so only one id is held at a time.
        if (recordId != 0) {
            stop()
        }
        if (startTime == 0L) {
            startTime = System.currentTimeMillis()
        }
        recordId = DataRecordUtils.beginTrackEvent(eventId)
    }

    fun stop() {
        if (recordId == 0) {
            return
        }
        DataRecordUtils.cancelTrackEvents(recordId)
        recordId = 0
    }

    fun reportDuration(failReason: Int, params: HashMap<String, String>?) {
        // Example: started at 1000 and now at 301500 gives 300500, which is over the limit, so
        // nothing is sent and recordId stays set.
        val duration = System.currentTimeMillis() - startTime
        // Events that never started or ran too long are left unreported
        if (recordId == 0 || duration > MAX_EVENT_DURATION) {
            return
        }
        DataRecordUtils.endTrackEvent(
            recordId, failReason, params ?: hashMapOf(),
            duration
        )
        // Resetting makes a later reportDuration or stop a no-op.
        recordId = 0
    }

    fun beginPhase() {
        phaseStartTime = System.currentTimeMillis()
        recordInfoMap.clear()
    }

    fun recordPhase(
        phaseId: String, resultCode: Int,
        params: HashMap<String, String>? = null,
        withAsyncInfo: Boolean = false
    ) {
        var realParams = params
        if (withAsyncInfo) {
            // collectRecords empties the sub-record map, so only the first phase that asks after
            // new records carries them.
            TPGson.toJson(collectRecords())?.let {
                if (realParams == null) {
                    realParams = hashMapOf()
                }
                realParams!!["asyncInfo"] = it
            }
        }
        synchronized(recordPhaseInfoMap) {
            recordPhaseInfoMap[phaseId] = RecordDataInfo(
                System.currentTimeMillis() - phaseStartTime,
                resultCode, realParams, true
            )
        }
    }

    fun reportPhase(
        phaseId: String, resultCode: Int,
        params: HashMap<String, String>? = null,
        withAsyncInfo: Boolean = false
    ) {
        // With no open session, nothing is sent.
        if (recordId == 0) {
            return
        }
        // A map passed by the caller gets "asyncInfo" added to it directly.
        val curParams = params ?: hashMapOf()
        if (withAsyncInfo) {
            TPGson.toJson(collectRecords())?.let {
                curParams["asyncInfo"] = it
            }
        }
        DataRecordUtils.trackPhase(
            recordId, true, phaseId,
            System.currentTimeMillis() - phaseStartTime, resultCode, "", curParams
        )
    }

    fun getStartTime(): Long {
        return startTime
    }

    /**
     * Takes all pending records out of the map and converts them; by default only finished
     * records are kept, mapped to their duration.
     */
    fun collectRecords(clearFunc: ((HashMap<String, RecordDataInfo>) -> HashMap<String, String>)? = null): HashMap<String, String>? {
        if (recordInfoMap.isEmpty()) {
            return null
        }
        // Copying and clearing under one lock keeps records added meanwhile from being lost or
        // taken twice.
        val tempRecordInfoMap = synchronized(recordInfoMap) {
            val temp = HashMap(recordInfoMap)
            recordInfoMap.clear()
            temp
        }
        return if (tempRecordInfoMap.isNullOrEmpty()) {
            null
        } else {
            // A null result from clearFunc falls back to the default mapping.
            clearFunc?.invoke(tempRecordInfoMap) ?: hashMapOf<String, String>().also { result ->
                tempRecordInfoMap.keys.forEach { name ->
                    tempRecordInfoMap[name]?.let {
                        if (it.isFinished) {
                            // Entries from addRecord have isFinished false and are left out here.
                            result[name] = "${it.duration}"
                        }
                    }
                }
            }
        }
    }

    fun getRecordCount(): Int = synchronized(recordInfoMap) {
        recordInfoMap.size
    }

    fun startRecord(
        recordName: String, phaseDuration: Long,
        resultCode: Int = 0, params: HashMap<String, String>? = null
    ) {
        synchronized(recordInfoMap) {
            // The duration stored here is the start offset, and finishRecord subtracts it later.
            // For example, a start at 200 and a finish at 750 store 550.
            recordInfoMap[recordName] = RecordDataInfo(phaseDuration, resultCode, params, true)
        }
    }

    fun finishRecord(
        recordName: String, phaseDuration: Long,
        resultCode: Int = 0, params: HashMap<String, String>? = null
    ) {
        synchronized(recordInfoMap) {
            // A finish with no earlier entry of that name is ignored.
            if (recordInfoMap.containsKey(recordName)) {
                recordInfoMap[recordName]?.let {
                    // The stored duration is the start point; keep the elapsed part, drop inconsistent ones
                    if (phaseDuration >= it.duration) {
                        recordInfoMap[recordName] = RecordDataInfo(
                            phaseDuration - it.duration,
                            resultCode, params, true
                        )
                    } else {
                        recordInfoMap.remove(recordName)
                    }
                }
            }
        }
    }

    fun addRecord(recordName: String, phaseDuration: Long) {
        synchronized(recordInfoMap) {
            recordInfoMap[recordName] = RecordDataInfo(phaseDuration, 0, null, false)
        }
    }

    fun reportEvent(params: HashMap<String, String>?) {
        val realParams = params ?: hashMapOf()
        // Independent of recordId, so this sends even when no session is open.
        DataRecordUtils.trackEventWithPath(eventId, "", realParams)
    }

    fun flushPhases() {
        if (recordPhaseInfoMap.isNotEmpty()) {
            recordPhaseInfoMap.keys.forEach { phaseId ->
                recordPhaseInfoMap[phaseId]?.let {
                    // Phases go out under the current recordId, so flushing after reportDuration
                    // or stop sends them with 0.
                    DataRecordUtils.trackPhase(
                        recordId, true, phaseId,
                        it.duration, it.errorCode, "", it.params ?: hashMapOf()
                    )
                }
            }
            recordPhaseInfoMap.clear()
        }
    }

    data class RecordDataInfo(
        val duration: Long = 0L,
        val errorCode: Int = 0, val params: HashMap<String, String>? = null,
        val isFinished: Boolean = false
    )

    companion object {
        /**
         * 300000 ms is five minutes.
         */
        private const val MAX_EVENT_DURATION = 300000L
    }
}
