/*
 * Holds the service endpoint strings of a configuration, filled from JSON by Gson, with four
 * fields mapped to differently named keys. The stat, relayLocation and broadcast values may carry
 * a port after a colon. The derived getters pass them to the private split helper, and the url and
 * port extensions take its first or second value. A null source field gives a null result without
 * calling the helper.
 */
package com.jaltatia.tplibcomm.bean

import com.jaltatia.text.string.toIntSafe
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ServiceUrlInfo(
    var stun: String?,
    @field:SerializedName("new-ca-relay")
    val cer1RelayServiceUrl: String?,
    @field:SerializedName("new-ca-relays")
    val cer1RelayHttpsServiceUrl: String?,
    var relay: String?,
    var relays: String?,
    var relayMaster: String?,
    var hls: String?,
    var stat: String?,
    var deviceManager: String?,
    var msg: String?,
    var msgPush: String?,
    var msgAlarm: String?,
    var wifi: String?,
    var relayLocation: String?,
    @field:SerializedName("stunIpv6")
    var stunIPV6: String?,
    @field:SerializedName("relayMasterDualstack")
    var relayMasterDualStack: String?,
    var broadcast: String?
) {
    companion object {
        /**
         * Must stay a single character: split compares each character of the string against it, so
         * a longer value would never match.
         */
        const val STAT_SPLIT = ":"
    }

    val relayLocationUrl: String?
        get() {
            // Each accessor brackets its work with enter and exit using the same number; exit runs in also,
            // after the result is computed.
            MethodTrace.enter(62086)
            return relayLocation?.url().also {
                MethodTrace.exit(62086)
            }
        }

    val statPort: Int?
        get() {
            MethodTrace.enter(62081)
            // Null when stat is null, has no colon after its first character, or its port text
            // does not convert.
            return stat?.port().also {
                MethodTrace.exit(62081)
            }
        }

    val statUrl: String?
        get() {
            MethodTrace.enter(62076)
            return stat?.url().also {
                MethodTrace.exit(62076)
            }
        }

    private fun String.port(): Int? {
        MethodTrace.enter(62099)
        return this.split().second.also {
            MethodTrace.exit(62099)
        }
    }

    private fun String.url(): String {
        MethodTrace.enter(62096)
        return this.split().first.also {
            MethodTrace.exit(62096)
        }
    }

    // Splits "host:port" at the last separator; the port is null when absent or not a number
    private fun String.split(): Pair<String, Int?> {
        MethodTrace.enter(62115)
        var url = this
        var port: Int? = null
        val splitIndex = url.indexOfLast { c -> c.toString() == STAT_SPLIT }
        // Index 0 is excluded, so ":80" stays whole with a null port.
        if (splitIndex > 0) {
            url = this.substring(0, splitIndex)
            port = this.substring(splitIndex + 1, this.length).toIntSafe()
        }
        return Pair(url, port).also {
            MethodTrace.exit(62115)
        }
    }

    val broadcastUrl: String?
        get() {
            MethodTrace.enter(62090)
            return broadcast?.url().also {
                MethodTrace.exit(62090)
            }
        }

}
