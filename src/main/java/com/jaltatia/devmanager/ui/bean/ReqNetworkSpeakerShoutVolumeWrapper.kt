package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Its fields map to "shout_mission_info" inside "network_speaker".
 */
class ReqNetworkSpeakerShoutVolumeWrapper(
    @c_2("shout_mission_info") val shoutMission: ReqSetNetworkSpeakerShoutVolumeBean? = null
)
