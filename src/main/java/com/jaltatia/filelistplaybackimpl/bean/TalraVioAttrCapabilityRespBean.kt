/*
 * Holds the people-album attribute capability response that Gson fills from JSON, with one
 * optional string list per attribute category, and converts it into filter beans.
 * toPeopleFilterBeanList builds exactly seven PeopleFilterBean objects, one per category, in a
 * fixed order. It copies each category's strings into its bean. The version field is not read by
 * the conversion.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * Every property defaults to null, so a key missing from the JSON leaves its property null rather
 * than an empty list.
 */
data class TalraVioAttrCapabilityRespBean(

    @SerializedName(value = "people_album_ver")
    val peopleAlbumVer: String? = null,

    @SerializedName(value = "people_album_attr_gender")
    val gender: ArrayList<String>? = null,

    @SerializedName(value = "people_album_attr_hair_length")
    val hairLength: ArrayList<String>? = null,

    @SerializedName(value = "people_album_attr_upper_cloth_color")
    val upperClothColor: ArrayList<String>? = null,

    @SerializedName(value = "people_album_attr_lower_cloth_color")
    val lowerClothColor: ArrayList<String>? = null,

    @SerializedName(value = "people_album_attr_upper_cloth_type")
    val upperClothType: ArrayList<String>? = null,

    @SerializedName(value = "people_album_attr_lower_cloth_type")
    val lowerClothType: ArrayList<String>? = null,

    @SerializedName(value = "people_album_attr_accessory")
    val accessory: ArrayList<String>? = null

) {

    /**
     * The output order is gender, hair length, upper cloth type, upper cloth color, lower cloth
     * type, lower cloth color, accessories, which differs from the declaration order. For example,
     * gender ["male","female"] with all else null still yields seven beans, only the first holding
     * two items.
     */
    fun toPeopleFilterBeanList(): ArrayList<PeopleFilterBean> {
        MethodTrace.begin(46742)
        val list = ArrayList<PeopleFilterBean>()

        val genderPeopleFilterBean = PeopleFilterBean(PeopleFilterBean.FilterType.GENDER)
        // A null list skips adding items, but the bean is still added below, so categories are
        // never dropped.
        gender?.forEach {
            genderPeopleFilterBean.addFilterListItem(it)
        }
        list.add(genderPeopleFilterBean)

        val hairPeopleFilterBean = PeopleFilterBean(PeopleFilterBean.FilterType.HAIR_LENGTH)
        hairLength?.forEach {
            hairPeopleFilterBean.addFilterListItem(it)
        }
        list.add(hairPeopleFilterBean)

        // This local shadows the property of the same name, which is why the property is read
        // through this.
        val upperClothType = PeopleFilterBean(PeopleFilterBean.FilterType.UPPER_CLOTH_TYPE)
        this.upperClothType?.forEach {
            upperClothType.addFilterListItem(it)
        }
        list.add(upperClothType)

        val upperClothColor = PeopleFilterBean(PeopleFilterBean.FilterType.UPPER_CLOTH_COLOR)
        this.upperClothColor?.forEach {
            upperClothColor.addFilterListItem(it)
        }
        list.add(upperClothColor)

        val lowerClothType = PeopleFilterBean(PeopleFilterBean.FilterType.LOWER_CLOTH_TYPE)
        this.lowerClothType?.forEach {
            lowerClothType.addFilterListItem(it)
        }
        list.add(lowerClothType)

        val lowerClothColor = PeopleFilterBean(PeopleFilterBean.FilterType.LOWER_CLOTH_COLOR)
        this.lowerClothColor?.forEach {
            lowerClothColor.addFilterListItem(it)
        }
        list.add(lowerClothColor)

        val accessories = PeopleFilterBean(PeopleFilterBean.FilterType.ACCESSORIES)
        this.accessory?.forEach {
            accessories.addFilterListItem(it)
        }
        list.add(accessories)

        // Uses the same trace id as begin so the two calls pair up around the method body.
        MethodTrace.end(46742)
        return list
    }
}
