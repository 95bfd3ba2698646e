/*
 * Describes a file's download details (id, module name, file name, label map, comment, URL list
 * and expiry time) plus an error code. Every field is nullable and defaults to null, so a partial
 * response still builds an instance.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

data class SystemFileUrlBean(val fileId: String? = null,
                             val errorCode: Int? = null,
                             val moduleName: String? = null,
                             val fileName: String? = null,
                             val fileLabel: Map<String, String>? = null,
                             val comment: String? = null,
                             val urlList: ArrayList<String>? = null,
                             val expireTime: Int? = null)
