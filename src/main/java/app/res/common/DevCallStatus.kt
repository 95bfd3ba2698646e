package app.res.common

/**
 * A device's video call state as it answers the "is a video call possible" request; state is the
 * device's own word for it. The screen call's error collector ends the call on the second and
 * third (the device went to sleep or masked its lens).
 */
enum class DevCallStatus(val state: String) {
    Idel("idle"),
    Sleeping("sleeping"),
    LensMasking("lens_masking"),
    Waiting("waiting"),
    Calling("calling"),
    OnCall("on_call");

    companion object {
        fun fromState(state: String): DevCallStatus? = values().firstOrNull { it.state.equals(state, true) }
    }
}
