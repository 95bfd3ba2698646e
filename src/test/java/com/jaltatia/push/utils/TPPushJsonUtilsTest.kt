package com.jaltatia.push.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TPPushJsonUtilsTest {
    @Test
    fun pushContentIsReadAsKeysAndValues() {
        // a push's self-defined content, as the Meizu receiver hands it on: numbers read as text
        assertEquals(mapOf("type" to "msg", "id" to "12"), TPMsgPushUtils.stringToMap("""{"type":"msg","id":12}"""))
        // malformed content gives no map, and a message without content none either
        assertNull(TPMsgPushUtils.stringToMap("{type"))
        assertNull(TPMsgPushUtils.stringToMap(null))
        assertEquals(listOf("a", "b"), TPPushJsonUtils.fromJsonArray("""["a","b"]""", String::class.java))
        assertEquals("""["a","b"]""", TPPushJsonUtils.toJsonArray(listOf("a", "b"), String::class.java))
    }
}
