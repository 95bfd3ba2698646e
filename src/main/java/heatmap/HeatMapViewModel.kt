/*
 * Fetches heat map data for one channel and time range from the device, renders it over a snapshot
 * background with a native generator, and reports each outcome as a PlaybackResult event.
 * requestHeatMap does the network call and decoding on the IO dispatcher, then switches to Main to
 * update the snapshot, the ready flag, the stored generator and the loading state. loadHeatMap
 * chooses between reusing that cached result and fetching again. saveHeatMapToAlbum works only
 * after a successful generation, because it reads the generator that requestHeatMap stored.
 */
package heatmap

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import com.jaltatia.applibs.TPHeatMapGeneratorJNI
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpplayexport.bean.protocolbean.ChartRequest
import com.jaltatia.tpplayexport.bean.protocolbean.ChartRequestBean
import com.jaltatia.tpplayexport.bean.protocolbean.ChartResponse
import com.jaltatia.tpplayexport.bean.protocolbean.GetHeatMap
import com.jaltatia.util.TPTimeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.GregorianCalendar

class HeatMapViewModel : AlbumPlayViewModel() {
    /**
     * Set only when generation returns 0, so saveHeatMapToAlbum does nothing until a request has
     * succeeded.
     */
    private var heatMapGenerator: TPHeatMapGeneratorJNI? = null

    var snapshot: Bitmap? = null
        private set
    /**
     * Cleared at the start of every request and set only on success, so a failed or cancelled
     * request leaves any old snapshot unusable for reuse.
     */
    private var snapshotReady = false
    private var requestJob: Job? = null
    var backgroundUri: String? = null
    var index = 0
    var startDate: GregorianCalendar? = null
    var endDate: GregorianCalendar? = null
    var rangeStart: GregorianCalendar? = null
    var rangeEnd: GregorianCalendar? = null
    var hasData = false
    var isCustomRange = false
    var previewBitmap: Bitmap? = null
        private set

    // Lazily initialized to the current GMT time on first read
    var timestamp: Long = 0L
        get() {
            // Zero is the "unset" marker, so assigning 0 makes the next read take the current time
            // again.
            if (field == 0L) {
                field = TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
            }
            return field
        }

    var resultCode: Int? = null
    var isSaveTipVisible = false
    var isProcessing = false
        private set

    /**
     * No replay and no buffer: an event emitted while nothing collects is dropped.
     */
    private val _eventFlow = MutableSharedFlow<PlaybackResult>()
    val eventFlow: SharedFlow<PlaybackResult>
        get() = _eventFlow

