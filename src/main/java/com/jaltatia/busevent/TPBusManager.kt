package com.jaltatia.busevent

/**
 * Events are routed by their exact class.
 */
interface TPBusManager {

    /**
     * 发送事件
     */
    fun postEvent(event: Any)

    /**
     * 注册事件监听
     * @param observeClazz     监听事件Class类型
     * @param subscriber       对象
     */
    fun <T> register(observeClazz: Class<T>, subscriber: BusEvent<out T>)

    /**
     * 注销事件监听
     * @param observeClazz     监听事件Class类型
     * @param subscriber       对象
     */
    fun <T> unregister(observeClazz: Class<T>, subscriber: BusEvent<out T>)
}
