/*
 * Carries an optional name, null by default, that CetGet's cet field holds.
 */
package com.jaltatia.tpmsgimplmodule.bean

data class CetInfoGet(val name: String? = null)
