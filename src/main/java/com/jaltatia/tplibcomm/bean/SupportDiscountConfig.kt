/*
 * Holds two nullable integer flags, each defaulting to -1 when omitted.
 */
package com.jaltatia.tplibcomm.bean

data class SupportDiscountConfig constructor(
        val holidayEnable: Int? = -1,
        val purchaseEnable: Int? = -1
)
