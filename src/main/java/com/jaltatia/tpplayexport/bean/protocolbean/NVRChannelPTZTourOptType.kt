/*
 * Operations on an NVR channel's PTZ tour points and on running the tour.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

enum class NVRChannelPTZTourOptType {
    /**
     * 增加新巡航点
     */
    ADD,

    /**
     * 删除巡航点
     */
    DELETE,

    /**
     * 开启PTZ轮询巡航
     */
    START,

    /**
     * 退出PTZ轮询巡航
     */
    STOP
}
