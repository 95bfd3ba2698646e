/*
 * Holds a single nullable card-trigger integer, which is null when absent.
 */
package com.jaltatia.tplibcomm.bean

data class CloudMealCardConfig (
    val isCardTrigger: Int? = null
)
