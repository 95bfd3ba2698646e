/*
 * Wraps one nullable channel string that defaults to null when omitted.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class ChannelID(val channel: String? = null)
