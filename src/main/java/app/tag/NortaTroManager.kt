/*
 * Holds one device's panorama and tag state for the tag UI, with a single instance built through
 * the companion. loadPanoramaInfo clears every cache and then fetches the enabled panoramas.
 * loadTagInfo uses findPanoramaId to turn main-camera channels into panorama IDs and fetches tags
 * only for IDs not yet cached, sorting each result by channel distance. applyTagFilter copies one
 * channel's cached tags into filteredTags, optionally keeping only given IDs, and getFilteredTags
 * narrows that list by the search keyword. A generation counter that reset bumps causes late
 * responses from earlier loads to be dropped.
 */
package app.tag

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.manager.BaseSingletonCompanion
import com.jaltatia.tplibcomm.bean.NortaTroBean
import com.jaltatia.tpplayimplement.ui.bean.NortaTroSearchBean
import com.jaltatia.tpplayimplement.ui.bean.DevGetPanoramaInfoRespBean
import com.jaltatia.tpplayimplement.ui.bean.DevGetTagInfoRespBean
import com.jaltatia.tpplayimplement.ui.bean.DevRetTagInfoReqBean
import com.jaltatia.tpplayimplement.ui.bean.GetTagInfoReqBean
import com.jaltatia.tpplayimplement.ui.bean.PanoramaInfoBean
import com.jaltatia.tpplayimplement.ui.bean.PreviewPanoramaReqBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import tracelog.MethodTrace
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * AR Tag 管理者，用于管理全景信息及AR Tag相关操作
 */
class NortaTroManager : FilterCallback {

    companion object : BaseSingletonCompanion<NortaTroManager>() {
        override fun constructInstance(): NortaTroManager {
            MethodTrace.enter(27296)
            val instance = NortaTroManager()
            MethodTrace.exit(27296)
            return instance
        }
    }

    // Tag搜索条件（是否处于搜索状态及关键字）
    val searchBean = NortaTroSearchBean()

    // 当前选中的标签
    var selectedTag: NortaTroBean? = null

    // Tag筛选激活状态
    var tagFilterActive: Boolean = false
        /**
         * Only onChannelChanged, reset and applyTagFilter change this flag.
         */
        private set

    // 当前操作的设备相关信息
    var deviceInfo: DeviceForList? = null

    // 已启用的全景实例信息列表
    private val panoramaInfos = ArrayList<PanoramaInfoBean>()

    // 缓存代次，每次 reset 递增，用于丢弃之前请求的结果
    private var loadGeneration = 0

    // 按全景实例ID缓存的Tag数据，线程安全
    private val tagsByChannel: ConcurrentHashMap<Int, ArrayList<NortaTroBean>> =
        ConcurrentHashMap<Int, ArrayList<NortaTroBean>>()

    // 当前主摄通道ID，切换时重置选中及筛选状态
    private var currentMainChannelId: Int? = null

    // 当前通道下经筛选后的Tag列表
    private val filteredTags: ArrayList<NortaTroBean> = arrayListOf()

    init {
        MethodTrace.enter(27707)
        MethodTrace.exit(27707)
    }

    /**
     * A null argument leaves that field as it was, so updateFilterBean(true, null) turns searching
     * on and keeps the old keyword.
     */
    override fun updateFilterBean(showSearching: Boolean?, keyWord: String?) {
        MethodTrace.enter(27836)
        showSearching?.run {
            searchBean.showSearching = this
        }
        keyWord?.run {
            searchBean.keyWord = this
        }
        MethodTrace.exit(27836)
    }

    /**
     * 切换通道时重置相关状态
     */
    fun onChannelChanged(channelId: Int) {
        MethodTrace.enter(27844)
        // A repeated call with the same ID keeps the selection and filter state. Neither branch
        // touches filteredTags or the caches.
        if (currentMainChannelId == null || currentMainChannelId != channelId) {
            currentMainChannelId = channelId
            selectedTag=null
            tagFilterActive=false
        }
        MethodTrace.exit(27844)
    }

    /**
     * 获取全景实例信息，并将已启用的实例缓存至 panoramaInfos
     *
     * @param scope 协程作用域
     * @param devID 设备ID
     * @param channelID 通道ID
     * @param holderID 组件持有者ID
     * @param onFinish 完成回调，参数为错误码（0表示成功）
     */
    fun loadPanoramaInfo(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        holderID: Int,
        onFinish: (Int) -> Unit
    ) {
        MethodTrace.enter(27728)
        // Caches are cleared before the request starts, so until onFinish runs, lookups see no
        // panoramas and no tags. A response from an earlier call that arrives late is not added.
        reset()
        // Read right after reset, so the check on the main thread matches only this call's
        // generation.
        val generation = loadGeneration
        scope.launch(Dispatchers.IO) {
            val previewPanorama = "{\"method\": \"get\", \"preview_panorama\": { \"table\": \"panorama_info\"} }"
            val response = TPDeviceInfoStorageContext.sendRequest(
                devID,
                channelID,
                holderID,
                previewPanorama
            )
            withContext(Dispatchers.Main) {
                // On an error or a stale generation nothing is cached, but onFinish still runs. A
                // stale successful response therefore reports 0 while caching nothing.
                if (response.error == 0 && generation == loadGeneration) {
                    // A null parse result or a null previewPanorama adds nothing. Only entries
                    // whose isEnabled() is true are kept.
                    TPGson.fromJson(response.data, DevGetPanoramaInfoRespBean::class.java)?.previewPanorama?.let {
                        panoramaInfos.addAll(it.run {
                            transTo()
                        }.filter { info ->
                            info.isEnabled()
                        })
                    }
                }
                onFinish(response.error)
            }
        }
        MethodTrace.exit(27728)
    }

