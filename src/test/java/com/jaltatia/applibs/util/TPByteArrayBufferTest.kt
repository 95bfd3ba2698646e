package com.jaltatia.applibs.util

import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Test

class TPByteArrayBufferTest {
    @Test
    fun stringReadStopsAtItsTerminatorSoTheNextFieldReadsWhole() {
        // a snapshot request's payload: program id, file uri with its terminator, then the flag
        val bytes = ByteBuffer.allocate(4 + 6 + 4).putInt(7).put("a.jpg\u0000".toByteArray()).putInt(1).array()
        val array = TPByteArrayBuffer(bytes)
        array.seek(4)
        array.getString()
        assertEquals(10, array.curPos())
        assertEquals(1, array.getInt())
    }
}
