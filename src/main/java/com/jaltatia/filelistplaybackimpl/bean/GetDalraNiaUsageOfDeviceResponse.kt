/*
 * Response holding a list, declared non-null, of DalraNiaUsageOfDevice usage entries.
 */
package com.jaltatia.filelistplaybackimpl.bean

import java.util.ArrayList

data class GetDalraNiaUsageOfDeviceResponse(val usageList: ArrayList<DalraNiaUsageOfDevice>)
