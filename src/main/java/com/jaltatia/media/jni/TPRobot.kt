package com.jaltatia.media.jni

import tracelog.MethodTrace

object TPRobot {

    init {
        MethodTrace.enter(56959)
        // The library is stood in for by stubs' TPRobotNative.
        TPRobotNative.loadLibrary("TPMediaKit")
        MethodTrace.exit(56959)
    }


    /**
     * @param areaData 数据data
     * @param areaWidth 数据宽度
     * @param areaHeight 数据高度
     * @param type 数据类型
     */
    fun findLabelCenterInArea(areaData: ByteArray, areaWidth: Int, areaHeight: Int, type: Int): FloatArray? {
        MethodTrace.enter(56955)
        // Input is rejected when it is empty or when its size is not exactly areaWidth *
        // areaHeight, i.e. one byte per cell. For example, a 4x3 area needs 12 bytes. On rejection
        // the result is (0, 0) rather than null, so that value cannot be told apart from a real
        // centre at the origin.
        if(areaData.isEmpty() || areaData.size != areaWidth * areaHeight){
            MethodTrace.exit(56955)
            return floatArrayOf(0f, 0f)
        }

        // This may return null, and the null is passed straight back to the caller.
        val ret = findLabelCenterInAreaNative(areaData, areaWidth, areaHeight, type)
        MethodTrace.exit(56955)
        return ret
    }
    /**
     * C++ Jni接口
     *
     * @param data_ 数据data
     * @param areaWidth 数据宽度
     * @param areaHeight 数据高度
     * @param type 数据类型
     */
    private fun findLabelCenterInAreaNative(data_: ByteArray, areaWidth: Int, areaHeight: Int, type: Int): FloatArray? =
        TPRobotNative.findLabelCenterInAreaNative(data_, areaWidth, areaHeight, type)

}
