/*
 * Carries a string-keyed map of cloud storage rules, read from cloud_storage, and passes "set" to
 * Method.
 */
package com.jaltatia.tpserviceimplmodule.bean

import com.google.gson.annotations.SerializedName

data class CloudStorageRuleSet(@SerializedName("cloud_storage") val CloudStorageRule: Map<String, CloudStorageRuleInfoBean>? = null): Method("set")
