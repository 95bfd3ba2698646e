/*
 * Wraps a plugin request together with the id of the device it targets.
 */
package com.jaltatia.tppluginmarketexport.bean.protocolBean

data class PluginPassthroughReq(val deviceId: String, val requestData: PluginLocalReq)
