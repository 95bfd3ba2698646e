/*
 * Carries a SetUploadStrategyBean under the cloud_storage key and passes "do" to the Method
 * superclass constructor. Equality, hashing and text output use only cloudStorage, and every
 * method body opens and closes a MethodTrace entry under the same id on each return path.
 */
package com.jaltatia.tpserviceimplmodule.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class UploadStrategySet(@SerializedName("cloud_storage") val cloudStorage: SetUploadStrategyBean): Method("do") {
    init {
        MethodTrace.enter(20322)
        MethodTrace.exit(20322)
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(20345)
        if (this === other) {
            MethodTrace.exit(20345)
            return true
        }

        if (other !is UploadStrategySet) {
            MethodTrace.exit(20345)
            return false
        }

        // Only cloudStorage is compared, so whatever the Method superclass holds never affects
        // equality; hashCode follows the same rule.
        if (cloudStorage != other.cloudStorage) {
            MethodTrace.exit(20345)
            return false
        }

        MethodTrace.exit(20345)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(20335)
        val result = cloudStorage.hashCode()
        MethodTrace.exit(20335)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(20333)
        val stringBuilder = StringBuilder()
        stringBuilder.append("UploadStrategySet(")
        stringBuilder.append("cloudStorage=$cloudStorage")
        stringBuilder.append(")")
        val stringBuilderToString = stringBuilder.toString()
        MethodTrace.exit(20333)
        return stringBuilderToString
    }

}
