/*
 * Holds an optional StatusBean named ptz, null unless supplied.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class PtzBean(val ptz: StatusBean? = null)
