package com.jaltatia.tprobotimplmodule.bean.protocolbean

import json.JsonKeyName

/**
 * The audio_config key is wrapped in a Method tagged "get".
 */
data class AudioConfigGet(
    @JsonKeyName("audio_config")
    val audioConfig: CommonGetBean
) : Method("get")
