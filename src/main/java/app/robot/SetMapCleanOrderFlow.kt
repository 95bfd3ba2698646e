/*
 * Sends the robot a clean order for the given maps, as a comma-separated string of map IDs,
 * together with the fill mode. The request's error code is passed to the callback on the main
 * dispatcher.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlDo
import com.jaltatia.tprobotimplmodule.bean.protocolbean.SetMapCleanOrderBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun setMapCleanOrderFlow(mapList: ArrayList<Int>, fillMode: Int, callback: RobotControlCallback) {
    MethodTrace.enter(48689)
    try {
        var ids = ""
        // A comma follows every ID except the last: [3, 1, 2] becomes "3,1,2", [5] becomes "5",
        // and an empty list leaves ids as the empty string.
        for (i in mapList.indices) {
            ids += if (i < mapList.size - 1) {
                "${mapList[i]},"
            } else {
                mapList[i]
            }
        }
        val setMapCleanOrder = SetMapCleanOrderBean(
            ids, fillMode
        )
        // The order bean is nested in a control bean and then a do-request before it is sent.
        val rcb = RobotControlBean(setMapCleanOrder = setMapCleanOrder)
        val robotControlSet = RobotControlDo(rcb)
        val r = TPDeviceInfoStorageContext.sendRequest(
            RobotManagerImpl.getDevID(),
            RobotManagerImpl.getDevType(),
            RobotManagerImpl.getListType(),
            robotControlSet
        )
        withContext(Dispatchers.Main) {
            callback.onFinish(r.error)
        }
    } finally {
        MethodTrace.exit(48689)
    }
}
