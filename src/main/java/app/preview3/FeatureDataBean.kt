/*
 * Mutable record of one feature row, which the preview adapter reorders and toggles in place.
 */
package app.preview3

import tracelog.MethodTrace

/**
 * 功能数据bean
 *
 */
data class FeatureDataBean(
    var feature: Int,//功能常量
    var weight: Int,
    var imageResourceID: Int,//图片
    var textResource: String,//文字
    var checkStatus: Int    //开关
) {
    init {
        MethodTrace.enter(66247)
        MethodTrace.exit(66247)
    }
}
