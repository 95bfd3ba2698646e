/*
 * Flattens product subclasses into one display list. getHotProductList visits the subclasses in
 * order and appends what each ProductSubClassItem yields: a title Product built from the subclass
 * id and name, then its hot products.
 */
package com.jaltatia.tpdiscover.bean

import com.jaltatia.tpdiscover.entity.Product
import tracelog.MethodTrace

data class SecondaryProductClassificationResult(
    val keywords: ArrayList<String> = ArrayList(),
    private val subclasses: List<ProductSubClassItem> = ArrayList()
) {

    class ProductSubClassItem(
        /**
         * 子分类id
         */
        private val subclassId: Int = 0,

        /**
         * 子分类类型名称
         */
        private val subClassName: String = "",

        /**
         * 子分类类型产品列表
         */
        private val hotProducts: List<Product> = ArrayList()
    ) {
        /**
         * 用来区分各级别子分类，在首个子分类item之前插入一个显示子分类名称的item，用以展示
         */
        fun getSubClassHotProductList(): List<Product> {
            MethodTrace.enter(36318)
            val subClassHotProductList = ArrayList<Product>()
            // No title is added for an empty subclass, so every title has products after it.
            if (hotProducts.isNotEmpty()) {
                subClassHotProductList.add(
                    Product(
                        subclassId, subClassName,
                        isTitle = true
                    )
                )
                // The name is set on the list's own Product objects, so each call changes them in
                // place.
                hotProducts.forEach { product ->
                    product.subClassName = subClassName
                }
                subClassHotProductList.addAll(hotProducts)
            }
            MethodTrace.exit(36318)
            return subClassHotProductList
        }
    }
    /**
     * For example, subclasses holding two and zero products give three items: one title, then two
     * products.
     */
    fun getHotProductList(): List<Product> {
        MethodTrace.enter(36379)
        val hotProductList = ArrayList<Product>()
        subclasses.forEach { item ->
            hotProductList.addAll(item.getSubClassHotProductList())
        }
        MethodTrace.exit(36379)
        return hotProductList
    }
}
