/*
 * Holds one nullable flag, which defaults to null when omitted.
 */
package com.jaltatia.tppipemanager.bean

data class RelayOptimiseConfig(val relayOptimiseAllowed: Boolean? = null)
