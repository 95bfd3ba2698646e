/*
 * Sends a request carrying the standby value s to the device RobotControlManager currently
 * targets. The outcome is reported through StandbyFinishCoroutine on the main thread. Only the
 * response's error code reaches the callback; the reply body is ignored.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlDo
import com.jaltatia.tprobotimplmodule.bean.protocolbean.StandbyBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class StandbyCoroutine(val s:String, private val callback:RobotControlCallback) {
    suspend fun run(){
        MethodTrace.enter(49828)
        // s is placed into StandbyBean as given, with no check on its content here.
        val standby = StandbyBean(s)
        // standby is the 52nd field of RobotControlBean; the rest keep their defaults
        val pause = RobotControlDo( RobotControlBean(null,null, null,
            null,null, null, null, null, null, null,
            null, null, null, null, null, null,
            null, null, null, null, null, null,
            null, null, null, null, null, null,
            null, null, null, null, null, null,
            null,null,null, null, null, null,
            null, null, null, null, null,null,
            null,null,null,null,null,standby))
        val setRsp = TPDeviceInfoStorageContext.sendRequest(RobotControlManager.getDevID(), RobotControlManager.getDevType(), RobotControlManager.getListType(), pause)
        withContext(Dispatchers.Main) { StandbyFinishCoroutine(callback, setRsp).run()}
        MethodTrace.exit(49828)
    }
}
