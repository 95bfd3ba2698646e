package devicesetting

import tracelog.MethodTrace as TraceInstrument

internal suspend fun modifyCloudVoiceNameCoroutine(voiceId: String, name: String): Int {
    TraceInstrument.enter(92861)
    // The exit trace runs after the result is computed, and the result is returned unchanged.
    return rawDevCloudReqModifyCloudVoiceName(voiceId, name).also {
        TraceInstrument.exit(92861)
    }
}
