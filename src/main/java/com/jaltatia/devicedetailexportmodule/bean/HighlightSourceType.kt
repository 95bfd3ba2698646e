package com.jaltatia.devicedetailexportmodule.bean

/**
 * Where a highlight list's recordings come from: the cloud storage service or the device's SD
 * card (the value 1 the multi-device highlight presenter reads as local playback).
 */
enum class HighlightSourceType(val value: Int) {
    CLOUD_STORAGE(0),
    SD_CARD(1);

    companion object {
        /** The type of [value]; an unknown value is cloud storage, the screens' default. */
        @JvmStatic
        fun fromValue(value: Int): HighlightSourceType = values().firstOrNull { it.value == value } ?: CLOUD_STORAGE
    }
}
