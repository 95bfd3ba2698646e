/*
 * Set request that places string-keyed MsgAlarmInfo values under the msg_alarm key.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MsgAlarmInfoSet(
    @SerializedName("msg_alarm")
    val msgAlarm: Map<String, MsgAlarmInfo>
) : Method("set")
