/*
 * Request body naming the single device whose task status is queried.
 */
package com.jaltatia.devicedetailimplmodule.bean

data class SpeakerTaskStatusCloudReq(val deviceId: String)
