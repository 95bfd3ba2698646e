/*
 * Gson bean mapping the JSON "tour_get_status" object onto GetNVRChannelTourStatus.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class NVRChannelTourStatusWrapper(@SerializedName("tour_get_status")val getTourStatus:GetNVRChannelTourStatus)
