/*
 * Carries the query_onboarding_status command as a nullable list of strings for Gson.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class MapdBean(

    @SerializedName("query_onboarding_status")
    val queryOnboardingStatus: ArrayList<String>? = null,

)
