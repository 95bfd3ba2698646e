/*
 * Parses a cloud reminder service response with TPGson, converts it with
 * toCloudNotificationServiceInfo, and checks that the fields the JSON sends are kept while absent
 * ones take their fallbacks.
 */
package com.jaltatia.tpserviceexportmodule

import com.jaltatia.gson.TPGson
import com.jaltatia.tpserviceexportmodule.bean.CloudNotificationServiceInfoResBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServiceBeanJsonTest {
    @Test
    fun cloudReminderServiceReadsBothTimestampNamesAndDefaultsTheRest() {
        val info = TPGson.fromJson(
            """{"startTimestamp":100,"pkgEndTimestamp":200,"isPaid":true,"leftReminders":7}""",
            CloudNotificationServiceInfoResBean::class.java
        ).toCloudNotificationServiceInfo()
        // The JSON's startTimestamp key is expected to land in pkgStartTimestamp, beside
        // pkgEndTimestamp read under its own name.
        assertEquals(100L, info.pkgStartTimestamp)
        assertEquals(200L, info.pkgEndTimestamp)
        assertTrue(info.isPaid)
        assertEquals(7, info.leftReminders)
        // what the cloud left out reads as -1, "" or an empty list
        assertEquals(-1, info.totalReminders)
        assertEquals("", info.origin)
        assertTrue(info.relatedServiceList.isEmpty())
    }
}
