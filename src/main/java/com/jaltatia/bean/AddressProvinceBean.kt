/*
 * Holds one province with its cities and counties as mapped by Gson, and builds the full province
 * list from a raw JSON resource.
 */
package com.jaltatia.bean

import android.content.Context
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.gson.TPGson
import com.google.gson.annotations.SerializedName

/**
 * @ClassName AddressProvinceBean
 */
data class AddressProvinceBean(
    @SerializedName("name")
    var provinceName: String = "",
    var longitude: String = "",
    var dimension: String = "",
    @SerializedName("city")
    var cityList: ArrayList<AddressCityBean> = ArrayList()
) {
    fun getAddressList(context: Context): ArrayList<AddressProvinceBean> {
        val hotJson = TPFileUtils.getResRawJsonFileToString(context, R.raw.bean_address)
        val addressList = arrayListOf<AddressProvinceBean>()
        // The array is parsed into raw elements first so each province deserializes separately; a
        // null parse returns an empty list.
        TPGson.fromJson<ArrayList<JsonElement>>(hotJson, object : TypeToken<ArrayList<JsonElement>>() {}.type)?.let { elementList ->
            elementList.forEach {
                // An element that parses to null becomes a default province, so the list keeps one
                // entry per element.
                addressList.add(TPGson.fromJson(it.toString(), AddressProvinceBean::class.java) ?: AddressProvinceBean())
            }
            return addressList
        }
        return addressList
    }
}
