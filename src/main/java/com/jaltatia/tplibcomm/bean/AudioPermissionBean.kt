/*
 * Mutable pairing of a channelId with a Boolean audio permission for that channel.
 */
package com.jaltatia.tplibcomm.bean

data class AudioPermissionBean(var channelId: Int, var audioPermission: Boolean)
