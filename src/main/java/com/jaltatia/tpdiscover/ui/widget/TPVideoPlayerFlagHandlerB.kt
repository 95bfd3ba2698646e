package com.jaltatia.tpdiscover.ui.widget

// Default flag callback that ignores the value.
object TPVideoPlayerFlagHandlerB: (Boolean) -> Unit {

    /**
     * Invoking forwards the flag to applySecondFlag, which discards it; true and false behave
     * alike.
     */
    override fun invoke(flag: Boolean) {
        applySecondFlag(flag)
    }

    fun applySecondFlag(flag: Boolean) {}
}
