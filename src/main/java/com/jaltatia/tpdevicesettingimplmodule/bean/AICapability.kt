/*
 * Holds AI feature versions and limits as mutable fields that default to 0, empty strings and
 * false; the init block only records a trace enter and exit.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

/**
 * As a data class, its equality, hashCode and copy cover all ten fields, including the boolean
 * flag.
 */
data class AICapability(
    var mPeopleEnhanceVersion: Int = 0,
    var mVehicleEnhanceVersion: Int = 0,
    var mNonvehicleEnhanceVersion: Int = 0,
    var mFamilyFaceMaxNum: Int = 0,
    var mPelriNixVersion: String = "",
    var mFaceCompareVersion: String = "",
    var mCyveNixVersion: String = "",
    var mPeopleGalleryVersion: String = "",
    var mTalraVioVersion: String = "",
    var HasFamilyFaceMaxNumField: Boolean = false
){
    init {
        MethodTrace.enter(14290)
        MethodTrace.exit(14290)
    }
}
