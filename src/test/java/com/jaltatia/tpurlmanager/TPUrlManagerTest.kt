/*
 * Checks that TPUrlManager hands a saved ServiceUrlInfo to its registered update listeners, with a
 * listener that is registered twice still called only once.
 */
package com.jaltatia.tpurlmanager

import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.ServiceUrlInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import serviceurl.OnServiceUrlUpdateListener

@RunWith(RobolectricTestRunner::class)
class TPUrlManagerTest {
    @Test
    fun savedServiceUrlsReachEachRegisteredListenerOnce() {
        val got = mutableListOf<String?>()
        val listener = object : OnServiceUrlUpdateListener {
            override fun onServiceUrlUpdate(info: ServiceUrlInfo) {
                got += info.msg
            }
        }
        TPUrlManager.registerUrlCallback(listener)
        // A second registration of the same listener must not double the delivery: the assert
        // expects the msg URL exactly once.
        TPUrlManager.registerUrlCallback(listener)

        TPUrlManager.saveServiceUrlInfo(TPGson.fromJson("{\"msg\":\"http://localhost:8080/msg\"}", ServiceUrlInfo::class.java))

        assertEquals(listOf("http://localhost:8080/msg"), got)
    }
}
