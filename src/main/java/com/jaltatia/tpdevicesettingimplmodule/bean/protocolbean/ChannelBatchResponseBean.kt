/*
 * Holds an optional list of per-channel results, which stays null when absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class ChannelBatchResponseBean(
    val result: List<ChannelResultBean>? = null
)
