/*
 * Carries one status code; package constants define 1 as in-period and 0 as not.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class CheckSharePeriodResponse (
        val status: Int
)
