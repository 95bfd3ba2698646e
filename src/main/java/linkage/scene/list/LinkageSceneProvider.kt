package linkage.scene.list

import com.jaltatia.tplinkageexportmodule.bean.LinkageSceneInHomeBean

/**
 * 场景列表数据提供协议（Contract for scene list data provider）
 */
interface LinkageSceneProvider {
    /**
     * 获取当前的场景列表（Retrieve current linkage scene list）
     */
    fun getLinkageScenes(): MutableList<LinkageSceneInHomeBean>

    /**
     * 记录列表变化（Notify list change on swap）
     * @param fromPosition Int
     * @param toPosition Int
     */
    fun onItemMoved(fromPosition: Int, toPosition: Int)
}
