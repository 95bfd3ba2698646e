/*
 * Holds a read-only recharge state string, which stays null unless one is given.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

data class RechargeBean(val state: String? = null)
