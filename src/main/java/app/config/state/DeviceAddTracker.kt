/*
 * Reports one device-add statistics event per round. startTracking opens the event and records the
 * online flag and start time, and reportPhase adds phases to it. setResultCode stores the final
 * code, and report closes the event with the elapsed time and then clears all state. Every call
 * except startTracking and reset does nothing while no event is open.
 */
package app.config.state

import com.jaltatia.tpdatastatistics.DataRecordUtils
import tracelog.MethodTrace
import java.util.HashMap

/**
 *  @description   设备添加状态统计跟踪器
 */
class DeviceAddTracker {
    /**
     * Zero means no open event; a nonzero value is the id returned by beginTrackEvent, and it is
     * the guard every method checks.
     */
    private var statId = 0
    private var resultCode = 0
    private var startTime = 0L
    private var online = false

    // 本轮统计阶段是否已经设置过最终结果码
    private var hasResult = false

    /**
     * 开始统计
     *
     * @param online 设备是否在线
     */
    fun startTracking(online: Boolean) {
        MethodTrace.enter(65744)

        //如果开始的状态码未结束，则不重新开
        if (statId != 0) {
            MethodTrace.exit(65744)
            return
        }
        this.online = online
        startTime = System.currentTimeMillis()
        statId = DataRecordUtils.beginTrackEvent("Kernel.DeviceAdd")
        MethodTrace.exit(65744)
    }

    /**
     * 上报阶段
     *
     * @param phaseName 阶段名称
     * @param isSuccess 为 true 时附带设备在线状态
     */
    fun reportPhase(phaseName: String, isSuccess: Boolean) {
        MethodTrace.enter(65757)
        if (statId == 0) {
            MethodTrace.exit(65757)
            return
        }

        val parameters = HashMap<String, String>()
        if (isSuccess) {
            parameters["online"] = if (online) "true" else "false"
        }
        // Each phase carries duration 0 and the current result code, which stays 0 until
        // setResultCode has been called.
        DataRecordUtils.trackPhase(statId, true, phaseName, 0, resultCode, "", parameters)
        MethodTrace.exit(65757)
    }

    /**
     * 上报结果
     */
    fun report() {
        MethodTrace.enter(65749)
        // 未成功开始统计，不报
        if (statId == 0) {
            MethodTrace.exit(65749)
            return
        }
        // 若没有设置过结果码，则使用 -100
        val status = if (hasResult) resultCode else -100
        // Example: with no setResultCode call the status becomes -100, while after
        // setResultCode(3) it is 3.
        resultCode = status
        DataRecordUtils.endTrackEvent(
            statId,
            status,
            HashMap(),
            System.currentTimeMillis() - startTime
        )
        reset()
        MethodTrace.exit(65749)
    }

    // 记录结果码，每次调用都会覆盖之前的值
    fun setResultCode(resultCode: Int) {
        // 未成功开始统计，不赋值
        if (statId == 0) {
            return
        }
        this.resultCode = resultCode
        this.hasResult = true
    }

    /**
     * 重置
     */
    fun reset() {
        statId = 0
        resultCode = 0
        startTime = 0
        online = false
        hasResult = false
    }
}
