/*
 * Top-level bind entity whose cloud_status key holds the nested status, so the bind state is
 * reached through cloudStatus.bind.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

class RouterDevBindEntity(@SerializedName("cloud_status") val cloudStatus: RouterDevBindCloudStatus = RouterDevBindCloudStatus())
