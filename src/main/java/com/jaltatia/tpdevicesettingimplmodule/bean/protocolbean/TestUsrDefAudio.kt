/*
 * Carries an optional audio id and force value, both null by default.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class TestUsrDefAudio(
    val id: String? = null,
    val force: String? = null
)
