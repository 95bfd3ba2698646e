/*
 * Checks PowerModeListItem's support flags. A key listed in unsupportedFunction turns off only its
 * own feature. PIR detection is off when 34 appears in unsupportedDetection and on when that list
 * is left out.
 */
package com.jaltatia.tplibcomm.bean

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PowerModeListItemTest {
    @Test
    fun anyNightVisionKeyDisablesNightVisionOnlyAndPirFollowsDetectionCode34() {
        // "wtl_type" alone turns off night vision; OSD and wide dynamic stay on.
        val mode = PowerModeListItem(type = 2, unsupportedFunction = arrayListOf("wtl_type"), unsupportedDetection = arrayListOf(34))
        assertFalse(mode.isSupportNightVision())
        assertTrue(mode.isSupportOSD())
        assertTrue(mode.isSupportWideDynamic())
        assertFalse(mode.isSupportPirDetection())

        // With no unsupportedDetection given, PIR detection stays supported.
        val plain = PowerModeListItem(type = 1, unsupportedFunction = arrayListOf("osd", "wide_dynamic"))
        assertTrue(plain.isSupportNightVision())
        assertFalse(plain.isSupportOSD())
        assertFalse(plain.isSupportWideDynamic())
        assertTrue(plain.isSupportPirDetection())
    }
}
