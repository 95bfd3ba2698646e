/*
 * Immutable record of a hard disk ID and its detectTime, held as a Long.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

data class HardDiskDisconnectStatus(val hardDiskID: Int, val detectTime: Long)
