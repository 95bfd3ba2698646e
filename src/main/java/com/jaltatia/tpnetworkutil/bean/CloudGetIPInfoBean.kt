/*
 * Holds a java.util.ArrayList of strings; the reference is fixed but the list contents can still
 * change.
 */
package com.jaltatia.tpnetworkutil.bean

import java.util.ArrayList

data class CloudGetIPInfoBean(val ipList: ArrayList<String>)
