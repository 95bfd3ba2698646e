/*
 * FAQ categories, each carrying the lowercase string form of its type.
 */
package com.jaltatia.superapp.bean

enum class FeedbackProblemType(val type: String) {
    HOT("hot"),
    SKILL("skill"),
    OTHER("other")
}
