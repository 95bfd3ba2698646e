/*
 * Request built on Method("do"); its "msg_alarm" JSON object maps each String key to a MsgAlarm.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ManualAlarmList(
    @SerializedName("msg_alarm")
    val manualAlarmMap: Map<String, MsgAlarm>
) : Method("do") {
    init {
        MethodTrace.enter(40208)
        MethodTrace.exit(40208)
    }
}
