/*
 * Handles the cloud reply for a channel's package-detection config. On success it parses the JSON,
 * caches the config, stores a smart-detection entry and replaces the cached region list with the
 * reported area. Whatever the code, the device callback then receives it as the response error.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.RegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.SmartDetectionBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.bean.PackageDetConfigRespBean

internal class SmartDetectionConfigHandler(
    private val devId: String,
    private val channelId: Int,
    private val callback: DevResponseCallback,
) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        // Only code 0 touches cached state; other codes go straight to the callback.
        if (result.first == 0) {
            val resp = TPGson.fromJson(result.second, PackageDetConfigRespBean::class.java)
            resp?.let {
                SettingManagerContext.setPackageDetConfigResp(it)
            }

            SettingManagerContext.getSmartDetectionMap()?.apply {
                val key = SettingMsgDetectionImp.getDetectionKey(
                    devId,
                    channelId,
                    0,
                    31
                )
                // A null parse still stores an entry, marked disabled, in place of any earlier
                // one.
                val enable = resp != null && resp.isEnabled
                val sensitivity = resp?.sensitivity ?: ""
                val level = SettingUtil.getSensitivityLevel(sensitivity)
                put(key, SmartDetectionBean(enable, level, 0))
            }

            val coordinates: List<Float> = resp?.location ?: listOf()
            // Any other count skips the region update and leaves the cached list as it was; each
            // value is scaled by 10000, so 0.25 becomes 2500.0.
            if (coordinates.size == 4) {
                val areaInfo = RegionInfo.AreaInfo(
                    coordinates[0] * 10000,
                    coordinates[1] * 10000,
                    coordinates[2] * 10000,
                    coordinates[3] * 10000,
                    true
                )
                val regionInfo = RegionInfo(null, areaInfo, "", "", "", false, false, false)
                val regionInfoList = SettingManagerContext.regionInfosList
                // Creates the list if absent, then clears it so the new area becomes the only
                // region.
                SettingManagerContext.regionInfosList =
                    regionInfoList ?: ArrayList()
                SettingManagerContext.regionInfosList?.clear()
                SettingManagerContext.regionInfosList?.add(regionInfo)
            }
        }
        callback.onResponse(DevResponse(result.first))
    }
}
