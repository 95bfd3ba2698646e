/*
 * Turns beans whose locations are stored at 10000 times display-rectangle coordinates into
 * on-screen tags, merging tags whose rectangles overlap along a shared edge into one aggregated
 * tag, and keeps the selection across redraws. updateAll stores the beans and updateDisplayRect
 * stores a pending rectangle. notifyChanged, on the main thread only, turns that rectangle into
 * DisplayParamBean scales. rescaleBeans then maps allBeans into parent-view pixels,
 * switchEdgeModes flips locator modes for tags cut by the parent bounds, and refreshVisibleBeans
 * groups and merges the result before the layout is synced and the selection restored. The dirty
 * and sizeChanged flags and currentParams carry state from one call to the next.
 */
package app.nortatro

import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpplayexport.ui.NortaTroLayout
import com.jaltatia.tpplayexport.ui.NortaTroView
import tracelog.MethodTrace
import app.res.common.ThemeIds
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Holds no views itself: every method that touches the screen takes the NortaTroLayout, and sizes
 * are measured on that layout's parent view.
 */
class NortaTroHelper {

    /**
     * Property initializers run in declaration order, so this enter and the exit in the later init
     * block bracket all the field setup between them.
     */
    init {
        MethodTrace.enter(48690)
    }

    /**
     * Raw beans from updateAll; switchLocatorModeIfEdge also writes locator modes back into these
     * entries.
     */
    private val allBeans = ArrayList<NortaTroHelperBean>()
    /**
     * Copies of allBeans in parent-view pixels, rebuilt in full by each rescaleBeans call; its
     * size is compared with allBeans in notifyChanged's no-change check.
     */
    private val scaledBeans = ArrayList<NortaTroHelperBean>()
    /**
     * The merged result that is actually shown; a bean here may carry several ids, and
     * rescaleBeans moves its location and edgeRect in place.
     */
    private val visibleBeans = ArrayList<NortaTroHelperBean>() // 每个bean为一个单独可点击的ARTagView
    /**
     * Set by a tap or by selectAndLocate; cleared by an empty updateAll, by an unhandled touch, or
     * by reset when clearSelected is true; it takes priority over pendingIds.
     */
    var selectedIds: IntArray? = null // 选中的ID
        private set
    /**
     * Used at most once, by the next notifyChanged that rebuilds the tags while nothing is
     * selected.
     */
    private var pendingIds: IntArray? = null // 待选中的ID
    /**
     * Scales last applied; notifyChanged sets it to null when it reuses it, which makes the next
     * rescale treat the old scale as 0.
     */
    private var currentParams: DisplayParamBean? = null
    /**
     * Set when the data differ or the scale moves by 1 or more; cleared after notifyChanged
     * rebuilds the tags and by reset.
     */
    private var dirty = false
    /**
     * Only recomputed when the scale changes by at least 1; otherwise it keeps its last value.
     */
    private var sizeChanged = false // 宽度或高度减小
    /**
     * An empty rectangle means there are no new parameters; notifyChanged empties it once it has
     * taken the value.
     */
    private val pendingRect = RectF() // 待更新

    /**
     * Used as the name of every merged bean that carries more than one id.
     */
    private val aggregatedText = BaseApplication.BASEINSTANCE.getString(ThemeIds.ar_tag_aggregated_text) // 聚合名称
    /**
     * Only used to measure a tag's width when no size is known yet.
     */
    private val textPaint = Paint().apply { textSize = NortaTroView.textSize() }

    var listener: Listener? = null

    /**
     * Passed to layout.syncTags; taps are ignored while there are no beans or when the view has no
     * ids.
     */
    private val clickListener: (View) -> Unit = { view ->
        if (!allBeans.isEmpty()) {
            val tag = view as? NortaTroView
            val id = tag?.ids
            if (tag != null && id != null) {
                // True only when the previous selection was exactly this one id: selected [7] then
                // a tap on [7] gives true, while a tap on [7, 9] gives false because the size is
                // 2.
                val single = selectedIds?.let { it.size == 1 && it.contentEquals(id) } ?: false
                // The clone gives selectedIds its own array, separate from the view's.
                selectedIds = id.clone()
                listener?.onLocatorSelected(id, calculateAveragePoint(tag), single)
            }
        }
    }

