/*
 * Ringtone entry holding nullable dir, id and name strings with no defaults.
 */
package com.jaltatia.tpplayimplement.ui.bean

data class DevRingtoneBean(
        val dir: String?,
        val id: String?,
        val name: String?
)
