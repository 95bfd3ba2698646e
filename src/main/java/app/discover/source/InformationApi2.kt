/*
 * Implements InformationApi by posting discover requests and turning their raw String responses
 * into typed results for the caller's callback. Each public method names an endpoint path, builds
 * its request parameters (or none) and passes a private adapter callback to
 * submitDiscoverRequestWithCallback in the given scope. The adapters get the response body as a
 * String, parse it with TPGson and forward the HTTP result code and error message unchanged
 * alongside the parsed value.
 */
package app.discover.source

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdiscover.bean.InfoBeanListResult
import com.jaltatia.tpdiscover.bean.InfoListRequestParams
import com.jaltatia.tpdiscover.bean.PopularInfoBeanListResult
import com.jaltatia.tpdiscover.bean.submitDiscoverRequestWithCallback
import com.jaltatia.tpdiscover.entity.PopularInformation
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

object InformationApi2 : InformationApi {

    override fun fetchPopularInformation(
        scope: CoroutineScope,
        callback: ResponseCallback<List<PopularInformation>?>
    ) {
        MethodTrace.enter(41729)
        // The popular-information endpoint takes no request parameters, so null is passed in their
        // place.
        submitDiscoverRequestWithCallback(scope, "recommend/information", null, PopularInformationCallback(callback))
        MethodTrace.exit(41729)
    }

    override fun fetchInformationList(
        scope: CoroutineScope,
        type: String,
        page: Int?,
        pageSize: Int,
        callback: ResponseCallback<InfoBeanListResult?>
    ) {
        MethodTrace.enter(41735)
        // type, the nullable page and pageSize go into InfoListRequestParams as given, with no
        // checks here.
        submitDiscoverRequestWithCallback(
            scope,
            "information/getList",
            InfoListRequestParams(type, page, pageSize),
            InformationListCallback(callback)
        )
        MethodTrace.exit(41735)
    }

    private class PopularInformationCallback(
        private val delegate: ResponseCallback<List<PopularInformation>?>
    ) : ResponseCallback<String?> {
        override fun callback(httpResult: Int, result: String?, errorMsg: String) {
            MethodTrace.enter(41715)
            // Only the information list inside the parsed wrapper reaches the delegate; if parsing
            // yields null, the delegate receives null with the original code and message.
            val parsed = TPGson.fromJson(result, PopularInfoBeanListResult::class.java)
            delegate.callback(httpResult, parsed?.information, errorMsg)
            MethodTrace.exit(41715)
        }

        override fun onRequest() {
            MethodTrace.enter(41717)
            super.onRequest()
            MethodTrace.exit(41717)
        }
    }

    private class InformationListCallback(
        private val delegate: ResponseCallback<InfoBeanListResult?>
    ) : ResponseCallback<String?> {
        override fun callback(httpResult: Int, result: String?, errorMsg: String) {
            MethodTrace.enter(41684)
            // Unlike the popular adapter, this forwards the whole parsed InfoBeanListResult rather
            // than one field of it.
            delegate.callback(httpResult, TPGson.fromJson(result, InfoBeanListResult::class.java), errorMsg)
            MethodTrace.exit(41684)
        }

        override fun onRequest() {
            MethodTrace.enter(41689)
            super.onRequest()
            MethodTrace.exit(41689)
        }
    }
}
