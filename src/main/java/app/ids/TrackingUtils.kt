/*
 * Registers analytics callbacks on the ShareManager object that turn its favorite, playback,
 * download, share and media events into recorded events. trackActivity installs five anonymous
 * callback objects that each capture the given activity. Each handler uses that activity to
 * resolve its event id from a string resource and passes it on to
 * DataRecordUtils.trackEventOnActivity. Most handlers build a map of string properties and go
 * through recordEvent to recordEventRaw; the two no-argument playback handlers call recordEventRaw
 * with its empty default map. A later call to trackActivity replaces every callback, so later
 * events are tied to the newer activity.
 */
package app.ids

import app.res.StringRes
import android.app.Activity
import app.share.ShareManager
import com.jaltatia.tpdatastatistics.DataRecordUtils
import tracelog.MethodTrace

fun trackActivity(activity: Activity) {
    MethodTrace.enter(34204)
    registerTrackers(activity)
    MethodTrace.exit(34204)
}

/**
 * Unlike recordEventRaw, the property map is required here, so every caller that goes through it
 * supplies its own properties.
 */
private fun recordEvent(activity: Activity, eventId: String,
                        properties: HashMap<String, String>) {
    MethodTrace.enter(34208)
    recordEventRaw(activity, eventId, properties)
    MethodTrace.exit(34208)
}

