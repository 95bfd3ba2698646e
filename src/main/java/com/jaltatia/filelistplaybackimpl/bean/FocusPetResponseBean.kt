/*
 * Gson-parsed pet entry with a type; JSON key subscribe_id maps to subscribeID, and every field
 * may be null.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class FocusPetResponseBean(val name: String?, val path: String?, val type: String?,
                                @SerializedName("subscribe_id")
                                val subscribeID: String?)