    fun requestHeatMap(startTime: Long, endTime: Long, snapshotBackgroundUri: String) {
        // Cancelling the earlier job means its pending switch to Main throws instead of
        // overwriting the state this newer request will set.
        requestJob?.cancel()
        updateBaseUIState(loadingMessage = "")
        // Reset before the new fetch so loadHeatMap cannot hand out the previous bitmap while this
        // one is pending.
        snapshotReady = false
        isProcessing = true

        val bean = ChartRequestBean(
            "do", ChartRequest(
                GetHeatMap(
                    channelId.toString(),
                    startTime.toString(),
                    endTime.toString()
                )
            )
        )

        requestJob = viewModelScope.launch(Dispatchers.IO) {
            val response =   TPDeviceInfoStorageContext.sendRequest(
                devId,
                channelId,
                streamType,
                bean,
                isNvrChannel()
            )

            // 热力图请求失败，返回错误
            if (response.error != 0) {
                // State is changed on Main first, then the error event is emitted.
                withContext(Dispatchers.Main) {
                    isProcessing = false
                    updateBaseUIState(dismissLoading = true)
                }
                sendEvent(PlaybackResult.UpdateHeatMapResult(response.error))
                return@launch
            }

            val chartResponse = TPGson.fromJson(response.data, ChartResponse::class.java)
            val heatMapSizeInfo = chartResponse?.heatMapSizeInfo

            // heatMapSizeInfo为空，返回错误
            if (heatMapSizeInfo == null) {
                withContext(Dispatchers.Main) {
                    isProcessing = false
                    updateBaseUIState(dismissLoading = true)
                }
                // Missing size info reports -1 and an empty value list reports -128, so the
                // collector can tell both apart from the generator's own result codes.
                sendEvent(PlaybackResult.UpdateHeatMapResult(-1))
                return@launch
            }

            val heatMapValueList = heatMapSizeInfo.heatMapValueList

            // heatMapValueList为空，返回错误
            if (heatMapValueList.isNullOrEmpty()) {
                withContext(Dispatchers.Main) {
                    updateBaseUIState(dismissLoading = true)
                    isProcessing = false
                }
                sendEvent(PlaybackResult.UpdateHeatMapResult(-128))
                return@launch
            }

            // A missing width, height or originMax falls back to 0. The value list was already
            // checked to be non-empty.
            val generator = TPHeatMapGeneratorJNI().apply {
                setBlockValues(
                    heatMapSizeInfo.width ?: 0,
                    heatMapSizeInfo.height ?: 0,
                    heatMapSizeInfo.heatMapValueList?.toIntArray() ?: intArrayOf(),
                    heatMapSizeInfo.originMax ?: 0
                )
            }

            // The fish-eye flag is true only when the device supports fish-eye and the view is
            // circular.
            val generateResult = generator.generateHeatMap(
                snapshotBackgroundUri,
                getRepository().isSupportFishEye && getRepository().isFishEyeCircle
            )

            withContext(Dispatchers.Main) {
                isProcessing = false

                // A non-zero result leaves the previous snapshot and generator in place, but
                // snapshotReady stays false.
                if (generateResult == 0) {
                    snapshot = generator.createBitmap()
                    snapshotReady = true
                    heatMapGenerator = generator
                }

                updateBaseUIState(dismissLoading = true)
            }

            // Passes the generator's code through, with 0 meaning success.
            sendEvent(PlaybackResult.UpdateHeatMapResult(generateResult))
        }
    }

    /**
     * With refresh=true, snapshotReady=true and a non-null snapshot, it emits success without any
     * request. refresh=false always fetches again.
     */
    fun loadHeatMap(
        startTime: Long,
        endTime: Long,
        snapshotBackgroundUri: String,
        refresh: Boolean
    ) {
        // Reuse the cached heat map only when requested and one is available
        if (!refresh || !snapshotReady || snapshot == null) {
            requestHeatMap(startTime, endTime, snapshotBackgroundUri)
        } else {
            // Uses the same 0 that requestHeatMap emits on success, so the collector handles both
            // paths the same way.
            sendEvent(PlaybackResult.UpdateHeatMapResult(0))
        }
    }

    fun saveHeatMapToAlbum(startTime: Long, endTime: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            // The name is made unique by the current milliseconds under the app's files directory.
            // Only the path is used here.
            val tempFile = File(
                BaseApplication.getInstance().filesDir,
                "/heatMap_" + System.currentTimeMillis()
            )
            // With no stored generator, the coroutine returns before emitting, so the caller gets
            // no event at all.
            val generator = heatMapGenerator ?: return@launch
            val path = tempFile.absolutePath
            val result = generator.saveToAlbum(path)
            // The saved path is registered with the device, channel and time range only on
            // success. The result event is sent either way.
            if (result == 0) {
                getAlbumService().buildSaveFilePath(
                    tempFile.absolutePath,
                    0,
                    devId,
                    channelId,
                    startTime,
                    endTime
                )
            }
            sendEvent(PlaybackResult.UpdateSaveToAlbumResult(result))
        }
    }

    /**
     * Each event is emitted in its own coroutine, so callers running on IO do not wait for
     * collectors.
     */
    fun sendEvent(event: PlaybackResult) {
        viewModelScope.launch {
            _eventFlow.emit(event)
        }
    }
}
