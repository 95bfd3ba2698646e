package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Wraps the alias change so it is written under the "change_alias" key; the value is required.
 */
data class FaceWatchedSetCommentReqBean(
    @c_2("change_alias")
    val changeAliasBean: FaceWatchedChangedAliasBean
)
