/*
 * Lists the remote-add results, defaulting to an empty list when built without arguments.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import java.util.ArrayList

data class ChmAddRemoteDevRes(val result: ArrayList<ChmAddRemoteDevResult> = arrayListOf())
