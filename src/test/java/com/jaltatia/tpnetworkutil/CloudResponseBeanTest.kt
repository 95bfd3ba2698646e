/*
 * Checks that CloudResponseBean reads the same error code from any of four JSON key names and
 * still parses the result object, using plain Gson deserialization.
 */
package com.jaltatia.tpnetworkutil

import com.google.gson.Gson
import com.jaltatia.tpnetworkutil.bean.CloudResponseBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CloudResponseBeanTest {
    @Test
    fun errorCodeIsReadUnderEveryResponseShape() {
        val gson = Gson()
        for (key in listOf("error_code", "errCode", "errorCode", "code")) {
            val bean = gson.fromJson("""{"$key":-20651,"result":{"a":1}}""", CloudResponseBean::class.java)
            assertEquals(-20651, bean.err)
            assertTrue(bean.result!!.isJsonObject)
        }
    }
}
