/*
 * Updates the stored device status through the service locator's setting device-info service.
 */
package devicesetting

import app.res.ServiceLocator

internal fun writeToDbSuspend(deviceId: String,channelGroupId:String,channelId: Int,sensorId: Int) {
    ServiceLocator.getDevInfoServiceForSetting().updateDeviceStatus(deviceId,channelGroupId,channelId,sensorId)
}
