package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Uses a fresh ModuleSectionInfo when none is given, so moduleSectionInfo is never null.
 */
class ReqModuleSectionInfoEntity(@c_2("deviceId") val deviceId: String,@c_2("moduleSectionInfo") val moduleSectionInfo: ModuleSectionInfo = ModuleSectionInfo())
