/*
 * Carries one download result; equality, hashing and copy all come from that single property.
 */
package filelist.cloudstorage

import com.jaltatia.tpfilelistplaybackexport.bean.DownloadResultBean
import tracelog.MethodTrace

data class UpdateDownloadResult(val downloadResult: DownloadResultBean) {

    init {
        MethodTrace.enter(87374)
        MethodTrace.exit(87374)
    }
}
