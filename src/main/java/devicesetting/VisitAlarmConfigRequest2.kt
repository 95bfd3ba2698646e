/*
 * Serializes the given JSON and sends it to the cloud visitor getAlarmConfig endpoint. It returns
 * the resulting (code, body) pair unchanged, which is the pair type that the visitor and face
 * comparison handlers consume.
 */
package devicesetting

import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.Pair
import org.json.JSONObject
import tracelog.MethodTrace

/**
 * 获取访客报警配置
 */
suspend fun VisitAlarmConfigRequest2(request: JSONObject): Pair<Int, String> {
    MethodTrace.enter(94033)
    val dataJson = request.toString()
    val result = TPNetworkContext.submitCloudRequestWithSubUrl(
        "/tcss/visitor/v2/",
        "getAlarmConfig",
        dataJson,
        "service.bizCloud"
    )
    MethodTrace.exit(94033)
    return result
}
