package brirono

import com.jaltatia.tpdatastatistics.bean.TrackConfigBean

/**
 * 埋点配置匹配器
 * 用于在可视化埋点配置集合中查找与当前上下文匹配的配置项
 */
interface TrackMatcher {

    /**
     * 在配置列表中匹配结果
     * @param configBeans 可视化埋点配置集合
     * @return 匹配到的配置实体，若无匹配则返回null
     */
    fun match(configBeans: Set<TrackConfigBean>): TrackConfigBean?
}
