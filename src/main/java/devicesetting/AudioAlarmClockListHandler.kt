/*
 * Parses a device's audio alarm clock response into plan beans and always hands the callback the
 * device error code and a list. The list is empty unless the response succeeded and parsed.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioAlarmClockPlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AudioListBean
import tracelog.MethodTrace

/**
 * Handler class to process audio alarm clock plan list response.
 */
internal class AudioAlarmClockListHandler(
    private val callback: (Int, ArrayList<AudioAlarmClockPlanBean>) -> Unit
) : (DevResponse) -> Unit {
    fun handleResponse(response: DevResponse) {
        MethodTrace.enter(92929)
        val planList: ArrayList<AudioAlarmClockPlanBean> = if (response.error == 0) {
            val responseBean = TPGson.fromJson(response.data, AudioListBean::class.java)
            // The JSON is parsed only when the error is 0. A null bean or a null audioAlarmClock
            // gives an empty list rather than null, and transTo builds the plan beans.
            responseBean?.audioAlarmClock?.transTo() ?: arrayListOf()
        } else {
            arrayListOf()
        }
        callback(response.error, planList)
        MethodTrace.exit(92929)
    }

    override fun invoke(response: DevResponse) {
        MethodTrace.enter(92931)
        handleResponse(response)
        MethodTrace.exit(92931)
    }
}
