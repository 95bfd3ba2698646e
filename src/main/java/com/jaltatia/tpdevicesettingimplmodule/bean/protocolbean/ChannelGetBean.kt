/*
 * Wraps one nullable channel string with no default, so callers must always pass it.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class ChannelGetBean(val channel: String?)
