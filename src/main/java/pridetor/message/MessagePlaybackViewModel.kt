/*
 * Handles playback-side work for a message event list, building on FileListBaseViewModel state
 * such as eventEndTime, channelId and streamType. A wake-up check reads a device's low-power
 * status, then either resumes playback, stops its timer, or asks the device to wake. Play
 * callbacks change the playing flag only when their scaled date matches eventEndTime. A paged
 * event-list response yields its last event, which is passed to onPreDayEvent only if it ends
 * earlier.
 */
package pridetor.message

import app.playback.filelist.FileListBaseViewModel
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.filelistplaybackimpl.bean.GetEventListByPageResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.log.TPLog
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class MessagePlaybackViewModel : FileListBaseViewModel() {

    /**
     * checking is true while a check runs and is cleared when the timer is already stopped or a
     * wake-up is pending or accepted.
     */
    private suspend fun wakeUpStatusCheck(
        timer: WakeUpTimer,
        checking: Ref.BooleanRef,
    ) {
        MethodTrace.enter(93714)
        var errorCode: Int
        checking.element = true
        val wakeUpStatus = TPDeviceInfoStorageContext.getWakeupStatus(timer.deviceId, channelId, streamType)
        if (timer.isStopped) {
            checking.element = false
        }
        errorCode = wakeUpStatus.errorCode
        if (errorCode != 0) {
            if (!timer.isStopped) {
                // Timer and playback calls are switched to the Main dispatcher, since the status
                // query can run elsewhere.
                withContext(Dispatchers.Main) {
                    timer.stop()
                    resumePlayback()
                }
            }
        } else if (wakeUpStatus.lowPower.wakeupStatus.statusInt == 2) {
            withContext(Dispatchers.Main) {
                timer.stop()
                resumePlayback()
            }
        } else if (wakeUpStatus.lowPower.wakeupStatus.statusInt == 1) {
            timer.isStopped = true
            checking.element = false
        } else if (!timer.isStopped) {
            errorCode =
                TPDeviceInfoStorageContext.setLowPowerWakeup(timer.deviceId, channelId, streamType)
            // A result of 0 or -69603 counts as accepted; any other code stops the timer and
            // reports wake-up status 0.
            if (errorCode != -69603 && errorCode != 0) {
                withContext(Dispatchers.Main) {
                    timer.stop()
                    timer.lowPowerWakeUp.wakeUpStatus = 0
                    wakeUpStatusUpdater.update(timer.lowPowerWakeUp)
                }
            } else {
                timer.isStopped = true
                checking.element = false
            }
        }
        MethodTrace.exit(93714)
    }

    /**
     * 播放回调
     */
    private fun playCallbackHandler(operation: Int, date: Long) {
        MethodTrace.enter(93758)
        TPLog.d(
            TAG,
            "playCallback, operation = $operation, date = $date"
        )
        //判断目前选择事件是否为这个事件
        val timePlay = date * 1000
        if (timePlay != eventEndTime) {
            MethodTrace.exit(93758)
            return
        }
        // Operation codes other than 0, 1 and 2 leave the playing state unchanged.
        when (operation) {
            0   //播放完成
            -> {
                setEventPlaying(false)
                mediaPlayer?.stopPlayback()
            }
            1 //开始播放
            -> setEventPlaying(true)
            2  //继续播放
            -> setEventPlaying(true)
        }
        MethodTrace.exit(93758)
    }

    /**
     * 延时动作，用于控制多事件之间调用播放的时间间隔
     */
    private fun playEventDelayedAction(event: CloudStorageEvent, date: Long?) {
        MethodTrace.enter(93765)
        playEvent(event, date)
        MethodTrace.exit(93765)
    }

    /**
     * 获取前一天最后一个事件并且进行记录
     */
    private fun preDayLastEventHandler(result: Pair<Int, String?>) {
        MethodTrace.enter(93833)
        // A non-zero result code skips parsing, so nothing is reported.
        if (result.first == 0) {
            val response = TPGson.fromJson(
                result.second,
                GetEventListByPageResponse::class.java
            )
            val eventList = response?.eventList
            if (eventList != null && eventList.isNotEmpty()) {
                // The last entry of the page is taken as the previous day's final event.
                val event = eventList.last()
                // The fetched event is only reported when it ends before the current event end
                // time.
                if (event.endTimeStamp < eventEndTime) {
                    onPreDayEvent(event)
                }
            }
        }
        MethodTrace.exit(93833)
    }


}
