/*
 * Gson fills subscribeID from the subscribe_id key; it stays null when the key is absent.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class AddFocusResponseBean(@SerializedName("subscribe_id")
                                val subscribeID: String?)
