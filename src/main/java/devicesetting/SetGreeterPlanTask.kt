/*
 * Builds a greeter-plan write from a PlanBean, sends it to the device, and caches the plan in
 * GreeterConfig on success. The body is a one-entry map keyed by channel. Every GreeterRawBean
 * field in it is null except the encoded schedule and the on/off switch.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.text.string.encodeFromUTF8
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GreeterRawBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqGreeterRaw
import app.devicehelper.plusOneClamped
import tracelog.MethodTrace

fun setGreeterPlanTask(bean: PlanBean, channelId: Int, devId: String, listId: Int): DevResponse {
    MethodTrace.enter(93175)
    val list = HashMap<String, GreeterRawBean>()
    val body = GreeterRawBean(
        null,
        null,
        null,
        null,
        null,
        null,
        if (bean.isPlanEnable) {
            // For example, a start of 7:05 and an end of 22:30 give 0705 and 2230, so the text
            // becomes "0705-2230," followed by bean.weekdays.
            val startTime = "%02d%02d".format(bean.startHour, bean.startMin)
            val endTime = "%02d%02d".format(bean.endHour, bean.endMin)
            ("$startTime-$endTime," + bean.weekdays).encodeFromUTF8()
        } else {
            // A disabled plan sends no schedule text, only "off".
            null
        },
        if (bean.isPlanEnable) "on" else "off",
        null,
        null,
        null,
        null,
        null,
        null,
        null
    )
    // The key embeds the channel after plusOneClamped, in the form chn<n>_greeter_plan.
    val key = "chn${channelId.plusOneClamped()}_greeter_plan"
    list[key] = body
    val stru: ReqGreeterRaw = ReqGreeterRaw(list)
    TPDeviceInfoStorageContext.sendRequest(devId, channelId, listId, stru, true).apply {
        // The cached plan changes only on error 0, while the response is returned either way.
        if (this.error == 0) GreeterConfig.getInstance().configBean.greeterPlan = bean
        MethodTrace.exit(93175)
        return this
    }
}
