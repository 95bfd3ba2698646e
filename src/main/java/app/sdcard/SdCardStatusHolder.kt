package app.sdcard

import media.list.SdCardStatus

/** The storage card state the playback lists last found per device (its cloud id). */
object SdCardStatusHolder {
    private val statuses = HashMap<String, SdCardStatus>()

    fun updateStatus(deviceId: String, status: SdCardStatus) {
        synchronized(statuses) {
            statuses[deviceId] = status
        }
    }
}
