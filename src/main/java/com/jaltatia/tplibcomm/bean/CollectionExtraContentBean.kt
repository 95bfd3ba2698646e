/*
 * Holds extra display options for a collected item as an immutable data class, with defaults that
 * leave every flag off.
 */
package com.jaltatia.tplibcomm.bean

data class CollectionExtraContentBean(
    val isPetHighlight: Boolean = false,
    val isAesCover: Boolean = false,
    val isDualStitching: Boolean = false,
    val isFishEye: Boolean = false,
    val isOnly4To3Ratio: Boolean = false,
    val is9To16Ratio: Boolean = false,
    val eventAVSyncMode: Int = 1,
    val displayRatio: Float = 0.5625f,
    val collectionType: Int? = 0,
    val text: String? = null,
    val isSupportCorridor: Boolean = false,
    val isLocalPetHighlight: Boolean = false
)
