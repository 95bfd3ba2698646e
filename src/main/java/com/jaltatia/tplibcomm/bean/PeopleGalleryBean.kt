package com.jaltatia.tplibcomm.bean

import java.io.Serializable

/**
 * One person of a device's people gallery: id, picture path, record count and latest record time.
 * cachedImagePath is set once the picture is downloaded.
 */
class PeopleGalleryBean(peopleId: String?, path: String?, val num: Int, val latestTime: Long) : Serializable {
    val peopleId: String = peopleId ?: ""
    val path: String = path ?: ""
    var cachedImagePath: String? = null
    /** A capture of the people album shown as a gallery entry: its picture is a cloud photo. */
    var isTalraVio = false

    constructor(peopleId: String?, path: String?, latestTime: Long, cachedImagePath: String?) : this(peopleId, path, 0, latestTime) {
        this.cachedImagePath = cachedImagePath
    }

    /** Download cache key: the id's hash plus the latest time keeps people and their updates apart. */
    val cacheKey: Long
        get() = peopleId.hashCode() + latestTime
}
