/*
 * Delete parameters held as optional strings: the module, the single-or-all type, the group id and
 * the index of the picture to delete.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class FaceWatchedDeleteReqBean(
    @SerializedName(value = "for")
    val module: String?=null,//aly_watchlist为关注的好友人脸，aly_stranger为陌生人
    @SerializedName(value = "del_people")
    val delType: String?=null,//single/all
    @SerializedName(value = "concerned_id")
    val faceId: String?=null,//人脸组ID
    @SerializedName(value = "pic_order")
    val picOrder: String?=null//要删除照片的下标

    )
