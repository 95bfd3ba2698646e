package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import java.util.ArrayList

/**
 * 流量使用情况
 */
data class FlowUsage(

    /**
     * 流量使用情况列表
     */
    val flows: ArrayList<FlowInfo>? = null
)