    init {
        MethodTrace.exit(48690)
    }

    /**
     * All width and height checks measure this view; the layout itself is used when its parent is
     * not a View.
     */
    private fun getParentView(layout: NortaTroLayout): View {
        MethodTrace.enter(48708)
        val parentView = layout.parent as? View ?: layout
        MethodTrace.exit(48708)
        return parentView
    }

    // 把poi聚合为一个click
    fun aggregate(beans: List<NortaTroHelperBean>, layout: NortaTroLayout): List<NortaTroHelperBean> {
        MethodTrace.enter(49068)
        val mutableBeans = beans.toMutableList()
        if (mutableBeans.size > 1) {
            mutableBeans.sortBy { it.location.x } // 初始化按照x的坐标从小到大排序，保证前面一个的x坐标小于后面的x坐标
        }
        while (mergeOverlapping(mutableBeans, layout)) {
            if (mutableBeans.size > 1) {
                mutableBeans.sortBy { it.location.x }
            }
        }
        MethodTrace.exit(49068)
        return mutableBeans
    }

    // 检测两两区域是否重叠，是否在一个边上，并调整显示方式
    // 返回true代表有合并
    private fun mergeOverlapping(beans: MutableList<NortaTroHelperBean>, layout: NortaTroLayout, checkOnly: Boolean = false): Boolean {
        MethodTrace.enter(49130)
        beans.forEachIndexed { index, item -> // 注意：编号大的，在右边
            for (i in 0 until index) {
                val item2 = beans[i]
                val intersect = RectF(item.edgeRect)
                if (intersect.intersect(item2.edgeRect.left, item2.edgeRect.top, item2.edgeRect.right, item2.edgeRect.bottom)) { // item2是在item左边
                    val newRect1 = RectF(item.edgeRect)
                    newRect1.union(item2.edgeRect)
                    val atSameEdge =
                        (abs(intersect.left - newRect1.left) < EDGE_THRESHOLD_X || // x轴方向，两个view几乎紧挨
                                abs(intersect.right - newRect1.right) < EDGE_THRESHOLD_X) &&
                                ((abs(intersect.top - newRect1.top) < EDGE_THRESHOLD_Y) || // y轴方向，两个view几乎在同一行
                                        (abs(intersect.bottom - newRect1.bottom) < EDGE_THRESHOLD_Y))
                    if (atSameEdge) { // 在同一挨边
                        // Returns before touching the list, so notifyChanged can probe for merges
                        // without side effects.
                        if (checkOnly) {
                            MethodTrace.exit(49130)
                            return true
                        }
                        // Each location is weighted by its id count: item2 at x=100 with 1 id and
                        // item at x=200 with 3 ids give (100+600)/4 = 175.
                        val x2 = item2.location.x * item2.ids.size // 聚合时，求位置时使用加权平均
                        val y2 = item2.location.y * item2.ids.size // 聚合时，求位置时使用加权平均
                        val ids = item2.ids + item.ids
                        // Both beans would need to have no ids for this to fail; the pair is then
                        // skipped and the search goes on.
                        if (ids.isNotEmpty()) {
                            val x1 = item.location.x * item.ids.size // 聚合时，求位置时使用加权平均
                            val y1 = item.location.y * item.ids.size // 聚合时，求位置时使用加权平均
                            val location = PointF(
                                (x1 + x2) / ids.size,
                                (y1 + y2) / ids.size
                            )
                            // A bean with more than one id always becomes an AGGREGATION with the
                            // aggregated name; otherwise item's type and name are kept.
                            var tagType = item.tagType
                            if (ids.size > 1) { // 聚合区域
                                tagType = NortaTroView.TagType.AGGREGATION
                            }
                            val newTag = NortaTroHelperBean(
                                ids = ids,
                                location = location,
                                name = if (ids.size > 1) aggregatedText else item.name,
                                tagType = tagType
                            )
                            // Gives the new bean its edge rectangle and mode, so the next pass of
                            // aggregate can compare it with the others.
                            switchLocatorModeIfEdge(newTag, layout)
                            beans.remove(item)
                            beans.remove(item2)
                            beans.add(newTag)
                            MethodTrace.exit(49130)
                            // Returns right after changing the list, so the iteration never runs
                            // on over the modified list.
                            return true
                        }
                    }
                }
            }
        }
        MethodTrace.exit(49130)
        return false
    }

