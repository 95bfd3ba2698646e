/*
 * Holds parallel P2P settings; P2PParallelConfigReqBean fills it, turning missing values into -1
 * and support into support == 1.
 */
package com.jaltatia.tppipemanager.bean

data class P2PParallelConfig(val support: Boolean = false, val paramsId: Int = -1,
                                     val maxParallelNum: Int = -1, val maxPunchTurn: Int = -1,
                                     val maxRetryTurn: Int = -1, val minReconnectTime: Int = -1
)
