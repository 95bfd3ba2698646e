/*
 * Sends one command to the robot through TPDeviceInfoStorageContext. The device's error code is
 * then handed to the callback on the main dispatcher.
 */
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
 * Asks the robot to ignore one barrier: the barrier's id and its map's id ([value]) go out as
 * barrier_ignore.
 */
suspend fun devReqIgnoreBarrier(barrierId: Int, value: Int, callback: RobotControlCallback){
    MethodTrace.enter(43897)
    // The request is wrapped in RobotControlDo, where the dust detect setting uses
    // RobotControlSet. Only barrierIgnore is filled in.
    val devReq = RobotControlDo(
        robotControl = RobotControlBean(
            barrierIgnore = BarrierIgnoreBean(barrierID = barrierId, mapID = value)
        )
    )
    val iDevResponse = TPDeviceInfoStorageContext.sendRequest(
        devID = RobotManagerImpl.devID,
        RobotManagerImpl.devType,
        RobotManagerImpl.listType,
        devReq
    )

    // The callback runs once sendRequest returns, whatever the error code. No local robot state is
    // changed here.
    withContext(Dispatchers.Main){
        MethodTrace.enter(43843)
        callback.onFinish(iDevResponse.error)
        MethodTrace.exit(43843)
    }
    MethodTrace.exit(43897)
}
