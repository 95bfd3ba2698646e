/*
 * Pairs one IP address string with its location text; neither may be null.
 */
package com.jaltatia.tpnetworkutil.bean

data class CloudIPInfoBean (
    val ip: String,
    val location: String
)
