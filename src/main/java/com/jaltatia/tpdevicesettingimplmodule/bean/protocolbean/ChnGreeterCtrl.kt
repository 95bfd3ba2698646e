/*
 * Carries a single enabled value as a nullable string with no default, so each caller must pass
 * it.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class ChnGreeterCtrl(
    val enabled: String?
)
