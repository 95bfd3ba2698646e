/*
 * Reports whether sharing is allowed for the device and publishes a set of shared IDs.
 * loadSharedIds seeds a set with the supported stream types for which isAnyFeatureEnabled is true,
 * then queries the channel list. Its callback adds the returned IDs to that same set and publishes
 * it on sharedIds.
 */
package devicefeature

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.devicedetail.PlaybackManager2
import base.BaseDeviceViewModel
import tracelog.MethodTrace

class ShareDeviceViewModel : BaseDeviceViewModel() {

    private val sharedIds = MutableLiveData<Set<Int>>()

    fun getSharedIds(): LiveData<Set<Int>> = sharedIds

    /** The service tab's channel bar is shown: a device of several channels (multi-sensor or NVR). */
    fun shouldLoadSharedIds(): Boolean = getDeviceDetail().let { it.isSupportMultiSensor() || it.isNVR() }

    fun isShareEnabled(): Boolean {
        MethodTrace.enter(70589)
        // Sharing is allowed only when the device is not shared from others and isMainChannel
        // returns true.
        return (!getDeviceDetail().isShareFromOthers() && PlaybackManager2.isMainChannel()).apply {
            MethodTrace.exit(70589)
        }
    }

    fun updateShareEnabled(isMessageReminder: Boolean) {
        MethodTrace.enter(70593)
        PlaybackManager2.loadCloudStorageInfo(viewModelScope, isMessageReminder) {}
        MethodTrace.exit(70593)
    }

    /**
     * Collection runs only while the device is online. Otherwise sharedIds keeps its last value.
     */
    fun loadSharedIds() {
        MethodTrace.enter(70613)
        if (!isDeviceOffline()) {
            val list = mutableSetOf<Int>()
            list.addAll(getSupportedStreamTypes().filter { PlaybackManager2.isAnyFeatureEnabled(it) })
            // The seeded set is handed to the callback, so query results add to it and duplicates
            // collapse. For example, seeds {1, 2} and a result of [2, 3] publish {1, 2, 3}.
            PlaybackManager2.queryChannelList(viewModelScope, true, CollectedIdsCallback(list, this)::accept)
        }
        MethodTrace.exit(70613)
    }

    private class CollectedIdsCallback(
        private val ids: MutableSet<Int>,
        private val owner: ShareDeviceViewModel
    ) {
        fun accept(list: List<Int>) {
            MethodTrace.enter(70572)
            ids.addAll(list)
            // Publishes the same set instance each time, with new IDs added in place rather than
            // in a fresh copy.
            owner.sharedIds.value = ids
            MethodTrace.exit(70572)
        }
    }
}
