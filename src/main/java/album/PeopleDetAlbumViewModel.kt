/*
 * Serves the people-detection album by forwarding every request to PeopleAlbumManager. Each
 * request passes viewModelScope together with the device id, channel id and stream type, so any
 * coroutines the manager launches in that scope end when the view model is cleared. The date,
 * event and album-item requests return the manager's Job, so callers can cancel or wait on them.
 * Recognition info is reported as the manager's enabled flag, not as the values the manager calls
 * back with.
 */
package album

import androidx.lifecycle.viewModelScope
import com.jaltatia.tplibcomm.bean.BaseDetAlbumFeatureBean
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.PeopleDetAlbumBean
import feature.download.BaseAlbumViewModel
import kotlinx.coroutines.Job
import tracelog.MethodTrace
import briviza.PeopleAlbumManager

class PeopleDetAlbumViewModel : BaseAlbumViewModel() {

    /**
     * This is resolved on first access, and getManager below is its only reader.
     */
    private val manager: PeopleAlbumManager by lazy {
        MethodTrace.begin(83578)
        PeopleAlbumManager.also {
            MethodTrace.end(83578)
        }
    }

    init {
        MethodTrace.begin(83596)
        MethodTrace.end(83596)
    }

    @JvmName("getManagerInstance")  // the lazy property's own getter is getManager on the JVM
    private fun getManager(): PeopleAlbumManager {
        MethodTrace.begin(83597)
        return manager.also {
            MethodTrace.end(83597)
        }
    }

    override fun reqRecognitionInfo(callback: (Boolean) -> Unit) {
        MethodTrace.begin(83603)
        // The manager's two callback arguments are ignored. The caller receives only
        // getManager().enabled, read at the moment the manager calls back.
        getManager().requestRecognitionInfo(viewModelScope, cloudDeviceId, channelId, streamType)  { _, _ ->
            MethodTrace.begin(83588)
            callback(getManager().enabled)
            MethodTrace.end(83588)
        }
        MethodTrace.end(83603)
    }

    override fun getSubscribedIds(): Set<String> {
        MethodTrace.begin(83608)
        return getManager().copySubscribedIds().also {
            MethodTrace.end(83608)
        }
    }

    override fun getAlbumRecordType(): Int {
        return 173
    }

    /**
     * Edit status is set to false after the base initialisation has run.
     */
    override fun initAlbumData() {
        MethodTrace.begin(83598)
        super.initAlbumData()
        setEditStatus(false)
        MethodTrace.end(83598)
    }

    override fun reqDateList(start: Long, end: Long, callback: (errorCode: Int, dates: HashSet<String>?) -> Unit): Job {
        MethodTrace.begin(83622)
        return getManager().requestDateList(viewModelScope, cloudDeviceId, channelId, streamType, start, end, callback).also {
            MethodTrace.end(83622)
        }
    }

    override fun reqEventList(start: Long, end: Long, callback: (errorCode: Int, events: List<CloudStorageEvent>?) -> Unit): Job {
        MethodTrace.begin(83619)
        return getManager().requestEventList(viewModelScope, cloudDeviceId, channelId, streamType, start, end, callback).also {
            MethodTrace.end(83619)
        }
    }

    override fun getAlbumItems(): List<PeopleDetAlbumBean> {
        MethodTrace.begin(83606)
        return getManager().copyAlbumItems().also {
            MethodTrace.end(83606)
        }
    }

    /**
     * Unlike the range requests, this request returns no Job, so the caller has nothing to cancel.
     */
    override fun reqSwitchState(callback: (Boolean) -> Unit) {
        MethodTrace.begin(83605)
        getManager().requestSwitchState(viewModelScope, cloudDeviceId, channelId, streamType, callback)
        MethodTrace.end(83605)
    }

    override fun getCapabilityType(): Int {
        return 128
    }

    override fun isPeopleAlbum(): Boolean {
        return true
    }

    override fun reqAlbumItems(start: Long, end: Long, callback: (errorCode: Int, items: List<BaseDetAlbumFeatureBean>?) -> Unit): Job {
        MethodTrace.begin(83614)
        return getManager().requestAlbumItemsInRange(viewModelScope, cloudDeviceId, channelId, streamType, start, end, callback).also {
            MethodTrace.end(83614)
        }
    }
}
