/*
 * Renames a user-defined audio clip on a device. When the device accepts, it also updates the
 * matching cached entry so local lists show the new name. Greeter clips and alarm clips use
 * different request shapes and different caches. Both send one id and name pair and return the
 * device's error code.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GreeterModifyAudio
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ModifyUsrDefAudio
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqGreeterModifyUsrDef
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.UsrDefAudioAlarmBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.UsrDefAudioAlarmDo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.text.string.uriEncodeFromUTF8
import tracelog.MethodTrace

internal suspend fun modifyUserDefineAudioName(
    isGreeter: Boolean, audioID: Int, audioName: String, devID: String,
    channelID: Int, listID: Int
): Int {
    MethodTrace.enter(93032)
    if (isGreeter) {
        val result = TPDeviceInfoStorageContext.sendRequest(
            devID, channelID, listID,
            ReqGreeterModifyUsrDef(
                ReqGreeterModifyUsrDef.Greeter(
                    GreeterModifyAudio(
                        mutableListOf(audioID.toString()),
                        mutableListOf(audioName)
                    )
                )
            ),
            true
        )
        // The greeter cache changes only on success. If no cached greeter has this id, nothing is
        // changed and no error is raised.
        if (result.error == 0) {
            // Greeter ids are kept as strings, so the Int id is converted before matching.
            GreeterConfig.getInstance().configBean.allGreeterFiles
                .find { it.id == audioID.toString() }?.name = audioName
        }
        MethodTrace.exit(93032)
        return result.error
    } else {
        // Alarm names are URI-encoded before they are sent, but the greeter branch sends the name
        // as given. Both caches store the plain name.
        val result = TPDeviceInfoStorageContext.sendRequest(
            devID, channelID, listID,
            UsrDefAudioAlarmDo(
                UsrDefAudioAlarmBean(
                    modifyAudio = ModifyUsrDefAudio(
                        mutableListOf(audioID.toString()),
                        mutableListOf(audioName.uriEncodeFromUTF8())
                    )
                )
            ),
            true
        )
        if (result.error == 0) {
            // If the alarm list is null or has no clip with this id, the cache is left as it is.
            SettingManagerContext.getUserAudioList()?.find { it.audioID == audioID }?.audioName = audioName
        }
        MethodTrace.exit(93032)
        return result.error
    }
}
