/*
 * Submits a package-detection config update to the cloud video image processing service and
 * returns the call's result pair.
 */
package devicesetting

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.PackageDetConfigSetReqBean

suspend fun setPackageDetConfigCoroutine(
    deviceID: String,
    channelID: Int,
    mCurType: String?,
    modelName: String?,
    polygons: FloatArray?,
    oldModelName: String?
): Pair<Int, String> {
    // Negative channel IDs are clamped to 0 before the request bean is built, so -1 becomes 0.
    return TPNetworkContext.submitCloudReqWithSubUrl(
        "/tcss/videoImgProcess/v1/",
        "updateConfig",
        PackageDetConfigSetReqBean(
            deviceID,
            channelID.coerceAtLeast(0),
            mCurType,
            modelName,
            polygons,
            oldModelName
        ),
        "service.bizCloud"
    )
}
