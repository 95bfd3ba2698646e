package com.jaltatia.tplinkageimplmodule.bean

/**
 * 用于表示联动规则列表的实体bean
 *
 * @param errcode 错误代码
 * @param data 联动规则表单集合
 * @param nextPrimKey 下一个分页主键,用于翻页
 */
data class LinkageRuleList(
    val errcode: Int,
    val data: List<LinkageRuleListBean>,
    val nextPrimKey: Int
)
