/*
 * Implements PlaybackServiceManagerService and registers it with ARouter under
 * "/playback/ServicePath". It is a thin facade over shared playback state. Timeline controllers
 * are created lazily and cached per caller key until releaseResources drops them. The other
 * methods read or write SessionStore.currentSession or LocalHighlightEventListModel. Their isLocal
 * flag picks the local highlight model over the session's currentPlayingSDCardEvent. Apart from
 * the controller map, no state is kept here, so results follow whichever session SessionStore
 * currently exposes after setPlaybackMode and setPlaybackChannel.
 */
package com.jaltatia.tpplayimplement

import android.content.Context
import android.util.SparseArray
import app.res.common.PlaybackController
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.tplibcomm.bean.EventListGroupBean
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.bean.PlaybackEventListItemBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants.DetectType
import com.jaltatia.tpplayexport.PlaybackServiceManagerService
import kotlinx.coroutines.CoroutineScope
import app.motor.PlaybackManagerAdapter
import app.motor.SessionStore
import playback2.LocalHighlightEventListModel
import tracelog.MethodTrace

@Route(path = "/playback/ServicePath")
class PlaybackServiceManagerImp: PlaybackServiceManagerService {

    /**
     * Lookups use the key object's equals and hashCode, so equal keys from different callers share
     * one controller.
     */
    private val callbacks: HashMap<Any, PlaybackController>

    init {
        MethodTrace.enter(6487)
        callbacks = hashMapOf()
        MethodTrace.exit(6487)
    }

    /**
     * Needs no setup; the context is ignored.
     */
    override fun init(context: Context) {
    }



    override fun getTimelineData(key: Any): PlaybackController {
        MethodTrace.enter(6492)
        // Get-or-create: the first call for a key builds a PlaybackManagerAdapter and stores it.
        // Later calls return that same instance until releaseResources removes it.
        val result = callbacks[key] ?: PlaybackManagerAdapter().also {
            callbacks.put(key, it)
        }
        MethodTrace.exit(6492)
        return result;
    }

    override fun releaseResources(key: Any){
        MethodTrace.enter(6493)
        // Only drops the cache entry and calls nothing on the controller. Removing an absent key
        // does nothing.
        callbacks.remove(key)
        MethodTrace.exit(6493)
    }

    override fun getAllEventIndexes(): SparseArray<ArrayList<IntArray>> {
        MethodTrace.enter(6506)
        // Returns whatever the current session holds in playbackSelectedPeriods.
        val result = SessionStore.currentSession.playbackSelectedPeriods
        MethodTrace.exit(6506)
        return result
    }

    override fun getEventIndexesByType(type: IPCAppBaseConstants.DetectType): SparseArray<ArrayList<IntArray>> {
        MethodTrace.enter(6504)
        // Get the corresponding time period according to the event type
        val result = when(type) {
            DetectType.MOTION -> {
                SessionStore.currentSession.playbackEventAnalyzedResult.motionLists
            }
            DetectType.HUMAN -> {
                SessionStore.currentSession.playbackEventAnalyzedResult.humanLists
            }
            DetectType.CAR -> {
                SessionStore.currentSession.playbackEventAnalyzedResult.carLists
            }
            DetectType.TIMING -> {
                SessionStore.currentSession.playbackEventAnalyzedResult.normalLists
            }
            DetectType.PERSON -> {
                SessionStore.currentSession.playbackEventAnalyzedResult.personLists
            }
            DetectType.PET -> {
                SessionStore.currentSession.playbackEventAnalyzedResult.petLists
            }
            DetectType.AOV -> {
                SessionStore.currentSession.playbackEventAnalyzedResult.aovLists
            }
            DetectType.LOW_FPS -> {
                SessionStore.currentSession.playbackEventAnalyzedResult.lowFPSLists
            }
        }
        MethodTrace.exit(6504)
        return result
    }

    override fun setChannelEnabled(channelId: Int, isEnabled: Boolean) {
        MethodTrace.enter(6508)
        // Passes the enabled flag along with the channel. setPlaybackChannel uses the one-argument
        // resetSession instead.
        SessionStore.resetSession(channelId, isEnabled)
        MethodTrace.exit(6508)
    }

    override fun getNextEventTime(isLocal: Boolean): Long {
        MethodTrace.enter(6511)
        // Returns the current event's start time, or -1 when there is no current event in the
        // chosen source.
        val result = if(isLocal) {
            LocalHighlightEventListModel.currentEvent()?.startTime
        }else {
            SessionStore.currentSession.currentPlayingSDCardEvent?.startTime
        } ?: -1L
        MethodTrace.exit(6511)
        return result
    }

