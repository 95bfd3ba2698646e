/*
 * Returns a robot-side description of a device, looked up by device id, list type and index,
 * through ARouter.
 */
package com.jaltatia.tprobotexportmodule

import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.tprobotexportmodule.bean.DeviceForRobot

interface DevInfoServiceForRobot : IProvider {
    fun getDeviceForRobot(
        devId: String,
        listType: Int,
        index: Int
    ): DeviceForRobot

}
