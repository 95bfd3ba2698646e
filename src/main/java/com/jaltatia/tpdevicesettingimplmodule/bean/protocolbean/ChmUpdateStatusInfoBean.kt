/*
 * Maps one "up_list" entry: id and rate keep their names, while "update_stat" and "ret_code" are
 * renamed; all are nullable Ints.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ChmUpdateStatusInfoBean(
    val id: Int? = null,
    @SerializedName("update_stat")
    val updateStatus: Int? = null,
    val rate: Int? = null,
    @SerializedName("ret_code")
    val retCode: Int? = null
)