    // 遍历各个点，通过坐标系看联合的区域
    private fun groupByPosition(beans: List<NortaTroHelperBean>, layout: NortaTroLayout): List<NortaTroHelperBean> {
        MethodTrace.enter(49252)
        val groupByPos = beans.groupBy { it.location }
        // 可能一个坐标点有多个bean
        // 聚合单个或多个
        val aggregates = aggregate(mergeGroups(groupByPos).toList(), layout)
        MethodTrace.exit(49252)
        return aggregates
    }

    // 聚合到一起
    private fun mergeGroups(groups: Map<PointF, List<NortaTroHelperBean>>): Collection<NortaTroHelperBean> {
        MethodTrace.enter(49167)
        val merged = groups.mapValues {
            var ids = intArrayOf()
            for (id in it.value) {
                ids += id.ids
            }
            it.value.first().copy(ids = ids)
        }.values
        MethodTrace.exit(49167)
        return merged
    }

    // 重新刷新
    private fun refreshVisibleBeans(layout: NortaTroLayout) {
        MethodTrace.enter(49050)
        val newVisibleBeans: List<NortaTroHelperBean>
        if (visibleBeans.isEmpty()) {
            // 未展开过，需要重新计算
            newVisibleBeans = groupByPosition(scaledBeans, layout)
        } else {
            if (sizeChanged) {
                // 宽度或高度减小，需要重新计算
                val newBeans = mutableListOf<NortaTroHelperBean>()
                val idBeanMaps = visibleBeans.map { showBean ->
                    // 要保留下来的全部或部分
                    val allBeans = scaledBeans
                        .filter { it.ids.size == 1 && showBean.ids.contains(it.ids.first()) }
                    allBeans.groupBy { it.location } // 一个location有多个点
                }
                idBeanMaps.forEach { map ->
                    val values = mergeGroups(map)
                    // A group left at one location needs no overlap merge.
                    if (values.size == 1) {
                        newBeans += values.single()
                    } else {
                        newBeans.addAll(aggregate(values.toList(), layout))
                    }
                }
                newVisibleBeans = groupByPosition(newBeans, layout)
            } else {
                newVisibleBeans = groupByPosition(visibleBeans, layout)
            }
        }
        // The list is cleared only after the new one is built, because the last branch above reads
        // visibleBeans as its input.
        visibleBeans.clear()
        visibleBeans += newVisibleBeans
        MethodTrace.exit(49050)
    }

