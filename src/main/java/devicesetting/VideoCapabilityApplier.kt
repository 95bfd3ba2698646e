/*
 * Stores main and sub video capabilities in the setting manager, and the third stream's capability
 * only when hasThird is set.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoCapabilityBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext

class VideoCapabilityApplier(private val videoCapability: DeviceVideoCapabilityBean, private val subVideoCapability: DeviceVideoCapabilityBean, private val hasThird: Boolean, private val thirdVideoCapability: DeviceVideoCapabilityBean) {
    fun execute() {
        SettingManagerContext.setVideoCapability(videoCapability)
        SettingManagerContext.setSubVideoCapability(subVideoCapability)
        // When hasThird is false the third capability argument is still required but never
        // written, so the manager's third value is not touched here.
        if (hasThird) {
            SettingManagerContext.setThirdVideoCapability(thirdVideoCapability)
        }
    }
}
