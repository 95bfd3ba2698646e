/*
 * Carries a non-null list of channel strings that must be supplied.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class ChannelListGetBean(val channel: List<String>)
