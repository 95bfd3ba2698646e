/*
 * Turns native parcel-box metadata into groups of GL box info and keeps only boxes that survive an
 * overlap graph walked largest-first. It also computes bounding boxes for four-point axis-aligned
 * rectangles, and merges cached second-stream detections still inside a frame-based time window
 * into the current list, grouped by algoID.
 */
package com.jaltatia.media.util

import media.detect.box.BoxGraph
import media.detect.box.BoxRect
import media.detect.box.DetectedBox
import com.jaltatia.media.common.GLPoint
import com.jaltatia.media.common.ParcelBoxData
import com.jaltatia.media.common.PlayerGLBoxInfo
import com.jaltatia.media.common.SecondStreamData
import com.jaltatia.media.common.SmartData
import com.jaltatia.media.common.SmartDataType

/**
 * @Description:构建所有的快递区域盒子信息组
 * @Params: metaDataStr - 元数据字符串，smartDataType - 智能数据类型
 */
fun buildParcelBoxGroups(metaDataStr: String, smartDataType: SmartDataType): ArrayList<ArrayList<PlayerGLBoxInfo>> {
    // Only ParcelBox data is parsed; a null native result also yields an empty list.
    return if (smartDataType == SmartDataType.ParcelBox) {
        parseParcelBoxSmartDataNative(metaDataStr)?.map {
            it.map { it1 ->
                it1.transformGLBoxInfo()
            }.toCollection(ArrayList())
        }?.toCollection(ArrayList()) ?: arrayListOf()
    } else {
        arrayListOf()
    }
}
/**
 * @Description:按面积从大到小处理框，互相重叠的框在图中相连；仍在图中的框被保留，传播边框颜色后从图中移除
 * @Params: boxInfos - 盒子信息列表
 */
fun removeOverlappingBoxes(boxInfos : ArrayList<PlayerGLBoxInfo>): ArrayList<PlayerGLBoxInfo> {
    val detectedBoxes = boxInfos.map { DetectedBox(it) }

    // Descending area means that in the final loop, larger boxes are reached before the smaller
    // boxes they overlap.
    val sortedBoxes = detectedBoxes.sortedByDescending { it.area }
    val boxGraph = BoxGraph(sortedBoxes.toMutableSet())

    // Each unordered pair is tested once (j > i). With fewer than two boxes the outer range is
    // empty and no edges are added.
    for (i in 0 until sortedBoxes.size - 1) {
        for (j in i + 1 until sortedBoxes.size) {
            if (sortedBoxes[i].isOverlapping(sortedBoxes[j])) {
                boxGraph.addEdge(Pair(sortedBoxes[i], sortedBoxes[j]))
            }
        }
    }

    val filteredBoxes = ArrayList<PlayerGLBoxInfo>()
    // Only boxes still present in the graph's nodes when reached are kept, in descending-area
    // order. Whether a box is still there depends on what propagateBorderColor and removeNode did
    // for earlier, larger boxes.
    for (box in sortedBoxes) {
        if (boxGraph.nodes.contains(box)) {
            boxGraph.propagateBorderColor(box)
            filteredBoxes.add(box.boxInfo)
            boxGraph.removeNode(box)
        }
    }
    return filteredBoxes
}

/**
 * @Description:计算矩形的外接矩形框
 * @Params: 接收者 - 矩形的点集
 */
fun ArrayList<GLPoint>.computeBoundingBox(): BoxRect {
    // Any point set that is not a four-point axis-aligned rectangle gets an all-zero rect.
    if (!isAxisAlignedRect()) {
        return BoxRect(0f, 0f, 0f, 0f)
    }

    var minX = Float.MAX_VALUE
    var minY = Float.MAX_VALUE
    // -Float.MAX_VALUE rather than Float.MIN_VALUE, which is the smallest positive float and would
    // be wrong for negative coordinates.
    var maxX = -Float.MAX_VALUE
    var maxY = -Float.MAX_VALUE

    for (point in this) {
        if (point.x < minX) minX = point.x
        if (point.y < minY) minY = point.y
        if (point.x > maxX) maxX = point.x
        if (point.y > maxY) maxY = point.y
    }
    return BoxRect(minX, minY, maxX, maxY)
}

/**
 * @Description:判断是否是矩形
 * @Params: 接收者 - 矩形的点集
 */
fun ArrayList<GLPoint>.isAxisAlignedRect(): Boolean {
    if (size != 4) return false

    // 必须满足四个点且互不重复
    if (toMutableSet().size != 4) return false

    // 四个点的 x、y 坐标各自只能有两种取值
    val x = mutableSetOf<Float>()
    // E.g. (0,0), (2,0), (0,1), (2,1) gives x {0,2} and y {0,1}, so the result is true. A
    // duplicated point is already rejected above.
    val y = mutableSetOf<Float>()
    forEach {
        x.add(it.x)
        y.add(it.y)
    }
    return x.size == 2 && y.size == 2
}
/**
 * 将缓存中仍在时间范围内的二级检测数据按 algoID 分组，
 * 当前列表中没有该 algoID 的数据时，将该组缓存数据加入当前列表
 */
fun mergeCachedSmartData(currentPts: Long, currentSmartDataList: ArrayList<SmartData>, cachedSmartDataList: List<SmartData>) {
    // 过滤缓存中满足时间条件的数据
    val validCacheData = cachedSmartDataList.filter { cacheData ->
        if (cacheData is SecondStreamData) {
            // Entries that are not SecondStreamData are always dropped from the cache.
            isWithinTimeWindow(
                secondStreamData = cacheData,
                currentPts = currentPts
            )
        } else false
    }
    // 按检测算法ID分组缓存数据
    val cacheDataMap = validCacheData.groupBy {
        (it as? SecondStreamData)?.secondStreamAttr?.timeSpaceAttr?.algoID ?: 0
    }
    // 检查并合并缓存数据
    cacheDataMap.forEach { (algoID, cacheDataList) ->
        // 检查当前渲染组中是否已存在该algoID的数据
        val isExisting = currentSmartDataList.any {
            (it as? SecondStreamData)?.secondStreamAttr?.timeSpaceAttr?.algoID == algoID
        }
        // A cached group is added whole, and only when the current list has no entry with that
        // algoID.
        if (!isExisting) {
            // 将缓存数据添加到当前渲染组
            currentSmartDataList.addAll(cacheDataList)
        }
    }

}

/**
 * 判断是否在缓存时间范围内
 * secondStreamData 二级检测数据
 * currentPts 当前渲染时间
 *
 */
private fun isWithinTimeWindow(secondStreamData: SecondStreamData, currentPts: Long): Boolean {
    // The window is 6 units for detection regions and 3 otherwise, including when the attributes
    // are null.
    val detFrameBlank = secondStreamData.secondStreamAttr?.let {
        if (it.isDetectionRegion()) 6 else 3
    } ?: run {
        3
    }
    // E.g. timeScale 90000 with 3 gives 9000 × 3 = 27000, so data passes while currentPts - pts <
    // 27000. A pts later than currentPts always passes.
    return currentPts - secondStreamData.pts < secondStreamData.timeScale / 10 * (detFrameBlank)
}
/**
 * The native result may be null; callers map it to an empty list.
 */
private external fun parseParcelBoxSmartDataNative(metaDataStr: String): ArrayList<ArrayList<ParcelBoxData>>?
