/*
 * Reads and writes offline alarm settings, either through cloud endpoints or through requests sent
 * to the device by SettingManagerContext. The channel methods send a
 * ChannelUpDownLineConfigReqBean to the cloud and, once the call succeeds, store the resulting
 * DeviceOfflineAlarmBean in SettingManagerContext.getChannelOfflineAlarms() under the channel ID.
 * The dispatching methods send sensorID 2 or 3 to the device path and any other value to the cloud
 * message endpoints. A device read makes two "get" requests in a row, switch first and time table
 * second, and merges them into one OfflineConfigBean JSON string. collectIntervals turns time
 * plans into IntervalBean lists, and both write paths use it.
 */
package devicesetting

import android.text.TextUtils
import app.async.RequestExecutor
import app.async.ResponseCallback
import app.devicehelper.plusOneOrNull
import app.res.ServiceLocator
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingexportmodule.bean.SensorCapability
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceOfflineAlarmBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChannelUpDownLineConfigReqBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChannelUpDownLineConfigResBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChannelUpDownLineReminderConfigBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CloudChangeOfflineButton
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CloudCommonParams
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DevAlarmNotifyTimeReqBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DevAlarmTimeConfigBody
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DevAlarmTimeConfigReqBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DevAlarmTimeConfigResBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.IntervalBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OfflineConfigBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace

/**
 * A stateless singleton. The only state these methods share is the channel alarm cache owned by
 * SettingManagerContext, so calls from different scopes need no setup or ordering here.
 */
object DeviceOfflineSettingImp : DeviceOfflineAlarmApi {

