/*
 * Holds a screen's flip and rotate settings, each defaulting to 3.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

data class ScreenControlInfo(
    var flipType: Int = 3,
    var rotateType: Int = 3
)
