/*
 * Groups nullable lists of device and app values; any list left unset defaults to null.
 */
package com.jaltatia.tplibcomm.bean

data class PerformanceMonitorSample (

    val appVer: ArrayList<Int>? = null,

    val lastDigit: ArrayList<String>? = null,

    val systemVer: ArrayList<String>? = null,

    val brand: ArrayList<String>? = null,

    val phoneModel: ArrayList<String>? = null,

    val termId: ArrayList<String>? = null
)
