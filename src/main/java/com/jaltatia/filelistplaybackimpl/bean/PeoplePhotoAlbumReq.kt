package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Request envelope whose non-null fields name the operations to send; each property serializes
 * under its JsonKeyName key. All default to null so a caller fills only the ones it needs.
 */
data class PeoplePhotoAlbumReq(
    @JsonKeyName("get_people_video_list")
    val getPeopleVideoList: GetPeopleVideoListReqBean? = null,
    @JsonKeyName("get_focus_people_video_list")
    val getFocusPeopleVideoList: GetPeopleVideoListReqBean? = null,
    @JsonKeyName("get_strangers_video_list")
    val getStrangersVideoList: GetPeopleVideoListReqBean? = null,
    @JsonKeyName("get_people_catched_by_time")
    val getPeopleCatchedByTime: GetPeopleCatchedByTimeReqBean? = null,
    @JsonKeyName("get_feature_info_by_subscribe_id")
    val getFeatureInfoBySubscribeID: GetFeatureInfoBySubscribeIDReqBean?= null,
    @JsonKeyName("add_focus")
    val addFocus: AddFocusReqBean? = null,
    @JsonKeyName("get_date_list")
    val getDateList : GetDateListReqBean?=null,
    val table: String? = null
)
