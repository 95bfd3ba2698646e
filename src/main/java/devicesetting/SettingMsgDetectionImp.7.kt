package devicesetting

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.InfraredDetectionBean
import com.jaltatia.tpdevicesettingimplmodule.bean.VideoOSDLabelInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DetectionCommInfos
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OSDLabelCoorInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDetectionGet
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.PackageDetConfigGetReqBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

object SettingMsgDetectionImp {
    /**
     * Each task is a one-shot suspend call: it sends one request and reports once through
     * onResult.
     */
    internal class TrackInfosTask(
        private val useRegion: Boolean,
        private val deviceId: String,
        private val chnId: Int,
        private val type: Int,
        private val subType: Int,
        private val onResult: (error: Int) -> Unit,
    ) {
        suspend operator fun invoke() {
            MethodTrace.v(95475)
            // useRegion picks between the region and zone queries; both take the same arguments
            // and only the error code is passed on.
            val response =
                if (useRegion) getRegionSettingStatic(deviceId, chnId, type, subType) else getZoneSettingStatic(
                    deviceId, chnId,
                    type,
                    subType
                )
            // The request runs on the caller's dispatcher; only the result callback is moved to
            // the main thread.
            withContext(Dispatchers.Main) {
                MethodTrace.v(95471)
                onResult(response.error)
                MethodTrace.y(95471)
            }
            MethodTrace.y(95475)
        }


    }

    internal class InfraredResponseCallback(
        private val callback: DevResponseCallback,
        private val bean: InfraredDetectionBean
    ) :
        DevResponseCallback {
        override fun onLoading() {
            MethodTrace.v(95610)
            callback.onLoading()
            MethodTrace.y(95610)
        }

        override fun onResponse(response: DevResponse) {
            MethodTrace.v(95611)
            // The cached infrared config is replaced only after the device reports success, so a
            // failed write keeps the old value; the caller is told either way.
            if (response.error == 0) {
                SettingManagerContext.setInfraredDetectionConfig(bean)
            }
            callback.onResponse(response)
            MethodTrace.y(95611)
        }

    }

    internal class CloudPackageDetConfigTask(
        private val detectionId: String,
        private val index: Int
    ) {
        /**
         * Result pair comes straight from submitCloudReqWithSubUrl; this task adds no error
         * mapping of its own.
         */
        suspend operator fun invoke(): Pair<Int, String> {
            MethodTrace.v(95023)
            val result = TPNetworkContext.submitCloudReqWithSubUrl(
                "/tcss/videoImgProcess/v1/",
                "getConfig",
                PackageDetConfigGetReqBean(detectionId, index.coerceAtLeast(0)),
                "service.bizCloud"
            )
            MethodTrace.y(95023)
            return result
        }


    }

    internal class ErrorCallback2(private val callback:ResponseCallback<String>) : (Throwable) -> Unit{
        override fun invoke(it: Throwable) {
            MethodTrace.v(95176)
            // Any failure is reported as error -1 with empty data; a null message becomes the text
            // "null".
            callback.callback(-1,"",it.message.toString())
            MethodTrace.y(95176)
        }
    }

    internal class LicensePlateOsdTask(
        private val deviceId: String,
        private val chnId: Int,
        private val type: Int,
        private val smartDetectionGet: SmartDetectionGet,
        private val key: String,
        private val onResult: (error: Int) -> Unit
    ) {
        suspend operator fun invoke() {
            MethodTrace.v(95483)
            val response = SettingManagerContext.sendDevRequestDefaults(
                deviceId,
                chnId,
                type,
                smartDetectionGet
            )
            withContext(Dispatchers.Main) {
                MethodTrace.v(95479)
                if (response.error == 0) {
                    // Only a zero error is parsed; on any other error the OSD label info is left
                    // unchanged, but onResult still gets the error code.
                    TPGson.fromJson(response.data, DetectionCommInfos::class.java)?.apply {
                        val labelValue = this.vehicleDetection?.get(key)
                        if (labelValue != null) {
                            // The entry under key is re-serialised to JSON and parsed again to
                            // turn the generic map value into OSDLabelCoorInfo.
                            TPGson.fromJson(
                                TPGson.toJson(labelValue),
                                OSDLabelCoorInfo::class.java
                            )?.let {
                                // Missing x or y coordinates are stored as 0, so a label without
                                // coordinates is placed at the origin.
                                SettingManagerContext.setVideoOsdLabelInfo(
                                    VideoOSDLabelInfo(
                                        it.xCoor ?: 0,
                                        it.yCoor ?: 0,
                                        it.enable
                                    )
                                )
                            }

                        }
                    }
                }
                onResult(response.error)
                MethodTrace.y(95479)
            }
            MethodTrace.y(95483)
        }
    }

    internal class LampOpenTimeTask(
        private val deviceId: String,
        private val chnId: Int,
        private val type: Int,
        private val imageSet: ImageSet,
        private val onResult: (error: Int, stok: String) -> Unit
    ) {
        suspend operator fun invoke() {
            MethodTrace.v(95616)
            val response = SettingManagerContext.sendDevRequestDefaults(
                deviceId,
                chnId,
                type,
                imageSet,
                false
            )
            // Error and raw data go to the main thread unparsed; data is passed even when the
            // error is non-zero.
            withContext(Dispatchers.Main) {
                MethodTrace.v(95612)
                onResult(response.error, response.data)
                MethodTrace.y(95612)
            }
            MethodTrace.y(95616)
        }

    }
}
