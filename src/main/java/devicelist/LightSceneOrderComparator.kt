/*
 * Comparator over LightSceneBean values for use in sort calls, with each comparison wrapped in
 * method tracing.
 */
package devicelist

import com.jaltatia.devicelistmanagerexport.bean.LightSceneBean
import tracelog.MethodTrace

// Sorts light scenes by order, highest first.
class LightSceneOrderComparator : Comparator<LightSceneBean> {

    override fun compare(left: LightSceneBean, right: LightSceneBean): Int {
        MethodTrace.enter(10709)
        // Swapping the arguments reverses the natural order: orders 3 and 5 give compareValues(5,
        // 3) > 0, so the scene with order 5 sorts first.
        val result = compareValues(right.order, left.order)
        MethodTrace.exit(10709)
        return result
    }
}
