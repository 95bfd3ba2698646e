/*
 * Models a Gson-mapped response listing watched visitors and converts it into FollowedPersonBean
 * objects. toFollowedPersonBeanList walks the list by index and calls toFollowedPersonBean for
 * each visitor. That call builds the person bean from the visitor's fields and from
 * getFollowedVisitorFeatureList. getFollowedVisitorFeatureList in turn turns each face picture
 * into a bean through toFollowedVisitorFeature. At each level, entries lacking required fields
 * become null and are silently dropped, so the output lists can be shorter than the input.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import tracelog.MethodTrace

/**
 * Watched-visitor list response. Each entry of `watchedVisitorList` is a
 * [WatchedVisitor].
 *
 * - [WatchedVisitor.isReminded] is the reminder toggle (`isRemindSet`).
 * - [WatchedVisitor.featureList] holds the face-picture
 *   [FollowedVisitorFeatureBean] entries (`facePictureList`).
 * - [FollowedVisitorFeatureBean.isCover] marks the cover picture.
 */
data class CloudGetWatchedVisitorListResp(
    @SerializedName(
        "watchedVisitorList"
    )
    val watchedVisitorList: ArrayList<WatchedVisitor>? = null
) {

    data class WatchedVisitor(
        @SerializedName("watchedVisitorId")
        val followedId: String? = null,
        @SerializedName("comment")
        val comment: String? = null,
        @SerializedName("isRemindSet")
        val isReminded: Boolean? = null,
        @SerializedName("visitTimeMs")
        val visitTimeMs: Long? = null,
        @SerializedName("facePictureList")
        val featureList: ArrayList<FollowedVisitorFeatureBean>? = null
    ) {

        data class FollowedVisitorFeatureBean(
            @SerializedName("pictureId")
            val picId: String? = null,
            @SerializedName("faceUrl")
            val faceUrl: String? = null,
            @SerializedName("secretKeyId")
            val secretKeyId: String? = null,
            @SerializedName("type")
            val secretType: Int? = null,
            @SerializedName("decryptKey")
            val decryptKey: String? = null,
            @SerializedName("extraParams")
            val extraParams: JSONObject? = null,
            @SerializedName("isCover")
            val isCover: Boolean? = null
        ) {
            /**
             * Builds a picture bean only when picId, faceUrl and isCover are all non-null,
             * otherwise returns null. A missing secretType becomes 0, while secretKeyId,
             * decryptKey and extraParams pass through even when null.
             */
            fun toFollowedVisitorFeature(): FollowedPersonBean? {
                MethodTrace.enter(27988)
                val bean = if (picId != null && faceUrl != null && isCover != null) {
                    FollowedPersonBean(picId, faceUrl, secretKeyId, decryptKey, secretType ?: 0, extraParams, isCover)
                } else null
                MethodTrace.exit(27988)
                return bean
            }
        }

        /**
         * Never returns null: a null or empty featureList gives an empty list. Pictures rejected
         * by toFollowedVisitorFeature are skipped, so two pictures where one lacks faceUrl yield a
         * one-element list.
         */
        fun getFollowedVisitorFeatureList(): ArrayList<FollowedPersonBean> {
            MethodTrace.enter(28154)
            val result = ArrayList<FollowedPersonBean>()
            featureList?.let {
                if (it.isNotEmpty()) {
                    result.addAll(it.mapNotNull { it.toFollowedVisitorFeature() })
                }
            }
            MethodTrace.exit(28154)
            return result
        }
    }

    /**
     * Returns null when the list is null or empty, when index is at or past its end, or when that
     * visitor's isReminded is null. A missing visitTimeMs is passed on as the string "0".
     */
    fun toFollowedPersonBean(index: Int): FollowedPersonBean? {
        MethodTrace.enter(28279)
        val result = watchedVisitorList?.let { list ->
            if (list.isNotEmpty() && index < list.size) {
                list[index].let { watched ->
                    watched.isReminded?.let { reminded ->
                        FollowedPersonBean(
                            watched.comment, watched.followedId, reminded,
                            (watched.visitTimeMs ?: 0L).toString(), watched.getFollowedVisitorFeatureList()
                        )
                    }
                }
            } else null
        }
        MethodTrace.exit(28279)
        return result
    }

    /**
     * Keeps watchedVisitorList order and drops visitors that toFollowedPersonBean rejects. For
     * example, three visitors where the second has no isReminded produce a two-element list.
     */
    fun toFollowedPersonBeanList(): ArrayList<FollowedPersonBean> {
        MethodTrace.enter(28324)
        val result = ArrayList<FollowedPersonBean>()
        watchedVisitorList?.let {
            if (it.isNotEmpty()) {
                result.addAll(it.mapIndexedNotNull { index, _ ->
                    toFollowedPersonBean(index)
                })
            }
        }
        MethodTrace.exit(28324)
        return result
    }
}
