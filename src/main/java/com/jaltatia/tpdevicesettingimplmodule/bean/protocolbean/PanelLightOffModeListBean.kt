/*
 * Holds the light-off modes in a list that starts empty rather than null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import java.util.ArrayList

data class PanelLightOffModeListBean(
    val lightOffModeList: ArrayList<LightOffModeListItem> = arrayListOf()
)
