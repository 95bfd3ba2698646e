/*
 * Checks that Gson reads the stranger alarm push plan count from the reply JSON into the bean as a
 * number.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class CloudGetAlarmConfigRespTest {
    @Test
    fun strangerPushPlanCountIsReadAsANumber() {
        val resp = Gson().fromJson(
            """{"isEnabled":true,"isStrangeAlarmEnabled":true,"strangerAlarmPushPlanNum":2,"visitRemindSetPushPlanNum":1}""",
            CloudGetAlarmConfigResp::class.java
        )
        // The JSON key is strangerAlarmPushPlanNum, but the property read here is
        // strangerPushPlanNum.
        assertEquals(2, resp.strangerPushPlanNum)
    }
}
