/*
 * Holds a set of optional auto-upload settings: a master switch, a start and end time as strings,
 * and one switch each for several kinds of data; every field defaults to null.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class DalraNiaAutoUploadConfig(
    val autoUploadMasterSwitch: Boolean? = null,
    val uploadStartTime: String? = null,
    val uploadEndTime: String? = null,
    val videoAutoUploadSwitch: Boolean? = null,
    val pictureAutoUploadSwitch: Boolean? = null,
    val timeMiniatureAutoUploadSwitch: Boolean? = null,
    val humanMiniatureAutoUploadSwitch: Boolean? = null,
    val petDataAutoUploadSwitch: Boolean? = null,
    val studyMiniatureAutoUploadSwitch: Boolean? = null
)
