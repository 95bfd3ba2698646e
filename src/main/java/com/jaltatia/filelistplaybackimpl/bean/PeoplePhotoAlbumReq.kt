package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

/**
 * Request envelope whose non-null fields name the operations to send; each property serializes
 * under its SerializedName key. All default to null so a caller fills only the ones it needs.
 */
data class PeoplePhotoAlbumReq(
    @SerializedName("get_people_video_list")
    val getPeopleVideoList: GetPeopleVideoListReqBean? = null,
    @SerializedName("get_focus_people_video_list")
    val getFocusPeopleVideoList: GetPeopleVideoListReqBean? = null,
    @SerializedName("get_strangers_video_list")
    val getStrangersVideoList: GetPeopleVideoListReqBean? = null,
    @SerializedName("get_people_catched_by_time")
    val getPeopleCatchedByTime: GetPeopleCatchedByTimeReqBean? = null,
    @SerializedName("get_feature_info_by_subscribe_id")
    val getFeatureInfoBySubscribeID: GetFeatureInfoBySubscribeIDReqBean?= null,
    @SerializedName("add_focus")
    val addFocus: AddFocusReqBean? = null,
    @SerializedName("get_date_list")
    val getDateList : GetDateListReqBean?=null,
    val table: String? = null
)
