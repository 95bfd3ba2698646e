/*
 * Holds an optional pick index, which is null when not given.
 */
package com.jaltatia.tplibcomm.bean

data class SmartCloudStorageConfig(
    val pickIndex: Int? = null
)
