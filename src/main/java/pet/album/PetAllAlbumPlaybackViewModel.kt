/*
 * Feeds the pet album playback screen from the shared PetAlbumManager. Album items and subscribed
 * ids come from the manager's copy methods. Event pages, album features and date lists are
 * requested for the base class's device, channel and stream type within viewModelScope.
 * reqRecognitionInfo lets two status queries finish before it reports readiness on the main
 * thread. The request overrides forward to the manager and return its Job, wrapped in MethodTrace
 * enter/exit pairs.
 */
package pet.album

import androidx.lifecycle.viewModelScope
import com.jaltatia.tplibcomm.bean.BaseDetAlbumFeatureBean
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.PetDetAlbumFeatureBean
import feature.download.BaseAlbumViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class PetAllAlbumPlaybackViewModel : BaseAlbumViewModel() {

    private val repositoryLazy = lazy { PetAlbumManager }

    val repository: PetAlbumManager
        get() {
            MethodTrace.enter(89999)
            return repositoryLazy.value.also { MethodTrace.exit(89999) }
        }

    val supportsPlayback: Boolean
        get() = true

    override fun getAlbumRecordType(): Int = 176

    override fun getAlbumItems(): List<PetDetAlbumFeatureBean> {
        MethodTrace.enter(90000)
        return repository.copyAlbumItems().also { MethodTrace.exit(90000) }
    }

    override fun getSubscribedIds(): Set<String> {
        MethodTrace.enter(90001)
        return repository.copySelectedIds().also { MethodTrace.exit(90001) }
    }

    /**
     * 查询相册功能是否开启
     */
    override fun reqRecognitionInfo(callback: (Boolean) -> Unit) {
        MethodTrace.enter(90003)
        // The work runs on Dispatchers.Default, and the trace exit below fires right after
        // launching, before the queries complete.
        viewModelScope.launch(Dispatchers.Default) {
            // coroutineScope suspends until every child launched in it finishes, so queries that
            // launch into the passed scope complete before isReady is read.
            coroutineScope {
                // The per-query callbacks are ignored; the only result reported is the manager's
                // isReady state afterwards.
                repository.queryPetAlbumSwitch(this, cloudDeviceId, channelId, streamType, { _, _ -> })
                repository.queryPetAlbumStatus(this, cloudDeviceId, channelId, streamType, { _, _ -> })
            }
            // The caller's callback is switched to the main thread.
            withContext(Dispatchers.Main) {
                callback.invoke(repository.isReady())
            }
        }
        MethodTrace.exit(90003)
    }

    override fun getCapabilityType(): Int = 256

    override fun reqEventList(
        startTime: Long,
        endTime: Long,
        callback: (Int, List<CloudStorageEvent>?) -> Unit
    ): Job? {
        MethodTrace.enter(90007)
        // The manager's Job is returned as is, including null, which the nullable return type
        // allows.
        return repository.loadEventPages(
            viewModelScope, cloudDeviceId, channelId, streamType,
            startTime, endTime, callback
        ).also {
            MethodTrace.exit(90007)
        }
    }

    override fun reqAlbumItems(
        startTime: Long,
        endTime: Long,
        callback: (Int, List<BaseDetAlbumFeatureBean>?) -> Unit
    ): Job? {
        MethodTrace.enter(90006)
        return repository.loadAlbumFeatures(
            viewModelScope, cloudDeviceId, channelId, streamType,
            startTime, endTime, callback
        ).also {
            MethodTrace.exit(90006)
        }
    }

    /**
     * The album switch: forwards to queryPetAlbumEnabled and passes the caller's callback through
     * unchanged.
     */
    override fun reqSwitchState(callback: (Boolean) -> Unit) {
        MethodTrace.enter(90005)
        repository.queryPetAlbumEnabled(viewModelScope, cloudDeviceId, channelId, streamType, callback)
        MethodTrace.exit(90005)
    }

    override fun reqDateList(
        startTime: Long,
        endTime: Long,
        callback: (Int, HashSet<String>?) -> Unit
    ): Job? {
        MethodTrace.enter(90008)
        return repository.requestAllDateList(
            viewModelScope, cloudDeviceId, channelId, streamType, startTime, endTime, callback
        ).also {
            MethodTrace.exit(90008)
        }
    }
}
