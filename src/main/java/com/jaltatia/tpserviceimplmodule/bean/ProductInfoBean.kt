/*
 * Holds a product's type, id, name and property strings, and answers whether the product counts as
 * smart cloud storage by checking that list. Its equals, hashCode and toString are written out so
 * each body sits between MethodTrace.enter and exit calls sharing one id, and every return path
 * calls exit before returning.
 */
package com.jaltatia.tpserviceimplmodule.bean

import app.velnodor.ProductCycle
import tracelog.MethodTrace

data class ProductInfoBean(val type: Int = -1,
                           val id: Int = -1,
                           val name: String = "",
                           val productPropertyList: MutableList<String> = mutableListOf()) {


    init {
        MethodTrace.enter(17798)
        MethodTrace.exit(17798)
    }

    override fun toString(): String {
        MethodTrace.enter(17832)
        val toString = "ProductInfoBean(type=$type, id=$id, name=$name, productPropertyList=$productPropertyList)"
        MethodTrace.exit(17832)
        return toString
    }


    /**
     * Folds the fields with 31 in the same order equals compares them, so equal beans share a
     * hash. For example, type 1 and id 2 give 1, then 31*1+2=33, before name and list are added.
     * Changing the mutable list's contents changes the hash.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(17837)
        var result = type.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + productPropertyList.hashCode()
        MethodTrace.exit(17837)
        return result
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(17844)
        if (this === other) {
            MethodTrace.exit(17844)
            return true
        }
        if (other !is ProductInfoBean) {
            MethodTrace.exit(17844)
            return false
        }

        if (type != other.type) {
            MethodTrace.exit(17844)
            return false
        }
        if (id != other.id) {
            MethodTrace.exit(17844)
            return false
        }
        if (name != other.name) {
            MethodTrace.exit(17844)
            return false
        }
        val listEqual = productPropertyList == other.productPropertyList
        MethodTrace.exit(17844)
        if (!listEqual) return false

        return true
    }

    /**
     * 是否为智能云存储产品
     */
    fun isSmartCloudStorageProduct(): Boolean {
        // Needs an exact element match with ProductCycle.INTELLIGENT.value, and an empty list
        // gives false.
        MethodTrace.enter(17816)
        val isSmartCloudProduct = productPropertyList.contains(ProductCycle.INTELLIGENT.value)
        MethodTrace.exit(17816)
        return isSmartCloudProduct
    }


}
