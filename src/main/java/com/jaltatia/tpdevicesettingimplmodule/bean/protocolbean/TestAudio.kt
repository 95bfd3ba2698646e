package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

/**
 * Unless overridden, force is "1" and vol and duration null; type and id default empty.
 */
data class TestAudio(
    val type: String = "",
    val id: String = "",
    val force: String = "1",
    val vol: String? = null,
    val duration: String? = null
)
