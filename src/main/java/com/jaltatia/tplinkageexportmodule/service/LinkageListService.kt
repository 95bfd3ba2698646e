package com.jaltatia.tplinkageexportmodule.service

import app.async.ResponseCallback
import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.tplinkageexportmodule.bean.LinkageSceneInHomeBean
import com.jaltatia.tplinkageexportmodule.bean.LinkageSceneListBean
import com.jaltatia.tplinkageexportmodule.bean.OperationSceneActionBean
import android.app.Activity

/**
 * Looked up through ARouter as an IProvider, so callers get the implementation registered under
 * its route path rather than constructing one; every method here delegates, and the shared linkage
 * repository owns the cached and fetched scene data.
 */
interface LinkageListService : IProvider{

    /**
     *  根据家庭ID查询模式列表
     */
    fun getHomeLinkageScenes(groupId:String):List<LinkageSceneInHomeBean>

    /**
     * 保存模式到缓存list
     */
    fun saveLinkageList(groupId: String, linkageList: List<LinkageSceneInHomeBean>)

    /**
     * 获取所有模式
     * @return List<LinkageSceneListBean>
     */
    fun getAllLinkageScenes():List<LinkageSceneListBean>

    /**
     * 风格类型icon名称转换，根据不同风格类型，返回相应type的iconResId
     * @param iconType icon类型字段
     */
    fun getIconResId(iconType: String): Int

    /**
     * 根据给定的联动模式ID（linkageId）查询并返回相关的联动模式场景（LinkageSceneListBean）。
     *
     * @param linkageId 目标联动模式ID，用于匹配。
     * @return 包含目标联动模式场景的LinkageSceneListBean对象，若未找到则返回null。
     */
    fun getLinkageScene(linkageId: String): LinkageSceneListBean?

    /**
     * 保存操作场景
     *
     * 此函数用于保存操作场景，它接收影响组ID、操作场景动作以及一个响应回调作为参数
     *
     * @param pGroupId 代表影响的组的ID，这个参数用于指定操作将被应用到哪个组
     * @param operation 代表要执行的操作场景动作，包含具体的操作细节和配置
     * @param callback 用于处理操作结果的回调函数
     */
    fun saveOperationScene(
        pGroupId: String,
        operation: OperationSceneActionBean,
        callback: ResponseCallback<String>?
    )

    /**
     * 更新联动操作 添加或删除联动操作
     *
     * @param pGroupId 影响组ID
     * @param operation 联动操作列表
     * @param groupId 组ID，标识当前联动模式的影像组id
     */
    fun updateOperationActions(
        pGroupId: String,
        operation: List<OperationSceneActionBean>,
        groupId: String,
        callback: ResponseCallback<String>?
    )

    /**
     * 查询联动状态
     *
     * @param groupId 家庭的id
     * @param sceneId 场景id
     * @return 返回一个Pair对象，包含一个整数和一个布尔值
     */
    suspend fun checkSceneConflict(groupId: String?, sceneId: String?): Pair<Int, Boolean>

    /**
     * 打开联动规则编辑器
     *
     * @param activity 用于启动编辑器的Activity实例
     * @param pGroupId 制定父组ID，用于定位规则所属的组织
     * @param ruleId 规则的唯一标识符，用于找到具体的联动需要编辑的规则
     */
    fun openLinkageRuleEditor(activity: Activity, pGroupId: String, ruleId: String)

    /**
     * 设置场景的启用状态
     *
     * 此函数用于启用或禁用某个具体的联动规则，并在回调中处理结果
     *
     * @param pGroupId 场景组ID，用于指定场景所属的组织区域
     * @param sceneId 场景ID，用于指定要更新状态的场景
     * @param schedulerStatus 启用状态，true表示启用，false表示禁用
     * @param callback 响应回调，用于处理请求的结果
     */
    fun setSceneEnabled(
        pGroupId: String,
        sceneId: String,
        schedulerStatus: Boolean,
        callback: ResponseCallback<String>
    )

    /**
     * 删除场景
     *
     * @param sceneId 要删除的场景的唯一标识符
     * @param callback 删除操作完成后的回调函数，用于处理删除操作的结果或返回信息
     */
    fun removeScene(sceneId: String, callback: ResponseCallback<String>)

    /**
     * 设置某种状态
     *
     * @param status 新的状态值
     */
    fun setSceneStatus(status: Int)
}
