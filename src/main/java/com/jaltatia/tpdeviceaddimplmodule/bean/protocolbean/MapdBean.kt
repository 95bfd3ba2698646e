package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

import java.util.ArrayList

/**
 * The annotated key names the operation; a null list sends no query.
 */
data class MapdBean(

    @c_2("query_onboarding_status")
    val queryOnboardingStatus: ArrayList<String>? = null,

)
