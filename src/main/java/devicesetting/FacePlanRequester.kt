/*
 * Builds face-capture protocol requests for one device channel and submits them through
 * SettingManagerContext. Plan add, delete and update requests address a plan by the key
 * family_plan_<planIndex>. They wrap the caller's callback in AddPlanCallback, DeletePlanCallback
 * or UpdatePlanCallback, so the cached plan list follows each successful change. The sound alarm
 * request passes the callback straight through. The stranger alarm request goes through
 * launchDevRequestDefaults with a caller-supplied CoroutineScope, instead of launchLoad with a
 * tag.
 */
package devicesetting

import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DevFaceCaptureReq
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DevFaceCaptureReqBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DevFacePushPlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DevFacePushPlanReq
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DevFaceSoundAlarm
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DevFaceStrangerAlarmResp
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

object FacePlanRequester {

    fun addPlan(deviceID: String, channelId: Int, listType: Int, planBean: PlanBean, tag: String, callback: ResponseCallback) {
        MethodTrace.enter(94361)
        // The plan is always pushed as "on", whatever its isPlanEnable value is, which matches
        // AddPlanCallback marking the cached copy enabled.
        val reqBean = DevFaceCaptureReq(
            "add", null,
            DevFaceCaptureReqBean("family_plan_${planBean.planIndex}", null, "family_plan",
                DevFacePushPlanBean(null, planBean.planBean2URLString(), "on")
                )
        )
        SettingManagerContext.instance.launchLoad(deviceID, channelId, listType, reqBean, false, AddPlanCallback(callback, planBean), tag)
        MethodTrace.exit(94361)
    }

    fun deletePlan(deviceID: String, channelId: Int, listType: Int, planId: Int, tag: String, callback: ResponseCallback) {
        MethodTrace.enter(94359)
        // Only the plan key is sent. DeletePlanCallback later matches cached plans against the
        // same planId.
        val reqBean = DevFaceCaptureReq(
            "delete",null,
            DevFaceCaptureReqBean("family_plan_$planId")
        )
        SettingManagerContext.instance.launchLoad(deviceID, channelId, listType, reqBean, false, DeletePlanCallback(callback, planId), tag)
        MethodTrace.exit(94359)
    }

    fun updatePlan(deviceID: String, channelId: Int, listType: Int, planBean: PlanBean, tag: String, callback: ResponseCallback) {
        MethodTrace.enter(94360)
        // Update uses a different request type, keyed by plan name, and sends the plan's own
        // enable state. For example, planIndex 3 with planEnable off gives family_plan_3 set to
        // "off".
        val reqBean = DevFacePushPlanReq(
            "set",
            mapOf("family_plan_${planBean.planIndex}" to DevFacePushPlanBean(null, planBean.planBean2URLString(), if (planBean.isPlanEnable) "on" else "off"))
        )
        SettingManagerContext.instance.launchLoad(deviceID, channelId, listType, reqBean, false, UpdatePlanCallback(callback, planBean), tag)
        MethodTrace.exit(94360)
    }

    fun setSoundAlarm(deviceID: String, channelId: Int, listType: Int, type: Int, volume: Int, tag: String, callback: ResponseCallback) {
        MethodTrace.enter(94365)
        // type and volume travel as decimal strings, so volume 80 is sent as "80".
        val reqBean = DevFaceCaptureReq(
            "set",
            DevFaceCaptureReqBean(soundAlarmInfo = DevFaceSoundAlarm(type.toString(), volume.toString()))
        )
        SettingManagerContext.instance.launchLoad(deviceID, channelId, listType, reqBean, false, callback, tag)
        MethodTrace.exit(94365)
    }

    fun setStrangerAlarm(scope:CoroutineScope, deviceID: String, channelId: Int, listType: Int,
                         enableFaceDetect: Boolean?, enablePushMessage: Boolean?,
                         enableAudioAlarm: Boolean?, enableLightAlarm: Boolean?, callback: ResponseCallback) {
        MethodTrace.enter(94354)
        val alarm = DevFaceStrangerAlarmResp()
        // A null flag leaves its field at whatever DevFaceStrangerAlarmResp() starts with, so only
        // the settings the caller passed are written as on or off.
        enableFaceDetect?.run { alarm.enabled = if (this) "on" else "off" }
        enablePushMessage?.run { alarm.msgPushEnabled = if (this) "on" else "off" }
        enableAudioAlarm?.run { alarm.soundAlarmEnabled = if (this) "on" else "off" }
        enableLightAlarm?.run { alarm.lightAlarmEnabled = if (this) "on" else "off" }
        val reqBean = DevFaceCaptureReq(
            "set", DevFaceCaptureReqBean(strangerNotify = alarm)
        )
        SettingManagerContext.instance.launchDevRequestDefaults(scope, deviceID, channelId, listType, reqBean, false, callback = callback)
        MethodTrace.exit(94354)
    }
}
