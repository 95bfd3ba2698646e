/*
 * Pairs an optional device ID with an optional channel number, both null by default.
 */
package com.jaltatia.tpmsgimplmodule.bean

data class FilterAndInfoBean(val deviceId:String? = null,val channelId:Int? = null)
