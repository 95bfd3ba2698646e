/*
 * Holds a visitor list, its decrypt keys and the next sequence id; every field defaults to null.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.jaltatia.tpfilelistplaybackexport.bean.VisitorRespBean

import java.util.ArrayList

data class CloudVisitorListResponse(
    val nextSequenceId: String? = null,
    val visitorList: ArrayList<VisitorRespBean>? = null,
    val decryptKeyList: ArrayList<DecryptKeyRespBean>? = null
)
