package com.jaltatia.tplibcomm.bean

/**
 * gif解码对列中的动作类型
 * */
enum class GifDecodeEventType{
    /**
     * Removes a pending item from the decode queue so it is never decoded.
     */
    CANCEL, //中断解码（移出队列）
    NEED_DECODE //需要解码
}
