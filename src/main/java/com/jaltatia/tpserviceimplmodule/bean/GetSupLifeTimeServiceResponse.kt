/*
 * Holds DeviceLifeTimeModel entries and defaults to an empty ArrayList when none are given.
 */
package com.jaltatia.tpserviceimplmodule.bean

import java.util.ArrayList

data class GetSupLifeTimeServiceResponse(
    val deviceLifeTimeModelList: List<DeviceLifeTimeModel> = ArrayList()
)
