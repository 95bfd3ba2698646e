/*
 * Pairs each plugin operation in progress with its integer code, 0 to 3.
 */
package com.jaltatia.tppluginmarketexport.bean

enum class PluginInfoOperaType(val value: Int) {
    IDLE(0),
    INSTALLING(1),
    UNINSTALLING(2),
    UPDATING(3)
}
