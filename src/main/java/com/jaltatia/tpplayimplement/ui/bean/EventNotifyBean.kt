/*
 * Event notification of four strings with snake_case keys; because every field defaults to empty,
 * Kotlin emits a no-arg constructor, so keys missing from the JSON keep those empty defaults under
 * Gson.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.google.gson.annotations.SerializedName

data class EventNotifyBean(@SerializedName("call_type")
                           val callType: String = "",
                           @SerializedName("call_id")
                           val callId: String = "",
                           @SerializedName("target_id")
                           val targetId: String = "",
                           @SerializedName("camera_status")
                           val cameraStatus: String = "")
