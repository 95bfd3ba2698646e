/*
 * Holds a tab's title plus an optional subtitle and suffix, both null by default.
 */
package com.jaltatia.devicedetailimplmodule.bean

data class TabItem(val title: String, val subTitle: String? = null, val subTitleSuffix: String? = null) {
}
