/*
 * A provider with a single share-info query, whose callback defaults to a no-op and whose return
 * type is Any.
 */
package com.jaltatia.tplibcomm.service

import com.alibaba.android.arouter.facade.template.IProvider

interface QueryShareService: IProvider{
    /**
    查询分享信息，结果码通过callback返回
     */
    fun reqQueryShareInfo(callback: (Int) -> Unit = { }): Any
}