    // 切换显示模式
    private fun switchLocatorModeIfEdge(bean: NortaTroHelperBean, layout: NortaTroLayout): Boolean {
        MethodTrace.enter(49389)
        val parentView = getParentView(layout)
        val parentWidth = parentView.width.toFloat()
        val parentHeight = parentView.height.toFloat()
        if (parentWidth == 0f || parentHeight == 0f) {
            TPLog.e(TAG, "checkAndSwitchLocatorModeIfEdge, measure size is 0.")
            MethodTrace.exit(49389)
            return false
        }
        // This is the bean's own rectangle, so the steps below change bean.edgeRect in place even
        // when the method returns false.
        val edgeRect = bean.edgeRect
        val lastTag = layout.findLastTag {
            it.name == bean.name && it.ids != null
        }
        // A drawn tag with the same name gives the real size; the measured text is used only when
        // neither that tag nor an earlier size is available.
        lastTag?.let { edgeRect.set(it.displayRectF) }
        if (edgeRect.isEmpty) { // 尺寸未计算
            edgeRect.set(
                0f,
                0f,
                textPaint.measureText(NortaTroView.ellipsize(textPaint, bean.name)) + NortaTroView.textPadding(),
                NortaTroView.tagHeight()
            )
        }
        val rawX = bean.location.x
        val rawY = bean.location.y
        // Places the rectangle at the anchor point and then shifts it by the offset getOffset
        // returns for the current mode and rounded size.
        edgeRect.offsetTo(rawX, rawY)
        val offset = NortaTroView.getOffset(bean.locatorMode, edgeRect.width().roundToInt(), edgeRect.height().roundToInt())
        edgeRect.offset(offset.x.toFloat(), offset.y.toFloat())
        val parentRect = RectF(0f, 0f, parentWidth, parentHeight)
        val intersect = RectF(parentRect)
        if (!intersect.contains(edgeRect) && intersect.intersect(edgeRect.left, edgeRect.top, edgeRect.right, edgeRect.bottom)) {
            var newMode = bean.locatorMode
            val newRect = RectF(edgeRect) // 边界保存新位置
            // Clipping to the parent sets a cut side to exactly 0 or the parent size, so exact
            // float comparison finds it. Left is tested before right, then top, then bottom, and
            // only the first match applies. Example: (-20,50,80,90) clips to (0,50,80,90), which
            // gives LEFT.
            when {
                0f == intersect.left -> {
                    newMode = newMode.withEdge(NortaTroView.Edge.LEFT)
                    newMode = adjustAnchor(intersect, newMode, parentHeight)
                }
                parentWidth == intersect.right -> {
                    newMode = newMode.withEdge(NortaTroView.Edge.RIGHT)
                    newMode = adjustAnchor(intersect, newMode, parentHeight)
                }
                0f == intersect.top -> {
                    newMode = newMode.withEdge(NortaTroView.Edge.TOP)
                }
                parentHeight == intersect.bottom -> {
                    newMode = newMode.withEdge(NortaTroView.Edge.BOTTOM)
                }
            }
            newRect.offsetTo(rawX, rawY)
            val newOffset = NortaTroView.getOffset(newMode, newRect.width().roundToInt(), newRect.height().roundToInt())
            newRect.offset(newOffset.x.toFloat(), newOffset.y.toFloat())
            val newIntersect = RectF(parentRect)
            // Still partly cut with the new mode: the bean's mode is left as it was.
            if (!newIntersect.contains(newRect) && newIntersect.intersects(newRect.left, newRect.top, newRect.right, newRect.bottom)) {
                MethodTrace.exit(49389)
                return false
            }
            bean.locatorMode = newMode
            // 回写原来的位置
            edgeRect.set(newRect)
            // rescaleBeans rebuilds scaledBeans as copies of allBeans, so without this write the
            // new mode would be lost on the next rescale.
            val newBean = allBeans.find { matchIds(it.ids, bean.ids) }
            newBean?.let { it.locatorMode = newMode } //  update信息
            MethodTrace.exit(49389)
            return true
        } else {
            MethodTrace.exit(49389)
            return false
        }
    }

    // 直接更新显示
    fun reset(clearListener: Boolean, clearParams: Boolean, clearSelected: Boolean, layout: NortaTroLayout) {
        MethodTrace.enter(48728)
        dirty = false
        allBeans.clear()
        scaledBeans.clear()
        visibleBeans.clear()
        if (clearSelected) {
            selectedIds = null
        }
        layout.clearTags()
        if (clearListener) {
            listener = null
        }
        if (clearParams) {
            currentParams = null
            pendingRect.setEmpty()
        }
        MethodTrace.exit(48728)
    }

    /**
     * location is the average point in display-rectangle coordinates, or null; doubleClick is true
     * when the same single id was tapped again.
     */
    interface Listener {
        // 选中一个POI
        // doubleClick = true，点击了两次
        fun onLocatorSelected(ids: IntArray, location: PointF?, doubleClick: Boolean)
    }

    /**
     * When the layout does not handle the event, only the stored selectedIds are dropped; the
     * layout's own selected tag is not changed here.
     */
    fun handleTouch(event: MotionEvent, layout: NortaTroLayout): Boolean {
        MethodTrace.enter(48735)
        val handled = layout.handleTouchSelect(event)
        if (!handled) {
            selectedIds = null
        }
        MethodTrace.exit(48735)
        return handled
    }

