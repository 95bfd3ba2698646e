/*
 * Maps each feedback problem category to the lowercase string held in type.
 */
package com.jaltatia.tplibcomm.bean

enum class FeedbackProblemTypeForMercury(val type: String) {
    HOT("hot"),
    SKILL("skill"),
    OTHER("other")
}
