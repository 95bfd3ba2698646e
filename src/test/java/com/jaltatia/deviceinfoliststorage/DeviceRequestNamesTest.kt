/*
 * Runs the store's PTZ tour setter and its linked network speaker query against two local devices:
 * NVR-4 with four channels and C200 with one. ShadowDeviceRequests records each request body it is
 * sent and returns the DevResponse a test sets. Each job is launched on the IO dispatcher, and
 * runJob pumps the main looper until the job's callback has delivered its answer. The asserts read
 * JSON fragments from the recorded requests. A camera tour names channel "3" for channel index 2
 * and keeps the stay times in milliseconds. An NVR tour names chn_id "3" and turns 5000 into "5".
 */
package com.jaltatia.deviceinfoliststorage

import android.os.Looper
import app.async.ResponseCallback
import com.jaltatia.tpplayexport.bean.IPCPathTourInfo
import devicesetting.ShadowDeviceRequests
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The device requests of the store's tour and speaker jobs, as the devices read their JSON. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class DeviceRequestNamesTest {
    /**
     * Each test gets a new database file in its own folder.
     */
    @get:Rule val dir = TemporaryFolder()

    /**
     * Runs before each test so both devices are in the store that the jobs look up by MAC.
     */
    @Before
    fun localDevices() {
        TPDeviceInfoStorageContext.initHandle()
        TPDeviceInfoStorageContext.setupLocalDb(dir.root.absolutePath + "/local.db")
        TPDeviceInfoStorageContext.addLocalDevice("10.0.0.8", 80, "admin", "pw", "AA-BB", 4, 443, 0, 0, "NVR-4")
        TPDeviceInfoStorageContext.addLocalDevice("10.0.0.9", 80, "admin", "pw", "CC-DD", 1, 443, 0, 0, "C200")
        // The shadow's recorded list and answer are shared through the class, so they are reset
        // here. This way last() and single() see only this test's requests.
        ShadowDeviceRequests.sent.clear()
        // The default answer is code 0 with an empty JSON object.
        ShadowDeviceRequests.answer = DevResponse(0, "{}")
    }

    /** Runs [job] off the main thread, as the store's callers do, until [done] says its answer reached the main thread. */
    private fun runJob(done: () -> Boolean, job: suspend () -> Unit) {
        // The job is launched and not joined; its end is observed only through done.
        CoroutineScope(Dispatchers.IO).launch { job() }
        // Waits at most five seconds.
        val until = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < until) {
            // The answer is posted to the main thread, and Robolectric's paused main looper runs
            // it only when idled, so the loop idles it every 10 ms.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // If the deadline passes with done still false, the test fails with "no answer".
        assertTrue("no answer", done())
    }

    @Test
    fun tourSpotsGoOneBasedToACameraAndInSecondsToAnNvr() {
        // The tour has spots 1 and 2 with stay times of 5000 and 8000.
        val tour = IPCPathTourInfo(true, intArrayOf(1, 2), intArrayOf(5000, 8000), false, 0, ArrayList())
        val codes = mutableListOf<Int>()
        val impl = DeviceInfoServiceForPlayImpl()

        // The camera CC-DD with channel index 2: the request's channel is the index plus one, "3".
        runJob({ codes.size == 1 }) { PtzTourInfoSetter("CC-DD", 0, impl, 2, tour) { codes += it } }
        val camera = ShadowDeviceRequests.sent.last()
        assertTrue(camera, camera.contains(""""modify_tour":{"spot":{"id":["1","2"],"stay_time":["5000","8000"]},"channel":"3","id":"1"}"""))

        // The same tour sent to the NVR uses save_tour with preset_id, and its times are divided
        // by 1000: 5000 gives "5" and 8000 gives "8".
        runJob({ codes.size == 2 }) { PtzTourInfoSetter("AA-BB", 0, impl, 2, tour) { codes += it } }
        val nvr = ShadowDeviceRequests.sent.last()
        assertTrue(nvr, nvr.contains(""""save_tour":{"chn_id":"3","tour_id":"1","preset_id":["1","2"],"time":["5","8"]"""))
        // Each callback got 0, the code of the answer set in localDevices.
        assertEquals(listOf(0, 0), codes)
    }

    @Test
    fun linkedSpeakersAreAskedByChannelAndReadFromTheAnswer() {
        // The answer's spks_ipc_bind array should come back as the callback's list.
        ShadowDeviceRequests.answer = DevResponse(0, """{"spks_ipc_bind":["spk-1","spk-2"]}""")
        var speakers: List<String>? = null
        val callback = object : ResponseCallback<List<String>> {
            override fun callback(errorCode: Int, data: List<String>, error: String) {
                speakers = data
            }
        }
        // Channel 2 is sent as ipc_chn "2", as given, unlike the tour's plus-one channel.
        runJob({ speakers != null }) { LinkedNetworkSpeakerCoroutine(2, "AA-BB", 0, callback).run() }
        assertEquals(listOf("spk-1", "spk-2"), speakers)
        // single() also checks that exactly one request went out.
        val sent = ShadowDeviceRequests.sent.single()
        assertTrue(sent, sent.contains(""""network_speaker":{"spk_ipc_bind":{"ipc_chn":"2"}}"""))

        // a refused request still answers, with no speakers
        ShadowDeviceRequests.answer = DevResponse(-40401, "")
        speakers = null
        runJob({ speakers != null }) { LinkedNetworkSpeakerCoroutine(2, "AA-BB", 0, callback).run() }
        assertEquals(emptyList<String>(), speakers)
    }
}
