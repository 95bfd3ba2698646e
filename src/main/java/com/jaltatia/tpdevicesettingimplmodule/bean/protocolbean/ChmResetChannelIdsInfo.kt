/*
 * Lists the ids for a reset request as strings in a mutable ArrayList.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import java.util.ArrayList

data class ChmResetChannelIdsInfo(val ids: ArrayList<String>)
