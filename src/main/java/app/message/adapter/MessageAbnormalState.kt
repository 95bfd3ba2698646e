package app.message.adapter

/**
 * Why a message's recording cannot be shown from the SD card; MessageDetailPopup picks its hint
 * and actions (format, clear) by it.
 */
enum class MessageAbnormalState {
    SD_ABNORMAL_MSG_WHEN_SDCARD_UNUSUAL,
    SD_ABNORMAL_MSG_WHEN_SDCARD_LOSE,
    SD_ABNORMAL_MSG_WHEN_SDCARD_FULL,
    SD_ABNORMAL_MSG_WHEN_SDCARD_LIFETIME_ALERT
}