    override fun getPreviousEventTime(isLocal: Boolean): Long {
        MethodTrace.enter(6531)
        // Returns the current event's duration rather than a timestamp. For example, start 1000
        // and end 4000 give 3000. With no current event the result is -1.
        val result = if(isLocal) {
            LocalHighlightEventListModel.currentEvent()?.let {
                it.endTime - it.startTime
            }
        }else {
            SessionStore.currentSession.currentPlayingSDCardEvent?.let {
                it.endTime - it.startTime
            }
        } ?: -1L
        MethodTrace.exit(6531)
        return result
    }

    override fun getLastEventTime(isLocal: Boolean): Long {
        MethodTrace.enter(6518)
        // Returns the current event's end time, or -1 when there is none.
        val result =  if(isLocal) {
            LocalHighlightEventListModel.currentEvent()?.endTime
        }else {
            SessionStore.currentSession.currentPlayingSDCardEvent?.endTime
        } ?: -1L
        MethodTrace.exit(6518)
        return result
    }

    override fun getCurrentPlaybackTime(): Long {
        MethodTrace.enter(6534)
        val result = SessionStore.currentSession.playingTime
        MethodTrace.exit(6534)
        return result
    }

    override fun setPlaySpeed(speed: Float) {
        MethodTrace.enter(6544)
        // Stores the speed as given, with no range check.
        SessionStore.currentSession.playSpeed = speed
        MethodTrace.exit(6544)
    }

    override fun getPlaySpeed(): Float {
        MethodTrace.enter(6546)
        val currentSpeed = SessionStore.currentSession.playSpeed
        MethodTrace.exit(6546)
        return currentSpeed
    }

    override fun getEventItem(isLocal: Boolean): EventListItemBean? {
        MethodTrace.enter(6549)
        // Has no fallback: null passes through when the chosen source has no current event.
        val result = if(isLocal) {
            LocalHighlightEventListModel.currentEvent()
        }else {
            SessionStore.currentSession.currentPlayingSDCardEvent
        }
        MethodTrace.exit(6549)
        return result
    }

    override fun getEventList(isLocal: Boolean): ArrayList<PlaybackEventListItemBean> {
        MethodTrace.enter(6561)
        // Both branches copy into a new ArrayList, so callers can change the result without
        // touching the model's list. The remote branch reads only key 0 of playbackEventList and
        // returns an empty list when that key is absent.
        val result = if (isLocal) {
            ArrayList(LocalHighlightEventListModel.getEventItemList())
        }else {
            ArrayList(SessionStore.currentSession.playbackEventList[0] ?: arrayListOf())
        }

        MethodTrace.exit(6561)
        return result
    }
    override fun getEventGroups(): List<EventListGroupBean>{
        MethodTrace.enter(6567)
        // Groups come only from the local highlight model; there is no SD-card variant.
        val result = LocalHighlightEventListModel.getEventGroupList()
        MethodTrace.exit(6567)
        return result
    }

    override fun setPlaybackMode(mode: Int) {
        MethodTrace.enter(6564)
        // The mode goes to SessionStore.setCurrentId. The session-based methods above all read
        // through SessionStore.currentSession.
        SessionStore.setCurrentId(mode)
        MethodTrace.exit(6564)
    }

    override fun setPlaybackChannel(channelId: Int) {
        MethodTrace.enter(6565)
        SessionStore.resetSession(channelId)
        MethodTrace.exit(6565)
    }

    override fun requestEventList(scope: CoroutineScope, timestamps: LongArray, callback: (Int, List<String>) -> Unit) {
        MethodTrace.enter(6569)
        // Runs in the caller's scope, and results reach the callback as an Int plus a list of
        // strings.
        LocalHighlightEventListModel.collectEventIdsByTimestamps(scope, timestamps, callback)
        MethodTrace.exit(6569)
    }

    override fun setSelectedFiles(deleteList: List<String>) {
        MethodTrace.enter(6572)
        // The list is handed to the local model's deleteEvents.
        LocalHighlightEventListModel.deleteEvents(deleteList)
        MethodTrace.exit(6572)
    }

    companion object PlaybackServiceCompanion{
        /**
         * Does no work beyond tracing.
         */
        init {
            MethodTrace.enter(6573)
            MethodTrace.exit(6573)
        }
    }
}
