/*
 * Turns a people attribute capability response into filter beans. Gson's SerializedName maps
 * snake_case JSON keys onto the list fields. toPeopleFilterBeanList fills one PeopleFilterBean per
 * filter type from the matching string list and collects them in a fixed order, turning the
 * accessory bitmask into at most one item.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace
import java.util.ArrayList

data class PeopleAttrCapabilityRespBean(
        val gender: ArrayList<String>? = null,
        @SerializedName("hair_length")
        val hairLength: ArrayList<String>? = null,
        @SerializedName("upper_cloth_color")
        val upperClothColor: ArrayList<String>? = null,
        @SerializedName("lower_cloth_color")
        val lowerClothColor: ArrayList<String>? = null,
        @SerializedName("sleeve_length")
        val sleeveLength: ArrayList<String>? = null,
        @SerializedName("upper_cloth_type")
        val upperClothType: ArrayList<String>? = null,
        @SerializedName("lower_cloth_type")
        val lowerClothType: ArrayList<String>? = null,
        val accessory: Int
) {
    /**
     * Always returns seven beans in the order gender, hair length, upper cloth type, upper cloth
     * color, lower cloth type, lower cloth color, accessory. A null list still yields its bean,
     * with no items.
     */
    fun toPeopleFilterBeanList(): ArrayList<PeopleFilterBean> {
        MethodTrace.enter(46513)
        val filterBeanList = ArrayList<PeopleFilterBean>()

        PeopleFilterBean(PeopleFilterBean.FilterType.GENDER).apply {
            gender?.let { gList ->
                gList.forEach { addFilterListItem(it) }
            }
        }.run { filterBeanList.add(this) }

        PeopleFilterBean(PeopleFilterBean.FilterType.HAIR_LENGTH).apply {
            hairLength?.let { hList ->
                hList.forEach { addFilterListItem(it) }
            }
        }.run { filterBeanList.add(this) }

        PeopleFilterBean(PeopleFilterBean.FilterType.UPPER_CLOTH_TYPE).apply {
            // Sleeve lengths are added before upper cloth types, and their count is passed first.
            // For example, 2 sleeve lengths and 3 types give 5 added items, and the first 2 are
            // sleeve lengths.
            setSleeveLengthSize(sleeveLength?.size ?: 0)
            sleeveLength?.forEach { sLength -> addFilterListItem(sLength) }
            upperClothType?.forEach { utId -> addFilterListItem(utId) }
        }.run { filterBeanList.add(this) }

        PeopleFilterBean(PeopleFilterBean.FilterType.UPPER_CLOTH_COLOR).apply {
            upperClothColor?.forEach { ucId -> addFilterListItem(ucId) }
        }.run { filterBeanList.add(this) }

        PeopleFilterBean(PeopleFilterBean.FilterType.LOWER_CLOTH_TYPE).apply {
            lowerClothType?.forEach { ltId -> addFilterListItem(ltId) }
        }.run { filterBeanList.add(this) }

        PeopleFilterBean(PeopleFilterBean.FilterType.LOWER_CLOTH_COLOR).apply {
            lowerClothColor?.forEach { lcId -> addFilterListItem(lcId) }
        }.run { filterBeanList.add(this) }

        PeopleFilterBean(PeopleFilterBean.FilterType.ACCESSORY).apply {
            // Only bit 0 is tested, because infix and binds tighter than >. An accessory of 3 adds
            // the bag item, while 2 adds nothing.
            if (accessory and 0x01 > 0) {
                addFilterListItem("accessory_bag")
            }
        }.apply {
            filterBeanList.add(this)
        }

        MethodTrace.exit(46513)
        return filterBeanList
    }
}
