/*
 * Consumes the (code, JSON body) result of a visitor alarm config request. Code 0 converts the
 * body to a RingPeopleVisitConfigBean, stores it in SettingManagerContext and reports success. Any
 * other code is reported with its network error message, and nothing is stored.
 */
package devicesetting

import app.callback3.ResultCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.RingPeopleVisitConfigBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RingAlarmConfigResponseBeanV2
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class PeopleVisitConfigHandler(private val callback: ResultCallback<Unit>) : (Pair<Int, String>) -> Unit {
    override fun invoke(requestResult: Pair<Int, String>) {
        MethodTrace.enter(94037)
        if (requestResult.first == 0) {
            // If the body parses to null, a default RingPeopleVisitConfigBean is used instead, so
            // a zero code always stores some config.
            val result: RingPeopleVisitConfigBean =
                TPGson.fromJson(requestResult.second, RingAlarmConfigResponseBeanV2::class.java)?.toPeopleVisitConfigBean()
                    ?: RingPeopleVisitConfigBean()
            SettingManagerContext.instance.setRingPeopleVisitConfig(result)
            callback.callback(0, Unit, "")
        } else {
            callback.callback(requestResult.first, Unit, TPNetworkContext.getErrorMessage(requestResult.first))
        }
        MethodTrace.exit(94037)
    }
}
