/*
 * Holds a group type, a group-name flag and an optional service info.
 */
package com.jaltatia.tpserviceimplmodule.bean

import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import tracelog.MethodTrace

class CloudStorageServiceInfoGroupItem (val groupType: CloudStorageServiceInfoGroupType, val isGroupName: Boolean, val serviceInfo: CloudStorageServiceInfo? = null) {
    /**
     * Construction does nothing beyond recording trace entry and exit under id 13786.
     */
    init {
        MethodTrace.enter(13786)
        MethodTrace.exit(13786)
    }
}
