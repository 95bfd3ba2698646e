package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

// 获取不到推送信息时，分享用户推送为关闭状态
data class SharedPushResp(
    val isMsgPushOn: Boolean? = false,
    val subscribeMsg: Map<String, Map<String, ArrayList<Int>>>? = null,
    val reminderConfigs: List<Map<String, String>>? = null,
    val responseData: String? = null,
)
