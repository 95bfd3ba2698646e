/*
 * Wraps a box info and computes its bounding rectangle and area once, at construction.
 * isOverlapping treats two boxes as the same region when both point sets are axis-aligned
 * rectangles and their intersection over union exceeds 0.7.
 */
package media.detect.box

import com.jaltatia.media.common.PlayerGLBoxInfo
import com.jaltatia.media.util.computeBoundingBox
import com.jaltatia.media.util.isAxisAlignedRect
import tracelog.MethodTrace

public class DetectedBox(public val boxInfo: PlayerGLBoxInfo) {

    init {
        MethodTrace.enter(60983)
    }

    /**
     * Computed once, so later changes to objPoints do not update bounds or area.
     */
    private val bounds = boxInfo.objPoints.computeBoundingBox()

    public val area = bounds.area()

    init {
        MethodTrace.exit(60983)
    }

    public fun isOverlapping(other: DetectedBox): Boolean {
        MethodTrace.enter(61005)
        // 使用轴对齐包围盒判断重叠
        if (!boxInfo.objPoints.isAxisAlignedRect() || !other.boxInfo.objPoints.isAxisAlignedRect()) {
            MethodTrace.exit(61005)
            return false
        }


        // 计算交集区域
        val leftMax = maxOf(bounds.left, other.bounds.left)
        val topMax = maxOf(bounds.top, other.bounds.top)
        val rightMin = minOf(bounds.right, other.bounds.right)
        val bottomMin = minOf(bounds.bottom, other.bounds.bottom)

        // Boxes that only touch at an edge, or do not meet at all, count as not overlapping.
        if (leftMax >= rightMin || topMax >= bottomMin) {
            MethodTrace.exit(61005)
            return false
        }

        val intersectionArea = BoxRect(leftMax, topMax, rightMin, bottomMin).area()
        // Example: (0,0,10,10) and (1,0,11,10) intersect in 90 with a union of 100+100-90=110, a
        // ratio near 0.82, so they overlap. A shift of 5 gives 50/150, about 0.33, so they do not.
        val unionArea = area + other.area - intersectionArea

        // 交并比大于0.7时判定为有效相交
        val overlapping = unionArea > 0f && intersectionArea / unionArea > 0.7f
        MethodTrace.exit(61005)
        return overlapping
    }
}
