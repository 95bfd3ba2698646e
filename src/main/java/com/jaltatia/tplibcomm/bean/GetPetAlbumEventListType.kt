package com.jaltatia.tplibcomm.bean

/**
 * Which pet album events a device event-list request asks for: all of them, those of a followed
 * pet (by its focus id), or those of one stranger feature (by its feature id).
 */
enum class GetPetAlbumEventListType {
    ALL,
    FOCUS,
    STRANGERS
}
