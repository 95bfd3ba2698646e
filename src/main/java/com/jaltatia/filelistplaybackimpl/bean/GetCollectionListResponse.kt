/*
 * Holds one page of results: a nullable CollectionFile list with nullable nextTimestamp and
 * nextFileId.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.jaltatia.tplibcomm.bean.CollectionFile

import java.util.ArrayList

data class GetCollectionListResponse(
    val nextTimestamp: Long?,
    val nextFileId: Long?,
    val fileList: ArrayList<CollectionFile>?
)
