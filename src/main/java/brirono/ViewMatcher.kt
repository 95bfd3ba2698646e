/*
 * Identifies a view by a textual path and finds the tracking config with that path and event type.
 * getViewPath climbs from the view through its ViewGroup parents up to the content root, names
 * each level, and prefixes the result with getContextName. match compares that string with each
 * config's viewPath and returns the first equal one or null.
 */
package brirono

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.jaltatia.log.TPLog
import com.jaltatia.tpdatastatistics.bean.TrackConfigBean
import tracelog.MethodTrace

/**
 * View级别埋点配置匹配器
 * 通过View的路径（viewPath）字符串进行匹配
 * viewPath由View在视图树中的id、tag、类名等信息拼接而成
 */
class ViewMatcher(var view: View, private val eventType: String) : TrackMatcher {

    /**
     * 匹配View配置
     * @param configBeans 所有可视化埋点配置
     * @return 匹配到的TrackConfigBean，或null
     */
    override fun match(configBeans: Set<TrackConfigBean>): TrackConfigBean? {
        MethodTrace.enter(46925)
        val viewPath = getViewPath()
        TPLog.d("CodelessTracker", "View [$eventType] of viewPath: $viewPath")

        var resultConfig: TrackConfigBean? = null
        for (config in configBeans) {
            val vp = config.viewPath
            if (!vp.isNullOrEmpty() && vp == viewPath && config.eventType == eventType) {
                resultConfig = config
                break
            }
        }
        MethodTrace.exit(46925)
        return resultConfig
    }

    /**
     * 获取View在视图树中的完整路径
     * 从当前View向上遍历到根节点，拼接每个节点的标识信息
     * 标识优先级：tag > resourceName > viewName[index]
     */
    fun getViewPath(): String {
        MethodTrace.enter(46988)
        var currentView: View = view
        val pathItems = mutableListOf<String>()

        while (currentView.parent is ViewGroup) {
            val parentGroup = currentView.parent as ViewGroup

            var resourceName: String? = null
            // A view without an id, or with an id missing from resources, makes the lookup throw,
            // and the catch leaves resourceName null so the view falls back to its tag or type
            // name.
            try {
                val resId = currentView.id
                resourceName = currentView.context.resources.getResourceEntryName(resId)
            } catch (e: Throwable) {
                // ignore
            }

            // 到达内容根节点时停止遍历
            if (currentView.id == android.R.id.content && resourceName == "content") {
                break
            }

            // 优先使用tag作为标识
            var pathItem: String? = null
            val tag = currentView.tag
            if (tag is String) {
                pathItem = tag
            }

            val currentViewType = currentView.javaClass.simpleName
            // Children of pagers, list views and recycler views all get "*", so every recycled or
            // paged item maps to one path. Elsewhere the index counts only siblings of the same
            // class; for example, with children TextView, Button and TextView, the second TextView
            // gets TextView[1].
            val viewIndex = if (parentGroup is ViewPager || parentGroup.javaClass.simpleName == "ViewPager"
                || parentGroup is AbsListView || parentGroup is RecyclerView) {
                "*"
            } else {
                parentGroup.children
                    .filter {
                        MethodTrace.enter(46871)
                        MethodTrace.enter(46868)
                        val sameType = it.javaClass == currentView.javaClass
                        MethodTrace.exit(46868)
                        MethodTrace.exit(46871)
                        sameType
                    }
                    .indexOf(currentView)
                    .toString()
            }

            // 无tag时依次使用资源名、类名[同类兄弟中的索引]
            if (pathItem == null) {
                // The index appears in the path only when the view has neither a String tag nor a
                // resource name.
                pathItem = resourceName ?: "$currentViewType[$viewIndex]"
            }

            pathItems.add(pathItem)
            currentView = parentGroup
        }

        // Items were collected leaf first, so they are reversed, giving a result such as
        // "[MainActivity]root/LinearLayout[0]/btn_ok".
        val path = "[${getContextName()}]${pathItems.reversed().joinToString("/")}"
        MethodTrace.exit(46988)
        return path
    }

    /**
     * 获取View所属的上下文名称（Activity类名）
     */
    fun getContextName(): String {
        MethodTrace.enter(46998)
        var res = ""
        // Activity is tested before ContextWrapper because an Activity is itself a ContextWrapper.
        // Other wrappers report their base context's class, and any other context reports its own
        // class.
        when(val context : Context = view.context) {
            is Activity -> {
                res = context.javaClass.simpleName
            }
            is ContextWrapper -> {
                res = context.baseContext.javaClass.simpleName
            }
            else -> {
                res = context.javaClass.simpleName
            }
        }
        MethodTrace.exit(46998)
        return res
    }
}
