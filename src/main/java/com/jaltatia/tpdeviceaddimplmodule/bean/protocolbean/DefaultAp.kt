/*
 * Holds an access point's key, ssid and channel, each a nullable string.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class DefaultAp(val key: String? = null, val ssid: String? = null, val channel: String? = null)
