/*
 * A serializable set of Boolean options for a video player window. Only defaultSingleWindow is a
 * val; the other seventeen flags are var, so any holder of a shared instance can change them after
 * construction and every other holder sees the change. The data class supplies equals, hashCode
 * and copy over all eighteen flags. toString is written out by hand, and the three helper
 * functions only read flags.
 */
package app.video.event

import java.io.Serializable
import tracelog.MethodTrace

/**
 * defaultSingleWindow, isLockInSinglePage and needShowAudioVolume default to true and the other
 * fifteen flags to false, so TorbeTixConfig() has exactly those three set.
 */
data class TorbeTixConfig(
    val defaultSingleWindow: Boolean = true,                //默认是否为单窗播放
    var isLockInSinglePage: Boolean = true,                 //是否锁定在单窗页面
    var supportSwitchWindowNum: Boolean = false,            //是否支持窗口数切换
    var isMultiPreviewMode: Boolean = false,                //是否为多窗预览模式
    var isMultiSensorSyncPlay: Boolean = false,             //是否为多传感器同步播放
    var isMultiSensorSyncStitch: Boolean = false,           //是否为多传感器同步拼接
    var needShowAudioVolume: Boolean = true,                //是否显示音量变化
    var isSupportLensMaskSchedule: Boolean = false,         //是否支持镜头遮挡计划
    var isSupportMicrophone: Boolean = false,               //是否支持对讲功能
    var isPureVideoView: Boolean = false,                   //纯视频视图
    var needKeepViewWhenFailure: Boolean = false,           //失败时是否保持视图
    var needShowAddWhenNotOccupy: Boolean = false,          //当该窗口未被占用时，是否显示添加图标
    var needShowSelectedRect: Boolean = false,              //true:显示选中框,false:不显示
    var updateDatabase: Boolean = false,                    //是否更新数据库
    var isMessagePlayback: Boolean = false,                 //是否为消息回看
    var isForVideoCall: Boolean = false,                    //是否是视频通话需要
    var supportInnerCapturePreview: Boolean = false,        //是否支持内部采用capture方式截图
    var isWakeupAllowed: Boolean = false,                   //是否允许自动唤醒休眠设备
) : Serializable {
    init {
        MethodTrace.enter(38533)
        MethodTrace.exit(38533)
    }

    /**
     * Lists every constructor property in declaration order. A property added to the constructor
     * must be added here by hand, although equals, hashCode and copy pick it up on their own.
     */
    override fun toString(): String {
        MethodTrace.enter(38739)
        val result = "TorbeTixConfig(defaultSingleWindow=$defaultSingleWindow, isLockInSinglePage=$isLockInSinglePage" +
                ", supportSwitchWindowNum=$supportSwitchWindowNum, isMultiPreviewMode=$isMultiPreviewMode" +
                ", isMultiSensorSyncPlay=$isMultiSensorSyncPlay, isMultiSensorSyncStitch=$isMultiSensorSyncStitch" +
                ", needShowAudioVolume=$needShowAudioVolume, isSupportLensMaskSchedule=$isSupportLensMaskSchedule" +
                ", isSupportMicrophone=$isSupportMicrophone, isPureVideoView=$isPureVideoView" +
                ", needKeepViewWhenFailure=$needKeepViewWhenFailure, needShowAddWhenNotOccupy=$needShowAddWhenNotOccupy" +
                ", needShowSelectedRect=$needShowSelectedRect, updateDatabase=$updateDatabase" +
                ", isMessagePlayback=$isMessagePlayback, isForVideoCall=$isForVideoCall" +
                ", supportInnerCapturePreview=$supportInnerCapturePreview, isWakeupAllowed=$isWakeupAllowed)"
        MethodTrace.exit(38739)
        return result
    }

    /** A multi-sensor device's sensors played together (synchronised, or stitched into one picture). */
    fun isMultiSensor(): Boolean = isMultiSensorSyncPlay || isMultiSensorSyncStitch

    /**
     * This is narrower than isMultiSensor: with isMultiSensorSyncPlay false and
     * isMultiSensorSyncStitch true, isMultiSensor returns true but this returns false.
     */
    fun isSyncPlay(): Boolean = isMultiSensorSyncPlay

    /**
     * The property isMessagePlayback already produces a JVM getter named isMessagePlayback(), so
     * this function gets the JVM name messagePlayback to avoid a platform clash.
     */
    @JvmName("messagePlayback")
    fun isMessagePlayback(): Boolean = isMessagePlayback
}
