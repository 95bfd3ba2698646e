/*
 * Immutable value pairing a disk ID with two boolean status flags.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

data class HardDiskStatus(
    val hardDiskID: Int,
    val smartStatus: Boolean,
    val badTrackStatus: Boolean
)
