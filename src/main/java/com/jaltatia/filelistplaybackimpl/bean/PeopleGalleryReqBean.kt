package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * All fields default to null, so one bean can carry just the sub-request in use. The properties
 * name and peopleGallery have no c_2 key and map by their own names.
 */
data class PeopleGalleryReqBean(
    val name: String? = null,
    @c_2("get_latest_day")
    val getLatestDay: String? = null,
    @c_2("get_people_list_by_attr")
    val getPeopleListByAttr: GetPeopleReqBean? = null,
    @c_2("get_people_by_id")
    val getPeopleById: GetPeopleReqBean? = null,
    @c_2("people_gallery")
    val peopleGallery: PeopleGalleryRespBean? = null,
    @c_2("get_date_by_people_detected")
    val getDateByDetected: GetPeopleDateListReqBean? = null,
    @c_2("get_date_by_people_id")
    val getDateByID: GetPeopleDateListReqBean? = null
)
