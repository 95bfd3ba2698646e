/*
 * Builds a test-audio request from the audio type, the speech text and the greeter volume, and
 * sends it to the device without returning the DevResponse.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.GreeterBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqTestAudio
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.TestAudio
import tracelog.MethodTrace

internal fun testAudioCoroutine(audioType: Int, tts: String, greeter: GreeterBean, text: String, devID: String, channelId: Int, listType: Int) {
    MethodTrace.enter(93083)
    // Type 4 maps to "2" and every other type to "1". An empty tts falls back to text, and the
    // volume is sent as a string.
    val audioLib = TestAudio(
        if (audioType == 4) "2"
        else "1",
        tts.ifEmpty { text },
        vol = greeter.volume.toString())
    val reqTestAudio = ReqTestAudio(ReqTestAudio.AudioLib(audioLib))
    TPDeviceInfoStorageContext.sendRequest(devID, channelId, listType, reqTestAudio, true).also {
        MethodTrace.exit(93083)
    }
}
