/*
 * Holds the reply to a task-execution request: a uuid, one result carrying a task id, push URL and
 * uuid, and a list of tasks that failed. Every field is nullable and defaults to null, so callers
 * check each value before use.
 */
package com.jaltatia.devicedetailimplmodule.bean

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class SpeakerExecuteTaskCloudResp(val uuid: String? = null,
                                       val result: SpeakerExecuteResult? = null,
                                       val failList: ArrayList<SpeakerExecuteFailedTask>? = null) {
    data class SpeakerExecuteResult(val taskId: String? = null,
                                    val pushUrl: String? = null,
                                    val uuid: String? = null)

    /**
     * Gson reads the JSON key error_code into errorCode; the other fields take the JSON keys that
     * match their Kotlin names.
     */
    data class SpeakerExecuteFailedTask(val taskId: String? = null,
                                        val taskName: String? = null,
                                        val deviceId: String? = null,
                                        val deviceName: String? = null,
                                        val message: String? = null,
                                        @SerializedName("error_code")
                                        val errorCode: Int? = null)


}
