package com.jaltatia.tplibcomm.player

/**
 * 缓存帧相关配置
 * @param needCacheFrame: 是否需要缓存帧
 * @param cacheSize: 如果需要缓存帧，需要缓存的帧数量
 * @param showCacheIndex: 如果需要缓存帧，播放第几帧缓存（从0开始，最大cacheSize-1，默认为0）
 */
data class CacheFrameConfig(
    val needCacheFrame: Boolean = true,
    val cacheSize: Int = DEFAULT_CACHE_SIZE,
    val showCacheIndex: Int = DEFAULT_SHOW_CACHE_INDEX,
)

/**
 * Ten frames are cached when the caller does not choose a size.
 */
const val DEFAULT_CACHE_SIZE = 10

/**
 * The index counts from zero and must stay below cacheSize.
 */
const val DEFAULT_SHOW_CACHE_INDEX = 0
