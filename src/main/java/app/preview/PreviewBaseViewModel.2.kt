package app.preview

import app.async.ResponseCallback
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.bean.protocolbean.SimConfigBean
import com.jaltatia.tpplayimplement.PresetManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * Base view model for preview
 *
 */
open class PreviewBaseViewModel : PlayBaseViewModel() {
    private suspend fun presetCruise(deviceId: String, channelId: Int, type: Int) =
        withContext(Dispatchers.IO) {
            // Preset points are loaded off the main thread; an empty list means no cruise is
            // started.
            val presetPoints = PresetManager.getInstance().loadPresetPoints(deviceId, channelId, false)
            if (presetPoints.isNotEmpty()) {
                // startCruise runs on Main, likely because it touches UI-bound state; the result
                // of this function is Unit or the cruise result only when points exist.
                withContext(Dispatchers.Main) {
                    startCruise(type, presetPoints)
                }
            }
        }

    inner class SelectionCallback(private val targetWindow: Int, private val index: Int) : (Int) -> Unit {
        override fun invoke(result: Int) {
            MethodTrace.enter(83780)
            // Results for a window that is no longer selected are dropped, so a late reply cannot
            // change the zoom or result of the current window.
            if (targetWindow == selectedWindow) {
                if (result == 0) {
                    // The zoom is replaced only on result 0; other results are still published to
                    // selectionResultLive.
                    zoomBean = getZoomBeanOf(index)
                }
                selectionResultLive.value = result
            }
            MethodTrace.exit(83780)
        }

    }

    inner class StatusCallback(private val targetWindow: Int) : (Int) -> Unit {
        override fun invoke(result: Int) {
            MethodTrace.enter(83800)
            if (targetWindow == selectedWindow) {
                if (result == 0) {
                    // A successful status resets zoom to the default rather than to a per-index
                    // bean.
                    zoomBean = defaultZoomBean
                }
                selectionResultLive.value = result
            }
            MethodTrace.exit(83800)
        }
    }

    inner class ListRequestCallback(
        private val isRefresh: Boolean
    ) : ResponseCallback<List<String>> {
        override fun callback(errorCode: Int, speakerList: List<String>, errorMessage: String) {
            MethodTrace.enter(84133)
            // The list is copied and stored even on error, so speakerListField may be emptied by a
            // failed request.
            speakerListField = ArrayList(speakerList)
            if (errorCode == 0) {
                if (speakerList.isNotEmpty()) {
                    hasSpeakersLive.value = true
                    if (isRefresh) {
                        // A refresh with speakers fetches the list again; a first load instead
                        // asks for the speech count.
                        devReqSpeakerList()
                        speakerRefreshLive.value = false
                    } else {
                        devReqGetSpeechCount()
                    }
                } else {
                    hasSpeakersLive.value = false
                    if (isRefresh) {
                        speakerRefreshLive.value = true
                        // An empty list on refresh is reported as error 2, the same code as a
                        // request failure.
                        errorLive.value = 2
                    }
                }
            } else {
                hasSpeakersLive.value = false
                errorLive.value = 2
                showProgress(errorMessage = TPNetworkContext.getErrorMessage(errorCode))
            }
            MethodTrace.exit(84133)
        }

        override fun onRequest() {
            MethodTrace.enter(84130)
            if (isRefresh) {
                // The error state is cleared only when a refresh starts, so a first load keeps any
                // earlier error.
                errorLive.value = 0
            }
            MethodTrace.exit(84130)
        }

    }

    inner class SimConfigCallback(
        private val cellView: TorbeTixView,
        private val cellIndex: Int?
    ) :
        (Int, List<SimConfigBean>, Boolean) -> Unit {

        override fun invoke(status: Int, simConfigBeans: List<SimConfigBean>, online: Boolean) {
            MethodTrace.enter(84149)
            applySimConfig(status, simConfigBeans, online)
            // The first element is always true here; the cell and its nullable index are passed so
            // observers can find the cell to update.
            simConfigLive.value = Triple(true, cellView, cellIndex)
            MethodTrace.exit(84149)
        }
    }
}
