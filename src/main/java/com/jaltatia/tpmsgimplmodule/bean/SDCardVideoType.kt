package com.jaltatia.tpmsgimplmodule.bean

/**
 * The kind of SD card video a message detail exports: a plain event recording, or a local pet
 * video (saved to the album with the pet flag).
 */
enum class SDCardVideoType {
    NORMAL,
    LOCAL_PET
}
