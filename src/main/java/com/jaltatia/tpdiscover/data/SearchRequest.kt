/*
 * Holds the keyword that the discover search calls pass as their request object.
 */
package com.jaltatia.tpdiscover.data

data class SearchRequest(val keywords: String)
