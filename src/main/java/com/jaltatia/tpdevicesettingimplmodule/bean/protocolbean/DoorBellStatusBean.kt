/*
 * Holds battery state, mapping the remain_power and charge_status JSON keys to nullable Int
 * properties that default to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DoorBellStatusBean(@SerializedName("remain_power")
                              val remainPower: Int? = null,
                              @SerializedName("charge_status")
                              val chargeStatus: Int? = null)
