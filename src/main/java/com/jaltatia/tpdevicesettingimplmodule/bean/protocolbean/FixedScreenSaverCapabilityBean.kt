/*
 * Fixed screen saver limits and support flags, each defaulting to zero or false.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class FixedScreenSaverCapabilityBean(
    val usrMaxPicNum: Int = 0,
    val isSupportUsrPicOverride: Boolean = false,
    val isSupportScreenSaver: Boolean = false,
    val isSupportPicMD5: Boolean = false
)
