/*
 * Parses a service url JSON with Gson. A "host:port" value is split at its last colon into the url
 * and port fields, a plain value stays whole, and a key missing from the JSON leaves its field
 * null.
 */
package com.jaltatia.tplibcomm.bean

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ServiceUrlInfoTest {
    @Test
    fun cloudServerListSplitsHostAndPortAtTheLastColon() {
        val json = """{"stat":"stat.example.test:8443","relayLocation":"relay.example.test",
            "new-ca-relay":"ca-relay.example.test","stunIpv6":"stun6.example.test","broadcast":":9000"}"""
        val info = Gson().fromJson(json, ServiceUrlInfo::class.java)

        assertEquals("ca-relay.example.test", info.cer1RelayServiceUrl)
        assertEquals("stun6.example.test", info.stunIPV6)
        assertEquals("stat.example.test", info.statUrl)
        // "stat.example.test:8443" gives the host above and this port.
        assertEquals(8443, info.statPort)
        assertEquals("relay.example.test", info.relayLocationUrl)
        // a leading ":" is no separator: the whole text stays the url
        assertEquals(":9000", info.broadcastUrl)
        // The JSON has no key for relayMaster.
        assertNull(info.relayMaster)
    }
}
