/*
 * Connects share actions and the auto-play setting label to the ShareManager object. share()
 * builds a share2.ShareHelper for the given activity and wraps it in SharePlatformCallbackImpl as
 * ShareManager's platform callback. It then registers the tracking callbacks through trackActivity
 * and stores the activity callback. Because these are fields on a single object, each call
 * replaces what an earlier call set. The platform callback turns video, information and product
 * entities into shareToPlatform arguments after mapping the platform enum. getAutoPlayModeString
 * turns the stored auto-play ordinal into a string resource id.
 */
package app.ids

import app.res.StringRes
import android.app.Activity
import android.content.Context
import app.share.ShareManager
import app.video.AutoPlayMode
import app.video.fromOrdinal
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.entity.SharePlatform
import com.jaltatia.tpdiscover.entity.VideoListItem
import com.jaltatia.tplibcomm.bean.SharePlatformBean
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import tracelog.MethodTrace

class ShareHelper {

    companion object {

        /**
         * Each share method does nothing when its item is null; the fourth argument is a single
         * space for videos and information and the product model for products.
         */
        class SharePlatformCallbackImpl(shareHelper: share2.ShareHelper) : ShareManager.SharePlatformCallback {
            private val shareHelper: share2.ShareHelper

            init {
                this.shareHelper = shareHelper
            }

            override fun shareVideo(videoListItem: VideoListItem?, platform: SharePlatform) {
                MethodTrace.enter(33748)
                if (videoListItem != null) {
                    shareHelper.shareToPlatform(ShareHelper.mapPlatform(platform),
                        videoListItem.videoUrl, videoListItem.title,
                        " ", videoListItem.thumbnail)
                }
                MethodTrace.exit(33748)
            }

            override fun shareInformation(informationItem: InformationItem?, platform: SharePlatform) {
                MethodTrace.enter(33716)
                if (informationItem != null) {
                    shareHelper.shareToPlatform(
                        ShareHelper.mapPlatform(platform),
                        informationItem.informationUrl,
                        informationItem.title,
                        " ",
                        if (informationItem.thumbnails.isEmpty()) "" else informationItem.thumbnails[0]
                    )
                }
                MethodTrace.exit(33716)
            }

            override fun shareProduct(product: Product?, platform: SharePlatform) {
                MethodTrace.enter(33732)
                if (product != null) {
                    shareHelper.shareToPlatform(ShareHelper.mapPlatform(platform),
                        product.productUrl, product.productName,
                        product.productModel, product.thumbnail)
                }
                MethodTrace.exit(33732)
            }
        }

        /**
         * QQ, WECHAT, WETCHA_CIRCLE and SINA map to the same-named bean values; any other platform
         * falls back to COPY_LINK.
         */
        private fun mapPlatform(platform: SharePlatform): SharePlatformBean {
            MethodTrace.enter(33784)
            val dest = when (platform) {
                SharePlatform.QQ -> SharePlatformBean.QQ
                SharePlatform.WECHAT -> SharePlatformBean.WECHAT
                SharePlatform.WETCHA_CIRCLE -> SharePlatformBean.WETCHA_CIRCLE
                SharePlatform.SINA -> SharePlatformBean.SINA
                else -> SharePlatformBean.COPY_LINK
            }
            MethodTrace.exit(33784)
            return dest
        }

        fun openShareHint(activity: Activity) {
            MethodTrace.enter(33764)
            ShareManager.openFavoriteList(activity)
            MethodTrace.exit(33764)
        }

        fun share(baseActivity: CommonBaseActivity<*>, callback: ShareManager.ActivityCallback) {
            MethodTrace.enter(33776)
            // A fresh share2.ShareHelper bound to baseActivity is created on every call and kept
            // alive only by the callback below.
            val shareHelper: share2.ShareHelper = share2.ShareHelper(baseActivity, true)
            val shareManager: ShareManager = ShareManager
            // The fully qualified name is needed because this class's own name, ShareHelper,
            // clashes with share2.ShareHelper inside this scope.
            shareManager.sharePlatformCallback = app.ids.ShareHelper.Companion.SharePlatformCallbackImpl(shareHelper)
            // Registering the tracking callbacks here ties them to the same activity as the share
            // callback.
            trackActivity(baseActivity)
            shareManager.activityCallback = callback
            MethodTrace.exit(33776)
        }

        // Returns the string resource describing the stored auto-play mode.
        fun getAutoPlayModeString(context: Context): Int {
            MethodTrace.enter(33795)
            // A missing preference reads as ordinal 0; the when below has no else branch, so it
            // covers BOTH, ONLY_WIFI and DISABLE, and each maps to its own label.
            val ordinal = SPUtils.getInt(context, "sp_auto_play_mode", 0)
            val mode = fromOrdinal(ordinal)
            val stringId: Int = when(mode) {
                AutoPlayMode.BOTH -> StringRes.auto_play_both
                AutoPlayMode.ONLY_WIFI -> StringRes.auto_play_only_wifi
                AutoPlayMode.DISABLE -> StringRes.auto_play_disable
            }
            MethodTrace.exit(33795)
            return stringId
        }
    }
}