    // 计算ARTagView中所有ids的平均坐标（结果缩小10000倍）
    private fun calculateAveragePoint(view: NortaTroView): PointF? {
        MethodTrace.enter(48904)
        var actualX = 0f
        var actualY = 0f
        var count = 0 // 匹配的bean个数
        allBeans.forEach { one ->
            if (
                ((one.ids.size == 1) && view.ids?.contains(one.ids.first()) == true) ||
                view.ids?.let { matchIds(it, one.ids) } == true
            ) {
                actualX += one.location.x
                actualY += one.location.y
                count++
            }
        }
        if (count == 0) {
            MethodTrace.exit(48904)
            return null
        } else {
            MethodTrace.exit(48904)
            return PointF(
                actualX / (count * 10000),
                actualY / (count * 10000)
            )
        }
    }

    /**
     * The lists are compared by content, so passing equal data still refreshes the display but
     * does not force a rebuild.
     */
    fun updateAll(beans: List<NortaTroHelperBean>, layout: NortaTroLayout) {
        MethodTrace.enter(48716)
        if (beans != allBeans) {
            dirty = true
            allBeans.clear()
            allBeans += beans
        }
        if (beans.isEmpty()) {
            selectedIds = null
        }
        // false lets notifyChanged reuse currentParams when no new rectangle is pending.
        notifyChanged(layout, false)
        MethodTrace.exit(48716)
    }

    /**
     * A NaN size is dropped at once. While the layout is hidden, the rectangle stays pending until
     * the next notifyChanged.
     */
    fun updateDisplayRect(layout: NortaTroLayout, nextRect: RectF) {
        MethodTrace.enter(48786)
        if (nextRect.width().isNaN() || nextRect.height().isNaN()) {
            TPLog.d(TAG, "ignore display rect changed, cause param not a number.")
            MethodTrace.exit(48786)
            return
        }
        pendingRect.set(nextRect)
        if (layout.visibility == View.VISIBLE) {
            notifyChanged(layout, true)
        } else {
            TPLog.d(TAG, "parent layout is not visible")
        }
        MethodTrace.exit(48786)
    }

    /**
     * Takes its parameters from the pending rectangle first, or else reuses currentParams unless
     * isNewParams demands new ones.
     */
    fun notifyChanged(layout: NortaTroLayout, isNewParams: Boolean) {
        MethodTrace.enter(48874)
        if (Looper.getMainLooper() != Looper.myLooper()) {
            TPLog.e(TAG, "ignore not in main thread.")
            MethodTrace.exit(48874)
            return
        }
        val start = System.currentTimeMillis()
        val next: DisplayParamBean
        if (!pendingRect.isEmpty) {
            val parentView = getParentView(layout)
            val pw = parentView.width
            val ph = parentView.height
            // Returns before pendingRect is emptied, so the rectangle is used again once the
            // parent has been measured.
            if (pw == 0 || ph == 0) {
                TPLog.e(TAG, "notifyChanged, measure size is 0.")
                MethodTrace.exit(48874)
                return
            }

            val rect = RectF(pendingRect)
            // Emptied before the size check, so a zero-sized rectangle is dropped rather than
            // retried.
            pendingRect.setEmpty()
            val rw = rect.width()
            val rh = rect.height()
            if (rw <= 0 || rh <= 0) {
                TPLog.e(TAG, "notifyChanged, vertex size is 0.")
                MethodTrace.exit(48874)
                return
            }
            // Scales map display-rectangle units to pixels: a parent 1080 px wide over a rectangle
            // 0.5 wide gives spaceX 2160.
            next = DisplayParamBean(rect, pw.toFloat() / rw, ph.toFloat() / rh)
        } else if (isNewParams) {
            TPLog.e(TAG, "can not get next params.")
            MethodTrace.exit(48874)
            return
        } else {
            val cur = currentParams
            if (cur == null) {
                TPLog.e(TAG, "can not get cur params.")
                MethodTrace.exit(48874)
                return
            }
            next = cur
            TPLog.d(TAG, "use cur params as the next, and set cur to null.")
            // With currentParams null, the check below is skipped and rescaleBeans compares
            // against a scale of 0, so any scale of 1 or more forces a rebuild.
            currentParams = null // 再次绘制时，清空掉
        }
        TPLog.d(TAG, "temp ${next.displayRectF.width()}, cur ${currentParams?.displayRectF?.width()}")

        val cur = currentParams
        // Same rectangle, both scales within 1, and no new beans: nothing is redrawn, and
        // updateTagBeans is skipped as well.
        if (next.displayRectF == cur?.displayRectF && cur != null &&
            abs(next.spaceX - cur.spaceX) < 1f && abs(next.spaceY - cur.spaceY) < 1f &&
            allBeans.size == scaledBeans.size
        ) {
            TPLog.e(TAG, "no display changes, ignore. if want to update data, please use updateAll")
            MethodTrace.exit(48874)
            return
        }
        rescaleBeans(next)
        currentParams = next
        var needUpdate = dirty
        // Without new data, a rebuild happens only if a mode switch caused a pair of visible tags
        // to become mergeable.
        if (!needUpdate && switchEdgeModes(visibleBeans, layout)) {
            needUpdate = mergeOverlapping(visibleBeans, layout, true)
        }
        if (needUpdate) {
            // The scaled beans get their edge modes first, because refreshVisibleBeans may rebuild
            // the groups from them.
            switchEdgeModes(scaledBeans, layout) // 更新单个边界
            refreshVisibleBeans(layout) // 更新聚合显示
            layout.syncTags(visibleBeans, clickListener)
            var singleIds = false
            // A current selection wins; pendingIds are used, and then dropped, only when nothing
            // is selected.
            val targetIds: IntArray? = when {
                selectedIds != null -> selectedIds // 浏览时选中的
                pendingIds != null -> pendingIds?.also {
                    pendingIds = null // 置空
                    singleIds = it.size == 1
                }
                else -> null
            }
            selectAndLocate(targetIds, layout, singleIds)
            dirty = false
        }
        layout.updateTagBeans(visibleBeans)
        TPLog.d(TAG, "notifyChanged cost ${System.currentTimeMillis() - start}")
        MethodTrace.exit(48874)
    }

