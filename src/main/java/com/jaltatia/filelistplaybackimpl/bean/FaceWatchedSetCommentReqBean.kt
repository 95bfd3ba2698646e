/*
 * Wraps a FaceWatchedChangedAliasBean so that Gson writes it under change_alias.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class FaceWatchedSetCommentReqBean(
    @SerializedName("change_alias")
    val changeAliasBean: FaceWatchedChangedAliasBean
)
