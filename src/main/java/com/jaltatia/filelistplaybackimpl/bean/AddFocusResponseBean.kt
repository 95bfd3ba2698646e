package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * subscribeID is nullable, so callers must handle a response without it.
 */
data class AddFocusResponseBean(@JsonKeyName("subscribe_id")
                                val subscribeID: String?)
