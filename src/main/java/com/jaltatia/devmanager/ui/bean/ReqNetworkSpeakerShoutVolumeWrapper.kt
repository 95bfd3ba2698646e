/*
 * Places the shout volume bean under the JSON key "shout_mission_info".
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

class ReqNetworkSpeakerShoutVolumeWrapper(
    @SerializedName("shout_mission_info") val shoutMission: ReqSetNetworkSpeakerShoutVolumeBean? = null
)
