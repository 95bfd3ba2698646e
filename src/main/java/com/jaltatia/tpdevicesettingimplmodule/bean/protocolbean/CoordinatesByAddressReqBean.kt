/*
 * Carries one nullable address string as a request payload.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class CoordinatesByAddressReqBean(val address: String? = null)
