package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

/**
 * 添加访客列表到梯口机对比库的响应体
 * @param maxAddedNum 当前能够添加的最大人脸数
 * @param addResultList 成功添加的人脸序号列表
 */
data class AddVisitorListIntoComparisonResponse(
    val maxAddedNum: Int? = null,
    val addResultList: List<VisitorResultList>? = null
)
