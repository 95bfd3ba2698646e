/*
 * Wraps an ECO mode enable value as a nullable string.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class ECOMode(val enable: String?)