    /**
     * 获取并缓存指定主通道关联的Tag信息，结果排序后缓存至 tagsByChannel
     *
     * @param scope 协程作用域
     * @param devID 设备ID
     * @param channelIDs 需要请求Tag的主摄通道ID列表
     * @param holderID 组件持有者ID
     * @param mainChannelID 主摄通道ID，用于Tag排序基准
     * @param onFinish 完成回调，参数为错误码（0表示成功）
     */
    fun loadTagInfo(
        scope: CoroutineScope,
        devID: String,
        channelIDs: IntArray,
        holderID: Int,
        mainChannelID: Int,
        onFinish: (Int) -> Unit
    ) {
        MethodTrace.enter(27760)
        // Unlike loadPanoramaInfo, this does not reset. Tags are dropped only if reset runs before
        // their response arrives.
        val generation = loadGeneration
        val requestPanoramaIDs = arrayListOf<Int>()
        // Channels with no cached panorama are skipped, so this must follow a finished
        // loadPanoramaInfo or nothing is requested.
        channelIDs.forEach {
            val pid = findPanoramaId(it)
            if (pid != null) {
                // 已缓存的跳过重复请求
                if (tagsByChannel[pid] == null) {
                    requestPanoramaIDs.add(pid)
                }
            }
        }

        // 无需请求则直接回调成功
        if (requestPanoramaIDs.isEmpty()) {
            // For example, when every panorama is already cached, success is reported at once
            // without sending a request.
            onFinish(0)
            MethodTrace.exit(27760)
            return
        }

        scope.launch(Dispatchers.IO) {
            // Written only on the main dispatcher, so concurrent children never write it at the
            // same moment. If several requests fail, the last error written wins.
            var errno = 0
            // 每个全景实例单独请求，互不影响
            supervisorScope {
                requestPanoramaIDs.forEach {
                    launch(Dispatchers.IO) {
                        val reqBean = DevRetTagInfoReqBean(
                            PreviewPanoramaReqBean(GetTagInfoReqBean(it.toString()))
                        )
                        val response = TPDeviceInfoStorageContext.sendRequest(
                            devID,
                            -1,
                            holderID,
                            reqBean
                        )
                        withContext(Dispatchers.Main) {
                            if (response.error == 0 && generation == loadGeneration) {
                                // A parse failure or a missing tagInfo caches an empty list, so
                                // that panorama is not requested again until reset.
                                tagsByChannel[it] = TPGson.fromJson(
                                    response.data,
                                    DevGetTagInfoRespBean::class.java
                                )?.tagInfo ?: arrayListOf()
                                // 按通道号相对主摄通道的偏移排序
                                tagsByChannel[it]?.run {
                                    sortWith(ChannelDistanceComparator(mainChannelID))
                                }
                            } else if (response.error != 0) {
                                errno = response.error
                            }
                        }
                    }
                }
            }

            // Runs only after all children have finished, passing 0 or the last recorded error
            // code.
            withContext(Dispatchers.Main) {
                onFinish(errno)
            }
        }
        MethodTrace.exit(27760)
    }

    /**
     * 获取指定通道对应全景实例下已加载的Tag列表，若无缓存则返回空列表
     */
    fun getTagsForChannel(channelId: Int): ArrayList<NortaTroBean> {
        MethodTrace.enter(27794)
        // Two lookups: channel to panorama, then panorama to tags. A miss at either step returns a
        // new empty list. A hit returns the cached list itself, so changes made by the caller
        // alter the cache.
        val tags = findPanoramaId(channelId)?.let { pid ->
            tagsByChannel[pid] ?: arrayListOf()
        } ?: arrayListOf()
        MethodTrace.exit(27794)
        return tags
    }

    /**
     * 根据主摄通道ID查找其关联的全景实例ID
     */
    fun findPanoramaId(channelId: Int): Int? {
        MethodTrace.enter(27773)
        // If several panoramas share a main channel, the first one in load order wins.
        val panoramaId=panoramaInfos.firstOrNull {
            it.mainChannelID == channelId
        }?.id
        MethodTrace.exit(27773)
        return panoramaId
    }

