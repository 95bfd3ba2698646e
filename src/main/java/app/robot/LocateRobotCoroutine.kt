/*
 * Sends a locate_robot command, encoded by RobotControlManager, to the manager's current device.
 * It passes the resulting error code to the callback on the main thread without inspecting the
 * reply data.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal suspend fun LocateRobotCoroutine(callback: RobotControlCallback) {
	MethodTrace.enter(44050)
	val request = RobotControlManager.encodeRequest("locate_robot")
	val result = TPDeviceInfoStorageContext.sendRequest(RobotControlManager.devID, RobotControlManager.devType, RobotControlManager.listType, request)
	withContext(Dispatchers.Main) {
		MethodTrace.enter(44012)
		callback.onFinish(result.error)
		MethodTrace.exit(44012)
	}
	MethodTrace.exit(44050)
}
