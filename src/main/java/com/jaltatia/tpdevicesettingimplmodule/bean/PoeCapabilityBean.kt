package com.jaltatia.tpdevicesettingimplmodule.bean

//Poe power supply capability
data class PoeCapabilityBean(
    val poePortCount : Int = 0,   // The number of PoE ports
    val poeTotalPowerLimit  :Int = 0,  //Overall power supply capacity limit
    val poeSinglePowerLimit: Int = 0, //Single port power supply capacity limit
    val poeSupportReboot : Boolean = false //Whether PoE reboot is supported


) {
}
