/*
 * Gson-parsed person entry; JSON key subscribe_id maps to subscribeID, and every field may be
 * null.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class FocusPeopleResponseBean(val name: String?, val path: String?,
                                   @SerializedName("subscribe_id")
                                   val subscribeID: String?)
