/*
 * Reply describing one task: its id, type, name, current progress and duration, each of which may
 * be null.
 */
package com.jaltatia.devicedetailimplmodule.bean

data class SpeakerTaskStatusCloudResp(val taskId: Long? = null,
                                      val taskType: Int? = null,
                                      val taskName: String? = null,
                                      val currentProgress: Int? = null,
                                      val duration: Int? = null)