    // 选中ids对应的tag，返回其平均坐标
    fun selectAndLocate(ids: IntArray?, layout: NortaTroLayout, singleId: Boolean): PointF? {
        MethodTrace.enter(48774)
        if (ids == null || ids.isEmpty()) {
            layout.selectTag(null)
            selectedIds = null
            MethodTrace.exit(48774)
            return null
        }
        val bean = if (singleId && ids.size == 1) {
            visibleBeans.find { it.ids.contains(ids.first()) }
        } else {
            visibleBeans.find { matchIds(it.ids, ids) }
        }
        if (bean != null) {
            val view = layout.findLastTag { matchIds(bean.ids, it.ids) }
            if (view != null) {
                layout.selectTag(view)
                selectedIds = bean.ids.clone()
                val point = calculateAveragePoint(view)
                MethodTrace.exit(48774)
                return point
            }
            // A bean with no drawn tag returns null and leaves both the layout selection and
            // selectedIds as they were.
            MethodTrace.exit(48774)
            return null
        }
        // No bean matched: the layout selection is cleared but selectedIds is kept.
        layout.selectTag(null)
        MethodTrace.exit(48774)
        return null
    }

    /**
     * Applied only by the next notifyChanged that rebuilds the tags, and only if nothing is
     * selected then.
     */
    fun setPendingIds(ids: IntArray?) {
        pendingIds = ids
    }

