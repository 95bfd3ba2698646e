/*
 * Before the callback reads the shared fields back, the tags, two tag ids and a size limit are
 * written into DalraNiaManagerImpl.
 */
package briviza

import app.devicehelper.UiHelper
import com.jaltatia.filelistplaybackimpl.bean.TagListBean
import com.jaltatia.tplibcomm.bean.DalraNiaTagInfo
import tracelog.MethodTrace

/**
 * Handles a tag list reply of (code, json); on success it refreshes the cached tags and derived
 * settings in DalraNiaManagerImpl before reporting.
 */
class TagListResponseHandler(private val callback: (Int, ArrayList<DalraNiaTagInfo>) -> Unit) : ((Pair<Int, String?>) -> Unit) {

    override fun invoke(pair: Pair<Int, String?>) {
        MethodTrace.enter(90680)
        if (pair.first == 0) {
            val tagListBean: TagListBean? = UiHelper.fromJson(pair.second, TagListBean::class.java)
            if (tagListBean != null) {
                // A null tagList leaves the cached tags and both ids as they were.
                tagListBean.tagList?.run {
                    DalraNiaManagerImpl.tagInfos = this
                    // The first tag whose name matches the manual collect tag supplies
                    // unsetFileId, and the auto collect tag feeds unsetTimestamp the same way;
                    // with no match, the old value stays.
                    firstOrNull { f ->
                        f.tagName == DalraNiaManagerImpl.manualCollectTag
                    }?.tagId?.let {
                        DalraNiaManagerImpl.unsetFileId = it.toLong()
                    }

                    firstOrNull { f ->
                        f.tagName == DalraNiaManagerImpl.autoCollectTag
                    }?.tagId?.let {
                        DalraNiaManagerImpl.unsetTimestamp = it.toLong()
                    }
                }
                // maxTagNumber becomes pageSize, and pageSize stays unchanged when it is absent.
                tagListBean.maxTagNumber?.let {
                    DalraNiaManagerImpl.pageSize = it.toInt()
                }
            }
        }
        // Runs for every code, so a failed or unparsable reply still hands back the previously
        // cached tags.
        callback.invoke(pair.first, DalraNiaManagerImpl.tagInfos)
        MethodTrace.exit(90680)
    }
}
