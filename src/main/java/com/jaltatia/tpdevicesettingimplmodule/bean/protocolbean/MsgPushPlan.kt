/*
 * Sends keyed MsgPushPlanBean entries under "msg_push_plan", passing "set" to Method; map may be
 * null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MsgPushPlan(
    @SerializedName("msg_push_plan")
    val msgPushPlan: Map<String, MsgPushPlanBean>? = null
) : Method("set")
