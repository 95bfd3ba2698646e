/*
 * Turns the cloud voice-list result into ShopVoiceDetailBean objects and hands them to the
 * callback with the code and its error message.
 */
package devicesetting

import app.async.ResponseCallback
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.jaltatia.tpdevicesettingexportmodule.bean.ShopVoiceDetailBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class ShopVoiceListHandler(private val callback: ResponseCallback<List<ShopVoiceDetailBean>>) : Function1<Pair<Int, String>, Unit> {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(92841)
        val list = ArrayList<ShopVoiceDetailBean>()
        if (result.first == 0) {
            // On code 0 the text must be a JSON array; each element becomes one bean.
            val array = JsonParser().parse(result.second).asJsonArray
            val builder = GsonBuilder()
            val gson = builder.create()
            for (element in array) {
                val voice: ShopVoiceDetailBean = gson.fromJson(element, ShopVoiceDetailBean::class.java)
                list.add(voice)
            }
        }
        // Reached for every code, so a failure still reaches the callback, with an empty list.
        this.callback.callback(result.first, list, TPNetworkContext.getErrorMessage(result.first))
        MethodTrace.exit(92841)
    }
}
