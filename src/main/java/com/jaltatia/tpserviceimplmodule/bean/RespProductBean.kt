/*
 * Holds nullable product fields and turns them into a ProductInfoBean with non-null defaults.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class RespProductBean(
    val type: Int? = null,
    val id: Int? = null,
    val name: String? = null,
    val productPropertyList: List<String>?
) {
    fun toProductInfoBean() : ProductInfoBean {
        // A missing type or id becomes -1, a missing name an empty string, and a missing property
        // list a new empty list; a present list is copied into a mutable list.
        return ProductInfoBean(type ?: -1, id?: -1, name ?: "", productPropertyList?.toMutableList() ?: ArrayList())
    }
}
