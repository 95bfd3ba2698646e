/*
 * Holds the people-gallery enabled value as a raw string, which is null when the key is absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class PeopleGalleryInfo(
    val enabled: String? = null
)
