/*
 * Holds fixed x and y coordinates and a changeable enabled flag.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

data class VideoOSDLabelInfo(
    val xCoordinate: Int = 0,
    val yCoordinate: Int = 0,
    var enabled: Boolean = false
)
