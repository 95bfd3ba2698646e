/*
 * Pairs each plugin update availability state with its integer code, 0 or 1.
 */
package com.jaltatia.tppluginmarketexport.bean

enum class PluginInfoCanUpdate(val value: Int) {
    NO_UPDATE(0),
    CAN_UPDATE(1)
}
