/*
 * Pairs each plugin install state with its integer code, 0 or 1.
 */
package com.jaltatia.tppluginmarketexport.bean

enum class PluginInfoStatus(val value: Int) {
    INSTALLED(0),
    NOT_INSTALLED(1)
}
