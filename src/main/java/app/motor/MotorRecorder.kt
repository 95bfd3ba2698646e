/*
 * Records the timing of one motor control action and submits it as a tracked statistics event
 * through DataRecordUtils. The constructor opens an event handle on a preview or rocker path.
 * start stamps the release time and schedules a report three seconds later. advanceStage stamps
 * the rotation start at stage 4, and at stage 5 it stamps the stop time and reports at once.
 * report sends the times as millisecond offsets from baseTime, then reset clears the handle, so
 * later reports do nothing.
 */
package app.motor

import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.util.TPTimeUtils
import tracelog.MethodTrace
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class MotorRecorder {
    private var startRotateTime: Date? = null
    private var stopTime: Date? = null
    /**
     * Reference point set by reset; every reported time is an offset from it.
     */
    private var baseTime: Date? = null
    private var releaseTime: Date? = null
    private var cloudIP: String
    private var deviceModel: String
    private var motorType: MotorType
    private var direction: MotorDirection
    private val params = hashMapOf<String, String>()
    /**
     * Only a positive value from beginTrackEvent lets report send anything; reset puts it back to
     * -1.
     */
    private var recordHandle = 0
    /**
     * Starts at 5 after reset, so an immediate advanceStage(5) counts as no change and goes to the
     * parent instead.
     */
    private var stage = 0
    private var parentRecorder: MotorRecorder? = null
    private var actionType = 0
    private var timer: Timer? = null

    constructor(motorRecordMode: MotorControlMode) {
        MethodTrace.enter(3784)
        cloudIP = ""
        deviceModel = ""
        motorType = MotorType.MOTOR_TYPE_UNKNOWN
        direction = MotorDirection.MOTOR_DIRECTION_UNKNOWN
        // reset must run before the handle is opened, because it sets recordHandle to -1.
        reset()
        val path =
            if (motorRecordMode == MotorControlMode.MOTOR_PREVIEW_MODE) "Kernel.PTZ.preview" else "Kernel.PTZ.rocker"
        recordHandle = DataRecordUtils.beginTrackEvent(path)
        MethodTrace.exit(3784)
    }

    @Synchronized
    fun report() {
        MethodTrace.enter(3808)
        if (!isHandleValid()) {
            MethodTrace.exit(3808)
            return
        }
        params.clear()
        if (cloudIP.isNotEmpty()) params["cloudIP"] = cloudIP
        when (actionType) {
            0 -> {
                // Action type 0 needs all four times. If start or stage 4 never ran, the event is
                // cancelled instead of sent.
                if (startRotateTime != null && stopTime != null && baseTime != null && releaseTime != null) {
                    params["deviceModel"] = deviceModel
                    params["rotateMode"] = motorType.value
                    // With baseTime at 1000 ms and startRotateTime at 1300 ms, the value sent is
                    // "300".
                    params["startRotateTime"] =
                        (startRotateTime!!.time - baseTime!!.time).toString()
                    params["actionUpTime"] = (releaseTime!!.time - baseTime!!.time).toString()
                    params["direction"] = direction.value
                    DataRecordUtils
                        .endTrackEvent(
                            recordHandle,
                            actionType,
                            params,
                            stopTime!!.time - baseTime!!.time
                        )
                } else {
                    DataRecordUtils.cancelTrackEvents(recordHandle)
                }
            }
            else -> {
                DataRecordUtils.endTrackEvent(recordHandle, actionType, params)
            }
        }
        // Clearing the handle here makes any later call return early, for example a pending timer
        // that fires after an immediate stage 5 report.
        reset()
        MethodTrace.exit(3808)
    }

    fun scheduleReport(delay: Int) {
        MethodTrace.enter(3820)
        if (delay > 0) {
            // The delay is in seconds, so 3 gives 3000 ms. The task runs on the timer's own
            // thread, which is why report is synchronized; cancelling the timer afterwards ends
            // that thread.
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    MethodTrace.enter(3772)
                    report()
                    timer.cancel()
                    MethodTrace.exit(3772)
                }
            }, delay.toLong() * 1000)
            this.timer = timer
        } else {
            report()
        }
        MethodTrace.exit(3820)
    }

    fun reset() {
        MethodTrace.enter(3801)
        recordHandle = -1
        cloudIP = ""
        this.motorType = MotorType.MOTOR_TYPE_UNKNOWN
        stage = 5
        parentRecorder = null
        startRotateTime = null
        this.stopTime = null
        // Because this runs in the constructor and after each report, offsets are measured from
        // one of those points.
        baseTime = TPTimeUtils.getCalendarInGMTByTimeZone().time
        releaseTime = null
        params.clear()
        MethodTrace.exit(3801)
    }

    fun isHandleValid(): Boolean {
        return recordHandle > 0
    }

    fun advanceStage(newStage: Int) {
        MethodTrace.enter(3813)
        // A repeated stage is passed up to the parent, if there is one, instead of being handled
        // here.
        if (newStage == stage) {
            parentRecorder?.advanceStage(newStage)
            MethodTrace.exit(3813)
            return
        }

        // stage 4 marks the start of rotation, stage 5 ends the action and reports it
        when (newStage) {
            5 -> {
                stopTime = TPTimeUtils.getCalendarInGMTByTimeZone().time
                scheduleReport(0)
            }
            4 -> {
                startRotateTime = TPTimeUtils.getCalendarInGMTByTimeZone().time
            }
            else -> {
            }
        }
        // Stage is written after the report, which has already reset it to 5.
        stage = newStage
        MethodTrace.exit(3813)
    }

    fun start(recorderType: MotorType) {
        MethodTrace.enter(3816)
        // A non-null release time means an earlier start already scheduled a report. Cancelling
        // that timer restarts the three-second wait from this release.
        if (releaseTime != null) {
            timer?.cancel()
        }
        releaseTime = TPTimeUtils.getCalendarInGMTByTimeZone().time
        this.motorType = recorderType
        scheduleReport(3)
        MethodTrace.exit(3816)
    }

    fun setDeviceModel(deviceModel: String) {
        MethodTrace.enter(3792)
        this.deviceModel = deviceModel
        MethodTrace.exit(3792)
    }

    fun setActionType(actionType: Int) {
        this.actionType = actionType
    }

    fun setDirection(direction: MotorDirection) {
        MethodTrace.enter(3798)
        this.direction = direction
        MethodTrace.exit(3798)
    }

    fun setMotorType(motorType: MotorType) {
        MethodTrace.enter(3794)
        this.motorType = motorType
        MethodTrace.exit(3794)
    }

    fun setParentRecorder(recorder: MotorRecorder?) {
        this.parentRecorder = recorder
    }

}
