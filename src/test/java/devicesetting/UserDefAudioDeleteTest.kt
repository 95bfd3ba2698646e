/*
 * Checks that deleting user-defined alarm audios through FilterUserDefAudiosCallback changes the
 * shared SettingManagerContext.userAudioList only when the device request returns 0. The
 * ShadowDeviceRequests shadow answers deleteUserDefAudiosRequest with its companion answer and
 * records the JSON it sends. The test therefore sets answer before each call and reads sent
 * afterwards.
 */
package devicesetting

import app.callback3.SimpleCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.UserDefineAudioBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeleteUsrDefAudio
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.UsrDefAudioAlarmBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.UsrDefAudioAlarmDo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class UserDefAudioDeleteTest {

    /** Deleting user-defined alarm audios sends their ids; only once the device takes it do they leave the kept list. */
    @Test
    fun deletedAudiosLeaveTheKeptListOnlyWhenTheDeviceTakesTheDelete() {
        // Collects every code handed to onFinish in call order, so the last checks can see that
        // both runs reached the callback.
        val finished = mutableListOf<Int>()
        val callback = object : SimpleCallback {
            override fun onLoading() {}
            override fun onFinish(i: Int) {
                finished += i
            }
        }
        SettingManagerContext.userAudioList = listOf(UserDefineAudioBean(1, "a"), UserDefineAudioBean(2, "b"), UserDefineAudioBean(3, "c"))
        val body = UsrDefAudioAlarmDo(UsrDefAudioAlarmBean(deleteAudio = DeleteUsrDefAudio(arrayListOf("1", "3"))))
        ShadowDeviceRequests.sent.clear()

        // A non-zero answer is tried first: the kept list must still hold 1, 2 and 3, although the
        // same delete went out.
        ShadowDeviceRequests.answer = DevResponse(-40401, "")
        FilterUserDefAudiosCallback(callback, intArrayOf(1, 3))(deleteUserDefAudiosRequest("dev1", 0, 0, body))
        assertEquals(listOf(1, 2, 3), SettingManagerContext.userAudioList?.map { it.audioID })

        ShadowDeviceRequests.answer = DevResponse(0, "")
        // With answer 0, the ids 1 and 3 handed to the callback are removed, which leaves only 2.
        FilterUserDefAudiosCallback(callback, intArrayOf(1, 3))(deleteUserDefAudiosRequest("dev1", 0, 0, body))
        assertEquals(listOf(2), SettingManagerContext.userAudioList?.map { it.audioID })
        assertEquals(listOf(-40401, 0), finished)
        // The body carries the ids as strings, so the sent JSON holds them quoted, "1" and "3",
        // under delete_audio.
        assertTrue(ShadowDeviceRequests.sent.last().contains("\"delete_audio\":{\"id\":[\"1\",\"3\"]}"))
    }
}
