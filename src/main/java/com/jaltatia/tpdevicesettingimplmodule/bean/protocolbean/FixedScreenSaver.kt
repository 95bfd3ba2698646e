package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * 定屏信息情况固件状况
 */
data class FixedScreenSaver(

    @JsonKeyName("usr_total_pic_num")
    val usrTotalPicNum: Int? = null,

    @JsonKeyName("usr_base_pic_index")
    val usrBasePicIndex: Int? = null,

    @JsonKeyName("cur_use_pic_index")
    val curUsePicIndex: Int? = null
)
