/*
 * Carries one optional flag that defaults to null when not given.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class AppConfigBean(val briroNoEnabled: Boolean? = null)
