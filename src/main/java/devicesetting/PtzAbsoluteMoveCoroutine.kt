/*
 * Builds a PTZ absolute move request and sends it to the device with the default request settings.
 * The preferX flag decides which of two slots in the move object gets the channel. The three
 * string parameters pass through as given.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpplayexport.bean.protocolbean.MotorMoveAbsolute
import com.jaltatia.tpplayexport.bean.protocolbean.PTZAbsoluteMove
import tracelog.MethodTrace

class PtzAbsoluteMoveCoroutine(
    private val preferX: Boolean,
    private val channel: Int,
    private val paramA: String,
    private val paramB: String,
    private val paramC: String,
    private val devId: String,
    private val subId: Int
) {
    fun invoke() {
        MethodTrace.enter(95502)
        val moveMap = HashMap<String, PTZAbsoluteMove>()
        // Both slots hold the one-based channel. When preferX is false, channel 0 leaves both
        // slots null, and channel 2 puts "3" in the second slot.
        val absoluteMove = PTZAbsoluteMove(
            if (preferX) (channel + 1).toString() else null,
            if (!preferX && channel > 0) (channel + 1).toString() else null,
            paramA, paramB, paramC
        )
        // The device expects the move under the "absolute_move" key inside the ptz object.
        moveMap["absolute_move"] = absoluteMove
        val motorMoveAbsolute = MotorMoveAbsolute(ptzAbsoluteMoveMap = moveMap)
        SettingManagerContext.sendDevRequestDefaults(
            devId = devId, channel = channel, subId = subId, jsonObj = motorMoveAbsolute, isProxy = false
        )
        MethodTrace.exit(95502)
    }
}
