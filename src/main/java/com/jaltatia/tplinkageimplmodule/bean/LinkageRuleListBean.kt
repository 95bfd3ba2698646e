package com.jaltatia.tplinkageimplmodule.bean

import com.google.gson.annotations.SerializedName

/**
 * LinkageRuleListBean 数据类 用于描述联动规则的表单项
 * 表示一个联动规则的表单项,包含了联动规则的相关property
 *
 * @param id 联动规则的唯一标识符
 * @param name 联动规则的name称
 * @param icon 联动规则的图标名称
 * @param enable 联动规则的启用状态
 * @param valid 联动规则的有效状态
 * @param effectiveTimeStart 联动规则的有效期start时间
 * @param effectiveTimeEnd 联动规则的有效期End时间
 */
data class LinkageRuleListBean(
    val id: String = "",
    val name: String = "",
    val icon: String = "",
    var enable: String = "0",
    val valid :String = "1",
    @SerializedName("effective_time_start")
    val effectiveTimeStart: String = "0 0 0 ? * * *",
    @SerializedName("effective_time_end")
    val effectiveTimeEnd: String = "0 0 0 ? * * *",
    val order: Int = 0
)
