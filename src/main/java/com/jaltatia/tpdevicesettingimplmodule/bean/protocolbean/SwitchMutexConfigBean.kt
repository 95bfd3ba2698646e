/*
 * Pairs supportMutexId with the integer list curSupportList; neither may be null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import java.util.ArrayList

data class SwitchMutexConfigBean(val supportMutexId: String, val curSupportList: ArrayList<Int>)
