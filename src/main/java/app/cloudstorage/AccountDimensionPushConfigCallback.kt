/*
 * Builds a CloudAccountDimensionPushBean from the raw (code, body) pair of the push-config request
 * and passes it to resultHandler with a result code. A zero code has its body parsed with TPGson.
 * A parse that yields null is reported as -1 with a default bean. Any nonzero code is forwarded
 * unchanged, also with a default bean.
 */
package app.cloudstorage

import com.jaltatia.gson.TPGson
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpserviceexportmodule.bean.CloudAccountDimensionPushBean
import com.jaltatia.tpserviceimplmodule.bean.AccountDimensionPushConfigInfoBean
import java.net.URLDecoder
import tracelog.MethodTrace

class AccountDimensionPushConfigCallback(
    private val resultHandler: (ResultCode: Int, resultData: CloudAccountDimensionPushBean) -> Unit
) : (Pair<Int, String>) -> Unit {
    override operator fun invoke(resultPair: Pair<Int, String>) {
        MethodTrace.enter(67773)
        if (resultPair.first == 0) {
            val result = TPGson.fromJson(resultPair.second, AccountDimensionPushConfigInfoBean::class.java)
            if (result != null) {
                resultHandler.invoke(
                    resultPair.first, CloudAccountDimensionPushBean(
                        result.isShortMsgPushOn ?: false,
                        result.isPhoneRemindOn ?: false,
                        PlanBean(URLDecoder.decode(result.pushPlan, "UTF-8"), 0),
                        (result.pushInterval?.toInt() ?: 0) / 60,
                        result.unansweredStrategy ?: 0
                    )
                )
            } else {
                resultHandler.invoke(-1, CloudAccountDimensionPushBean())
            }
        } else {
            resultHandler.invoke(resultPair.first, CloudAccountDimensionPushBean())
        }
        MethodTrace.exit(67773)
    }
}
