/*
 * Checks two rules of BatteryCapabilityBean: how the batteryType string is read as support flags
 * per type, and how 100 % is split over the display cells.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BatteryCapabilityBeanTest {
    @Test
    fun batteryTypesAreReadFromTheRightAndOutOfRangeIsUnsupported() {
        // Read from the right, "0101" gives type 1 = '1', type 2 = '0', type 3 = '1' and type 4 =
        // '0'; types 0 and 5 lie outside the four positions and count as unsupported.
        val bean = BatteryCapabilityBean(batteryType = "0101")
        assertTrue(bean.isSupportBatteryType(1))
        assertFalse(bean.isSupportBatteryType(2))
        assertTrue(bean.isSupportBatteryType(3))
        assertFalse(bean.isSupportBatteryType(0))
        assertFalse(bean.isSupportBatteryType(5))
    }

    @Test
    fun cellsSplitAHundredPercentAndOtherCountsHaveNoCellShare() {
        // 100 / 4 = 25 and 100 / 5 = 20 per cell, while a count of 3 is not displayed by cell and
        // gives 0.
        assertEquals(25, BatteryCapabilityBean(batteryPercentCellDisplayNum = 4).getPowerPerCell())
        assertEquals(20, BatteryCapabilityBean(batteryPercentCellDisplayNum = 5).getPowerPerCell())
        val none = BatteryCapabilityBean(batteryPercentCellDisplayNum = 3)
        assertFalse(none.isSupportDisplayByCell())
        assertEquals(0, none.getPowerPerCell())
    }
}
