/*
 * Request body for reading the cloud-storage rule. The base Method always receives "get", and
 * cloud_storage carries the get parameters, or null.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.jaltatia.tpfilelistplaybackexport.bean.Method
import com.jaltatia.tpplayexport.bean.protocolbean.CommonGetBean

import com.google.gson.annotations.SerializedName

//云存储规则的get消息
data class CloudStorageRuleGet(
    @field:SerializedName("cloud_storage") val cloudStorage: CommonGetBean? = null
): Method(THIS_METHOD) {
    companion object{
        private const val THIS_METHOD = "get"
    }
}
