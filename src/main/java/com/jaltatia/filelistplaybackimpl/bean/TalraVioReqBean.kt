/*
 * Builds a request body in which each nullable field selects one operation by its JSON key. With
 * Gson's default settings, null fields are omitted, so only the operations that are set are sent.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class TalraVioReqBean(

    val name: String? = null,

    @SerializedName(value = "get_date_list")
    val getDateList: GetPeopleDateListReqBean? = null,
    @SerializedName(value = "get_date_list_by_people_id")
    val getDateListByPeopleId: GetPeopleDateListReqBean? = null,

    @SerializedName("get_latest_date")
    val getLatestDate: TalraVioReqBean? = null,

    @SerializedName("get_picture_list_by_attr")
    val getPictureListByAttr: GetPictureListReqBean? = null,

    @SerializedName(value = "get_picture_list_by_people_id")
    val getPictureListByPeopleId: GetPictureByPeopleIDReqBean? = null,

    val trigger: TalraVioTriggerBean? = null
)
