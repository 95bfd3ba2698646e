package app.calls.history

/** Why a video call can't start, as VideoCallManager tells it in its dialog. */
enum class CallStatus { Busy, Disabled, Sleeping, LensMasking }