    /**
     * Writes one channel's switch and time plans to the cloud's setChannelUpDownLineConfig
     * endpoint. If the cloud returns code 0, the caller's bean goes into the channel cache, so
     * later reads from the cache reflect the write without another query.
     */
    override fun setOfflineAlarm(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelID: Int,
        offlineAlarmBean: DeviceOfflineAlarmBean,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(93515)
        // Signalled before the device lookup and before launch, so the caller can show loading
        // even if the request later fails with an exception.
        callback.onRequest()
        // The lookup may return null. In that case the NVR test below fails and the request
        // targets the device as a whole.
        val deviceForSetting = ServiceLocator.getDevInfoServiceForSetting()
            .getDeviceForSetting(cloudDeviceID, channelID, 0)
        val request = ChannelUpDownLineConfigReqBean(cloudDeviceID)
        // A channel number is attached only when the device is an NVR, channelID is not -1, and
        // plusOneOrNull gives a non-null value. That value is then sent as a string. Otherwise the
        // request carries only the device ID.
        if (deviceForSetting?.isNVR == true && channelID != -1 && channelID.plusOneOrNull() != null) {
            request.channelNum = channelID.plusOneOrNull().toString()
        }
        request.isMsgPushOn = offlineAlarmBean.isEnable()

        // time plan
        val timePlans = mutableListOf<ChannelUpDownLineReminderConfigBean>()
        // Each plan is serialized with planBean2String into its own reminder entry. An empty plan
        // list sends an empty list, not a null one.
        offlineAlarmBean.getTimePlans().forEach {
            timePlans.add(ChannelUpDownLineReminderConfigBean(it.planBean2String()))
        }
        request.reminderConfigs = timePlans

        RequestExecutor.executeSingleRequestWithScope(scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/biz/v1/",
                    "setChannelUpDownLineConfig",
                    request,
                    "service.cloud"
                )
            },
            onSuccess = {
                if (it.first == 0) {
                    // The cache is written only after the cloud accepts the change, so a failed
                    // request keeps the previous entry. If the cache accessor returns null,
                    // nothing is stored, but the caller is still told the write succeeded.
                    SettingManagerContext.getChannelOfflineAlarms()?.put(channelID, offlineAlarmBean)
                    callback.callback(0, it.second, "")
                } else {
                    // On a non-zero cloud code, the data is empty and the message comes from the
                    // shared error table for that code.
                    callback.callback(it.first, "", TPNetworkContext.getErrorMessage(it.first))
                }
            },
            onException = {
                callback.callback(-1, "", it.message.toString())
            })
        // Runs as soon as the request is handed to the executor. The method returns before the
        // result arrives, and all results reach the caller only through the callback.
        MethodTrace.exit(93515)
    }

    /**
     * Reads one channel's settings from getChannelUpDownLineConfig with the same channel targeting
     * as the write. It rebuilds a DeviceOfflineAlarmBean for the cache and passes the raw response
     * JSON to the caller.
     */
    override fun queryDeviceOfflineAlarm(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelID: Int,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(93518)
        callback.onRequest()
        val deviceForSetting = ServiceLocator.getDevInfoServiceForSetting()
            .getDeviceForSetting(cloudDeviceID, channelID, 0)
        val request = ChannelUpDownLineConfigReqBean(cloudDeviceID)
        if (deviceForSetting?.isNVR == true && channelID != -1 && channelID.plusOneOrNull() != null) {
            request.channelNum = channelID.plusOneOrNull().toString()
        }
        RequestExecutor.executeSingleRequestWithScope(scope = scope,
            request = {
                TPNetworkContext.submitCloudReqWithSubUrl(
                    "/biz/v1/",
                    "getChannelUpDownLineConfig",
                    request,
                    "service.cloud"
                )
            },
            onSuccess = {
                if (it.first == 0) {
                    // If parsing yields null, the cache is left as it was, but the caller still
                    // receives code 0 and the raw body.
                    val offlineAlarmResponse = TPGson.fromJson(it.second, ChannelUpDownLineConfigResBean::class.java)
                    if (offlineAlarmResponse != null) {
                        val plans = arrayListOf<PlanBean>()
                        if (!offlineAlarmResponse.reminderConfigs.isNullOrEmpty()) {
                            // Built once per response. Each decoded reminder time is compared with
                            // this plan's string form, and every match reuses this same instance
                            // instead of parsing the string again.
                            val defaultPlan = PlanBean().apply {
                                setDefaultPlan()
                            }
                            // Entries with a null reminderTime are dropped. For example, three
                            // entries with one null time produce two plans.
                            offlineAlarmResponse.reminderConfigs?.forEach { itemPlan ->
                                if (itemPlan.reminderTime != null) {
                                    // 后台返回的是编码后的时间，需要解码，否则没办法正确匹配到默认计划
                                    val planDecodeTime = URLDecoder.decode(
                                        itemPlan.reminderTime,
                                        StandardCharsets.UTF_8.name()
                                    )
                                    if (TextUtils.equals(planDecodeTime, defaultPlan.planBean2String())) {
                                        plans.add(defaultPlan)
                                    } else {
                                        plans.add(PlanBean(planDecodeTime, 1))
                                    }
                                }
                            }
                        }
                        // A missing isMsgPushOn is read as switched off. A missing or empty
                        // reminder list gives a bean with no plans.
                        val deviceOfflineAlarmBean = DeviceOfflineAlarmBean(
                            offlineAlarmResponse.isMsgPushOn ?: false,
                            false,
                            plans,
                            true
                        )
                        SettingManagerContext.getChannelOfflineAlarms()
                            ?.put(channelID, deviceOfflineAlarmBean)
                    }
                    // The caller gets the unparsed body, not the bean that was cached, so the
                    // caller's parsing must match ChannelUpDownLineConfigResBean separately.
                    callback.callback(0, it.second, "")
                } else {
                    callback.callback(it.first, "", TPNetworkContext.getErrorMessage(it.first))
                }
            },
            onException = {
                callback.callback(-1, "", it.message.toString())
            })
        MethodTrace.exit(93518)
    }

    /** Each request runs in the caller's scope and no job is kept under a name, so there is nothing to cancel here. */
    override fun onEventNames(nameList: List<String>?) {
    }

    /**
     * For channelID 2 or 3, returns the matching count from the device's sensor capability. A
     * default SensorCapability is used when the device reports none. Any other channelID returns
     * 4.
     */
    override fun getOfflineAlarmState(device: DeviceForSetting, channelID: Int): Int {
        MethodTrace.enter(93506)
        val num = when(channelID){
            2 -> (device.getSensorCapability() ?: SensorCapability()).connectionNotifyTimeNum
            3 -> (device.getSensorCapability() ?: SensorCapability()).alarmNotifyTimeNum
            else -> {
                4
            }
        }
        MethodTrace.exit(93506)
        return num
    }

    override fun queryOfflineAlarmSettings(
        scope: CoroutineScope,
        deviceId: String,
        channelID: Int,
        isPassthroughDevice: Int,
        sensorID: Int,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(93508)
        // 2 and 3 read the switch and time table from the device itself. Any other value reads the
        // cloud's offline message config for the whole device, and channelID and
        // isPassthroughDevice are ignored on that path.
        if (sensorID == 2 || sensorID == 3) {
            getSensorAlarmMsgConfig(scope, deviceId, channelID, isPassthroughDevice, sensorID, callback)
        } else {
            getOfflineMsgConfig(scope, deviceId, callback)
        }
        MethodTrace.exit(93508)
    }

    override fun setOfflineAlarmDetails(
        scope: CoroutineScope,
        deviceId: String,
        channelID: Int,
        isPassthroughDevice: Int,
        offlineAlarmBean: DeviceOfflineAlarmBean,
        sensorID: Int,
        timePlanDetailNum: Int,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(93512)
        if (sensorID == 2 || sensorID == 3) {
            // On the device path, timePlanDetailNum is sent along with the intervals. The cloud
            // path does not use it, nor channelID or isPassthroughDevice.
            setAlarmNotifyTime(scope, deviceId, channelID, isPassthroughDevice, offlineAlarmBean, sensorID, timePlanDetailNum, callback)
        } else {
            setOfflineMsgConfig(scope, deviceId, offlineAlarmBean, callback)
        }
        MethodTrace.exit(93512)
    }

    /**
     *
     * @param scope: A CoroutineScope the request is launched in
     * @param cloudDeviceID: Cloud deviceID
     * @param responseCallback: responseCallback with error code, data(json string) and error message
     */
    fun getOfflineMsgConfig(scope: CoroutineScope, cloudDeviceID: String, responseCallback: ResponseCallback<String>) {
        MethodTrace.enter(93519)
        // This method does not call onRequest itself. The callback is handed to
        // launchRequestDefaults unchanged, along with the caller's scope.
        SettingManagerContext
            .launchRequestDefaults(
                "getOfflineMsgConfig",
                CloudCommonParams(cloudDeviceID),
                responseCallback,
                launchScope = scope
            )
        MethodTrace.exit(93519)
    }

    /**
     *
     * @param scope: A CoroutineScope the request is launched in
     * @param cloudDeviceID: Cloud deviceID
     * @param alarmEnabled: offline alarm switch
     * @param responseCallback: responseCallback with error code, data(json string) and error message
     */
    fun setOfflineMsgButton(scope: CoroutineScope, cloudDeviceID: String, alarmEnabled: Boolean, responseCallback: ResponseCallback<String>) {
        MethodTrace.enter(93526)
        // Sends only the device ID and the switch. Stored time intervals are not part of this
        // request.
        SettingManagerContext
            .launchRequestDefaults(
                "changeOfflineMsgButton",
                CloudChangeOfflineButton(
                    cloudDeviceID,
                    alarmEnabled
                ),
                responseCallback,
                launchScope = scope
            )
        MethodTrace.exit(93526)
    }

    /**
     *
     * @param scope: A CoroutineScope the request is launched in
     * @param cloudDeviceID: Cloud deviceID
     * @param offlineAlarmBean：input offlineAlarmBean
     * @param responseCallback: responseCallback with error code, data(json string) and error message
     */
    fun setOfflineMsgConfig(
        scope: CoroutineScope,
        cloudDeviceID: String,
        offlineAlarmBean: DeviceOfflineAlarmBean,
        responseCallback: ResponseCallback<String>
    ) {
        MethodTrace.enter(93529)
        // The first element becomes the interval list and the second the all-day flag sent as
        // allTime.
        val intervalsAndAllDay = collectIntervals(offlineAlarmBean)
        SettingManagerContext
            .launchRequestDefaults(
                "changeOfflineMsgConfig",
                OfflineConfigBean(
                    allTime = intervalsAndAllDay.second,
                    intervals = intervalsAndAllDay.first,
                    deviceId = cloudDeviceID
                ),
                responseCallback,
                launchScope = scope
            )
        MethodTrace.exit(93529)
    }

    /**
     * Converts each plan's weekday mask and start and end times into an IntervalBean. It also
     * reports whether any plan covers every day from 00:00 to 00:00. An empty plan list gives an
     * empty list and false.
     */
    fun collectIntervals(offlineAlarmBean: DeviceOfflineAlarmBean): Pair<ArrayList<IntervalBean>, Boolean> {
        MethodTrace.enter(93535)
        val list = ArrayList<IntervalBean>()
        var isMessageEnabled = false
        offlineAlarmBean.getTimePlans().forEach {
            // The mask is written as binary with no leading zeros. For example, 3 becomes "11",
            // which is then right-aligned into seven characters.
            val weekdayBits = it.getWeekdays().toString(2)
            // Seven '0' characters receive the bits at offset 7 minus the bit count. So 3 becomes
            // "0000011" and 65 (0b1000001) becomes "1000001". Character 0 holds mask bit 6 and
            // character 6 holds bit 0.
            val weekdayChars = "0000000".toCharArray().apply {
                weekdayBits.toCharArray(
                    this, 7 - weekdayBits.length, 0,
                    weekdayBits.length
                )
            }
            val enabledDays = ArrayList<Int>()
            weekdayChars.toList().forEachIndexed { index, c ->
                if (c == '1') {
                    // Character 0 maps to day 7, and any other position maps to its own index. So
                    // 65 gives days [7, 6] and 3 gives days [5, 6]: bit 6 is day 7 and bit 0 is
                    // day 6.
                    val day = if (index == 0) 7 else index
                    enabledDays.add(day)
                }
            }
            // Times are zero-padded as HH:mm, for example hour 9 and minute 5 become "09:05".
            val intervalBean = IntervalBean(
                repeatedDay = enabledDays,
                startTime = String.format("%02d:%02d", it.getStartHour(), it.getStartMin()),
                endTime = String.format("%02d:%02d", it.getEndHour(), it.getEndMin())
            )
            list.add(intervalBean)

            // A 00:00–00:00 plan on all seven days (0b1111111) marks the schedule as all day. Once
            // set, the flag stays true for the remaining plans, and that plan is still added to
            // the list.
            if(it.getStartHour() == 0
                && it.getStartMin() == 0
                && it.getEndHour() == 0
                && it.getEndMin() == 0
                && it.getWeekdays() == 0b1111111){
                isMessageEnabled = true
            }
        }
        MethodTrace.exit(93535)
        return Pair(list, isMessageEnabled)
    }

    /**
     * Makes both device reads in sequence and turns them into one callback. The switch read runs
     * first, and the time table is requested only if the switch read returned 0. Any failure at
     * either step reports -1 with empty data and message.
     */
    fun getSensorAlarmMsgConfig(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelID: Int,
        isPassthroughDevice: Int,
        sensorID: Int,
        responseCallback: ResponseCallback<String>
    ) {
        MethodTrace.enter(93524)
        responseCallback.onRequest()
        // The work runs on the IO dispatcher in the caller's scope. This method returns at once,
        // and both device requests are launched into that same scope.
        scope.launch(Dispatchers.IO) {
            MethodTrace.enter(93487)
            getAlarmSwitch(scope, cloudDeviceID, channelID, isPassthroughDevice, sensorID) {
                    errorCode, isDeviceMsgEnabled ->
                MethodTrace.enter(93485)
                if(errorCode == 0){
                    // Started from inside the switch callback, so both results are available when
                    // the JSON is built, with no shared state between the two requests.
                    getAlarmTimeTable(scope, cloudDeviceID, channelID, isPassthroughDevice, sensorID) {
                            innerErrorCode, list ->
                        MethodTrace.enter(93482)
                        if(innerErrorCode == 0){
                            // The switch value (possibly null) and the time table list are
                            // serialized together. A null JSON result becomes an empty string,
                            // still sent with code 0.
                            val configResponse = TPGson.toJson(
                                OfflineConfigBean(
                                    isDeviceMsgEnabled,
                                    false,
                                    list
                                )
                            ).orEmpty()
                            responseCallback.callback(0, configResponse, "")
                        }else{
                            // The inner error code is not passed on. The caller only ever sees -1
                            // with an empty message from either failing step.
                            responseCallback.callback(-1, "", "")
                        }
                        MethodTrace.exit(93482)
                    }
                }else{
                    responseCallback.callback(-1, "", "")
                }
                MethodTrace.exit(93485)
            }
            MethodTrace.exit(93487)
        }
        MethodTrace.exit(93524)
    }

    /**
     *
     * @param scope: A CoroutineScope the request is launched in
     * @param deviceId: Cloud deviceID
     * @param channelID: Channel ID
     * @param isPassthroughDevice: passed on with the device request
     * @param alarmEnabled: offline alarm switch
     * @param sensorID: 2 and 3 are set on the device, any other value through the cloud switch
     * @param callback: responseCallback with error code, data(json string) and error message
     */
    fun setAlarmMsgConfig(scope: CoroutineScope, deviceId: String, channelID: Int, isPassthroughDevice: Int, alarmEnabled: Boolean, sensorID: Int, callback: ResponseCallback<String>) {
        // Changes only the on/off switch. Neither path sends time plans, so stored intervals stay
        // as they are.
        MethodTrace.enter(93510)
        if (sensorID == 2 || sensorID == 3) {
            setAlarmTimeConfig(scope, deviceId, channelID, isPassthroughDevice, alarmEnabled, sensorID, callback)
        } else {
            setOfflineMsgButton(scope, deviceId, alarmEnabled, callback)
        }
        MethodTrace.exit(93510)
    }

    fun setAlarmTimeConfig(scope: CoroutineScope, cloudDeviceID: String, channelID: Int, isPassthroughDevice: Int, alarmEnabled: Boolean, sensorID: Int, responseCallback: ResponseCallback<String>) {
        MethodTrace.enter(93527)
        // A "set" request whose sensor body carries the sensor ID and the new switch value.
        // sendDevRequest interprets the reply.
        val deviceConfigReq = DevAlarmTimeConfigReqBean(
            "set",
            sensor = DevAlarmTimeConfigBody(
                sensorID,
                alarmEnabled
            )
        )
        sendDevRequest(
            deviceConfigReq,
            scope, cloudDeviceID, channelID, isPassthroughDevice,
            responseCallback)
        MethodTrace.exit(93527)
    }

    fun setAlarmNotifyTime(scope: CoroutineScope, cloudDeviceID: String, channelID: Int, isPassthroughDevice: Int,
                           offlineAlarmBean: DeviceOfflineAlarmBean, sensorID: Int, timePlanNum: Int, responseCallback: ResponseCallback<String>) {
        MethodTrace.enter(93530)
        // Only the interval list is sent. The all-day flag that collectIntervals computes is not
        // used on the device path.
        val intervalsAndAllDay = collectIntervals(offlineAlarmBean)
        val deviceConfigReq = DevAlarmNotifyTimeReqBean(
            "set",
            sensorID,
            timePlanNum,
            intervalsAndAllDay.first
        )
        sendDevRequest(deviceConfigReq, scope, cloudDeviceID, channelID, isPassthroughDevice, responseCallback)
        MethodTrace.exit(93530)
    }

    /**
     * Sends any request bean to the device and interprets the reply as a
     * DevAlarmTimeConfigResBean, whatever the request type. Success needs both a transport error
     * of 0 and a body errorCode of 0, and it is reported with empty data.
     */
    fun <T>sendDevRequest(deviceConfigReq: T,
                                  scope: CoroutineScope, cloudDeviceID: String, channelID: Int, isPassthroughDevice: Int,
                                  responseCallback: ResponseCallback<String>){
        MethodTrace.enter(93538)
        SettingManagerContext
            .launchLoadWithScopeDefaults(
                cloudDeviceID,
                channelID,
                isPassthroughDevice,
                requestBean = deviceConfigReq,
                devResponseCallback = object : DevResponseCallback {
                    override fun onLoading() {
                        MethodTrace.enter(93477)
                        // The loading signal reaches the caller only when the device layer reports
                        // loading, not when this method is called.
                        responseCallback.onRequest()
                        MethodTrace.exit(93477)
                    }

                    override fun onResponse(response: DevResponse) {
                        MethodTrace.enter(93478)
                        // Parsed before the transport error is checked. When the error is non-zero
                        // the parsed value goes unused.
                        val resBean = TPGson.fromJson(response.data, DevAlarmTimeConfigResBean::class.java)
                        if(response.error == 0){
                            if(resBean != null && resBean.errorCode == 0){
                                responseCallback.callback(0, "", "")
                            }else{
                                // Both failure branches report -1 with the message for -1, so the
                                // device's own error code is not passed to the caller.
                                responseCallback.callback(-1, "", TPNetworkContext.getErrorMessage(-1))
                            }
                        }else{
                            responseCallback.callback(-1, "", TPNetworkContext.getErrorMessage(-1))
                        }
                        MethodTrace.exit(93478)
                    }
                },
                launchScope = scope,
                timeout = 15000
            )
        MethodTrace.exit(93538)
    }

    /**
     * Reads a sensor's switch from the device with a "get" request and returns (code, enabled) to
     * a plain lambda. No loading state is reported because getSensorAlarmMsgConfig has already
     * called onRequest.
     */
    fun getAlarmSwitch(scope: CoroutineScope, cloudDeviceID: String,
                       channelID: Int, isPassthroughDevice: Int, sensorID: Int, responseCallback: (Int, Boolean?) -> Unit){
        MethodTrace.enter(93521)
        val deviceConfigReq = DevAlarmTimeConfigReqBean(
            "get",
            sensor = DevAlarmTimeConfigBody(
                sensorID,
                "name"
            )
        )
        SettingManagerContext
            .launchLoadWithScopeDefaults(
                cloudDeviceID,
                channelID,
                isPassthroughDevice,
                requestBean = deviceConfigReq,
                devResponseCallback = object : DevResponseCallback {
                    override fun onLoading() {
                    }

                    override fun onResponse(response: DevResponse) {
                        MethodTrace.enter(93497)
                        val resBean = TPGson.fromJson(response.data, DevAlarmTimeConfigResBean::class.java)
                        if(response.error == 0){
                            if(resBean != null && resBean.errorCode == 0){
                                // Code 0 can arrive with a null value when the reply has no sensor
                                // object. The caller then serializes that null into its
                                // OfflineConfigBean.
                                responseCallback(0, resBean.sensor?.getSwitchEnabled(sensorID))
                            }else{
                                responseCallback(-1, null)
                            }
                        }else{
                            responseCallback(-1, null)
                        }
                        MethodTrace.exit(93497)
                    }
                },
                launchScope = scope,
                timeout = 15000
            )
        MethodTrace.exit(93521)
    }

    /**
     * Reads a sensor's time table from the device with a "get" request and returns the intervals
     * through toIntervalBeanList. Its parsing and error handling follow the same pattern as
     * getAlarmSwitch.
     */
    fun getAlarmTimeTable(scope: CoroutineScope, cloudDeviceID: String,
                       channelID: Int, isPassthroughDevice: Int, sensorID: Int,
                          responseCallback: (Int, ArrayList<IntervalBean>?) -> Unit){
        MethodTrace.enter(93523)
        val deviceConfigReq = DevAlarmTimeConfigReqBean(
            "get",
            sensor = DevAlarmTimeConfigBody(
                sensorID,
                "table"
            )
        )
        SettingManagerContext
            .launchLoadWithScopeDefaults(
                cloudDeviceID,
                channelID,
                isPassthroughDevice,
                requestBean = deviceConfigReq,
                devResponseCallback = object : DevResponseCallback {
                    override fun onLoading() {
                    }

                    override fun onResponse(response: DevResponse) {
                        MethodTrace.enter(93493)
                        val resBean = TPGson.fromJson(response.data, DevAlarmTimeConfigResBean::class.java)
                        if(response.error == 0){
                            if(resBean != null && resBean.errorCode == 0){
                                // A reply without a sensor object counts as success with a null
                                // list. getSensorAlarmMsgConfig passes that null list into its
                                // JSON unchanged.
                                responseCallback(0, resBean.sensor?.toIntervalBeanList(sensorID))
                            }else{
                                responseCallback(-1, null)
                            }
                        }else{
                            responseCallback(-1, null)
                        }
                        MethodTrace.exit(93493)
                    }
                },
                launchScope = scope,
                timeout = 15000
            )
        MethodTrace.exit(93523)
    }
}
