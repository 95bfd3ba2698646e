/*
 * Backs the infrared detection settings screen. It mirrors the shared detection config in
 * observable fields and LiveData, sends the user's choices to the device, and turns the responses
 * back into screen state. Every edit works on a copy of
 * SettingManagerContext.infraredDetectionConfig with one field changed. That copy goes out through
 * SettingMsgDetectionImp, and on success the fields are set directly or reloaded by refreshState.
 * Each result LiveData is reset to false before its request and set to true only on error 0.
 * Capability flags decide which items exist and which duration lists apply.
 */
package app.devicesetting.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.devicehelper.AppUtils
import app.res.R
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.InfraredDetectionBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SuccessResponseBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DevResponseCallback
import devicesetting.SettingMsgDetectionImp

class InfraredDetectionViewModel: DeviceSettingViewModel() {
    companion object{
        private val TAG = InfraredDetectionViewModel::class.java.simpleName
        /**
         * Each request type gets its own tag built from the class simple name; onCleared passes
         * all five to SettingMsgDetectionImp.onEventNames.
         */
        private val getConfigReqTag = "${TAG}_devReqGetInfraredDetectionConfig"
        private val setConfigReqTag = "${TAG}_devReqSetInfraredDetectionConfig"
        private val setMsgPlanReqTag = "${TAG}_devReqSetInfraredDetectionMsgPlan"
        private val setEnabledReqTag = "${TAG}_devReqSetInfraredDetectionEnabled"
        private val setLedReqTag = "${TAG}_devReqSetInfraredDetectionLed"
    }

    /**
     * These defaults show until refreshState copies the shared config in. The ObservableFields
     * feed binding, while the MutableLiveData values act as success flags for observers.
     */
    private val pirDetectionEnabled = ObservableField(false)
    private val msgPushEnabled = ObservableField(false)
    private val sensitivityText = ObservableField(appContext.getString(R.string.device_setting_auto))
    /**
     * The default of 30 lies inside getStayDurationRange, 0..60.
     */
    private val stayDuration = ObservableField(30)
    private val recordTimeText = ObservableField(appContext.getString(R.string.detection_one_shot_record_intact))
    /**
     * A default of 0 matches the first entry of getIntervalValues, so getIntervalIndex gives 0
     * before any load.
     */
    private val interval = ObservableField(0)
    private val msgPushPlan = ObservableField("")
    private val msgPlanResult = MutableLiveData(false)
    private val pirResult = MutableLiveData(false)
    private val msgPushResult = MutableLiveData(false)
    private val peopleEnabled = ObservableField(false)
    private val onlineState = MutableLiveData(false)

    fun getRecordTimeText(): ObservableField<String> {
        return recordTimeText
    }

    fun getPirDetectionEnabledState(): ObservableField<Boolean>{
        return pirDetectionEnabled
    }

    fun getSensitivityState(): ObservableField<String>{
        return sensitivityText
    }

    fun getMsgPushEnabledState(): ObservableField<Boolean>{
        return msgPushEnabled
    }

    fun getMsgPushPlanState(): ObservableField<String>{
        return msgPushPlan
    }

    fun getPeopleEnabledState(): ObservableField<Boolean> {
        return peopleEnabled
    }

    fun getMsgPlanResultLive(): LiveData<Boolean>{
        return msgPlanResult
    }

    fun getOnlineStatus(): LiveData<Boolean>{
        return onlineState
    }

    fun isMsgNotifySupported(): Boolean{
        return SettingManagerContext.getDoorbellCapability()?.isSupportMsgNotifySwitch?:false
    }

    fun getMsgPushResultLive(): LiveData<Boolean>{
        return msgPushResult
    }

    fun getPirResultLive(): LiveData<Boolean>{
        return pirResult
    }

    fun getRecordTimeIndex(): Int{
        // Matches the label against the item list chosen now, so it returns -1 when the shown text
        // is not in that list.
        return getRecordDurationItems().indexOf("${recordTimeText.get()}")
    }

    fun getRecordDurationItems(): ArrayList<String>{
        // The 300-second check comes before the doorbell check, so a doorbell with
        // recordMaxDuration 300 still gets the extended list. This order must match
        // getRecordDurationValues so labels and values line up by index.
        val resources = when{
            SettingManagerContext.infraredDetectionCapability?.recordMaxDuration == 300 ->
                appContext.resources.getStringArray(R.array.device_setting_infrared_detection_record_time_items_ext)
            getDeviceSetting().isDoorbellDevice() -> appContext.resources.getStringArray(R.array.device_setting_infrared_detection_record_time_doorbell_items)
            else -> appContext.resources.getStringArray(R.array.device_setting_infrared_detection_record_time_items)
        }
        return  resources.toCollection(ArrayList())
    }

