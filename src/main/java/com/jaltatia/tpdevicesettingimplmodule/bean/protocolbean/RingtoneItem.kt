/*
 * Holds one ringtone's display name and id, which RingtoneBean.transTo reads.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class RingtoneItem(val name: String,
                        val id: String
)
