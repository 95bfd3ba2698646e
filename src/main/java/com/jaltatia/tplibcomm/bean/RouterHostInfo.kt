/*
 * Holds one host entry: its name, MAC address, vendor and device details, and whether it is the
 * current host. Only terminalBrand can be reassigned after construction.
 */
package com.jaltatia.tplibcomm.bean

data class RouterHostInfo (
    val isCurHost: Boolean = false,
    val hostname: String,
    val mac: String,
    val macVendor: String,
    var terminalBrand: String,
    val deviceType: String,
    val deviceAlias: String,
    val deviceModel: String,
    val modelUrl: String,
    val logoUrl: String
) {
    /**
     * Replaces the generated data-class toString with one labelled, comma-separated line of every
     * field.
     */
    override fun toString(): String {
        return "RouterHostInfo: isCurHost=$isCurHost, hostname=$hostname, mac=$mac, macVendor=$macVendor, " +
            "terminalBrand=$terminalBrand, deviceType=$deviceType, deviceAlias=$deviceAlias, " +
            "deviceModel=$deviceModel, modelUrl=$modelUrl, logoUrl=$logoUrl"
    }
}
