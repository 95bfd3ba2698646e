/*
 * Describes a get request whose cloud_storage key, written by Gson through SerializedName, holds a
 * CommonGetBean, and passes "get" to the Method superclass constructor. Equality, hashing and text
 * output depend on cloudStorage alone, and each body is bracketed by MethodTrace enter and exit
 * calls that share one id.
 */
package com.jaltatia.tpserviceimplmodule.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class UploadStrategyGet(@SerializedName("cloud_storage") val cloudStorage: CommonGetBean =
                                                                                CommonGetBean(name = listOf("upload_strategy"))): Method("get") {
    init {
        MethodTrace.enter(20166)
        MethodTrace.exit(20166)
    }
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(20195)
        // Each return path calls MethodTrace.exit(20195) before leaving, so any new early return
        // must do the same to keep the trace balanced.
        if (this === other) {
            MethodTrace.exit(20195)
            return true
        }

        if (other !is UploadStrategyGet) {
            MethodTrace.exit(20195)
            return false
        }

        if (cloudStorage != other.cloudStorage) {
            MethodTrace.exit(20195)
            return false
        }

        MethodTrace.exit(20195)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(20190)
        val result = cloudStorage.hashCode()
        MethodTrace.exit(20190)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(20189)
        val stringBuilder = StringBuilder()
        stringBuilder.append("UploadStrategyGet(")
        stringBuilder.append("cloudStorage=$cloudStorage")
        stringBuilder.append(")")
        val stringBuilderToString = stringBuilder.toString()
        MethodTrace.exit(20189)
        return stringBuilderToString
    }

}