    /**
     * Example: location.x 4000 is 0.4; with rect left 0.25 and spaceX 2160 it maps to
     * (0.4-0.25)*2160 = 324 px.
     */
    private fun rescaleBeans(newParams: DisplayParamBean) {
        MethodTrace.enter(48974)
        if (abs(newParams.spaceX - (currentParams?.spaceX ?: 0f)) >= 1
            || abs(newParams.spaceY - (currentParams?.spaceY ?: 0f)) >= 1
        ) {
            dirty = true
            val curWidth: Float = newParams.displayRectF.width() - (currentParams?.displayRectF?.width() ?: 0f)
            val curHeight: Float = newParams.displayRectF.height() - (currentParams?.displayRectF?.height() ?: 0f)
            // True when the new display rectangle is narrower or shorter than the current one;
            // with no current params it stays false.
            sizeChanged = curWidth < 0 || curHeight < 0
        }
        scaledBeans.clear()
        allBeans.forEach {
            scaledBeans += it.copy(
                location = PointF(
                    (it.location.x / 10_000F - newParams.displayRectF.left) * newParams.spaceX,
                    (it.location.y / 10_000F - newParams.displayRectF.top) * newParams.spaceY
                )
            )
        }
        // 更新visibleBeans
        if (visibleBeans.isEmpty()) {
            MethodTrace.exit(48974)
            return
        }
        currentParams?.let { cur ->
            // 只需要比较spaceX和spaceY
            if (cur.spaceX in 0F..0F || cur.spaceY in 0F..0F) {
                MethodTrace.exit(48974)
                return
            }
            // Undoes the old mapping and applies the new one: x=324 with old left 0.25 and old
            // scale 2160 gives 0.4; with new left 0.3 and new scale 2700 that becomes
            // (0.4-0.3)*2700 = 270.
            val matrix = Matrix()
            matrix.postScale(1.0F / cur.spaceX, 1.0F / cur.spaceY)
            matrix.postTranslate(cur.displayRectF.left, cur.displayRectF.top) // map坐标系
            matrix.postTranslate(-newParams.displayRectF.left, -newParams.displayRectF.top)
            matrix.postScale(newParams.spaceX, newParams.spaceY)
            visibleBeans.forEach { bean ->
                val values: FloatArray = floatArrayOf(bean.location.x, bean.location.y)
                matrix.mapPoints(values)
                // The same shift moves the location and the rectangle, so the rectangle keeps its
                // size.
                val offX: Float = values[0] - bean.location.x
                val offY: Float = values[1] - bean.location.y
                bean.location.offset(offX, offY)
                bean.edgeRect.offset(offX, offY)
            }
        }
        MethodTrace.exit(48974)
    }

    // 返回是否有bean切换了显示模式
    private fun switchEdgeModes(beans: List<NortaTroHelperBean>, layout: NortaTroLayout): Boolean {
        MethodTrace.enter(49273)
        val parentView = getParentView(layout)
        val parentWidth = parentView.width.toFloat()
        val parentHeight = parentView.height.toFloat()
        if (parentWidth == 0f || parentHeight == 0f) {
            TPLog.e(TAG, "checkAndSwitchLocatorModeIfEdge, measure size is 0.")
            MethodTrace.exit(49273)
            return false
        }
        var modeChanged = false
        beans.forEach { allBeans ->
            if (switchLocatorModeIfEdge(allBeans, layout)) {
                modeChanged = true
            }
        }
        MethodTrace.exit(49273)
        return modeChanged
    }

    /**
     * Adds a top or bottom edge to a left or right mode when the clipped area also touches that
     * side; otherwise it returns the mode unchanged.
     */
    private fun adjustAnchor(intersect: RectF, newMode: NortaTroView.LocatorMode, parentHeight: Float): NortaTroView.LocatorMode {
        MethodTrace.enter(49397)
        var newMode1 = newMode
        when {
            0f == intersect.top -> newMode1 = newMode.withEdge(NortaTroView.Edge.TOP)
            parentHeight == intersect.bottom -> newMode1 = newMode.withEdge(NortaTroView.Edge.BOTTOM)
        }
        MethodTrace.exit(49397)
        return newMode1
    }

    companion object {
        init {
            MethodTrace.enter(49412)
        }

        private val TAG = NortaTroHelper::class.java.simpleName
        /**
         * Thresholds are converted from dp to pixels once, when the class loads.
         */
        private val EDGE_THRESHOLD_Y = TPScreenUtils.dp2px(22).toFloat() // y轴方向判断挨边的阈值
        private val EDGE_THRESHOLD_X = TPScreenUtils.dp2px(12).toFloat() // x轴方向判断挨边的阈值

        init {
            MethodTrace.exit(49412)
        }

        // 两组id排序后内容相同即视为匹配
        fun matchIds(ids1: IntArray?, ids2: IntArray?): Boolean {
            MethodTrace.enter(48496)
            if (ids1 == null) {
                MethodTrace.exit(48496)
                return false
            }
            if (ids2 == null) {
                MethodTrace.exit(48496)
                return false
            }
            if (ids1.size != ids2.size) {
                MethodTrace.exit(48496)
                return false
            }
            val result = ids1.sortedArray().contentEquals(ids2.sortedArray())
            MethodTrace.exit(48496)
            return result
        }
    }
}
