/*
 * Holds marker colour strings in a mutable list that starts empty when omitted.
 */
package com.jaltatia.tplibcomm.bean

import java.util.ArrayList

data class MarkersCapability(val markersColorList: ArrayList<String> = ArrayList())
