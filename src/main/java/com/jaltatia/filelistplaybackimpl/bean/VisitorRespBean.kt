/*
 * Holds a visitor record, in which only isWatched has no default, and maps it onto a
 * FollowedPersonBean.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.jaltatia.tplibcomm.bean.FollowedPersonBean

data class VisitorRespBean(
    val visitorId: String? = null,
    val timestamp: String? = null,
    val comment: String? = null,
    val faceUrl: String? = null,
    val comparisonList: String? = null,
    val secretKeyId: String? = null,
    val isWatched: Boolean
) {
    fun toFollowedPersonBean(): FollowedPersonBean {
        val bean =
            FollowedPersonBean(isWatched, faceUrl, comment, visitorId, comparisonList)
        // A null or empty timestamp leaves visitTime as the constructor set it.
        if (!timestamp.isNullOrEmpty()) {
            bean.visitTime = timestamp
        }
        return bean
    }
}
