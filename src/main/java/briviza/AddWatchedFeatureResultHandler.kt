/*
 * Turns the status code and JSON body of an add-face-pictures call into a single ResponseCallback
 * result. A nonzero code is passed straight through with its network error message. A zero code is
 * parsed, and the per-picture error codes decide the outcome: one picture reports its own code,
 * while several pictures are counted as failures and summarized in a localized message. Full
 * success returns the cover URL as data.
 */
package briviza

import app.async.ResponseCallback
import app.res.StringRes
import com.jaltatia.filelistplaybackimpl.bean.CloudAddWatchedVisitorFeatureResp
import com.jaltatia.filelistplaybackimpl.bean.FeaturePicInfo
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

/**
 * featurePicList is used only for its size, which picks single or batch handling and tells
 * all-failed from partly-failed.
 */
class AddWatchedFeatureResultHandler(private val featurePicList: ArrayList<FeaturePicInfo>, private val callback: ResponseCallback<String>) : (Pair<Int, String>) -> Unit {
    override fun invoke(httpResult: Pair<Int, String>) {
        MethodTrace.enter(92232)
        if (httpResult.first == 0) {
            val resp = TPGson.fromJson(
                httpResult.second,
                CloudAddWatchedVisitorFeatureResp::class.java
            )
            // A body that fails to parse, or has a null or empty result list, is reported as -1.
            if (resp?.resultList?.isNotEmpty() == true) {
                if (featurePicList.size == 1) {
                    // Only the first entry is read, and let passes a possibly null code so the
                    // when can tell a missing code (reported as -1) from 0 and from a real error
                    // code.
                    resp.resultList?.first()?.errorCode.let {
                        when (it) {
                            0 -> {
                                callback.callback(
                                    0,
                                    resp.coverUrl ?: "",
                                    ""
                                )
                            }
                            null -> {
                                callback.callback(
                                    -1,
                                    "",
                                    TPNetworkContext.getErrorMessage(
                                        -1))
                            }
                            else -> {
                                callback.callback(
                                    it,
                                    "",
                                    TPNetworkContext.getErrorMessage(it))
                            }
                        }
                    }
                } else {
                    // Entries with no error code count as failures; for example, codes [0, null,
                    // 3] give failNum 2.
                    val failNum = resp.resultList?.filter {
                        null == it.errorCode || 0 != it.errorCode
                    }?.size ?: 0
                    if (failNum == 0) {
                        callback.callback(
                            0,
                            resp.coverUrl ?: "",
                            ""
                        )
                    } else {
                        callback.callback(
                            -1,
                            "",
                            if (failNum == featurePicList.size) {
                                BaseApplication.app().getString(StringRes.featureAllAddFailed)
                            } else {
                                BaseApplication.app().getString(StringRes.featureAddFailed, failNum)
                            }
                        )
                    }
                }
            } else {
                callback.callback(
                    -1,
                    "",
                    TPNetworkContext.getErrorMessage(
                        -1)
                )
            }
        } else {
            // A nonzero network code skips parsing and is forwarded unchanged with its error
            // message.
            callback.callback(
                httpResult.first,
                "",
                TPNetworkContext.getErrorMessage(httpResult.first)
            )
        }

        MethodTrace.exit(92232)
    }

}
