/*
 * Get request that wraps a CommonGetBean under the msg_alarm JSON key.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MsgAlarmInfoGet(
    @SerializedName("msg_alarm")
    val msgAlarm: CommonGetBean
) : Method("get")
