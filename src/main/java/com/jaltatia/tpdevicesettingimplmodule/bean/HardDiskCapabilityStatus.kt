/*
 * Immutable pair of total and remaining capability values, both as Int.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

data class HardDiskCapabilityStatus(val totalCapability: Int, val leftCapability: Int)
