package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

/**
 * 修改人脸群组备注名称
 *  *   "edit":{
"for":"aly_watchlist",
"edit_people":[
{
"concerned_id": "2333",//face_id
"new_alias": "..."
}
]
}
 * */
data class FaceWatchedChangedAliasBean (
    @SerializedName(value = "for")
    val module: String?=null,//aly_watchlist为关注的好友人脸，aly_stranger为陌生人
    @SerializedName(value = "concerned_id")
    val faceId: String?=null,//人脸组ID
    @SerializedName(value = "new_alias")
    val newComment: String?=null//新备注
)
