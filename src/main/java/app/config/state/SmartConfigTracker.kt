/*
 * Reports one smart-config statistics event per round. start opens it, and startConnect stamps the
 * connect start time and mode. reportConnect and reportSelectWifi add phases, and finish closes
 * the event with the total elapsed time. Phase and finish calls are ignored while no event is
 * open, and a second start during an open round keeps the first start time.
 */
package app.config.state

import com.jaltatia.tpdatastatistics.DataRecordUtils
import tracelog.MethodTrace
import java.util.HashMap

/**
 *  @description   设备配网状态统计跟踪器
 */
class SmartConfigTracker {

    private var statId = 0

    private var startTime = 0L

    private var newSonic = false

    /**
     * This flag is set independently of the round and finish does not clear it, so it carries into
     * later rounds until it is set again.
     */
    private var has5G = false

    private var connectStartTime = 0L

    private var selectWifiReported = false

    /**
     * 设置是否包含5G
     */
    fun setHas5G(has5G: Boolean) {
        this.has5G = has5G
    }

    /**
     * 开始配网统计
     */
    fun start() {
        MethodTrace.enter(65880)

        //如果开始的状态码未结束，则不重新开
        if (statId != 0) {
            MethodTrace.exit(65880)
            return
        }

        startTime = System.currentTimeMillis()
        statId = DataRecordUtils.beginTrackEvent("Kernel.SmartConfig")

        MethodTrace.exit(65880)
    }

    /**
     * 记录配网开始时间
     *
     * @param isNewSonic 是否为新SONIC模式
     */
    fun startConnect(isNewSonic: Boolean) {
        MethodTrace.enter(65883)
        this.newSonic = isNewSonic
        // startConnect does not check statId, so it can run before start; the time it stores is
        // what reportConnect measures from.
        connectStartTime = System.currentTimeMillis()
        MethodTrace.exit(65883)
    }

    /**
     * 上报连接
     *
     * @param resultCode 结果码
     */
    fun reportConnect(resultCode: Int) {
        MethodTrace.enter(65890)
        if (statId == 0) {
            MethodTrace.exit(65890)
            return
        }
        val parameters = hashMapOf(Pair("newSonicType", if (newSonic) "true" else "false"))
        DataRecordUtils.trackPhase(
            statId,
            true,
            "Connect",
            System.currentTimeMillis() - connectStartTime,
            resultCode,
            "",
            parameters
        )
        MethodTrace.exit(65890)
    }

    /**
     * 上报wifi选择界面到达上传统计
     */
    fun reportSelectWifi() {
        MethodTrace.enter(65901)
        // SelectWifi is reported at most once per round, because the flag is cleared only in
        // finish.
        if (statId == 0 || selectWifiReported) {
            MethodTrace.exit(65901)
            return
        }
        val parameters =
            hashMapOf(Pair("has5GTips", if (has5G) "true" else "false"))
        DataRecordUtils.trackPhase(statId, true, "SelectWifi", 0, 0, "", parameters)

        selectWifiReported = true
        MethodTrace.exit(65901)
    }

    fun finish(resultCode: Int) {
        MethodTrace.enter(65908)
        // 未成功开始统计，不结束
        if (statId == 0) {
            MethodTrace.exit(65908)
            return
        }
        DataRecordUtils.endTrackEvent(
            statId,
            resultCode,
            HashMap(),
            System.currentTimeMillis() - startTime
        )
        // Only statId and the SelectWifi flag are cleared; newSonic, has5G and connectStartTime
        // keep their values.
        statId = 0
        selectWifiReported = false
        MethodTrace.exit(65908)
    }
}
