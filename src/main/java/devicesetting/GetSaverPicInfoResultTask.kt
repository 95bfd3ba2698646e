/*
 * Stores a picture path in the shared display config, then reports the response's error code
 * together with the collected picture list.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PicInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlin.jvm.internal.Ref

internal class GetSaverPicInfoResultTask(
    private val picPath: Ref.ObjectRef<String>,
    private val callback: PicListCallback,
    private val response: Ref.ObjectRef<DevResponse>,
    private val picInfos: ArrayList<PicInfo>
) {

    fun run() {
        // When ipcDisplayConfig is null the path is not stored, but the callback still runs.
        SettingManagerContext.ipcDisplayConfig?.picPath = picPath.element
        callback.onPicInfoList(response.element.error, picInfos)
    }
}
