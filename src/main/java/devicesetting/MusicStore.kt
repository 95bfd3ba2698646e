/*
 * Holds music data in string-keyed maps (track lists, sheets, capabilities, single-track info),
 * plus the current track and a position starting at 0. The companion, a BaseSingletonCompanion,
 * builds instances through create(), the only way past the private constructor.
 */
package devicesetting

import com.jaltatia.manager.BaseSingletonCompanion
import com.jaltatia.tpdevicesettingimplmodule.bean.MusicBean
import com.jaltatia.tpdevicesettingimplmodule.bean.MusicCapabilityBean
import com.jaltatia.tpdevicesettingimplmodule.bean.MusicSheetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.SheetMusicBean
import com.jaltatia.tplibcomm.bean.SingleMusicInfo

class MusicStore private constructor() {
    val musicBeans: MutableMap<String, ArrayList<MusicBean>> = LinkedHashMap()
    val musicSheets: MutableMap<String, ArrayList<MusicSheetBean>> = LinkedHashMap()
    val capabilities: MutableMap<String, MusicCapabilityBean> = LinkedHashMap()
    val singleMusicInfos: MutableMap<String, SingleMusicInfo> = LinkedHashMap()
    /**
     * Two levels: a string key, then an Int key, leading to a sheet's music list; LinkedHashMap
     * keeps insertion order when iterating.
     */
    val sheetMusics: MutableMap<String, MutableMap<Int, ArrayList<SheetMusicBean>>> = LinkedHashMap()

    var currentMusic:SingleMusicInfo? = null
    var position = 0

    companion object : BaseSingletonCompanion<MusicStore>() {
        override fun constructInstance(): MusicStore = MusicStore.create()
        fun create(): MusicStore {
            return MusicStore()
        }
    }
}
