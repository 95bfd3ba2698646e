/*
 * Pairs optional quick-resume settings for tab and page, and either may stay null.
 */
package com.jaltatia.tplibcomm.bean

data class QuickResumePlayModeConfigBean(
    val tab:QuickResumeConfigBean? = null,
    val page:QuickResumeConfigBean? = null,
)
