/*
 * Contract for the linkage repository: lookups of scenes and rules, a per-home scene cache, and
 * requests that delete, execute, enable, reorder or count scenes and rules. Most requests report
 * back through a ResponseCallback, while the status query is a suspend function returning a pair.
 * It extends TaskNameListener, so an implementation must handle those callbacks too.
 */
package app.linkage

import app.async.ResponseCallback
import app.looper.callback.EventCallback
import com.jaltatia.tplinkageexportmodule.bean.LinkageSceneInHomeBean
import com.jaltatia.tplinkageexportmodule.bean.LinkageSceneListBean
import com.jaltatia.tplinkageexportmodule.bean.OperationSceneActionBean
import com.jaltatia.tplinkageimplmodule.bean.LinkageRuleListBean
import devicesetting.contract.TaskNameListener

/**
 * description: 联动数据仓库
 */
interface LinkageDataSource : TaskNameListener {

    /**
     * The result is nullable, so callers must handle a scene id that matches nothing.
     */
    fun getSceneById(sceneId: String): LinkageSceneListBean?

    fun reqDeleteScene(sceneId: String, responseCallback: ResponseCallback<String>)

    fun getRuleList(): MutableList<LinkageRuleListBean>

    fun getSceneList(): MutableList<LinkageSceneListBean>

    /**
     * Stores the list under homeId so that getHomeScenes can return it later for the same id.
     */
    fun cacheHomeScenes(homeId: String, linkageSceneBeans: List<LinkageSceneInHomeBean>)

    fun getHomeScenes(homeId: String): List<LinkageSceneInHomeBean>

    fun getCommonRepository(): EventCallback

    suspend fun reqQueryLinkageStatus(id: String?, linkType: String?): Pair<Int, Boolean>

    fun reqExecuteOperationScene(
        sceneId: String,
        operationBean: OperationSceneActionBean,
        responseCallback: ResponseCallback<String>?
    )

    fun reqSetRuleEnable(id: Int, callback: ResponseCallback<Int>?)

    fun reqSetSceneEnable(
        sceneId: String,
        sceneName: String,
        enable: Boolean,
        callback: ResponseCallback<String>
    )

    /**
     * actionIndex and actionId have defaults, so a caller that only reorders can pass just the
     * scene, the list and the callback.
     */
    fun reqUpdateGroupLinkageListOrder(
        sceneId: String,
        listActions: List<OperationSceneActionBean>,
        callback: ResponseCallback<String>?,
        actionIndex: Int = 0,
        actionId: String = ""
    )


    fun reqRuleCount(targetId: String, callback: ResponseCallback<Int>?)

    fun reqUpdateRuleEnable(
        ruleId: String,
        ruleName: String,
        enable: Boolean,
        callback: ResponseCallback<String>
    )

}
