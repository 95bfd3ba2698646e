/*
 * Holds a lock's status and two power levels as nullable strings, read from the JSON keys
 * lock_status, power_level and power_level_li through SerializedName. isWarning and
 * getLockStatusDesc both parse lockStatus with toIntSafe. Both treat a null or empty status as the
 * default: no warning and the lockStatusDefault text. Descriptions are loaded from string
 * resources through the application context. The private percent formatters are used only by
 * toString.
 */
package com.jaltatia.devicelistmanagerexport.bean

import app.value.StringResIds
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tplibcomm.app.BaseApplication
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class SmartLockStatus(
    @SerializedName(value = "lock_status")
    val lockStatus: String? = null,
    @SerializedName(value = "power_level")
    val powerLevel: String? = null,
    @SerializedName(value = "power_level_li")
    val powerLevelLi: String? = null
){
    /**
     * Appends a percent sign to powerLevel, so "80" gives "80%", while a null or empty value gives
     * "-".
     */
    private fun getPowerPercentStr(): String{
        MethodTrace.enter(35435)
        val result = if (powerLevel.isNullOrEmpty()) {
            "-"
        } else {
            "$powerLevel%"
        }
        MethodTrace.exit(35435)
        return result
    }

    /**
     * Formats powerLevelLi the same way as getPowerPercentStr, returning "-" when it is null or
     * empty.
     */
    private fun getPowerLiPercentStr(): String{
        MethodTrace.enter(35444)
        val result = if (powerLevelLi.isNullOrEmpty()) {
            "-"
        } else {
            "$powerLevelLi%"
        }
        MethodTrace.exit(35444)
        return result
    }

    fun isWarning(): Boolean {
        MethodTrace.enter(35492)
        val result = if(lockStatus.isNullOrEmpty()){
            false
        } else{
            // Codes 1, 3, 4 and 7 count as warnings, while 0, 2, 5 and any other parsed value do
            // not; for example "3" returns true.
            when(lockStatus.toIntSafe()){
                1, 3, 4 ,7 -> true
                else -> false
            }
        }
        MethodTrace.exit(35492)
        return result;
    }


    fun getLockStatusDesc(): String {
        MethodTrace.enter(35478)
        val result = when {
            lockStatus.isNullOrEmpty() -> {
                BaseApplication.appContext.getString(StringResIds.lockStatusDefault)
            }
            else -> {
                // Codes 0 to 5 and 7 each map to their own string, while 6 and any other value
                // fall back to lockStatusDefault.
                when (lockStatus.toIntSafe()) {
                    0 -> {
                        BaseApplication.appContext.getString(StringResIds.lockStatus0)
                    }
                    1 -> {
                        BaseApplication.appContext.getString(StringResIds.lockStatus1)
                    }
                    2 -> {
                        BaseApplication.appContext.getString(StringResIds.lockStatus2)
                    }
                    3 -> {
                        BaseApplication.appContext.getString(StringResIds.lockStatus3)
                    }
                    4 -> {
                        BaseApplication.appContext.getString(StringResIds.lockStatus4)
                    }
                    5 -> {
                        BaseApplication.appContext.getString(StringResIds.lockStatus5)
                    }
                    7 -> {
                        BaseApplication.appContext.getString(StringResIds.lockStatus7)
                    }
                    else -> {
                        BaseApplication.appContext.getString(StringResIds.lockStatusDefault)
                    }
                }
            }
        }
        MethodTrace.exit(35478)
        return result;
    }

    /**
     * Replaces the generated data class toString so it also shows both formatted percent strings.
     */
    override fun toString(): String {
        MethodTrace.enter(35509)
        val result = "SmartLockStatus(lockStatus='$lockStatus', powerLevel='$powerLevel', powerPercentStr='${getPowerPercentStr()}', powerLevelLi='$powerLevelLi', powerLiPercentStr='${getPowerLiPercentStr()}')"
        MethodTrace.exit(35509)
        return result;
    }
}