private fun registerTrackers(baseActivity: Activity) {
    MethodTrace.enter(34186)

    // ShareManager is a single object, so the assignments below overwrite global callbacks also
    // set by ShareHelper.share.
    val shareManager = ShareManager

    shareManager.favoriteCallback = (object : ShareManager.FavoriteCallback {
        override fun onFavoriteAdded(detailTime: Long) {
            MethodTrace.enter(33870)
            // A zero or negative duration drops the event; the trace exit before each early return
            // keeps enter and exit paired, and the other handlers repeat this guard.
            if (detailTime <= 0) {
                MethodTrace.exit(33870)
                return
            }
            val properties = HashMap<String, String>()
            properties["duration"] = detailTime.toString()
            // Only the first added or removed favorite after isPending is set carries the extra
            // "enid" property, because the flag is cleared right away; for example, with the flag
            // set, two adds in a row give enid on the first event only.
            if (shareManager.isPending) {
                baseActivity.getString(StringRes.discover_live_more).let {
                    properties["enid"] = it
                }
                shareManager.isPending = false
            }
            recordEvent(baseActivity,
                baseActivity.getString(StringRes.discover_tab_video),
                properties)
            MethodTrace.exit(33870)
        }

        override fun onFavoriteRemoved(detailTime: Long) {
            MethodTrace.enter(33893)
            if (detailTime <= 0) {
                MethodTrace.exit(33893)
                return
            }
            val properties = HashMap<String, String>()
            properties["duration"] = detailTime.toString()
            // Same pending handling as onFavoriteAdded, but with its own resource strings for the
            // enid value and the event id.
            if (shareManager.isPending) {
                baseActivity.getString(StringRes.discover_info_more).let {
                    properties["enid"] = it
                }
                shareManager.isPending = false
            }
            recordEvent(baseActivity,
                baseActivity.getString(StringRes.discover_tab_info),
                properties)
            MethodTrace.exit(33893)
        }

        // The selected and updated events record only the duration and never read or clear
        // isPending.
        override fun onFavoriteSelected(detailTime: Long) {
            MethodTrace.enter(33832)
            if (detailTime <= 0) {
                MethodTrace.exit(33832)
                return
            }
            val properties = HashMap<String, String>()
            properties["duration"] = detailTime.toString()
            recordEvent(baseActivity,
                baseActivity.getString(StringRes.discover_tab_discover),
                properties)
            MethodTrace.exit(33832)
        }

        override fun onFavoriteUpdated(detailTime: Long) {
            MethodTrace.enter(33846)
            if (detailTime <= 0) {
                MethodTrace.exit(33846)
                return
            }
            val properties = HashMap<String, String>()
            properties["duration"] = detailTime.toString()
            recordEvent(baseActivity,
                baseActivity.getString(StringRes.discover_tab_recommend),
                properties)
            MethodTrace.exit(33846)
        }

    })

    shareManager.playbackCallback = (object : ShareManager.PlaybackCallback {
        override fun onPlaybackStarted(
            title: String,
            id: Int,
            cur: Int,
            infoUrl: String,
            detailTime: Long
        ) {
            MethodTrace.enter(34022)
            if (detailTime <= 0) {
                MethodTrace.exit(34022)
                return
            }
            val properties = HashMap<String, String>()
            properties["title"] = title
            properties["id"] = id.toString()
            // The position is stored one-based, so cur 0 is recorded as "1"; the seek, resume and
            // other position fields follow the same rule.
            properties["cur"] = (cur + 1).toString()
            properties["url"] = infoUrl
            properties["duration"] = detailTime.toString()
            recordEvent(baseActivity,
                baseActivity.getString(StringRes.discover_recommend_info),
                properties)
            MethodTrace.exit(34022)
        }

        // Records with no properties and no duration guard, using recordEventRaw's empty default
        // map.
        override fun onPlaybackPaused() {
            MethodTrace.enter(34027)
            recordEventRaw(baseActivity,
                baseActivity.getString(StringRes.discover_info_more))
            MethodTrace.exit(34027)
        }

        override fun onPlaybackSeeked(
            title: String,
            id: Int,
            cur: Int,
            videoUrl: String,
            detailTime: Long
        ) {
            MethodTrace.enter(33981)
            if (detailTime <= 0) {
                MethodTrace.exit(33981)
                return
            }
            val properties = HashMap<String, String>()
            properties["title"] = title
            properties["id"] = id.toString()
            properties["cur"] = (cur + 1).toString()
            properties["url"] = videoUrl
            properties["duration"] = detailTime.toString()
            recordEvent(baseActivity,
                baseActivity.getString(StringRes.discover_recommend_live),
                properties)
            MethodTrace.exit(33981)
        }

        override fun onPlaybackStopped() {
            MethodTrace.enter(33991)
            recordEventRaw(baseActivity,
                baseActivity.getString(StringRes.discover_live_more))
            MethodTrace.exit(33991)
        }

        override fun onPlaybackProgress(detailTime: Long) {
            MethodTrace.enter(33953)
            // Unlike the other guards, -1 passes: 0 and -5 are dropped, 3000 is recorded as
            // "3000", and -1 is recorded as the string "-1".
            if (detailTime <= 0 && detailTime != -1L) {
                MethodTrace.exit(33953)
                return
            }
            val properties = HashMap<String, String>()
            properties["duration"] = detailTime.toString()
            recordEvent(baseActivity,
                baseActivity.getString(StringRes.discover_product_more),
                properties)
            MethodTrace.exit(33953)
        }

        override fun onPlaybackResumed(
            model: String,
            id: Int,
            cur: Int,
            productUrl: String,
            detailTime: Long
        ) {
            MethodTrace.enter(33944)
            // Same guard as onPlaybackProgress, but here a -1 duration still records the event
            // with every other property.
            if (detailTime <= 0 && detailTime != -1L) {
                MethodTrace.exit(33944)
                return
            }
            val properties = HashMap<String, String>()
            properties["model"] = model
            properties["id"] = id.toString()
            properties["cur"] = (cur + 1).toString()
            properties["url"] = productUrl
            // -1 records the event without a duration
            if (detailTime != -1L) {
                properties["duration"] = detailTime.toString()
            }
            recordEvent(baseActivity,
                baseActivity.getString(StringRes.discover_recommend_product),
                properties)
            MethodTrace.exit(33944)
        }
    })

    shareManager.downloadCallback = (object : ShareManager.DownloadCallback2 {
        // Download events carry title, id, url and duration but no position, unlike the playback
        // events.
        override fun onDownloadStarted(title: String, id: Int, infoUrl: String, detailTime: Long) {
            MethodTrace.enter(34061)
            if (detailTime <= 0) {
                MethodTrace.exit(34061)
                return
            }
            val properties = HashMap<String, String>()
            properties["title"] = title
            properties["id"] = id.toString()
            properties["url"] = infoUrl
            properties["duration"] = detailTime.toString()
            recordEvent(baseActivity,
                baseActivity.getString(StringRes.discover_videos_card),
                properties)
            MethodTrace.exit(34061)
        }

    })

    shareManager.shareCallback = (object : ShareManager.ShareCallback {
        override fun onShareStarted(
            title: String,
            id: Int,
            type: String,
            infoUrl: String,
            detailTime: Long
        ) {
            MethodTrace.enter(34108)
            if (detailTime <= 0) {
                MethodTrace.exit(34108)
                return
            }
            val properties = HashMap<String, String>()
            properties["title"] = title
            properties["id"] = id.toString()
            properties["url"] = infoUrl
            properties["duration"] = detailTime.toString()
            // The type string is recorded exactly as given, with no mapping.
            properties["type"] = type
            recordEvent(baseActivity,
                baseActivity.getString(StringRes.discover_info_card),
                properties)
            MethodTrace.exit(34108)
        }

        // No duration guard applies, so every finished share is recorded, even with an empty
        // keyword.
        override fun onShareFinished(keyWord: String) {
            MethodTrace.enter(34080)
            val properties = HashMap<String, String>()
            properties["keyWord"] = keyWord
            recordEvent(baseActivity,
                baseActivity.getString(StringRes.discover_info_search),
                properties)
            MethodTrace.exit(34080)
        }
    })

    shareManager.mediaCallback = (object : ShareManager.MediaCallback {
        override fun onMediaSelected(className: String, classSubName: String, id: Int, productName: String, productModel: String, productUrl: String, detailTime: Long) {
            MethodTrace.enter(34166)
            if (detailTime <= 0) {
                MethodTrace.exit(34166)
                return
            }
            val properties = HashMap<String, String>()
            properties["className"] = className
            properties["classSubName"] = classSubName
            properties["id"] = id.toString()
            // productModel is stored under "model" and productName under "productName", in the
            // reverse of their parameter order.
            properties["model"] = productModel
            properties["productName"] = productName
            properties["url"] = productUrl
            properties["duration"] = detailTime.toString()
            recordEvent(baseActivity,
                baseActivity.getString(StringRes.discover_product_card),
                properties)
            MethodTrace.exit(34166)
        }

        // Like onShareFinished, this records its keyword with no guard.
        override fun onMediaRemoved(keyWord: String) {
            MethodTrace.enter(34122)
            val properties = HashMap<String, String>()
            properties["keyWord"] = keyWord
            recordEvent(baseActivity,
                baseActivity.getString(StringRes.discover_product_search),
                properties)
            MethodTrace.exit(34122)
        }
    })

    MethodTrace.exit(34186)
}

/**
 * The default map is evaluated on each call, so events recorded without properties each get a new
 * empty map rather than a shared one.
 */
private fun recordEventRaw(activity: Activity, eventId: String,
                           properties: HashMap<String, String> = HashMap()) {
    MethodTrace.enter(34191)
    // The event id comes first and the activity second, which is the reverse of this function's
    // own parameter order.
    DataRecordUtils.trackEventOnActivity(eventId, activity, properties)
    MethodTrace.exit(34191)
}
