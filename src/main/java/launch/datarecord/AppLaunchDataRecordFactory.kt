/*
 * Collects app launch timing into one EventRecord per ChannelPlayerRatio phase and uploads a phase
 * when BaseApplication accepts its record count. Task starts arrive through onTaskStart, which
 * maps a task key to a phase and records it; the task_start_data_record key sets started and
 * checks the three task phases. Uploads run on the IO dispatcher: records are collected, folded by
 * buildAnchorMap into parallel JSON and flag strings, reported, and the phase is stopped. The
 * AppStartup phase is driven separately by startPhase, the record methods and reportStartup, which
 * attaches login, network and resume anchors before stopping it.
 */
package launch.datarecord

import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.app.BaseApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace

/**
 * One EventRecord per phase, created lazily; the map is read and written only under the object's
 * lock, because startup tasks and uploads touch it from several threads.
 */
object AppLaunchDataRecordFactory {
    private val eventRecords = HashMap<ChannelPlayerRatio, EventRecord>()
    /**
     * Set by setResumeTime; reportStartup adds resumeDuration only when this is later than the
     * AppStartup start time, so while it stays before that time no resume anchor is sent.
     */
    private var resumeTime: Long = 0
    /**
     * False until onTaskStart sees the task_start_data_record key; before that, recordPhase and
     * recordPhaseTiming report phases directly instead of flushing and recording them, and
     * onTaskStart uploads nothing per task.
     */
    var started: Boolean = false
    /**
     * This and networkConnected are plain fields written by the setters and read when
     * reportStartup builds its anchors; they are not guarded by the object lock.
     */
    private var userLoggedIn: Boolean = false
    private var networkConnected: Boolean = false

    /**
     * Delegates the decision to BaseApplication.isDeviceCapable with the phase's current record
     * count; calling it creates the phase's recorder if none exists yet.
     */
    fun shouldUpload(phase: ChannelPlayerRatio): Boolean {
        MethodTrace.enter(86272)
        val canUpload = BaseApplication.getInstance().isDeviceCapable(phase, getPhaseRecorder(phase).getRecordCount())
        MethodTrace.exit(86272)
        return canUpload
    }

    fun setResumeTime(time: Long) {
        resumeTime = time
    }

    /**
     * Stops every recorder before dropping them, so a later getPhaseRecorder call starts a fresh
     * EventRecord for that phase.
     */
    @Synchronized
    fun clearAll() {
        MethodTrace.enter(86246)
        eventRecords.entries.forEach { entry ->
            entry.value?.stop()
        }

        eventRecords.clear()
        MethodTrace.exit(86246)
    }

    /**
     * Runs on the IO dispatcher from uploadAsync; collectRecords receives buildAnchorMap to shape
     * the data, and reportEvent is skipped when it returns null.
     */
    private fun restorePhaseDataAsync(phase: ChannelPlayerRatio) {
        MethodTrace.enter(86275)

        val phaseData = getPhaseRecorder(phase).collectRecords(::buildAnchorMap)
        if (phaseData != null) {
            getPhaseRecorder(phase).reportEvent(phaseData)
        }
        MethodTrace.exit(86275)
    }

