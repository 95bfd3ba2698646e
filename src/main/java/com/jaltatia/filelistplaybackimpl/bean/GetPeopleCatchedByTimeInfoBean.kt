/*
 * Gson-parsed record of one captured person, with the snake_case JSON keys mapped onto camelCase
 * properties.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a key missing from the JSON leaves that property null.
 */
data class GetPeopleCatchedByTimeInfoBean(
    val name: String? = null,
    val path: String? = null, // 文件路径
    @SerializedName("subscribe_id")
    val subscribeID: String? = null, // 订阅ID
    @SerializedName("feature_id")
    val featureID: String? = null, // 特征ID
    @SerializedName("similar_id")
    val similarID: String? = null, // 相似人员ID
    @SerializedName("similar_name")
    val similarName: String? = null // 相似人员名称
)
