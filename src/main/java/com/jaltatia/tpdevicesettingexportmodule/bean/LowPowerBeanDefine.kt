package com.jaltatia.tpdevicesettingexportmodule.bean

//低电量阈值
const val LOW_POWER_BATTERY_LOW_ENERGY_THRESHOLD = 10
//智能模式
const val LOW_POWER_USER_MODE_PLAN = 0
//长续航
const val LOW_POWER_USER_MODE_LOW_POWER = 2
//超长续航
const val LOW_POWER_USER_MODE_LOW_POWER_EXTREME = 3
//全时录像
const val LOW_POWER_USER_MODE_ALL_POWER = 1
