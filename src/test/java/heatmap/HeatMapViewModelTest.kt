/*
 * Checks the codes HeatMapViewModel.requestHeatMap reports through eventFlow for a refused answer
 * and for two answers it cannot use. requestAnswered sets the shadow's answer and collects
 * eventFlow on an Unconfined scope. It pumps the main looper until a result arrives and returns
 * the error code of the first UpdateHeatMapResult.
 */
package heatmap

import android.os.Looper
import com.jaltatia.deviceinfoliststorage.DevResponse
import devicesetting.ShadowDeviceRequests
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The heat map screen's request: a refused request, an answer without a heat map and one without values each end it with their code. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class HeatMapViewModelTest {
    private fun requestAnswered(model: HeatMapViewModel, answer: DevResponse): Int {
        ShadowDeviceRequests.answer = answer
        val results = mutableListOf<PlaybackResult>()
        // Collection starts before the request is made, and the collector is cancelled afterwards,
        // so each call reads only its own results.
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { model.eventFlow.collect { results += it } }
        model.requestHeatMap(0L, 86_400L, "")
        val until = System.currentTimeMillis() + 5000
        while (results.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        collector.cancel()
        return (results.first() as PlaybackResult.UpdateHeatMapResult).errorCode
    }

    @Test
    fun aRefusedOrEmptyAnswerEndsTheRequestWithItsCode() {
        // The shadow's lists are shared across tests, so both are emptied first; answers must be
        // empty for answer to be returned.
        ShadowDeviceRequests.sent.clear()
        ShadowDeviceRequests.answers.clear()
        val model = HeatMapViewModel().apply { devId = "AA-BB" }

        assertEquals(-40401, requestAnswered(model, DevResponse(-40401)))
        assertFalse(model.isProcessing)
        // Exactly one request went out, and its JSON names get_heatmap.
        assertTrue(ShadowDeviceRequests.sent.single().contains("get_heatmap"))

        // An answer of 0 with no heatmap object ends with -1, while one whose heatmap_value list
        // is empty ends with -128.
        assertEquals(-1, requestAnswered(model, DevResponse(0, "{}")))
        assertEquals(-128, requestAnswered(model, DevResponse(0, """{"heatmap":{"heatmap_width":4,"heatmap_value":[]}}""")))
        assertFalse(model.isProcessing)
    }
}
