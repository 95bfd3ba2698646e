/*
 * Checks the string extensions: number parsing falls back to a truncated double and then to zero,
 * URL coding returns the input when it is malformed, and a byte limit never splits a character.
 */
package com.jaltatia.text.string

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StringExtensionUtilsTest {
    @Test
    fun numbersFallBackToTruncatedDoubleThenZero() {
        assertEquals(3, "3.9".toIntSafe())
        assertEquals(0, "abc".toIntSafe())
        assertEquals(255, "ff".toIntSafe(16))
        assertEquals(7L, "7.2".toLongSafe())
    }

    @Test
    fun urlCodingKeepsTheTextOnMalformedInput() {
        assertEquals("a b", "a+b".decodeToUTF8())
        assertEquals("%zz", "%zz".decodeToUTF8())
        assertEquals("a+b", "a b".encodeFromUTF8())
        assertEquals("{}", "".toSafeJson())
    }

    @Test
    fun byteLimitCutsBeforeTheCharacterThatReachesIt() {
        // '中' takes three UTF-8 bytes, so 2 + 3 > 4 drops it. In the last case the emoji's
        // surrogate pair takes four bytes, so 1 + 4 > 3 leaves only "a".
        assertEquals("ab", "ab中".subStringByByte(4))
        assertEquals("abc", "abc".subStringByByte(4))
        assertEquals("a", "a\uD83D\uDE00b".subStringByByte(3))
    }
}
