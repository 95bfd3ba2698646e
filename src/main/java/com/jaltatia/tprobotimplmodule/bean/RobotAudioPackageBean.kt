/*
 * Tracks a device's voice package state: the current name, the default name, and an optional name
 * of a package being downloaded. Equality and hashing are written by hand over all three
 * properties, and only the downloading name may be null.
 */
package com.jaltatia.tprobotimplmodule.bean

import tracelog.MethodTrace

data class RobotAudioPackageBean(
    var currentAudioName: String = "",           //当前使用的语音包名
    var defaultAudioName: String = "",           //当前设备默认使用的语音包名
    var downloadingAudioPacageName: String? = null     //下载中的语音包名
) {
    init {
        MethodTrace.enter(9614)
        MethodTrace.exit(9614)
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(9673)
        if (this === other) {
            MethodTrace.exit(9673)
            return true
        }
        if (other !is RobotAudioPackageBean) {
            MethodTrace.exit(9673)
            return false
        }
        if (currentAudioName != other.currentAudioName) {
            MethodTrace.exit(9673)
            return false
        }
        if (defaultAudioName != other.defaultAudioName) {
            MethodTrace.exit(9673)
            return false
        }
        // Null-aware comparison: two beans with no download name (both null) are equal on this
        // field, while null against any string is unequal.
        if (downloadingAudioPacageName != other.downloadingAudioPacageName) {
            MethodTrace.exit(9673)
            return false
        }

        MethodTrace.exit(9673)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(9663)
        var result = currentAudioName.hashCode()
        result = 31 * result + defaultAudioName.hashCode()
        // A null downloading name contributes 0 to the hash instead of throwing.
        result = 31 * result + (downloadingAudioPacageName?.hashCode() ?: 0)

        MethodTrace.exit(9663)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(9656)
        var str= "RobotAudioPackageBean(currentAudioName=$currentAudioName, defaultAudioName=$defaultAudioName, downloadingAudioPacageName=$downloadingAudioPacageName)"
        MethodTrace.exit(9656)
        return str
    }
}
