/*
 * Pairs each way a plugin got installed with its integer code.
 */
package com.jaltatia.tppluginmarketexport.bean

enum class PluginInfoProperty(val value: Int) {
    PRE_INSTALLED(0),
    MANUAL_INSTALLED(1)
}
