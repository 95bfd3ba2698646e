package com.jaltatia.devmanager.ui.bean

import com.jaltatia.devicelistmanagerexport.bean.NetworkSpeakerInfoBean
import com.google.gson.annotations.SerializedName

/**
 * 获取网络音箱列表内部数据实体对象
 */
data class RespGetNetworkSpeakerInfo (
    @SerializedName("added_list")
    val list: List<NetworkSpeakerInfoBean>? = null,
): Method("do")
