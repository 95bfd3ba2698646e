package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import serialization.JsonKeyName

/**
 * A "set" request whose "led" map pairs each key with its enable state.
 */
data class LedSet(
    @JsonKeyName("led")
    val led: Map<String, CommonEnableBean>?
): Method("set")
