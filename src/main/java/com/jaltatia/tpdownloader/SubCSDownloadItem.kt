/*
 * Wraps a nullable CSDownloadItem list, so items can nest inside one another.
 */
package com.jaltatia.tpdownloader

data class SubCSDownloadItem(val downloadItems: ArrayList<CSDownloadItem>? = null)
