/*
 * Wraps an optional speaker setting, the audio_config payload for set and response beans.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

data class AudioConfigBean(
    var speaker: SpeakerBean? = null
)