    /**
     * Folds per-task records into four parallel values built in the same key order: names and
     * durations as JSON arrays, and one 1 or 0 digit per task for isAnchors and isAsync. Example:
     * task A with isAnchors true taking 120 and task B with no params taking 40 give tasks
     * ["A","B"], durations [120,40], isAnchors 10 and isAsync 00. Keys whose value is null are
     * skipped.
     */
    private fun buildAnchorMap(phases: HashMap<String, EventRecord.RecordDataInfo>): HashMap<String, String> {
        MethodTrace.enter(86230)
        var durations =  ArrayList<Long>()
        val tasks = ArrayList<String>()
        var anchorArr = ""
        var asyncArr = ""
        var tasksStr = ""
        var durationsStr = ""
        for (task in phases.keys) {
            val info = phases[task]
            if (info != null) {
                tasks.add(task)
                durations.add(info.duration)
                // Only the exact string true counts; a missing params map or key gives 0, so each
                // flag string stays as long as the tasks list.
                val anchorFlag = if (info.params?.get("isAnchors") == "true") 1 else 0
                val asyncFlag = if (info.params?.get("isAsync") == "true") 1 else 0
                anchorArr+=anchorFlag
                asyncArr+=asyncFlag
            }

        }

        tasksStr = TPGson.toJson(tasks) ?: ""
        durationsStr = TPGson.toJson(durations) ?: ""

        // An empty map rather than null is returned when no task was added or JSON conversion
        // yielded nothing.
        if (tasks.isEmpty() || tasksStr.isEmpty() || durationsStr.isEmpty()) {
            MethodTrace.exit(86230)
            return HashMap()
        }

        MethodTrace.exit(86230)
        // 创建一个新的 HashMap 并将数据放入其中
        return HashMap<String, String>().apply {
            put("tasks", tasksStr)
            put("isAnchors", anchorArr)
            put("isAsync", asyncArr)
            put("durations", durationsStr)
        }
    }

    /**
     * Synchronized lazy creation, so concurrent callers for the same phase share one EventRecord
     * built from that phase's event id.
     */
    @Synchronized
    fun getPhaseRecorder(phase: ChannelPlayerRatio): EventRecord {
        MethodTrace.enter(86245)
        var record = eventRecords[phase]
        if (record == null) {
            record = EventRecord(phase.getEventId())
            eventRecords[phase] = record
        }
        MethodTrace.exit(86245)
        return record
    }

    fun uploadReadyPhases() {
        MethodTrace.enter(86268)
        // Only these three task phases are checked; AppStartup is reported through reportStartup
        // instead.
        val EventIds = listOf(ChannelPlayerRatio.TaskHighPriority, ChannelPlayerRatio.TaskLowPriority, ChannelPlayerRatio.TaskAfterGranted)
        for (id in EventIds) {
            if (shouldUpload(id)) {
                uploadAsync(id)
            }
        }
        MethodTrace.exit(86268)
    }

    /**
     * Stops an existing recorder but leaves it in the map and never creates one, so a phase with
     * no recorder is a no-op.
     */
    @Synchronized
    fun finishPhase(id: ChannelPlayerRatio) {
        MethodTrace.enter(86277)
        val record = eventRecords[id]
        record?.stop()
        MethodTrace.exit(86277)
    }

    fun startPhase() {
        MethodTrace.enter(86248)
        getPhaseRecorder(ChannelPlayerRatio.AppStartup).start()
        MethodTrace.exit(86248)
    }

    fun stopPhase() {
        MethodTrace.enter(86251)
        getPhaseRecorder(ChannelPlayerRatio.AppStartup).beginPhase()
        MethodTrace.exit(86251)
    }

    fun reportStartup(errCode: Int) {
        MethodTrace.enter(86249)
        val id = ChannelPlayerRatio.AppStartup
        val recorder = getPhaseRecorder(id)
        val anchors = HashMap<String, String>()
        anchors["isDebug"] = "false"
        anchors["isUserLogin"] = userLoggedIn.toString()
        anchors["isNetworkConnected"] = networkConnected.toString()
        // resumeDuration is sent only for a positive gap: start 1000 and resume 1800 send 800,
        // while a resume time at or before the start omits the key.
        if(resumeTime - recorder.getStartTime() > 0)
            anchors["resumeDuration"] = (resumeTime- recorder.getStartTime()).toString()
        recorder.reportDuration(errCode, anchors)
        // After reporting, the AppStartup recorder is stopped but kept in the map.
        finishPhase(id)
        MethodTrace.exit(86249)
    }

