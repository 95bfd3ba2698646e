package app.video.event

//设置麦克风的相关信息
data class MicrophoneEvent(
    val operationCode: AudioCommand? = null,//真实的音频操作
    val voiceCallMode: DuplexMode = DuplexMode.invalid,

    val audioType: AudioChannel = AudioChannel.auto,//当前的音频

    val voiceChangeMode: VoiceChangeMode = VoiceChangeMode.normal //变声模式
) {
    /** The fields in the call form the player's view models use. */
    @JvmName("operationCodeOf")
    fun getOperationCode(): AudioCommand? = operationCode

    @JvmName("voiceCallModeOf")
    fun getVoiceCallMode(): DuplexMode = voiceCallMode

    @JvmName("audioTypeOf")
    fun getAudioType(): AudioChannel = audioType

    @JvmName("voiceChangeModeOf")
    fun getVoiceChangeMode(): VoiceChangeMode = voiceChangeMode
}
