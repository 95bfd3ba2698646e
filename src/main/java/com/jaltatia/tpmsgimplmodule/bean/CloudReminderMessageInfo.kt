/*
 * Describes one reminder message with non-null fields: each numeric field defaults to -1, deviceId
 * to an empty string and msgSubType to an empty array.
 */
package com.jaltatia.tpmsgimplmodule.bean

data class CloudReminderMessageInfo(val msgIndex:Long = -1, val time:Long = -1, val msgType:Int = -1,
                                    val msgSubType:IntArray = intArrayOf(), val deviceId:String = "",
                                    val channelId:Int = -1, val notifyType:Int = -1)
