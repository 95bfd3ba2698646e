/*
 * Handles the result of a solar sensor info lookup: on success it opens the device setting modify
 * screen with the sensor number in a Bundle, and on failure it turns the error code into a
 * user-facing message passed to the message lambda.
 */
package com.jaltatia.tpdevicesettingimplmodule

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoBean
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingModifyActivity
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

/**
 * Instances act directly as a (Int, OblaVikSensorInfoBean) -> Unit function; activity and fragment
 * may be null and are handed on as is.
 */
class SolarSensorInfoCallback(private val sensorInfoNum: Int, private val activity: Activity?, private val fragment: Fragment?, private val devId: Long, private val channelId: Int, private val itemType: Int, private val message: (String) -> Unit): (Int, OblaVikSensorInfoBean) -> Unit {
    override fun invoke(errorCode: Int, settingsResponse: OblaVikSensorInfoBean) {
        MethodTrace.begin(7683)
        onSensorInfoResult(errorCode, settingsResponse)
        MethodTrace.end(7683)
    }

    private fun onSensorInfoResult(errorCode: Int, settingsResponse: OblaVikSensorInfoBean) {
        MethodTrace.begin(7680)
        // Only 0 opens the screen; -77221 has its own localized string and any other code falls
        // back to the generic network error text.
        when (errorCode) {
            0 -> {
                val bundle = Bundle()
                bundle.putInt("solar_controller_sensor_info_num", sensorInfoNum)
                DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                    activity,
                    fragment,
                    devId,
                    channelId,
                    itemType,
                    83,
                    bundle
                )
            }
            // the sensor has been deleted
            -77221 -> message(BaseApplication.BASEINSTANCE.getString(R.string.solar_controller_sensor_deleted))
            else -> message(TPNetworkContext.getErrorMessage(errorCode))
        }
        MethodTrace.end(7680)
    }
}