    /**
     * Tag结果过滤，当前支持按名称模糊匹配
     */
    fun getFilteredTags(): ArrayList<NortaTroBean> {
        MethodTrace.enter(27820)
        // Reads searchBean as it is now. applyTagFilter clears it, so keyword filtering applies
        // only after a later updateFilterBean.
        val pred = searchBean
        val copy = arrayListOf<NortaTroBean>()
        filteredTags.forEach {
            val result = when {
                // The match ignores case under the default locale. An empty keyword matches every
                // tag, and with searching off all tags pass.
                pred.showSearching -> {
                    it.tagName.lowercase(Locale.getDefault())
                        .contains(pred.keyWord.lowercase(Locale.getDefault()))
                }

                else -> true
            }
            if (result) {
                copy.add(it)
            }
        }
        MethodTrace.exit(27820)
        // A new list each call; filteredTags itself is never narrowed by the keyword.
        return copy
    }

    /**
     * 获取已过滤后的Tag总数
     */
    fun getFilteredTagCount(): Int {
        MethodTrace.enter(27822)
        // Counted before keyword matching, so it can exceed getFilteredTags().size.
        val size=filteredTags.size
        MethodTrace.exit(27822)
        return size
    }

    /**
     * 判断指定通道是否有关联的全景实例
     */
    fun hasPanoramaForChannel(channelId: Int): Boolean {
        MethodTrace.enter(27784)
        val hasPanorama=panoramaInfos.any { it.mainChannelID == channelId }
        MethodTrace.exit(27784)
        return hasPanorama
    }

    /**
     * 判断给定Tag是否为当前已选中的Tag
     */
    fun isSelectedTag(tagBean: NortaTroBean): Boolean {
        MethodTrace.enter(27891)
        // Uses NortaTroBean equality. Returns false whenever nothing is selected.
        val selected=tagBean == selectedTag
        MethodTrace.exit(27891)
        return selected
    }

    /**
     * 清空所有全景/Tag缓存及选中状态
     */
    fun reset() {
        MethodTrace.enter(27827)
        // Bumped before clearing, so any load already in flight sees a mismatch and discards its
        // result. Leaves filteredTags, searchBean, deviceInfo and currentMainChannelId unchanged.
        loadGeneration++
        panoramaInfos.clear()
        tagsByChannel.clear()
        selectedTag = null
        tagFilterActive = false
        MethodTrace.exit(27827)
    }

    /**
     * 重置搜索条件，并按给定的TagID筛选当前通道的Tag
     */
    fun applyTagFilter(channelID:Int, optTagIDs: IntArray?){
        MethodTrace.enter(27885)
        // Every call turns searching off and empties the keyword.
        updateFilterBean(
            false,
            ""
        )
        // Cleared first, so the early returns below leave an empty list with the filter flag
        // untouched.
        filteredTags.clear()

        // 获取当前通道对应的全景ID
        val panoramaId = findPanoramaId(
            channelID
        ) ?: run {
            MethodTrace.exit(27885)
            return
        }

        val cachedTags = tagsByChannel[panoramaId] ?: run {
            MethodTrace.exit(27885)
            return
        }

// 如果没有指定 tagIDs，显示所有 tag
        if(optTagIDs==null){
            tagFilterActive = false
            filteredTags.addAll(
                cachedTags
            )
            MethodTrace.exit(27885)
            return
        }
        tagFilterActive = true
        // Adding here appends straight into filteredTags, keeping the cached sort order.
        val matchedTags = filteredTags
        cachedTags.forEach { tag ->
            val id = tag.tagId ?: -1
            if (optTagIDs.contains(
                    id
                )) {
                matchedTags.add(
                    tag
                )
            }
        }
        // matchedTags is the same list object as filteredTags and is never null, so this branch never runs;
        // an id filter that matches nothing leaves filteredTags empty with tagFilterActive still
        // true.
        if(matchedTags==null){
            tagFilterActive = false
            filteredTags.addAll(
                cachedTags
            )
        }
        MethodTrace.exit(27885)
    }

    /**
     * 按Tag所在通道相对主摄通道的偏移升序排序：
     * 通道号大于主摄时取差值，否则取两者之和
     */
    private class ChannelDistanceComparator(private val referenceChannel: Int) :
        Comparator<NortaTroBean> {
        override fun compare(o1: NortaTroBean, o2: NortaTroBean): Int {
            MethodTrace.enter(27428)
            val chn1 = o1.chnId ?: 0
            // Channels above the reference use the gap, others use the sum. With reference 3,
            // channel 5 gives 2, channel 1 gives 4 and channel 3 gives 6, so the order is 5, 1, 3.
            // A null chnId counts as channel 0 and gives 3.
            val c1 = if (chn1 > referenceChannel) chn1 - referenceChannel else chn1 + referenceChannel

            val chn2 = o2.chnId ?: 0
            val c2 = if (chn2 > referenceChannel) chn2 - referenceChannel else chn2 + referenceChannel

            val c =  compareValues(
                c1,
                c2
            )
            MethodTrace.exit(27428)
            return c
        }
    }

}
