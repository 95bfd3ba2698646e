/*
 * Pairs a device identifier with module section info; each instance built without section info
 * gets its own new ModuleSectionInfo.
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

class ReqModuleSectionInfoEntity(@SerializedName("deviceId") val deviceId: String,@SerializedName("moduleSectionInfo") val moduleSectionInfo: ModuleSectionInfo = ModuleSectionInfo())
