/*
 * Three highlight list kinds: pet highlight, time miniature, or none.
 */
package com.jaltatia.filelistplaybackimpl.bean

enum class HighLightListType {
    PET_HIGH_LIGHT,
    TIME_MINIATURE,
    NO_HIGHT_LIGHT
}
