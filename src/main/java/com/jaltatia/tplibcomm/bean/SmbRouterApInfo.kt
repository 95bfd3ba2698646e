/*
 * Carries one access point's ownership, online state, role and MAC, with a readable one-line
 * summary.
 */
package com.jaltatia.tplibcomm.bean

data class SmbRouterApInfo(
    val isOwnAp: Boolean,
    val isOnline: Boolean,
    val apRole: String,
    val mac: String
) {

    override fun toString(): String {
        return "SmbRouterApInfo: isOwnAp=$isOwnAp, isOnline=$isOnline, apRole=$apRole, mac=$mac."
    }
}
