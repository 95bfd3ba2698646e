/*
 * Holds the result of a pet detection check as a numeric status, an optional image buffer and that
 * image's width and height. Each is-method compares status with one of the six companion
 * constants, so a status that matches none of them makes all six return false.
 */
package com.jaltatia.filelistplaybackimpl.util.petdetection

class PetDetectResult(val status : Int, val petImg: ByteArray?, val petImgWidth: Int, val petImgHeight : Int){
    fun isNoPet(): Boolean{
        return status == STATUS_NO_PET
    }

    fun isManyPet(): Boolean{
        return status == STATUS_MANY_PET
    }

    fun isGood(): Boolean {
        return status == STATUS_GOOD
    }

    fun isPreprocessFailed() : Boolean {
        return status == STATUS_PREPROCESS_FAILED
    }

    fun isQualityFailed(): Boolean {
        return status == STATUS_QUALITY_FAILED
    }

    fun isSystemFailed(): Boolean {
        return status == STATUS_SYSTEM_FAILED
    }
    companion object{
        const val STATUS_GOOD = 1
        const val STATUS_NO_PET = 2
        const val STATUS_MANY_PET = 3
        const val STATUS_QUALITY_FAILED = 4
        const val STATUS_PREPROCESS_FAILED = 5
        const val STATUS_SYSTEM_FAILED = 6
    }
}
