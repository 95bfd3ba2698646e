/*
 * Lazily builds one instance on the first getInstance and keeps it until clearInstance hands it,
 * or null, to onClearInstance and drops it; all access locks on the companion.
 */
package com.jaltatia.manager

/**
 * 单例伴生基类
 */
abstract class BaseSingletonCompanion<T> {
    private var instance: T? = null

    @Synchronized
    fun getInstance(): T {
        return instance ?: constructInstance().also { instance = it }
    }

    @Synchronized
    fun clearInstance() {
        onClearInstance(this.instance)
        this.instance = null
    }

    @Synchronized
    fun isInit(): Boolean {
        return this.instance != null
    }

    abstract fun constructInstance(): T
    open fun onClearInstance(instance: T?) {}
}
