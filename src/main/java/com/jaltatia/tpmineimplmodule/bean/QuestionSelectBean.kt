/*
 * Pairs option text with a selected flag that can be toggled in place, since it is a var.
 */
package com.jaltatia.tpmineimplmodule.bean

data class QuestionSelectBean(
    val content: String = "",
    var isSelect: Boolean = false
)
