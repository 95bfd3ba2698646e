package com.jaltatia.tpdevicesettingimplmodule.bean

//视频编码状态ui展示bean
data class ChnCodecStatus (val chnID:Int, val ip: String, val name: String, val iH265Status: Int, val iSmartCodecStatus: Int)
