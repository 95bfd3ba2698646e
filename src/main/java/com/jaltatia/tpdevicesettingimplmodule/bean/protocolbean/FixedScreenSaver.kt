package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * 定屏信息情况固件状况
 */
data class FixedScreenSaver(

    @SerializedName("usr_total_pic_num")
    val usrTotalPicNum: Int? = null,

    @SerializedName("usr_base_pic_index")
    val usrBasePicIndex: Int? = null,

    @SerializedName("cur_use_pic_index")
    val curUsePicIndex: Int? = null
)