    fun getRecordDurationText(duration: Int): String{
        // A label is found by shared index: if duration sits at position 2 of the values array,
        // item 2 is returned. A duration not in the array gives the intact-record text.
        return getRecordDurationValues().indexOf(duration).let {
            if(it >=0) return getRecordDurationItems()[it]
            else return appContext.getString(R.string.detection_one_shot_record_intact)
        }
    }

    fun getRecordDurationValues(): List<Int>{
        val resources = when{
            SettingManagerContext.infraredDetectionCapability?.recordMaxDuration == 300 ->
                appContext.resources.getIntArray(R.array.record_duration_value_items_300s).toList()
            getDeviceSetting().isDoorbellDevice() -> appContext.resources.getIntArray(R.array.record_duration_value_items_60s_doorbell).toList()
            else -> appContext.resources.getIntArray(R.array.record_duration_value_items_60s).toList()
        }
        return resources
    }

    /** Smart codec on for the main stream (as the stream screen keeps it): the people detection item needs it. */
    fun isSmartCodecEnabledState(): Boolean = SettingManagerContext.getVideoInfo(0)?.smartCodec == 1

    fun isPirDetectionSupported(): Boolean{
        return SettingManagerContext.infraredDetectionCapability?.isSupportPirDetEnabled?:false
    }

    fun isRecordTimeSupported(): Boolean{
        return SettingManagerContext.infraredDetectionCapability?.isSupportRecordTime?:false
    }

    fun isDurationSupported(): Boolean{
        return SettingManagerContext.infraredDetectionCapability?.isSupportDuration?:false
    }

    fun isIntervalSupported(): Boolean{
        return SettingManagerContext.infraredDetectionCapability?.isSupportInterval?:false
    }

    fun getIntervalIndex(): Int{
        // Returns -1 when the stored interval is not 0, 15, 30 or 60.
        return getIntervalValues().indexOf(interval.get())
    }

    fun getIntervalValue(intervalText: String): Int{
        // This reverses getIntervalItems: "30" plus the seconds suffix sits at index 2 and yields
        // 30. An unknown label gives 0, and index 0 also ends at 0 because the first value is 0.
        var intervalValue = 0
        getIntervalItems().indexOf(intervalText).let {
            if(it > 0) intervalValue = getIntervalValues()[it]
        }
        return intervalValue
    }

    fun getStayDurationRange(): IntRange{
        return 0..60
    }

    fun getIntervalItems(): ArrayList<String>{
        // Labels keep the value order, with the localized seconds suffix appended to each number.
        return getIntervalValues().mapTo(ArrayList()) { "$it${BaseApplication.instance.getString(R.string.device_setting_seconds)}" }
    }

    fun getIntervalValues(): List<Int>{
        return arrayListOf<Int>(0,15,30,60)
    }

    fun getIntervalState(): ObservableField<Int> {
        return interval
    }

    fun getStayDurationState(): ObservableField<Int>{
        return stayDuration
    }

    fun isMsgPushPlanSupported(): Boolean{
        return SettingManagerContext.infraredDetectionCapability?.isSupportMsgPushPlan?:false
    }

    fun isMsgPushSupported(): Boolean {
        // Support is asked with the channel and the detection type 20, the same number used for
        // smart notify and for the detection-map key below.
        return SettingMsgDetectionImp.isDetectionSupportPeopleEnhance(channelId, 20)
    }

    fun getSensitivityRange(): IntRange {
        return 0..30
    }

