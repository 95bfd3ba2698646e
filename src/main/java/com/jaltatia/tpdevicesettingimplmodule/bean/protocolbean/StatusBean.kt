/*
 * Optional PtzStatusInfo wrapper, which Gson maps from its "status" property name.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class StatusBean(
        val status: PtzStatusInfo? = null)
