package com.jaltatia.tppipemanager.bean

import com.google.gson.annotations.SerializedName

/**
 * Only support and paramsId are renamed on the wire, through SerializedName; the other fields keep their own
 * names. All are nullable so missing keys stay null.
 */
internal data class P2PParallelConfigReqBean(@SerializedName("ifSupportParallel")
                                             val support: Int? = null,
                                             @SerializedName("parallelParamsID")
                                             val paramsId: Int? = null,
                                             val maxParallelNum: Int? = null,
                                             val maxPunchTurn: Int? = null,
                                             val maxRetryTurn: Int? = null,
                                             val minReconnectTime: Int? = null
)
{
    fun toP2PParallelConfig() : P2PParallelConfig {
        // Only a support value of exactly 1 counts as true; null, 0 or any other number gives
        // false. Each null number becomes -1.
        val result = P2PParallelConfig(support == 1, paramsId ?: -1, maxParallelNum ?: -1,
            maxPunchTurn ?: -1, maxRetryTurn ?: -1, minReconnectTime ?: -1)
        return result
    }
}
