/*
 * Pairs the switch and common image settings, and each is null when absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class ImageBean(
    val switch: ImageSwitchBean? = null,
    val common: ImageCommonBean? = null
)
