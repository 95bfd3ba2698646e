/*
 * Reads and writes the cloud-storage upload schedule for one device channel, and mirrors the
 * result into SettingManagerContext. Both load and save build the same per-channel storage id,
 * wrap it in a request bean, and hand it to launchLoadWithScopeDefaults in the caller's scope. On
 * error code 0, the cached plan and its enabled flag are updated first. The caller's callback then
 * gets the response in every case. onEventNames cancels pending requests whose tags match the
 * given names.
 */
package devicesetting

import app.async.RequestExecutor
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.RecordPlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CloudStorageGetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CloudStorageNameBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CloudStorageResponseBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CloudStorageSetBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import devicesetting.contract.TaskNameListener
import kotlinx.coroutines.CoroutineScope

object CloudStoragePlanRepo : TaskNameListener {
    override fun onEventNames(nameList: List<String>?) {
        // A null list does nothing; otherwise the whole list is passed to cancelRequestsByTag as
        // tags.
        nameList?.let { RequestExecutor.cancelRequestsByTag(it) }
    }


    fun loadUploadPlan(
        scope: CoroutineScope, devId: String, channelID: Int, channelType: Int,
        loadCallback: DevResponseCallback
    ) {
        // This id is both the name sent in the request and the key looked up in the response map,
        // so load and save must build it the same way.
        val cloudStorageId = TPDeviceInfoStorageContext.getChannelSensorName(
            devId, channelID,
            channelType, false, "chn1_cstg_upload_plan"
        )
        val getBean = CloudStorageGetBean(
            CloudStorageNameBean(
                cloudStorageId
            )
        )

        SettingManagerContext.launchLoadWithScopeDefaults(devId, channelID, channelType, getBean, false, devResponseCallback = object : DevResponseCallback {
            override fun onResponse(response: DevResponse) {
                if (response.error == 0) {
                    TPGson.fromJson(response.data, CloudStorageResponseBean::class.java)?.let { bean ->
                        bean.cloudStorage?.also { cloudStorage ->
                            var calreRioPlan = arrayListOf<RecordPlanBean>()
                            // The plan counts as enabled only when the map holds this id and its
                            // enabled field is exactly "on"; a missing entry or any other value
                            // gives false.
                            val enable = cloudStorage.containsKey(cloudStorageId) && cloudStorage[cloudStorageId]?.enabled == "on"
                            // If there is no entry for this id, the plan stays an empty list, so
                            // the cache is overwritten with no schedule rather than left as it
                            // was.
                            cloudStorage[cloudStorageId]?.let {
                                if (cloudStorage.containsKey(cloudStorageId)) calreRioPlan = SettingUtil.toRecordPlans(it)
                            }
                            // Reached only when the body parses and cloudStorage is non-null;
                            // otherwise the cache keeps its old values even though error is 0.
                            SettingManagerContext.setCalreRioPlan(devId, channelID, channelType, calreRioPlan, enable)
                        }
                    }
                }
                // Called after the cache update, so a listener reading the cache here sees the new
                // plan; failures are forwarded too.
                loadCallback.onResponse(response)
            }

            override fun onLoading() {
                loadCallback.onLoading()
            }
        }, launchScope = scope)
    }
    fun saveUploadPlan(
        scope: CoroutineScope, devId: String, channelID: Int, channelType: Int,
        beans: ArrayList<RecordPlanBean>,
        isOn: Boolean, loadCallback: DevResponseCallback
    ) {
        val recordSchedule = SettingMsgDetectionImp.buildRecordSchedule(beans, true)
        // The enabled field is set from isOn after the schedule is built, whatever
        // buildRecordSchedule put there.
        recordSchedule.enabled = if (isOn) "on" else "off"
        val cloudStorageId = TPDeviceInfoStorageContext.getChannelSensorName(
            devId, channelID,
            channelType, false, "chn1_cstg_upload_plan"
        )
        val setBean = CloudStorageSetBean(
            mapOf(
                cloudStorageId to recordSchedule
            )
        )
        SettingManagerContext.launchLoadWithScopeDefaults(devId, channelID, channelType, setBean, false,
            devResponseCallback = object : DevResponseCallback {
                override fun onResponse(response: DevResponse) {
                    if (response.error == 0) {
                        // The cache stores the caller's beans and isOn as given, not a copy read
                        // back from the device, and only when error is 0.
                        SettingManagerContext
                            .setCalreRioPlan(devId, channelID, channelType, beans, isOn)
                    }
                    loadCallback.onResponse(response)
                }

                override fun onLoading() {
                    loadCallback.onLoading()
                }
            }, launchScope = scope)
    }
}
