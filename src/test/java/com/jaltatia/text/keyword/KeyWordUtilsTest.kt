/*
 * Checks that the keyword highlighter gives every case-insensitive match a foreground colour span
 * and adds no spans for an empty keyword.
 */
package com.jaltatia.text.keyword

import android.text.style.ForegroundColorSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeyWordUtilsTest {
    @Test
    fun everyMatchIsColouredWhatEverItsCase() {
        val text = KeyWordUtils.matcherSearchKeyWord(0xFFFF0000.toInt(), "Cam camera CAM", "cam")
        val spans = text.getSpans(0, text.length, ForegroundColorSpan::class.java)
        assertEquals(listOf(0, 4, 11), spans.map { text.getSpanStart(it) }.sorted())
        val dotted = KeyWordUtils.matcherSearchKeyWord(1, "\u0130stanbul cam", "cam")
        assertEquals(listOf(9), dotted.getSpans(0, dotted.length, ForegroundColorSpan::class.java).map { dotted.getSpanStart(it) })
        assertEquals(0, KeyWordUtils.matcherSearchKeyWord(1, "camera", "").getSpans(0, 6, Any::class.java).size)
    }
}
