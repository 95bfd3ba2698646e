package com.jaltatia.filelistplaybackimpl.bean

import serialization.JsonKeyName

/**
 * subscribeID is nullable, so callers must handle a response without it.
 */
data class AddFocusResponseBean(@JsonKeyName("subscribe_id")
                                val subscribeID: String?)
