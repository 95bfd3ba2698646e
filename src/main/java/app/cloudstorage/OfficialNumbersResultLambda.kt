/*
 * Handles a network result pair for a list of phone numbers. On code 0 it parses the pair's JSON
 * text into a response bean and collects the bean's non-empty phone numbers into a new list, then
 * reports success. On any other code it reports null with that code's error message.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceimplmodule.bean.CloudAIOfficialNumbersResponseBean
import tracelog.MethodTrace

class OfficialNumbersResultLambda(
    private val callback: ResponseCallback<ArrayList<String>?>
) : Function1<Pair<Int, String>, Unit> {
    override fun invoke(pair: Pair<Int, String>) {
        MethodTrace.enter(67826)
        if (pair.first == 0) {
            // Parse JSON string to CloudAIOfficialNumbersResponseBean
            val response = TPGson.fromJson(pair.second, CloudAIOfficialNumbersResponseBean::class.java)
            val numbers = ArrayList<String>()
            // A null bean or a null number list leaves the list empty, and the callback still
            // reports success with code 0.
            response?.officialVoiceNumbers?.forEach { officialVoiceNumber ->
                val number = officialVoiceNumber.getOfficailPhoneNumber()
                // Empty numbers are skipped, so the list can be shorter than the bean's entries.
                if (number.isNotEmpty()) {
                    numbers.add(number)
                }
            }
            callback.callback(0, numbers, "")
        } else {
            callback.callback(
                pair.first,
                null,
                TPNetworkContext.getErrorMessage(pair.first)
            )
        }
        MethodTrace.exit(67826)
    }
}
