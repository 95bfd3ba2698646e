/*
 * Integer codes for auto-switch style: -1 invalid, 0 power, 1 time.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

const val AUTO_SWITCH_STYLE_INVALID = -1
const val AUTO_SWITCH_STYLE_POWER = 0
const val AUTO_SWITCH_STYLE_TIME = 1
