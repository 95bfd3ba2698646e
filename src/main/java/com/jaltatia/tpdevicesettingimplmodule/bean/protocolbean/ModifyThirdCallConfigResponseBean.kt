/*
 * Response payload with one optional alias string that stays null when absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class ModifyThirdCallConfigResponseBean(val alias:String? = null)
