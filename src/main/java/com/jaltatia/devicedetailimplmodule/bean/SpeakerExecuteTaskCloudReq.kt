/*
 * Request body listing the task ids to act on, with a task type and a status to set; ignorePlaying
 * defaults to null.
 */
package com.jaltatia.devicedetailimplmodule.bean

import java.util.ArrayList

data class SpeakerExecuteTaskCloudReq(val taskIdList: ArrayList<String>?,
                                      val taskType: Int,
                                      val setStatus: Int,
                                      val ignorePlaying: Boolean? = null)