    /**
     * Requests the opposite of the current msgPushEnabled. A failed call leaves the switch as it
     * was and shows the mapped error as a toast.
     */
    fun toggleMsgPush(){
        msgPushResult.setValue(false)
        SettingMsgDetectionImp.setSmartNotify(viewModelScope, getDeviceSetting().cloudDeviceID, msgPushEnabled.get() != true,
            20, streamId, channelId, object : DevResponseCallback{
                override fun onResponse(rsp: DevResponse) {
                    // Runs on both outcomes, before the error branch, as the counterpart of the
                    // loading call in onLoading.
                    updateBaseUIState(null, true)
                    if(rsp.error == 0) {
                        // The config is written before the field flips, because both lines read
                        // the field's old value to invert it.
                        SettingManagerContext.infraredDetectionConfig?.msgPushEnabled = msgPushEnabled.get() != true
                        msgPushEnabled.set(msgPushEnabled.get() != true)
                        msgPushResult.setValue(true)
                        updateOnlineState(rsp.data)
                    }else updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(rsp.error))
                }

                override fun onLoading() {
                    updateBaseUIState(loadingMessage = "")
                }
            })
    }

    /**
     * Sends a copy of the config with pirDetectionEnabled inverted, under setEnabledReqTag. The
     * field flips only after error 0.
     */
    fun togglePirDetection(){
        pirResult.setValue(false)
        val bean = getDetectionBean()
        val device = getDeviceSetting()
        bean.pirDetectionEnabled = pirDetectionEnabled.get() != true
        SettingMsgDetectionImp.setPirDetection(device.cloudDeviceID, channelId, streamId, bean, object: DevResponseCallback{
            override fun onResponse(rsp: DevResponse) {
                updateBaseUIState(null, true)
                if(rsp.error == 0){
                    pirDetectionEnabled.set(pirDetectionEnabled.get() != true)
                    pirResult.setValue(true)
                    updateOnlineState(rsp.data)
                    // The smart-detection map entry keyed by device, channel, stream and 20 gets
                    // the enabled value that was sent, so the map agrees with the device.
                    val smartBean = SettingManagerContext.getSmartDetectionMap()?.get(
                        SettingMsgDetectionImp.getDetectionKey(
                            device.devID, channelId, streamId, 20)
                    )
                    smartBean?.apply { this.enabled = bean.pirDetectionEnabled}
                }
                else updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(rsp.error))
            }

            override fun onLoading() {
                updateBaseUIState(loadingMessage = "")
            }
        }, setEnabledReqTag)
    }

    /**
     * enabled only picks how loading shows. With true it uses the base UI calls; with false it
     * uses setSettingState(true) while loading and setSettingState(false) on response.
     */
    fun syncMsgPlan(enabled: Boolean){
        msgPlanResult.setValue(false)
        SettingMsgDetectionImp.loadPirDetectionPlan(getDeviceSetting().cloudDeviceID, channelId, streamId, object : DevResponseCallback{
            override fun onResponse(rsp: DevResponse) {
                if (enabled)
                    updateBaseUIState(null, true)
                else
                    setSettingState(false)
                if(rsp.error == 0) {
                    // The plan text goes into the shared config first, because refreshState copies
                    // msgPushPlan from that config.
                    SettingManagerContext.infraredDetectionConfig?.msgPushPlan = getMsgPushPlanText()

                    refreshState()

                    msgPlanResult.setValue(true)
                }
                else updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(rsp.error))
            }

            override fun onLoading() {
                if (enabled)
                    updateBaseUIState(loadingMessage = "")
                else
                    setSettingState(true)
            }

        }, getConfigReqTag)
    }

    fun syncMsgPushPlan(){
        // Stores the same text as syncMsgPlan but sends no request. The let skips the field when
        // the config is null.
        SettingManagerContext.infraredDetectionConfig?.msgPushPlan = getMsgPushPlanText()
        SettingManagerContext.infraredDetectionConfig?.msgPushPlan?.let {
            msgPushPlan.set(it)
        }
    }

    fun getMsgPushPlanText(): String{
        // With an enabled plan the text is the start and end times joined by a hyphen, then a
        // comma and the weekdays. With no plan, or a disabled one, it is the 24h text.
        return SettingManagerContext.planBean.takeIf {
            it!=null && it.isPlanEnable
        }?.run {
            "${SettingManagerContext.planBean?.getStartTimeString(appContext)}-${SettingManagerContext.planBean?.getEndTimeString(appContext)}," +
                    "${SettingManagerContext.planBean?.getWeekdaysString(appContext)}"
        }?: appContext.resources.getString(R.string.notification_24h)
    }

    fun updateInterval(intervalValue: Int){
        val bean = getDetectionBean()
        bean.interval = intervalValue
        saveDetectionBean(bean)
    }

    /**
     * All single-field edits send through here under setConfigReqTag. On error 0 every field is
     * reloaded from the shared config by refreshState, not from bean, while
     * bean.pirDetectionEnabled goes into the smart-detection map.
     */
    fun saveDetectionBean(bean: InfraredDetectionBean){
        val device = getDeviceSetting()
        SettingMsgDetectionImp.setPirDetection(device.cloudDeviceID, channelId, streamId, bean, object: DevResponseCallback{
            override fun onResponse(rsp: DevResponse) {
                updateBaseUIState(null, true)
                if(rsp.error == 0){
                    updateOnlineState(rsp.data)
                    refreshState()
                    val smartBean = SettingManagerContext.getSmartDetectionMap()?.get(
                        SettingMsgDetectionImp.getDetectionKey(
                            device.devID, channelId, streamId, 20)
                    )
                    smartBean?.apply { this.enabled = bean.pirDetectionEnabled}
                }
                else updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(rsp.error))
            }

            override fun onLoading() {
                updateBaseUIState(loadingMessage = "")
            }
        }, setConfigReqTag)
    }

    fun setRecordDuration(recordDurationStr: String){
        val index = getRecordDurationItems().indexOf(recordDurationStr)
        val bean = getDetectionBean()
        // A label that is not found gives -1 as recordTime. The size check also covers item and
        // value arrays of different lengths.
        bean.recordTime = if(index < 0 || index>=getRecordDurationValues().size) -1 else getRecordDurationValues()[index]
        saveDetectionBean(bean)
    }

    fun setPirDetection(enabled: Boolean, sensitivity: Int? = null){
        val bean = getDetectionBean()
        bean.pirDetectionEnabled = enabled
        // A null sensitivity keeps the copied value, so the switch can be sent without changing
        // sensitivity.
        if(sensitivity!=null) bean.sensitivityValue = sensitivity
        saveDetectionBean(bean)
    }

    fun setPeopleDetection(enabled: Boolean){
        val bean = getDetectionBean()
        bean.peopleEnabled = enabled
        saveDetectionBean(bean)
    }

    fun setStayDuration(duration: Int){
        val bean = getDetectionBean()
        bean.stayDuration = duration
        saveDetectionBean(bean)
    }

    fun refreshSensitivity(){
        val bean = getDetectionBean()
        sensitivityText.set(getSensitivityText(bean.sensitivityValue))
    }

    fun refreshState(){
        val bean = getDetectionBean()
        // Without the PIR capability the switch shows on whatever the bean holds. It is set before
        // sensitivityText because getSensitivityText reads this field.
        pirDetectionEnabled.set(if(!isPirDetectionSupported()) true else bean.pirDetectionEnabled)
        msgPushEnabled.set(bean.msgPushEnabled)
        sensitivityText.set(getSensitivityText(bean.sensitivityValue))
        stayDuration.set(bean.stayDuration)
        recordTimeText.set(getRecordDurationText(bean.recordTime))
        interval.set(bean.interval)
        // A null plan in the bean leaves the shown plan text as it was.
        bean.msgPushPlan?.let {msgPushPlan.set(it)}
        peopleEnabled.set(bean.peopleEnabled)
    }

    fun getSensitivityText(sensitivity: Int): String {
        // The closed text appears only when message notify is supported and the switch reads
        // false. Otherwise the capability maps the value, with the close-distance text as fallback
        // when there is no capability.
        return if(isMsgNotifySupported() && pirDetectionEnabled.get() == false){
            appContext.getString(R.string.setting_pir_detection_closed)
        }else {
            SettingManagerContext.infraredDetectionCapability?.getSensitivityStr(sensitivity) ?: appContext.getString(
                            R.string.doorbell_detect_distance_close
                        )
        }

    }

    fun getDetectionBean(): InfraredDetectionBean{
        // Edits are made on copy() of the shared config, and a default bean is used when no config
        // is loaded.
        return SettingManagerContext.infraredDetectionConfig?.copy()?: InfraredDetectionBean()
    }

    override fun onCleared(){
        SettingMsgDetectionImp.onEventNames(listOf(getConfigReqTag, setConfigReqTag, setMsgPlanReqTag, setEnabledReqTag, setLedReqTag))
        super.onCleared()
    }

    fun setOnline(online: Boolean){
        // postValue lets this run from any thread, as updateOnlineState also does.
        onlineState.postValue(online)
    }

    private fun updateOnlineState(json: String){
        val device = getDeviceSetting()
        // A response without an online flag counts as online
        val online = TPGson.fromJson<SuccessResponseBean>(
            json,
            (SuccessResponseBean::class.java)
        )?.result?.online ?: true
        // The parsed flag goes to AppUtils.isDryDoorbellWakeUp together with shadow support and
        // subType. Its result, not the raw flag, is what gets posted.
        onlineState.postValue(AppUtils.isDryDoorbellWakeUp(online, device.isSupportShadow(), device.subType))
    }
}
