/*
 * Describes one file entry from a paged list; every field may be null.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

data class SystemFileListByPageBean(val fileId: String? = null, val fileName: String? = null, val comment: String? = null)
