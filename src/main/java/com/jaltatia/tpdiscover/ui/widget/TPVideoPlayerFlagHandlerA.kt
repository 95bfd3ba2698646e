package com.jaltatia.tpdiscover.ui.widget

// Default flag callback that ignores the value.
object TPVideoPlayerFlagHandlerA: (Boolean) -> Unit {

    /**
     * Invoking is the same as calling applyFlag, so either entry point has identical effect.
     */
    override fun invoke(flag: Boolean) {
        applyFlag(flag)
    }

    fun applyFlag(flag: Boolean) {}
}
