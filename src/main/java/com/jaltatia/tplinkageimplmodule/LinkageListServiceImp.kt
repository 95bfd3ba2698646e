/*
 * Implements the linkage list service by handing each call to the repository from
 * getLinkageRepository(), except that icon lookup goes to LinkageUtils and the rule editor is
 * opened through RnPluginLauncher. Every method other than init wraps its work in
 * MethodTrace.enter and MethodTrace.exit with the same number, and that number differs for each
 * method. The class keeps no state of its own, so its methods can be called in any order.
 */
package com.jaltatia.tplinkageimplmodule

import android.app.Activity
import android.content.Context
import app.async.ResponseCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.tplinkageexportmodule.bean.LinkageSceneInHomeBean
import com.jaltatia.tplinkageexportmodule.bean.LinkageSceneListBean
import com.jaltatia.tplinkageexportmodule.bean.OperationSceneActionBean
import com.jaltatia.tplinkageexportmodule.service.LinkageListService
import plugin.launcher.LaunchOptions
import plugin.launcher.RnPluginLauncher
import linkage.LinkageUtils
import app.linkage.LinkageRepoProvider.getLinkageRepository
import tracelog.MethodTrace

/**
 * ARouter finds this provider by this path, so callers that look it up by path depend on it
 * staying the same.
 */
@Route(path = "/LinkageListManager/ServicePath")
class LinkageListServiceImp : LinkageListService {
    /**
     * Left empty because the class has no fields to set up.
     */
    override fun init(context: Context?) {
    }
    /**
     * The result is held in a local so that the exit trace is written after the repository call
     * and before returning.
     */
    override fun getHomeLinkageScenes(groupId: String): List<LinkageSceneInHomeBean> {
        MethodTrace.enter(5755)
        val result = getLinkageRepository().getHomeScenes(groupId)
        MethodTrace.exit(5755)
        return result
    }

    override fun getAllLinkageScenes(): List<LinkageSceneListBean> {
        MethodTrace.enter(5758)
        val result = getLinkageRepository().getSceneList()
        MethodTrace.exit(5758)
        return result
    }

    override fun getIconResId(iconType: String): Int {
        MethodTrace.enter(5767)
        val result = LinkageUtils.parseIconType(iconType)
        MethodTrace.exit(5767)
        return result
    }

    override fun getLinkageScene(linkageId: String): LinkageSceneListBean? {
        MethodTrace.enter(5780)
        val result = getLinkageRepository().getSceneById(linkageId)
        MethodTrace.exit(5780)
        return result
    }

    /**
     * The nullable callback goes to the repository unchanged, including when it is null.
     */
    override fun saveOperationScene(
        pGroupId: String,
        operation: OperationSceneActionBean,
        callback: ResponseCallback<String>?
    ) {
        MethodTrace.enter(5789)
        getLinkageRepository().reqExecuteOperationScene(pGroupId, operation, callback)
        MethodTrace.exit(5789)
    }

    override fun updateOperationActions(
        pGroupId: String, operation: List<OperationSceneActionBean>,
        groupId: String, callback: ResponseCallback<String>?
    ) {
        // The interface's groupId is passed as the named argument actionId, while pGroupId, the
        // list and the callback go in by position.
        MethodTrace.enter(5775)
        // the fourth parameter keeps its default value
        getLinkageRepository().reqUpdateGroupLinkageListOrder(pGroupId, operation, callback, actionId = groupId)
        MethodTrace.exit(5775)
    }

    /**
     * The list is handed to the repository's cacheHomeScenes under the given group ID.
     */
    override fun saveLinkageList(groupID: String, linkageList: List<LinkageSceneInHomeBean>) {
        MethodTrace.enter(5771)
        getLinkageRepository().cacheHomeScenes(groupID, linkageList)
        MethodTrace.exit(5771)
    }

    override fun removeScene(sceneId: String, callback: ResponseCallback<String>) {
        MethodTrace.enter(5805)
        getLinkageRepository().reqDeleteScene(sceneId, callback)
        MethodTrace.exit(5805)
    }

    override fun setSceneStatus(status: Int) {
        MethodTrace.enter(5809)

        // A null callback is passed, so this method gives its caller no result.
        getLinkageRepository().reqSetRuleEnable(status, null)

        MethodTrace.exit(5809)
    }

    /**
     * If the repository call throws, MethodTrace.exit is skipped, as it is in the other methods.
     */
    override suspend fun checkSceneConflict(groupId: String?, sceneId: String?): Pair<Int, Boolean> {
        MethodTrace.enter(5818)
        val result = getLinkageRepository().reqQueryLinkageStatus(groupId, sceneId)
        MethodTrace.exit(5818)
        return result
    }

    override fun openLinkageRuleEditor(activity: Activity, pGroupId:String,ruleId:String) {
        MethodTrace.enter(5801)

        // The options are filled with the home and rule IDs before they are passed to the launch
        // call.
        val opts = LaunchOptions()
        opts.homeId = pGroupId
        opts.ruleId = ruleId
        opts.setBaseInfo(
            false,
            "",
            3
        )
        RnPluginLauncher.openLinkage(activity, opts)
        MethodTrace.exit(5801)
    }

    override fun setSceneEnabled(
        pGroupId: String,
        sceneId: String,
        enable: Boolean,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(5815)
        getLinkageRepository().reqUpdateRuleEnable(pGroupId, sceneId, enable, callback)
        MethodTrace.exit(5815)
    }
}