    fun recordPhase(recordName: String, errCode: Int, anchors: HashMap<String, String>?) {
        MethodTrace.enter(86252)
        // Before the start key, each phase is reported immediately; afterwards pending phases are
        // flushed first and the new one is recorded into the recorder.
        if (started) {
            val id = ChannelPlayerRatio.AppStartup
            getPhaseRecorder(id).flushPhases()
            getPhaseRecorder(id).recordPhase(recordName, errCode, anchors)
        } else {
            getPhaseRecorder(ChannelPlayerRatio.AppStartup).reportPhase(recordName, errCode, anchors,)
        }
        MethodTrace.exit(86252)
    }

    fun recordPhaseTiming(recordName: String, errCode: Int, anchors: HashMap<String, String>?) {
        MethodTrace.enter(86254)
        if (started) {
            val id = ChannelPlayerRatio.AppStartup
            getPhaseRecorder(id).flushPhases()
            // The trailing true is the only difference from recordPhase.
            getPhaseRecorder(id).recordPhase(recordName, errCode, anchors, true)
        } else {
            getPhaseRecorder(ChannelPlayerRatio.AppStartup).reportPhase(recordName, errCode, anchors,  true)
        }
        MethodTrace.exit(86254)
    }

    fun recordEvent(recordName: String) {
        MethodTrace.enter(86260)
        // recordEvent and recordPhaseEnd stamp the AppStartup recorder with the current wall-clock
        // time, the first via startRecord and the second via addRecord.
        getPhaseRecorder(ChannelPlayerRatio.AppStartup).startRecord(recordName, System.currentTimeMillis())
        MethodTrace.exit(86260)
    }

    fun recordPhaseEnd(recordName: String) {
        MethodTrace.enter(86258)
        getPhaseRecorder(ChannelPlayerRatio.AppStartup).addRecord(recordName, System.currentTimeMillis())
        MethodTrace.exit(86258)
    }

    fun uploadAsync(phase: ChannelPlayerRatio) {
        MethodTrace.enter(86270)
        // Each call launches in a new IO scope, so the work runs off the caller's thread, and the
        // phase is stopped only after its data has been reported.
        CoroutineScope(Dispatchers.IO).launch {
            restorePhaseDataAsync(phase)
            finishPhase(phase)
        }
        MethodTrace.exit(86270)
    }

    fun onTaskStart(taskKey: String, startTime: Long, enableAsync: Boolean) {
        MethodTrace.enter(86263)
        // Keys that map to ChannelPlayerRatio.INVALID are ignored entirely, including the start
        // key's effect on started.
        val phaseId = BaseApplication.getInstance().getDeviceInfo(taskKey)
        if (phaseId != ChannelPlayerRatio.INVALID) {
            val anchors = HashMap<String, String>()
            anchors["isAsync"] = enableAsync.toString()
            anchors["isAnchors"] = BaseApplication.getInstance().isFeatureSupported(taskKey).toString()
            val recordName = BaseApplication.getInstance().getDeviceName(taskKey)

            // The start time comes from the caller; the anchors hold whether the task ran
            // asynchronously and the isFeatureSupported result for the key.
            getPhaseRecorder(phaseId).startRecord(recordName, startTime, 0, anchors)

            // The start key sets started, then checks all three task phases for upload.
            if (taskKey == "task_start_data_record") {
                started = true

                uploadReadyPhases()
            }
            // Once started, every task start in a phase can trigger that phase's upload as soon as
            // shouldUpload allows.
            if(started && shouldUpload(phaseId)){
                uploadAsync(phaseId)
            }

        }
        MethodTrace.exit(86263)
    }

    /**
     * Read by reportStartup as the isUserLogin anchor.
     */
    fun setUserLoggedIn(isLogin: Boolean) {
        userLoggedIn = isLogin
    }

    fun isUserLoggedIn(): Boolean {
        return userLoggedIn
    }

    /**
     * Read by reportStartup as the isNetworkConnected anchor.
     */
    fun setNetworkConnected(isConnected: Boolean) {
        networkConnected = isConnected
    }

    fun isNetworkConnected(): Boolean {
        return networkConnected
    }
}
