/*
 * Mutable pair of page URL and page id, both defaulting to empty strings.
 */
package com.jaltatia.tplibcomm.bean

data class PageInfoBean (var pageUrl: String = "", var pageId: String = "") {
}
