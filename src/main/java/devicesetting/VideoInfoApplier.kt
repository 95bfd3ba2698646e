/*
 * Stores main and sub video info in the setting manager, and the third stream's info only when
 * hasThird is set.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoInfoBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext

class VideoInfoApplier(private val mainVideoInfo: DeviceVideoInfoBean, private val subVideoInfo: DeviceVideoInfoBean, private val hasThird: Boolean, private val thirdVideoInfo: DeviceVideoInfoBean) {
    fun execute() {
        SettingManagerContext.setMainVideoInfo(mainVideoInfo)
        SettingManagerContext.setSubVideoInfo(subVideoInfo)
        // With hasThird false, thirdVideoInfo is ignored and the manager's third value is not
        // written here.
        if (hasThird) {
            SettingManagerContext.setThirdVideoInfo(thirdVideoInfo)
        }
    }
}
