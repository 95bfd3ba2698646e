/*
 * Decoded information-list response; both keywords and items may be null.
 */
package com.jaltatia.tpdiscover.data

import com.jaltatia.tpdiscover.entity.InformationItem
import java.util.ArrayList

class InfoBeanListResult(val keywords: ArrayList<String>?, val information: List<InformationItem>?)
