package com.jaltatia.tpplayimplement.ui.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to an empty string, so absent keys yield "" rather than null; callers
 * cannot tell a missing value from an empty one.
 */
data class EventNotifyBean(@c_2("call_type")
                           val callType: String = "",
                           @c_2("call_id")
                           val callId: String = "",
                           @c_2("target_id")
                           val targetId: String = "",
                           @c_2("camera_status")
                           val cameraStatus: String = "")
