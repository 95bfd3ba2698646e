/*
 * Holds the nullable messageInBackground and p2pInBackground settings for battery optimization.
 */
package com.jaltatia.tplibcomm.bean

data class BatteryOptimizeConfigBean(
    var messageInBackground: MessageInBackgroundBean? = null,
    var p2pInBackground: P2pInBackgroundBean? = null
)
