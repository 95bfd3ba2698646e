package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.BarrierIgnoreBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlDo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * Sends the ignore flag for one barrier; value is passed through as the isIgnore integer without
 * any range check.
 */
suspend fun devReqIgnoreBarrier(barrierId: Int, value: Int, callback: RobotControlCallback){
    MethodTrace.enter(43897)
    val devReq = RobotControlDo(
        robotControl = RobotControlBean(
            barrierIgnore = BarrierIgnoreBean(id = barrierId, isIgnore = value)
        )
    )
    val iDevResponse = TPDeviceInfoStorageContext.sendRequest(
        devID = RobotManagerImpl.devID,
        devType = RobotManagerImpl.devType,
        listType = RobotManagerImpl.listType,
        requestBean = devReq
    )

    // The callback always runs on the main thread and gets the raw error code, whether or not the
    // request succeeded.
    withContext(Dispatchers.Main){
        MethodTrace.enter(43843)
        callback.onFinish(iDevResponse.error)
        MethodTrace.exit(43843)
    }
    MethodTrace.exit(43897)
}
