package app.video.event

/** What a VideoCallEvent asks the player to do in a screen device's video call. */
enum class VideoCallEventType {
    StartScreenIpcVideoCallPreview,
    StartScreenIpcVideoCallCollect,
    StopScreenIpcVideoCall,
    StartPushVideo,
    StopPushVideo,
    StartMicrophoneSilent,
    StopMicrophoneSilent
}
