/*
 * Holds one ringtone's dir, id and name; each may be null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class DevRingtoneBean(
    val dir: String?,
    val id: String?,
    val name: String?
)
