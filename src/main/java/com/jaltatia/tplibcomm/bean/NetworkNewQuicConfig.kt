/*
 * useNewQuic defaults to null, so an absent value differs from any set Int.
 */
package com.jaltatia.tplibcomm.bean

data class NetworkNewQuicConfig(
    val useNewQuic: Int? = null
)
