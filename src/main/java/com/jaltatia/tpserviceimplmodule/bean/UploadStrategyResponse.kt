/*
 * Wraps the cloud_storage object of an upload-strategy reply, which Gson maps onto cloudStorage
 * through the SerializedName key. equals, hashCode and toString all defer to that single field,
 * and every method body pairs a MethodTrace enter with an exit under the same id on each return
 * path.
 */
package com.jaltatia.tpserviceimplmodule.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class UploadStrategyResponse(@SerializedName("cloud_storage") val cloudStorage: UploadStrategyBean) {
    init {
        MethodTrace.enter(20291)
        MethodTrace.exit(20291)
    }
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(20309)
        if (this === other) {
            MethodTrace.exit(20309)
            return true
        }

        if (other !is UploadStrategyResponse) {
            MethodTrace.exit(20309)
            return false
        }

        if (cloudStorage != other.cloudStorage) {
            MethodTrace.exit(20309)
            return false
        }

        MethodTrace.exit(20309)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(20304)
        // Uses the wrapped bean's hash unchanged, keeping it consistent with equals, which also
        // looks only at cloudStorage.
        val result = cloudStorage.hashCode()
        MethodTrace.exit(20304)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(20303)
        val stringBuilder = StringBuilder()
        stringBuilder.append("UploadStrategyResponse(")
        stringBuilder.append("cloudStorage=$cloudStorage")
        stringBuilder.append(")")
        val stringBuilderToString = stringBuilder.toString()
        MethodTrace.exit(20303)
        return stringBuilderToString
    }

}
