/*
 * Looks up a product picture URL for a device model from a cloud service. It also downloads images
 * on a background coroutine and loads drawable resources or URLs into ImageViews through a shared
 * image loader. loadRealImgUrl serializes a one-item request, submits it and reports through
 * UrlLoadCallback, calling onLoading first and then success or failure. The view helpers return
 * early on a null view, and every load keeps images in memory cache with disk cache turned off.
 */
package com.jaltatia.tpdeviceaddimplmodule.utils

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.async.RequestExecutor
import app.deviceadd.AnimIds
import com.google.gson.reflect.TypeToken
import com.jaltatia.gson.TPGson
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.log.TPLog
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RealImgHelper {

    private val TAG = RealImgHelper::class.java.simpleName

    /**
     * Request body for the intro endpoint; it holds a list, but loadRealImgUrl always sends a
     * single model, which may be null.
     */
    data class ProductRequest(
        val productModels: List<String?>? = null
    )

    /**
     * One entry of the intro response; of its fields, only picture is read in this object.
     */
    data class ProductModel(
        val productName: String? = null,
        val productModel: String? = null,
        val spotlight: String? = null,
        val picture: String? = null
    )

    /**
     * loadRealImgUrl calls onLoading before anything else, so a caller can show progress even when
     * the request fails at once.
     */
    interface UrlLoadCallback {
        fun onLoadSuccess(url: String)
        fun onLoadFail()
        fun onLoading()
    }

    @JvmStatic
    fun loadRealImgUrl(deviceModel: String?, callback: UrlLoadCallback) {
        callback.onLoading()
        TPGson.toJson(ProductRequest(
            listOf(deviceModel)
        )).let {
            // A null or empty serialized body ends in onLoadFail without any network call.
            if (it.isNullOrEmpty()) {
                callback.onLoadFail()
                return
            }

            TPLog.d(TAG, "requestBody: $it")
            // Inside onSuccess, `it` is the request result, and its second element is parsed as a
            // JSON array of ProductModel.
            RequestExecutor.executeSingleRequest(
                request = {
                    TPNetworkContext.submitCloudRequestWithSubUrl(
                        "/discovery/product/intro",
                        "", it, "service.shoppingCloud"
                    )
                },
                onSuccess = {
                    val modelListRsp = TPGson.fromJson<ArrayList<ProductModel>>(
                        it.second,
                        object : TypeToken<ArrayList<ProductModel>>() {}.type
                    )
                    val realUrl = if (modelListRsp?.isEmpty() == true) "" else modelListRsp?.get(0)?.picture ?: ""
                    if (realUrl.isNotEmpty()) {
                        // Only the first entry's picture is used. An empty list, a null parse
                        // result or a null picture all give an empty URL and end in onLoadFail.
                        // For example, a response whose first entry has no picture fails even if
                        // the second entry has one.
                        TPLog.d(TAG, "pictureUrl: $realUrl")
                        callback.onLoadSuccess(realUrl)
                    } else {
                        callback.onLoadFail()
                    }
                },
                onException = {
                    callback.onLoadFail()
                }
            )
        }
    }

    interface DownloadCallback2 {
        fun onSuccess(file: File)
        fun onFailure()
    }

    /**
     * The download runs on the IO dispatcher, and the callback runs on Main. A null file from the
     * loader is reported as onFailure. Because the job belongs to the caller's scope, cancelling
     * that scope can drop the callback.
     */
    fun downloadRealImg(scope: CoroutineScope, url: String, callback: DownloadCallback2) {
        scope.launch(Dispatchers.IO) {
            val file = TPImageLoaderUtil.getInstance().downloadImg(BaseApplication.getInstance(), url)
            withContext(Dispatchers.Main) {
                if (file != null) {
                    callback.onSuccess(file)
                } else {
                    callback.onFailure()
                }
            }
        }
    }

    fun loadResImg(imageView: ImageView?, @DrawableRes resId: Int, isGif: Boolean) {
        if (imageView == null) {
            return
        }
        TPImageLoaderUtil.getInstance().loadImg(
            BaseApplication.getInstance(), resId, imageView,
            TPImageLoaderOptions().setMemoryCache(true).setDiskCache(false).setGif(isGif)
        )
    }

    /** Loads a picture from its URL; a null view or an empty URL leaves the view as it is. */
    fun loadImg(imageView: ImageView?, url: String?) {
        if (imageView == null || url.isNullOrEmpty()) {
            return
        }
        TPImageLoaderUtil.getInstance().loadImg(
            BaseApplication.getInstance(), url, imageView,
            TPImageLoaderOptions().setMemoryCache(true).setDiskCache(false)
        )
    }

    /**
     * Any non-null URL, even an empty one, goes through the URL load with resId as the error
     * picture. Only a null URL loads the drawable directly.
     */
    fun loadImgWithFallback(imageView: ImageView?, @DrawableRes resId: Int, url: String?) {
        if (imageView == null) {
            return
        }
        if (url != null) {
            TPImageLoaderUtil.getInstance().loadImg(
                BaseApplication.getInstance(), url, imageView,
                TPImageLoaderOptions()
                    .setErrPic(ContextCompat.getDrawable(BaseApplication.getInstance(), resId))
                    .setMemoryCache(true)
                    .setDiskCache(false)
            )
        } else {
            TPImageLoaderUtil.getInstance().loadImg(
                BaseApplication.getInstance(), resId, imageView,
                TPImageLoaderOptions().setMemoryCache(true).setDiskCache(false)
            )
        }
    }

    /**
     * A resId of 0 counts as no image and makes the view INVISIBLE, so it keeps its layout space.
     * isGif defaults to true here, unlike loadResImg.
     */
    fun loadResImgOrHide(imageView: ImageView?, @DrawableRes resId: Int, isGif: Boolean = true) {
        if (imageView == null) {
            return
        }
        if (resId != 0) {
            imageView.visibility = View.VISIBLE
            TPImageLoaderUtil.getInstance().loadImg(
                BaseApplication.getInstance(), resId, imageView,
                TPImageLoaderOptions().setMemoryCache(true).setDiskCache(false).setGif(isGif)
            )
        } else {
            imageView.visibility = View.INVISIBLE
        }
    }

    fun animateVisibility(imageView: ImageView?, visible: Boolean) {
        if (imageView == null) {
            return
        }
        if (visible) {
            // The animation is attached to the view before start so that the hide branch can find
            // it through imageView.animation.
            val animation = AnimationUtils.loadAnimation(BaseApplication.getInstance(), AnimIds.loadingAnim)
            imageView.visibility = View.VISIBLE
            imageView.animation = animation
            animation.start()
        } else {
            // Only an attached animation is cancelled and cleared, so hiding twice does nothing
            // more. GONE then removes the view from layout.
            val animation = imageView.animation
            if (animation != null) {
                animation.cancel()
                imageView.animation = null
            }
            imageView.visibility = View.GONE
        }
    }
}
