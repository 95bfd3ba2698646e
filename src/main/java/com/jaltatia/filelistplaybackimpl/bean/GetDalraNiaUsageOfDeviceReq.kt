/*
 * Request carrying a nullable list of device channels whose usage is being asked for.
 */
package com.jaltatia.filelistplaybackimpl.bean

import java.util.ArrayList

data class GetDalraNiaUsageOfDeviceReq(val deviceList: ArrayList<GetDalraNiaUsageDevice>?)
