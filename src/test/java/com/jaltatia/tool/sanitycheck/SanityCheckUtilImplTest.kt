/*
 * Checks the input validators. Each returns a result whose errorCode is 0 on success; otherwise
 * its errorMsg holds the message shown to the user.
 */
package com.jaltatia.tool.sanitycheck

import org.junit.Assert.assertEquals
import org.junit.Test

class SanityCheckUtilImplTest {
    @Test
    fun phoneAndBankAccountRules() {
        assertEquals(0, SanityCheckUtilImpl.sanityCheckAllPhoneNumber("13800138000").errorCode)
        assertEquals("请输入电话号码", SanityCheckUtilImpl.sanityCheckAllPhoneNumber("").errorMsg)
        assertEquals(0, SanityCheckUtilImpl.sanityCheckBankAccount("6222-0200-1").errorCode)
        assertEquals("请输入正确的银行账户", SanityCheckUtilImpl.sanityCheckBankAccount("-6222").errorMsg)
        // 41 characters is one over the 40-character limit named in the message.
        assertEquals("最多输入40个字符", SanityCheckUtilImpl.sanityCheckBankAccount("1".repeat(41)).errorMsg)
    }

    @Test
    fun areaCodeChoosesTheNumberRule() {
        assertEquals(0, SanityCheckUtilImpl.sanityCheckPhoneByAreaCode("91234567", "+852").errorCode)
        // An empty area code gives error -6 for a number that passes with +852.
        assertEquals(-6, SanityCheckUtilImpl.sanityCheckPhoneByAreaCode("91234567", "").errorCode)
        assertEquals(0, SanityCheckUtilImpl.sanityCheckPhoneByAreaCode("13800138000", "+86").errorCode)
    }

    @Test
    fun emailOrPhoneMessagesNameTheBrand() {
        // The brand argument appears uppercased inside the message.
        assertEquals("请输入ACME ID", SanityCheckUtilImpl.sanityCheckEmailOrPhone("", "acme").errorMsg)
        assertEquals("请输入正确的ACME ID", SanityCheckUtilImpl.sanityCheckEmailOrPhone("a@b", "acme").errorMsg)
        assertEquals(0, SanityCheckUtilImpl.sanityCheckEmailOrPhone("a@b.com", "acme").errorCode)
    }
}
