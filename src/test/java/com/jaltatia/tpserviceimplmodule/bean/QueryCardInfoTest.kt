/*
 * Parses card query results through TPGson and checks what transTo makes of a single card. One
 * test covers which packages and flow bags survive and in what order; the other covers the
 * fallbacks for a card with no iccId and no packages.
 */
package com.jaltatia.tpserviceimplmodule.bean

import com.jaltatia.gson.TPGson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QueryCardInfoTest {
    /**
     * Wraps one card object in a result with deviceCategory 1 and returns its first card; the !!
     * calls fail the test at once if parsing yields null.
     */
    private fun card(json: String) =
        TPGson.fromJson("""{"deviceCategory":1,"cardDetailList":[$json]}""", QueryCardInfoResult::class.java)!!
            .cardDetailList!![0]

    @Test
    fun cardKeepsOnlyLivePackagesAndBagsInStartOrder() {
        val info = card("""{"iccId":"8986","cardNum":"3","supplier":"cm","packageList":[
            {"packageId":"12","packageType":"package","startDate":"20300101","endDate":"20991231"},
            {"packageId":"11","packageType":"unlimitedYear","startDate":"20250101","endDate":"20991231"},
            {"packageId":"13","packageType":"package","startDate":"20190101","endDate":"20200101"},
            {"packageId":"14","packageType":"package","startDate":"20250101","endDate":"20991231","packageStatus":5},
            {"packageId":"20","packageType":"flowbag","startDate":"20250101","endDate":"20991231","number":3,
             "flowBagList":[{"packageId":"21","packageType":"flowbag","startDate":"20240101","endDate":"20991231"},
                            {"packageId":"22","packageType":"flowbag","startDate":"20240101","endDate":"20200101"}]}]}""")
            .transTo(1, "dev1")
        // 13 ended in 2020 and 14 carries packageStatus 5, so both are dropped; 11 (starting
        // 20250101) sorts before 12 (starting 20300101), even though 12 has not started yet.
        assertEquals(listOf(11, 12), info.packageList.map { it.packageId })
        // Bags come from both the flowbag-typed package 20 and its nested flowBagList; 22 ended in
        // 2020 and is dropped, and 21 (start 2024) precedes 20 (start 2025).
        assertEquals(listOf(21, 20), info.bagList.map { it.packageId })
        assertTrue(info.isTPCard)
        assertEquals(3, info.cardNum)
        assertEquals(1, info.deviceCategory)
    }

    @Test
    fun cardWithoutPackagesOrIccIdIsUnboundWithEmptyLists() {
        // The cardNum "x" is not a number and reads as 0, and the missing iccId reads as "", which
        // leaves the card not counted as a TP card.
        val info = card("""{"cardNum":"x","supplier":"cm"}""").transTo(null, "dev1")
        assertFalse(info.isTPCard)
        assertEquals("", info.iccID)
        assertEquals(0, info.cardNum)
        assertTrue(info.packageList.isEmpty() && info.bagList.isEmpty())
    }
}
