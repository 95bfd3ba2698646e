package com.jaltatia.tpdevicesettingimplmodule.bean

/**
 * @param positionPanRangeArray [0]水平转动范围起点 [1]水平转动范围终点
 * @param positionTiltRangeArray [0]垂直转动范围起点 [1]垂直转动范围终点
 * @param positionZoomRangeArray [0]焦距范围起点 [1]焦距范围终点
 * @param speedPanMax 水平运动速度最大值 默认0
 * @param speedTiltMax 垂直运动速度最大值 默认0
 * @param speedZoomMax 焦距调整速度最大值 默认0
 * @param isSupportAbsoluteMove 是否支持绝对运动 默认不支持false
 * @param isSupportRelativeMove 是否支持相对移动 默认不支持false
 * @param isSupportContinuousMove 是否支持连续移动 默认不支持false
 * @param isSupportPreset 是否支持预置点 默认不支持false
 * @param presetNumMax 最大预置点数量 默认0个
 * @param isSupportCalibrate 是否支持位置校准 默认不支持false
 * @param isSupportScanTour 是否支持扫描巡航 默认不支持false
 * @param isSupportMultiPointTour 是否支持多点巡航 默认不支持false
 * @param isSupportPanorama 是否支持全景拼接 默认不支持false
 * @param panoramaPicNum 全景拼接的图片数量 默认0
 * @param panoramaOverlapWidthPercent 全景拼接图片的重叠宽度比例 默认0.0
 * @param panoramaXCoordStart 全景拼接云台转动的x起点范围 默认0
 * @param panoramaXCoordEnd 全景拼接云台转动的x终点范围 默认0
 * @param distortionCorrectionK1 畸变校正系数1 默认0.0
 * @param distortionCorrectionK2 畸变校正系数2 默认0.0
 * @param isSupportPathTour 是否支持Map巡航 默认不支持false
 * @param pathTourSpotNumMax Map巡航的路径点数量，默认0
 * @param pathTourStayTimeMin Map巡航的最小止留时间，默认0
 * @param pathTourStayTimeMax Map巡航的最大止留时间，默认0
 * @param isSupportJalriLor 是否支持停车巡航 默认不支持false
 * @param jalriLorSupportList 支持停车巡航的位置数组，元素为1代表支持对应位置的停车点
 * (默认长度为12的数组，每一个元素默认0，即默认不支持)
 * @param jalriLorTimeMin 停车巡航最小时间，默认0
 * @param jalriLorTimeMax 停车巡航最大时间，默认0
 * @param isSupportPlan 是否支持定时巡航 默认不支持false
 * @param planSupportList 支持定时巡航的位置数组，元素为1代表支持对应位置的定时功能
 * (默认长度为12的数组，每一个元素默认0，即默认不支持)
 * @param planNumMax 每一个预置点最多支持巡航定时的数量，默认0
 * @param zoomMultipleRange 数组长度为2，默认0即zoomMultipleRange[0] zoomMultipleRange[1]都默认0
 * @param zoomMultiple 默认0
 * @param zoomSupportMethods 是否支持限制缩放，默认为0
 */
data class PtzCapability(
    val positionPanRangeArray: FloatArray = FloatArray(POSITION_PARAM_ARRAY_SIZE),
    val positionTiltRangeArray: FloatArray = FloatArray(POSITION_PARAM_ARRAY_SIZE),
    val positionZoomRangeArray: FloatArray = FloatArray(POSITION_PARAM_ARRAY_SIZE),
    val speedPanMax: Float = 0f,
    val speedTiltMax: Float = 0f,
    val speedZoomMax: Float = 0f,
    val homePositionMode: Int = 0,
    val isSupportAbsoluteMove: Boolean = false,
    val isSupportRelativeMove: Boolean = false,
    val isSupportContinuousMove: Boolean = false,
    val isSupportPreset: Boolean = false,
    val presetNumMax: Int = 0,
    val isSupportCalibrate: Boolean = false,
    val isSupportScanTour: Boolean = false,
    val isSupportMultiPointTour: Boolean = false,
    val isSupportPanorama: Boolean = false,
    val panoramaPicNum: Int = 0,
    val panoramaOverlapWidthPercent: Double = 0.0,
    val panoramaXCoordStart: Int = 0,
    val panoramaXCoordEnd: Int = 0,
    val distortionCorrectionK1: Double = 0.0,
    val distortionCorrectionK2: Double = 0.0,
    val isSupportPathTour: Boolean = false,
    val pathTourSpotNumMax: Int = 0,
    val pathTourStayTimeMin: Int = 0,
    val pathTourStayTimeMax: Int = 0,
    val isSupportJalriLor: Boolean = false,
    val jalriLorSupportList: IntArray = IntArray(PTZ_ACTION_MODE_TOTAL_NUM) { 0 },
    val jalriLorTimeMin: Int = 0,
    val jalriLorTimeMax: Int = 0,
    val isSupportPlan: Boolean = false,
    val planSupportList: IntArray = IntArray(PTZ_ACTION_MODE_TOTAL_NUM) { 0 },
    val planNumMax: Int = 0,
    val zoomMultipleRange: FloatArray = FloatArray(ZOOM_MULTIPLE_ARRAY_SIZE),
    val zoomMultiple: Float = 0f,
    val zoomSupportMethods:Int =0
) {

    // These sizes set only the lengths of the default arrays. Arrays passed to the constructor are
    // not checked against them.
    companion object {
        /**
         * Length of the pan, tilt and zoom position range arrays: index 0 is the start of the
         * range and index 1 is the end. By default both are 0f, giving a range of 0 to 0.
         */
        const val POSITION_PARAM_ARRAY_SIZE = 2
        /**
         * Length of jalriLorSupportList and planSupportList, one slot per position. A value of 1
         * marks that position as supported. The defaults are all 0, so no position is supported.
         */
        const val PTZ_ACTION_MODE_TOTAL_NUM = 12
        /**
         * Length of zoomMultipleRange. By default both ends are 0f.
         */
        const val ZOOM_MULTIPLE_ARRAY_SIZE = 2
    }


}
