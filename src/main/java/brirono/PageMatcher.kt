/*
 * Finds the page-level tracking config whose page name and event type match those of an Activity,
 * a Fragment or both. The secondary constructors set one of the two hosts. match builds the page
 * name through getPageName, compares it with each config's page name and returns the first hit or
 * null.
 */
package brirono

import android.app.Activity
import androidx.fragment.app.Fragment
import com.jaltatia.log.TPLog
import com.jaltatia.tpdatastatistics.bean.TrackConfigBean
import tracelog.MethodTrace

/**
 * 页面级别埋点配置匹配器
 * 根据页面（Activity或Fragment）的Class名称匹配配置
 */
class PageMatcher : TrackMatcher {

    /** 页面跟踪类型 */
    private var mEventType: String

    /** 当前页面所属的Activity，可选 */
    var activity: Activity? = null

    /** 当前页面所属的Fragment，可选 */
    var fragment: Fragment? = null

    constructor(eventType: String) {
        MethodTrace.enter(46530)
        mEventType = eventType
        MethodTrace.exit(46530)
    }

    constructor(activity: Activity?, eventType: String) : this(eventType){
        MethodTrace.enter(46535)
        this.activity = activity
        MethodTrace.exit(46535)
    }

    constructor(fragment: Fragment?, eventType: String) : this(eventType){
        MethodTrace.enter(46545)
        this.fragment = fragment
        MethodTrace.exit(46545)
    }

    /**
     * 匹配页面配置
     * @param configBeans 所有可视化埋点配置
     * @return 匹配到的TrackConfigBean，或null
     */
    override fun match(configBeans: Set<TrackConfigBean>): TrackConfigBean? {
        MethodTrace.enter(46565)
        val curPageName = getPageName()
        TPLog.d("CodelessTracker", "Page [$mEventType] of pageName: $curPageName")

        var resultConfig: TrackConfigBean? = null
        for (config in configBeans) {
            val pn = config.pageName
            // Configs without a page name are skipped, and the event type must also be equal.
            if (!pn.isNullOrEmpty() && pn == curPageName && config.eventType == mEventType) {
                resultConfig = config
                break
            }
        }
        MethodTrace.exit(46565)
        return resultConfig
    }

    /**
     * 获取当前页面类名
     */
    fun getPageName(): String {
        MethodTrace.enter(46589)
        var pageName: String? = null

        // An activity set directly takes precedence over the fragment's host activity.
        val currActivity = activity ?: fragment?.activity
        if (currActivity != null) {
            pageName = currActivity.javaClass.simpleName
        }

        if (pageName == null) {
            pageName = ""
        }

        val currFragment = fragment
        if (currFragment != null) {
            // Joins the names with a literal $: MainActivity plus HomeFragment gives
            // "MainActivity$HomeFragment", and a fragment with no activity gives "$HomeFragment".
            // With no fragment, the result is just the activity name.
            pageName += "$${currFragment.javaClass.simpleName}"
        }

        MethodTrace.exit(46589)
        return pageName
    }
}
