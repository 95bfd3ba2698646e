/*
 * Sends a set request that switches cod mode on or off with a given frequency on the device
 * RobotControlManager currently targets. The response then goes to SetCodModeFinishCoroutine on
 * the main thread. Nothing is parsed from the reply; only its error code reaches the callback.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotCodModeBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CodModeBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class SetCodModeCoroutine(val bean: RobotCodModeBean, private val callback:RobotControlCallback) {
    suspend fun run(){
        MethodTrace.enter(47023)
        // isEnabled maps to the protocol strings "on" and "off", and codFreq passes through
        // unchanged.
        val codMode = CodModeBean(if(bean.isEnabled) "on" else "off", bean.codFreq)
        // codMode is the 19th field of RobotControlBean; the rest keep their defaults
        val set = RobotControlSet(RobotControlBean(null, null,
            null, null, null, null, null, null, null,
            null, null, null, null, null,
            null, null, null, null, codMode))
        val setRsp = TPDeviceInfoStorageContext.sendRequest(RobotControlManager.getDevID(), RobotControlManager.getDevType(), RobotControlManager.getListType(), set)
        withContext(Dispatchers.Main) { SetCodModeFinishCoroutine(callback, setRsp).run()}
        MethodTrace.exit(47023)
    }
}
