package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null, so one bean can carry just the sub-request in use. The properties
 * name and peopleGallery have no SerializedName key and map by their own names.
 */
data class PeopleGalleryReqBean(
    val name: String? = null,
    @SerializedName("get_latest_day")
    val getLatestDay: String? = null,
    @SerializedName("get_people_list_by_attr")
    val getPeopleListByAttr: GetPeopleReqBean? = null,
    @SerializedName("get_people_by_id")
    val getPeopleById: GetPeopleReqBean? = null,
    @SerializedName("people_gallery")
    val peopleGallery: PeopleGalleryRespBean? = null,
    @SerializedName("get_date_by_people_detected")
    val getDateByDetected: GetPeopleDateListReqBean? = null,
    @SerializedName("get_date_by_people_id")
    val getDateByID: GetPeopleDateListReqBean? = null
)
