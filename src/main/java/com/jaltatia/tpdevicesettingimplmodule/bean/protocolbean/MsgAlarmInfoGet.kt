package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Requests the "msg_alarm" section with the "get" method.
 */
data class MsgAlarmInfoGet(
    @JsonKeyName("msg_alarm")
    val msgAlarm: CommonGetBean
) : Method("get")
