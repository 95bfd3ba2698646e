package com.jaltatia.tplibcomm.bean

/**
 * Kind of pet a pet-album feature belongs to; INVALID until one is known.
 */
enum class PetDetAlbumFeatureType {
    INVALID,
    CAT,
    DOG
}
