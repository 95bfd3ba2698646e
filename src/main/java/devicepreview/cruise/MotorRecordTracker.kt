/*
 * Tracks one motor movement for analytics. The constructor begins a tracking event, and callers
 * stamp its times, type and direction. submitRecord then ends or cancels the event and resets the
 * fields. startRecording arms a three-second timer whose task calls submitRecord on the timer
 * thread, which is why the methods are synchronized on the tracker.
 */
package devicepreview.cruise

import app.motor.MotorControlMode
import app.motor.MotorDirection
import app.motor.MotorType
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.util.TPTimeUtils
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import tracelog.MethodTrace

/**
 * 电机记录
 */
class MotorRecordTracker(mode: MotorControlMode): Any() {

    /**
     * Holds the id returned by beginTrackEvent; reset sets it to -1, and isActive treats only
     * positive values as an open event.
     */
    @JvmField
    var recordId = 0
    @JvmField
    var cloudIp = ""
    @JvmField
    var deviceModel = ""
    /**
     * Reference instant stamped by reset; the other timestamps are sent as milliseconds after it.
     */
    @JvmField
    var baseTime: Date? = null
    @JvmField
    var startRotateTime: Date? = null
    @JvmField
    var moveEndTime: Date? = null
    @JvmField
    var actionUpTime: Date? = null
    @JvmField
    var recorderType: MotorType = MotorType.MOTOR_TYPE_UNKNOWN
    @JvmField
    var direction: MotorDirection = MotorDirection.MOTOR_DIRECTION_UNKNOWN
    @JvmField
    var action = 0
    @JvmField
    var timeoutSeconds = 0
    @JvmField
    var parent: MotorRecordTracker? = null
    @JvmField
    var stopTimer: Timer? = null
    @JvmField
    val params = HashMap<String, String>()

    init {
        MethodTrace.enter(63665)

        // reset must run before beginTrackEvent, because it writes -1 into recordId and would
        // erase the new id.
        reset()

        // Preview mode reports under the preview event name; every other mode uses the rocker
        // name.
        var eventName = "Kernel.PTZ.preview"
        if (mode != MotorControlMode.MOTOR_PREVIEW_MODE) {
            eventName = "Kernel.PTZ.rocker"
        }
        recordId = DataRecordUtils.beginTrackEvent(eventName)

        MethodTrace.exit(63665)
    }

    @Synchronized
    fun submitRecord() {

        MethodTrace.enter(63727)

        if (!isActive()) {
            MethodTrace.exit(63727)
            return
        }
        params.clear()
        if (cloudIp.length > 0) {
            params.put("cloudIP", cloudIp)
        }
        // Action 0 sends a full timing record; any other action ends the event with only the
        // optional cloudIP parameter.
        if (action == 0) {
            if (startRotateTime == null || moveEndTime == null || baseTime == null || actionUpTime == null) {
                // 打点不全则不记录
                DataRecordUtils.cancelTrackEvents(recordId)
            } else {
                params.put("deviceModel", deviceModel)
                params.put("rotateMode", recorderType.value)
                // Offsets are taken from baseTime, e.g. baseTime at 10,000 ms and startRotateTime
                // at 10,250 ms gives "250"; the offset of moveEndTime is passed as the event
                // duration.
                params.put("startRotateTime", (startRotateTime!!.getTime() - baseTime!!.getTime()).toString())
                params.put("actionUpTime", (actionUpTime!!.getTime() - baseTime!!.getTime()).toString())
                params.put("direction", direction.value)
                DataRecordUtils.endTrackEvent(recordId, action, params, moveEndTime!!.getTime() - baseTime!!.getTime())
            }
        } else {
            DataRecordUtils.endTrackEvent(recordId, action, params)
        }
        // Resetting closes the tracker: recordId becomes -1, so a second submit, such as one from
        // a pending timer, returns at the isActive check.
        reset()

        MethodTrace.exit(63727)
    }

    @Synchronized
    fun scheduleSubmit(timeout: Int) {

        MethodTrace.enter(63750)

        // A positive timeout delays the submit by that many seconds on a new Timer, e.g. 3 becomes
        // 3000 ms; zero or a negative value submits at once.
        if (timeout > 0) {

            stopTimer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        MethodTrace.enter(63640)
                        submitRecord()
                        // this@apply is the Timer, so cancelling it ends the timer thread after
                        // its single task.
                        this@apply.cancel()
                        MethodTrace.exit(63640)
                    }
                }, (timeout.toLong() * 1000))
            }
        } else {
            submitRecord()
        }

        MethodTrace.exit(63750)
    }

    @Synchronized
    fun reset() {

        MethodTrace.enter(63701)

        recordId = -1
        cloudIp = ""
        recorderType = MotorType.MOTOR_TYPE_UNKNOWN
        timeoutSeconds = 5
        parent = null
        startRotateTime = null
        moveEndTime = null
        baseTime = TPTimeUtils.getCalendarInGMTByTimeZone().getTime()
        actionUpTime = null
        params.clear()

        MethodTrace.exit(63701)
    }

    @Synchronized
    fun isActive(): Boolean {
        return recordId > 0
    }

    @Synchronized
    fun startRecording(type: MotorType) {

        MethodTrace.enter(63743)

        // A repeat call while a submit is pending cancels the old timer, so each new release
        // restarts the three-second wait.
        if (actionUpTime != null && stopTimer != null) {
            stopTimer!!.cancel()
        }
        actionUpTime = TPTimeUtils.getCalendarInGMTByTimeZone().getTime()
        recorderType = type
        scheduleSubmit(3)

        MethodTrace.exit(63743)
    }

    @Synchronized
    fun setDeviceModel(deviceModel: String) {

        MethodTrace.enter(63682)

        this.deviceModel = deviceModel

        MethodTrace.exit(63682)
    }

    @Synchronized
    fun setAction(action: Int) {
        this.action = action
    }

    @Synchronized
    fun setDirection(direction: MotorDirection) {

        MethodTrace.enter(63693)

        this.direction = direction

        MethodTrace.exit(63693)
    }

    @Synchronized
    fun setRecorderType(type: MotorType) {

        MethodTrace.enter(63689)

        this.recorderType = type

        MethodTrace.exit(63689)
    }

    @Synchronized
    fun setParent(parent: MotorRecordTracker?) {
        this.parent = parent
    }


}
