/*
 * Holds an error code together with an integer result value.
 */
package com.jaltatia.applibs.util

data class NVRAMGetIntResult(val errorCode: Int, val result: Int)
