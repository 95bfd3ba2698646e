/*
 * Finds the tracking config for a custom event by an exact match on both event ID and event type,
 * and logs each lookup.
 */
package brirono

import com.jaltatia.log.TPLog
import com.jaltatia.tpdatastatistics.bean.TrackConfigBean
import tracelog.MethodTrace

/**
 * 自定义事件级别埋点配置匹配器
 * 根据eventID字符串进行精确匹配
 */
class EventMatcher(private var eventID: String, private val eventType: String) : TrackMatcher {

    /**
     * 匹配事件配置
     * @param configBeans 所有可视化埋点配置
     * @return 匹配到的TrackConfigBean，或null
     */
    override fun match(configBeans: Set<TrackConfigBean>): TrackConfigBean? {
        MethodTrace.enter(46848)
        TPLog.d("CodelessTracker", "[$eventType] event: $eventID")

        var resultConfig: TrackConfigBean? = null
        for (config in configBeans) {
            val eId = config.eventID
            // Configs with a null or empty ID never match, and the first hit in the set's
            // iteration order wins, so duplicates resolve to whichever one the set yields first.
            if (!eId.isNullOrEmpty() && eId == eventID && config.eventType == eventType) {
                resultConfig = config
                break
            }
        }
        MethodTrace.exit(46848)
        return resultConfig
    }
}
