package app.playback

import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants

/**
 * One device's wake-up as the wake-up timer (videoplayer.wakeup.WakeupViewModel) reports it to the
 * cells: devKey is the device id followed by the channel id; playerStatus4WakeUp carries the
 * wake-up state and seconds left (wakeUpStatus, wakeUpRemainTime); wakeupForAuth marks a wake-up
 * asked for by the device's authentication. wakeupFinished and wakeupFinishCode are set when the
 * wake-up ends: 0 woke, else the query's error code, or -1.
 */
class TorbeTixWakeupStatus(
    val devKey: String,
    val playerStatus4WakeUp: IPCAppBaseConstants.PlayerAllStatus,
    val wakeupForAuth: Boolean
) {
    var wakeupFinished: Boolean = false
    var wakeupFinishCode: Int = -1
}
