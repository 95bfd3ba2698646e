package com.jaltatia.tpdepositimplmodule

import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The deposit module's service as other modules reach it: the device list only follows a good total. */
@RunWith(RobolectricTestRunner::class)
class DepositServiceTest {

    @Test
    fun failedTotalGivesItsCodeAndNoDevices() {
        // No deposit server answers here, so the owner total fails with a network error.
        val (code, devices) = DepositServiceImpl().getDepositDevices()
        assertEquals(TPNetworkContext.EC_NET_ERROR, code)
        assertTrue(devices.isEmpty())
    }
}
