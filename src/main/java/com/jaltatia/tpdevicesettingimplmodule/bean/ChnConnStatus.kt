package com.jaltatia.tpdevicesettingimplmodule.bean

//状态ui展示bean
data class ChnConnStatus (val chnID:Int, val ip: String, val name: String, val connectStatus: Int, val ipChange: Int)
