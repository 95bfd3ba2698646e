/*
 * Reads a map's stored area cleaning order and saves it as the selected area IDs in the
 * RobotStatus singleton. A key is built from the map ID and "clean_order" and sent in a get
 * request. On success, the response is parsed as a map of string maps and that key's "area_order"
 * entry is split into integers. The callback then receives the error code on Main.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResMapStrBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun mapCleanOrder(mapID: Int, callback: RobotControlCallback){
    MethodTrace.enter(42289)
    var key = RobotControlManager.buildMapKey(mapID, "clean_order")
    val robotControlGet = RobotControlGet(CommonGetBean(arrayListOf(key)))
    val resp = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.devID,
        RobotControlManager.devType,
        RobotControlManager.listType,
        robotControlGet
    )
    // On a non-zero error the current selection in RobotStatus is left untouched.
    if (resp.error == 0) {
        val robotControlResBean =
            TPGson.fromJson(resp.data, RobotControlResMapStrBean::class.java)
        // The selection is cleared before parsing, so a response without this key leaves it empty
        // instead of keeping earlier areas.
        RobotStatus.getInstance().selectedAreaIds.clear()
        // If area_order decodes to "3,1,2", the selection becomes [3, 1, 2] in that order. The
        // takeIf keeps an empty string from splitting into a single empty piece.
        robotControlResBean?.robotControl?.get(key)?.let { orderMap ->
            // A missing or undecodable order yields an empty selection
            var idList: List<String> =
                orderMap["area_order"]?.decodeToUTF8()?.takeIf { it.isNotEmpty() }?.split(",") ?: ArrayList()

            var numList: ArrayList<Int> = ArrayList()
            numList.clear()
            idList.forEach {
                numList.add(it.toIntSafe())
            }
            // This replaces the list reference rather than filling the list cleared above.
            RobotStatus.getInstance().selectedAreaIds = numList
        }
    }
    withContext(Dispatchers.Main) {
        MethodTrace.enter(42203)
        callback.onFinish(resp.error)
        MethodTrace.exit(42203)
    }
    MethodTrace.exit(42289)
}
