/*
 * Sends a charge-base switch command for the device that RobotControlManager currently reports,
 * then passes the device's error code to the callback on the main dispatcher. Each nullable
 * Boolean maps to a string: true gives the on word, false gives the off word, and null stays null.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlDo
import com.jaltatia.tprobotimplmodule.bean.protocolbean.SetChargeBaseStateBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun SetChargeBaseStateCoroutine(dehumidificationOn: Boolean?, uvOn: Boolean?, ionizationOn: Boolean?, defoamerOn: Boolean?, cleanWaterBoxOn: Boolean?, callback: RobotControlCallback) {
    MethodTrace.enter(46625)
    // The first four switches are sent as "start"/"stop", the last one as "on"/"off"
    val setChargeBaseStateBean = SetChargeBaseStateBean(
        when{
            // Null is passed through unchanged, so the bean field for a switch the caller did not
            // specify stays null.
            dehumidificationOn == null -> null
            dehumidificationOn == true -> ON
            else -> OFF
        },
        when{
            uvOn == null -> null
            uvOn == true -> ON
            else -> OFF
        },
        when{
            ionizationOn == null -> null
            ionizationOn == true -> ON
            else -> OFF
        },
        when{
            defoamerOn == null -> null
            defoamerOn == true -> ON
            else -> OFF
        },
        when{
            cleanWaterBoxOn == null -> null
            cleanWaterBoxOn == true -> "on"
            else -> "off"
        }
    )
    // Device id, type and list type come from RobotControlManager and not from parameters, so the
    // command goes to whichever device it currently reports.
    val devResponse = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.getDevID(), RobotControlManager.getDevType(), RobotControlManager.getListType(), RobotControlDo(RobotControlBean(setChargeBaseState = setChargeBaseStateBean))
    )
    withContext(Dispatchers.Main) {
        SetChargeBaseStateCallbackCoroutine(callback, devResponse)
    }
    MethodTrace.exit(46625)
}

/**
 * These are private to this file and apply only to the first four switches.
 */
private const val ON = "start"
private const val OFF = "stop"
