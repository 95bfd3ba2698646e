/*
 * Queries the robot for its charging base work error state and, on success, parses the reply and
 * stores the error type in the shared RobotStatus singleton. The callback then always receives the
 * request's error code on the main thread, whether or not parsing happened.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * 获取基站工作错误状态并保存
 * @param callback 回调函数
 */
suspend fun RobotManagerImpl.baseStationWorkErrorStateCoroutine(
    callback: RobotControlCallback
) {
    MethodTrace.enter(38777)
    val robotControlGet = RobotControlGet(
        CommonGetBean(arrayListOf("charge_base_work_error_state"))
    )

    val resultBean = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.devID,
        RobotControlManager.devType,
        RobotControlManager.listType,
        robotControlGet
    )
    // Only a zero error code leads to parsing; any other code leaves the stored status as it was.
    if (resultBean.error == 0) {
        val obj =
            TPGson.fromJson(resultBean.data, RobotControlResBean::class.java)
        // A null parse result or any missing level of the reply falls back to an error type of 0.
        val errorType =
            obj?.robotControl?.baseStationWorkErrorState?.errorType ?: 0
        RobotStatus.instance.fanLevel = errorType           // 利用单例的AutoWakeupAdapter来保存状态
    }
    withContext(Dispatchers.Main) {
        callback.onFinish(resultBean.error)
    }
    MethodTrace.exit(38777)
}
