/*
 * Holds a nullable region-display enabled flag that defaults to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class RegionDisplayBean(var enabled: String? = null)
