package viewmodel

/** The state of a camera's SD card as a setting screen shows it (the people recognition page's storage row). */
enum class StorageStatus {
    NO_SD_CARD,
    SD_CARD_ABNORMAL,
    SD_CARD_FULL,
    RECORD_OFF,
    NORMAL
}
