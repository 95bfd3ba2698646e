package com.jaltatia.devmanager.ui.bean

import com.jaltatia.devicelistmanagerexport.bean.NetworkSpeakerInfoBean
import com.google.gson.annotations.SerializedName as c_2

/**
 * 获取网络音箱列表内部数据实体对象
 */
data class RespGetNetworkSpeakerInfo (
    @c_2("added_list")
    val list: List<NetworkSpeakerInfoBean>? = null,
): Method("do")
