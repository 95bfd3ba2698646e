package com.jaltatia.tpdevicesettingimplmodule.bean

//固件升级状态ui展示bean
data class ChnFirmwareStatus (val chnID:Int, val ip: String, val name: String, val firmwareStatus: Boolean)
