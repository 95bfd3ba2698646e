package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * petID is nullable, so callers must handle a response that carries no pet id.
 */
data class PetAddFocusResponseBean(
    @JsonKeyName("pet_id")
    val petID: String?
)
