/*
 * Carries one non-null keywords string for a search request.
 */
package com.jaltatia.tpdiscover.bean

data class SearchRequest(val keywords: String)
