/*
 * Holds a keyword list and an InformationItem list, and either one may be null.
 */
package com.jaltatia.tpdiscover.bean

import com.jaltatia.tpdiscover.entity.InformationItem

import java.util.ArrayList

data class InfoBeanListResult(
        val keywords: ArrayList<String>?,
        val information: List<InformationItem>?
)
