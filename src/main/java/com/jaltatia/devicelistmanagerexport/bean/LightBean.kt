package com.jaltatia.devicelistmanagerexport.bean

import g6.c_2

/**
 * data is nullable, so callers must handle a response carrying only errcode.
 */
data class LightBean(@c_2("errcode") val errorCode: Int, val data: LightDataBean?)
